/*
 * Object tied to a user id that can be read and replaced.
 */
package com.galrafen.beauty.model.model;

public interface UserRelative {
    String getUserId();
    void setUserId(String uid);
}

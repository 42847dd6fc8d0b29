/*
 * Requires implementers to supply an int through getFrom.
 */
package com.galrafen.beauty.component.datareport;

//操作Dlogger的基类
public interface BaseDlogger {
    int getFrom();
}

/*
 * Reports whether some task is currently in progress.
 */
package com.galrafen.beauty.model.model;

public interface TaskWatcher {
    boolean isTaskDoing();
}

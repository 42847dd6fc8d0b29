/*
 * Click listener that forwards a click to onExclusiveClick only when its TaskWatcher reports no
 * task in progress.
 */
package com.galrafen.beauty.myinterface;

import android.view.View;

import com.galrafen.beauty.model.model.TaskWatcher;

public abstract class ExclusiveClickListener implements View.OnClickListener {

    private TaskWatcher taskWatcher;

    public ExclusiveClickListener(TaskWatcher taskWatcher) {
        this.taskWatcher = taskWatcher;
    }

    // clicks are ignored while the watched task is running
    @Override
    final public void onClick(View v) {
        // A null watcher lets every click through.
        if (taskWatcher == null || !taskWatcher.isTaskDoing()) {
            onExclusiveClick(v);
        }
    }

    /**
     * Subclasses handle clicks here; onClick is final, so they cannot override it to skip the
     * check.
     */
    public abstract void onExclusiveClick(View v);
}

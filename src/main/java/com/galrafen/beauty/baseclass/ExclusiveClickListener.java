package com.galrafen.beauty.baseclass;

import android.view.View;

import com.galrafen.beauty.model.model.TaskWatcher;

/**
 * Drops clicks while the watcher reports a task in progress; a null watcher lets every click
 * through.
 */
public abstract class ExclusiveClickListener implements View.OnClickListener {
    private TaskWatcher taskWatcher;

    public ExclusiveClickListener(TaskWatcher taskWatcher) {
        this.taskWatcher = taskWatcher;
    }

    @Override
    public final void onClick(View v) {
        if(taskWatcher ==null || !taskWatcher.isTaskDoing()){
            onExclusiveClick(v);
        }
    }

    public abstract void onExclusiveClick(View v);
}

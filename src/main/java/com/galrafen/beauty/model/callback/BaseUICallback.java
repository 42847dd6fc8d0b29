package com.galrafen.beauty.model.callback;

import android.view.View;

/**
 * Notified around a fragment's setViews, before and after it runs.
 */
public interface BaseUICallback {
    void onViewCreated(View v);
    void onViewSet(View v);
}

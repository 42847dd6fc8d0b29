package com.galrafen.beauty.model.callback;

import android.net.Uri;
import android.os.Bundle;

/**
 * Receives either an intent's data URI or its extras bundle.
 */
public interface IntentCallback {
    void onUri(Uri uri);
    void onBundle(Bundle bundle);
}

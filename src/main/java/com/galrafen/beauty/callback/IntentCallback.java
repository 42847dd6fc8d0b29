/*
 * Callback with separate hooks for receiving a Uri and a Bundle.
 */
package com.galrafen.beauty.callback;

import android.net.Uri;
import android.os.Bundle;

public interface IntentCallback {

    void onUri(Uri uri);

    void onBundle(Bundle bundle);
}

/*
 * BaseUICallback with an empty onViewPreDraw, so callers override only what they need.
 */
package com.galrafen.beauty.callback;

import android.view.View;

public class SimpleUICallback implements BaseUICallback{
    @Override
    public void onViewPreDraw(View view) {

    }
}

/*
 * Relies entirely on CommonFragmentActivity and adds no behaviour of its own.
 */
package com.galrafen.beauty.ui.activity;

import com.galrafen.beauty.baseclass.CommonFragmentActivity;

public class VideoLiveActivity extends CommonFragmentActivity {
}

/*
 * Declares an empty platform Fragment subclass with no views, state or behaviour.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Fragment;

public class ImageDetailFragment extends Fragment {
}

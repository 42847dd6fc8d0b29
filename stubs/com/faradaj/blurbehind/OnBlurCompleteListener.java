// Stand-in for blur-behind's OnBlurCompleteListener.
package com.faradaj.blurbehind;

public interface OnBlurCompleteListener {
    void onBlurComplete();
}

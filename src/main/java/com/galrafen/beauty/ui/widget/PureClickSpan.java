package com.galrafen.beauty.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Base class for clickable spans. Because super is not called, the text keeps its own colour
 * instead of the link colour and has no underline.
 */
public abstract class PureClickSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

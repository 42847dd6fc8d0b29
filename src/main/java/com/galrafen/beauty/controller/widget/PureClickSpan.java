/*
 * Clickable span drawn like plain text, with no link colour and no underline.
 */
package com.galrafen.beauty.controller.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class PureClickSpan
        extends ClickableSpan
{
    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setUnderlineText(false);
    }

}

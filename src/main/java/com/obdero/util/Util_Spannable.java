package com.obdero.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.obdero.model.SpanCreator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Styles ranges of a text. When the text is already a SpannableString the span is added to it
 * and the same object is returned; any other text is copied into a new SpannableString first.
 * A range is given by start (inclusive) and end (exclusive).
 */
public class Util_Spannable {

    private static SpannableString span(CharSequence text, Object what, int start, int end) {
        SpannableString ss = text instanceof SpannableString ? (SpannableString) text
                : new SpannableString(text == null ? "" : text);
        ss.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static SpannableString setTextForeground(CharSequence text, int start, int end, int color) {
        return span(text, new ForegroundColorSpan(color), start, end);
    }

    /**
     * Colours the whole text.
     */
    public static SpannableString setTextForeground(CharSequence text, int color) {
        return setTextForeground(text, 0, text == null ? 0 : text.length(), color);
    }

    /**
     * sizePx is the text size in pixels.
     */
    public static SpannableString setTextSize(CharSequence text, int start, int end, int sizePx) {
        return span(text, new AbsoluteSizeSpan(sizePx), start, end);
    }

    public static SpannableString setTextStrikethrough(CharSequence text, int start, int end) {
        return span(text, new StrikethroughSpan(), start, end);
    }

    public static SpannableString setTextUnderline(CharSequence text, int start, int end) {
        return span(text, new UnderlineSpan(), start, end);
    }

    /**
     * Makes the range clickable; the TextView needs a LinkMovementMethod for the click to arrive.
     */
    public static SpannableString setTextClick(CharSequence text, int start, int end, ClickableSpan click) {
        return span(text, click, start, end);
    }

    /**
     * Draws the drawable in place of the range; the drawable's bounds give its size.
     */
    public static SpannableString setTextImg(CharSequence text, int start, int end, Drawable drawable) {
        return span(text, new ImageSpan(drawable), start, end);
    }

    /**
     * Colours every part of the text that matches regex, e.g. "[0-9]+" colours each digit run.
     */
    public static SpannableString setColorDiff(CharSequence text, String regex, int color) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        Matcher m = Pattern.compile(regex).matcher(ss);
        while (m.find()) {
            ss.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Returns a new SpannableString (keeping the spans text already has) in which each pair of
     * flag characters and the text between them, e.g. "#red coat#", carries the spans the creator
     * makes for it. The flags stay in the text; a flag without a partner is left as it is.
     */
    public static SpannableString setSpanBetweenFlag(CharSequence text, char flag, SpanCreator creator) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        int start = -1;
        for (int i = 0; i < ss.length(); i++) {
            if (ss.charAt(i) != flag) continue;
            if (start < 0) {
                start = i;
            } else {
                Object[] spans = creator.createSpans(ss, start, i);
                for (int k = 0; spans != null && k < spans.length; k++) {
                    if (spans[k] != null) ss.setSpan(spans[k], start, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = -1;
            }
        }
        return ss;
    }
}

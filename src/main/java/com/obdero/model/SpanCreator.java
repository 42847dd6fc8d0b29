package com.obdero.model;

/**
 * Makes the spans for one marked range of a text. start is the index of the opening flag and end
 * the index of the closing flag, so the marked word is content.subSequence(start + 1, end).
 */
public interface SpanCreator {

    Object[] createSpans(CharSequence content, int start, int end);
}

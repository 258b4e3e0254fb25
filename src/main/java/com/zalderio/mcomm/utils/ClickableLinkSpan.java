package com.zalderio.mcomm.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * The Class ClickableLinkSpan.<br>
 * <br>
 * A clickable part of a longer text. It draws no underline and keeps the colour given by the
 * other spans on the text; subclasses only implement onClick.
 */
public abstract class ClickableLinkSpan extends ClickableSpan {

    /**
     * The whole text the span is set on.
     */
    protected final String wholeText;

    /**
     * Instantiates a new clickable link span.
     *
     * @param wholeText the whole text the span is set on
     */
    public ClickableLinkSpan(String wholeText) {
        this.wholeText = wholeText;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // ClickableSpan's own updateDrawState is not called, so the link colour is never applied
        // and the text keeps the colour of its other spans.
        ds.setUnderlineText(false);
    }
}

/*
 * Draws 27 labels in equal-height rows and turns a touch's y position into one of those rows,
 * using the same height-per-letter division for drawing and for hit-testing so the two stay
 * aligned at any view height. The hint TextView and the listener are both optional and set from
 * outside; the view only pushes the current letter to them.
 */
package com.obdero.customeview.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside a sorted list: "A" to "Z" and "#" from top to bottom. Touching or
 * sliding over it reports the letter under the finger and shows it in the hint TextView, which
 * hides again when the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView hint;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 scaled pixels turned into real pixels, so the letters follow the user's font-size
        // setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView hint) {
        this.hint = hint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a height of 540 px each of the 27 letters gets a 20 px row.
        float cell = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            // The baseline sits 0.7 of the way down its row, e.g. y = 14 for "A" in a 20 px row,
            // and CENTER alignment centres each letter on x.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.7f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (hint != null) hint.setVisibility(View.INVISIBLE);
            return true;
        }
        // The finger's y is scaled to 0..27 and clamped, e.g. y = 100 of 540 gives 5 ("F"); y at
        // or below the bottom gives 27, clamped to 26 ("#"), and a negative y clamps to 0.
        int index = Math.max(0, Math.min((int) (event.getY() / getHeight() * LETTERS.length()), LETTERS.length() - 1));
        String letter = LETTERS.substring(index, index + 1);
        if (hint != null) {
            hint.setText(letter);
            hint.setVisibility(View.VISIBLE);
        }
        // Fires on every down and move event, so the same letter is reported again while the
        // finger stays in one row.
        if (listener != null) listener.onTouchingLetterChanged(letter);
        // Consuming the down event is what keeps the move events arriving.
        return true;
    }
}

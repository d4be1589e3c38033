/*
 * Draws the 27 entries of LETTERS stacked in cells of equal height and maps the y position of a
 * touch to one of them. The constructor sets the text size; the text view and the listener are
 * optional, and each is null-checked before use. dispatchTouchEvent updates selectedIndex, the
 * text view and the listener, then calls invalidate so that onDraw repaints the picked letter in
 * bold black and the others in grey. Lifting or cancelling the touch clears the selection and
 * hides the text view.
 */
package ys.mb.com.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical bar of the letters A to Z and "#". Touching or dragging over it picks the letter
 * under the finger: the letter is shown in the dialog text view and handed to the listener.
 */
public class SideBar extends View {

    /**
     * The order here fixes each letter's cell: index i covers one 27th of the bar's height, and
     * "#" is last, which is also where PinyinComparator sorts it.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Called once for each change of letter during a touch, not on every move event.
     */
    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    private OnLetterSelectedListener listener;
    private TextView textView;
    /** Index of the letter under the finger, -1 when not touched. */
    private int selectedIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 scaled pixels, so the letters follow the user's font size setting; with a
        // scaledDensity of 2 the text is 24 pixels.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a height of 540, each of the 27 cells is 20 pixels tall.
        float cellHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Only the selected cell is drawn bold and black; while selectedIndex is -1, every
            // letter is grey.
            paint.setColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
            paint.setFakeBoldText(i == selectedIndex);
            // Baseline so the letter sits in the middle of its cell.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            // The paint is centre-aligned, so x is the middle of the bar.
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // For example, on a 540-pixel bar y = 105 gives 105 / 540 * 27 = 5.25, cast to 5, which is
        // F. The cast truncates toward zero, so y between -20 and 0 also gives 0, which is A.
        // Points farther outside give indexes beyond 0..26, and the range check below ignores
        // them.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            // Clearing selectedIndex on up or cancel makes the first letter of the next touch
            // count as a change, even when it is the same letter as before.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Both ACTION_DOWN and ACTION_MOVE land here; acting only when the cell changes
                // means that dragging inside one letter fires the listener once.
                if (index != selectedIndex && index >= 0 && index < LETTERS.length) {
                    selectedIndex = index;
                    if (listener != null) {
                        listener.onLetterSelected(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed, even one outside the letters, so the view goes on receiving the
        // moves and the up of a drag.
        return true;
    }
}

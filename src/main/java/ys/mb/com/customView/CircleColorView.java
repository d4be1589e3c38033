/*
 * Draws a circle filled with a colour parsed from a string, outlined by a light grey ring one dp
 * wide, with optional text centred in it. The constructors only set up three paints and the text.
 * onDraw sizes the circle from the view's current width and height each time, so the circle
 * follows whatever size the layout gives.
 */
package ys.mb.com.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A filled circle of one colour, with a thin grey ring so light colours show, and optional
 * centred text.
 */
public class CircleColorView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    /**
     * color is "#rrggbb" (or "#aarrggbb"); a bare "#" draws white.
     */
    public CircleColorView(Context context, AttributeSet attrs, String color) {
        this(context, attrs, color, "", 0);
    }

    /**
     * textSize is in sp.
     */
    public CircleColorView(Context context, AttributeSet attrs, String color, String text, int textSize) {
        super(context, attrs);
        this.text = text;
        fillPaint.setStyle(Paint.Style.FILL);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // "#zz". Only a string of length 0 or 1 falls back to white.
        fillPaint.setColor(color.length() > 1 ? Color.parseColor(color) : Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        ringPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring's stroke is centred on the radius, so taking off the stroke width keeps it
        // inside the view. In a 100 x 60 px view at density 2, the radius is 30 - 2 = 28.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (text != null && text.length() > 0) {
            // Ascent is negative, so shifting the baseline by half the sum of ascent and descent
            // centres the glyphs on cy instead of standing them on it.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}

/*
 * Draws an 18 dp round check box from one boolean. When it is false the box is a grey ring; when
 * it is true it is a filled circle with a white tick. setCheck is the only way the state changes,
 * and every call redraws. onMeasure gives the default size unless the parent sets one, and onDraw
 * fits the circle into the area inside the padding.
 */
package com.lc.suyuncustomer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box in front of the agreement text of the order forms. It starts unchecked and
 * does not toggle itself: the screen's click listener calls setCheck.
 */
public class AgreementCheckView extends View {

    private static final int CHECKED_COLOR = 0xFFF16623;
    private static final int UNCHECKED_COLOR = 0xFF999999;
    private static final int DEFAULT_SIZE_DP = 18;

    private boolean check;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public AgreementCheckView(Context context) {
        this(context, null);
    }

    public AgreementCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreementCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the view take taps itself, so they reach its click listener and do not fall
        // through to the parent.
        setClickable(true);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        // Asks for onDraw to run with the new state; setting the same value redraws too.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts dp to pixels and rounds half up: at density 2.75, 18 × 2.75 + 0.5 = 50.0, so 50
        // px; at density 1.5, 27.5 truncates to 27.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        // An exact parent size wins, an at-most limit takes the smaller value, and otherwise the
        // default is used. Padding is not added, so padding shrinks the circle.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // Padding can use up all the space; then nothing is drawn.
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        // The ring is 1/12 of the diameter and never under 1 px. With a diameter of 54, the stroke
        // is 4.5 and the radius is 27 − 2.25 = 24.75, so the outer edge of the stroke ends exactly
        // at the padded bounds.
        float stroke = Math.max(1f, diameter / 12);
        float radius = diameter / 2 - stroke / 2;
        if (check) {
            // Filled orange circle with a white tick.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CHECKED_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            // The tick is 1.5 times the ring stroke, so 6.75 px for a 54 px box.
            paint.setStrokeWidth(stroke * 1.5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            tick.reset();
            // Tick points are fractions of the radius, so the tick scales with the view. With
            // radius 24.75 it runs from cx − 11.1 down to cy + 8.7 and then up to cx + 12.4.
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(tick, paint);
        } else {
            // Empty grey ring.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(UNCHECKED_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}

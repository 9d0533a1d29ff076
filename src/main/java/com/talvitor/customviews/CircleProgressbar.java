package com.talvitor.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.talvitor.R;

/**
 * The score ring: a full background ring with a progress arc over it, 0..100, that starts at the
 * top and runs clockwise. The arc is coloured along its length from the first band's start colour
 * to the last band's end colour.
 */
public class CircleProgressbar extends View {

    private static final int MAX_PROGRESS = 100;
    private static final float STROKE_WIDTH_DP = 6;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private int progress;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float strokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_lines_visualizer));

        progressPaint.setStyle(Paint.Style.STROKE);
        // Butt ends: a round cap at the start would reach back past the top, where the gradient
        // wraps round to its end colour.
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Values outside 0..100 are clamped. The ring redraws only when the value changes.
     */
    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(MAX_PROGRESS, progress));
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    /**
     * The ring fills the largest square that fits inside the padding, centred, and is inset by
     * half the stroke so the whole stroke stays inside the view.
     * The gradient is rebuilt for the new centre and turned a quarter back, so its start colour
     * sits at the top where the arc begins.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        rectF.set(left + inset, top + inset, left + size - inset, top + size - inset);

        SweepGradient gradient = new SweepGradient(rectF.centerX(), rectF.centerY(),
                ContextCompat.getColor(getContext(), R.color.color1Start),
                ContextCompat.getColor(getContext(), R.color.color12End));
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, rectF.centerX(), rectF.centerY());
        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectF.width() <= 0 || rectF.height() <= 0) {
            return;
        }
        canvas.drawOval(rectF, backgroundPaint);
        if (progress > 0) {
            canvas.drawArc(rectF, -90, 360f * progress / MAX_PROGRESS, false, progressPaint);
        }
    }
}

/*
 * Draws a loading indicator as a stroked open arc that spins and pulses in size. Two endless 1200
 * ms animators each write one field, scaleFloat or degrees, and request a redraw. draw then reads
 * both fields to scale and rotate the canvas about the view's centre before drawing the arc.
 */
package com.talvitor.customviews.loadindicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class BallClipRotateIndicator extends Indicator{
    float scaleFloat = 1;
    float degrees;

    @Override public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        float width = getWidth() / 2 ;
        float height = getHeight() / 2 ;
        canvas.translate(width, height);
        canvas.scale(scaleFloat, scaleFloat);
        canvas.rotate(degrees);
        // After translating to the centre, the oval is inset 12 px from each edge and the arc
        // sweeps 270 degrees from -45, leaving a 90 degree gap. For a 100x100 view the oval spans
        // -38 to 38 on both axes.
        canvas.drawArc(new RectF(-width + 12, -height + 12, width + 0 - 12, height + 0 - 12), -45, 270, false, paint);
    }

    @Override public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        // Over each cycle the scale shrinks from 1 through 0.6 to 0.5, then returns to 1.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.6f, 0.5f, 1);
        scaleAnim.setDuration(1200);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(scaleAnim, valueAnimator -> {
            scaleFloat = (float) valueAnimator.getAnimatedValue();
            postInvalidate();
        });

        // Rotation covers 0 to 360 degrees in the same 1200 ms period, so the spin and the pulse
        // stay in step.
        ValueAnimator rotateAnim = ValueAnimator.ofFloat(0, 180, 360);
        rotateAnim.setDuration(1200);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(rotateAnim, valueAnimator -> {
            degrees = (float) valueAnimator.getAnimatedValue() ;
            postInvalidate();
        });

        animators.add(scaleAnim);
        animators.add(rotateAnim);

        return animators;
    }

}

/*
 * Draws a circular visualizer of 72 bars set 5 degrees apart, going clockwise from the top of a
 * square view. The first onDraw computes the geometry from the canvas size: the grey background
 * spokes, the triangle marker points and the bounds of the progress arc. startVisualizer turns 72
 * amplitudes into bar end points, and the matching frequency codes choose each bar's gradient on
 * every draw. While playing, each redraw reveals one more bar and extends the arc. When stopped,
 * all bars can be shown at once. The call order the code needs is: first draw, then
 * startVisualizer, then setState(true).
 */
package com.talvitor.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.talvitor.R;
import com.talvitor.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class VisualizerView extends View {

    /**
     * Scratch values used while computing points, plus the canvas size cached by the first onDraw;
     * later size changes do not update the cache.
     */
    int outerX, outerY, innerX, innerY, angle, outerX2 = 0, outerY2 = 0, innerX2 = 0, innerY2 = 0, canvasHeight = 0, canvasWidth = 0;
    float outerCircleRadius = 0, innerCircleRadius = 0, fakeInnerCircleRadius;
    Paint paint = new Paint();
    private boolean isPlaying = false, isMakeFilledVisualizer, withoutOutlineColor;
    /**
     * Inner and outer end points of the amplitude bars, one entry per bar, rebuilt by
     * calculateFrequencyAmplitudeValues; onDraw reads indices 0..71.
     */
    private List<Integer> filledOuterPointListX = new ArrayList<>();
    private List<Integer> filledOuterPointListY = new ArrayList<>();
    private List<Integer> filledInnerPointListX = new ArrayList<>();
    private List<Integer> filledInnerPointListY = new ArrayList<>();

    /**
     * End points of the full-length background spokes; the outer lists get a 73rd entry that
     * repeats the first point, and drawing reads only 0..71.
     */
    private List<Integer> emptyOuterPointListX = new ArrayList<>();
    private List<Integer> emptyOuterPointListY = new ArrayList<>();
    private List<Integer> emptyInnerPointListX = new ArrayList<>();
    private List<Integer> emptyInnerPointListY = new ArrayList<>();

    /**
     * Vertices of the marker triangle for each bar: two base corners just outside the border
     * circle and a tip just inside it.
     */
    private List<PointF> leftPointList = new ArrayList<>();
    private List<PointF> rightPointList = new ArrayList<>();
    private List<PointF> centerPointList = new ArrayList<>();

    /**
     * Amplitudes are used only when startVisualizer is called, while frequency codes are read
     * again on every draw.
     */
    private List<Integer> amplitudesList = new ArrayList<>();

    private List<Integer> frequencyList = new ArrayList<>();



    /**
     * Number of bars revealed so far, in the range 1..72; it is set back to 1 on first layout and
     * when playback stops.
     */
    private int[] count = new int[]{1};
    /**
     * Becomes true once the first onDraw has built the geometry; nothing in this class clears it,
     * so the points stay tied to the first canvas size.
     */
    private boolean isFirstTime = false;
    Drawable drawable;
    /**
     * Square bounds for the progress arc, with the same radius as the black border circle (outer
     * radius + 20).
     */
    private RectF rectF;
    /**
     * Holds the last shader built by getShader, which is returned again when no frequency code
     * matches.
     */
    private LinearGradient linearGradient;


    /**
     * Each constructor loads the styled attributes through init and starts in the stopped state.
     */
    public VisualizerView(Context context) {
        super(context);
        init(null, 0);
        isPlaying = false;

    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        isPlaying = false;

    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        isPlaying = false;
    }


    /**
     * Returns the direction from p1 to p2 in radians, in the range (-pi, pi], as measured by
     * atan2.
     */
    private static final float angleBetweenPoints(PointF p1, PointF p2) {
        float angle = (float) Math.atan2(p2.y - p1.y, p2.x - p1.x);
        return angle;
    }


    /**
     * Moves pointToRotate by its distance to referencePoint, in the direction toward the reference
     * turned by angleRadians. With an angle of 0 the result is the reference itself. Example:
     * reference (0,0), point (1,0), angle pi/2 gives a direction of pi + pi/2 and a result of
     * (1,-1).
     */
    private static PointF pullPointReferenceToLineWithAngle(PointF referencePoint, PointF pointToRotate, float angleRadians) {
        float angle = angleBetweenPoints(pointToRotate, referencePoint) + angleRadians;
        float length = (float) Math.hypot(pointToRotate.x - referencePoint.x, pointToRotate.y - referencePoint.y);
        return new PointF((float) (pointToRotate.x + length * Math.cos(angle)), (float) (pointToRotate.y + length * Math.sin(angle)));
    }


    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        setUpPaint();
        rectF = new RectF();
        linearGradient = null;
        // A null attrs is allowed here, so the one-argument constructor also passes through this
        // path.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VisualizerView, defStyle, 0);
        // The drawable only gets this view as its callback and is not kept.
        if (a.hasValue(R.styleable.VisualizerView_visualizerDrawable)) {
            a.getDrawable(R.styleable.VisualizerView_visualizerDrawable).setCallback(this);
        }

        // The TypedArray must be recycled after reading; it cannot be used afterwards.
        a.recycle();
    }


    /**
     * Converts an amplitude percentage into the bar length as a percentage of the outer radius.
     * Values at or below the ignore threshold give 30. Otherwise 50 gives 50/100*60+40 = 70, and
     * 100 gives 100.
     */
    private int getAmplitudeForVisualizer(int amplitude) {
        if (amplitude <= Constants.SAMPLING.IGNORE_AMPLITUDE.intValue()) {
            return 30;
        }

        // Maps the amplitude percentage onto the range 40..100
        int retVal = (int) (amplitude / 100.0 * 60.0 + 40.0);
        return retVal;
    }

    private void setUpPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is built only once. Example with a 600 px height: outer radius 250, triangle
        // base radius 280, triangle tip radius 260, inner radius 75, and a border circle at 270.
        // Integer division truncates an odd half-height.
        if (!isFirstTime) {
            canvasWidth = canvas.getWidth();
            canvasHeight = canvas.getHeight();
            outerCircleRadius = (canvasHeight / 2) - 50;
            float r1 = (canvasHeight / 2) - 20;
            float r2 = (canvasHeight / 2) - 40;
            innerCircleRadius = (canvasHeight / 8);

            for (int i = 0; i < 72; i++) {
                // Indices 0..18 map to 270..360 degrees and 19..71 map to 5..265 degrees. Because
                // canvas y grows downward, index 0 is the top and angles increase clockwise; 18
                // lands at 360 degrees, which is the same as 0.
                if (i <= 18) {
                    angle = (i * 5) + 270;
                } else {
                    angle = (i * 5) - 90;
                }
                outerX = (int) (canvasWidth / 2 + (outerCircleRadius) * Math.cos(Math.toRadians(angle)));
                emptyOuterPointListX.add(outerX);
                outerY = (int) (canvasHeight / 2 + outerCircleRadius * Math.sin(Math.toRadians(angle)));
                emptyOuterPointListY.add(outerY);
                innerX = (int) (canvasWidth / 2 + innerCircleRadius * Math.cos(Math.toRadians(angle)));
                emptyInnerPointListX.add(innerX);
                innerY = (int) (canvasHeight / 2 + innerCircleRadius * Math.sin(Math.toRadians(angle)));
                emptyInnerPointListY.add(innerY);


                // The two triangle base corners sit 2 degrees either side of the bar angle, on the
                // radius r1.
                float x1 = (float) (canvasWidth / 2 + (r1) * Math.cos(Math.toRadians(angle - 2)));
                float y1 = (float) (canvasHeight / 2 + (r1) * Math.sin(Math.toRadians(angle - 2)));
                PointF leftPoint = new PointF(x1, y1);
                leftPointList.add(leftPoint);

                float x2 = (float) (canvasWidth / 2 + (r1) * Math.cos(Math.toRadians(angle + 2)));
                float y2 = (float) (canvasHeight / 2 + (r1) * Math.sin(Math.toRadians(angle + 2)));
                PointF rightPoint = new PointF(x2, y2);
                rightPointList.add(rightPoint);


                float x3 = (float) (canvasWidth / 2 + r2 * Math.cos((Math.toRadians(angle))));
                float y3 = (float) (canvasHeight / 2 + r2 * Math.sin((Math.toRadians(angle))));
                PointF centerPoint = new PointF(x3, y3);
                centerPointList.add(centerPoint);

            }
            // The first outer point is repeated to close the ring, so the outer lists hold 73
            // entries.
            emptyOuterPointListX.add(emptyOuterPointListX.get(0));
            emptyOuterPointListY.add(emptyOuterPointListY.get(0));
            float leftSideR = (canvasWidth / 2) - (outerCircleRadius + 20);
            float topSideR = (canvasHeight / 2) - (outerCircleRadius + 20);
            float rightSideR = (canvasWidth / 2) + (outerCircleRadius + 20);
            float bottomSideR = (canvasHeight / 2) + (outerCircleRadius + 20);

            rectF.set(leftSideR, topSideR, rightSideR, bottomSideR);
            isFirstTime = true;
            // Starts the reveal at one bar after layout.
            count[0] = 1;
        }


        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(null);
        paint.setStrokeWidth(3);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        // Black border circle; the shader is cleared first because a shader set on the Paint
        // overrides its colour.
        canvas.drawCircle(canvasWidth / 2, canvasHeight / 2, outerCircleRadius + 20, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_lines_visualizer));
        paint.setShader(null);
        paint.setStrokeWidth(4);


        // Grey spokes are always drawn as the background, whether or not playback is running.
        for (int i = 0; i < 72; i++) {
            canvas.drawLine(emptyOuterPointListX.get(i), emptyOuterPointListY.get(i), emptyInnerPointListX.get(i), emptyInnerPointListY.get(i),
                    paint);
        }

        // While playing, each frame draws bars 0..count[0]-1 and then advances count[0] by one, up
        // to 72. The bars therefore appear one per frame, clockwise from the top.
        if (isPlaying) {
            // The marker sits on bar count[0]-1, the newest one revealed. It is drawn before the
            // bars, so the bars paint over it.
            drawTriangle(canvas);
            for (int i = 0; i < count[0]; i++) {
                paint.setStrokeWidth(6);
                // Needs startVisualizer to have supplied at least count[0] frequency codes and
                // filled points; the gradient runs from the inner end of the bar to its outer end.
                paint.setShader(getShader(frequencyList.get(i), i));
                canvas.drawLine(filledInnerPointListX.get(i), filledInnerPointListY.get(i), filledOuterPointListX.get(i), filledOuterPointListY.get(i),
                        paint);
                int a = (i * 5);
                if (withoutOutlineColor) {
                    // The outline colour applies to the arc only; the shader is cleared next so
                    // that this colour takes effect.
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                } else {
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.dirtyWhite));
                }
                paint.setShader(null);
                paint.setStrokeWidth(6);

                // For the last bar the sweep grows from 355 to 360, so the arc closes into a full
                // circle. Each pass redraws a longer arc from the top (-90 degrees) over the
                // previous ones.
                if (i == 71) {
                    a = a + 5;
                }
                canvas.drawArc(rectF, -90, a, false, paint);
            }
            // onDraw requests no new frame itself, so the reveal advances only when something else
            // redraws the view.
            if (count[0] < 72) {
                count[0] = count[0] + 1;
            }
        } else {
            // When stopped, the full set of bars is shown only if filled mode is on, and it uses a
            // thinner black arc.
            if (isMakeFilledVisualizer) {
                for (int i = 0; i < 72; i++) {
                    paint.setStrokeWidth(6);
                    paint.setShader(getShader(frequencyList.get(i), i));
                    canvas.drawLine(filledInnerPointListX.get(i), filledInnerPointListY.get(i), filledOuterPointListX.get(i), filledOuterPointListY.get(i),
                            paint);
                    int a = (i * 5);
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                    paint.setShader(null);
                    paint.setStrokeWidth(3);
                    if (i == 71) {
                        a = a + 5;
                    }
                    canvas.drawArc(rectF, -90, a, false, paint);
                }
            }
        }


    }


    /**
     * The view's drawing code calls this only after count[0] has been increased past 1 on an
     * earlier frame, so count[0]-1 is a valid index. When all 72 bars are shown, the marker goes
     * back to bar 0.
     */
    public void drawTriangle(Canvas canvas) {

        Path path = new Path();
        if (count[0] == 72) {
            path.moveTo(leftPointList.get(0).x, leftPointList.get(0).y);
            path.lineTo(leftPointList.get(0).x, leftPointList.get(0).y);
            path.lineTo(rightPointList.get(0).x, rightPointList.get(0).y);
            path.lineTo(centerPointList.get(0).x, centerPointList.get(0).y);
            path.close();
        } else {
            path.moveTo(leftPointList.get(count[0] - 1).x, leftPointList.get(count[0] - 1).y);
            path.lineTo(leftPointList.get(count[0] - 1).x, leftPointList.get(count[0] - 1).y);
            path.lineTo(rightPointList.get(count[0] - 1).x, rightPointList.get(count[0] - 1).y);
            path.lineTo(centerPointList.get(count[0] - 1).x, centerPointList.get(count[0] - 1).y);
            path.close();

        }

        // A new Paint is used here, so the bar Paint's shader and stroke settings do not leak into
        // the triangle fill.
        Paint fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.dirtyWhite));
        fillPaint.setStrokeWidth(1);
        fillPaint.setAntiAlias(true);
        canvas.drawPath(path, fillPaint);

    }

    /**
     * Maps frequency codes 1..12 to a pair of start and end colours. Code 1 uses CLAMP and the
     * others use REPEAT; because the gradient spans exactly the bar, both look the same along the
     * bar. A code outside 1..12 returns the previous gradient, or null before any match.
     */
    private Shader getShader(Integer frequency, int count) {

        if (frequency.equals(1)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color1Start), ContextCompat.getColor(getContext(), R.color.color1End), Shader.TileMode.CLAMP);
        } else if (frequency.equals(2)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color2Start), ContextCompat.getColor(getContext(), R.color.color2End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(3)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color3Start), ContextCompat.getColor(getContext(), R.color.color3End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(4)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color4Start), ContextCompat.getColor(getContext(), R.color.color4End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(5)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color5Start), ContextCompat.getColor(getContext(), R.color.color5End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(6)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color6Start), ContextCompat.getColor(getContext(), R.color.color6End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(7)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color7Start), ContextCompat.getColor(getContext(), R.color.color7End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(8)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color8Start), ContextCompat.getColor(getContext(), R.color.color8End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(9)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color9Start), ContextCompat.getColor(getContext(), R.color.color9End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(10)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color10Start), ContextCompat.getColor(getContext(), R.color.color10End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(11)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color11Start), ContextCompat.getColor(getContext(), R.color.color11End), Shader.TileMode.REPEAT);

        } else if (frequency.equals(12)) {
            linearGradient = new LinearGradient(filledInnerPointListX.get(count), filledInnerPointListY.get(count), filledOuterPointListX.get(count), filledOuterPointListY.get(count), ContextCompat.getColor(getContext(), R.color.color12Start), ContextCompat.getColor(getContext(), R.color.color12End), Shader.TileMode.REPEAT);

        }
        return linearGradient;

    }

    /**
     * Stopping resets the reveal, so the next playback grows again from the first bar; no redraw
     * is requested here.
     */
    public void setState(boolean state) {
        this.isPlaying = state;
        if (!isPlaying) {
            count[0] = 1;
        }
    }

    /**
     * Keeps the caller's lists themselves, not copies, and rebuilds the bar end points at once
     * from the cached geometry. Both lists need at least 72 entries.
     */
    public void startVisualizer(ArrayList<Integer> amplitudesList, ArrayList<Integer> frequencyList) {
        this.amplitudesList = amplitudesList;
        this.frequencyList = frequencyList;
        calculateFrequencyAmplitudeValues();
    }

    /**
     * This depends on canvasWidth, canvasHeight and the radii set by the first onDraw. If it runs
     * before that, every point is computed around (0,0) with radius 0. The filled lists are
     * rebuilt on each call, and drawing reads indices 0..71.
     */
    private void calculateFrequencyAmplitudeValues() {
        filledOuterPointListX.clear();
        filledOuterPointListY.clear();
        filledInnerPointListX.clear();
        filledInnerPointListY.clear();
        for (int i = 0; i < 72; i++) {
            int a;
            if (i <= 18) {
                a = (i * 5) + 270;
            } else {
                a = (i * 5) - 90;
            }

            // The inner end of each bar is fixed on the inner circle, and only the outer end
            // scales with amplitude.
            innerX2 = (int) (canvasWidth / 2 + innerCircleRadius * Math.cos(Math.toRadians(a)));
            innerY2 = (int) (canvasHeight / 2 + innerCircleRadius * Math.sin(Math.toRadians(a)));
            // Scales the outer radius by the converted percentage. Example with a 600 px height:
            // amplitude 50 gives 70 and a radius of 175. An ignored amplitude gives 30 and a
            // radius of 75, which equals the inner radius, so that bar has zero length.
            outerX2 = (int) (canvasWidth / 2 + (outerCircleRadius) * (getAmplitudeForVisualizer(amplitudesList.get(i)) / 100.0) * Math.cos(Math.toRadians(a)));
            outerY2 = (int) (canvasHeight / 2 + (outerCircleRadius) * (getAmplitudeForVisualizer(amplitudesList.get(i)) / 100.0) * Math.sin(Math.toRadians(a)));
            filledOuterPointListX.add(outerX2);
            filledOuterPointListY.add(outerY2);
            filledInnerPointListX.add(innerX2);
            filledInnerPointListY.add(innerY2);

        }
    }

    /**
     * Takes effect on the next draw while stopped; no redraw is requested.
     */
    public void isMakeFullVisualizer(boolean state) {
        this.isMakeFilledVisualizer = state;
    }

    /**
     * Switches the progress arc during playback from the light colour to black; it is read on each
     * draw.
     */
    public void withoutOutline(boolean state) {
        this.withoutOutlineColor = state;
    }

    /**
     * Forces a square of the smaller measured side, so the height-based radii also fit the width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

}

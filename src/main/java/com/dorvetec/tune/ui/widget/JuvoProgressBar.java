/*
 * Draws a 270-degree ring gauge: a grey background arc with a gradient-shaded arc over it whose
 * sweep animates from startProgress to endProgress over one second. The first draw after
 * prepareAnimation starts the run. A posted runnable then invalidates about every 15 ms, draw()
 * recomputes progress from the elapsed time, and after endTime the runnable snaps to endProgress
 * and posts the optional endAction. Size changes rebuild the gradient.
 */
package com.dorvetec.tune.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import timber.log.Timber;

public class JuvoProgressBar extends View
{
    private int width;
    private int height;

    private Paint progressPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private RectF bounds = new RectF();

    /**
     * This value is replaced by 20 dp converted to pixels in the constructor.
     */
    private float strokeWidth = 60.0f;

    private float startProgress = 0.0f;
    private float endProgress = 1.0f;
    private float progress = 0.4f;

    private long startTime = 0L;
    private long endTime = 0L;

    private boolean running = false;
    private static long animationDuration = 1000;

    private Runnable animationRunnable;

    /**
     * Both arrays are static, so setGradientColors on one instance changes the colors that every
     * instance uses when it next builds a gradient.
     */
    private static float gradientPositions[] = {0.0f, 0.125f, 0.9027778f, 1.0f};
    private static int gradientColors[] = {0xFF00FF00, 0xFF00FF00, 0xFFFF0000, 0xFFFF0000};
    private SweepGradient gradient;

    private Runnable endAction;

    public JuvoProgressBar(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, context.getResources().getDisplayMetrics());

        // A provisional gradient; onSizeChanged replaces it once the real size is known.
        gradient = new SweepGradient(200, 200, gradientColors, gradientPositions);

        progressPaint.setColor(0xFF36A98C);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setShader(gradient);

        backgroundPaint.setColor(0xFFE0E0E0);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setAntiAlias(true);

    }

    private synchronized void startAnimation()
    {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        endTime = startTime + animationDuration;
        Timber.d("JuvoProgressBar.start() mStartTime:%d mEndTime: %d", startTime, endTime);

        running = true;
        // Only the first tick is posted here. The runnable built in prepareAnimation reposts
        // itself, so prepareAnimation must run before the first draw.
        postDelayed(animationRunnable, 5);
    }

    private void updateGradient()
    {
        // The 90-degree rotation moves the sweep's start from the positive x-axis to the bottom of
        // the ring, where the arc leaves its gap.
        gradient = new SweepGradient(width / 2, width / 2, gradientColors, gradientPositions);
        Matrix matrix = new Matrix();
        matrix.preRotate(90, height / 2, height / 2);
        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
    }

    public void prepareAnimation()
    {
        // Resetting endTime to 0 makes the next draw start a fresh run.
        endTime = 0;
        animationRunnable = new Runnable()
        {
            @Override public void run()
            {
                // Past the end: one last redraw at the end progress, then endAction 100 ms later.
                // Before it: a redraw about every 15 ms.
                if (AnimationUtils.currentAnimationTimeMillis() > endTime)
                {
                    progress = endProgress;
                    invalidate();
                    running = false;
                    if (endAction != null)
                    {
                        postDelayed(endAction, 100);
                    }
                } else
                {
                    postDelayed(this, 15);
                    invalidate();
                }
            }
        };

    }

    public void setProgressRange(float start, float end)
    {
        startProgress = start;
        endProgress = end;
    }

    public void setGradientColors(int start, int end)
    {
        // The start color fills the first two gradient stops and the end color fills the last two.
        gradientColors[0] = start;
        gradientColors[1] = start;
        gradientColors[2] = end;
        gradientColors[3] = end;
        updateGradient();
        invalidate();
    }

    public void setEndAction(Runnable runnable)
    {
        endAction = runnable;
    }

    @Override public void draw(Canvas canvas)
    {
        super.draw(canvas);

        // endTime is 0 only until a run starts, so drawing the view is what triggers the
        // animation.
        if (endTime == 0)
        {
            startAnimation();
        }

        float halfStroke = strokeWidth / 2;

        // Insetting by half the stroke keeps the thick, round-capped stroke inside the view.
        bounds.left = halfStroke;
        bounds.top = halfStroke;
        bounds.right = width - halfStroke;
        bounds.bottom = height - halfStroke;

        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if (running)
        {
            // Progress is linear in time. For example, with start 0.2, end 0.8 and 500 ms elapsed
            // out of 1000, progress is 0.2 + 0.5 × 0.6 = 0.5, which becomes a 135-degree sweep.
            progress = startProgress + (((float) elapsed / animationDuration) * (endProgress - startProgress));
        }

        // Only the upper bound is clamped, which caps the sweep at the full 270-degree background
        // arc. Both arcs start at 135 degrees, bottom-left, and run clockwise.
        float progressAngle = Math.min(progress, 1.0f) * 270.0f;
        canvas.drawArc(bounds, 135.0f, 270.0f, false, backgroundPaint);
        canvas.drawArc(bounds, 135.0f, progressAngle, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        Timber.d("onSizeChanged %d, %d", w, h);
        width = w;
        height = h;
        updateGradient();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}

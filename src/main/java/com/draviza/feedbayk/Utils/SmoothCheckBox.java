/*
 * Draws a ring, a fill and a tick from one progress value. setChecked either sets that value at
 * once or animates it with a ValueAnimator, calling invalidate on each change so onDraw repaints.
 * onMeasure asks for a 24dp square unless the parent sets a size.
 */
package com.draviza.feedbayk.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.draviza.feedbayk.R;

/**
 * Round check box that only shows a state: an empty grey ring when unchecked, a filled circle
 * with a tick when checked. The owner (a list row tap) decides the state and sets it here;
 * setChecked(checked, true) grows or shrinks the fill instead of switching at once.
 */
public class SmoothCheckBox extends View {

    private static final int DEFAULT_SIZE_DP = 24;
    /**
     * In milliseconds.
     */
    private static final long ANIM_DURATION = 250;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    /** 0 = unchecked look, 1 = checked look; in between while animating. */
    private float progress;
    /**
     * Holds the running animation so a later setChecked can cancel it.
     */
    private ValueAnimator animator;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.checkbox_unchecked));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.checkbox_checked));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2.5f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setColor(ContextCompat.getColor(context, R.color.checkbox_tick));
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Cancelling first stops an older animation from writing progress after this call. The new
        // one starts from the current progress, so reversing midway runs from, say, 0.6 back to 0.
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this is 48px; resolveSize keeps it unless the spec is EXACTLY, or AT_MOST
        // with a smaller limit.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the stroke, which is centred on the circle, stays
        // inside the view. At 48px with a 4px stroke this gives 24 - 4 = 20.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (progress > 0f) {
            canvas.drawCircle(cx, cy, radius * progress, fillPaint);
        }
        // The tick appears only at exactly 1, which is reached at the end of an animation or when
        // set directly. When unchecking it disappears at the first frame. With radius 20 it runs
        // from (cx-9, cy) to (cx-2, cy+7) to (cx+10, cy-7).
        if (progress == 1f) {
            tickPath.reset();
            tickPath.moveTo(cx - radius * 0.45f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
            canvas.drawPath(tickPath, tickPaint);
        }
    }
}

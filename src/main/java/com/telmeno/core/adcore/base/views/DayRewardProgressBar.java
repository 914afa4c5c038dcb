/*
 * Draws a rounded bar: a light track across the full width, and a darker fill whose width is
 * today's share of the total.
 */
package com.telmeno.core.adcore.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A bar of today's reward against the day's total. */
public class DayRewardProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int today;

    public DayRewardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#FFE0B2"));
        fill.setColor(Color.parseColor("#F57C00"));
    }

    /**
     * Stores the values without checking them and asks for a redraw; getFraction clamps them when
     * drawing.
     */
    public void setProgress(int total, int today) {
        this.total = total;
        this.today = today;
        invalidate();
    }

    /** How much of the bar is filled, from 0 to 1. */
    public float getFraction() {
        // A total of 0 or less gives 0, so there is no division by zero. Otherwise the ratio is
        // clamped: today 30 of 100 gives 0.3, today 150 gives 1, and a negative today gives 0.
        return total <= 0 ? 0f : Math.max(0f, Math.min(1f, today / (float) total));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height rounds both ends fully.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, track);
        // The fill is drawn after the track, so it covers it. At width 200 and fraction 0.3, the
        // fill ends at x = 60.
        canvas.drawRoundRect(0, 0, getWidth() * getFraction(), getHeight(), radius, radius, fill);
    }
}

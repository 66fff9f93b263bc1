/*
 * Draws a ring inside the largest square that fits the padded area. setModels replaces the array
 * and invalidates the view. onDraw then sums the values, sizes the stroke from the square's side
 * and draws one arc per model, each starting where the previous one ended.
 */
package com.drarano.nucliasconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring chart: each model is an arc in its colour, its sweep proportional to its share of the sum
 * of all values, drawn clockwise from the top.
 */
public class CircleChartView extends View {

    public static class Model {
        private final int colour;
        private final int value;

        public Model(int colour, int value) {
            this.colour = colour;
            this.value = value;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Model[] models = new Model[0];

    public CircleChartView(Context context) {
        this(context, null);
    }

    public CircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setModels(Model[] models) {
        this.models = models;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = 0;
        for (Model model : models) {
            total += model.value;
        }
        // With no models, or with values summing to zero or less, nothing is drawn, which also
        // avoids dividing by a zero total below.
        if (total <= 0) {
            return;
        }

        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 6;
        paint.setStrokeWidth(stroke);
        // This centres the square in the padded area, then moves in by half the stroke so the
        // thick line stays inside it. For example, a 300 by 200 view with no padding gives size
        // 200, stroke about 33.3, left 50 + 16.7 = 66.7 and top 16.7.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        bounds.set(left, top, left + size - stroke, top + size - stroke);

        float start = -90;
        for (Model model : models) {
            // Float math keeps each sweep an exact share, so values 1, 1 and 2 give 90, 90 and 180
            // degrees.
            float sweep = 360f * model.value / total;
            paint.setColor(model.colour);
            canvas.drawArc(bounds, start, sweep, false, paint);
            start += sweep;
        }
    }
}

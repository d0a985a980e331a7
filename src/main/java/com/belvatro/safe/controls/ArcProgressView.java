/*
 * Draws a progress ring inside a box fixed at construction: a full background circle, then a
 * clockwise arc from the top whose sweep is the percent's share of 360 degrees. One stroke paint
 * serves both arcs, with only its color changed between them.
 */
package com.belvatro.safe.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.belvatro.safe.optimizer.R;

/** A ring in the given box: the used part (percent of 100) over the ring's background. */
public class ArcProgressView extends View {

    private final RectF bounds;
    private final float percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcProgressView(Context context, RectF bounds, float percent) {
        super(context);
        this.percent = percent;
        // The stroke is a tenth of the box width and the copy is inset by half of it so the
        // stroked ring's outer edge meets the box, e.g. width 200 gives stroke 20 and a path 10 in
        // from each side.
        float stroke = bounds.width() / 10f;
        this.bounds = new RectF(bounds);
        this.bounds.inset(stroke / 2f, stroke / 2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.arc_bg_color));
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.ram_color));
        // Starting at -90 begins at twelve o'clock; 25 percent sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360 * percent / 100f, false, paint);
    }
}

package com.belvatro.safe.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** The health-check score in large figures, or a warning picture in its place. */
public class TyuScoreView extends View {

    /**
     * -1 means no score yet. onDraw draws nothing until a score of 0 or more is set.
     */
    private int score = -1;
    private int iconId = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TyuScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the score; a warning picture set before goes away. */
    public void setScore(int score) {
        this.score = score;
        this.iconId = 0;
        invalidate();
    }

    /** Shows the picture instead of the score (0: none). */
    public void setScoreIcon(int drawableId) {
        this.iconId = drawableId;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Whenever a picture is set, it takes precedence over the score.
        if (iconId != 0) {
            Drawable icon = getResources().getDrawable(iconId);
            int side = Math.min(w, h);
            // A centred square with sides of the shorter dimension. In a 300x200 view it spans x
            // 50-250 and y 0-200.
            icon.setBounds((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            icon.draw(canvas);
        } else if (score >= 0) {
            // Text at 90% of the height, baseline at 85%, so the figures fill the view top to
            // bottom.
            paint.setTextSize(h * 0.9f);
            canvas.drawText(String.valueOf(score), w / 2f, h * 0.85f, paint);
        }
    }
}

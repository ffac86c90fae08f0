package com.daltevia.abcforkidstracingphonics.animation_file;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lets its drawables fall from the top, each in its own column across the view, and brings each
 * back to the top once it has left the bottom, until stopAnimation().
 */
public class DropAnimationView extends View {
    static final long FRAME_DELAY = 30;
    Drawable[] drawables = new Drawable[0];
    float[] dropY = new float[0];

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < drawables.length; i++) {
                // Each falls at its own speed, 4 to 10 px a frame.
                dropY[i] += 4 + (i % 4) * 2;
                if (dropY[i] > getHeight())
                    dropY[i] = -drawables[i].getIntrinsicHeight();
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public DropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int... ids) {
        drawables = new Drawable[ids.length];
        dropY = new float[ids.length];
        for (int i = 0; i < ids.length; i++) {
            drawables[i] = getResources().getDrawable(ids[i]);
            // Staggered above the top, so they do not arrive all at once.
            dropY[i] = -(i + 1) * drawables[i].getIntrinsicHeight();
        }
    }

    public void startAnimation() {
        removeCallbacks(frame);
        postDelayed(frame, FRAME_DELAY);
    }

    public void stopAnimation() {
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < drawables.length; i++) {
            Drawable d = drawables[i];
            int left = (int) ((i + 0.5f) * getWidth() / drawables.length) - d.getIntrinsicWidth() / 2;
            int top = (int) dropY[i];
            d.setBounds(left, top, left + d.getIntrinsicWidth(), top + d.getIntrinsicHeight());
            d.draw(canvas);
        }
    }
}

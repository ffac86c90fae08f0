/*
 * Robolectric tests for letter tracing. The first runs the Tracegame activity and traces every
 * stroke of the letter through ACTION_MOVE events mapped from picture to view coordinates. It
 * checks the celebration, the clap sound, the drop animation, and the next letter's sound. The
 * others test TracePath on plain lines: a path is sampled into points joined by segments, and a
 * segment completes once both its end points are touched. Touches are mapped back through the
 * scale around the picture's centre.
 */
package com.daltevia.abcforkidstracingphonics.tracealphabets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daltevia.abcforkidstracingphonics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TracegameTest {
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    static Bitmap draw(View view) {
        // The view must already be laid out, since Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void tracingEveryStrokeCelebratesThenLoadsTheNextLetter() {
        Tracegame game = Robolectric.buildActivity(Tracegame.class).setup().get();
        Trace_Alphabets view = game.traceView;
        draw(view);
        assertEquals(R.raw.alphabet_a, shadowOf(view.letterPlayer).getSourceResId());

        // The centre is halved with integer division before it becomes a float; for a width of
        // 100, it is 50.
        float pictureCenterX = view.picture.getPicture().getWidth() / 2;
        float pictureCenterY = view.picture.getPicture().getHeight() / 2;
        for (Path path : view.picture.getPaths()) {
            PathMeasure measure = new PathMeasure(path, false);
            float[] pos = new float[2];
            // Samples every 5 units up to the length plus 5, with the last sample clamped to the
            // path's end. For a length of 44, d runs 0, 5 … 45, and the last touch lands exactly
            // at 44.
            for (float d = 0; d <= measure.getLength() + 5; d += 5) {
                measure.getPosTan(Math.min(d, measure.getLength()), pos, null);
                // Maps a picture point to the view: offset from the picture centre, times the
                // scale, plus the view centre. The point (50, 10) in a 100 by 120 picture, at
                // scale 2 in a 400 by 400 view, lands at (200, 100).
                float x = (pos[0] - pictureCenterX) * view.scale + view.getWidth() / 2;
                float y = (pos[1] - pictureCenterY) * view.scale + view.getHeight() / 2;
                view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // Tracing alone does not celebrate; the flag is set only by the next draw.
        assertFalse(view.celebrated);
        draw(view);
        assertTrue(view.celebrated);
        assertEquals(View.VISIBLE, Tracegame.dropAnimation.getVisibility());
        assertEquals(R.raw.clap, shadowOf(view.clapPlayer).getSourceResId());

        // The next letter loads after 500 ms, a draw, and 3100 ms more, 3600 ms in all, by which
        // point the drop animation is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        draw(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(R.raw.alphabet_b, shadowOf(view.letterPlayer).getSourceResId());
        assertEquals(View.INVISIBLE, Tracegame.dropAnimation.getVisibility());
    }

    static Path line(float fromX, float fromY, float toX, float toY) {
        Path path = new Path();
        path.moveTo(fromX, fromY);
        path.lineTo(toX, toY);
        return path;
    }

    @Test
    public void pointsAreSampledAlongThePathWithItsEndAndOneSegmentFewer() {
        // A 40-unit line sampled every 15 gives points at 0, 15 and 30, plus the end at 40. That
        // makes four points and three segments; point 2 lies at x 30, which is 20 away from 10.
        TracePath trace = new TracePath(line(0, 0, 40, 0), 15f, 1f, 0, 0);
        assertEquals(4, trace.points.size());
        assertEquals(3, trace.segments.size());
        assertTrue(trace.points.get(3).isNear(40, 0));
        assertFalse(trace.points.get(2).isNear(10, 0));
    }

    @Test
    public void aSegmentIsDrawnOnlyOnceBothItsEndsAreTouched() {
        // Points fall at 0, 50 and 100, making two segments; touching point 0 alone completes
        // neither.
        TracePath trace = new TracePath(line(0, 0, 100, 0), 50f, 1f, 0, 0);
        trace.markTouch(0, 0);
        assertTrue(trace.completedSegments().isEmpty());
        trace.markTouch(50, 0);
        assertEquals(1, trace.completedSegments().size());
        assertSame(trace.segments.get(0), trace.completedSegments().get(0));
        assertFalse(trace.isComplete());
        trace.markTouch(100, 0);
        assertTrue(trace.isComplete());
    }

    @Test
    public void markTouchUndoesTheScaleAroundThePictureCentre() {
        // Scaled twice around (100, 100), the point at x 200 shows at 300 and the one at 150 at 200.
        TracePath trace = new TracePath(line(100, 100, 200, 100), 50f, 2f, 100, 100);
        trace.markTouch(300, 100);
        trace.markTouch(200, 100);
        assertEquals(1, trace.completedSegments().size());
        assertSame(trace.segments.get(1), trace.completedSegments().get(0));
    }
}

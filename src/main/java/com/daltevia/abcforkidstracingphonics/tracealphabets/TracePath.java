/*
 * Turns an outline Path into checkpoints spaced along its length plus matching short pieces of the
 * outline, and records which checkpoints a finger has passed near. The constructor samples the
 * path twice with the same spacing, so segment i runs from point i to point i+1. completedSegments
 * returns a segment once the points at both of its ends are touched, and isComplete reports when
 * every point is touched. markTouch maps touch coordinates back into the path's unscaled space,
 * using the scale and centre given to the constructor. Touch flags only ever change from false to
 * true.
 */
package com.daltevia.abcforkidstracingphonics.tracealphabets;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.Vector;

public class TracePath {
    /**
     * One sample position on the outline, with a flag that can be set but never cleared.
     */
    public static class TouchPoint {
        private PointF position = null;
        private boolean touched = false;

        public TouchPoint(float x, float y) {
            position = new PointF(x, y);
        }

        public boolean isTouched() {
            return touched;
        }

        /**
         * The test is a square, not a circle: the touch must be within TRACE_MARK on each axis.
         * For a point at (100,100), a touch at (110,114) counts and one at (110,116) does not.
         */
        public boolean isNear(float x, float y) {
            if (Math.abs(x - position.x) <= TRACE_MARK && Math.abs(y - position.y) <= TRACE_MARK)
                return true;
            return false;
        }

        public void markTouched() {
            touched = true;
        }
    }

    /**
     * Tolerance in path units, compared against touches after markTouch has undone the view's
     * scale.
     */
    private static final float TRACE_MARK = 15;

    Vector<TouchPoint> points = null;
    Vector<Path> segments = null;
    float scale;
    float offsetX, offsetY;


    public TracePath(Path path, float separation, float scale, float offsetX, float offsetY) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        points = toPoints(path, separation);
        segments = toSegments(path, separation);
    }

    public static Vector<TouchPoint> toPoints(Path path, float separation) {
        Vector<TouchPoint> points = new Vector<TouchPoint>();

        PathMeasure pm = new PathMeasure(path, false);
        float length = pm.getLength();
        float[] coordinates = new float[2];
        float[] tangent = new float[2];

        for (float i = 0; i < length; i += separation) {
            pm.getPosTan(i, coordinates, tangent);
            points.add(new TouchPoint(coordinates[0], coordinates[1]));
        }
        pm.getPosTan(length, coordinates, tangent);
        points.add(new TouchPoint(coordinates[0], coordinates[1]));
        return points;
    }

    public static Vector<Path> toSegments(Path path, float separation) {
        Vector<Path> segments = new Vector<Path>();

        PathMeasure pm = new PathMeasure(path, false);
        float length = pm.getLength();

        // With the same length of 40 this makes pieces 0–15, 15–30 and 30–45. PathMeasure clamps
        // the last one to 40, so there are three segments, one fewer than the points. A piece is
        // kept only when getSegment returns true, and passing true as the last argument starts
        // each piece with a moveTo so it draws on its own.
        for (float i = 0; i < length; i += separation) {
            Path seg = new Path();
            if (pm.getSegment(i, i + separation, seg, true))
                segments.add(seg);
        }

        return segments;
    }

    public Vector<Path> completedSegments() {
        Vector<Path> result = new Vector<Path>();

        // Pairs of neighbouring points are checked, so a segment is lit only when both of its ends
        // have been touched.
        for (int i = 0; i < points.size() - 1; i++) {
            if (points.get(i).isTouched() && points.get(i + 1).isTouched())
                result.add(segments.get(i));
        }
        return result;
    }
    // Test touch event and set 'touched' flag
    public void markTouch(float x, float y) {
        // This reverses a scale about the centre (offsetX, offsetY). With a scale of 2 and a
        // centre of 100, an x of 160 becomes 60 × 0.5 + 100 = 130.
        x = (x - offsetX) * (1 / scale) + offsetX;
        y = (y - offsetY) * (1 / scale) + offsetY;
        for (TouchPoint p : points) {
            if (!p.isTouched() && p.isNear(x, y))
                p.markTouched();
        }
    }

    public boolean isComplete() {
        for (TouchPoint p : points) {
            if (!p.isTouched())
                return false;
        }
        return true;
    }
}

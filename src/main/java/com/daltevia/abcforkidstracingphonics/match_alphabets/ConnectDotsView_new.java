/*
 * Handles the matching game's line drawing. A touch that goes down near the current start point
 * and lifts near that point's answer point is kept as a black line, and some misses become red
 * lines. The activity chooses the start through setPoints and setImageIndex, and each answer point
 * comes from Match_AlphabetActivity.answerPointMap, keyed by the start's index. Touch handlers
 * store copies of currentOp in completedOps, and onDraw replays them onto an offscreen bitmap
 * sized in onSizeChanged. Once the activity's completedCount reaches 3, the point states are
 * restored and the lines and round reset after a delay.
 */
package com.daltevia.abcforkidstracingphonics.match_alphabets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.daltevia.abcforkidstracingphonics.R;

import java.util.ArrayList;
import java.util.List;

public class ConnectDotsView_new extends View {
    /**
     * Static, so every instance shares it. While it equals 3, isNearStart rejects every touch, and
     * the delayed round reset sets it back to 0.
     */
    public static int state = 0;
    public static boolean pathCompleted = false;
    private final Paint srcInPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint dstInPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Canvas spareCanvas = new Canvas();
    Match_AlphabetActivity activity;
    private Bitmap bitmap;
    private ArrayList<DrawOp> completedOps = new ArrayList<>();
    private Paint paint;
    /**
     * Reused for every stroke. Only copies made by the DrawOp copy constructor are stored, so
     * resetting its path never changes a finished line.
     */
    private DrawOp currentOp = new DrawOp();
    private ArrayList<DrawOp> undoneOps = new ArrayList<>();
    /**
     * Half the side of the square hit area around a point, 30dp converted to pixels in init.
     */
    private int hitRadius;
    private List<Point> points = new ArrayList<>();
    /**
     * One state per start point, set to 1, 2 and 3 by setPoints. A state of 0 marks that point's
     * line as done, and the point then accepts no new start.
     */
    private List<Integer> pointStates = new ArrayList<>(3);
    private Paint highlightPaint;
    private boolean drawing = false;
    MediaPlayer player = null;
    int touchIndex = 0;
    private ArrayList<Path> tempPaths = new ArrayList<>();
    private ArrayList<Path> previewPaths = new ArrayList<>();
    /**
     * isNearStart records the raw touch position here, while isNearEnd snaps endX and endY to the
     * answer point itself.
     */
    float startX;
    float startY;
    float endX;

    float endY;
    int imageIndex;

    int count;
    private Canvas drawCanvas = new Canvas();
    private Path path = new Path();

    public ConnectDotsView_new(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        player = new MediaPlayer();
    }

    public ConnectDotsView_new(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        player = new MediaPlayer();
    }

    /**
     * Only this constructor stores the activity and sets the two xfermodes. onTouchUp calls into
     * activity, so a view that handles touches needs this constructor.
     */
    public ConnectDotsView_new(Context context, Match_AlphabetActivity activity_match) {
        super(context);
        activity = activity_match;
        init();
        player = new MediaPlayer();
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Clears previewPaths, then tests for a start hit. If the down touch also lies inside the
     * answer square, the line is finished at once.
     */
    private void onTouchDown(float x, float y) {
        previewPaths.clear();
        if (isNearStart(x, y, getImageIndex())) {
            currentOp.path.reset();
            drawing = true;

            Log.e("is stared", "...." + drawing);
        } else {
            drawing = false;
        }
        if (drawing) {
            currentOp.path.reset();
            currentOp.path.moveTo(startX, startY);
            // Both hit tests pass on the down event alone only when the start and answer squares
            // overlap.
            if (isNearEnd(x, y, getImageIndex())) {
                Log.e("Path draw", "" + currentOp.path);
                currentOp.path.lineTo(endX, endY);
                currentOp.color = Color.BLACK;
                completedOps.add(new DrawOp(currentOp));
                pathCompleted = true;
            } else {
                Log.d("line", "true");
                // The line is built and then discarded by the reset, so currentOp holds nothing
                // during the stroke. onTouchMove is empty, so no trail is drawn.
                currentOp.path.lineTo(endX, endY);

                currentOp.path.reset();
            }
        }

    }

    private void onTouchMove(float x, float y) {
    }

    /**
     * Decides the outcome when the finger lifts. A lift inside the answer square after a started
     * stroke records the black line, and any other lift goes through the miss checks below.
     */
    private void onTouchUp(float x, float y) {
        Log.d("touch_up", "true");
        currentOp.path.reset();
        currentOp.path.moveTo(startX, startY);
        // isNearEnd runs first, so endX and endY are updated on every lift inside the answer
        // square, even when drawing is false.
        if (isNearEnd(x, y, getImageIndex()) && drawing) {
            Log.d("touch_up if ", "true");


            currentOp.path.lineTo(endX, endY);
            currentOp.color = Color.BLACK;
            completedOps.add(new DrawOp(currentOp));
            currentOp.path.reset();
            drawing = false;
            pathCompleted = true;


            // The previous player is released before a new one is created for each success sound.
            player.release();
            player = MediaPlayer.create(getContext(), R.raw.random_effect_sparkle);
            player.start();
            activity.checkAnswer();

            Log.e("mpoint---1", "" + String.valueOf(points.get(getImageIndex())));

            // Marks this start point as done, so isNearStart refuses it from now on.
            pointStates.set(getImageIndex(), 0);

            Log.e("mpoint---2", "" + String.valueOf(pointStates.get(getImageIndex())));


            // checkAnswer has already run above before completedCount is tested. At 3, the count
            // and the three states are restored at once, while clearing the lines, the sound and
            // the next round wait 1.5 seconds.
            if (activity.completedCount == 3) {

                activity.completedCount=0;
                pointStates.clear();
                pointStates.add(0, 1);
                pointStates.add(1, 2);
                pointStates.add(2, 3);

                Log.e("mpoint", "" + pointStates.toString());


                // Runs 1500 ms later on the Handler's looper. reset clears both op lists, so the
                // finished lines stay visible until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        state = 0;
                        touchIndex = 0;
                        reset();
                        player.release();
                        player = MediaPlayer.create(getContext(), R.raw.greatjob);
                        player.start();
                        activity.setupRound();
                    }
                }, 1500);

            }

        } else {

            pathCompleted = false;
            // indexOf returns the first equal Point, so this index equals imageIndex unless an
            // earlier point has the same coordinates.
            Point point = points.get(getImageIndex());
            int selectedPointIndex = points.indexOf(point);

            Log.e("check point Line............", "else ");

            Point endPoint = Match_AlphabetActivity.answerPointMap.get(String.valueOf(selectedPointIndex));
            // A red line is recorded only when x falls inside the answer square but y does not. A
            // lift with both inside, or with x outside, only logs.
            if (x > endPoint.x - (hitRadius) && x < endPoint.x + (hitRadius)) {
                if (y > endPoint.y - (hitRadius) && y < endPoint.y + (hitRadius)) {
                    if (pointStates.get(getImageIndex()) == 0) {
                        Log.e("check point Line............", "..............true");


                    }
                } else {
                    Log.e("startx", "" + x + "\t" + y+"\n"+endX+"\t"+endY+"\n start"+ startX+"\t"+startY);

                    // Only a stroke that began near the start gets a red line. A zero start or end
                    // counts as unset, so no red line appears until both have been set.
                    if (drawing && (startY != 0 || startX != 0) && (endY != 0 || endX != 0)) {
                        currentOp.path.moveTo(startX, startY);
                        currentOp.path.lineTo(x, y);
                        currentOp.color = Color.RED;
                        completedOps.add(new DrawOp(currentOp));
                        activity.checkAnswer();
                    }
                }

            } else {

                Log.e("check point Line............", "..............false");
            }
        }
    }

    /**
     * Strict square test: with hitRadius 60 px and a point at (100, 100), x must lie between 40
     * and 160, both excluded, and so must y. The check on state reads the static field, because
     * the local of the same name is declared after it.
     */
    private boolean isNearStart(float x, float y, int imageIndex) {

        if (state == 3) return false;
        Point point = points.get(imageIndex);
        // This local hides the static field from here on and holds the point's entry in
        // pointStates.
        int state = pointStates.get(imageIndex);
        if (state == 0) {

            return false;

        } else if (x > point.x - (hitRadius) && x < point.x + (hitRadius)) {
            if (y > point.y - (hitRadius) && y < point.y + (hitRadius)) {

                Log.e("check point start", "true");
                startX = x;
                startY = y;
                return true;


            }
        }
        return false;
    }

    /**
     * Finds the answer point for the current start. On a hit it sets endX and endY to that point,
     * so the drawn line ends exactly on the answer.
     */
    private boolean isNearEnd(float x, float y, int imageIndex) {
        Point point = points.get(imageIndex);
        int selectedPointIndex = points.indexOf(point);
        Point endPoint = Match_AlphabetActivity.answerPointMap.get(String.valueOf(selectedPointIndex));

        if (x > endPoint.x - (hitRadius) && x < endPoint.x + (hitRadius)) {
            if (y > endPoint.y - (hitRadius) && y < endPoint.y + (hitRadius)) {


                Log.e("check point end............", "..............true");
                endX = endPoint.x;
                endY = endPoint.y;


                return true;

            }
        }
        return false;
    }

    /**
     * The stroke width set here is replaced in drawOp by each op's strokeWidth, which is 20 by
     * default.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12F);
        hitRadius = dpToPx(30);
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStrokeWidth(10);

    }

    /**
     * Called from onSizeChanged, so the bitmap matches the view's size before onDraw draws it, and
     * drawCanvas is pointed at the new bitmap.
     */
    public void clearCanvas() {
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.LIGHTEN);
        bitmap.eraseColor(Color.TRANSPARENT);
        drawCanvas.setBitmap(bitmap);
        invalidate();
    }

    /**
     * Clears finished and undone lines and empties currentOp's path, leaving pointStates and the
     * static fields as they are.
     */
    public void reset() {
        completedOps.clear();
        undoneOps.clear();
        currentOp.reset();
        invalidate();
    }

    /**
     * Moves the last line to undoneOps and does nothing when there are no lines.
     */
    public void undo() {
        if (completedOps.size() > 0) {
            DrawOp lastOp = completedOps.remove(completedOps.size() - 1);
            undoneOps.add(lastOp);
            invalidate();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // CLEAR wipes the offscreen bitmap on each draw, so every line is redrawn from
        // completedOps.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Sets the shared currentOp to transparent paint before drawing it. The touch handlers set
        // the color again before each copy.
        currentOp.mode = DrawOp.DrawMode.PAINT;
        currentOp.color = Color.TRANSPARENT;
        for (DrawOp op : completedOps) {
            drawOp(drawCanvas, op);
        }


        drawOp(drawCanvas, currentOp);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.LIGHTEN);


        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Draws onto drawCanvas with the one shared paint, so the color and width set here carry over
     * to the next op. ERASE ops change only the width and keep the last color, and empty paths are
     * skipped.
     */
    private void drawOp(Canvas cvs, DrawOp op) {
        Paint paint;
        if (op.path.isEmpty()) {
            Log.e("path", "" + op.path.isEmpty());
        } else {

            if (op.mode == DrawOp.DrawMode.PAINT) {
                paint = this.paint;
                paint.setColor(op.color);
                paint.setStrokeWidth(op.strokeWidth);
                Log.d("paint", "true");
            } else {
                paint = this.paint;
                paint.setStrokeWidth(op.strokeWidth);
                Log.d("paint", "false");
            }
            drawCanvas.drawPath(op.path, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        clearCanvas();
    }

    /**
     * Returns true for every event, so the view keeps getting the move and up events after a down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                invalidate();
                break;
            default:
                break;
        }

        return true;
    }


    public Integer getImageIndex() {


        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public List<Point> getPoints() {


        return points;
    }

    /**
     * Expects pointStates to be empty, as on a new view, and inserts the three states at indices 0
     * to 2, one per point.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
        pointStates.add(0, 1);
        pointStates.add(1, 2);
        pointStates.add(2, 3);

    }

    public Integer getCount() {

        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A stored line: its own Path plus its mode, color and width.
     */
    private static class DrawOp {
        public final Path path;
        public DrawMode mode;
        public int color;
        public int strokeWidth;

        public DrawOp() {
            path = new Path();
            strokeWidth = 20;
        }

        /**
         * path.set copies the other path's contours into a new Path, so later changes to the
         * source leave this copy unchanged.
         */
        public DrawOp(DrawOp other) {
            Log.e("drawOp", "..........\t" + other.path + "\t" + other.strokeWidth);
            path = new Path();
            path.set(other.path);
            mode = other.mode;
            color = other.color;
            strokeWidth = other.strokeWidth;
        }

        public void reset() {
            path.reset();
        }

        public enum DrawMode {PAINT, ERASE}
    }
}

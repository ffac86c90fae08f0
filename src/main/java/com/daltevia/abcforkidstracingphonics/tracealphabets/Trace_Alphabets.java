/*
 * A custom view that runs the tracing game. It shows one letter outline at a time, paints the
 * parts the child has traced in yellow, and plays the letter's sound and praise. The ready flag
 * drives the flow: while it is set, onDraw calls advance, which moves index on and then calls
 * loadShape, straight away the first time and after a delay later on. loadShape builds a TracePath
 * for each sub-path of the outline. Touches mark those paths and trigger a redraw. Once every path
 * is complete, onDraw runs celebrate once, and the end of the praise sound sets ready again so the
 * next letter follows. The view reads Tracegame's static interstitialAd and dropAnimation, so the
 * activity must set them before the first draw.
 */
package com.daltevia.abcforkidstracingphonics.tracealphabets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.svg.PictureLoader;
import com.daltevia.abcforkidstracingphonics.svg.SvgData;

import java.util.Random;
import java.util.Vector;

public class Trace_Alphabets extends View implements MediaPlayer.OnCompletionListener, View.OnTouchListener {

    /**
     * There are twelve names picked with index % 12, so they cycle separately from the 26 letters.
     */
    public static final String shapeNames[] = {"Circle", "Square", "Triangle", "Smile",
            "Car", "House", "Tree", "Dog", "Clouds", "Sun", "Moon", "Jellyfish"};
    /**
     * The letters' outlines, loaded as SVG pictures in loadShape. Indexing uses index % 26, so
     * letters wrap after z.
     */
    public static final int letterOutlines[] = {R.raw.t_a, R.raw.t_b, R.raw.t_c, R.raw.t_d, R.raw.t_e,
            R.raw.t_f, R.raw.t_g, R.raw.t_h, R.raw.t_i, R.raw.t_j, R.raw.t_k, R.raw.t_l, R.raw.t_m,
            R.raw.t_n, R.raw.t_o, R.raw.t_p, R.raw.t_q, R.raw.t_r, R.raw.t_s, R.raw.t_t, R.raw.t_u,
            R.raw.t_v, R.raw.t_w, R.raw.t_x, R.raw.t_y, R.raw.t_z};
    /**
     * This array runs parallel to letterOutlines and uses the same index % 26.
     */
    public static final int alphabetVoices[] = {R.raw.alphabet_a, R.raw.alphabet_b, R.raw.alphabet_c,
            R.raw.alphabet_d, R.raw.alphabet_e, R.raw.alphabet_f, R.raw.alphabet_g, R.raw.alphabet_h,
            R.raw.alphabet_i, R.raw.alphabet_j, R.raw.alphabet_k, R.raw.alphabet_l,
            R.raw.alphabet_m, R.raw.alphabet_n, R.raw.alphabet_o, R.raw.alphabet_p,
            R.raw.alphabet_q, R.raw.alphabet_r, R.raw.alphabet_s, R.raw.alphabet_t,
            R.raw.alphabet_u, R.raw.alphabet_v, R.raw.alphabet_w, R.raw.alphabet_x,
            R.raw.alphabet_y, R.raw.alphabet_z};
    /**
     * playRandomPraise picks from these with nextInt(4), which matches the four entries.
     */
    public static final int praiseSounds[] = {R.raw.greatjob, R.raw.excellent,
            R.raw.intelligent, R.raw.youdid};
    SvgData picture;
    String shapeName;
    Vector<TracePath> tracePaths;
    Vector<Path> currentSegments;
    float scale;
    float offsetX = 0, offsetY = 0;
    /**
     * Starting at -1 means the first advance gives 0, which loads the first letter at once.
     */
    int index = -1;
    MediaPlayer praisePlayer = null;
    MediaPlayer letterPlayer = null;
    MediaPlayer clapPlayer = null;
    /**
     * celebrated limits celebrate to one run per letter. ready starts true so the first draw loads
     * a letter, advance clears it, and the end of the praise sound sets it again.
     */
    boolean celebrated = false, ready = true;
    public static int touchX, touchY;
    Paint paint = new Paint();
    int frameCount = 0;

    public Trace_Alphabets(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchX = 30;
        touchY = 30;
        setBackgroundColor(Color.WHITE);
        // These empty players exist so that loadShape, celebrate and playRandomPraise can release
        // the previous player before creating its replacement, even on first use.
        letterPlayer = new MediaPlayer();
        clapPlayer = new MediaPlayer();
        praisePlayer = new MediaPlayer();
    }

    public Trace_Alphabets(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void playRandomPraise() {
        Random random = new Random();
        int randomIndex = random.nextInt(4);
        Log.e("Sound random", "" + randomIndex);
        praisePlayer.release();
        praisePlayer = MediaPlayer.create(getContext(), praiseSounds[randomIndex]);
        // Only the praise player registers this view for completion, so its end is what brings on
        // the next letter.
        praisePlayer.setOnCompletionListener(this);
        praisePlayer.start();
    }

    private void loadShape() {
        Tracegame.dropAnimation.setVisibility(View.INVISIBLE);
        Tracegame.dropAnimation.stopAnimation();
        // The outline is chosen with index % 26, so index 26 shows the first letter again.
        picture = PictureLoader.load(getResources(), letterOutlines[index % letterOutlines.length], true);
        shapeName = shapeNames[index % shapeNames.length];

        tracePaths = new Vector<TracePath>();
        Vector<Path> imageRoots = picture.getPaths();
        Log.e("point", picture.getBounds() + "");

        // Get size of image and place it in the screen
        Picture pic = picture.getPicture();
        float pictureCenterX = pic.getWidth() / 2;
        float pictureCenterY = pic.getHeight() / 2;
        float screenCenterX = getWidth() / 2;
        float screenCenterY = getHeight() / 2;
        Log.w("Tracer", pictureCenterX + "" + pictureCenterY + " " + screenCenterX + " " + screenCenterY);

        // The offset is the gap between the two centres. A 1080×1920 view and a 400×400 picture
        // give an offset of (340, 760).
        offsetX = screenCenterX - pictureCenterX;
        offsetY = screenCenterY - pictureCenterY;
        Log.w("Tracer", "Bounds set to " + offsetX + ", " + offsetY);

        // The picture is scaled to about (view height + 100) / 2. A 1900-pixel view and a 400-unit
        // picture give 2000 / 2 / 400 = 2.5, so the letter is drawn 1000 pixels tall.
        scale = (getHeight() + 100) / 2f / pic.getHeight();
        for (Path root : imageRoots)
            tracePaths.add(new TracePath(root, 15f, scale, pictureCenterX, pictureCenterY));
        celebrated = false;
        letterPlayer.release();
        letterPlayer = MediaPlayer.create(getContext(), alphabetVoices[index % alphabetVoices.length]);
        letterPlayer.start();
    }

    /**
     * This also returns true when there are no paths.
     */
    private boolean allTraced() {
        for (TracePath path : tracePaths) {
            if (!path.isComplete())
                return false;
        }
        return true;
    }

    private void celebrate() {
        celebrated = true;
        clapPlayer.release();
        clapPlayer = MediaPlayer.create(getContext(), R.raw.clap);
        clapPlayer.start();
        playRandomPraise();
    }

    private void advance() {
        index++;
        if (index == 0) {
            loadShape();
        } else {
            Log.e("loadimage", "" + index);
            // The handler posts to the thread that created it. advance runs from onDraw, so the
            // delayed loadShape also runs on the UI thread. From the second letter on, the
            // finished letter stays on screen for 3 seconds before the next one loads.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadShape();
                }
            }, 3000);
        }
        // Clearing ready straight away stops every redraw during the delay from calling advance
        // again.
        ready = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ready = true;
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready) {
            frameCount++;
            Random rand = new Random();
            int frameToUse = rand.nextInt(4);
            // frameCount grows by one for each advance made here, and nextInt(4) returns 0 to 3. A
            // match can therefore happen only while frameCount is 1, 2 or 3, each time with a
            // one-in-four chance.
            if (frameToUse == frameCount) {
                Log.e("isload", "" + Tracegame.interstitialAd.isLoaded());
                if (Tracegame.interstitialAd.isLoaded()) {
                    Tracegame.interstitialAd.show();
                }
            }
            advance();
        }

        // picture is not null on the first draw, because ready is true and index becomes 0, so
        // loadShape runs directly before this line.
        Picture pic = picture.getPicture();

        // Scale and position
        canvas.scale(scale, scale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        canvas.translate(offsetX, offsetY);

        pic.draw(canvas);


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        for (TracePath t : tracePaths) {
            // Completed segments are in picture coordinates, so they are drawn under the same
            // canvas transform as the outline.
            currentSegments = t.completedSegments();


            paint.setStrokeWidth(22f);
            paint.setColor(Color.YELLOW);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);

            for (Path p : currentSegments) {
                canvas.drawPath(p, paint);
            }
        }
        // Celebrate!
        if (allTraced() && !celebrated) {
            Tracegame.dropAnimation.setVisibility(View.VISIBLE);
            Tracegame.dropAnimation.startAnimation();
            celebrate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        letterPlayer.release();
        clapPlayer.release();
        praisePlayer.release();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This shifts the event by the view's position in its parent and then passes it to
        // onTouchEvent.
        event.offsetLocation(-getLeft(), -getTop());
        return onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = 0; i < event.getPointerCount(); i++) {
            // Subtracting the offset, together with the unscaling in markTouch, reverses the
            // drawing transform. With a view centre of 540, a picture centre of 200, a scale of
            // 2.5 and an offset of 340, a touch at 790 becomes 450 and then (450 − 200) / 2.5 +
            // 200 = 300, the picture point drawn at 790.
            touchX = (int) event.getX(i) - (int) offsetX;
            touchY = (int) event.getY(i) - (int) offsetY;

            // tracePaths stays null until the first loadShape has run.
            if (tracePaths != null) {
                for (TracePath t : tracePaths) {
                    t.markTouch(touchX, touchY);
                }
            }
        }
        invalidate();
        // Consuming the event keeps the move events of the same gesture coming to this view.
        return true;
    }
}

/*
 * Robolectric tests for Match_AlphabetActivity, where a drag from a capital's point to its answer
 * point counts as a match. Setup builds a fresh activity whose sounds each last 200 ms. Each drag
 * is one ACTION_DOWN and one ACTION_UP sent to r1, with no moves between. The tests cover nine
 * rounds that lead to GameOver, distinct letters in every round, capital-to-small pairings, line
 * colours and sounds, and a dots view built on its own. Point positions come from static fields of
 * the activity, so they reflect the activity built last.
 */
package com.daltevia.abcforkidstracingphonics.match_alphabets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.gameovers.GameOver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class Match_AlphabetActivityTest {
    Match_AlphabetActivity match;
    View r1;

    @Before
    public void startTheGame() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        match = Robolectric.buildActivity(Match_AlphabetActivity.class).setup().get();
        r1 = match.findViewById(R.id.r1);
    }

    /**
     * Both events share one timestamp and no ACTION_MOVE is sent, so the activity must judge the
     * line from its start and end points alone.
     */
    void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        r1.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        r1.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Capital index 0 to 2 picks its start from the list and its answer from the map keyed by the
     * index as a string; for example, capital 1 uses key "1".
     */
    void dragToAnswer(int capital) {
        Point from = Match_AlphabetActivity.sourcePoints.get(capital);
        Point to = Match_AlphabetActivity.answerPointMap.get(String.valueOf(capital));
        drag(from.x, from.y, to.x, to.y);
    }

    /** The colour of the dots view's drawing halfway between two points. */
    int colourBetween(Point from, float toX, float toY) {
        // The bitmap takes r1's size, so both points are read in the same coordinates that drag()
        // sends. The midpoint is cast, then halved with integer division: from x 100 to x 301
        // gives (int) 401 / 2 = 200.
        Bitmap bitmap = Bitmap.createBitmap(r1.getWidth(), r1.getHeight(), Bitmap.Config.ARGB_8888);
        match.connectDotsView.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (from.x + toX) / 2, (int) (from.y + toY) / 2);
    }

    static int colour(ImageView image) {
        // Reads the pixel at (48, 48) of each image's bitmap. The pairing test compares these
        // pixels, so each drawable must be a BitmapDrawable at least 49 pixels square.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(48, 48);
    }

    static void idle(long millis) {
        // Advances the main looper's clock, running every delayed post that falls due within the
        // given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void nineRoundsOfThreeMatchesEndTheGame() {
        for (int round = 1; round <= 9; round++) {
            assertEquals(round, match.roundCount);
            // New letters each round, while any are left.
            assertEquals(Math.min(3 * round, 26), new HashSet<Integer>(match.usedIndices).size());
            for (int capital = 0; capital < 3; capital++) {
                dragToAnswer(capital);
                // The count runs 1, 2, then back to 0 on the third match, so a finished round
                // resets it.
                assertEquals((capital + 1) % 3, match.completedCount);
            }
            // After 1500 ms the round's closing sound has been loaded into the dots view's player.
            idle(1500);
            assertEquals(R.raw.greatjob, shadowOf(match.connectDotsView.player).getSourceResId());
        }
        // A further 500 ms after the ninth round before GameOver is started with the "Alphabet"
        // name and this activity finishes.
        idle(500);
        Intent gameOver = shadowOf(match).getNextStartedActivity();
        assertEquals(GameOver.class.getName(), gameOver.getComponent().getClassName());
        assertEquals("Alphabet", gameOver.getStringExtra("Name"));
        assertTrue(match.isFinishing());
    }

    @Test
    public void theNinthRoundStillShowsThreeDifferentLetters() {
        // By round 9, 24 of the 26 letters have been used and only 2 remain unused, yet three
        // distinct letters must still be chosen. Repeating 100 games with random choices makes it
        // likely that every way of reaching that case is hit.
        for (int game = 0; game < 100; game++) {
            // Resets the state on the same activity instead of building a new one for each game.
            match.usedIndices.clear();
            match.roundCount = 0;
            for (int round = 1; round <= 9; round++) {
                match.setupRound();
                assertEquals(3, new HashSet<Integer>(match.selectedIndices).size());
            }
        }
    }

    @Test
    public void eachCapitalAnswersToItsOwnSmallLetter() {
        ImageView[] tops = {Match_AlphabetActivity.topImage1, Match_AlphabetActivity.topImage2, Match_AlphabetActivity.topImage3};
        ImageView[] bottoms = {Match_AlphabetActivity.bottomImage1, Match_AlphabetActivity.bottomImage2, Match_AlphabetActivity.bottomImage3};
        for (int capital = 0; capital < 3; capital++) {
            Point answer = Match_AlphabetActivity.answerPointMap.get(String.valueOf(capital));
            // indexOf compares Points by their x and y, so it finds which of the three bottom
            // slots sits at the capital's answer point.
            ImageView small = bottoms[Match_AlphabetActivity.targetPoints.indexOf(answer)];
            assertEquals(colour(tops[capital]), colour(small));
        }
    }

    @Test
    public void linesAreBlackForAMatchRedForAMissAndNoneFromAwayOrFromAMatchedCapital() {
        Point capital = Match_AlphabetActivity.sourcePoints.get(0);
        Point answer = Match_AlphabetActivity.answerPointMap.get("0");
        // Halfway in y between the capital and its answer, in the capital's column, so the drag
        // starts away from any capital.
        Point away = new Point(capital.x, (capital.y + answer.y) / 2);

        // Started away from a capital: nothing.
        drag(away.x, away.y, answer.x, answer.y);
        assertEquals(Color.TRANSPARENT, colourBetween(away, answer.x, answer.y));
        assertEquals(0, match.completedCount);

        // Ended in the answer's column but off it: a red line, the wrong sound, then undone.
        float offY = (capital.y + answer.y) / 2f;
        drag(capital.x, capital.y, answer.x, offY);
        assertEquals(Color.RED, colourBetween(capital, answer.x, offY));
        assertTrue(shadowOf(match.soundPool).wasResourcePlayed(R.raw.wrong));
        // After 500 ms the red line has been removed.
        idle(500);
        assertEquals(Color.TRANSPARENT, colourBetween(capital, answer.x, offY));
        assertEquals(0, match.completedCount);

        dragToAnswer(0);
        // A drag from the capital to its answer leaves a black line, plays the sparkle, and raises
        // the count to one.
        assertEquals(Color.BLACK, colourBetween(capital, answer.x, answer.y));
        assertEquals(R.raw.random_effect_sparkle, shadowOf(match.connectDotsView.player).getSourceResId());
        assertEquals(1, match.completedCount);

        // A matched capital cannot start another line.
        dragToAnswer(0);
        assertEquals(1, match.completedCount);

        // Started away, a drag that ends off the answer is no wrong answer either.
        shadowOf(match.soundPool).clearPlayed();
        drag(away.x, away.y, answer.x, offY);
        assertFalse(shadowOf(match.soundPool).wasResourcePlayed(R.raw.wrong));
    }

    @Test
    public void aDotsViewMadeForTheActivitySparklesOnAMatch() {
        // The activity is passed as both arguments. The count checked below is the activity's own,
        // so this view's match reaches it without the view being laid out.
        ConnectDotsView_new dots = new ConnectDotsView_new(match, match);
        dots.setPoints(Match_AlphabetActivity.sourcePoints);
        Point from = Match_AlphabetActivity.sourcePoints.get(0);
        Point to = Match_AlphabetActivity.answerPointMap.get("0");
        long now = SystemClock.uptimeMillis();
        dots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        dots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to.x, to.y, 0));
        assertEquals(R.raw.random_effect_sparkle, shadowOf(dots.player).getSourceResId());
        assertEquals(1, match.completedCount);
    }
}

/*
 * Runs a letter-matching round game: each round shows three letter images in the top row and the
 * same three letters as lowercase images in a shuffled bottom row, and a ConnectDotsView_new
 * handles the line drawn between them. onCreate lists the asset folders, sets up ads, sounds, the
 * static image views and point collections, calls setupRound once, and then registers one-shot
 * layout listeners that record each image's centre. setupRound picks the letters and slot orders
 * and fills answerPointMap, which links each top slot number to the centre of the bottom image
 * showing the same letter. onTouch tells the view which top slot was touched, and checkAnswer
 * reacts to the view's static pathCompleted flag. The tenth call to setupRound ends the game
 * through endGame.
 */
package com.daltevia.abcforkidstracingphonics.match_alphabets;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.gameovers.GameOver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Acts as the touch listener for the three top images only; onTouch ignores any other view id.
 */
public class Match_AlphabetActivity extends Activity implements View.OnTouchListener {
	StringBuilder inputBuffer = new StringBuilder();
	/**
	 * For each bottom slot i, holds the top slot number (0 to 2) that shows the same letter;
	 * setupRound rebuilds it each round.
	 */
	ArrayList<Integer> answerOrder = new ArrayList<Integer>();
	public static HashMap<Integer, Point> pointMap;
	/**
	 * Keys are top slot numbers as strings "0" to "2", and values are centres of the bottom image
	 * with the matching letter; being static, the entries outlive this activity instance.
	 */
	public static HashMap<String, Point> answerPointMap;
	ConnectDotsView_new connectDotsView;
	/**
	 * The three letter indices of the current round, in the order drawn; topPanel and bottomPanel
	 * entries index into this list.
	 */
	ArrayList<Integer> selectedIndices;
	public static ImageView topImage1, topImage2, topImage3, bottomImage1,
			bottomImage2, bottomImage3;
	String[] tracingImageNames;
	String[] lowercaseImageNames;
	boolean initialized;
	SoundPool soundPool;
	int wrongSoundId;
	int greatJobSoundId;
	Random random;
	/**
	 * Every letter index drawn so far; it is not cleared between rounds, which keeps letters from
	 * repeating.
	 */
	ArrayList<Integer> usedIndices = new ArrayList<Integer>();
	/**
	 * sourcePoints collects top image centres and targetPoints bottom image centres, each in the
	 * order its layout listeners fire.
	 */
	public static List<Point> sourcePoints;
	public static List<Point> targetPoints;
	Point firstCenter;
	Point secondCenter;
	Point thirdCenter;
	int roundCount = 0;
	int completedCount = 0;
	static boolean backPressed;
	Drawable currentDrawable;
	MediaPlayer mediaPlayer;
	Intent gameOverIntent;

	AdView adView;
	InterstitialAd interstitialAd;
	AdRequest adRequest;
	Point fourthCenter;
	Point fifthCenter;
	Point sixthCenter;

	public void setupRound() {

		answerOrder.clear();
		random = new Random();
		selectedIndices = new ArrayList<Integer>();
		selectedIndices.clear();
		// Incremented before the check, so the tenth call ends the game instead of building a
		// round, leaving rounds 1 to 9 playable.
		roundCount++;
		Log.d("screen counter....", "" + roundCount);

		if (roundCount == 10) {
			Log.d("game end", "" + roundCount);
			endGame();

		} else {

			// Picks three distinct letter indices, skipping any already in usedIndices so letters
			// do not repeat across rounds. Once 26 indices have been used, a repeated draw is
			// replaced by a second draw that differs from the first and from this round's letters.
			while (selectedIndices.size() < 3) {
				int letterIndex = random.nextInt(tracingImageNames.length);
				if (usedIndices.contains(letterIndex)) {
					// With 26 letters and rounds 1 to 9 built, that is 27 draws, so the last
					// letter of round nine can only come from this branch.
					if (usedIndices.size() == 26) {
						int otherIndex = random.nextInt(tracingImageNames.length);
						if (letterIndex != otherIndex && !selectedIndices.contains(otherIndex)) {
							selectedIndices.add(Integer.valueOf(otherIndex));
							usedIndices.add(Integer.valueOf(otherIndex));
						}
					}

					continue;
				}
				if (!selectedIndices.contains(letterIndex)) {
					selectedIndices.add(Integer.valueOf(letterIndex));
					usedIndices.add(Integer.valueOf(letterIndex));
					Log.d("image pos", selectedIndices.toString() + "\t"
							+ usedIndices.size());
				}
			}

			ArrayList<Integer> topPanel = new ArrayList<Integer>();
			topPanel.clear();

			ArrayList<Integer> bottomPanel = new ArrayList<Integer>();
			bottomPanel.clear();

			// Draws until topPanel holds 0, 1 and 2 in random order; bottomPanel below is shuffled
			// the same way, independently.
			while (topPanel.size() < 3) {
				int indexTopPanel = random.nextInt(3);
				if (!topPanel.contains(indexTopPanel)) {
					topPanel.add(indexTopPanel);
				}
			}

			while (bottomPanel.size() < 3) {
				int indexBottomPanel = random.nextInt(3);
				if (!bottomPanel.contains(indexBottomPanel)) {
					bottomPanel.add(indexBottomPanel);

				}

			}

			// For each i exactly one j matches, so answerOrder gets three entries, each taken from
			// bottomPanel.get(i). Example: topPanel [2,0,1] and bottomPanel [0,1,2] give
			// answerOrder [1,2,0], because bottom slot 0 shows selectedIndices[0], which is in top
			// slot 1.
			for (int i = 0; i < topPanel.size(); i++) {
				for (int j = 0; j < bottomPanel.size(); j++) {
					if (topPanel.get(i).equals(bottomPanel.get(j))) {
						Log.i("check ans que",
								topPanel.toString()
										+ "\t"
										+ topPanel.indexOf(bottomPanel.get(i))
										+ "\t" + bottomPanel.toString());
						answerOrder.add(Integer.valueOf(topPanel
								.indexOf(bottomPanel.get(i))));

						Log.d("temp array", answerOrder.toString());
					}
				}

			}

			try {

				// topPanel has no duplicates, so each tag equals its own slot position (0, 1 or
				// 2); onTouch hands these tags to the view.
				topImage1.setTag(Integer.valueOf(topPanel.indexOf(topPanel
						.get(0))));
				// Top image k shows the tracing file for selectedIndices[topPanel[k]], and bottom
				// image k the lowercase file for selectedIndices[bottomPanel[k]]; the letters
				// match only if both folders list their files in the same order.
				currentDrawable = Drawable
						.createFromStream(
								getAssets()
										.open("ABCForkidsPhonicTracing/Alphabet_Tracing/"
												+ tracingImageNames[selectedIndices
														.get(topPanel.get(0))]),
								null);
				topImage1.setImageDrawable(currentDrawable);

				topImage2.setTag(Integer.valueOf(topPanel.indexOf(topPanel
						.get(1))));
				currentDrawable = Drawable
						.createFromStream(
								getAssets()
										.open("ABCForkidsPhonicTracing/Alphabet_Tracing/"
												+ tracingImageNames[selectedIndices
														.get(topPanel.get(1))]),
								null);
				topImage2.setImageDrawable(currentDrawable);

				topImage3.setTag(Integer.valueOf(topPanel.indexOf(topPanel
						.get(2))));
				currentDrawable = Drawable
						.createFromStream(
								getAssets()
										.open("ABCForkidsPhonicTracing/Alphabet_Tracing/"
												+ tracingImageNames[selectedIndices
														.get(topPanel.get(2))]),
								null);
				topImage3.setImageDrawable(currentDrawable);

				currentDrawable = Drawable
						.createFromStream(
								getAssets()
										.open("ABCForkidsPhonicTracing/Alphabet_Lowercase/"
												+ lowercaseImageNames[selectedIndices
														.get(bottomPanel.get(0))]),
								null);
				bottomImage1.setImageDrawable(currentDrawable);

				currentDrawable = Drawable
						.createFromStream(
								getAssets()
										.open("ABCForkidsPhonicTracing/Alphabet_Lowercase/"
												+ lowercaseImageNames[selectedIndices
														.get(bottomPanel.get(1))]),
								null);
				bottomImage2.setImageDrawable(currentDrawable);

				currentDrawable = Drawable
						.createFromStream(
								getAssets()
										.open("ABCForkidsPhonicTracing/Alphabet_Lowercase/"
												+ lowercaseImageNames[selectedIndices
														.get(bottomPanel.get(2))]),
								null);

				// On the first call targetPoints is still empty because layout has not run, and
				// the bottom listeners in onCreate fill the map instead. In later rounds,
				// targetPoints[i] is the centre of bottom slot i and is keyed by answerOrder[i];
				// with answerOrder [1,2,0], key "1" gets bottom slot 0's centre.
				if (!targetPoints.isEmpty()) {
					for (int i = 0; i < targetPoints.size(); i++) {
						answerPointMap.put(
								String.valueOf(answerOrder.get(i)),
								targetPoints.get(i));
						Log.e("p4", answerPointMap.get(
								String.valueOf(answerOrder.get(i))) + "\n"
								+ String.valueOf(answerOrder.get(i)));
					}
				}

				bottomImage3.setImageDrawable(currentDrawable);

				Iterator<String> keySetIterator = answerPointMap.keySet()
						.iterator();
				while (keySetIterator.hasNext()) {
					String key = keySetIterator.next();
					Log.d("new point map 2 ", key + "\t"
							+ answerPointMap.get(key));

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void loadImageNames() {

		AssetManager assets = getAssets();

		try {

			// The trailing slash is dropped because list takes a folder path, while setupRound
			// appends the file names to the slash-ended form.
			tracingImageNames = assets
					.list("ABCForkidsPhonicTracing/Alphabet_Tracing/".substring(0,
							"ABCForkidsPhonicTracing/Alphabet_Tracing/".length() - 1));
			lowercaseImageNames = assets
					.list("ABCForkidsPhonicTracing/Alphabet_Lowercase/".substring(
							0,
							"ABCForkidsPhonicTracing/Alphabet_Lowercase/".length() - 1));
			for (int i = 0; i < tracingImageNames.length; i++) {
				Log.i("Image-name", tracingImageNames[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true for both a completed and a wrong path, and false only when something inside
	 * throws.
	 */
	public boolean checkAnswer() {

		boolean handled = false;
		Log.i("Call", "true" + "\t" + ConnectDotsView_new.pathCompleted);
		try {

			if (ConnectDotsView_new.pathCompleted) {
				completedCount++;
				Log.i("Conter", completedCount + "\t" + roundCount + "--"
						+ tracingImageNames.length);
				handled = true;

				// After a completed match in round nine, the interstitial shows only if one has
				// already loaded, so play never waits for a network fetch.
				if ((roundCount == 9) && interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				if (roundCount == 10) {
					endGame();
				}
			} else {
				// The wrong sound plays at once, while undo runs 500 ms later, leaving the drawn
				// line on screen until then.
				soundPool.play(wrongSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						connectDotsView.undo();
					}
				}, 500);
				handled = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			handled = false;
		}

		return handled;
	}

	/**
	 * Posts the switch to GameOver 500 ms later on a main-thread Handler; finish then closes this
	 * screen, so going back from GameOver does not return to it.
	 */
	public void endGame() {

		Log.e("game over", "yes");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent gameOverIntent = new Intent(getApplicationContext(),
						GameOver.class);
				gameOverIntent.putExtra("Name", "Alphabet");
				startActivity(gameOverIntent);
				finish();
			}
		}, 500);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_alphabets);
		// Must run before setupRound, which indexes tracingImageNames and lowercaseImageNames.
		loadImageNames();

		adView = (AdView) findViewById(R.id.adView);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		// tagForChildDirectedTreatment(true) marks the banner request as child-directed, as with
		// both interstitial requests below.
		adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
		// Each time the interstitial closes, a new one is requested, so a later show has an ad
		// ready.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
			}
		});

		topImage1 = (ImageView) findViewById(R.id.img1);
		topImage2 = (ImageView) findViewById(R.id.img2);
		topImage3 = (ImageView) findViewById(R.id.img3);
		bottomImage1 = (ImageView) findViewById(R.id.img4);
		bottomImage2 = (ImageView) findViewById(R.id.img5);
		bottomImage3 = (ImageView) findViewById(R.id.img6);

		topImage1.setOnTouchListener(this);
		topImage2.setOnTouchListener(this);
		topImage3.setOnTouchListener(this);

		// One Animation instance drives all six image views.
		Animation animfadein = AnimationUtils.loadAnimation(
				Match_AlphabetActivity.this, R.anim.animfadein); // fade in
		topImage1.startAnimation(animfadein);

		topImage2.startAnimation(animfadein);

		topImage3.startAnimation(animfadein);

		bottomImage1.startAnimation(animfadein);

		bottomImage2.startAnimation(animfadein);

		bottomImage3.startAnimation(animfadein);

		// These collections must exist before setupRound, which reads targetPoints.isEmpty() and
		// writes answerPointMap.
		pointMap = new HashMap<Integer, Point>();
		answerPointMap = new HashMap<String, Point>();
		sourcePoints = new ArrayList<Point>();
		targetPoints = new ArrayList<Point>();
		answerOrder = new ArrayList<Integer>();

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.r1);
		try {
			currentDrawable = Drawable.createFromStream(getAssets().open(
					"ABCForkidsPhonicTracing/Icon/alphabet_background1.png"), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the background failed to open, currentDrawable is still null here and the layout gets
		// no background.
		layout.setBackgroundDrawable(currentDrawable);

		// A maximum of one stream means only one sound plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
		greatJobSoundId = soundPool.load(this, R.raw.greatjob, 1);
		pointMap.clear();

		gameOverIntent = new Intent(getApplicationContext(), GameOver.class);
		// Runs before the layout listeners below are registered, so answerOrder already has three
		// entries when those listeners call answerOrder.get.
		setupRound();
		initialized = true;

		Log.d("temp", answerOrder.toString());
		Log.d("point1", sourcePoints.toString());
		Log.d("point2", targetPoints.toString());
		Log.d("point map1", pointMap.toString());
		Log.d("point map2", answerPointMap.toString());

		// Centre is position plus half the size, relative to the parent: x=100 and w=80 give
		// cx=140. Each listener removes itself after its first call, so each centre is added once.
		topImage1.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int h = topImage1.getHeight();
						int w = topImage1.getWidth();
						int x = (int) topImage1.getX();
						int cx = x + w / 2;
						int y = (int) topImage1.getY();
						int cy = y + h / 2;

						Log.e("img1", "\t" + cx + "\t " + cy);
						firstCenter = new Point(cx, cy);
						sourcePoints.add(firstCenter);

						topImage1.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);

						Log.d("temp", answerOrder.toString());
					}
				});

		topImage2.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int h = topImage2.getHeight();
						int w = topImage2.getWidth();
						int x = (int) topImage2.getX();
						int cx = x + w / 2;
						int y = (int) topImage2.getY();
						int cy = y + h / 2;
						Log.e("img3", cx + "\t " + cy);
						secondCenter = new Point(cx, cy);
						sourcePoints.add(secondCenter);
						topImage2.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});

		topImage3.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int h = topImage3.getHeight();
						int w = topImage3.getWidth();
						int x = (int) topImage3.getX();
						int cx = x + w / 2;
						int y = (int) topImage3.getY();
						int cy = y + h / 2;
						Log.e("img3", cx + "\t " + cy);
						thirdCenter = new Point(cx, cy);
						sourcePoints.add(thirdCenter);
						topImage3.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});

		bottomImage1.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int h = bottomImage1.getHeight();
						int w = bottomImage1.getWidth();
						int x = (int) bottomImage1.getX();
						int cx = x + w / 2;
						int y = (int) bottomImage1.getY();
						int cy = y + h / 2;
						Log.e("img2", cx + "\t " + cy);
						fourthCenter = new Point(cx, cy);
						targetPoints.add(fourthCenter);
						// Fills the first round's answer map, since setupRound found targetPoints
						// empty; later rounds reuse the three centres stored in targetPoints.
						answerPointMap.put(String.valueOf(answerOrder.get(0)),
								fourthCenter);
						bottomImage1.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);

					}
				});
		bottomImage2.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int h = bottomImage2.getHeight();
						int w = bottomImage2.getWidth();
						int x = (int) bottomImage2.getX();
						int cx = x + w / 2;
						int y = (int) bottomImage2.getY();
						int cy = y + h / 2;
						Log.e("img4", cx + "\t " + cy);
						fifthCenter = new Point(cx, cy);
						targetPoints.add(fifthCenter);
						answerPointMap.put(String.valueOf(answerOrder.get(1)),
								fifthCenter);
						bottomImage2.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});
		bottomImage3.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int h = bottomImage3.getHeight();
						int w = bottomImage3.getWidth();
						int x = (int) bottomImage3.getX();
						int cx = x + w / 2;
						int y = (int) bottomImage3.getY();
						int cy = y + h / 2;
						Log.e("img6", cx + "\t " + cy);
						sixthCenter = new Point(cx, cy);
						targetPoints.add(sixthCenter);
						answerPointMap.put(String.valueOf(answerOrder.get(2)),
								sixthCenter);
						bottomImage3.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});

		// The view gets this activity and sourcePoints before any layout has run, so at this call
		// the list holds no points; the top listeners add to it afterwards.
		connectDotsView = (ConnectDotsView_new) findViewById(R.id.connect_dots);
		connectDotsView.activity = this;
		connectDotsView.setPoints(sourcePoints);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the view's player and the SoundPool; neither can be played after this.
		connectDotsView.player.release();
		soundPool.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without adding any items.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Removes one trailing newline, and only when the buffer holds more than one
			// character.
			if (inputBuffer.toString().length() > 1) {
				String lettersString = inputBuffer.toString();
				if (lettersString.charAt(lettersString.length() - 1) == '\n') {
					inputBuffer.deleteCharAt(inputBuffer.toString()
							.lastIndexOf("\n"));
				}
			}
			Log.i("media", String.valueOf(mediaPlayer));

			// The player is stopped and released only if it was ever created.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			// The static flag records that the screen was left with the back key before finish
			// runs.
			backPressed = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.img1:
			Log.e("img1 index", "" + topImage1.getTag());
			// The cast needs an Integer tag, which setupRound sets to the slot number (0 to 2)
			// before any touch can arrive.
			connectDotsView.setImageIndex((Integer) topImage1.getTag());
			break;

		case R.id.img2:
			Log.e("img2 index", "" + topImage2.getTag());
			connectDotsView.setImageIndex((Integer) topImage2.getTag());
			break;

		case R.id.img3:
			Log.e("img3 index", "" + topImage3.getTag());
			connectDotsView.setImageIndex((Integer) topImage3.getTag());

			break;

		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so it goes on to the view's own handling
		// and then to its parents.
		return false;
	}

}

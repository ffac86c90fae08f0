/*
 * Runs a picture-matching quiz: loadImageNames lists the image files in an asset folder into
 * values, and each call to create picks an index not yet asked as the question. After a 1.5 s
 * delay, create shows that file's display name from alphaNames and plays the raw sound with the
 * same base name. Right away it fills the five option images with the question plus four other
 * distinct indices in shuffled order. A tap runs check, which compares the tapped image's tag with
 * the name view's tag. A match counts, may show an interstitial, and either starts the next round
 * or opens the game-over screen once every file has been asked. previousChoices carries the asked
 * indices across rounds, so onCreate must load values and create that list before its first call
 * to create.
 */
package com.daltevia.abcforkidstracingphonics.alphabet_learn;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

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
import java.util.Random;

public class FindAlphabetsPhotos extends Activity implements View.OnClickListener
{

	/**
	 * Created in onCreate with room for a single stream, and plays the right, wrong and cheer
	 * samples.
	 */
	SoundPool soundPool;

	// Defining Images

	ImageView optionImage1, optionImage2, optionImage3, optionImage4,optionImage5;
	ImageView qImage;
	ImageView tappedImage;
	ImageView homeButton;

	// Defining Text Views
	TextView textName;

	// Defining Layouts
	TableRow tableRowUpper;

	// Defining Sounds
	int rightId;
	/**
	 * Sample ids returned by soundPool.load in onCreate, passed back to soundPool.play.
	 */
	int wrongId;
	int yayId;
	MediaPlayer mp;

	// Defining Animations
	Animation enterTop;
	Animation enterBottom;
	Animation wrongAnswer;
	Animation fadeIn;
	LayoutAnimationController controller;

	Intent gameOverIntent;

	/**
	 * Asset file names from loadImageNames; an index into this array is the "choice" stored in
	 * idsChoices and previousChoices and set as an option image's view id.
	 */
	String[] values;

	/**
	 * Indices shown this round: entry 0 is the question, the next four are other files, five in
	 * all.
	 */
	ArrayList<Integer> idsChoices;

	/**
	 * Indices already used as questions. It grows by one per create call, and check stops calling
	 * create once rightCount equals values.length, so create's retry loop always has an unused
	 * index left.
	 */
	ArrayList<Integer> previousChoices;

	/**
	 * Read by the delayed runnable in create when it runs, not when it is posted.
	 */
	int choice;

	Random rand;

	int rightCount = 0;

	StringBuilder sb = new StringBuilder();

	// drawable
	Drawable d;
	Runnable r = null;

	// gms

	AdView adView;
	AdRequest adRequest;

	InterstitialAd interstitial;

	/**
	 * Set false in onCreate and true when leaving by the home button or back key; the delayed
	 * question runnable checks it before starting a sound.
	 */
	static boolean exiting;

	// ALL DISPLAY NAMES OF A ALPHABETS

	HashMap<String, String> alphaNames = new HashMap<String, String>();

	/**
	 * Fills values with the folder's file names and logs each one; on IOException values is left
	 * as it was, null on the first call.
	 */
	public void loadImageNames()
	{

		AssetManager manager = getAssets();

		try
		{

			String folderName = "ABCForkidsPhonicTracing/Alphabet_With_Object/";

			// Drops the trailing slash before listing, so ".../Alphabet_With_Object/" becomes
			// ".../Alphabet_With_Object".
			folderName = folderName.substring(0, folderName.length() - 1);

			values = manager.list(folderName);

			for (int i = 0; i < values.length; i++)
			{

				Log.i("Image-name", values[i]);
			}
		}
		catch (IOException e)
		{

			e.printStackTrace();
		}

	}

	/**
	 * Starts one round: picks the question index, schedules its name and sound, then picks four
	 * other distinct indices and loads all five images into the option views in random slots.
	 */
	private void create()
	{
		rand = new Random();

		idsChoices = new ArrayList<Integer>();
		idsChoices.clear();

		boolean flag = true;
		Log.i("create", "1");
		while (flag)
		{

			// Retries until it draws an index that is not in previousChoices.
			choice = rand.nextInt(values.length);
			Log.i("create", "2");
			if (previousChoices.contains(choice))
			{
				Log.i("create", "3");

				continue;
			}

			Log.i("create", "4");

			flag = false;

			previousChoices.add(choice);

			idsChoices.add(choice);

		}
		Log.i("create", "5" + choice);
		// Show the chosen alphabet as the question after a short delay
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{

				Log.i("create", "6");

				// The question image is tagged with the file count, an Integer, so it can never
				// equal a file-name String tag.
				Integer id = values.length;
				String name = values[choice];

				// Cuts the last four characters, so a name such as "alphabet_a.png" gives
				// "alphabet_a", the key for alphaNames and the raw sound name.
				String soundName = name.substring(0, name.length() - 4);

				// A base name with no entry in alphaNames gives null, shown as empty text.
				String actualName = alphaNames.get(name.substring(0, name.length() - 4));

				textName = (TextView) findViewById(R.id.first);

				textName.setBackgroundResource(R.drawable.view_default);

				textName.setText(actualName);

				// The tag is the full file name, the same value each option image gets as its tag,
				// which check compares with equals.
				textName.setTag(name);

				textName.setTypeface(null, Typeface.BOLD);
				textName.setTextSize(30);
				textName.getLayoutParams().width = 700;
				textName.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

				Typeface myfont = Typeface.createFromAsset(getAssets(),"BalooPaaji-Regular.ttf");
				textName.setTypeface(myfont);
				textName.setTextColor(getResources().getColor(R.color.color_pink));

				// getIdentifier returns 0 when no raw resource has this name.
				int questionSoundId = getResources().getIdentifier(soundName, "raw", getPackageName());

				if (!exiting)
				{
					mp.release();
					mp = MediaPlayer.create(getApplicationContext(), questionSoundId);

					mp.start();
				}

				qImage = (ImageView) findViewById(R.id.second);

				qImage.setTag(id);
				qImage.setImageResource(R.drawable.questionsmall);
				qImage.getLayoutParams().width = 500;
				qImage.getLayoutParams().height = 300;

				// Sets the enter-from-top animation on the row; it runs when the row next lays out
				// its children.
				tableRowUpper.setLayoutAnimation(controller);
				Log.i("create", "7");

			}
		}, 1500);

		Log.i("create", "8");

		// Adds distinct indices other than the question until five are held; this assumes values
		// has at least five names.
		while (idsChoices.size() < 5)
		{

			int otherChoice = rand.nextInt(values.length);

			if (otherChoice != choice)
			{

				if (idsChoices.contains(otherChoice))
				{
					continue;
				}

				idsChoices.add(otherChoice);
			}
		}
		Log.i("create", "9");
		ArrayList<Integer> slotOrder = new ArrayList<Integer>();
		slotOrder.clear();

		// Builds a random order of 0 to 4 by rejecting repeats. Slot i shows
		// idsChoices.get(slotOrder.get(i)), so the question lands where slotOrder holds 0: for
		// example [3,0,4,1,2] puts it in optionImage2.
		while (slotOrder.size() < 5)
		{

			int randomNum = rand.nextInt(5);
			if (slotOrder.contains(randomNum))
			{
				continue;
			}
			slotOrder.add(randomNum);
		}

		try
		{
			// The view id holds the values index so check can reopen the file by getId(); the tag
			// holds the file name used for matching.
			optionImage1.setId(idsChoices.get(slotOrder.get(0)));
			optionImage1.setTag(values[idsChoices.get(slotOrder.get(0))]);
			// Removes any background left from an earlier round.
			optionImage1.setBackgroundResource(0);
			d = Drawable.createFromStream(
					getAssets().open("ABCForkidsPhonicTracing/Alphabet_With_Object/" + values[idsChoices.get(slotOrder.get(0))]), null);

		
			optionImage1.setImageDrawable(d);

		
			optionImage2.setId(idsChoices.get(slotOrder.get(1)));
			optionImage2.setTag(values[idsChoices.get(slotOrder.get(1))]);
			optionImage2.setBackgroundResource(0);
			d = Drawable.createFromStream(
					getAssets().open("ABCForkidsPhonicTracing/Alphabet_With_Object/" + values[idsChoices.get(slotOrder.get(1))]), null);
			
			optionImage2.setImageDrawable(d);
		

		
			optionImage3.setId(idsChoices.get(slotOrder.get(2)));
			optionImage3.setTag(values[idsChoices.get(slotOrder.get(2))]);
			optionImage3.setBackgroundResource(0);
			d = Drawable.createFromStream(
					getAssets().open("ABCForkidsPhonicTracing/Alphabet_With_Object/" + values[idsChoices.get(slotOrder.get(2))]), null);
			
			optionImage3.setImageDrawable(d);
				

		
			optionImage4.setId(idsChoices.get(slotOrder.get(3)));
			optionImage4.setTag(values[idsChoices.get(slotOrder.get(3))]);
			optionImage4.setBackgroundResource(0);
			d = Drawable.createFromStream(
					getAssets().open("ABCForkidsPhonicTracing/Alphabet_With_Object/" + values[idsChoices.get(slotOrder.get(3))]), null);
			
			optionImage4.setImageDrawable(d);
			

		
			optionImage5.setId(idsChoices.get(slotOrder.get(4)));
			optionImage5.setTag(values[idsChoices.get(slotOrder.get(4))]);
			optionImage5.setBackgroundResource(0);
			d = Drawable.createFromStream(
					getAssets().open("ABCForkidsPhonicTracing/Alphabet_With_Object/" + values[idsChoices.get(slotOrder.get(4))]), null);
		
			optionImage5.setImageDrawable(d);

			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Only the five option images register this listener, so the cast holds.
	 */
	@Override
	public void onClick(View v)
	{

		tappedImage = (ImageView) v;

		check();

	}

	/**
	 * Handles a tap on an option image. A match plays the right and cheer samples and moves the
	 * tapped image into the question slot, then counts the answer and either starts the next round
	 * or ends the game. A miss plays the wrong sample and animates both images.
	 */
	private void check()
	{
		try
		{

			// The name view's tag is null from a correct answer until the next name shows, so
			// every tap in that gap goes to the wrong branch.
			if (tappedImage.getTag().equals(textName.getTag()))
			{
				// Until the next name shows, no photo matches, not even this one shown again.
				textName.setTag(null);
				soundPool.play(rightId, 1, 1, 0, 0, 1);
				soundPool.play(yayId, 1, 1, 0, 0, 1);
				Log.d("tag", "" + tappedImage.getTag().toString());
				// getId() holds the values index set in create, so the tapped file is reopened for
				// the question slot.
				d = Drawable.createFromStream(
						getAssets().open("ABCForkidsPhonicTracing/Alphabet_With_Object/" + values[tappedImage.getId()]), null);

				qImage.setImageDrawable(d);
				qImage.getLayoutParams().width = 500;
				qImage.getLayoutParams().height = 400;

				tappedImage.setBackgroundResource(0);

				rightCount++;

				Log.i("Conter...", rightCount + "--" + values.length);

				// An interstitial is tried after the 6th, 15th and 24th correct answers; if none
				// has loaded, that chance is skipped.
				if (rightCount == 6 || rightCount == 15 || rightCount == 24)
				{

					if (interstitial.isLoaded())
					{

						interstitial.show();
					}
				}

				// Each file is asked once, so the count reaching the number of files means the
				// quiz is over.
				if (rightCount == values.length)
				{
					openGameOver();
				}
				else
				{
					create();
				}

			}
			else
			{

				soundPool.play(wrongId, 1, 1, 0, 0, 1);
				qImage.startAnimation(fadeIn);

				tappedImage.startAnimation(wrongAnswer);

			}
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	
	
	/**
	 * Waits one second, then opens GameOver with the extra "Name" set to "Alphabet" and closes
	 * this screen.
	 */
	public void openGameOver()
	{

		
		   new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run()
			{
				Intent intent = new Intent(getApplicationContext(), GameOver.class);
				
				intent.putExtra("Name", "Alphabet");
				startActivity(intent);

				FindAlphabetsPhotos.this.finish();
			}
		}, 1000);
		
	}

	/**
	 * Sets up the screen, then starts the first round. values, previousChoices, the name and
	 * question views, the option images and the sound samples are all set before create runs,
	 * since create and check use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.find_alphabet_photos);

		exiting = false;

		// All Alphabets name

		alphaNames.put("alphabet_a", "A For Apple");
		alphaNames.put("alphabet_b", "B For Ball");
		alphaNames.put("alphabet_c", "C For Car");
		alphaNames.put("alphabet_d", "D For Dog");
		alphaNames.put("alphabet_e", "E For Elephant");
		alphaNames.put("alphabet_f", "F For Fox");
		alphaNames.put("alphabet_g", "G For Goat");
		alphaNames.put("alphabet_h", "H For Hat");
		alphaNames.put("alphabet_i", "I For Igloo");
		alphaNames.put("alphabet_j", "J For Joker");
		alphaNames.put("alphabet_k", "K For Kangaroo");
		alphaNames.put("alphabet_l", "L For Lion");
		alphaNames.put("alphabet_m", "M For Mouse");
		alphaNames.put("alphabet_n", "N For Nest");
		alphaNames.put("alphabet_o", "O For Owl");
		alphaNames.put("alphabet_p", "P For Pig");
		alphaNames.put("alphabet_q", "Q For Queen");
		alphaNames.put("alphabet_r", "R For Rabbit");
		alphaNames.put("alphabet_s", "S For Sun");
		alphaNames.put("alphabet_t", "T For Train");
		alphaNames.put("alphabet_u", "U For Umbrella");
		alphaNames.put("alphabet_v", "V For Violin");
		alphaNames.put("alphabet_w", "W For Whale");
		alphaNames.put("alphabet_x", "X For Xylo");
		alphaNames.put("alphabet_y", "Y For Yak");
		alphaNames.put("alphabet_z", "Z For Zebra");
		
		

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.n_r1);

		try
		{
			d = Drawable.createFromStream(
					getAssets().open("ABCForkidsPhonicTracing/Icon/alphabet_background1.png"), null);

		}
		catch (IOException e)
		{

			e.printStackTrace();
		}
		layout.setBackgroundDrawable(d);

		loadImageNames();

		// GMS 
		adView = (AdView) findViewById(R.id.adView);
		

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();

		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		interstitial.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());

		interstitial.setAdListener(new AdListener()
		{

			@Override
			public void onAdClosed()
			{

				interstitial.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
			}

		});
		// END gms

		previousChoices = new ArrayList<Integer>();
		previousChoices.clear();

		mp = new MediaPlayer();

		tableRowUpper = (TableRow) findViewById(R.id.trTableRowUpper);
		// Looked up now, so a tap before the first name shows is answered as wrong.
		textName = (TextView) findViewById(R.id.first);
		qImage = (ImageView) findViewById(R.id.second);

		enterTop = AnimationUtils.loadAnimation(this, R.anim.animtranslate);
		controller = new LayoutAnimationController(
				enterTop);

		enterBottom = AnimationUtils.loadAnimation(this, R.anim.animbumprotate);
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.animfadein);
		Animation downTop = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
		Animation topDown = AnimationUtils.loadAnimation(this,
				R.anim.abc_slide_in_bottom);

		wrongAnswer = AnimationUtils.loadAnimation(this, R.anim.animbumprotate);

		homeButton = (ImageView) findViewById(R.id.home);
		homeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (mp.isPlaying())
				{
					mp.stop();
					mp.release();
				}
				// Keeps a pending question sound from starting after leaving
				exiting = true;

				finish();
			}
		});

		optionImage1 = (ImageView) findViewById(R.id.ivImage1);
		optionImage1.startAnimation(downTop);
		optionImage1.setOnClickListener(this);

		optionImage2 = (ImageView) findViewById(R.id.ivImage2);
		optionImage2.startAnimation(topDown);
		optionImage2.setOnClickListener(this);

		optionImage3 = (ImageView) findViewById(R.id.ivImage3);
		optionImage3.startAnimation(downTop);
		optionImage3.setOnClickListener(this);

		optionImage4 = (ImageView) findViewById(R.id.ivImage4);
		optionImage4.startAnimation(topDown);
		optionImage4.setOnClickListener(this);

		optionImage5 = (ImageView) findViewById(R.id.ivImage5);
		optionImage5.startAnimation(downTop);
		optionImage5.setOnClickListener(this);

		// One stream on the music audio stream; samples are loaded just below.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		wrongId = soundPool.load(this, R.raw.wrong, 1);
		rightId = soundPool.load(this, R.raw.right, 1);
		yayId = soundPool.load(this, R.raw.yay_snd, 1);

		gameOverIntent = new Intent(getApplicationContext(), GameOver.class);

		create();
	}

	/**
	 * The back key marks the screen as exiting and finishes it, then still passes the event to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			Log.i("media", mp + "");

			if (mp.isPlaying())
			{
				mp.stop();
				mp.release();
			}
			exiting = true;

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Releases the audio resources when the screen is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		mp.release();
		soundPool.release();
	}
}

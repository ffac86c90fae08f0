/*
 * Shows the alphabet one letter per page in a ViewPager and plays each letter's sound.
 * loadAlphabetFiles lists an asset folder into names; a page position is used directly as an index
 * into names, and that file's base name picks the raw sound. Turning a page plays the sound
 * through pagePlayer, bumps the pager and hides the prev or next button at pages 0 and 25. The
 * buttons go home, replay the sound through a separate tapPlayer, or step the pager. The next
 * button sometimes shows an interstitial instead, and that ad's close handler then does the step.
 */
package com.daltevia.abcforkidstracingphonics.alphabet_learn;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.daltevia.abcforkidstracingphonics.adapters.ImagePagerAdapter;
import com.daltevia.abcforkidstracingphonics.animation_file.DropAnimationView_learAlpha;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LearnAlphabets extends Activity implements View.OnClickListener
{

	ViewPager viewPager;
	ImageView prevButton;
	ImageView nextButton;
	ImageView soundButton;
	ImageView homeButton;
	MediaPlayer tapPlayer;
	/**
	 * Plays the sound for the current page; it is replaced on every page change and stopped in
	 * onPause.
	 */
	MediaPlayer pagePlayer;
	RelativeLayout mainLayout;
	Drawable drawable;
	String[] names;
	Animation bump;

	// GMS
	AdView adView;
	AdRequest adRequest;
	InterstitialAd interstitial;

	int duration = 1000;


	/**
	 * Fills names from the asset folder, dropping the trailing slash first; on IOException names
	 * is left null.
	 */
	public void loadAlphabetFiles()
	{

		AssetManager manager = getAssets();

		String folderName = "ABCForkidsPhonicTracing/Alphabet/";

		folderName = folderName.substring(0, folderName.length()-1);

		try
		{
			names = manager.list(folderName);
		}
		catch (IOException e) {

			e.printStackTrace();
		}

	}

	// Page change events

	public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
	{

		@Override
		public void onPageSelected(int position)
		{

			super.onPageSelected(position);

			// Strips a four-character extension, so a name such as "alphabet_b.png" looks up the
			// raw resource "alphabet_b".
			String name = names[position];

			String soundName = name.substring(0, name.length() - 4);

			int soundId = getResources().getIdentifier(soundName, "raw", getPackageName());

			// The previous page's player is stopped and released before a new one replaces it.
			if (pagePlayer.isPlaying())
			{
				pagePlayer.stop();
			}
			pagePlayer.release();

			pagePlayer = MediaPlayer.create(LearnAlphabets.this, soundId);
			pagePlayer.start();

			// The animation is reloaded on each page change before it runs on the pager.
			bump = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animbump);
			viewPager.startAnimation(bump);

			// Pages 0 and 25 are the ends, so this assumes exactly 26 pages.
			if (position == 0)
			{
				prevButton.setVisibility(View.GONE);
			}
			else
			{
				prevButton.setVisibility(View.VISIBLE);
			}

			if(position == 25)
			{
				nextButton.setVisibility(View.GONE);
			}
			else{
				nextButton.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Applies the same edge rule as onPageSelected to the current page; onClick runs it after
	 * every button.
	 */
	public void updateNavigationButtons()
	{

		int currentPage = viewPager.getCurrentItem();

		if (currentPage == 0)
		{
			prevButton.setVisibility(View.GONE);
		}
		else
		{

			prevButton.setVisibility(View.VISIBLE);
		}

		if (currentPage == 25)
		{

			nextButton.setVisibility(View.GONE);
		}
		else
		{
			nextButton.setVisibility(View.VISIBLE);
		}
	}




	DropAnimationView_learAlpha dropAnimationView;

	@Override
	public void onClick(View v)
	{

		// Each case keys on the view ids registered in onCreate.
		switch (v.getId())
		{

		case R.id.home:

			finish();

			break;

		case R.id.sound:

			String name = names[viewPager.getCurrentItem()];

			String soundName = name.substring(0, name.length() - 4);

			int soundId = getResources().getIdentifier(soundName, "raw", getPackageName());

			// The previous tap's player is released before a new one replaces it.
			if (tapPlayer != null)
				tapPlayer.release();
			tapPlayer = MediaPlayer.create(this, soundId);
			tapPlayer.start();

			break;

		case R.id.next:

			{

				Random random = new Random();
				// adPage is between 0 and 25. When it equals the current page, the interstitial
				// replaces this step, and the listener set in onCreate then moves one page on.
				int adPage = random.nextInt(26);

				// Sometimes shows the interstitial instead of moving on
				if (viewPager.getCurrentItem() == adPage)
				{

					// If no ad has loaded, the pager steps on at once so the tap is not lost.
					if (interstitial.isLoaded())
					{

						interstitial.show();
					}
					else
					{
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					}
				}
				else
				{

					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);

				}

				break;
			}

		// At page 0 the prev button is hidden, so the step never goes below the first page.
		case R.id.prev:

			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

			break;

		}
		updateNavigationButtons();
	}

	/**
	 * Decodes the background before inflating the layout, sets up ads and the falling-drawable
	 * view, then wires the pager. The page listener reacts only to page changes, so the first
	 * page's sound is started here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		try
		{
			InputStream background = getAssets().open("ABCForkidsPhonicTracing/Icon/alphabet_background1.png");
			drawable = Drawable.createFromStream(background, null);
			background.close();

		}
		catch (IOException e)
		{

			e.printStackTrace();
		}

		loadAlphabetFiles();
		setContentView(R.layout.learn_alphabets);
		mainLayout = (RelativeLayout) findViewById(R.id.main_learn_alphabet);
		mainLayout.setBackgroundDrawable(drawable);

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

				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				interstitial.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
			}

		});
		
		// END GMS



		dropAnimationView = (DropAnimationView_learAlpha) findViewById(R.id.drop_animation_view_apl);
		dropAnimationView.setDrawables(R.drawable.l1, R.drawable.l1, R.drawable.l3, R.drawable.l4, R.drawable.l1);
		dropAnimationView.start();

		homeButton = (ImageView) findViewById(R.id.home);
		soundButton = (ImageView) findViewById(R.id.sound);
		nextButton = (ImageView) findViewById(R.id.next);
		prevButton = (ImageView) findViewById(R.id.prev);

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		ImagePagerAdapter adapter = new ImagePagerAdapter(this);

		viewPager.setAdapter(adapter);

		homeButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);

		// Starts INVISIBLE on page 0; later visibility changes use GONE.
		prevButton.setVisibility(View.INVISIBLE);

		viewPager.setOnPageChangeListener(new PageChangeListener());

		pagePlayer = MediaPlayer.create(this, R.raw.alphabet_a);
		pagePlayer.start();

	}

	/**
	 * Stops only the page sound; the sound-button player is left alone.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		pagePlayer.stop();
	}

	/**
	 * tapPlayer stays null until the sound button is first tapped, hence the check.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		pagePlayer.release();
		if (tapPlayer != null)
			tapPlayer.release();
	}



}

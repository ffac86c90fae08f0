/*
 * Shows the alphabet activity menu: a train of five image buttons slides in over a background
 * loaded from assets, and each button opens its own activity once the slide has ended. A short
 * train sound plays on entry while a bound MusicService supplies background music. The service
 * reference arrives asynchronously through the connection, so every lifecycle hook checks it for
 * null before pausing, resuming or stopping the music.
 */
package com.daltevia.abcforkidstracingphonics.alphabet_learn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.match_alphabets.Match_AlphabetActivity;
import com.daltevia.abcforkidstracingphonics.service.MusicService;
import com.daltevia.abcforkidstracingphonics.tracealphabets.Tracegame;

import java.io.InputStream;

public class MainAlphabetsActivity extends Activity implements View.OnClickListener {
	LinearLayout trainLayout;
	int itemWidth, layoutHeight;
	ImageView learnButton, traceButton, nameButton, missingButton,matchButton;
	Drawable backgroundDrawable;
	MediaPlayer trainSoundPlayer;
	private MusicService musicService;
	private boolean musicBound = false;

	/**
	 * Receives the MusicService instance after binding completes; until then musicService stays
	 * null and the lifecycle hooks skip the music.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Bind to local service
			MusicService.ServiceBinder binder = (MusicService.ServiceBinder) service;
			musicService = binder.getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			musicService = null;
		}
	};

	/**
	 * Sets musicBound as soon as the bind is requested, not when the connection arrives, so
	 * unbindMusicService unbinds at most once per bind.
	 */
	void bindMusicService() {
		bindService(new Intent(this, MusicService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		musicBound = true;
	}

	void unbindMusicService() {
		if (musicBound) {
			unbindService(serviceConnection);
			musicBound = false;
		}
	}

	@Override
	public void onBackPressed() {
		if (musicService != null) {
			musicService.stop();
			musicService.onDestroy();
		}
		if (trainSoundPlayer != null)
			trainSoundPlayer.stop();
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.learnalphabets:
			this.startActivity(new Intent(getApplicationContext(),
					LearnAlphabets.class));

			break;
		case R.id.tracealphabets:
			this.startActivity(new Intent(getApplicationContext(),
					Tracegame.class));

			break;
		case R.id.nametoalphabets:
			this.startActivity(new Intent(getApplicationContext(),
					FindAlphabetsPhotos.class));

			break;
		case R.id.matchobject:  
			this.startActivity(new Intent(getApplicationContext(),
					Match_AlphabetActivity.class));

			break;

		case R.id.missingalphabets:
			this.startActivity(new Intent(getApplicationContext(),
					SequenceAlphabet.class));

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_alphabets);
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.relativelay1);

		// If the asset cannot be opened, the stack trace is printed and backgroundDrawable stays
		// null, so the layout gets no background.
		try {
			InputStream background = getAssets().open(
					"ABCForkidsPhonicTracing/Icon/alphabet_background1.png");
			backgroundDrawable = Drawable.createFromStream(background, null);
			background.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		layout.setBackgroundDrawable(backgroundDrawable);
		DisplayMetrics outMetrics = new DisplayMetrics();
		Display d = getWindowManager().getDefaultDisplay();
		d.getMetrics(outMetrics);
		// The screen size scales the train. For example, a 1080 x 1920 screen gives itemWidth
		// (1080 - 100) / 5 = 196 and layoutHeight (1920 + 200) / 2 = 1060.
		itemWidth = (outMetrics.widthPixels - 100) / 5;
		layoutHeight = (outMetrics.heightPixels + 200) / 2;

		trainLayout = (LinearLayout) findViewById(R.id.train_lay);
		trainLayout.getLayoutParams().height = layoutHeight;

		learnButton = (ImageView) findViewById(R.id.learnalphabets);
		traceButton = (ImageView) findViewById(R.id.tracealphabets);
		nameButton = (ImageView) findViewById(R.id.nametoalphabets);
		missingButton = (ImageView) findViewById(R.id.missingalphabets);
		matchButton = (ImageView) findViewById(R.id.matchobject);

		// Buttons only react once the slide-in animation has finished
		learnButton.setClickable(false);
		traceButton.setClickable(false);
		nameButton.setClickable(false);
		missingButton.setClickable(false);
		matchButton.setClickable(false);

		Animation animation1 = AnimationUtils.loadAnimation(this,
				R.anim.anim_slide_in_left);
		trainLayout.startAnimation(animation1);

		animation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				learnButton.setOnClickListener(MainAlphabetsActivity.this);
				traceButton.setOnClickListener(MainAlphabetsActivity.this);
				nameButton.setOnClickListener(MainAlphabetsActivity.this);
				missingButton.setOnClickListener(MainAlphabetsActivity.this);
				matchButton.setOnClickListener(MainAlphabetsActivity.this);

			}
		});
		trainSoundPlayer = MediaPlayer.create(this, R.raw.trains002);
		trainSoundPlayer.start();

		// The train sound is cut off 4 s after it starts, whatever its length, and its player is
		// released then, as it is not played again.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// This method will be executed once the timer is over
				trainSoundPlayer.stop();
				trainSoundPlayer.release();
				trainSoundPlayer = null;

			}
		}, 4000);

		// Starting the service before binding keeps the music service running on its own, not only
		// while this activity is bound to it.
		Intent music = new Intent();
		music.setClass(this, MusicService.class);
		startService(music);
		bindMusicService();

	}

	@Override
	protected void onDestroy() {
		// Unbinds first, but the reference saved by the connection stays set, so the music can
		// still be stopped and shut down through it.
		super.onDestroy();
		unbindMusicService();
		if (musicService != null) {
			musicService.stop();
			musicService.onDestroy();
		}
		if (trainSoundPlayer != null)
			trainSoundPlayer.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (musicService != null) {
			musicService.pause();
		}
		if (trainSoundPlayer != null)
			trainSoundPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (musicService != null) {
			musicService.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (musicService != null) {
			musicService.resume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (musicService != null) {
			musicService.pause();
		}
		if (trainSoundPlayer != null)
			trainSoundPlayer.stop();
	}

}

package com.daltevia.abcforkidstracingphonics.abcforkidsmain;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.alphabet_learn.MainAlphabetsActivity;

public class MainActivity extends Activity implements View.OnClickListener {
	ImageView alphabetsButton;
int buttonWidth,buttonHeight;
	MediaPlayer player;
	Thread timer;

	/**
	 * Back does nothing. The screen is left only through the timer or the alphabets button.
	 */
	@Override
	public void onBackPressed()
	{
		//Do nothing
	}

	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.alphabets:
			// Interrupting the timer thread keeps it from opening the menu a second time; it only
			// closes this screen.
			player.pause();
			timer.interrupt();
			intent = new Intent(this.getApplicationContext(),
					MainAlphabetsActivity.class);
			startActivity(intent);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final float scale =getResources().getDisplayMetrics().density;

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);



		/*Fit the image according to the devices dimension*/

		buttonWidth =(metrics.widthPixels -350)/2;
		// For 1280x800 pixels: width (1280-350)/2 = 465, height (800+950)/2 = 875. A screen
		// narrower than 350 pixels gives a negative width.
		buttonHeight=(metrics.heightPixels+950)/2;

		Log.i("TAG","density :" + metrics.density+"--"+scale+"--w--"+buttonWidth+"--h--"+buttonHeight);

		// The layout must be set before findViewById, or the lookup returns null.
		setContentView(R.layout.home_screen);

		player = MediaPlayer.create(this, R.raw.screen_song);
		player.start();

		alphabetsButton = (ImageView) findViewById(R.id.alphabets);
		alphabetsButton.getLayoutParams().width=buttonWidth;
		alphabetsButton.getLayoutParams().height=buttonHeight;

		// Waits about 1.5 s in 15 steps of 100 ms, then stops the song and opens
		// MainAlphabetsActivity.
		timer = new Thread() {
			public void run() {
				try {
					int waited = 0;
					while (waited < 1500) {
						sleep(100);
						waited += 100;
					}
					player.stop();
					Intent intent = new Intent(getApplicationContext(),
							MainAlphabetsActivity.class);
					startActivity(intent);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// finish runs even when interrupted, so this screen always closes, after the
					// wait or at once when the alphabets button interrupts it.
					finish();
				}
			}
		};
		timer.start();

	}

	public void onPause() {
		super.onPause();
		player.pause();
	}

	protected void onResume() {
		super.onResume();
		// This resumes the song that onPause paused, continuing from the same position.
		player.start();
	}

	protected void onDestroy() {
		super.onDestroy();
		// The timer is interrupted first, so that it does not stop the released player.
		timer.interrupt();
		player.release();
	}
}

/*
 * Runs a fill-the-gap letter game. newRound takes six neighbouring names from the Alphabet asset
 * folder, puts a question image in the place of one of them (held in gap), and adds three shuffled
 * choices to the grid, one of which is the missing name. onItemClick compares the tag of the
 * tapped choice with missingName. On a match it draws that letter into gap and retags it, which
 * blocks further taps. After 1.5 s it then starts the next round, or opens GameOver at the tenth
 * right answer. The grid's positions must stay in step with the images list, because the guard in
 * onItemClick works by position.
 */
package com.daltevia.abcforkidstracingphonics.alphabet_learn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.adapters.ImageGridAdapter;
import com.daltevia.abcforkidstracingphonics.audio.SoundPlayer;
import com.daltevia.abcforkidstracingphonics.gameovers.GameOver;
import com.daltevia.abcforkidstracingphonics.particles.ParticleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Six letters in a row with one missing, and three choices below them. The right choice explodes
 * into particles and fills the gap; ten right answers end the game.
 */
public class SequenceAlphabet extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * Right answers needed to end the game; since the guard allows one right answer per round,
	 * this is also the number of rounds.
	 */
	static final int ROUNDS = 10;
	// Grid positions: the row at 0 to 5, an empty cell at 6, the choices from 7.
	static final int FIRST_CHOICE = 7;

	GridView gridView;
	ImageView homeButton;
	ImageView gap;
	ArrayList<ImageView> images;
	/**
	 * Asset file names from the Alphabet folder, in the order list returns them; the row takes six
	 * neighbours from this array, so it needs at least six entries.
	 */
	String[] names;
	/**
	 * Name of the letter taken out this round; once gap's tag equals it, the round counts as
	 * answered and onItemClick ignores further taps.
	 */
	String missingName;
	int itemSize;
	int rightCount = 0;
	Random random = new Random();
	SoundPlayer soundPlayer = new SoundPlayer();
	Animation wrongAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sequence_alphabet);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.sequence_layout);
		try
		{
			layout.setBackgroundDrawable(Drawable.createFromStream(
					getAssets().open("ABCForkidsPhonicTracing/Icon/alphabet_background1.png"), null));
			names = getAssets().list("ABCForkidsPhonicTracing/Alphabet");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Cell size is an eighth of the screen width, so a 1080 px wide screen gives 135.
		itemSize = getResources().getDisplayMetrics().widthPixels / 8;
		wrongAnswer = AnimationUtils.loadAnimation(this, R.anim.animbumprotate);

		homeButton = (ImageView) findViewById(R.id.home);
		homeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		gridView = (GridView) findViewById(R.id.grid);
		gridView.setOnItemClickListener(this);
		newRound();
	}

	void newRound()
	{
		images = new ArrayList<ImageView>();
		// first runs from 0 to length minus 6, so first + 5 is still a valid index; with 26 names
		// that is 0 to 20.
		int first = random.nextInt(names.length - 5);
		// The gap may fall on any of the six places in the run, including the first or the last.
		int missing = first + random.nextInt(6);
		missingName = names[missing];

		for (int i = first; i < first + 6; i++)
		{
			if (i == missing)
			{
				gap = new ImageView(this);
				gap.setImageResource(R.drawable.questionsmall);
				gap.setTag("questionsmall.png");
				images.add(gap);
			}
			else
			{
				images.add(letterView(names[i]));
			}
		}
		// Pads the row so the choices begin at FIRST_CHOICE; adding or removing row items means
		// moving that constant as well.
		images.add(new ImageView(this));

		ArrayList<String> choices = new ArrayList<String>();
		choices.add(missingName);
		// Draws until three distinct names are in; repeats, including the missing name itself, are
		// skipped, so the list needs at least three names for the loop to end.
		while (choices.size() < 3)
		{
			String name = names[random.nextInt(names.length)];
			if (!choices.contains(name))
				choices.add(name);
		}
		// Shuffled so that the right answer does not always sit at position 7.
		Collections.shuffle(choices, random);
		for (String name : choices)
			images.add(letterView(name));

		// A new adapter each round rebuilds all ten cells from the fresh images list.
		gridView.setAdapter(new ImageGridAdapter(this, images, itemSize));
	}

	ImageView letterView(String name)
	{
		ImageView view = new ImageView(this);
		view.setTag(name);
		view.setImageDrawable(letterDrawable(name));
		return view;
	}

	Drawable letterDrawable(String name)
	{
		try
		{
			return Drawable.createFromStream(
					getAssets().open("ABCForkidsPhonicTracing/Alphabet/" + name), null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// When the asset cannot be opened, null comes back and the view shows no image.
			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only the choices answer, and only until the gap is filled.
		if (position < FIRST_CHOICE || missingName.equals(gap.getTag()))
			return;

		// Choice views carry their asset name as the tag, so equality with missingName marks the
		// right answer.
		if (view.getTag().equals(missingName))
		{
			soundPlayer.playRaw("right", this);
			ParticleView.attachTo(this).explode(view);
			gap.setImageDrawable(letterDrawable(missingName));
			// With the tag now equal to missingName, the guard above rejects every tap until
			// newRound makes a new gap, so rightCount rises only once per round.
			gap.setTag(missingName);
			rightCount++;

			// The answered grid stays on screen for 1.5 s; rightCount is read when the wait ends.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (rightCount == ROUNDS)
					{
						Intent intent = new Intent(getApplicationContext(), GameOver.class);
						// The end screen receives "Alphabet" under the key Name.
						intent.putExtra("Name", "Alphabet");
						startActivity(intent);
						finish();
					}
					else
					{
						newRound();
					}
				}
			}, 1500);
		}
		else
		{
			soundPlayer.playRaw("wrong", this);
			// A wrong choice only plays the sound and the animation; rightCount and the gap are
			// unchanged, so the child can try again.
			view.startAnimation(wrongAnswer);
		}
	}
}

/*
 * Breaks a bitmap into a grid of colored particles and animates them flying outward while they
 * fade, driven by a ValueAnimator running from 0 to 1 with a decelerating curve. The owning view
 * calls drawFrame on each draw, which advances every particle by the current animated value and
 * paints it as a circle. drawFrame then invalidates the view to request the next frame.
 */
package com.daltevia.abcforkidstracingphonics.particles;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class ParticleAnimator extends ValueAnimator
{
	private Particle[][] particles;
	private View view;
	private Bitmap bitmap;
	private Rect bounds;
	private int spacing;
	private Paint paint = new Paint();
	private boolean returning = false;
	private boolean firstFrame = true;
	float[][] savedX, savedY;
	
	/**
	 * Duration in milliseconds, 2048, which the owning view may override through setDuration.
	 */
	static long baseDuration = 2*1024;
	/**
	 * Compared with counters that grow once per particle on each call, not once per frame. A 30 by
	 * 30 grid adds 900 per drawFrame, so the limit of 122880 is passed during the 137th call.
	 */
	long maxFrames = 60 * baseDuration;
	long endFrame = maxFrames;
	long idleFrames = 0;
	long activeFrames = 0;
	
	private static final Interpolator DECELERATE = new DecelerateInterpolator(0.8f);
	private static final Interpolator ACCELERATE = new AccelerateInterpolator(0.8f);

	public ParticleAnimator(View v, Bitmap bmp, Rect r)
	{
		super();

		bounds = new Rect(r);
		Random random = new Random(System.currentTimeMillis());
		int maxRows = 30;
		int maxCols = 30;
		// Width over width is 1, so cols is always 30; rows follow the aspect ratio, e.g. a
		// 200x100 bitmap gives 15 rows, and a bitmap flatter than 1/30 of its width gets one row.
		int cols = (int) (maxCols * ((float)bmp.getWidth() / (float)bmp.getWidth()));
		int rows = Math.max(1, (int) (maxRows * ((float)bmp.getHeight() / (float)bmp.getWidth())));

		int imageWidth = bmp.getWidth();
		int imageHeight = bmp.getHeight();
		
		particles = new Particle[rows][cols];
		// Integer arithmetic: a 200 by 100 bitmap gives 30 columns and 15 rows, then 200/60 = 3
		// and 100/30 = 3, so spacing is 3 and homes sit 6 pixels apart from the bounds' top-left
		// corner.
		spacing = (imageWidth/(cols*2)+imageHeight/(rows*2))/2;
		
		// Each particle takes the color of the pixel at the top-left of its grid cell.
		for (int row = 0; row < rows; row++) 
			for (int col = 0; col < cols; col++) 
				particles[row][col] = createParticle(bmp.getPixel((col*imageWidth)/cols, (row*imageHeight)/rows), 
												     bounds.left + spacing*col*2, 
												     bounds.top + spacing*row*2, random);
		
		bitmap = bmp;
		view = v;
		
		setFloatValues(0.0f, 1.0f);
		setInterpolator(DECELERATE);
		setDuration(baseDuration);
	}
	
	private Particle createParticle(int pixelColor, int startX, int startY, Random rand)
	{
		Particle p = new Particle();
		float z1 = rand.nextFloat();
		float z2 = rand.nextFloat();

		p.color = pixelColor;
		p.homeX = startX;
		p.homeY = startY;
		p.random = rand;
		p.x = startX;
		p.y = startY;
		// Speed is random up to 5 and radius random up to spacing, chosen per particle.
		p.speed = z2 * 5;
		p.radius = (z1 * spacing);
		return p;
	}
	
	/**
	 * Returns false before start. Otherwise it draws every particle whose alpha is above zero,
	 * scaling the color's own alpha by the particle's fade, and requests another draw.
	 */
	public boolean drawFrame(Canvas canvas) 
	{
		if (isStarted()) 
		{
			for (int i = 0; i < particles.length; i++)
				for (int j = 0; j < particles[i].length; j++) 
					if (returning) 
					{
						activeFrames++;
						if (activeFrames > endFrame) 
						{
							view.invalidate();
							return true;
						}
						if (firstFrame) 
						{
							savedX[i][j] = particles[i][j].x;
							savedY[i][j] = particles[i][j].y;
						}
						particles[i][j].advanceToward(((Float) getAnimatedValue()).floatValue(), bounds, bitmap, 10, savedX[i][j], savedY[i][j]);
						if (particles[i][j].alpha > 0) 
						{
							paint.setColor(particles[i][j].color);
							paint.setAlpha((int) (Color.alpha(particles[i][j].color) * particles[i][j].alpha));
							canvas.drawCircle(particles[i][j].x, particles[i][j].y, particles[i][j].radius, paint);
						}
					} 
					else 
					{
						idleFrames++;
						if (idleFrames > maxFrames) 
						{
							view.invalidate();
							return true;
						}
						particles[i][j].advance(((Float) getAnimatedValue()).floatValue(), bounds, bitmap, 10);
						if (particles[i][j].alpha > 0) 
						{
							paint.setColor(particles[i][j].color);
							paint.setAlpha((int) (Color.alpha(particles[i][j].color) * particles[i][j].alpha));
							canvas.drawCircle(particles[i][j].x, particles[i][j].y, particles[i][j].radius, paint);
						}
					}

			firstFrame = false;
			view.invalidate();

			return true;
		}
		return false;
	}

	@Override
	public void start() 
	{
		super.start();
		// Invalidating the bounds makes the owning view draw, so that drawFrame starts being
		// called.
		view.invalidate(bounds);
	}
}

/*
 * Holds one particle's position, home, size, fade and speed, and steps it each frame away from or
 * back toward the image area it came from.
 */
package com.daltevia.abcforkidstracingphonics.particles;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Random;

public class Particle
{
	float x = 0;
	float y = 0;
	float radius = 0;
	float homeX, homeY;
	float alpha;
	int color;
	float speed;
	Random random;

	public void advance(float factor, Rect bounds, Bitmap image, int scalar) 
	{
		radius *= 1.0f - (factor/40.0f);  //shrink particle as it fades
		alpha = 1.0f-factor;			  //fade out particle
		
		// Moves along the home's offset from the image center, scaled by half the image size. A
		// home at the left edge gives -1, so x drops by speed times scalar per step.
		x += (speed*((homeX - (bounds.left + image.getWidth()/2))/(image.getWidth()/2)))*scalar;
		y += (speed*((homeY - (bounds.top + image.getHeight()/2))/(image.getHeight()/2)))*scalar;
	}
	
	public void advanceToward(float factor, Rect bounds, Bitmap image, int scalar, float distXFromHome, float distYFromHome) 
	{
		radius /= (1.0f - (factor/40.0f));  //inverse of the above
		alpha = factor; 					//inverse of the above
		
		if ((distXFromHome > homeX	&&  x>homeX) ||
			(distXFromHome < homeX	&&	x< homeX))
			x -= (speed*((homeX - (bounds.left + image.getWidth()/2))/(image.getWidth()/2)))*scalar;
		if ((distYFromHome > homeY  &&  y>homeY) ||
		    (distYFromHome < homeY  &&  y<homeY))
			y -= (speed*((homeY - (bounds.top + image.getHeight()/2))/(image.getHeight()/2)))*scalar;
	}
}

/*
 * Robolectric tests of the particle effect. The first test moves one particle by hand through
 * advance() over a 100 by 100 area and checks its alpha, position and radius. The second starts a
 * ParticleAnimator on a very flat bitmap and requires its first frame to report true.
 */
package com.daltevia.abcforkidstracingphonics.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParticleTest {
    @Test
    public void aParticleDriftsAwayFromTheCentreShrinksAndFades() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Particle particle = new Particle();
        particle.x = particle.homeX = 75;
        particle.y = particle.homeY = 25;
        particle.speed = 2;
        particle.radius = 4;

        // The centre of the area is (50, 50), and the particle starts at (75, 25). It moves 10
        // along each axis, to (85, 15), which is further from the centre. Its radius shrinks by
        // the factor 1 - 0.5 / 40 = 0.9875, from 4 to 3.95.
        particle.advance(0.5f, new Rect(0, 0, 100, 100), image, 10);
        assertEquals(0.5f, particle.alpha, 0);
        assertEquals(85, particle.x, 0.001f);
        assertEquals(15, particle.y, 0.001f);
        assertEquals(4 * (1 - 0.5f / 40), particle.radius, 0.001f);
    }

    @Test
    public void aViewFlatterThanAThirtiethOfItsWidthStillExplodes() {
        // A height of 5 is under a thirtieth of the width of 300, which is 10.
        Bitmap flat = Bitmap.createBitmap(300, 5, Bitmap.Config.ARGB_8888);
        ParticleAnimator animator = new ParticleAnimator(new View(RuntimeEnvironment.getApplication()),
                flat, new Rect(0, 0, 300, 5));
        animator.start();
        assertTrue(animator.drawFrame(new Canvas(flat)));
    }
}

/*
 * Full-screen overlay that turns a view into an exploding cloud of particles. explode shrinks and
 * fades the target view, makes a bitmap of it and starts a ParticleAnimator over its rectangle.
 * onDraw asks every live animator to draw a frame, and an animator leaves the list when it ends.
 */
package com.daltevia.abcforkidstracingphonics.particles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParticleView extends View {
    private List<ParticleAnimator> animators = new ArrayList<ParticleAnimator>();
    private int[] offsets = new int[2];

    public ParticleView(Context context) {
        super(context);
        initOffsets();
    }

    /**
     * Adds the overlay to the activity's content root at full size, so it draws over the existing
     * views.
     */
    public static ParticleView attachTo(Activity activity) {

        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        ParticleView particleView = new ParticleView(activity);
        rootView.addView(particleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return particleView;
    }

    private void initOffsets() {
        Arrays.fill(offsets, ViewUtils.dpToPx(32));
    }

    private void launchParticles(Bitmap bitmap, Rect r, long startDelay, long duration) {

        final ParticleAnimator animator = new ParticleAnimator(this, bitmap, r);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished animator stops onDraw from drawing it again.
                animators.remove(animation);
            }
        });

        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animators.add(animator);
        animator.start();
    }

    public void explode(View view) {

        Rect r = new Rect();
        view.getGlobalVisibleRect(r);

        int[] location = new int[2];
        getLocationOnScreen(location);
        // Shifts the target's rectangle into this view's coordinates by subtracting this view's
        // screen position.
        r.offset(-location[0], -location[1]);

        // The target scales to zero and fades out over 150 ms while the particles take its place.
        view.animate().setDuration(150).setStartDelay(0).scaleX(0).scaleY(0).alpha(0).start();
        launchParticles(ViewUtils.toBitmap(view), r, 0, ParticleAnimator.baseDuration);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (ParticleAnimator animator : animators) {
            animator.drawFrame(canvas);
        }
    }
}

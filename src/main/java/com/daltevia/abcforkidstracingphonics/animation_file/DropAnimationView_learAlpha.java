package com.daltevia.abcforkidstracingphonics.animation_file;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drop view of the learn screen, started with start().
 */
public class DropAnimationView_learAlpha extends DropAnimationView {

    public DropAnimationView_learAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        startAnimation();
    }
}

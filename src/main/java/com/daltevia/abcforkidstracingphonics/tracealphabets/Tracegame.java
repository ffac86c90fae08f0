/*
 * An activity that hosts the tracing screen. It inflates the layout, makes the Trace_Alphabets
 * view its own touch listener, prepares a child-directed interstitial ad and the falling-drop
 * animation view, and loads a background image from the assets. interstitialAd and dropAnimation
 * are public statics so that the trace view can show the ad and start or stop the animation. Both
 * are assigned in onCreate, which completes before the view's first draw. Each time an ad is
 * closed, a new one is requested so that one can be shown later.
 */
package com.daltevia.abcforkidstracingphonics.tracealphabets;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.animation_file.DropAnimationView;

import java.io.IOException;
import java.io.InputStream;

public class Tracegame extends Activity {              //   Use trace view for touch   here

    Drawable background;
    FrameLayout mainLayout ;
    private static final AccelerateDecelerateInterpolator
            interpolator = new AccelerateDecelerateInterpolator();
    public static InterstitialAd interstitialAd;
    Trace_Alphabets traceView ;
    public static DropAnimationView dropAnimation;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trace_alphabet);
        mainLayout = (FrameLayout)findViewById(R.id.main_layout);
        traceView = (Trace_Alphabets)findViewById(R.id.trace_view);
         // With the view as its own listener, touches pass through onTouch, which shifts the event
         // before calling onTouchEvent.
         findViewById(R.id.trace_view).setOnTouchListener(traceView);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // tagForChildDirectedTreatment(true) marks every request as child-directed, including the
        // reload below.
        interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {


                // Create ad request.
                interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
            }
        });
        try {
            // If the asset fails to open, the stack trace is printed and background stays null.
            InputStream backgroundStream = getAssets().open("ABCForkidsPhonicTracing/Icon/alphabet_background1.png");
            background = Drawable.createFromStream(backgroundStream, null);
            backgroundStream.close();
        }catch(IOException e){
            e.printStackTrace();}
        // This replaces the white colour set in the view's constructor. A null background leaves
        // the view with no background drawable.
        traceView.setBackgroundDrawable(background);
        dropAnimation = (DropAnimationView)findViewById(R.id.drop_animation_view);
        // Ten images are passed, which is the five pictures given twice.
        dropAnimation.setDrawables(R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4,
                R.drawable.s5, R.drawable.s1, R.drawable.s2, R.drawable.s3,
                R.drawable.s4, R.drawable.s5);
    }
}

/*
 * Shows the full-screen end-of-game screen: it loads a child-directed banner ad, plays two sounds,
 * sets the greeting font, picks a background from the "Name" extra and starts a falling-drawable
 * animation. All of this runs once in onCreate, after setContentView has inflated the views it
 * looks up.
 */
package com.daltevia.abcforkidstracingphonics.gameovers;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.animation_file.DropAnimationView;
import com.daltevia.abcforkidstracingphonics.audio.SoundPlayer;

import java.io.IOException;
import java.io.InputStream;

public class GameOver extends Activity {
    Drawable background;
    DropAnimationView dropView;
    AdView adView;
    AdRequest adRequest;
    TextView greetingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds content, or the framework
        // throws; together with the fullscreen flags it hides the title and status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gameover);
        ///////////////////////////AD View (Banner)///////////////////////////////
        adView = (AdView) findViewById(R.id.adView);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // The request is tagged for child-directed treatment before the banner loads it.
        adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();
        adView.loadAd(adRequest);


        greetingText = (TextView) findViewById(R.id.txt_greeting);

        SoundPlayer sndPlayer = new SoundPlayer();
        // Both sounds start back to back, each on its own MediaPlayer, so they play over each
        // other; neither plays while SoundPlayer.enabled is false.
        sndPlayer.playRaw("excellent", getApplicationContext());
        sndPlayer.playRaw("game_end", getApplicationContext());

        Typeface tf = Typeface.createFromAsset(getAssets(), "comic2.ttf");

        greetingText.setTypeface(tf);
       /******getending intent **************/
        String strName= getIntent().getStringExtra("Name");
        /***Alphabet background*********/
        if(strName.equals("Alphabet")){
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.gameover);
            try {
                // Only the "Alphabet" game gets this asset background, and other names keep the
                // layout's own. If the asset cannot be opened, the stack trace is printed and
                // background keeps its previous value, which is null on a fresh activity.
                InputStream backgroundStream = getAssets().open("ABCForkidsPhonicTracing/Icon/alphabet_background1.png");
                background = Drawable.createFromStream(backgroundStream,null);
                backgroundStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            layout.setBackgroundDrawable(background);
        }
        /*************Animation start****************************************************/
        dropView = (DropAnimationView) findViewById(R.id.drop_animation_view_apl);
        // Ten drawables are passed, s1 to s5 twice over, before startAnimation runs.
        dropView.setDrawables(R.drawable.s1,R.drawable.s2,R.drawable.s3,R.drawable.s4,R.drawable.s5,R.drawable.s1,R.drawable.s2,R.drawable.s3,R.drawable.s4,R.drawable.s5);
        dropView.startAnimation();
        Log.e("is working",""+dropView.isActivated());
        /*************Animation end****************************************************/
    }

}

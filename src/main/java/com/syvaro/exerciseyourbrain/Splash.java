/*
 * Shows a full-screen splash, then after a pause fills three text views with the title words,
 * animates them, and opens the Home screen. Timing runs in two steps of 800 ms. A main-thread
 * Handler posts the text and animations, and only then starts a background thread that sleeps
 * again before launching Home and finishing the splash, so Home appears about 1.6 s after
 * onCreate.
 */
package com.syvaro.exerciseyourbrain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class Splash extends Activity {
    TextView t1,t2,t3,t4;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android throws if a window feature is requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.splash);

        t1 = findViewById(R.id.textView1);
        t2 = findViewById(R.id.textView2);
        t3 = findViewById(R.id.textView3);
        t4 = findViewById(R.id.textView4);

        Typeface tf = Typeface.createFromAsset ( getAssets() , "fonts/fontSplash.ttf" );
        // Both typefaces load the same font file, so t4 ends up looking like the other three.
        Typeface logo = Typeface.createFromAsset ( getAssets() , "fonts/fontSplash.ttf" );

        t1.setTypeface( tf );
        t2.setTypeface( tf );
        t3.setTypeface( tf );
        t4.setTypeface( logo );

        final Thread goto_home_thread = new Thread() {
            @Override
            public void run() {

                try {
                    sleep(800);
                    // Back finishes the splash first; Home is then not opened.
                    if (Splash.this.isFinishing())
                        return;
                    Intent intent_home = new Intent(Splash.this, Home.class);
                    startActivity(intent_home);
                    Splash.this.finish();
                } catch (Exception e) {
                    System.out.println(" Splash Screen Error !! ");
                }
            }
        };

        // Created on the UI thread in onCreate, so the posted runnable runs there too and may
        // change the views directly.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                t1.setText( "Exercise" );
                t2.setText( "Your" );
                t3.setText( "Brain" );
                t1.startAnimation( AnimationUtils.loadAnimation( getApplicationContext() , R.anim.anim_left_to_right ) );
                t2.startAnimation( AnimationUtils.loadAnimation( getApplicationContext() , R.anim.anim_right_to_left ) );
                t3.startAnimation( AnimationUtils.loadAnimation( getApplicationContext() , R.anim.anim_left_to_right ) );

                // Started only once the words are shown, so the thread's own 800 ms sleep adds to
                // the Handler's delay rather than overlapping it.
                goto_home_thread.start();
            }
        }, 800 );

    }

}

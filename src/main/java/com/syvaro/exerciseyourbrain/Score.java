/*
 * Shows the end-of-round results. onCreate reads the score, question count, wrong-answer count and
 * total response time from the launching intent, fills the labels, and stores a new local high
 * score in HighScoreSharedPrefs. It may also show an interstitial ad, and it wires the share, home
 * and retry buttons. The AutoGoogleSignInFlag preference decides whether Google Play Games sign-in
 * starts on its own. onSignInSucceeded submits the score to the leaderboard, or, when offline or
 * signed out, saves it locally as pending. Both sign-in callbacks read sharedPreferences and
 * score_view, which onCreate sets.
 */
package com.syvaro.exerciseyourbrain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Random;

public class Score extends BaseGameActivity implements View.OnClickListener {
    TextView score_view;
    TextView av_res_time_view,noOfQues_view,correctAns_view,wrongAns_view;
    RelativeLayout scoreRelative;
    SharedPreferences sharedPreferences;
    private InterstitialAd iAd;
    LinearLayout ssLayout;
    /**
     * Formats the average response time to at most two decimals.
     */
    static DecimalFormat df = new DecimalFormat("##.##");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the title bar and fullscreen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_screen);

        QuestionGenerator.playScreenActive = false;

        // This is the same preferences file that QuestionGenerator.playSound reads the mute flag
        // from.
        sharedPreferences = getSharedPreferences("HighScoreSharedPrefs", MODE_PRIVATE);

        //check user auto sign in flag
        boolean autoSignInFlag = sharedPreferences.getBoolean("AutoGoogleSignInFlag", true);

        //if auto sign in is enabled then connect to google account on start
        if(autoSignInFlag){
            // The flag defaults to true, so the first run signs in on its own until the user turns
            // it off in onSignInFailed.
            beginUserInitiatedSignIn();
            getGameHelper().setConnectOnStart(true);
        }else{
            getGameHelper().setConnectOnStart(false);
        }

        scoreRelative = (RelativeLayout)this.findViewById(R.id.score_relative);

        /*******Fullscreen interstitial ad, shown with a one in four chance once loaded*******/
        // Create the InterstitialAd and set the adUnitId.
        iAd = new InterstitialAd(this);

        iAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Emulators receive test ads instead of live ones.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        iAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                int i = new Random().nextInt(4);
                // The check runs only when loading finishes, so an ad that loads after
                // playScreenActive has turned true is never shown.
                if(!QuestionGenerator.playScreenActive)
                    if(i==3)
                        iAd.show();
            }
        });
        iAd.loadAd(adRequestBuilder.build());

        ssLayout = (LinearLayout)this.findViewById(R.id.printView);

        TextView headFont = (TextView) this.findViewById(R.id.score_txt_heading);
        TextView gamename = (TextView)this.findViewById(R.id.game_name);
        score_view = (TextView)this.findViewById(R.id.score_lb);

        noOfQues_view = (TextView)this.findViewById(R.id.no_of_ques);
        correctAns_view = (TextView)this.findViewById(R.id.no_of_right);
        wrongAns_view = (TextView)this.findViewById(R.id.no_of_wrong);
        av_res_time_view = (TextView)this.findViewById(R.id.av_res_time);

        ImageButton share_me = (ImageButton)this.findViewById(R.id.share_me_btn);
        ImageButton home = (ImageButton)this.findViewById(R.id.home_btn);
        ImageButton retry = (ImageButton)this.findViewById(R.id.retry_btn);

        // The -1 values appear on screen only if the intent carries no extras.
        int noofques= -1,correctans=-1,wrongans=-1;
        float avrestime=-1;

        Typeface hfont = Typeface.createFromAsset(getAssets(),"fonts/fontSplash.ttf");
        Typeface contentfont = Typeface.createFromAsset(getAssets(), "fonts/fontSplash.ttf");

        //take a screenshot of layout view and store it to file and pass its uri to share it
        share_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAd.setAdListener(null);//removes listener to avoid problem if the user clicks on share however ad is loaded.

                  // The store link is built from this app's own package name, so it stays correct
                  // if the package changes.
                  String url = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()+"&hl=en";
                  Intent share = new Intent(android.content.Intent.ACTION_SEND);
                  share.setType("image/*");
                //uri must begin with file and send to intent
                 share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + screenShot(scoreRelative)));
                 //also share app link
                 share.putExtra(Intent.EXTRA_TEXT,"Test Your IQ !! \nBeat my High Score: "+score_view.getText().toString()+" in Brain Exercise !!\nInstall using below url:-\n"+url);
                 startActivity(Intent.createChooser(share, "Share your score with..."));
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the screenshot that sharing writes, so no old image is left on external
                // storage.
                File file = new File(Environment.getExternalStorageDirectory()+ File.separator + "/screenshot.png");
                if(file.exists()){
                    file.delete();
                }
                Intent intent_home = new Intent(getApplicationContext(), Home.class);
                startActivity(intent_home);
                finish();
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAd.setAdListener(null);
                File file = new File(Environment.getExternalStorageDirectory()+ File.separator + "/screenshot.png");
                if(file.exists()){
                    file.delete();
                }
                Intent intent_play = new Intent(getApplicationContext(), Play.class);
                startActivity(intent_play);
                finish();
            }
        });
        // Any exception in this block, such as parseInt on a score that is not an integer, falls
        // to the catch, which shows the raw score extra.
        try{
            headFont.setTypeface(hfont);
            gamename.setTypeface(hfont);
            score_view.setTypeface(contentfont);

            Intent receiveIntent = getIntent();
            String score;

            if(receiveIntent!=null) {
                score = receiveIntent.getStringExtra("User_Score");
                noofques = receiveIntent.getIntExtra("NoOfQuestion",-1);
                wrongans = receiveIntent.getIntExtra("NoOfWrong",-1);
                // The total is scaled down by 1,000,000 and shown with an ms suffix. It is
                // averaged over correct answers only, e.g. 6,000,000,000 with 10 questions and 4
                // wrong gives 6000/6 = 1000. With no correct answers, float division yields
                // Infinity (or NaN for a zero total) instead of throwing.
                avrestime = (receiveIntent.getFloatExtra("TotalResponseTime",-1))/1000000f;
                avrestime = avrestime/(noofques-wrongans);
                correctans = noofques-wrongans;
            }else{
                score = "Error!!";
            }
            // A score such as "Score: 42" keeps only the text after the first colon, trimmed to
            // "42".
            if(score.contains(":")){
                String s[] = score.split(":");
                score = s[1].trim();
            }
            score_view.setText(score);
            // Appends the count in bold red HTML after the label's existing text.
            noOfQues_view.setText(Html.fromHtml(noOfQues_view.getText()+" <b><font color='#E53935'>"+"  "+noofques+"</font></b> "));
            correctAns_view.setText(Html.fromHtml(correctAns_view.getText()+" <b><font color='#E53935'>"+"  "+correctans+"</font></b> "));
            wrongAns_view.setText(Html.fromHtml(wrongAns_view.getText()+" <b><font color='#E53935'>"+"  "+wrongans+"</font></b> "));
            //format only two point after decimal
            av_res_time_view.setText(Html.fromHtml(av_res_time_view.getText()+" <b><font color='#E53935'>  "+df.format(avrestime)+" ms </font></b> "));

            ////////set first highest score
            int intScore = Integer.parseInt(score_view.getText().toString());

            // The high score is stored as a string, and a missing entry counts as 0. Only a
            // strictly higher score replaces it.
            if(intScore>Integer.parseInt(sharedPreferences.getString("firstHighScore","0"))) {
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                spEditor.putString("firstHighScore", String.valueOf(intScore));
                spEditor.commit();
            }
        }catch(Exception e){
            Intent receiveIntent = getIntent();
            score_view.setText(receiveIntent.getStringExtra("User_Score"));
        }

    }

    /**
     * Back always goes to Home and closes this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent_home = new Intent(getApplicationContext(), Home.class);
            startActivity(intent_home);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The buttons use their own listeners set in onCreate, so this handler receives none of their
     * clicks.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The prompt appears only while auto sign-in is on. Yes stores false, so later onCreate calls
     * skip connecting. No leaves the flag unchanged, so the question returns on the next failure.
     */
    public void onSignInFailed() {
        //ask user whether to stop auto google sign in.
        boolean autoSignInFlag = sharedPreferences.getBoolean("AutoGoogleSignInFlag", true);//every time call auto flag true then ask message
        if(autoSignInFlag){

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor spEditor;
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            spEditor = sharedPreferences.edit();
                            spEditor.putBoolean("AutoGoogleSignInFlag",false);
                            spEditor.commit();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to stop auto sign in?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
    }

    @Override
    public void onSignInSucceeded() {
        // A successful sign-in turns auto sign-in back on.
        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        spEditor.putBoolean("AutoGoogleSignInFlag",true);
        spEditor.commit();


        // Keeps the last piece after " : ", e.g. "Score : 42" gives "42", while a bare number
        // passes through unchanged. This parseInt is outside any try block.
        String [] strScore = score_view.getText().toString().split(" : ");
        strScore[0] = strScore[strScore.length-1].trim();
        score_view.setText(strScore[0]);
        int intScore = Integer.parseInt(strScore[0]);

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean internetFlag = cd.isConnectingToInternet();

        // The score is submitted only when signed in and a connection is available. Otherwise the
        // else branch keeps it locally.
        if(isSignedIn() && internetFlag) {
            Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_id), intScore);
        }else{
            /**mark the high score as pending submission to the leaderboard
             and keep it locally
             */
            String strfhs = sharedPreferences.getString("firstHighScore", "0");
            // When offline or signed out, a score not below the stored high score is saved locally
            // and flagged with HighScoreCommitFlag as pending. onCreate has already stored a new
            // high score, so an equal one is this round's.
            if(intScore >= Integer.parseInt(strfhs)) {
                sharedPreferences.edit().putBoolean("HighScoreCommitFlag",true).commit();
                SharedPreferences.Editor spEditor1 = sharedPreferences.edit();
                spEditor1.putString("firstHighScore", String.valueOf(intScore));
                spEditor1.commit();
            }
        }
    }

    /**
     * Captures the printView layout (ssLayout) through its drawing cache, writes it as a PNG and
     * returns the file path.
     */
    public String screenShot(View view) {
        ssLayout.setDrawingCacheEnabled(true);
        Bitmap myBitmap = ssLayout.getDrawingCache();
        return saveBitmap(myBitmap);
    }

    //Save Bitmap of screenshot to send to social share
    public String saveBitmap(Bitmap bitmap) {
        // The same fixed path is overwritten on each share and deleted by home and retry. Write
        // errors are only logged, and the path is still returned.
        String filePath = Environment.getExternalStorageDirectory()
                + File.separator + "/screenshot.png";
        File imagePath = new File(filePath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
        return filePath;
    }

    /**
     * These lifecycle overrides only call through to BaseGameActivity.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

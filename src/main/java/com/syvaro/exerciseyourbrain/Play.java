/*
 * Runs a sixty-second mixed quiz screen that keeps the running score only in the text of the sc
 * label, which every scoring path parses back out and rewrites. StartQuestionDisplay picks one of
 * six question kinds (arithmetic choice, colour name, a picture with PAPER, SCISSOR and ROCK
 * options, a Math Genius digit puzzle, a pick-the-expression puzzle and a card memory game), fills
 * the matching layout and notes when it appeared; each answer handler scores and then calls it
 * again. CounterClass drives the clock and, when it runs out, hands the score, question count,
 * wrong count and summed response time to the Score activity. Back or onStop pauses into a popup
 * whose Play button saves the clock, score, counters and seen-card flags to shared preferences and
 * restarts the activity, and onCreate reads and clears them. Google Play Games sign-in and
 * achievements go through the BaseGameActivity helper.
 */
package com.syvaro.exerciseyourbrain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Play extends BaseGameActivity {
	/**
	 * Sound codes passed to QuestionGenerator.playSound: mpr goes with correct answers, mpw with
	 * wrong ones, mptt with the countdown warning and mptts with the pause and home actions.
	 */
	final int mpr=1,mpw=0,mpto=-1,mptt=2,mptts=-2;
    String qq;
    String[] ans;
    private SoundClipUtils clip;
    String key;
    TextView ques;
    TextView sc;
    EditText math_ans;
    Button s1,s2;
    Button clr, d1, d2, d3, d4,exd1, exd2, exd3, exd4;
    EditText math_sol;
    ImageView img,imgCardDisplay;
    ImageView imgCardYes;
    ImageView imgCardNo;
    Button op1,op2,op3,op4;
    TextView colorText;
    TextView findAnswer,exFindAnswer;
    Dialog dialog = null;
    String temp;
    int val;
    TextView cd;
    /**
     * One minute with one-second ticks; onCreate replaces it with a shorter timer when resuming a
     * paused game, before starting it at the end of onCreate.
     */
    CounterClass timer = new CounterClass(60000, 1000);
    RelativeLayout normalPlayLayout,mathGeniusLayout,cardGameLayout,mathExpLayout;
    String[] strArr;
    /**
     * Seconds and score strings saved by the pause popup's Play button; both must be non-null in
     * preferences for onCreate to resume.
     */
    String intmTimerVal=null;
    String intmUserScore=null;
    /**
     * Both question generators index this with nextInt(2), so only '-' and '+' are used in their
     * expressions.
     */
    static char[] operators = { '-', '+', 'x', '\u00f7'};
    /**
     * The four digits and three signs of the current Math Genius or expression puzzle; the Clear
     * button reloads the digit buttons from digit, so it must hold the current puzzle's values.
     */
    int[] digit = new int[4];
    char[] sign = new char[3];
    Button[] optionButtons = new Button[4];
    /**
     * Formats numeric distractors with at most two decimals and no trailing zeros, so 13.0 becomes
     * "13".
     */
    static DecimalFormat df = new DecimalFormat("##.##"); 
    /**
     * One flag per entry of cardImage, set once that card has been shown; the Yes/No handlers
     * score against it and the pause popup saves it.
     */
    boolean[] cardFlag = {false,false,false,false,false,false,false,false,false,false,false,false};
    /**
     * True right after a digit is tapped in Math Genius; digits need it false and signs need it
     * true, so taps alternate digit, sign, digit.
     */
    boolean clickFlag = false;
    int[] cardImage = {R.drawable.king_of_clubs, R.drawable.king_of_diamonds, R.drawable.king_of_hearts,
            R.drawable.king_of_spades, R.drawable.queen_of_clubs, R.drawable.queen_of_diamonds,
            R.drawable.queen_of_spades, R.drawable.queen_of_hearts, R.drawable.jack_of_clubs,
            R.drawable.jack_of_diamonds, R.drawable.jack_of_hearts, R.drawable.jack_of_spades};
    /**
     * Index into cardImage and cardFlag of the card on screen; set by cardMemoryGame.
     */
    int imageIdentifier=-1;
    /**
     * colorName and color are index-aligned: color[i] is the value passed to Color.parseColor for
     * colorName[i].
     */
    String[] colorName = {"BLACK","RED","BLUE","GREEN","YELLOW"};
    String[] color = {"#000000","#F44336","#3F51B5","#4CAF50","#FFEB3B"};
    /**
     * Index matches the numbers in a graphical question string, and the images 0, 1 and 2 are
     * paper, scissor and rock.
     */
    String[] imageName = {"PAPER","SCISSOR","ROCK"};
    /**
     * Alternates between 1 and 0 each tick so the clock separator blinks between ':' and ' '.
     */
    int blinker =1;
    /**
     * Last card index shown, so the same card is never dealt twice in a row; -1 lets any first
     * card through.
     */
    int prevCardNo = -1;
    /**
     * Previous question kind, passed back to QuestionGenerator.getRandomInteger.
     */
    int prev = 10;
    /**
     * Bumped on every StartQuestionDisplay call, including the first one in onCreate and any retry
     * after an exception.
     */
    int noOfQuestionAttended=0;
    int noOfWrong=0;
    float ResponseTime=0;
    long startTime=0;
    long endTime=0;
    SharedPreferences sharedPreferences;
    MediaPlayer audTimeout;  
    CheckBox muteBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before any content is set, so this precedes
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	  super.onCreate(savedInstanceState);
    	  setContentView(R.layout.activity_play_screen);
    	 
    	  QuestionGenerator.playScreenActive = true;
    	  AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    	  // Makes the hardware volume keys change the music stream while this screen is in front.
    	  setVolumeControlStream(AudioManager.STREAM_MUSIC); 
    	
    	  clip = new SoundClipUtils(getApplicationContext(),audioManager);	
    	  
    	  sharedPreferences = getSharedPreferences("HighScoreSharedPrefs", MODE_PRIVATE);
  		// Sign-in is attempted unless the player answered Yes to the prompt in onSignInFailed,
  		// which stores false here.
  		boolean autoSignInFlag=sharedPreferences.getBoolean("AutoGoogleSignInFlag", true); 
  			if(autoSignInFlag)
  			{
  				beginUserInitiatedSignIn();
  				getGameHelper().setConnectOnStart(true);
  			}else
  			{
  				getGameHelper().setConnectOnStart(false);
  			}
    	  audTimeout = MediaPlayer.create(this, R.raw.timeout);
    	  normalPlayLayout = (RelativeLayout)findViewById(R.id.static_layout); //normal static display
    	  mathGeniusLayout = (RelativeLayout)findViewById(R.id.mathGenius_layout); //mathGenius 
    	  cardGameLayout = (RelativeLayout)findViewById(R.id.card_layout); //card Game
    	  mathExpLayout = (RelativeLayout)findViewById(R.id.mathExpression_layout); //mathExp
    	    	  
    	  // Fonts for the clock, the score and target labels, and the colour word.
    	  Typeface otf = Typeface.createFromAsset(getAssets(), "fonts/clockfont.ttf");
    	  Typeface htf = Typeface.createFromAsset(getAssets(), "fonts/fontSplash.ttf"); 
    	  Typeface colorFont = Typeface.createFromAsset(getAssets(),"fonts/boldText.TTF");
    	
    	//Declaring the id
    	  findAnswer = (TextView)findViewById(R.id.findMGAns);
    	  exFindAnswer = (TextView)findViewById(R.id.exFindMGAns);
    	  cd = (TextView)findViewById(R.id.countdownWatch); 
    	  sc = (TextView)findViewById(R.id.user_score);
    	  
    	  cd.setTypeface(otf);
    	  sc.setTypeface(htf);
    	  findAnswer.setTypeface(htf);
    	  exFindAnswer.setTypeface(htf);
    	  cd.setTextColor(Color.WHITE);
    	  sc.setTextColor(Color.WHITE);
    	  
    	  math_sol = (EditText)findViewById(R.id.mathSolution);
    	  math_ans = (EditText)findViewById(R.id.mathAnswer);
    	  d1 = (Button)findViewById(R.id.btnDigit1);
    	  d2 = (Button)findViewById(R.id.btnDigit2);
    	  d3 = (Button)findViewById(R.id.btnDigit3);
    	  d4 = (Button)findViewById(R.id.btnDigit4);  	  
    	  
    	  //btn for calc expression
          exd1 = (Button)findViewById(R.id.exBtnDigit1);
      	  exd2 = (Button)findViewById(R.id.exBtnDigit2);
      	  exd3 = (Button)findViewById(R.id.exBtnDigit3);
      	  exd4 = (Button)findViewById(R.id.exBtnDigit4);  
    	    	  
    	  s1 = (Button)findViewById(R.id.btnSign1);
          s2 = (Button)findViewById(R.id.btnSign2);
          clr =(Button)findViewById(R.id.btnClear);
          ques = (TextView) findViewById(R.id.questionLabel);
          colorText = (TextView) findViewById(R.id.colorText);
          img = (ImageView) findViewById(R.id.imageView);
          imgCardDisplay = (ImageView) findViewById(R.id.imgCardview);
          imgCardYes = (ImageView) findViewById(R.id.yes_img_btn);
          imgCardNo = (ImageView) findViewById(R.id.no_img_btn);
          op1 = (Button) findViewById(R.id.option1);
          op2 = (Button) findViewById(R.id.option2);   
          op3 = (Button) findViewById(R.id.option3);
          op4 = (Button) findViewById(R.id.option4);
          
          colorText.setTypeface(colorFont);
          
          optionButtons[0] = op1;
          optionButtons[1] = op2;
          optionButtons[2] = op3;
          optionButtons[3] = op4;
          
          cd.setText("01:00");
          
          //Fetching Intermediate Exit time score and time saved
          sharedPreferences = getSharedPreferences("HighScoreSharedPrefs", MODE_PRIVATE);
          intmTimerVal = sharedPreferences.getString("IntermediateTimer",null);
          intmUserScore = sharedPreferences.getString("IntermediateScore",null);
          
          if(intmTimerVal!=null&&intmUserScore!=null)
          {
        	  //Loading Card Display Info
              for(int i=0;i<cardFlag.length;i++)
              {
          	   // Keys are numbered from 1, so cardFlag[0] is read from "CardDisplayedInfo1".
          	   cardFlag[i] = sharedPreferences.getBoolean("CardDisplayedInfo"+String.valueOf(i+1),false);
              }
              // The saved value is the seconds field only; "45" gives a 45000 ms timer and a clock
              // reading "00:45".
              this.timer = new CounterClass(Integer.parseInt(intmTimerVal)*1000, 1000);
              cd.setText("00:"+intmTimerVal);
        	  sc.setText("Score: "+intmUserScore);
        	  noOfQuestionAttended = sharedPreferences.getInt("IntermediateNoOfQ",0);
        	  noOfWrong = sharedPreferences.getInt("IntermediateNoOfW",0);
        	  ResponseTime = sharedPreferences.getFloat("IntermediateResTime",0f);
        	  
        	  // Clears the saved state at once so a later retry or new launch starts a full minute
        	  // from zero rather than resuming again.
        	  SharedPreferences.Editor spEditor = sharedPreferences.edit();
        	  spEditor.putString("IntermediateTimer", null);
        	  spEditor.putString("IntermediateScore", null);
        	  spEditor.putInt("IntermediateNoOfQ", 0);
        	  spEditor.putInt("IntermediateNoOfW", 0);
        	  spEditor.putFloat("IntermediateResTime", 0f);
    		 spEditor.commit();
        	  
          }
          // Runs before the listeners below are attached, so its clr.performClick and the math_ans
          // text changes fire no handlers on this first call.
          StartQuestionDisplay();
          
          // Both answer fields take only button input: the input type is briefly set to none so
          // the touch moves the cursor without raising the soft keyboard.
          math_sol.setOnTouchListener(new View.OnTouchListener() {

              @Override
              public boolean onTouch(View v, MotionEvent event) {
              int inType = math_sol.getInputType(); // Backup the input type
              math_sol.setInputType(InputType.TYPE_NULL); // disable soft input
              math_sol.onTouchEvent(event); // call default handler
              math_sol.setInputType(inType); // restore input type
              return true; // consume touch event
              }
              });
          
          math_ans.setOnTouchListener(new View.OnTouchListener() {

              @Override
              public boolean onTouch(View v, MotionEvent event) {
              int inType = math_ans.getInputType(); // Backup the input type
              math_ans.setInputType(InputType.TYPE_NULL); // disable soft input
              math_ans.onTouchEvent(event); // call default handler
              math_ans.setInputType(inType); // restore input type
              return true; // consume touch event
              }
              });         
          
          
          // Card game Yes means "seen before": correct when the card's flag is already set, +1,
          // otherwise -2 and a wrong count.
          imgCardYes.setOnClickListener(new View.OnClickListener() {
              
              // When Yes Button is clicked
              public void onClick(View v) { 
            	  
            	  	// Splitting on ':' and trimming reads both "Score : N" written by the handlers
            	  	// and "Score: N" written when resuming.
            	  	temp = sc.getText().toString();
                  strArr = temp.split(":");
                  val = Integer.parseInt(strArr[1].trim());
                  if(cardFlag[imageIdentifier]==true){
                  	
                  	val=val+1;
                  	QuestionGenerator.playSound(mpr,clip, getApplicationContext());
                  	
                  }else{
                  	noOfWrong++;
                  	vibrateScore();
                  	val=val-2;
                  	QuestionGenerator.playSound(mpw,clip, getApplicationContext());
                  	
                  }
                  // Marked seen after scoring, so a second showing of this card expects Yes; for
                  // example, card 5 first answered No scores +1, and next time Yes scores +1.
                  cardFlag[imageIdentifier] = true;
                  sc.setText("Score : "+ String.valueOf(val)); 
                  StartQuestionDisplay();
              }
          });

          // Card game No is correct only for a card not shown before in this game.
          imgCardNo.setOnClickListener(new View.OnClickListener() {

              // When No Button is clicked
              public void onClick(View v) {
            	  
            	  temp = sc.getText().toString();
                  // Splitting on ": " leaves the number as the second piece for both "Score : N"
                  // and "Score: N".
                  strArr = temp.split(": ");
                  val = Integer.parseInt(strArr[1]);
                  if(cardFlag[imageIdentifier]==false){
                  	
                  	val=val+1;
                  	QuestionGenerator.playSound(mpr,clip, getApplicationContext());
                  }else{
                  	noOfWrong++;
                  	vibrateScore();
                  	val=val-2;
                  	QuestionGenerator.playSound(mpw,clip, getApplicationContext());
                  }
                  cardFlag[imageIdentifier] = true;
                  sc.setText("Score : "+ String.valueOf(val)); 
                  StartQuestionDisplay();
              }
          });
          
          //Normal Play  
          op1.setOnClickListener(new View.OnClickListener() {
              
              // When Button is clicked
              public void onClick(View v) {
            	    
          		temp = sc.getText().toString();
          		strArr = temp.split(": ");
          		val = Integer.parseInt(strArr[1]);
          		// Trimming lets operator options such as " + " match a key of "+"; numeric options
          		// match the key string as generated.
          		if(op1.getText().toString().trim().equalsIgnoreCase(key)){
          			val=val+1;
          			QuestionGenerator.playSound(mpr,clip,getApplicationContext());
          		}else{
          			noOfWrong++;
          			vibrateScore();
          			val=val-2;
          			QuestionGenerator.playSound(mpw,clip,getApplicationContext());
          		}
          		sc.setText("Score : "+ String.valueOf(val));
          		StartQuestionDisplay();
              }
          });

          op2.setOnClickListener(new View.OnClickListener() {
              
              // When Button is clicked
              public void onClick(View v) {
            	  
            	  temp = sc.getText().toString();
                  strArr = temp.split(": ");
                  val = Integer.parseInt(strArr[1]);
                  if(op2.getText().toString().trim().equalsIgnoreCase(key)){
                  	val=val+1;
                  	QuestionGenerator.playSound(mpr,clip, getApplicationContext());
                  }else{
                  	noOfWrong++;
                  	vibrateScore();
                  	val=val-2;
                  	QuestionGenerator.playSound(mpw,clip, getApplicationContext());
                  }
                  sc.setText("Score : "+ String.valueOf(val));
                  StartQuestionDisplay();
              }
          });
          
          op3.setOnClickListener(new View.OnClickListener() {
              
              // When Button is clicked
              public void onClick(View v) {
            	  
            	  temp = sc.getText().toString();
                  strArr = temp.split(": ");
                  val = Integer.parseInt(strArr[1]);
                  if(op3.getText().toString().trim().equalsIgnoreCase(key)){
                  	
                  	val=val+1;
                  	QuestionGenerator.playSound(mpr,clip, getApplicationContext());
                  }else{
                  	noOfWrong++;
                  	vibrateScore();
                  	val=val-2;
                  	QuestionGenerator.playSound(mpw,clip, getApplicationContext());
                  }
                  sc.setText("Score : "+ String.valueOf(val));
                  StartQuestionDisplay();
              }
          });

          op4.setOnClickListener(new View.OnClickListener() {

              // When Button is clicked
              public void onClick(View v) {
            	  
            	  temp = sc.getText().toString();
                  strArr = temp.split(": ");
                  val = Integer.parseInt(strArr[1]);
                  if(op4.getText().toString().trim().equalsIgnoreCase(key)){

                  	val=val+1;                 
                  	QuestionGenerator.playSound(mpr,clip, getApplicationContext());
                  }else{
                  	noOfWrong++;
                  	vibrateScore();
                  	val=val-2;
                  	QuestionGenerator.playSound(mpw,clip, getApplicationContext());
                  }
                  sc.setText("Score : "+ String.valueOf(val));
                  StartQuestionDisplay();
              }
          });
          
      
          // Resets the Math Genius puzzle to its start: all four digits usable again, the
          // expression and result emptied and the darkening removed.
          clr.setOnClickListener(new View.OnClickListener() { 
              
              @Override
              public void onClick(View arg0) {
            	  // Allows a digit as the next tap, matching the now empty expression.
            	  clickFlag=false;
            	  d1.setEnabled(true);
                  d2.setEnabled(true);
                  d3.setEnabled(true);
                  d4.setEnabled(true);
                  
                  // Restores the faces blanked by mathGeniusClickHandler from the shared digit
                  // array.
                  d1.setText(String.valueOf(digit[0]));
                  d2.setText(String.valueOf(digit[1]));
                  d3.setText(String.valueOf(digit[2]));
                  d4.setText(String.valueOf(digit[3]));
                  
                  math_sol.setText("");
                  math_ans.setText("");
                  
                  d1.getBackground().setColorFilter(null);
                  d2.getBackground().setColorFilter(null);
                  d3.getBackground().setColorFilter(null);
                  d4.getBackground().setColorFilter(null);
              }
          });
          
          // Every change to the result field, including the programmatic ones from digit taps and
          // clearing, triggers an answer check.
          math_ans.addTextChangedListener(new TextWatcher() { 
  			
  			public void onTextChanged(CharSequence s, int start, int before,int count) {
  			}
  			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
  			}
  			public void afterTextChanged(Editable s) {
  				checkMathGeniusAnswer();
  			}
  		});
          
    	  timer.start();	   	
    }
    
    /**
     * Shakes the score label and vibrates for 200 ms to signal a wrong answer.
     */
    private void vibrateScore(){
    	sc.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_vibrate));
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(200);	
    }
    /**
     * Compares the running result of the player's Math Genius expression with the target in
     * findAnswer ("Find : N"); any parse failure, such as an empty field after clearing or a
     * non-integer result, is swallowed and nothing happens.
     */
    public void checkMathGeniusAnswer(){  
    	try{
    	String ansTxt = math_ans.getText().toString().trim();
    	String temp = findAnswer.getText().toString().split(":")[1].trim();
		int findAns = Integer.parseInt(temp);
		int isAns = Integer.parseInt(ansTxt);
		
		// Only a match acts: +2 and a new question; a mismatch costs nothing, since the result
		// updates after each digit.
		if(findAns==isAns){			
			clickFlag=false;
			ScoreStepUp(2);
			QuestionGenerator.playSound(mpr,clip, getApplicationContext());
			StartQuestionDisplay();
		}	
    	}catch(Exception e){}
    }
    
    /**
     * Takes the id of the tapped view: Math Genius digit and sign buttons build an expression, and
     * expression-puzzle buttons are scored directly.
     */
    public void mathGeniusClickHandler(View v){    
    	String s;
    	String temp;
    	switch(v.getId())
        {
        	case R.id.btnDigit1:
			// Each digit can be used once: it is appended, disabled, darkened with a black
			// multiply filter and blanked, and the expression so far is evaluated into math_ans,
			// which fires the answer check.
			if(clickFlag==false){
			    math_sol.setText(math_sol.getText().toString()+d1.getText());
			    d1.setEnabled(false);
	            d1.getBackground().setColorFilter(Color.BLACK,PorterDuff.Mode.MULTIPLY);
	            d1.setText("");
	            
	            // Spaces are stripped before calcBasicExpression evaluates the text.
	            s = math_sol.getText().toString().trim().replace(" ","");
	    		math_ans.setText(QuestionGenerator.calcBasicExpression(s)); //string
	    		clickFlag=true;
	    		
			}break;
			
            case R.id.btnDigit2:
			if(clickFlag==false){
            	math_sol.setText(math_sol.getText().toString()+d2.getText());
            	d2.setEnabled(false);
                d2.getBackground().setColorFilter(Color.BLACK,PorterDuff.Mode.MULTIPLY);
                d2.setText("");
                
                s = math_sol.getText().toString().trim().replace(" ","");
        		math_ans.setText(QuestionGenerator.calcBasicExpression(s)); //string
        		clickFlag=true; 
        		
			}break;
            case R.id.btnDigit3:
			if(clickFlag==false){
                math_sol.setText(math_sol.getText().toString()+d3.getText());
                d3.setEnabled(false);                 
                d3.getBackground().setColorFilter(Color.BLACK,PorterDuff.Mode.MULTIPLY);
                d3.setText("");
                s = math_sol.getText().toString().trim().replace(" ","");
        		math_ans.setText(QuestionGenerator.calcBasicExpression(s)); //string
        		clickFlag=true;
			}break;
			
            case R.id.btnDigit4:
		    if(clickFlag==false){	
                math_sol.setText(math_sol.getText().toString()+d4.getText());
                d4.setEnabled(false);
                d4.getBackground().setColorFilter(Color.BLACK,PorterDuff.Mode.MULTIPLY);   
                d4.setText("");
                s = math_sol.getText().toString().trim().replace(" ","");
        		math_ans.setText(QuestionGenerator.calcBasicExpression(s)); //string
        		clickFlag=true;
               }break;
            case R.id.btnSign1:         	
			// A sign is appended right after a digit or on an empty expression; it then clears
			// clickFlag so a digit must follow.
			if(clickFlag==true||math_sol.getText().toString().trim().length()==0){
            	math_sol.setText(math_sol.getText().toString()+s1.getText());
            	clickFlag=false;
            	}
            else{
            				// Tapping a sign right after another sign replaces a trailing '+' or
            				// '-'; for example, "3+" then a '-' sign button gives "3-".
            				temp = math_sol.getText().toString().trim();
            				if(temp.length()>0&&(temp.charAt(temp.length()-1)=='+'||temp.charAt(temp.length()-1)=='-')){
            					temp = temp.substring(0, temp.length()-1);
            					math_sol.setText(temp.trim()+s1.getText());
            				}
            }
			break;
			
            case R.id.btnSign2:
			if(clickFlag==true||math_sol.getText().toString().trim().length()==0){
				math_sol.setText(math_sol.getText().toString()+s2.getText());
				clickFlag=false;
				}
            else{
				
				temp = math_sol.getText().toString().trim();
				if(temp.length()>0&&(temp.charAt(temp.length()-1)=='+'||temp.charAt(temp.length()-1)=='-')){
					temp = temp.substring(0, temp.length()-1);
					math_sol.setText(temp.trim()+s2.getText());
				}
			}
			break;  
            
            
            //exBtnDigit
            case R.id.exBtnDigit1:
           	 // Evaluates the chosen expression and compares it, as a string, with the target after
           	 // "Find :"; the choice is judged by value, so any option with the target's value
           	 // scores.
           	 String exAns;
           	 exAns = exd1.getText().toString().replace(" ","");
 			 // This local shadows the findAnswer field within this switch.
 			 String findAnswer = exFindAnswer.getText().toString().replace(" ", "").split(":")[1];
 			 exAns = QuestionGenerator.calcBasicExpression(exAns);
 			
 			 if(exAns.equalsIgnoreCase(findAnswer)){
 				QuestionGenerator.playSound(mpr,clip, getApplicationContext());
 				ScoreStepUp(2);
 				StartQuestionDisplay();
 			 }else{
 				noOfWrong++;
 				vibrateScore();
 				QuestionGenerator.playSound(mpw,clip, getApplicationContext());
 				// A wrong expression choice costs 1 here, against 2 in the other question kinds.
 				ScoreStepUp(-1);
 				StartQuestionDisplay();
 			 }
 			break;
           case R.id.exBtnDigit2:
           	 String exAns1;
           	 exAns1 = exd2.getText().toString().replace(" ","");
 			 String findAnswer1 = exFindAnswer.getText().toString().replace(" ", "").split(":")[1];
 			 exAns1 = QuestionGenerator.calcBasicExpression(exAns1);
 			
 			 if(exAns1.equalsIgnoreCase(findAnswer1)){
 				QuestionGenerator.playSound(mpr,clip, getApplicationContext());
 				ScoreStepUp(2);
 				StartQuestionDisplay();
 			 }else{
 				noOfWrong++;
 				vibrateScore();
 				QuestionGenerator.playSound(mpw,clip, getApplicationContext());
 				ScoreStepUp(-1);
 				StartQuestionDisplay();
 			 }
 			break;
           case R.id.exBtnDigit3:
          	 String exAns2;
          	 exAns2 = exd3.getText().toString().replace(" ","");
 			 String findAnswer2 = exFindAnswer.getText().toString().replace(" ", "").split(":")[1];
 			 exAns2 = QuestionGenerator.calcBasicExpression(exAns2);
 			
 			 if(exAns2.equalsIgnoreCase(findAnswer2)){
 				QuestionGenerator.playSound(mpr,clip, getApplicationContext());
 				ScoreStepUp(2);
 				StartQuestionDisplay();
 			 }else{
 				noOfWrong++;
 				vibrateScore();
 				QuestionGenerator.playSound(mpw,clip, getApplicationContext());
 				ScoreStepUp(-1);
 				StartQuestionDisplay();
 			 }
 			break;
           case R.id.exBtnDigit4:
             String exAns3;
             exAns3 = exd4.getText().toString().replace(" ","");
 			 String findAnswer3 = exFindAnswer.getText().toString().replace(" ", "").split(":")[1];
 			 exAns3 = QuestionGenerator.calcBasicExpression(exAns3);
 			
 			 if(exAns3.equalsIgnoreCase(findAnswer3)){
 				QuestionGenerator.playSound(mpr,clip, getApplicationContext());
 				ScoreStepUp(2);
 				StartQuestionDisplay();
 			 }else{
 				noOfWrong++;
 				vibrateScore();
 				QuestionGenerator.playSound(mpw,clip, getApplicationContext());
 				ScoreStepUp(-1);
 				StartQuestionDisplay();
 			 }
 			break;
        }
        
    }
    
    /**
     * Adds increase to the number after ": " in the score label and writes it back; for example,
     * "Score : 5" with -1 becomes "Score : 4".
     */
    private void ScoreStepUp(int increase){
			temp = sc.getText().toString();
			strArr = temp.split(": ");
			val = Integer.parseInt(strArr[1]);
			val+=increase; 
			sc.setText("Score : "+ String.valueOf(val));
    }
    
    /**
     * Countdown for the whole game; each tick redraws the clock and the finish ends the game.
     */
    private class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
			@Override
			public void onFinish() {
				
				// Reapplies the saved auto sign-in choice to the game helper before leaving the
				// screen.
				boolean autoSignInFlag=sharedPreferences.getBoolean("AutoGoogleSignInFlag", true); 
		  			if(autoSignInFlag)
		  				getGameHelper().setConnectOnStart(true);
		  			else
		  				getGameHelper().setConnectOnStart(false);
		  				
				cd.setText("00:00");
				
				ProgressDialog progressDialog = new ProgressDialog(Play.this);
				progressDialog.setMessage("Calculating Score...");
		        																							
				// The score is passed as the full label text, "Score : N", so the receiver must
				// parse it; TotalResponseTime is in nanoseconds.
				Intent j = new Intent(getApplicationContext(), Score.class);           
				j.putExtra("User_Score",sc.getText().toString());
				j.putExtra("NoOfQuestion",noOfQuestionAttended);
				j.putExtra("NoOfWrong",noOfWrong);
				j.putExtra("TotalResponseTime",ResponseTime);
				
				
				
				// Drops the card image array before the activity finishes.
				cardImage = null;
				Runtime.getRuntime().gc();
				System.gc();
				finish();
				// The timeout sound plays unless the player muted sounds in the pause popup.
				if(!sharedPreferences.getBoolean("muteFlag", false))
				    audTimeout.start();
				startActivity(j);			
				
			}
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows the remaining time as MM:SS, taking minutes and seconds modulo an hour and
				// a minute.
				long millis = millisUntilFinished; 
				// Tests the text set by the previous tick; since the separator alternates, it
				// matches only when nine seconds were last shown in the colon form.
				if(cd.getText().toString().equalsIgnoreCase("00:09"))
					playSound();
				
				String hms = "";
				if(blinker==1){
					// For example, 45300 ms gives "00:45", and the next tick, at about 44300 ms,
					// gives "00 44".
					hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),TimeUnit.MILLISECONDS.toSeconds(millis)- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
					blinker=0;
				}else{
					hms = String.format("%02d %02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),TimeUnit.MILLISECONDS.toSeconds(millis)- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));	
					blinker=1;
				}
				cd.setText(hms);
			}
    }
    
    /**
     * Builds the next question. It counts it as attended, adds the time the previous question
     * was on screen, hides all four layouts and shows the one for the chosen kind.
     */
    private void StartQuestionDisplay(){
    	try{
    		//Response time
    		noOfQuestionAttended++;
    		// ResponseTime sums, in nanoseconds, how long each question was on screen. startTime
    		// is 0 until a question is shown, and again once its time is added.
    		endTime = System.nanoTime();    		
    		if(startTime>0&&endTime>startTime){   			
    			ResponseTime +=(endTime - startTime);
    			startTime = 0;
    		}
        	// Holds the four option texts before they are rotated onto the buttons.
        	String[] signs = new String[4];
        	clickFlag=false;
            // Resets the Math Genius state through the Clear button's listener before any layout
            // is rebuilt.
            clr.performClick();
    	    // Checked with the score as it stands after the previous answer.
    	    checkAchievementUnlock();
    		normalPlayLayout.setVisibility(View.GONE);
            mathGeniusLayout.setVisibility(View.GONE);
            cardGameLayout.setVisibility(View.GONE);
            mathExpLayout.setVisibility(View.GONE);
            
            math_sol.setText("");
            math_ans.setText("");
            d1.getBackground().setColorFilter(null);
            d2.getBackground().setColorFilter(null);
            d3.getBackground().setColorFilter(null);
            d4.getBackground().setColorFilter(null);
            
            float baseDiff = 0;
            colorText.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            op4.setVisibility(View.VISIBLE);
            int i=0,j,k;

		    Random rd = new Random();
		    
		    // Any value other than 0 to 4 falls through to the card game.
		    i = QuestionGenerator.getRandomInteger(0,6,prev);
		    prev = i;
		    if(i==0){
		    	normalPlayLayout.setVisibility(View.VISIBLE);
		    	normalPlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_game_in));
		    	// Rotation offset for the options, 0 to 2.
		    	int s = rd.nextInt(3);
		    		    
		    	qq = QuestionGenerator.GetMathQuestion();
		    	ans = qq.split(":");
		        ques.setText(Html.fromHtml(ans[0]));
		        key=ans[1];
		        
		        // An operator key gets the four operators as options.
		        if(key.equalsIgnoreCase("+")||key.equalsIgnoreCase("-")||key.equalsIgnoreCase("x")||key.equalsIgnoreCase("\u00f7")){
		        	signs[0]=" + ";
		        	signs[1]=" - ";
		        	signs[2]=" x ";
		        	signs[3]=" \u00f7 ";
		        	
		        }else{	
			        // Products and quotients get distractors set 5 further away from the key.
			        if(ans[0].contains("x")||ans[0].contains("\u00f7"))
			    		baseDiff=5;
			    	
			        signs[0]=key;
			        // For key "12" the options are "12", "13", "14", "15", or "12", "18", "19",
			        // "20" when the question contains x or ÷.
			        signs[1]=df.format(Float.parseFloat(key)+baseDiff+1.0);
			        signs[2]=df.format(Float.parseFloat(key)+baseDiff+2.0);
			        signs[3]=df.format(Float.parseFloat(key)+baseDiff+3.0);
			    }
		        
		    	// Rotates the options by s, so with s = 2, op1 shows signs[2] and op4 shows
		    	// signs[1].
		    	op1.setText(signs[s%4]);        
		        op2.setText(signs[(s+1)%4]);        
		        op3.setText(signs[(s+2)%4]);        
		        op4.setText(signs[(s+3)%4]);   
		    	
		    }else if (i==1){ 
		    	normalPlayLayout.setVisibility(View.VISIBLE);
		    	normalPlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_game_in));
		    	// The question string is "prompt:answer" with the answer being a colour name.
		    	qq = QuestionGenerator.ColorQuestion();
		    	Random clrRd = new Random();
			    ans = qq.split(":");
			    ques.setText(ans[0]);
			        
		    	// A prompt containing "WORD" shows the answer word in a random colour; otherwise a
		    	// random name is shown painted in the answer's colour.
		    	if(ans[0].contains("WORD")){
		    		colorText.setText(ans[1]);
		    		colorText.setTextColor(Color.parseColor(color[clrRd.nextInt(5)]));
		    	}else{
		    		colorText.setText(colorName[clrRd.nextInt(5)]);
		    		
		    		// Finds the answer's index so its colour value can be used.
		    		for(i=0;i<colorName.length;i++){
		        		if(colorName[i].equalsIgnoreCase(ans[1]))
		        			break;
		        	}
		    		colorText.setTextColor(Color.parseColor(color[i]));
		    	}

		    	colorText.setVisibility(View.VISIBLE);		    			    	
		   	    key=ans[1];
		   	    
		   	    // Finds the answer's index j so the options start from it.
		   	    for(j=0;j<colorName.length;j++){
	        		if(ans[1].equalsIgnoreCase(colorName[j]))
	        			break;
	        	}
	            k = rd.nextInt(4);
	            
	            // Four consecutive names from j fill the buttons from a random start k; for GREEN
	            // (j = 3) they are GREEN, YELLOW, BLACK and RED, leaving out BLUE.
	            optionButtons[k%4].setText(colorName[j%5]);        
	        	optionButtons[(k+1)%4].setText(colorName[(j+1)%5]);        
	        	optionButtons[(k+2)%4].setText(colorName[(j+2)%5]);        
	        	optionButtons[(k+3)%4].setText(colorName[(j+3)%5]);
	            
		    }else if (i==2){
		    	normalPlayLayout.setVisibility(View.VISIBLE);
		    	normalPlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_game_in));
		    	// The string is "prompt:shownImage:answerIndex", both numbers being indexes 0 to
		    	// 2.
		    	qq = QuestionGenerator.GraphicalQuestion();
		    	img.setVisibility(View.VISIBLE);
		    	ans = qq.split(":");
		    	// The key is the option name for the answer index.
		    	key = imageName[Integer.parseInt(ans[2])];
		    	
		    	if(ans[1].equalsIgnoreCase("0"))
		    		img.setImageResource(R.drawable.paper);
		    	if(ans[1].equalsIgnoreCase("1"))
		    		img.setImageResource(R.drawable.scissor);
		    	if(ans[1].equalsIgnoreCase("2"))
		    		img.setImageResource(R.drawable.rock);
		    	
		    	ques.setText(ans[0]);
		    	
		    	// k runs 0 to 3 but is taken modulo 3, so 0 and 3 give the same layout.
		    	k = rd.nextInt(4);
		    	j = Integer.parseInt(ans[2]);
		        
		    	// For answer index 1 and k = 2, op3 shows SCISSOR, op1 ROCK and op2 PAPER.
		    	optionButtons[k%3].setText(imageName[j%3]);        
		    	optionButtons[(k+1)%3].setText(imageName[(j+1)%3]);        
		    	optionButtons[(k+2)%3].setText(imageName[(j+2)%3]); 
		    	// Only three choices exist, so the fourth button is hidden; the top of this method
		    	// shows it again.
		    	op4.setVisibility(View.GONE);
		    }else if (i==3){
		    	mathGeniusLayout.setVisibility(View.VISIBLE);
		    	mathGeniusLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_game_in));
		    	mathGeniusQuestion();
		    }else if (i==4){
		    	mathExpLayout.setVisibility(View.VISIBLE);
		    	mathExpLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_game_in));
		    	mathExpressionQuestion();
		    }else{
		    	cardGameLayout.setVisibility(View.VISIBLE);
		    	cardGameLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_game_in));
		    	cardMemoryGame();
		    	
		    }    		
    		// Set only after a question is fully built, so a failed attempt records no time.
    		startTime = System.nanoTime();
    	}catch(Exception e){
    		// Any failure while building a question starts a new attempt, which counts as another
    		// question attended.
    		StartQuestionDisplay();
    	}
    }

    /**
     * Unlocks one achievement for the band the score is in: 10 to 14, 15 to 19, 20 to 24, 25 to
     * 29, or 30 and above; nothing when not signed in.
     */
    private void checkAchievementUnlock(){
    	 int val1 = Integer.parseInt(sc.getText().toString().split(": ")[1]);
    	 if(val1>9&&val1<15){   
    		 if(isSignedIn())
    			 Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_beginner));
    	 }else if(val1>14&&val1<20){   
    		 if(isSignedIn())
    			 Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_talented));
    	}else if(val1>19&&val1<25){   
    		 if(isSignedIn())
    			 Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_skilled));
    	}else if(val1>24&&val1<30){   
    		if(isSignedIn())
    			Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_expert));
    	}else if(val1>29){   
    		if(isSignedIn())
    			Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_mastery));
    	}
    }
    
    @Override
	public void onSignInFailed() {
    	// Offers to turn off auto sign-in only while it is on; after Yes, onCreate skips the
    	// sign-in.
    	boolean autoSignInFlag=sharedPreferences.getBoolean("AutoGoogleSignInFlag",true); 
    	if(autoSignInFlag){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        // Only Yes is handled; No dismisses the prompt with nothing stored.
		        case DialogInterface.BUTTON_POSITIVE:  	
					SharedPreferences.Editor spEditor = sharedPreferences.edit();
					spEditor.putBoolean("AutoGoogleSignInFlag", false);
					spEditor.commit();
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
		
	}
	
	/**
	 * Back pauses the game: the timer stops and a popup offers resume, home, retry and a mute
	 * switch; it returns true so the activity is not closed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// The remaining time is not kept in the timer; Play rebuilds it from the clock text.
	    	QuestionGenerator.playSound(mptts,clip, getApplicationContext());
	    	this.timer.cancel();
	    	// onStop after Back shows the popup again; the earlier one is closed first.
	    	if(dialog!=null)
	    		dialog.dismiss();
	    	// The popup cannot be closed by Back, so one of its buttons must be used.
	    	dialog = new Dialog(this);
        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.pause_popup);
            dialog.setCancelable(false);
	    	ImageView playBtn = (ImageView) dialog.findViewById(R.id.popoup_play_btn);
	        ImageView homeBtn = (ImageView) dialog.findViewById(R.id.popoup_home_btn);
	        ImageView retryBtn = (ImageView) dialog.findViewById(R.id.popoup_retry_btn);
	        sharedPreferences = getSharedPreferences("HighScoreSharedPrefs", MODE_PRIVATE);
	        // The checkbox shows and writes the shared "muteFlag" preference, which also governs
	        // the timeout sound.
	        muteBtn = (CheckBox)dialog.findViewById(R.id.imgPopMuteBtn);
	        if(sharedPreferences.getBoolean("muteFlag", false))
	            muteBtn.setChecked(true);
	        else
	        	muteBtn.setChecked(false);
	        
	        muteBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor spEditor = sharedPreferences.edit();
					if(muteBtn.isChecked())
			    		spEditor.putBoolean("muteFlag",true);
					else
						spEditor.putBoolean("muteFlag",false);
					spEditor.commit();					
				}
			});
	        
	        View.OnClickListener popupBtn = new View.OnClickListener() {
	        	 @Override
	             public void onClick(View v) {
	               switch (v.getId()) {
	               // When Play button is clicked
	               case R.id.popoup_play_btn:
	            	   
	            	   // The clock may be in either blink form, "00:45" or "00 45", so both
	            	   // separators are handled; only the seconds field is kept.
	            	   String temp = cd.getText().toString();
	            	   sharedPreferences = getSharedPreferences("HighScoreSharedPrefs", MODE_PRIVATE);
	            	   // The score is saved as the number after ':'.
	            	   intmUserScore = sc.getText().toString().split(":")[1].trim();
	            	   if(temp.contains(":"))
	            		   intmTimerVal = temp.split(":")[1].trim();
	            	   else
	            		   intmTimerVal = temp.split(" ")[1].trim();
	                
	            	   SharedPreferences.Editor spEditor = sharedPreferences.edit();
	            	   // These keys are what onCreate looks for to resume.
	            	   spEditor.putString("IntermediateTimer", intmTimerVal);
	            	   spEditor.putString("IntermediateScore", intmUserScore);
	            	   spEditor.putInt("IntermediateNoOfQ", noOfQuestionAttended);
	            	   spEditor.putInt("IntermediateNoOfW", noOfWrong);
	            	   spEditor.putFloat("IntermediateResTime", ResponseTime);
	            	   //Saving Card Display
	               		for(int i=0;i<cardFlag.length;i++)
	            	   		spEditor.putBoolean("CardDisplayedInfo"+String.valueOf(i+1),cardFlag[i]);
	                    // Commit the edits!
	            	  spEditor.commit();
	            	  
	            	  // Restarting with the same intent makes onCreate load the state saved above.
	            	  finish();
	                  startActivity(getIntent());    
	                  overridePendingTransition(0, 0);
	                  dialog.dismiss();
	                  break;
	               // Leaves for the home screen without saving, so the game in progress is
	               // dropped.
	               case R.id.popoup_home_btn:
	                   QuestionGenerator.playSound(mptts,clip, getApplicationContext());
	            	   ProgressDialog progressDialog = new ProgressDialog(Play.this);
	                   progressDialog.setMessage("loading..."); 
	            	   progressDialog.show();
	                   Intent intent_home = new Intent(getApplicationContext(), Home.class);
	                   startActivity(intent_home);
	                   finish();
	                   break;
	               // Starts a new Play activity without saved state, so it begins with a full
	               // minute and zero score.
	               case R.id.popoup_retry_btn:
	            	   progressDialog = new ProgressDialog(Play.this);
	                   progressDialog.setMessage("loading..."); 
	            	   progressDialog.show();
	                   Intent intent_play = new Intent(getApplicationContext(), Play.class);
	                   startActivity(intent_play);
		               cardImage = null;
		               finish();	
		               Runtime.getRuntime().gc();
		               System.gc();
	                   break;	               
	               default:
	                   break;
	               }
	       }};
	       
	       playBtn.setOnClickListener(popupBtn);
	       homeBtn.setOnClickListener(popupBtn);
	       retryBtn.setOnClickListener(popupBtn);
            
	      try
	      {
	    	 // A failure to show the popup is ignored.
	    	 dialog.show();
	      }catch(Exception exc){}
            return true;
	    }
	    // Other keys keep the default behaviour.
	    return super.onKeyDown(keyCode, event);
	}
	public void onStart() {
       
       super.onStart();
   }

   public void onPause() {
       super.onPause();
   }

   public void onResume() {
       super.onResume();          
   }

   public void onDestroy() {
       super.onDestroy();
       // Frees the sound clips created in onCreate.
       clip.release();
   }

   public void onStop() {
       super.onStop();
       // Leaving the screen goes through the Back path, so the timer stops and the pause popup is
       // waiting on return; the null event is fine because the Back branch never reads it.
       onKeyDown(KeyEvent.KEYCODE_BACK, null);
   }   
   
   private void playSound()
   {
       // Plays the warning sound off the UI thread, so the clock tick is not held up.
       AsyncTask.execute(new Runnable() {
           @Override
           public void run() {
           	QuestionGenerator.playSound(mptt,clip, getApplicationContext());
           }
       });
   }
    
   /**
    * Builds the expression puzzle: four digits 1 to 9 joined by '+' or '-', the left-to-right
    * value as target, and four candidate expressions of which one is the original.
    */
   private void mathExpressionQuestion(){
	    String expAns[] = new String[4];
	    Random rd = new Random(); 
	    String temp;
	    int i;
	    // Retries until the target's absolute value differs from every digit and the pairs 0/1,
	    // 1/2, 2/3 and 0/3 of candidates differ as text; pairs 0/2 and 1/3 are not compared.
	    do{
	    	digit[0] = rd.nextInt(9)+1;
		    digit[1] = rd.nextInt(9)+1;
		    digit[2] = rd.nextInt(9)+1;
		    digit[3] = rd.nextInt(9)+1;
		    
		    sign[0] = operators[rd.nextInt(2)];
		    sign[1] = operators[rd.nextInt(2)];
		    sign[2] = operators[rd.nextInt(2)];
		    
	    	// The original expression goes in slot i and three variants in the following slots.
	    	i=rd.nextInt(4);
	    	int j = rd.nextInt(4);
	    	expAns[i%4]= String.valueOf(digit[0])+ " "+String.valueOf(sign[0])+" "+String.valueOf(digit[1])+ " "+ String.valueOf(sign[1])+ " "+ String.valueOf(digit[2])+ " "+ String.valueOf(sign[2])+ " "+ String.valueOf(digit[3]);
	    	j=rd.nextInt(4);
	    	// Each variant rotates the digits by j and uses signs j%2, (j+2)%2 and (j+1)%2; for
	    	// digits 3,5,2,7 with signs +,-,+ and j = 1 it is "5 - 2 - 7 + 3".
	    	expAns[(i+1)%4] = String.valueOf(digit[j%4])+" "+String.valueOf(sign[j%2])+" "+String.valueOf(digit[(j+1)%4])+" "+String.valueOf(sign[(j+2)%2])+" "+String.valueOf(digit[(j+2)%4])+" "+String.valueOf(sign[(j+1)%2])+" "+String.valueOf(digit[(j+3)%4]);
	    	j=rd.nextInt(4);
	    	expAns[(i+2)%4] = String.valueOf(digit[j%4])+" "+String.valueOf(sign[j%2])+" "+String.valueOf(digit[(j+1)%4])+" "+String.valueOf(sign[(j+2)%2])+" "+String.valueOf(digit[(j+2)%4])+" "+String.valueOf(sign[(j+1)%2])+" "+String.valueOf(digit[(j+3)%4]);
	    	j=rd.nextInt(4);
	    	expAns[(i+3)%4] = String.valueOf(digit[j%4])+" "+String.valueOf(sign[j%2])+" "+String.valueOf(digit[(j+1)%4])+" "+String.valueOf(sign[(j+2)%2])+" "+String.valueOf(digit[(j+2)%4])+" "+String.valueOf(sign[(j+1)%2])+" "+String.valueOf(digit[(j+3)%4]);
	    
	    	// Evaluated strictly left to right in three steps: for 3 + 5 - 2 + 7 that is 8, then
	    	// 6, then 13.
	    	temp = QuestionGenerator.CalculateExpression(digit[0], digit[1], String.valueOf(sign[0]));
	    	temp = QuestionGenerator.CalculateExpression(Float.parseFloat(temp), digit[2], String.valueOf(sign[1]));
	    	temp = QuestionGenerator.CalculateExpression(Float.parseFloat(temp), digit[3], String.valueOf(sign[2]));
	
		     // Written on each pass so the label holds the target of the accepted attempt.
		     exFindAnswer.setText("Find : "+temp);
		     }while(Math.abs(Integer.parseInt(temp))==Math.abs(digit[0])||Math.abs(Integer.parseInt(temp))==Math.abs(digit[1])||Math.abs(Integer.parseInt(temp))==Math.abs(digit[2])||Math.abs(Integer.parseInt(temp))==Math.abs(digit[3])||expAns[0].equalsIgnoreCase(expAns[1])||expAns[1].equalsIgnoreCase(expAns[2])||expAns[2].equalsIgnoreCase(expAns[3])||expAns[0].equalsIgnoreCase(expAns[3]));
	     
		     // A second rotation places the candidates on the buttons.
		     i = rd.nextInt(4);
		     exd1.setText(expAns[i%4]);
	    	 exd2.setText(expAns[(i+1)%4]);
	    	 exd3.setText(expAns[(i+2)%4]);
	    	 exd4.setText(expAns[(i+3)%4]);
    }
    
    /**
     * Builds the Math Genius puzzle: four digits 1 to 9 and a target from combining them in order
     * with random '+' or '-' signs, for the player to rebuild with the sign buttons.
     */
    private void mathGeniusQuestion(){
    	Random rd = new Random();  
    	String expAns;
    	// Retries until the target equals none of the digits; for example, 4 - 2 + 6 + 1 gives 2,
    	// then 8, then 9, which is accepted.
    	do{
    	    digit[0] = rd.nextInt(9)+1;
    	    digit[1] = rd.nextInt(9)+1;
    	    digit[2] = rd.nextInt(9)+1;
    	    digit[3] = rd.nextInt(9)+1;
    	    
    	    sign[0] = operators[rd.nextInt(2)];
    	    sign[1] = operators[rd.nextInt(2)];
    	    sign[2] = operators[rd.nextInt(2)];
    	    
    	    expAns = QuestionGenerator.CalculateExpression(digit[0], digit[1], String.valueOf(sign[0]));
    	    expAns = QuestionGenerator.CalculateExpression(Float.parseFloat(expAns), digit[2], String.valueOf(sign[1]));
    	    expAns = QuestionGenerator.CalculateExpression(Float.parseFloat(expAns), digit[3], String.valueOf(sign[2]));
    	
    	     findAnswer.setText("Find : "+expAns);
	     }while(Integer.parseInt(expAns)==digit[0]||Integer.parseInt(expAns)==digit[1]||Integer.parseInt(expAns)==digit[2]||Integer.parseInt(expAns)==digit[3]);
	     
	     // The digits appear in the order used for the target.
	     d1.setText(String.valueOf(digit[0]));
	     d2.setText(String.valueOf(digit[1]));
	     d3.setText(String.valueOf(digit[2]));
	     d4.setText(String.valueOf(digit[3]));
    }

    /**
     * Deals one of the twelve cards at random for the Yes/No memory question.
     */
    private void cardMemoryGame(){
    	Random rd = new Random();   
    	int c = rd.nextInt(12);
    	// Redraws while the pick equals the previous card, so no card shows twice in a row.
    	while(prevCardNo==c){
    		c = rd.nextInt(12);
    	}
    	prevCardNo=c;
    	imgCardDisplay.setImageResource(cardImage[c]);
    	// The Yes and No handlers read this to find the card's seen flag.
    	imageIdentifier=c;
    }

}

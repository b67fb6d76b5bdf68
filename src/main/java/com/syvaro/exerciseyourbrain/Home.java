/*
 * Runs the home menu of the game. onCreate clears the partial-game values in the
 * "HighScoreSharedPrefs" file, shows the stored high score, loads a banner ad, sets Google Play
 * Games auto sign-in from a stored flag and wires the click handlers. The leaderboard button
 * checks connectivity. It then either starts sign-in, or syncs the high score on a background
 * thread, loads the friend and public leaderboards and slides the panel in or out. The radio group
 * reloads both tables for a chosen time span. The sign-in callbacks either offer to turn off auto
 * sign-in or submit a high score saved while offline. The hs text view is shared state: several
 * methods read its text back as the current local high score.
 */
package com.syvaro.exerciseyourbrain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;
import com.google.example.games.basegameutils.BaseGameActivity;

/*
 * This class executes and manages the main menu screen
 */

public class Home extends BaseGameActivity implements OnClickListener {

	// Data Members
	TextView txtPlay, hs, hsHeading;
	/**
	 * Shown while the leaderboard panel is hidden and set GONE while the panel is shown, so the
	 * two never appear together.
	 */
	AdView adView;
	ImageView instBtn;
	ProgressBar loading;
	/**
	 * leaderBoardLayout starts GONE and is shown or hidden by the leaderboard button.
	 * controlLayout is animated on the same toggle.
	 */
	LinearLayout leaderBoardLayout, controlLayout, startButton;
	Button btnShowHideLeaderBoard;
	CheckBox soundIcon;
	/**
	 * Cells of the friend (social) leaderboard, five rows per column. Index i holds the i-th score
	 * returned by getLeaderboardData.
	 */
	TextView[] player = new TextView[5], score = new TextView[5], rank = new TextView[5];
	/**
	 * Same layout as the arrays above, but for the public collection, filled by
	 * getLeaderboardDataGlobal.
	 */
	TextView[] gplayer = new TextView[5], gscore = new TextView[5], grank = new TextView[5];
	/**
	 * Opened in onCreate on "HighScoreSharedPrefs". Holds firstHighScore, muteFlag, firstTimeRun,
	 * AutoGoogleSignInFlag and the Intermediate* keys.
	 */
	SharedPreferences sharedPreferences;
	RadioGroup typeOfLeaderBoard;
	RadioButton rbDailyLeaderboard, rbGlobalLeaderboard, rbWeeklyLeaderboard;

	/**
	 * Called when the activity is first created this is used to initialized all
	 * variables and other objects
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hide Notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window feature and fullscreen flags are set before any content view is added,
		// because requestWindowFeature throws once content exists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);

		// set playScreenActive to false
		QuestionGenerator.playScreenActive = false;

		// used for storing at which point(Question) player left the game in
		// Q. Game.
		sharedPreferences = getSharedPreferences("HighScoreSharedPrefs",
				MODE_PRIVATE);
		// Overwrites any partial-game values with null strings and zeros, so none from an earlier
		// session stay stored once the home screen opens.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("IntermediateTimer", null);
		editor.putString("IntermediateScore", null);
		editor.putInt("IntermediateNoOfQ", 0);
		editor.putInt("IntermediateNoOfW", 0);
		editor.putFloat("IntermediateResTime", 0);
		editor.commit();

		// initialize variable and xml object
		initializeVariablesAndXmlObjects();

		// get high score and display on window
		String hscore = sharedPreferences.getString("firstHighScore", null);

		// The same key is read again further down, where the null case also gets the " - "
		// placeholder.
		if (hscore != null)
			hs.setText(hscore);

		// ads
		AdRequest adRequest = new AdRequest.Builder().build();
		// The ad starts visible and the leaderboard panel hidden, which matches the button's
		// initial "Show Leaderboard" state.
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);
		leaderBoardLayout.setVisibility(View.GONE);

		// checking flag to automatic sign in
		boolean autoSignInFlag = sharedPreferences.getBoolean(
				"AutoGoogleSignInFlag", true);
		// Defaults to true, so a first launch connects on start. Only a Yes in onSignInFailed
		// stores false, and onSignInSucceeded sets it back to true.
		if (autoSignInFlag) {
			// this line auto sign-in google play game service
			getGameHelper().setConnectOnStart(true);
		} else {
			getGameHelper().setConnectOnStart(false);
		}
		// Select custom font
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/fontSplash.ttf");
		txtPlay.setTypeface(font);
		hsHeading.setTypeface(font);
		hs.setTypeface(font);

		controlLayout.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.anim_slide_up));

		// check sound flag , if it is ON make sound_on icon checked
		if (sharedPreferences.getBoolean("muteFlag", false)) {
			soundIcon.setChecked(true);
		} else {
			soundIcon.setChecked(false);
		}

		// this code is use to show message the user has not completed any game.
		// in practice mode till
		String strfhs = sharedPreferences.getString("firstHighScore", null);
		// " - " is the no-score placeholder. syncPlayerPreviousHighScore and onSignInSucceeded
		// treat any hs text containing "-" as having no local score.
		if (strfhs == null) {
			hs.setText(" - ");
		} else
			hs.setText(strfhs);

		// this block of code is use to display tutorial popup on Home screen
		boolean firstTimeRunningFlag = sharedPreferences.getBoolean(
				"firstTimeRun", true);

		// The flag is written false at once, not when the popup appears, so the tutorial is
		// offered at most once even if the activity closes within that second.
		if (firstTimeRunningFlag) {
			// The Handler is created on the UI thread, so run executes there one second later,
			// after the anchor view has been laid out. Play finishes this activity, hence the
			// isFinishing check.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Home finishes when Play is started; its window then takes no popup.
					if (!isFinishing())
						showOneTimePopup();
				}
			}, 1000);

			// update flag value
			SharedPreferences.Editor spEditor = sharedPreferences.edit();
			spEditor.putBoolean("firstTimeRun", false);
			spEditor.commit();
		}

		// show Tutorial popup
		instBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getInstructionPopup();
			}
		});

		// onclick mechanism for sound ON/OFF
		soundIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor spEditor = sharedPreferences.edit();
				// The checkbox state is stored as is, so a checked box persists as muteFlag true.
				if (soundIcon.isChecked()) {
					spEditor.putBoolean("muteFlag", true);
				} else {
					spEditor.putBoolean("muteFlag", false);
				}
				spEditor.commit();
			}
		});

		// start button handler
		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// intent to switch from home screen to play screen
				new ProgressDialog(Home.this).setMessage("loading...");
				Intent intent_play = new Intent(getApplicationContext(),
						Play.class);
				// After starting Play without a transition, finish removes Home, so the back key
				// in Play does not return to this instance.
				intent_play.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent_play);

				// make Home class object finish
				finish();
			}
		});

		// leaderboard handler
		btnShowHideLeaderBoard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked first. Offline, neither sign-in nor a load is attempted,
				// and only an alert appears.
				ConnectionDetector cd = new ConnectionDetector(
						getApplicationContext());
				boolean internetFlag = cd.isConnectingToInternet();
				if (internetFlag) {
					// When signed out, this click only starts sign-in and the panel does not
					// toggle. A later onSignInSucceeded may load the scores.
					if (getApiClient() == null || !isSignedIn()) {
						beginUserInitiatedSignIn();
					} else {
						// The sync runs apart from the UI thread. It returns as soon as its
						// asynchronous load is issued, so the tables below can load at the same
						// time.
						Thread syncTask = new Thread(new Runnable() {

							@Override
							public void run() {
								syncPlayerPreviousHighScore();
							}
						});
						syncTask.start();
						// setChecked fires the radio listener only if the selection changes, which
						// also calls updateLeaderboardScores(0). In that case the explicit call
						// below loads the all-time tables a second time.
						rbGlobalLeaderboard.setChecked(true);
						updateLeaderboardScores(0);
						// The button label doubles as the panel state. Changing either label
						// string without changing this comparison breaks the toggle.
						if (btnShowHideLeaderBoard.getText().toString()
								.equalsIgnoreCase("Show Leaderboard")) {
							adView.setVisibility(View.GONE);
							btnShowHideLeaderBoard.setText("Hide Leaderboard");
							controlLayout.startAnimation(AnimationUtils
									.loadAnimation(getApplicationContext(),
											R.anim.anim_rel_slide_up));
							leaderBoardLayout.setVisibility(View.VISIBLE);
							leaderBoardLayout.startAnimation(AnimationUtils
									.loadAnimation(getApplicationContext(),
											R.anim.anim_slide_up));
						} else {
							btnShowHideLeaderBoard.setText("Show Leaderboard");
							adView.setVisibility(View.VISIBLE);
							controlLayout
									.startAnimation(AnimationUtils
											.loadAnimation(
													getApplicationContext(),
													R.anim.anim_rel_slide_down));
							leaderBoardLayout
									.startAnimation(AnimationUtils
											.loadAnimation(
													getApplicationContext(),
													R.anim.anim_slide_down));
							// The panel is hidden after 517 ms instead of at once, so the
							// slide-down animation plays on a view that is still visible.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									leaderBoardLayout.setVisibility(View.GONE);
								}
							}, 517);

						}
					}
				} else {
					// The panel and button label stay as they were when offline.
					showAlertDialog(Home.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
		});
		
		// onclick mechanism for radio buttons

		typeOfLeaderBoard.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				  // Maps the selection to the code the loaders use: daily is 1, global is 0,
				  // weekly is 2. Any other id falls back to 0, which is all-time.
				  switch (checkedId) {
				case R.id.rb_daily_lb:
					updateLeaderboardScores(1);
					break;
				case R.id.rb_global_lb:
					updateLeaderboardScores(0);
					break;
				case R.id.rb_weekly_lb:
					updateLeaderboardScores(2);
					break;

				default:
					updateLeaderboardScores(0);
					break;
				}
			}
		});

	}

	/**
	 * Shows the instruction popup just below the start button. Tapping its image opens the
	 * instructions screen and closes the popup, and the dismiss button only closes it.
	 */
	private void showOneTimePopup() {

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.instruction_popup,
				null);

		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		ImageView popInst = (ImageView) popupView
				.findViewById(R.id.popInstruction);
		popInst.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getInstructionPopup();
				popupWindow.dismiss();
			}
		});
		Button btnDismiss = (Button) popupView.findViewById(R.id.dismiss);
		btnDismiss.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// showAsDropDown needs the anchor attached to a window, which is why onCreate posts this
		// call with a delay instead of making it directly.
		popupWindow.showAsDropDown(findViewById(R.id.startPlayContainer), 0, 0);

	}

	/**
	 * Opens DisplayInstruction on top of this activity. Home stays on the back stack, unlike the
	 * Play button path.
	 */
	private void getInstructionPopup() {
		Intent intent = new Intent(getApplicationContext(),
				DisplayInstruction.class);
		startActivity(intent);
	}

	/**
	 * All 30 cells are reset to "-" first, so rows that a shorter result does not reach show "-"
	 * instead of names from the previous selection. Both loaders read lcode the same way: 1 is
	 * daily, 2 is weekly, and any other value is all-time.
	 */
	private void updateLeaderboardScores(int lcode) {
		for (int i = 0; i < 5; i++) {
			player[i].setText("-");
			rank[i].setText("-");
			score[i].setText("-");
			gplayer[i].setText("-");
			grank[i].setText("-");
			gscore[i].setText("-");
		}
		//here lcode= 0 means global lederboard , 1 means daily and 2 means weekly
		getLeaderboardData(lcode);
		getLeaderboardDataGlobal(lcode);
		
		
	}

	// obtain friend (social) leaderboard scores
	private void getLeaderboardData(int lbCode) {
 
		// The spinner shows and the radio buttons are locked before the request, so the user
		// cannot switch span while the friend load is pending.
		loading.setVisibility(View.VISIBLE);
		disableRadioButtons();
		if (getApiClient() != null && isSignedIn()) {
			PendingResult<LoadScoresResult> leaderBoardResult;
			if (lbCode == 1) {
				// Player-centred query for up to 5 scores around the signed-in player in the
				// social (friends) collection. Only the time span differs between the three
				// branches.
				leaderBoardResult = Games.Leaderboards
						.loadPlayerCenteredScores(
								getApiClient(),
								getString(R.string.leaderboard_id),
								LeaderboardVariant.TIME_SPAN_DAILY,
								LeaderboardVariant.COLLECTION_SOCIAL, 5);
			} else if (lbCode == 2) {
				leaderBoardResult = Games.Leaderboards
						.loadPlayerCenteredScores(
								getApiClient(),
								getString(R.string.leaderboard_id),
								LeaderboardVariant.TIME_SPAN_WEEKLY,
								LeaderboardVariant.COLLECTION_SOCIAL, 5);
			} else {
				leaderBoardResult = Games.Leaderboards
						.loadPlayerCenteredScores(
								getApiClient(),
								getString(R.string.leaderboard_id),
								LeaderboardVariant.TIME_SPAN_ALL_TIME,
								LeaderboardVariant.COLLECTION_SOCIAL, 5);
			}

			// This callback hides the spinner and unlocks the radio buttons. The public callback
			// also hides the spinner, so whichever arrives first removes it.
			leaderBoardResult
					.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

						@Override
						public void onResult(LoadScoresResult loadScoresResult) {
							// Index i addresses the five-element arrays directly, relying on the
							// request's limit of 5 results.
							int size = loadScoresResult.getScores().getCount();
							loading.setVisibility(View.GONE);
							enableRadioButtons();
							for (int i = 0; i < size; i++) {
								LeaderboardScore lbs = loadScoresResult
										.getScores().get(i);
								String temp;
								// Rows alternate colour by index: 0, 2 and 4 are white (#FFFFFF)
								// and 1 and 3 are red (#E53935). Each value is wrapped in bold
								// font markup and rendered with Html.fromHtml.
								if (i % 2 == 0) {
									temp = " " + "<b><font color='#FFFFFF'>"
											+ lbs.getScoreHolderDisplayName()
											+ "</font></b> ";
									player[i]
											.setText(Html.fromHtml(temp));

									temp = " " + "<b><font color='#FFFFFF'>"
											+ String.valueOf(lbs.getRank())
											+ "</font></b> ";
									rank[i].setText(Html.fromHtml(temp));

									temp = " " + "<b><font color='#FFFFFF'>"
											+ lbs.getDisplayScore()
											+ "</font></b> ";
									score[i].setText(Html.fromHtml(temp));
								} else {
									temp = " " + "<b><font color='#E53935'>"
											+ lbs.getScoreHolderDisplayName()
											+ "</font></b> ";
									player[i]
											.setText(Html.fromHtml(temp));

									temp = " " + "<b><font color='#E53935'>"
											+ String.valueOf(lbs.getRank())
											+ "</font></b> ";
									rank[i].setText(Html.fromHtml(temp));

									temp = " " + "<b><font color='#E53935'>"
											+ lbs.getDisplayScore()
											+ "</font></b> ";
									score[i].setText(Html.fromHtml(temp));
								}

							}
							// The score buffer is released after every row is copied into the
							// views, so none of the LeaderboardScore objects are used after this
							// point.
							loadScoresResult.getScores().release();
						}
					});
		}
	}

	// obtain public leaderboard scores
	private void getLeaderboardDataGlobal(int lbCode) {

		// Mirrors getLeaderboardData for the public collection. It neither shows the spinner nor
		// unlocks the radio buttons; it only hides the spinner when its result arrives.
		if (getApiClient() != null && isSignedIn()) {
			PendingResult<LoadScoresResult> leaderBoardResult;
			if (lbCode == 1) {
				leaderBoardResult = Games.Leaderboards
						.loadPlayerCenteredScores(
								getApiClient(),
								getString(R.string.leaderboard_id),
								LeaderboardVariant.TIME_SPAN_DAILY,
								LeaderboardVariant.COLLECTION_PUBLIC, 5);
			} else if (lbCode == 2) {
				leaderBoardResult = Games.Leaderboards
						.loadPlayerCenteredScores(
								getApiClient(),
								getString(R.string.leaderboard_id),
								LeaderboardVariant.TIME_SPAN_WEEKLY,
								LeaderboardVariant.COLLECTION_PUBLIC, 5);
			} else {
				leaderBoardResult = Games.Leaderboards
						.loadPlayerCenteredScores(
								getApiClient(),
								getString(R.string.leaderboard_id),
								LeaderboardVariant.TIME_SPAN_ALL_TIME,
								LeaderboardVariant.COLLECTION_PUBLIC, 5);
			}
			leaderBoardResult
					.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

						@Override
						public void onResult(LoadScoresResult loadScoresResult) {
							// As in the friend loader, the count is relied on to stay within the 5
							// rows requested.
							int size = loadScoresResult.getScores().getCount();
							// hide loading progressBar
							loading.setVisibility(View.GONE);
							for (int i = 0; i < size; i++) {
								LeaderboardScore lbs = loadScoresResult
										.getScores().get(i);
								String temp;
								if (i % 2 == 0) {
									temp = " " + "<b><font color='#FFFFFF'>"
											+ lbs.getScoreHolderDisplayName()
											+ "</font></b> ";
									gplayer[i]
											.setText(Html.fromHtml(temp));

									temp = " " + "<b><font color='#FFFFFF'>"
											+ String.valueOf(lbs.getRank())
											+ "</font></b> ";
									grank[i].setText(Html.fromHtml(temp));

									temp = " " + "<b><font color='#FFFFFF'>"
											+ lbs.getDisplayScore()
											+ "</font></b> ";
									gscore[i].setText(Html.fromHtml(temp));
								} else {
									temp = " " + "<b><font color='#E53935'>"
											+ lbs.getScoreHolderDisplayName()
											+ "</font></b> ";
									gplayer[i]
											.setText(Html.fromHtml(temp));

									temp = " " + "<b><font color='#E53935'>"
											+ String.valueOf(lbs.getRank())
											+ "</font></b> ";
									grank[i].setText(Html.fromHtml(temp));

									temp = " " + "<b><font color='#E53935'>"
											+ lbs.getDisplayScore()
											+ "</font></b> ";
									gscore[i].setText(Html.fromHtml(temp));
								}

							}// for
							// Frees the public score buffer once the gplayer, grank and gscore
							// cells hold the copied text.
							loadScoresResult.getScores().release();
						}// onresult
					});// result cb

		}// client not null
	}

	/**
	 * Reconciles the local and online all-time high scores. For example, local "1200" and online
	 * 900 submits 1200 and shows 1200. Local " - " and online 900 becomes "0", then 900 is kept,
	 * shown and stored as "900".
	 */
	private void syncPlayerPreviousHighScore() {
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		boolean internetFlag = cd.isConnectingToInternet();
		// getApiClient is dereferenced here without a null check. Its caller only runs this after
		// confirming a non-null client that is signed in.
		if (internetFlag && getApiClient().isConnected()) {

			// load online scores for reference

			Games.Leaderboards
					.loadCurrentPlayerLeaderboardScore(getApiClient(),
							getString(R.string.leaderboard_id),
							LeaderboardVariant.TIME_SPAN_ALL_TIME,
							LeaderboardVariant.COLLECTION_PUBLIC)
					.setResultCallback(
							new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
								@Override
								public void onResult(
										LoadPlayerScoreResult scoreResult) {

									// When the status is not OK or the player has no online score,
									// nothing changes and the local score is not submitted.
									if (isScoreResultValid(scoreResult)) {
										// Replaces the placeholder with "0" so parseLong below
										// gets digits.
										if (hs.getText().toString()
												.contains("-")) {
											hs.setText("0");
										}
										long mPoints = scoreResult.getScore()
												.getRawScore();

										// The hs text must be digits once trimmed, or parseLong
										// throws.
										long storedScore = Long.parseLong(hs
												.getText().toString().trim());
										// The local score is submitted only when it is strictly
										// higher. When the two are equal or the online score is
										// higher, the online value is kept and nothing is sent.
										if (storedScore > mPoints) {
											mPoints = storedScore;

											Games.Leaderboards.submitScore(
													getApiClient(),
													getString(R.string.leaderboard_id),
													mPoints);
										}
										// sync stored score and reported score

										hs.setText(String.valueOf(mPoints));

										SharedPreferences.Editor spEditor = sharedPreferences
												.edit();
										// Stores the larger value as firstHighScore, which the
										// next onCreate displays.
										spEditor.putString("firstHighScore", hs
												.getText().toString());
										spEditor.commit();
									}// if
								}// onresult method
							}// resultCallback block
							);// setresult callback
		}
	}

	/**
	 * A result counts as valid only if it exists, its status is STATUS_OK and it carries a score.
	 * A player who never submitted a score fails the last test.
	 */
	private boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult scoreResult) {

		return scoreResult != null
				&& scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK
				&& scoreResult.getScore() != null;
	}

	/*
	 * exit application on clicking back key
	 */

	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Yes finishes the activity and No does nothing. In both cases the dialog closes
			// itself after the button press.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Exit Application
				finish();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, which stops the default finish. The activity then
		// closes only through Yes in the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to leave?")
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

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

	/**
	 * The method is used to offer cancelling the Google Play games auto
	 * sign-in
	 */
	@Override
	public void onSignInFailed() {
		// Asks only while auto sign-in is on. Yes stores false, so the next onCreate calls
		// setConnectOnStart(false). No keeps the flag, so the question returns after the next
		// failed attempt.
		boolean autoSignInFlag = sharedPreferences.getBoolean(
				"AutoGoogleSignInFlag", true);
		if (autoSignInFlag) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:

						SharedPreferences.Editor spEditor = sharedPreferences.edit();
						spEditor.putBoolean("AutoGoogleSignInFlag", false);
						spEditor.commit();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to stop auto sign in?")
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
		}
	}

	/**
	 * The method is used to handle offline game play situations
	 */
	@Override
	public void onSignInSucceeded() {

		// set flag for automatic sign-in
		SharedPreferences.Editor spEditor = sharedPreferences.edit();
		// Any successful sign-in, including one started from the leaderboard button, turns auto
		// sign-in back on.
		spEditor.putBoolean("AutoGoogleSignInFlag", true);
		spEditor.commit();
		SharedPreferences hsprefs = getSharedPreferences(
				"HighScoreSharedPrefs", MODE_PRIVATE);
		// hsprefs opens the same file as sharedPreferences. HighScoreCommitFlag marks a high score
		// that was not yet submitted.
		boolean hsFlag = hsprefs.getBoolean("HighScoreCommitFlag", false);
		// here it is used to commit highscore of offline game play by player
		// (only if google play game api client not connected during game play)
		if (hsFlag) {
			// syncPlayerPreviousHighScore only starts an asynchronous load and returns at once, so
			// the submit below uses the text shown now, not the synced value. With no local score
			// (" - ") there is nothing to submit, and the sync alone runs.
			if (hs.getText().toString().contains("-")) {
				// to get previous high score
				syncPlayerPreviousHighScore();
			} else
				Games.Leaderboards.submitScore(getApiClient(),
						getString(R.string.leaderboard_id),
						Integer.parseInt(hs.getText().toString()));
			// The flag is cleared right after the submit or sync is issued, without waiting for
			// its result.
			SharedPreferences.Editor highScorePrefsFlag = hsprefs.edit();
			highScorePrefsFlag.putBoolean("HighScoreCommitFlag", false);
			highScorePrefsFlag.commit();
			// Refreshes both tables with all-time data. The radio selection is left as it was.
			updateLeaderboardScores(0);
		}
	}

	/**
	 * Builds a dialog with one OK button that only closes it. The status argument is not read.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon(R.mipmap.img_no_internet);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// Left empty on purpose; pressing the button dismisses the dialog by default.
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	// Initialize variable and Xml Objects
	private void initializeVariablesAndXmlObjects() {
		// Must run after setContentView, because findViewById returns null until the layout is
		// inflated.
		txtPlay = (TextView) findViewById(R.id.playText);
		hsHeading = (TextView) findViewById(R.id.highScoreHeading);
		hs = (TextView) findViewById(R.id.highScore);
		adView = (AdView) findViewById(R.id.homeAdView);
		instBtn = (ImageView) findViewById(R.id.imgInstruction);
		loading = (ProgressBar) findViewById(R.id.progressBar);
		leaderBoardLayout = (LinearLayout) findViewById(R.id.leaderboardScoreLayout);
		controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
		startButton = (LinearLayout) findViewById(R.id.startPlay);
		btnShowHideLeaderBoard = (Button) findViewById(R.id.btnLeaderboardAction);
		soundIcon = (CheckBox) findViewById(R.id.imgMuteBtn);
		// instantiating Textview arrays
		player[0] = (TextView) findViewById(R.id.pfr);
		// Array index is the row number used by the loaders, so the order of these id assignments
		// decides which row shows which returned score.
		player[1] = (TextView) findViewById(R.id.psr);
		player[2] = (TextView) findViewById(R.id.ptr);
		player[3] = (TextView) findViewById(R.id.pfrr);
		player[4] = (TextView) findViewById(R.id.pfir);
		rank[0] = (TextView) findViewById(R.id.rfr);
		rank[1] = (TextView) findViewById(R.id.rsr);
		rank[2] = (TextView) findViewById(R.id.rtr);
		rank[3] = (TextView) findViewById(R.id.rfrr);
		rank[4] = (TextView) findViewById(R.id.rfir);
		score[0] = (TextView) findViewById(R.id.sfr);
		score[1] = (TextView) findViewById(R.id.ssr);
		score[2] = (TextView) findViewById(R.id.str);
		score[3] = (TextView) findViewById(R.id.sfrr);
		score[4] = (TextView) findViewById(R.id.sfir);
		// The g-prefixed arrays follow the same row order for the public collection.
		gplayer[0] = (TextView) findViewById(R.id.gpfr);
		gplayer[1] = (TextView) findViewById(R.id.gpsr);
		gplayer[2] = (TextView) findViewById(R.id.gptr);
		gplayer[3] = (TextView) findViewById(R.id.gpfrr);
		gplayer[4] = (TextView) findViewById(R.id.gpfir);
		grank[0] = (TextView) findViewById(R.id.grfr);
		grank[1] = (TextView) findViewById(R.id.grsr);
		grank[2] = (TextView) findViewById(R.id.grtr);
		grank[3] = (TextView) findViewById(R.id.grfrr);
		grank[4] = (TextView) findViewById(R.id.grfir);
		gscore[0] = (TextView) findViewById(R.id.gsfr);
		gscore[1] = (TextView) findViewById(R.id.gssr);
		gscore[2] = (TextView) findViewById(R.id.gstr);
		gscore[3] = (TextView) findViewById(R.id.gsfrr);
		gscore[4] = (TextView) findViewById(R.id.gsfir);
		
		typeOfLeaderBoard = (RadioGroup) findViewById(R.id.rg_leaderboard_type);
		rbDailyLeaderboard = (RadioButton) findViewById(R.id.rb_daily_lb);
		rbGlobalLeaderboard = (RadioButton) findViewById(R.id.rb_global_lb);
		rbWeeklyLeaderboard = (RadioButton) findViewById(R.id.rb_weekly_lb);
		
		// The radio buttons start usable. They are locked only while a friend load is pending.
		enableRadioButtons();

	}

	/**
	 * Required by the OnClickListener interface on the class. All real clicks go to the anonymous
	 * listeners set in onCreate.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Sets both clickable and enabled to false, so the buttons are greyed out and ignore taps
	 * until enableRadioButtons runs.
	 */
	private void disableRadioButtons(){
		
		rbDailyLeaderboard.setClickable(false);
		rbGlobalLeaderboard.setClickable(false);
		rbWeeklyLeaderboard.setClickable(false);
		
		rbDailyLeaderboard.setEnabled(false);
		rbGlobalLeaderboard.setEnabled(false);
		rbWeeklyLeaderboard.setEnabled(false);
		
	}
	/**
	 * Called once during initialization and then only from the friend-leaderboard callback.
	 */
	private void enableRadioButtons(){
		
		rbDailyLeaderboard.setClickable(true);
		rbGlobalLeaderboard.setClickable(true);
		rbWeeklyLeaderboard.setClickable(true);
		
		rbDailyLeaderboard.setEnabled(true);
		rbGlobalLeaderboard.setEnabled(true);
		rbWeeklyLeaderboard.setEnabled(true);
	}

}

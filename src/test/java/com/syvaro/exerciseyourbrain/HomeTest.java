/*
 * Robolectric tests of the splash screen and Home, plus helpers the other test classes import.
 * prefs opens the preferences file whose keys the tests read. idle runs the main looper, and home
 * opens a fully set up Home. next names the activity a screen started. The tests check the high
 * score display, the mute box, the instruction button, the first-run popup, leaving with back,
 * starting play, and the banner hiding behind the leaderboard.
 */
package com.syvaro.exerciseyourbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The file holding the keys the tests check, such as firstHighScore, muteFlag,
     * AutoGoogleSignInFlag, HighScoreCommitFlag and IntermediateTimer.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("HighScoreSharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Runs every task due within the given time and advances the looper clock by it; 0 runs only
     * what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Home home() {
        // setup takes the screen through create, start, resume and visible; idle then runs what
        // those steps posted.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(0);
        return home;
    }

    static String next(android.app.Activity activity) {
        // Takes the next started intent off Robolectric's queue, so a later call sees the one
        // after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensHomeAndCloses() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // After 900 ms the title is shown; the splash then finishes by itself and starts Home,
        // which await waits for.
        idle(900);
        assertEquals("Exercise", ((TextView) splash.findViewById(R.id.textView1)).getText().toString());
        GamesTest.await(splash::isFinishing);
        assertEquals(Home.class.getName(), next(splash));
    }

    @Test
    public void showsStoredHighScoreOrDash() {
        assertEquals(" - ", ((TextView) home().findViewById(R.id.highScore)).getText().toString());
        prefs().edit().putString("firstHighScore", "42").commit();
        assertEquals("42", ((TextView) home().findViewById(R.id.highScore)).getText().toString());
    }

    @Test
    public void muteBoxSetsAndClearsMuteFlag() {
        CheckBox mute = home().findViewById(R.id.imgMuteBtn);
        // Checking sets muteFlag; a new Home reads it back into its box, and unchecking clears it.
        mute.performClick();
        assertTrue(prefs().getBoolean("muteFlag", false));
        assertTrue(home().<CheckBox>findViewById(R.id.imgMuteBtn).isChecked());
        mute.performClick();
        assertFalse(prefs().getBoolean("muteFlag", true));
    }

    @Test
    public void instructionButtonOpensInstructions() {
        Home home = home();
        home.findViewById(R.id.imgInstruction).performClick();
        assertEquals(DisplayInstruction.class.getName(), next(home));
        // The instruction screen itself must open without error.
        Robolectric.setupActivity(DisplayInstruction.class);
    }

    @Test
    public void firstRunPopupShowsOnFirstStartOnly() {
        Home home = home();
        // The first Home shows its popup within a second of opening.
        idle(1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popInstruction).performClick();
        assertFalse(popup.isShowing());
        assertEquals(DisplayInstruction.class.getName(), next(home));

        // A second Home shows no new popup and starts nothing, so the first showing is remembered.
        Home again = home();
        idle(1000);
        assertTrue(popup == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backAsksToLeaveAndYesFinishes() {
        Home home = home();
        // Back asks before leaving instead of finishing at once.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to leave?", shadowOf(dialog).getMessage().toString());
        assertFalse(home.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void startButtonOpensPlayAndClosesHome() {
        Home home = home();
        home.findViewById(R.id.startPlay).performClick();
        assertEquals(Play.class.getName(), next(home));
        assertTrue(home.isFinishing());
        // The popup's delay runs out after Home has finished, yet no popup is created.
        idle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void bannerLoadsAndHidesWhileTheLeaderboardShows() {
        Home home = home();
        View banner = home.findViewById(R.id.homeAdView);
        // The banner hides while the leaderboard panel is open and comes back when it is closed.
        assertEquals(View.VISIBLE, banner.getVisibility());
        home.findViewById(R.id.btnLeaderboardAction).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        home.findViewById(R.id.btnLeaderboardAction).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}

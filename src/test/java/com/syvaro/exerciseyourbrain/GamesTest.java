/*
 * Robolectric tests of the Google Play Games side of the app: automatic sign-in on Home, Play and
 * Score, the offer to stop it after a failed sign-in, the leaderboard panel on Home with its three
 * spans, and score submission from Score or deferral to Home through the HighScoreCommitFlag
 * preference. They also cover achievements unlocked during play. Each test starts with no
 * submitted scores and no unlocked achievements, both cleared in emptyBoard. Connectivity is
 * switched by setting the shadow ConnectivityManager's active network: null for offline, the saved
 * online info to reconnect. Screens are opened and the main looper is run with helpers from
 * HomeTest and PlayTest.
 */
package com.syvaro.exerciseyourbrain;

import static com.syvaro.exerciseyourbrain.HomeTest.home;
import static com.syvaro.exerciseyourbrain.HomeTest.idle;
import static com.syvaro.exerciseyourbrain.HomeTest.prefs;
import static com.syvaro.exerciseyourbrain.PlayTest.answer;
import static com.syvaro.exerciseyourbrain.PlayTest.open;
import static com.syvaro.exerciseyourbrain.PlayTest.score;
import static com.syvaro.exerciseyourbrain.PlayTest.startFromHome;
import static com.syvaro.exerciseyourbrain.PlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * The active NetworkInfo the test environment reports at first, saved so network(online) can
     * restore a connection after a test has cut it.
     */
    NetworkInfo online;

    /** The stand-in keeps its board for the life of the process: each test starts with none. */
    @Before
    public void emptyBoard() throws Exception {
        // Submitted scores sit in a private field of the Leaderboards object, so reflection
        // reaches and clears it; renaming that field breaks every test here.
        Field submitted = Leaderboards.class.getDeclaredField("mSubmitted");
        submitted.setAccessible(true);
        ((Map<?, ?>) submitted.get(Games.Leaderboards)).clear();
        // The unlocked achievement set is public and is cleared directly, so each test's size
        // checks count only its own unlocks.
        Games.Achievements.unlocked.clear();
        // Read before any test changes the network, so it holds the connected default.
        online = network().getActiveNetworkInfo();
    }

    /**
     * The connectivity service of the Robolectric application; the tests show the app's connection
     * checks follow what is set here.
     */
    static ConnectivityManager network() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Passing null makes getActiveNetworkInfo return null, which
     * ConnectionDetector.isConnectingToInternet reports as no connection.
     */
    static void network(NetworkInfo info) {
        shadowOf(network()).setActiveNetworkInfo(info);
    }

    /**
     * Whichever screen created it last; tests compare it by identity to tell whether a new dialog
     * appeared.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * The click only posts some of its work, so the looper is run before anything is asserted.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    /** The score screen as a round's end opens it, with this score. */
    static Intent roundEnd(int points) {
        // The extras Play sends at a round's end. User_Score carries the "Score : " label, not a
        // bare number. TotalResponseTime is in nanoseconds: 8e9 over the 4 right answers (5
        // questions less 1 wrong) averages 2000 ms.
        return new Intent(RuntimeEnvironment.getApplication(), Score.class)
                .putExtra("User_Score", "Score : " + points).putExtra("NoOfQuestion", 5)
                .putExtra("NoOfWrong", 1).putExtra("TotalResponseTime", 8e9f);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds: work off it ends there. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms sleep give about ten seconds; each round idles the looper so
        // results posted from background threads get handled.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Fails the test if the condition never held within the time.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Leaderboard cells can hold padding around their values, so they are trimmed before
     * comparison.
     */
    static String row(Home home, int id) {
        return text(home, id).trim();
    }

    @Test
    public void screensSignInByThemselvesAndAFailureOffersToStop() {
        // While online, each screen signs in as it opens, with no click.
        assertTrue(home().getGameHelper().isSignedIn());
        assertTrue(startFromHome().getGameHelper().isSignedIn());
        assertTrue(open(Score.class, roundEnd(3)).getGameHelper().isSignedIn());

        // Offline, sign-in fails, and both Play and Score show the offer to stop auto sign-in.
        network(null);
        open(Play.class, null);
        assertEquals("Do you want to stop auto sign in?", message(dialog()));
        open(Score.class, roundEnd(3));
        assertEquals("Do you want to stop auto sign in?", message(dialog()));
        Home home = home();
        assertFalse(home.getGameHelper().isSignedIn());
        // The negative button keeps auto sign-in on; the positive one below turns
        // AutoGoogleSignInFlag off.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("AutoGoogleSignInFlag", false));
        home();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("AutoGoogleSignInFlag", true));

        network(online);
        // With the flag off, the online Home neither signs in by itself nor shows a new dialog, so
        // the latest dialog stays this one.
        AlertDialog last = dialog();
        home = home();
        assertFalse(home.getGameHelper().isSignedIn());
        assertTrue(last == dialog());
        // Opening the leaderboard signs in by hand and turns the flag back on.
        home.findViewById(R.id.btnLeaderboardAction).performClick();
        idle(0);
        assertTrue(home.getGameHelper().isSignedIn());
        assertEquals(View.GONE, home.findViewById(R.id.leaderboardScoreLayout).getVisibility());
        assertTrue(prefs().getBoolean("AutoGoogleSignInFlag", false));
    }

    @Test
    public void leaderboardReconcilesTheHighScoreAndShowsEachSpan() throws Exception {
        // Offline, the leaderboard button shows the "No Internet Connection" dialog and leaves the
        // panel hidden.
        network(null);
        Home offline = home();
        offline.findViewById(R.id.btnLeaderboardAction).performClick();
        assertEquals("No Internet Connection", shadowOf(dialog()).getTitle().toString());
        assertEquals(View.GONE, offline.findViewById(R.id.leaderboardScoreLayout).getVisibility());
        network(online);

        // idle also moves the looper clock, so at the end the 70 is 8 days old, the 50 is 3 days
        // old and the 30 is new: only 30 falls in the daily span, 50 and 30 in the weekly one.
        open(Score.class, roundEnd(70));
        idle(5 * 24 * 3600 * 1000L);
        open(Score.class, roundEnd(50));
        idle(3 * 24 * 3600 * 1000L);
        open(Score.class, roundEnd(30));
        // With no stored high score, Home shows " - " until loading the board brings back the
        // player's best, 70, and stores it.
        prefs().edit().remove("firstHighScore").commit();

        Home home = home();
        assertEquals(" - ", text(home, R.id.highScore));
        home.findViewById(R.id.btnLeaderboardAction).performClick();
        await(() -> text(home, R.id.highScore).equals("70"));
        assertEquals("70", prefs().getString("firstHighScore", null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.leaderboardScoreLayout).getVisibility());
        assertEquals("You", row(home, R.id.pfr));
        assertEquals("1", row(home, R.id.rfr));
        assertEquals("70", row(home, R.id.sfr));
        assertEquals("70", row(home, R.id.gsfr));
        assertEquals("-", row(home, R.id.ssr));

        // Daily holds only 30; weekly's best is 50, since 70 is older than its span; global keeps
        // 70.
        home.findViewById(R.id.rb_daily_lb).performClick();
        idle(0);
        assertEquals("30", row(home, R.id.sfr));
        assertEquals("30", row(home, R.id.gsfr));
        home.findViewById(R.id.rb_weekly_lb).performClick();
        idle(0);
        assertEquals("50", row(home, R.id.sfr));
        home.findViewById(R.id.rb_global_lb).performClick();
        idle(0);
        assertEquals("70", row(home, R.id.gsfr));

        // A second click hides the panel: the label changes at once, the panel only once up to 600
        // ms of looper time has run.
        home.findViewById(R.id.btnLeaderboardAction).performClick();
        assertEquals("Show Leaderboard", text(home, R.id.btnLeaderboardAction));
        idle(600);
        assertEquals(View.GONE, home.findViewById(R.id.leaderboardScoreLayout).getVisibility());

        // A stored 95 above the board's 70 is submitted when the board is opened.
        prefs().edit().putString("firstHighScore", "95").commit();
        Home higher = home();
        higher.findViewById(R.id.btnLeaderboardAction).performClick();
        // Home's sync runs off the main thread: reload the daily board until 95 reaches it.
        await(() -> {
            // Switching spans reloads the daily board, so the loop sees the submission once it
            // lands.
            higher.findViewById(R.id.rb_weekly_lb).performClick();
            higher.findViewById(R.id.rb_daily_lb).performClick();
            idle(0);
            return row(higher, R.id.sfr).equals("95");
        });
        assertEquals("95", text(higher, R.id.highScore));
        assertEquals("95", prefs().getString("firstHighScore", null));
    }

    @Test
    public void scoreScreenSubmitsOrKeepsTheScorePendingForHome() throws Exception {
        // Online, Score submits 12 at once and Home's daily row shows it.
        open(Score.class, roundEnd(12));
        Home home = home();
        home.findViewById(R.id.btnLeaderboardAction).performClick();
        idle(0);
        await(() -> row(home, R.id.sfr).equals("12"));

        // The screen is created online, then the network is cut before it starts, so it keeps 40
        // locally and marks it pending with HighScoreCommitFlag.
        ActivityController<Score> score = Robolectric.buildActivity(Score.class, roundEnd(40)).create();
        network(null);
        score.start().resume().visible();
        idle(0);
        assertEquals("40", prefs().getString("firstHighScore", null));
        assertTrue(prefs().getBoolean("HighScoreCommitFlag", false));

        // Back online, opening Home submits the pending score and clears the flag.
        network(online);
        Home next = home();
        assertFalse(prefs().getBoolean("HighScoreCommitFlag", true));
        assertEquals("40", row(next, R.id.sfr));

        // A pending flag with no local score still makes Home fetch the board's best, 40, into the
        // view and the preferences, then clear the flag.
        prefs().edit().remove("firstHighScore").putBoolean("HighScoreCommitFlag", true).commit();
        Home synced = home();
        await(() -> text(synced, R.id.highScore).equals("40"));
        assertFalse(prefs().getBoolean("HighScoreCommitFlag", true));
    }

    /**
     * Achievement ids in order of rising score band.
     */
    static final String[] BANDS = { "achievement_beginner", "achievement_talented",
            "achievement_skilled", "achievement_expert", "achievement_mastery" };

    @Test
    public void eachQuestionUnlocksTheScoreBandWhileSignedIn() {
        Play play = startFromHome();
        while (score(play) < 32) {
            answer(play, true);
            // Band is score / 5 - 2, capped at 4: score 10 gives 0 (beginner), 14 still 0, 15
            // gives 1, 30 and up gives 4, and 9 or less gives -1 or -2, no band.
            int band = Math.min(score(play) / 5 - 2, 4);
            if (band >= 0) {
                assertTrue(Games.Achievements.unlocked.contains(BANDS[band]));
            }
            // Each band unlocks every band below it too, so the set holds band + 1 ids, or none
            // below score 10.
            assertEquals(Math.max(band + 1, 0), Games.Achievements.unlocked.size());
        }

        Games.Achievements.unlocked.clear();
        // Offline, sign-in fails, so answering past score 10 unlocks nothing.
        network(null);
        Play signedOut = startFromHome();
        while (score(signedOut) < 12) {
            answer(signedOut, true);
        }
        assertTrue(Games.Achievements.unlocked.isEmpty());
    }
}

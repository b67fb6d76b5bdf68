/*
 * Tests the score screen a finished round opens: its labels, the saved high score, sharing a saved
 * picture, and the two buttons and back key that leave it. Each test starts with afterRound, which
 * plays a round from Home and opens the activity that round started. The helper points reads the
 * score from that start intent, so the checks compare against what the round sent rather than
 * against a fixed number.
 */
package com.syvaro.exerciseyourbrain;

import static com.syvaro.exerciseyourbrain.HomeTest.home;
import static com.syvaro.exerciseyourbrain.HomeTest.idle;
import static com.syvaro.exerciseyourbrain.HomeTest.next;
import static com.syvaro.exerciseyourbrain.HomeTest.prefs;
import static com.syvaro.exerciseyourbrain.PlayTest.answer;
import static com.syvaro.exerciseyourbrain.PlayTest.open;
import static com.syvaro.exerciseyourbrain.PlayTest.startFromHome;
import static com.syvaro.exerciseyourbrain.PlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    /** A round played from Home with these answers, then the score screen that its end opens. */
    static Score afterRound(boolean... answers) {
        // Committed before the round starts, so the round already finds the flag set when it
        // begins.
        prefs().edit().putBoolean("muteFlag", true).commit();
        Play play = startFromHome();
        for (boolean right : answers) {
            answer(play, right);
        }
        // Waits long enough for the round to start its next activity; without this,
        // getNextStartedActivity would return null and open would have no intent.
        idle(60000);
        return open(Score.class, shadowOf(play).getNextStartedActivity());
    }

    static String points(Score score) {
        // The extra holds a label and a value split by a colon; the part after the first colon is
        // trimmed, so "Score : 40" gives "40".
        return score.getIntent().getStringExtra("User_Score").split(":")[1].trim();
    }

    static File picture() {
        // Share writes this file, and the home and retry buttons are expected to delete it.
        return new File(Environment.getExternalStorageDirectory(), "screenshot.png");
    }

    @Test
    public void showsTheResultsAndKeepsTheHigherScore() {
        // The stored "2" sits below the round's result, so the screen should replace it.
        prefs().edit().putString("firstHighScore", "2").commit();
        Score score = afterRound(true, true, false, true, true);
        assertEquals(points(score), text(score, R.id.score_lb));
        int questions = score.getIntent().getIntExtra("NoOfQuestion", 0);
        int wrong = score.getIntent().getIntExtra("NoOfWrong", 0);
        // The test expects five answers to be reported as six questions.
        assertEquals(6, questions);
        assertTrue(text(score, R.id.no_of_ques).matches("Questions : +6 *"));
        // The right count is worked out from the reported wrong count, so the test does not fix
        // which answers were counted as wrong.
        assertTrue(text(score, R.id.no_of_right).matches("Right : +" + (6 - wrong) + " *"));
        assertTrue(text(score, R.id.no_of_wrong).matches("Wrong : +" + wrong + " *"));
        assertTrue(text(score, R.id.av_res_time).matches("Average response time : +[0-9.]+ ms *"));
        assertEquals(points(score), prefs().getString("firstHighScore", null));
        assertEquals(points(score), text(home(), R.id.highScore));

        // Reopening with the same intent while a higher value is stored must leave that value
        // alone.
        prefs().edit().putString("firstHighScore", "50").commit();
        open(Score.class, score.getIntent());
        assertEquals("50", prefs().getString("firstHighScore", null));
    }

    @Test
    public void shareSavesThePictureAndOffersIt() {
        Score score = afterRound(true);
        score.findViewById(R.id.share_me_btn).performClick();
        assertTrue(picture().exists());

        Intent chooser = shadowOf(score).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        assertEquals(picture(), new File(stream.getPath()));
        String line = send.getStringExtra(Intent.EXTRA_TEXT);
        // The trailing space makes sure the whole number is matched, not just a prefix of it.
        assertTrue(line.contains("Beat my High Score: " + points(score) + " "));
        assertTrue(line.contains("details?id=com.syvaro.exerciseyourbrain"));
    }

    @Test
    public void homeBackAndRetryLeaveAndDeleteThePicture() {
        Intent roundEnd = afterRound(true).getIntent();
        int[] buttons = { R.id.home_btn, R.id.retry_btn };
        Class<?>[] opens = { Home.class, Play.class };
        // The two arrays line up by index, so each button is checked against the activity it
        // should open.
        for (int i = 0; i < buttons.length; i++) {
            // Each pass opens a new screen from the same intent, because the previous pass
            // finished its screen.
            Score score = open(Score.class, roundEnd);
            // Sharing first makes a picture exist, so the next check shows that the button deleted
            // it.
            score.findViewById(R.id.share_me_btn).performClick();
            score.findViewById(buttons[i]).performClick();
            assertFalse(picture().exists());
            assertEquals(opens[i].getName(), next(score));
            assertTrue(score.isFinishing());
        }

        Score last = open(Score.class, roundEnd);
        last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Home.class.getName(), next(last));
        assertTrue(last.isFinishing());
    }
}

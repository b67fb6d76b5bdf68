/*
 * Robolectric tests of the Play screen: scoring right and wrong answers for each of six question
 * kinds, the countdown clock and the round's end on Score, and summed response time. They also
 * cover the pause popup's resume, home and retry buttons, and muting. The helpers read the
 * question on screen and Play's package-visible fields (digit, sign, key, cardFlag,
 * imageIdentifier, noOfQuestionAttended) to give a right or wrong answer on purpose. GamesTest
 * reuses them to play rounds.
 */
package com.syvaro.exerciseyourbrain;

import static com.syvaro.exerciseyourbrain.HomeTest.home;
import static com.syvaro.exerciseyourbrain.HomeTest.idle;
import static com.syvaro.exerciseyourbrain.HomeTest.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Each clip is described as 600 ms long with no preparation delay, so playback completes once
     * the looper runs past it.
     */
    @Before
    public void registerClips() {
        // Robolectric's MediaPlayer knows no clip until the test describes it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
    }

    /** Home's start button, then the play screen it opens. */
    static Play startFromHome() {
        Home home = home();
        home.findViewById(R.id.startPlay).performClick();
        // Play is opened with the very intent Home started, extras included.
        return open(Play.class, shadowOf(home).getNextStartedActivity());
    }

    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup then idle, as in HomeTest.home.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int score(Play play) {
        // The label reads "Score : n"; splitting on ": " leaves n, so "Score : 12" gives 12.
        return Integer.parseInt(text(play, R.id.user_score).split(": ")[1]);
    }

    static boolean shown(Play play, int id) {
        return play.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Genius, expression and card have their own layouts. Picture and colour are told apart by
     * imageView and colorText. Math shows none of these and is the fallback.
     */
    static String kind(Play play) {
        if (shown(play, R.id.mathGenius_layout)) return "genius";
        if (shown(play, R.id.mathExpression_layout)) return "expression";
        if (shown(play, R.id.card_layout)) return "card";
        if (shown(play, R.id.imageView)) return "picture";
        if (shown(play, R.id.colorText)) return "colour";
        return "math";
    }

    /** The SoundPool's clips, marked loaded as a device would once it has read them. */
    static ShadowSoundPool sounds(Play play) throws Exception {
        // Play's clip field holds a SoundClipUtils whose soundPool is the pool; both are private,
        // and reflection needs these exact names.
        Field clip = Play.class.getDeclaredField("clip");
        clip.setAccessible(true);
        Field pool = SoundClipUtils.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(clip.get(play)));
        // Only the right clip is marked loaded here.
        sounds.notifyResourceLoaded(R.raw.right, true);
        return sounds;
    }

    static void tap(Play play, int id) {
        play.findViewById(id).performClick();
    }

    /**
     * The four expression choices, tried in this order by answer.
     */
    static final int[] EXPRESSION_OPTIONS = { R.id.exBtnDigit1, R.id.exBtnDigit2, R.id.exBtnDigit3, R.id.exBtnDigit4 };

    /**
     * Answers the question on screen, right or wrong as asked where the kind allows it, reading
     * the answer off the screen or the activity. Returns the score change Play's code sets out.
     */
    static int answer(Play play, boolean right) {
        String kind = kind(play);
        if (kind.equals("genius")) {
            // Builds the expression in display order, alternating the four digits and three signs.
            String[] order = { "" + play.digit[0], "" + play.sign[0], "" + play.digit[1],
                    "" + play.sign[1], "" + play.digit[2], "" + play.sign[2], "" + play.digit[3] };
            // Zeros mark sign slots: a "+" goes to btnSign1, any other sign to btnSign2. With
            // digits 3 5 2 4 and signs + - +, the taps are btnDigit1, btnSign1, btnDigit2,
            // btnSign2, btnDigit3, btnSign1, btnDigit4.
            int[] keys = { R.id.btnDigit1, 0, R.id.btnDigit2, 0, R.id.btnDigit3, 0, R.id.btnDigit4 };
            int question = play.noOfQuestionAttended;
            // Stops early once Play moves on to a new question, which its growing
            // noOfQuestionAttended shows.
            for (int i = 0; i < keys.length && play.noOfQuestionAttended == question; i++) {
                tap(play, keys[i] != 0 ? keys[i] : order[i].equals("+") ? R.id.btnSign1 : R.id.btnSign2);
            }
            // The expression is always built correctly, so right is ignored and the gain is 2.
            return 2;
        }
        if (kind.equals("expression")) {
            // The target is the text after the colon, with spaces removed.
            String target = text(play, R.id.exFindMGAns).replace(" ", "").split(":")[1];
            for (int id : EXPRESSION_OPTIONS) {
                // Evaluates each choice; the first one whose match with the target equals the wish
                // is tapped.
                String value = QuestionGenerator.calcBasicExpression(text(play, id).replace(" ", ""));
                if (value.equals(target) == right) {
                    tap(play, id);
                    return right ? 2 : -1;
                }
            }
            // Every option gives the target, as when all signs are "+".
            tap(play, EXPRESSION_OPTIONS[0]);
            // The fallback is a right answer even when a wrong one was asked.
            return 2;
        }
        if (kind.equals("card")) {
            // cardFlag at imageIdentifier tells whether the shown card appeared before; "yes" is
            // tapped when that agrees with the wish.
            boolean seen = play.cardFlag[play.imageIdentifier];
            tap(play, seen == right ? R.id.yes_img_btn : R.id.no_img_btn);
            return right ? 1 : -2;
        }
        // Picks the first visible option whose text matches key, ignoring case and padding, or
        // differs from it for a wrong answer; hidden options are skipped, as picture questions
        // show three.
        for (int id : new int[] { R.id.option1, R.id.option2, R.id.option3, R.id.option4 }) {
            Button option = play.findViewById(id);
            if (option.getVisibility() == View.VISIBLE
                    && option.getText().toString().trim().equalsIgnoreCase(play.key) == right) {
                option.performClick();
                return right ? 1 : -2;
            }
        }
        // Reached only if no visible option fits the wish.
        throw new AssertionError("no option to pick");
    }

    static int visibleOptions(Play play) {
        int n = 0;
        for (int id : new int[] { R.id.option1, R.id.option2, R.id.option3, R.id.option4 }) {
            n += shown(play, id) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void everyKindScoresItsRightAndWrongAnswers() {
        Play play = startFromHome();
        Vibrator vibrator = (Vibrator) play.getSystemService(Context.VIBRATOR_SERVICE);
        Set<String> done = new HashSet<>();
        // Twelve outcomes: genius right only, plus its clear check, and the five other kinds both
        // right and wrong (1 + 1 + 10). The 500-question cap ends the loop if random kinds never
        // cover them all.
        for (int n = 0; n < 500 && done.size() < 12; n++) {
            String kind = kind(play);
            // Each kind is answered right until that is done, then wrong.
            boolean right = kind.equals("genius") || !done.contains(kind + true);
            if (kind.equals("picture")) {
                assertEquals(3, visibleOptions(play));
                assertTrue(text(play, R.id.questionLabel).matches("What (wins|loses) against\\?"));
            } else if (kind.equals("math") || kind.equals("colour")) {
                assertEquals(4, visibleOptions(play));
            }
            if (kind.equals("colour")) {
                assertTrue(text(play, R.id.questionLabel).matches("What is the (WORD|COLOR)\\?"));
            }
            if (kind.equals("expression")) {
                // Each choice uses the same four digits in some order, compared sorted.
                int[] digits = play.digit.clone();
                Arrays.sort(digits);
                for (int id : EXPRESSION_OPTIONS) {
                    int[] used = Arrays.stream(text(play, id).split(" [-+] ")).mapToInt(Integer::parseInt).sorted().toArray();
                    assertArrayEquals(text(play, id), digits, used);
                }
            }
            // Checks once that clear re-enables used digits and empties the entry.
            if (kind.equals("genius") && !done.contains("clear")) {
                String digit = text(play, R.id.btnDigit1);
                tap(play, R.id.btnDigit1);
                assertFalse(play.findViewById(R.id.btnDigit1).isEnabled());
                tap(play, R.id.btnClear);
                assertTrue(play.findViewById(R.id.btnDigit1).isEnabled());
                assertEquals(digit, text(play, R.id.btnDigit1));
                assertEquals("", text(play, R.id.mathSolution));
                done.add("clear");
            }
            int before = score(play);
            int question = play.noOfQuestionAttended;
            int wrong = play.noOfWrong;
            int change = answer(play, right);
            // Taken from the change, as expression can score 2 when a wrong answer was asked.
            right = change > 0;
            assertEquals(kind + " " + right, before + change, score(play));
            assertEquals(question + 1, play.noOfQuestionAttended);
            assertEquals(wrong + (right ? 0 : 1), play.noOfWrong);
            if (!right) {
                // A wrong answer animates the score label and vibrates for 200 ms.
                assertNotNull(play.findViewById(R.id.user_score).getAnimation());
                assertEquals(200, shadowOf(vibrator).getMilliseconds());
            }
            done.add(kind + right);
        }
        assertEquals(done.toString(), 12, done.size());
    }

    static int seconds(Play play) {
        // Both "01:00" and a blinked "00 47" keep the seconds from index 3: 00 and 47.
        return Integer.parseInt(text(play, R.id.countdownWatch).substring(3));
    }

    @Test
    public void clockCountsDownBlinkingAndEndsOnTheScoreScreen() {
        Home home = home();
        home.findViewById(R.id.startPlay).performClick();
        Play play = Robolectric.buildActivity(Play.class, shadowOf(home).getNextStartedActivity())
                .create().get();
        assertEquals("01:00", text(play, R.id.countdownWatch));
        idle(1000);
        int before = seconds(play);
        boolean colon = text(play, R.id.countdownWatch).contains(":");
        idle(1000);
        assertEquals(before - 1, seconds(play));
        // The colon blinks: it is shown on every other second.
        assertEquals(!colon, text(play, R.id.countdownWatch).contains(":"));
        // Expression and genius can force a right answer, so the wrong count is checked against
        // what happened.
        boolean wrong = answer(play, false) < 0;
        // Sixty seconds run out the clock and open Score.
        idle(60000);

        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(Score.class.getName(), next.getComponent().getClassName());
        assertEquals("00:00", text(play, R.id.countdownWatch));
        assertEquals(text(play, R.id.user_score), next.getStringExtra("User_Score"));
        // One answered question gives a NoOfQuestion of 2.
        assertEquals(2, next.getIntExtra("NoOfQuestion", -1));
        assertEquals(wrong ? 1 : 0, next.getIntExtra("NoOfWrong", -1));
        assertTrue(next.hasExtra("TotalResponseTime"));
        assertTrue(play.isFinishing());
        // The timeout clip plays through when the round ends.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(play.audTimeout).getState());
    }

    @Test
    public void responseTimeAddsUpEveryQuestion() throws Exception {
        Play play = startFromHome();
        // Sleeps 200, 400 and 600 ms, 1.2 s in all, so the nanosecond total is at least 1.2e9; 3e9
        // leaves room for overhead.
        for (int millis = 200; millis <= 600; millis += 200) {
            Thread.sleep(millis);
            answer(play, true);
        }
        idle(60000);
        Intent next = shadowOf(play).getNextStartedActivity();
        float total = next.getFloatExtra("TotalResponseTime", -1);
        assertTrue("" + total, total >= 1.2e9f && total < 3e9f);

        Score score = open(Score.class, next);
        // Score divides by right answers: NoOfQuestion minus NoOfWrong. For example, 1.3e9 ns over
        // 4 right answers is 1300 ms / 4 = 325 ms.
        float right = next.getIntExtra("NoOfQuestion", 0) - next.getIntExtra("NoOfWrong", 0);
        assertTrue(text(score, R.id.av_res_time).endsWith(" " + Score.df.format(total / 1e6f / right) + " ms "));
    }

    /** Back, then the pause popup it shows. */
    static Dialog pause(Play play) {
        // Back pauses with a popup instead of leaving.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void pausePopupResumesOnceGoesHomeOrRetries() {
        Play play = startFromHome();
        // Reaches a card question and answers it, so cardFlag holds state worth restoring.
        while (!kind(play).equals("card")) {
            answer(play, false);
        }
        answer(play, false);
        idle(4000);
        // Spaces become colons so a blink doesn't change the comparison.
        String clock = text(play, R.id.countdownWatch).replace(' ', ':');
        int score = score(play);
        int questions = play.noOfQuestionAttended;
        int wrong = play.noOfWrong;
        boolean[] seen = play.cardFlag.clone();

        Dialog popup = pause(play);
        idle(3000);
        // The clock doesn't move while paused.
        assertEquals(clock, text(play, R.id.countdownWatch).replace(' ', ':'));
        popup.findViewById(R.id.popoup_play_btn).performClick();
        // Resuming finishes this screen and starts a new Play carrying the saved state.
        assertTrue(play.isFinishing());

        ActivityController<Play> controller = Robolectric.buildActivity(Play.class,
                shadowOf(play).getNextStartedActivity()).create();
        Play resumed = controller.get();
        // The restored time shows as soon as the new screen is created.
        assertEquals(clock, text(resumed, R.id.countdownWatch));
        controller.start().resume().visible();
        idle(0);
        assertEquals(score, score(resumed));
        assertEquals(questions + 1, resumed.noOfQuestionAttended);
        assertEquals(wrong, resumed.noOfWrong);
        assertArrayEquals(seen, resumed.cardFlag);
        int left = seconds(resumed);
        idle(1000);
        // The clock runs again after resume.
        assertEquals(left - 1, seconds(resumed));

        pause(resumed).findViewById(R.id.popoup_home_btn).performClick();
        assertEquals(Home.class.getName(),
                shadowOf(resumed).getNextStartedActivity().getComponent().getClassName());

        Play again = startFromHome();
        answer(again, false);
        pause(again).findViewById(R.id.popoup_retry_btn).performClick();
        Play fresh = open(Play.class, shadowOf(again).getNextStartedActivity());
        // The dot in the pattern matches any character, so a blinked "00 59" passes too.
        assertTrue(text(fresh, R.id.countdownWatch).matches("01:00|00.59"));
        assertEquals(0, score(fresh));
        assertEquals(0, fresh.noOfWrong);
        // Retry starts from scratch and removes the saved timer.
        assertNull(prefs().getString("IntermediateTimer", null));
    }

    @Test
    public void muteBoxOnThePausePopupSilencesEveryClip() throws Exception {
        Play play = startFromHome();
        ShadowSoundPool sounds = sounds(play);
        answer(play, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.right));

        Dialog popup = pause(play);
        popup.findViewById(R.id.imgPopMuteBtn).performClick();
        // Muting on the popup sets the same muteFlag Home uses.
        assertTrue(prefs().getBoolean("muteFlag", false));
        popup.findViewById(R.id.popoup_play_btn).performClick();

        Play resumed = open(Play.class, shadowOf(play).getNextStartedActivity());
        sounds = sounds(resumed);
        answer(resumed, true);
        answer(resumed, false);
        idle(60000);
        assertFalse(sounds.wasResourcePlayed(R.raw.right));
        assertFalse(sounds.wasResourcePlayed(R.raw.wrong));
        assertFalse(sounds.wasResourcePlayed(R.raw.ticktock));
        assertTrue(resumed.isFinishing());
        // With mute on, no clip plays and the timeout clip stays prepared but unplayed.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(resumed.audTimeout).getState());
    }
}

/*
 * Plain JUnit checks, with no Android runtime, of QuestionGenerator's question builders and its
 * expression evaluator. Questions are split on ':' into the shown text and its values, and each
 * answer is checked by rules the test applies itself.
 */
package com.syvaro.exerciseyourbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The rules behind the questions' answers. */
public class QuestionGeneratorTest {

    /** Play shows 0 as paper, 1 as scissor and 2 as rock. */
    static boolean beats(int a, int b) {
        // Each sign beats the one before it, wrapping round: 1 beats 0, 2 beats 1, 0 beats 2.
        return (a == 1 && b == 0) || (a == 2 && b == 1) || (a == 0 && b == 2);
    }

    @Test
    public void pictureAnswersFollowRockPaperScissor() {
        for (int n = 0; n < 200; n++) {
            String[] q = QuestionGenerator.GraphicalQuestion().split(":");
            int shown = Integer.parseInt(q[1]);
            int answer = Integer.parseInt(q[2]);
            // For "What wins", the answer must beat the shown sign; otherwise the shown sign beats
            // the answer.
            assertTrue(q[0], q[0].startsWith("What wins") ? beats(answer, shown) : beats(shown, answer));
        }
    }

    @Test
    public void mathAnswersMakeTheShownEquationTrue() {
        // "x op y = r" with either op or r hidden in <b>…</b>; q[1] is the answer that fills it.
        Pattern shape = Pattern.compile("(\\S+) (\\S+|<b>.*</b>) (\\S+) = +(\\S+|<b>.*</b>) *");
        for (int n = 0; n < 200; n++) {
            String[] q = QuestionGenerator.GetMathQuestion().split(":");
            Matcher m = shape.matcher(q[0]);
            assertTrue(q[0], m.matches());
            float x = Float.parseFloat(m.group(1));
            float y = Float.parseFloat(m.group(3));
            if (m.group(2).startsWith("<b>")) {
                assertEquals(q[0], m.group(4), QuestionGenerator.CalculateExpression(x, y, q[1]));
            } else {
                assertEquals(q[0], q[1], QuestionGenerator.CalculateExpression(x, y, m.group(2)));
            }
        }
    }

    @Test
    public void expressionsWorkFromTheLeft() {
        // Applied strictly left to right: 7-2 = 5, +9 = 14, -1 = 13; 2*8 = 16, /4 = 4, /2 = 2, /2
        // = 1.
        assertEquals("13", QuestionGenerator.calcBasicExpression("7-2+9-1"));
        assertEquals("1", QuestionGenerator.calcBasicExpression("-3+4"));
        assertEquals("2", QuestionGenerator.calcBasicExpression("8/2/2"));
        assertEquals("1", QuestionGenerator.calcBasicExpression("2*8/4/2/2"));
    }
}

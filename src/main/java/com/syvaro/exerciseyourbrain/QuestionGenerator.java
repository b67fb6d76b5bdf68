/*
 * Builds random quiz questions as colon-separated strings of prompt, shown value and expected
 * answer, and evaluates flat arithmetic strings. GraphicalQuestion, ColorQuestion and
 * GetMathQuestion each return such a string for the caller to split on ":". GetMathQuestion draws
 * operands from GenerateRandomNumber and gets its answer from CalculateExpression. All numeric
 * text goes through the shared df pattern. calcBasicExpression evaluates a +, -, x, / expression
 * with stacks, playSound plays sound clips unless the mute flag in shared preferences is set, and
 * getRandomInteger draws a value that avoids one excluded number.
 */
package com.syvaro.exerciseyourbrain;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.Stack;

public class QuestionGenerator {
    /**
     * Shared between screens: Score clears it in onCreate, and its ad listener only shows an ad
     * while it is false.
     */
    public static boolean playScreenActive = false;
    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 3.14159 gives "3.14" and 2.50
     * gives "2.5". It uses the default locale's decimal sign, which is why callers swap "," for
     * "." before parsing.
     */
    static DecimalFormat df = new DecimalFormat("##.##");
    static char signs[] = {'-','+','x','÷'};
    /**
     * Parallel to color: the same index pairs a name with its hex code, and both hold 5 entries to
     * match noc in the getters.
     */
    static String colorName[] = {"BLACK","RED","BLUE","GREEN","YELLOW"};
    static String color[] = {"#000000","#F44336","#3F51B5","#4CAF50","#FFEB3B"};

    /**
     * Returns "prompt:s:answer", where 0, 1 and 2 are Paper, Scissor and Rock as Play shows them.
     * "wins against" answers (s+1)%3, and "loses against" answers s-1.
     */
    static String GraphicalQuestion(){
        int r, s;
        String exp=""; //qexp:ans
        Random gqr = new Random();
        r = gqr.nextInt(2);
        s = gqr.nextInt(3);
     //{Paper,Scissor,Rock}={0,1,2}
        if(r==1){
            // Example: s=2 (Rock) gives the answer (2+1)%3 = 0 (Paper).
            exp = "What wins against?:"+String.valueOf(s)+":"+String.valueOf((s+1)%3);
        }else{
            exp = "What loses against?:"+String.valueOf(s)+":";
            // Setting 3 makes s-1 below equal 2, so Paper (0) wraps to Rock.
            if(s-1<0)
                s = 3;
            exp = exp+String.valueOf(s-1);
        }
        return exp;
    }

    /**
     * A coin flip picks either the word question or the color question.
     */
    static String ColorQuestion(){
        String exp="";
        int i;
        Random r = new Random();
        i = r.nextInt(2);
        if(i==1){
            exp = getWhatWordQuestion();
        }else{
            exp = getWhatColorQuestion();
        }
        return exp;
    }

    static String getWhatWordQuestion(){
        String exp="";
        int i,noc=5;
        Random r = new Random();
        i = r.nextInt(noc);
        // The name and hex code share index i, e.g. i=1 gives "What is the WORD?:RED:#F44336".
        // getWhatColorQuestion builds the same fields and differs only in the prompt.
        exp = "What is the WORD?:"+ colorName[i]+":"+color[i];
        return exp;
    }

    static String getWhatColorQuestion(){
        String exp="";
        int i,noc=5;
        Random r = new Random();
        i = r.nextInt(noc);
        exp = "What is the COLOR?:"+colorName[i]+":"+color[i];
        return exp;
    }

    static String GetMathQuestion(){
        String exp="";
        Random rnd = new Random();
        Random rd = new Random();
        float rn1 = Float.parseFloat(GenerateRandomNumber());
        float rn2 = Float.parseFloat(GenerateRandomNumber());
        String rs = String.valueOf(signs[rd.nextInt(4)]);
        String rexp;
        int i = rnd.nextInt(2);
        // GenerateRandomNumber can return 0 or values below 1, so both operands are redrawn until
        // each exceeds 1, which keeps the divisor of ÷ above 1.
        while(rn1<=1||rn2<=1){
            rn1 = Float.parseFloat(GenerateRandomNumber());
            rn2 = Float.parseFloat(GenerateRandomNumber());
        }
        //Final Expression shown on question screen contains InnerExpression separated by ":"
        //so that correct comparison of answer inputted by user and expected answer is possible.

        if(i==0){
            // In this form the operator is hidden, and rs keeps the sign itself as the answer,
            // e.g. "12.5 ? 2.0 = 25:x".
            exp = String.valueOf(rn1)+" <b><font color='#D50000'>?</font></b> "+String.valueOf(rn2)+" = "+CalculateExpression(rn1,rn2,rs);
        }else{
            // In this form the operands are cut to ints and the result is hidden, so rs is
            // replaced by the computed value. For example, 7.8 and 3.2 give "7 x 3 =  ? :21".
            exp = String.valueOf((int)rn1)+" "+rs+" "+String.valueOf((int)rn2)+" = " +" <b><font color='#D50000'>?</font></b> ";
            rs = CalculateExpression((int)rn1,(int)rn2,rs);
        }
        rexp = exp+":"+rs;
        return rexp;
    }

   static String GenerateRandomNumber(){
        String strn;
        Random r = new Random();
        // nextFloat is rounded to two decimals here. The comma swap lets parseFloat read it under
        // locales that write "0,37".
        float tn = Float.parseFloat(df.format(r.nextFloat()).replace(",","."));//generate number between 0 and 1.

        int rn = r.nextInt(100);//generate number between 0 and 99
        // Example: rn=40 and tn=0.37 give 14.8, so results lie from 0 up to just under 99.
        float gn = rn * tn;//number is multiplication of above two
        strn = df.format(gn).replace(",",".");
        return strn;
    }

    /**
     * An unmatched sign leaves ans at -1. The result is not comma-swapped, so it follows the
     * locale's decimal sign.
     */
    static  String CalculateExpression(float x,float y,String s){
        float ans=-1;
        switch(s){
            case "+":ans = x+y;
                break;
            case "-":ans = x-y;
                break;
            case "x":ans = x*y;
                break;
            case "÷":ans = x/y;
                break;
        }
        return df.format(ans);
    }

    /**
     * Handles flat expressions without parentheses. Prepending "0" and rewriting "-" as "+-" turns
     * every subtraction, including a leading minus, into addition of a negative value.
     */
    static String calcBasicExpression(String expression) //+,-,*,/
    {
        Stack<Integer> op=new Stack<Integer>();
        Stack<Double> val=new Stack<Double>();
        Stack<Integer> optmp=new Stack<Integer>();
        Stack<Double> valtmp=new Stack<Double>();

        int optr;
        double v1,v2;
        char[] operators={'/','*','+'};
        boolean it=false;
        int i;

        String input=expression;
        input="0"+input;
        input = input.replaceAll("-","+-");
        input = input.replaceAll("x","*");
        ////////////////////////////    Store value and operator
        String temp="";
        // Each '+', '*' or '/' pushes the number gathered so far and the operator's char code. For
        // example, "3x4-2" becomes "03*4+-2", giving the values 3, 4, -2 and the operators '*',
        // '+'.
        for(i=0;i<input.length();i++)
        {
            char ch=input.charAt(i);
            if(ch=='-')
                temp="-"+temp;
            else
            {
                if(ch=='+'|ch=='*'|ch=='/')
                {
                    val.push(Double.parseDouble(temp));
                    op.push((int)ch);
                    temp="";

                }
                else
                    temp=temp+ch;
            }

        }
        val.push(Double.parseDouble(temp));
        ///////////////////////////////////    Do the evaluation of expression
        for(i=0;i<3;i++)
        {
            it=false;
            while(!op.isEmpty())
            {
                optr=op.pop();
                v1=val.pop();
                v2=val.pop();

                if(!(optr==operators[i]))
                {
                    valtmp.push(v1);
                    val.push(v2);
                    optmp.push(optr);
                }
                else
                {
                    if(i==0)
                    {
                        // The rightmost '/' is found first. With another '/' to its left,
                        // a/b/c is a/(b*c), so the two divisors are multiplied.
                        valtmp.push(!op.isEmpty() && op.peek()=='/' ? v2*v1 : v2/v1);
                        it=true;
                        break;
                    }
                    else if(i==1)
                    {
                        valtmp.push(v2*v1);
                        it=true;
                        break;
                    }
                    else if(i==2)
                    {
                        valtmp.push(v2+v1);
                        it=true;
                        break;
                    }
                }
            }
            ////////////////////pushing back into the main stack again
            while(!valtmp.isEmpty())
                val.push(valtmp.pop());


            // Popping the temp stacks back reverses them again, so values and operators regain
            // their left-to-right order for the next pass.
            while(!optmp.isEmpty())
                op.push(optmp.pop());
            //////////////////////////////////continue with same operator,until reqd. operator not encountered
            if(it==true)
                i--;
        }
        String value = val.pop().toString();
        // The one remaining value is printed through float and df, so 10.0 gives "10".
        return df.format(Float.parseFloat(value));
    }

    /**
     * Codes: 1 right, 0 wrong, 2 last seconds, -1 timeout, -2 stops both timer sounds. Any other
     * code does nothing. While muted, the -2 stop calls are skipped too.
     */
    static void playSound(int i,SoundClipUtils clp,Context context){
        //ON OR OFF OF MUSIC ALSO DONE HERE
        SharedPreferences muteStatus = context.getSharedPreferences("HighScoreSharedPrefs",Context.MODE_PRIVATE);
        boolean flag = muteStatus.getBoolean("muteFlag", false);//get mute flag stored in shared preferences

        if(!flag){//play sounds only when not muted
            switch(i){
                case 1:
                    // correct button click sound
                    clp.playRight();
                    break;
                case 0:
                    // wrong button click sound
                    clp.playWrong();
                    break;
                case 2:
                    clp.playLastSeconds();
                    break;
                case -2:
                    clp.stopLastSeconds();
                    clp.stopTimeout();
                    break;
                case -1:
                    clp.playTimeout();
                    break;
            }
        }
    }

    public static int getRandomInteger(int min, int max, int not_in){
        Random rand = new Random();
        // The bounds are inclusive. The range must hold at least one value other than not_in, or
        // the loop never ends.
        int rint = rand.nextInt((max - min) + 1) + min;

        while(rint==not_in){
            rint = rand.nextInt((max - min) + 1) + min;
        }
        return rint;
    }

}

/*
 * Runs the game under Robolectric from a script of steps and serves as the shared driver for the
 * other tests. Game time moves only through run, which idles the main looper, so key, tap and the
 * result answer each advance the clock by 100 ms after every event they send. launch must come
 * first. startToTrialScreen and startToMainMenu chain launch, runUntil and key to bring the flow
 * to a known state. engine and field reach private game state through reflection. The static
 * FlowProcessor.mCurrentState is the single piece of progress every helper polls or prints.
 */
package com.talriro.androiddistrict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: launches DCDistrict under Robolectric and plays the user's and the host's part from
 * -Dplay="step; step; ...": "wait MS", "key NAME" (an Android key name such as DPAD_CENTER, BACK, 5),
 * "tap X Y", "pa TYPE" (Pocket Arena answers the open request with Challengetype TYPE and RESULT_OK;
 * "pa cancel" answers RESULT_CANCELED), "shot" (writes target/play/NN.png). Prints the flow state
 * after each step.
 */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        DCDistrict activity = launch();
        File dir = new File("target/play");
        dir.mkdirs();
        int shots = 0;
        // With no property set, the script just waits three seconds and takes one shot. Steps are
        // split on ";", then on whitespace; a step with an unknown first word does nothing except
        // print the state.
        for (String step : System.getProperty("play", "wait 3000; shot").split(";")) {
            String[] w = step.trim().split("\\s+");
            if (w[0].equals("wait")) {
                run(Integer.parseInt(w[1]));
            } else if (w[0].equals("key")) {
                // The name gets the KEYCODE_ prefix, so "key DPAD_CENTER" sends
                // KEYCODE_DPAD_CENTER and "key 5" sends KEYCODE_5.
                key(activity, KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
            } else if (w[0].equals("tap")) {
                tap(activity, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            } else if (w[0].equals("pa")) {
                paResult(activity, w[1]);
            } else if (w[0].equals("shot")) {
                // Shots are numbered from 1 and padded to two digits, giving 01.png, 02.png and so
                // on, which overwrite files from an earlier run.
                File f = new File(dir, String.format("%02d.png", ++shots));
                try (FileOutputStream out = new FileOutputStream(f)) {
                    shot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("shot " + f);
            }
            System.out.println(step.trim() + " -> state " + FlowProcessor.mCurrentState);
        }
    }

    static DCDistrict launch() {
        return Robolectric.buildActivity(DCDistrict.class).setup().get();
    }

    /** Launches the game and answers the sound question (yes), up to the trial's screen (state 30). */
    static DCDistrict startToTrialScreen() {
        DCDistrict activity = launch();
        // The returned booleans are not checked here; a caller that needs the state asserts
        // FlowProcessor.mCurrentState itself.
        runUntil(6, 10000);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER); // sound: yes
        runUntil(30, 10000);
        return activity;
    }

    /** Launches the game and answers its start screens as a user does, up to the main menu. */
    static DCDistrict startToMainMenu() {
        DCDistrict activity = startToTrialScreen();
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER); // trial start screen: OK
        runUntil(0, 5000);
        return activity;
    }

    /** Runs frames until the flow reaches state, at most ms milliseconds; true if it did. */
    static boolean runUntil(int state, int ms) {
        // The state is checked before each 100 ms slice, so the wait ends early once it matches,
        // and ms is rounded up to a multiple of 100: 250 allows up to 300 ms in three slices. A
        // timeout returns false instead of failing.
        for (int t = 0; t < ms && FlowProcessor.mCurrentState != state; t += 100)
            run(100);
        return FlowProcessor.mCurrentState == state;
    }

    /** A private field of the game's (the tests read what the game keeps to itself). */
    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The running game's engine (Game keeps it private; nothing else reaches it). */
    static GameEngine engine() throws Exception {
        // Valid only after launch, when DCDistrict.mCurrentFlowProcessor is set; the cast assumes
        // the field holds a GameEngine.
        return (GameEngine) field(DCDistrict.mCurrentFlowProcessor.mFlowHandler, "mGameEngine");
    }

    /** Runs the main looper, and so the frames, for ms milliseconds. */
    static void run(int ms) {
        // idleFor advances Robolectric's clock and runs every main-looper task due in that span,
        // which includes the game's frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void key(Activity a, int code) {
        // A key costs 200 ms of game time: the down and up events each get 100 ms of frames to act
        // on.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        run(100);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(100);
    }

    static void tap(Activity a, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up event is stamped t + 100 to match the 100
        // ms run between them; SystemClock here reads Robolectric's clock.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run(100);
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        run(100);
    }

    /** Answers the Pocket Arena request that the game started last. */
    static void paResult(Activity a, String type) {
        ShadowActivity sa = shadowOf(a);
        // Takes the oldest recorded request started for a result, so the game must have started
        // one before this step.
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        Intent data = new Intent();
        if (type.equals("cancel")) {
            sa.receiveResult(req.intent, Activity.RESULT_CANCELED, data);
        } else {
            // The type word is parsed as an int for the "Challengetype" extra; any other word than
            // "cancel" that is not a number makes parseInt throw.
            data.putExtra("Challengetype", Integer.parseInt(type));
            sa.receiveResult(req.intent, Activity.RESULT_OK, data);
        }
        run(100);
    }

    static Bitmap shot(Activity a) {
        View v = a.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, which follows the screen set by the
        // @Config qualifiers.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}

/*
 * Launches the activity under Robolectric and checks the trial's screens, its launch counter and
 * its writing of records, then each way Pocket Arena is opened and what its results do. Screens
 * are judged by dark pixels in fixed rows of a screenshot, soft keys by Toolkit's current codes,
 * and flow by FlowProcessor.mCurrentState. Pocket Arena launches are read off the shadow
 * activity's started-for-result queue and answered through receiveResult or Play.paResult.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import com.mbizglobal.pyxis.ui.PAMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The free trial (start, get-the-game and end screens, no records) and the Pocket Arena entries. */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrialAndPocketArenaTest {

    /** Dark (text) pixels in the rows y0..y1 of the screen. */
    private static int textPixels(Bitmap b, int y0, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                // A pixel counts when r + g + b is under 200: black (0) counts, and a grey of 80,
                // 80, 80 (240) does not. Rows run from y0 to y1 - 1 across the full width.
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 200)
                    n++;
            }
        return n;
    }

    @Test
    public void trialStartScreenCountsTheLaunchAndGetTheGameGoesBack() {
        DCDistrict a = Play.startToTrialScreen();
        assertEquals(30, FlowProcessor.mCurrentState);
        Play.run(300);
        // the welcome line and "plays left" (limit 5, this launch counted) under the title; OK only
        Bitmap start = Play.shot(a);
        assertTrue(textPixels(start, 45, 75) > 200);
        assertTrue(textPixels(start, 75, 105) > 200);
        // The launch counter record pc holds one byte, which is 1 after this first launch.
        assertArrayEquals(new byte[] {1}, Toolkit.readRecord("pc"));
        assertEquals(1, Toolkit.getSoftKey(1));
        assertEquals(-1, Toolkit.getSoftKey(0));
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Play.runUntil(0, 5000));
        assertEquals(4, Toolkit.getLicenseManager().getLicenseMode());

        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER); // item 0 "Get the game"
        assertTrue(Play.runUntil(32, 5000));
        Play.run(300);
        assertTrue(textPixels(Play.shot(a), 45, 75) > 200);
        assertEquals(5, Toolkit.getSoftKey(0)); // back, while plays are left
        Play.key(a, KeyEvent.KEYCODE_BACK);
        assertTrue(Play.runUntil(0, 5000));
    }

    @Test
    public void playTimeInAGameRunsOutToTheEndScreen() {
        DCDistrict a = Play.startToMainMenu();
        Play.key(a, KeyEvent.KEYCODE_DPAD_DOWN); // Play
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // Time attack is the play menu's second item; game type 2 is seen once state 33 is
        // reached.
        assertTrue(Play.runUntil(14, 5000));
        Play.key(a, KeyEvent.KEYCODE_DPAD_DOWN); // Time attack
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Play.runUntil(33, 10000));
        assertEquals(2, GameEngine.getGameType());
        // DEMO_TIME_LIMIT is in seconds. The game must still be running 2 s before it runs out,
        // and flow then reaches 31 within 5 s more.
        Play.run((Statics.DEMO_TIME_LIMIT - 2) * 1000);
        assertEquals(33, FlowProcessor.mCurrentState);
        assertTrue(Play.runUntil(31, 5000));
        Play.run(300);
        // the end screen's text, and only exit on it
        assertTrue(textPixels(Play.shot(a), 45, 75) > 200);
        // The end screen shows 6 on soft key 0 and nothing (-1) on soft key 1, and Back then
        // finishes the activity.
        assertEquals(6, Toolkit.getSoftKey(0));
        assertEquals(-1, Toolkit.getSoftKey(1));
        Play.key(a, KeyEvent.KEYCODE_BACK);
        Play.run(300);
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchesUsedUpOpenOnTheEndScreen() throws Exception {
        // the record the fifth launch left
        try (FileOutputStream out = new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "pc"))) {
            // write(int) stores only the low byte, so pc holds the single count byte that
            // readRecord returned as {1} after one launch.
            out.write(Statics.DEMO_PLAY_COUNT_LIMIT);
        }
        DCDistrict a = Play.startToTrialScreen();
        assertEquals(30, FlowProcessor.mCurrentState);
        Play.run(300);
        Bitmap end = Play.shot(a);
        assertTrue(textPixels(end, 45, 75) > 200);
        assertEquals(6, Toolkit.getSoftKey(0)); // exit only: no OK into the game
        assertEquals(-1, Toolkit.getSoftKey(1));
        // OK on this screen is ignored: a second later flow is still at 30.
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.run(1000);
        assertEquals(30, FlowProcessor.mCurrentState);
        Play.key(a, KeyEvent.KEYCODE_BACK);
        Play.run(300);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theTrialWritesNoRecord() {
        DCDistrict a = Play.startToMainMenu();
        for (int i = 0; i < 4; i++)
            Play.key(a, KeyEvent.KEYCODE_DPAD_DOWN); // Settings
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Play.runUntil(3, 5000));
        int volume = Toolkit.sm_musicVolume;
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER); // sound switch: saves the settings
        Play.key(a, KeyEvent.KEYCODE_BACK);
        assertTrue(Play.runUntil(0, 5000));
        // The changed volume shows that the settings switch ran, yet the files directory must hold
        // only pc.
        assertTrue(Toolkit.sm_musicVolume != volume);
        // only the launch counter, written before the trial stopped writing
        assertArrayEquals(new String[] {"pc"}, a.getFilesDir().list());
    }

    private static ShadowActivity.IntentForResult nextPocketArena(Activity a) {
        // Robolectric takes the intent off its queue, so each call checks the next Pocket Arena
        // launch only once.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PAMainActivity.class.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    /** A tap on the main menu's Pocket Arena view, where it lies over the game. */
    private static void tapPocketArenaView(Activity a) {
        int[] at = new int[2];
        Toolkit.paMenuView.getLocationInWindow(at);
        // Taps the centre of paMenuView in window coordinates, so the tap hits the view wherever
        // it is laid out over the game.
        Play.tap(a, at[0] + Toolkit.paMenuView.getWidth() / 2, at[1] + Toolkit.paMenuView.getHeight() / 2);
    }

    @Test
    public void purchaseItemOpensPocketArenaAsAGameMenuChallenge() {
        DCDistrict a = Play.startToMainMenu();
        Play.key(a, KeyEvent.KEYCODE_DPAD_UP); // from the first item to the last, the purchase item
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowActivity.IntentForResult r = nextPocketArena(a);
        // The purchase route uses request code 101 and sets ChallengeFromGamemenu, and flow stays
        // at state 0.
        assertEquals(101, r.requestCode);
        assertTrue(r.intent.getBooleanExtra("ChallengeFromGamemenu", false));
        assertEquals(0, FlowProcessor.mCurrentState);
    }

    @Test
    public void pocketArenaViewOpensPocketArenaMenu() {
        DCDistrict a = Play.startToMainMenu();
        Play.run(300);
        assertTrue(Toolkit.paMenuView.isShown());
        tapPocketArenaView(a);
        assertEquals(100, nextPocketArena(a).requestCode);
        // Opening Pocket Arena from the view sets DCDistrict.sleepForNonFlash;
        // otherResultClearsSleepForNonFlash shows a cancel result clearing it.
        assertTrue(DCDistrict.sleepForNonFlash);
    }

    @Test
    public void pushLaunchOpensPocketArenaAtOnce() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DCDistrict.class)
                .putExtra("Consts.GCM_TYPE", "challenge");
        // setup() runs the full create-start-resume cycle, and the push extra alone makes Pocket
        // Arena the first activity started.
        DCDistrict a = Robolectric.buildActivity(DCDistrict.class, push).setup().get();
        ShadowActivity.IntentForResult r = nextPocketArena(a);
        assertEquals(100, r.requestCode);
        // a challenge answered before the game has loaded starts no game; the start goes on
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("Challengetype", 3));
        assertTrue(Play.runUntil(6, 10000));
    }

    @Test
    public void challengeResultStartsTheQuickGame() {
        DCDistrict a = Play.startToMainMenu();
        tapPocketArenaView(a);
        // Result "3" becomes the challenge type and starts game type 1 at flow state 33 within 10
        // s.
        Play.paResult(a, "3");
        assertTrue(Play.runUntil(33, 10000));
        assertEquals(1, GameEngine.getGameType());
        assertEquals(3, a.challengeType);
    }

    @Test
    public void otherResultClearsSleepForNonFlash() {
        DCDistrict a = Play.startToMainMenu();
        tapPocketArenaView(a);
        assertTrue(DCDistrict.sleepForNonFlash);
        Play.paResult(a, "cancel");
        assertFalse(DCDistrict.sleepForNonFlash);
        // Half a second later flow is still at 0: the cancel started nothing.
        Play.run(500);
        assertEquals(0, FlowProcessor.mCurrentState);
    }
}

/*
 * Plays the quick game and time attack through key and touch events and checks the results in the
 * engine's private fields, which it reads by reflection. Each test first starts a mode with
 * startQuickGame or startTimeAttack. Both of these end in dismissTutorial and its game-state
 * check, and only after that do swinging, dropAt and build apply, since they read the running
 * engine's tower. dropAt steers one drop to a chosen offset, and build stacks perfect floors with
 * the cheat key; the tests then assert height, lives, population, timer, flow state and what
 * Pocket Arena was sent.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.KeyEvent;


import com.mbizglobal.pyxis.ui.PAMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The quick game and time attack as a user plays them, and the landing rules they rest on. */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TowerGameTest {
    /** The running game's tower (GameEngine keeps it private). */
    static TowerLogic tower() throws Exception {
        // Play.field looks the field up by name, so renaming mTowerLogic in GameEngine breaks
        // these tests when they run, not when they compile.
        return (TowerLogic) Play.field(Play.engine(), "mTowerLogic");
    }

    static int gameState() throws Exception {
        return (Integer) Play.field(Play.engine(), "mGameState");
    }

    /** Main menu's purchase item opens Pocket Arena; its challenge result starts the quick game. */
    static DCDistrict startQuickGame() throws Exception {
        DCDistrict a = Play.startToMainMenu();
        Play.key(a, KeyEvent.KEYCODE_DPAD_UP); // up from the first item wraps to the last: purchase
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.paResult(a, "1");
        return dismissTutorial(a, GameEngine.GS_QUICK_GAME_PLAY);
    }

    /** Main menu Play, then the play menu's Time attack. */
    static DCDistrict startTimeAttack() throws Exception {
        DCDistrict a = Play.startToMainMenu();
        Play.key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // Flow state 14 must be reached within 3 s before the next down and select are sent.
        assertTrue(Play.runUntil(14, 3000));
        Play.key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        return dismissTutorial(a, GameEngine.GS_TIME_ATTACK_PLAY);
    }

    static DCDistrict dismissTutorial(DCDistrict a, int playState) throws Exception {
        // Waits up to 5 s for flow state 33, then lets 2 s pass before one select key and 1 s
        // after it before comparing the game state with playState.
        assertTrue(Play.runUntil(33, 5000));
        Play.run(2000);
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.run(1000);
        assertEquals(playState, gameState());
        return a;
    }

    /** Waits until a block swings on the hook, at most 10 s. */
    static TowerBlock swinging() throws Exception {
        // The hook's block is slot 0 of mBlocks. If 10 s pass without BLOCK_SWINGING, the block is
        // returned anyway, and callers learn of it from their own asserts.
        TowerBlock b = ((TowerBlock[]) Play.field(tower(), "mBlocks"))[0];
        for (int t = 0; t < 10000 && b.getState() != TowerBlock.BLOCK_SWINGING; t += 50)
            Play.run(50);
        return b;
    }

    /** Builds up to height h with the cheat key that lands perfect blocks. */
    static void build(DCDistrict a, int h) throws Exception {
        // The cheat flag is static on Game, so it is cleared after the loop to let later drops in
        // the same test land as played.
        Game.smCheatsEnabled = true;
        while (tower().getTowerHeight() < h) {
            swinging();
            Play.key(a, KeyEvent.KEYCODE_0);
        }
        Game.smCheatsEnabled = false;
    }

    /**
     * Fire drops the swinging block; while it falls it is set offset units right of the tower's
     * top block (a block is 778 wide) with no sideways speed. Runs until it has landed or gone.
     */
    static void dropAt(DCDistrict a, int offset) throws Exception {
        TowerLogic t = tower();
        TowerBlock b = swinging();
        // The block below is at index height minus one, capped at 4: height 1 gives slot 0, and
        // height 10 gives slot 4.
        TowerBlock top = ((TowerBlock[]) Play.field(t, "mBlocksTower"))[Math.min(4, t.getTowerHeight() - 1)];
        // Press and release are sent apart so that, between them, the falling block's x can be set
        // and its sideways speed zeroed.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Play.run(40);
        assertEquals(TowerBlock.BLOCK_FALLING, b.getState());
        b.setX(top.getX() + offset);
        b.setSpeed(0, b.getSpeedY());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Play.run(2500);
    }

    @Test
    public void quickGameFromAPocketArenaChallengeEndsOnTheMainMenuAndSendsTheScore() throws Exception {
        DCDistrict a = startQuickGame();
        TowerLogic t = tower();
        assertEquals(1, GameEngine.getGameType());
        for (int i = 0; i < 3; i++) {
            Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
            Play.run(2500);
        }
        assertEquals(3, t.getTowerHeight());
        assertTrue(TowerLogic.getPopulation() > 0);
        // Each wide drop costs one life while flow stays at 33; the third leaves 0 lives and flow
        // state 0.
        for (int lives = 3; lives > 0; lives--) {
            assertEquals(lives, t.getLives());
            assertEquals(33, FlowProcessor.mCurrentState);
            dropAt(a, 3000); // wide of the tower: the block falls past it
        }
        assertEquals(0, t.getLives());
        assertEquals(0, FlowProcessor.mCurrentState);
        // the score went to the Pocket Arena stand-in 1 s after the last life (dropAt waits 2.5 s)
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PAMainActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(100, sent.requestCode);
        assertEquals((long) TowerLogic.getPopulation(), sent.intent.getLongExtra("Gamescore", -1));
    }

    @Test
    public void timeAttackRunsItsTimerFromTheFirstDropToTheScorecard() throws Exception {
        DCDistrict a = startTimeAttack();
        TowerLogic t = tower();
        Play.run(2000);
        // After 2 s with no drop the timer still reads 30000, so it has not started before the
        // first fire.
        assertEquals(30000, t.getTimeLeft());
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.run(1800);
        assertTrue(t.getTimeLeft() < 30000 - 1500);
        // Fires every 2 s until the state leaves time attack play; the loop has no cap of its own.
        while (gameState() == GameEngine.GS_TIME_ATTACK_PLAY) {
            Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
            Play.run(2000);
        }
        Play.run(3000); // the 2 s pause, then the scorecard
        assertEquals(GameEngine.GS_SCORECARD, gameState());
        assertEquals(0, t.getTimeLeft());
        assertEquals(t.getTowerHeight(), Toolkit.getHighScoreManager().getScore(2, 1)[0]);
        assertEquals(23, Toolkit.getSoftKey(1)); // retry
        assertEquals(13, Toolkit.getSoftKey(0)); // finish
        // A tap near the bottom-right corner of the 1024 x 600 screen; the asserts after it show a
        // restart with a full timer and an empty tower.
        Play.tap(a, 1000, 580);
        Play.run(1500);
        assertEquals(GameEngine.GS_TIME_ATTACK_PLAY, gameState());
        assertEquals(30000, t.getTimeLeft());
        assertEquals(0, t.getTowerHeight());
    }

    @Test
    public void aLandingIsRatedByItsOffsetFromTheBlockBelow() throws Exception {
        DCDistrict a = startQuickGame();
        TowerLogic t = tower();
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER); // the base
        Play.run(2500);
        int pop = TowerLogic.getPopulation();
        dropAt(a, 30); // perfect: within 43 units, the population step grows to 2
        assertEquals(2, t.getTowerHeight());
        assertEquals(pop + 2, TowerLogic.getPopulation());
        dropAt(a, -300); // lands, not perfect: the step falls back to 1
        assertEquals(3, t.getTowerHeight());
        assertEquals(pop + 3, TowerLogic.getPopulation());
        assertEquals(3, t.getLives());
        dropAt(a, 500); // over half a block out: the top topples and a life goes
        assertTrue(t.getTowerHeight() < 3);
        assertEquals(2, t.getLives());
    }

    @Test
    public void timeAttackAddsASecondForAPerfectDropAndTwelveAtACheckpoint() throws Exception {
        DCDistrict a = startTimeAttack();
        TowerLogic t = tower();
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.run(2500);
        swinging();
        int before = t.getTimeLeft();
        dropAt(a, 0);
        // dropAt spends 40 + 2500 = 2540 ms, all of it off the clock, and the perfect drop gives
        // back 1000, with 50 ms of slack.
        assertEquals(before - 2540 + 1000, t.getTimeLeft(), 50);
        build(a, 9);
        swinging();
        before = t.getTimeLeft();
        // An offset of 200 is neither perfect nor a topple; the tenth floor is a checkpoint, so
        // 12000 comes back and no perfect-drop second is added.
        dropAt(a, 200);
        assertEquals(10, t.getTowerHeight());
        assertEquals(before - 2540 + 12000, t.getTimeLeft(), 50);
    }

    /** True if the screen shows the power-up orb's placeholder colour. */
    static boolean showsTheOrb(DCDistrict a) {
        Bitmap shot = Play.shot(a);
        // Samples every second pixel in each direction and masks off alpha before comparing the
        // colour.
        for (int y = 0; y < shot.getHeight(); y += 2)
            for (int x = 0; x < shot.getWidth(); x += 2)
                if ((shot.getPixel(x, y) & 0xffffff) == 0xb040e0)
                    return true;
        return false;
    }

    @Test
    public void theQuickGameCheckpointAtThirtyFloorsBringsThePowerUp() throws Exception {
        DCDistrict a = startQuickGame();
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.run(2500);
        build(a, 29);
        Play.run(1000);
        // At 29 floors the checkpoint is still 0 and no orb pixel shows; the thirtieth floor sets
        // checkpoint 1 and brings the orb.
        assertEquals(0, tower().getCheckpoint());
        assertFalse(showsTheOrb(a));
        build(a, 30);
        Play.run(1000);
        assertEquals(1, tower().getCheckpoint());
        assertTrue(showsTheOrb(a));
    }
}

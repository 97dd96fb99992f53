/*
 * Plays District mode end to end in Robolectric by sending keys and taps to the activity and
 * reading engine fields through Play's reflection helpers. Most tests first call toMapGrid, which
 * walks the menus and first-time boxes to grid selection. The plain tests then call
 * buildFirstTower to place a block and enter the tower build, and the cheat tests instead fill a
 * lot with key 9 and raise towers with key 0. Numbers compared with gs() are engine game states,
 * while Play.runUntil and FlowProcessor.mCurrentState compare a separate flow state.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * District mode as a user plays it from the start: the map (state 44) and the tower build
 * (state 33, type 0), then the district rules they rest on.
 */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistrictModeTest {
    /**
     * getDeclaredField only searches the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException here.
     */
    static void set(Object o, String name, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(o, value);
    }

    static int gs() throws Exception {
        return Play.engine().getGameState();
    }

    static int[] cursor() throws Exception {
        // The copy keeps a snapshot taken before a move unchanged, even if MapScreen later writes
        // into the same array.
        return ((int[]) Play.field(Play.engine().getMapScreenInstance(), "areaCursorPos")).clone();
    }

    /** Presses fire until the engine leaves game state from (each text box takes a press). */
    static void fireThrough(DCDistrict a, int from) throws Exception {
        // At most 20 presses with 300 ms of frames each. If the state never changes, the loop just
        // ends and the caller's next assert reports it.
        for (int i = 0; i < 20 && gs() == from; i++) {
            Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
            Play.run(300);
        }
    }

    /** Main menu → Play → District, then fire through the first-time text, intro and tutorials. */
    static DCDistrict toMapGrid() throws Exception {
        return toMapGrid(false);
    }

    /** Cheat code keys on the main menu (keypad 7,8,6,3,2,2,4,3,2,8). */
    static final int[] CHEAT = {KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_8};

    static DCDistrict toMapGrid(boolean cheats) throws Exception {
        DCDistrict a = Play.startToMainMenu();
        if (cheats) {
            for (int k : CHEAT)
                Play.key(a, k);
            // The flag only turns true once all ten keys have arrived.
            assertTrue(Game.smCheatsEnabled);
            // 2.5 s of frames lets the cheat box clear before the menu keys that follow.
            Play.run(2500);
            Play.key(a, KeyEvent.KEYCODE_DPAD_DOWN); // the code's 2s and 8s moved the selection to the last item
        }
        Play.key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // One step down and fire opens the play menu (flow 14), where fire picks District, its
        // first item.
        assertTrue(Play.runUntil(14, 3000));
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Play.runUntil(44, 10000));
        Play.run(500);
        // Each first-time state is asserted before it is fired through, so a box that is missing
        // or out of order fails here.
        for (int s : new int[] {GameEngine.GS_DISTRICT_FIRST_TIME_TEXT_BOX, GameEngine.GS_DISTRICT_FIRST_TIME_INTRO,
                GameEngine.GS_TUTORIAL_DISTRICT_MAP_SCREEN}) {
            assertEquals(s, gs());
            fireThrough(a, s);
        }
        assertEquals(GameEngine.GS_DISTRICT_GRID_SELECTION, gs());
        return a;
    }

    /** From the grid: cursor left and up onto an empty lot, build, accept the slider, build a slot. */
    static void buildFirstTower(DCDistrict a) throws Exception {
        Play.key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        Play.run(500);
        Play.key(a, KeyEvent.KEYCODE_DPAD_UP);
        Play.run(500);
        assertEquals(42, Toolkit.getSoftKey(1)); // Build
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // Polls in 100 ms steps, for up to 8 s, until the new-block slider opens.
        for (int t = 0; t < 8000 && gs() != GameEngine.GS_DISTRICT_BLOCK_NEW_UI; t += 100)
            Play.run(100);
        Play.run(500);
        assertEquals(0, Toolkit.getSoftKey(1)); // the slider's OK
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.run(300);
        // The slider's OK leads to slot selection, and firing there starts the tower build (flow
        // 33).
        assertEquals(GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION, gs());
        assertEquals(42, Toolkit.getSoftKey(1));
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Play.runUntil(33, 5000));
        Play.run(300);
        // The build tutorial comes before build mode, so it is fired through first.
        fireThrough(a, GameEngine.GS_TUTORIAL_DISTRICT_BUILD);
        assertEquals(GameEngine.GS_DISTRICT_BUILD_MODE, gs());
    }

    /** Waits until the hanging block swings to target (world x, within tol), then fires. */
    static void dropAt(DCDistrict a, int target, int tol) throws Exception {
        // Polls every 10 ms of game time for up to 15 s. It fires only while block 0 is in state 1
        // and its x lies within tol of target; for example, target 480 with tol 40 accepts x from
        // 440 to 520.
        TowerLogic tl = Play.engine().getTowerLogicInstance();
        for (int t = 0; t < 15000; t += 10) {
            TowerBlock b = ((TowerBlock[]) Play.field(tl, "mBlocks"))[0];
            if (b.getState() == 1 && Math.abs(b.getX() - target) <= tol) {
                Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
                // 1.5 s of frames lets the dropped block land before the caller looks at the
                // tower.
                Play.run(1500);
                return;
            }
            Play.run(10);
        }
        fail("the block never swung to " + target);
    }

    static void dropOnTop(DCDistrict a) throws Exception {
        // With an empty tower the base is dropped near x 0 within 50; later blocks use
        // TowerGameTest.dropAt.
        if (Play.engine().getTowerLogicInstance().getTowerHeight() == 0)
            dropAt(a, 0, 50);
        else
            TowerGameTest.dropAt(a, 0); // falls straight onto the top block
    }

    @Test
    public void mapTakesTheCursorByKeysAndTapsAndBuildsOnALot() throws Exception {
        DCDistrict a = toMapGrid();
        int[] c = cursor();
        Play.key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        Play.run(500);
        // A right press raises the cursor's x by one. The tap left of the centre tile must then
        // move it back to the first position.
        assertEquals(c[0] + 1, cursor()[0]);
        Play.tap(a, 150, 300); // left of the centre tile
        Play.run(500);
        assertArrayEquals(c, cursor());
        buildFirstTower(a);
        assertEquals(0, GameEngine.getGameType());
        assertEquals(0, GameEngine.getTowerType());
    }

    @Test
    public void towerBuildEndsAtTheRoofAndTheMapPlacesTheTower() throws Exception {
        DCDistrict a = toMapGrid();
        buildFirstTower(a);
        TowerLogic tl = Play.engine().getTowerLogicInstance();
        // Stops after the roof height's number of drops or as soon as build mode ends, whichever
        // comes first.
        for (int i = 0; i < Tuner.TOWER_HEIGHTS[0] && gs() == GameEngine.GS_DISTRICT_BUILD_MODE; i++)
            dropOnTop(a);
        Play.run(3000);
        assertEquals(GameEngine.GS_SCORECARD, gs());
        assertEquals(Tuner.TOWER_HEIGHTS[0], tl.getTowerHeight());
        // No drop missed, so all 3 lives remain.
        assertEquals(3, tl.getLives());
        assertTrue(tl.getTowerRating() > 0);
        int population = TowerLogic.getPopulation();
        assertTrue(population > 0);
        // The shot is taken on the scorecard before OK; it is only checked for being non-null.
        Bitmap shot = Play.shot(a);
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER); // scorecard OK
        assertTrue(Play.runUntil(44, 5000));
        // After the map returns, the test waits for the new-block slider and checks that the
        // selected tower keeps the population and rating the build ended with.
        for (int t = 0; t < 8000 && gs() != GameEngine.GS_DISTRICT_BLOCK_NEW_UI; t += 100)
            Play.run(100);
        MapScreen map = Play.engine().getMapScreenInstance();
        assertTrue(map.isTowerSelected());
        assertEquals(population, map.getTowerPopulation());
        assertEquals(tl.getTowerRating(), map.getTowerRating());
        assertNotNull(shot);
    }

    @Test
    public void unfinishedTowerIsDemolishedAndRebuiltAfterTheScorecard() throws Exception {
        DCDistrict a = toMapGrid();
        buildFirstTower(a);
        TowerLogic tl = Play.engine().getTowerLogicInstance();
        // After the base at 480, each of the three drops at -480 misses and costs a life, taking
        // lives from 3 to 0 while the height stays at 1.
        dropAt(a, 480, 40); // the base, at one end of the swing
        for (int i = 0; i < 3; i++)
            dropAt(a, -480, 40); // the other end: a block's width off, each a miss
        Play.run(3000);
        assertEquals(0, tl.getLives());
        assertEquals(1, tl.getTowerHeight());
        assertEquals(GameEngine.GS_SCORECARD, gs());
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Play.runUntil(44, 5000));
        boolean demolished = false;
        // Polls while the flow is still 44, for up to 5 s, OR-ing in each frame whether the
        // forced-demolish state showed. That way a state lasting only a few frames is still
        // caught.
        for (int t = 0; t < 5000 && FlowProcessor.mCurrentState == 44; t += 50) {
            demolished |= gs() == GameEngine.GS_DISTRICT_DEMOLISH_TOWER_FORCED;
            Play.run(50);
        }
        assertTrue(demolished);
        assertEquals(33, FlowProcessor.mCurrentState); // the lot's tower is built again
    }

    @Test
    public void landingRatingFollowsTheOffsetFromTheBlockBelow() throws Exception {
        DCDistrict a = toMapGrid();
        buildFirstTower(a);
        TowerLogic tl = Play.engine().getTowerLogicInstance();
        // Calls the private updateBlockRatings directly with set positions, so exact offsets from
        // the block below can be tried without dropping blocks.
        java.lang.reflect.Method rate = TowerLogic.class.getDeclaredMethod("updateBlockRatings", boolean.class);
        rate.setAccessible(true);
        int m3 = (Integer) Play.field(tl, "mBlockRatingMargin3"), m2 = (Integer) Play.field(tl, "mBlockRatingMargin2");
        int[] ratings = (int[]) Play.field(tl, "mRatings");
        set(tl, "mTowerHeight", 2);
        set(tl, "mTopBlockX", 1000);
        // Each pair is an offset from the top block and the stars it must earn. The bands are
        // checked on both sides of each margin: m3 still gives 3, one past -m3 gives 2, m2 still
        // gives 2, and m2 + 1 gives 1.
        int[][] offsetStars = {{0, 3}, {m3, 3}, {-m3 - 1, 2}, {m2, 2}, {m2 + 1, 1}, {-5 * m2, 1}};
        for (int[] os : offsetStars) {
            set(tl, "mDroppedBlockX", 1000 + os[0]);
            rate.invoke(tl, false);
            // With the height set to 2, the rating under test is read from ratings[1].
            assertEquals("offset " + os[0], os[1], ratings[1]);
        }
    }

    /** The lot under the map cursor. */
    static MapScreen.District lot() throws Exception {
        int[] c = cursor();
        // playArea is indexed [x][y] with the cursor's two coordinates.
        return ((MapScreen.District[][]) Play.field(Play.engine().getMapScreenInstance(), "playArea"))[c[0]][c[1]];
    }

    static void waitFor(int state, int ms) throws Exception {
        // Polls in 33 ms frames, then asserts, so a timeout fails with the state actually reached.
        for (int t = 0; t < ms && gs() != state; t += 33)
            Play.run(33);
        assertEquals(state, gs());
    }

    /**
     * With cheats on, from the grid's centre: moves to the neighbour lot whose next road piece joins the centre
     * (as a player would place it) and auto-fills it (key 9), which ends the turn.
     */
    static void cheatFillLot(DCDistrict a) throws Exception {
        MapScreen map = Play.engine().getMapScreenInstance();
        // The pipeline's next road decides the move. side[i] asks whether that road has an exit on
        // a side, and key[i] moves to the lot on the opposite side of the centre, so a road with
        // an east exit is placed on the lot west of it. The loop has no bound of its own: if no
        // side matches, side[4] throws ArrayIndexOutOfBoundsException.
        int road = ((int[]) Play.field(map, "mPipelineRoadTypes"))[0];
        String[] side = {"isEastRoadType", "isWestRoadType", "isSouthRoadType", "isNorthRoadType"};
        int[] key = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN};
        for (int i = 0; ; i++) {
            java.lang.reflect.Method m = MapScreen.class.getDeclaredMethod(side[i], int.class);
            m.setAccessible(true);
            if ((Boolean) m.invoke(map, road)) {
                Play.key(a, key[i]);
                break;
            }
        }
        Play.run(500);
        // Cheat key 9 fills the lot, and the turn must reach the turn-end scores within 2 s.
        Play.key(a, KeyEvent.KEYCODE_9);
        waitFor(GameEngine.GS_DISTRICT_TURN_END_SCORES, 2000);
    }

    /**
     * Fires each turn-end box once it shows its key, frame by frame, until the grid.
     * @return the game states passed, in order, and -1 where the grid's first frame asked Game for a save
     */
    static java.util.List<Integer> fireToGrid(DCDistrict a) throws Exception {
        java.util.List<Integer> seen = new java.util.ArrayList<>();
        // States in which the OK key fires the box; they are pressed only while soft key 1 shows
        // 1, 12 or 14.
        java.util.List<Integer> boxes = java.util.Arrays.asList(24, 25, 30, 32, 33, 34);
        // Ends only once grid selection is current and state 7 has been recorded, or after 30 s of
        // frames.
        for (int t = 0; t < 30000 && !(gs() == GameEngine.GS_DISTRICT_GRID_SELECTION && seen.contains(7)); t += 33) {
            // A state is added only when it differs from the last one, so each stretch appears
            // once. A -1 follows the grid state if Game.smSaveGameProgress is set on its first
            // frame.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != gs()) {
                seen.add(gs());
                if (gs() == GameEngine.GS_DISTRICT_GRID_SELECTION && Game.smSaveGameProgress)
                    seen.add(-1);
            }
            int sk = Toolkit.getSoftKey(1);
            if (boxes.contains(gs()) && (sk == 1 || sk == 12 || sk == 14)) {
                // The key goes straight to the activity as a down/up pair with no frames in
                // between, so the state check runs again on the very next frame.
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            }
            Play.run(33);
        }
        return seen;
    }

    /** In the tower build: a dropped base, then the cheat key 0 adds perfect floors up to the roof; the scorecard's OK goes back to the map. */
    static void cheatBuild(DCDistrict a) throws Exception {
        assertTrue(Play.runUntil(33, 5000));
        Play.run(500);
        dropOnTop(a); // the base (the cheat needs one)
        // Up to 40 cheat presses, 300 ms apart, stopping as soon as the scorecard shows.
        for (int i = 0; i < 40 && gs() != GameEngine.GS_SCORECARD; i++) {
            Play.key(a, KeyEvent.KEYCODE_0);
            Play.run(300);
        }
        Play.run(1000);
        assertEquals(GameEngine.GS_SCORECARD, gs());
        assertTrue(Play.engine().getTowerLogicInstance().isMaxHeight());
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Play.runUntil(44, 5000));
    }

    @Test
    public void turnEndDebriefsFillsTheRatioMeterAndSavesBackOnTheGrid() throws Exception {
        DCDistrict a = toMapGrid(true);
        MapScreen map = Play.engine().getMapScreenInstance();
        cheatFillLot(a);
        assertEquals(0, lot().type); // the lot is a district block now
        assertTrue(lot().connected);
        int score = 0, population = 0; // MapScreen's turn rule: connected blocks give 100 a rating point and their population
        for (MapScreen.District[] row : (MapScreen.District[][]) Play.field(map, "playArea"))
            for (MapScreen.District d : row)
                if (d.type == 0 && d.connected) {
                    // For example, one connected block with tile rating 3 adds 300 to the score.
                    score += d.tileRating * 100;
                    population += d.tilePopulation;
                }
        assertTrue(score > 0 && population > 0);
        assertEquals(score, map.getScoreChange());
        java.util.List<Integer> seen = fireToGrid(a);
        // The exact turn-end sequence ends in grid selection followed by the save marker -1.
        assertEquals(java.util.Arrays.asList(24, 25, 26, 27, 29, 30, 31, 7, -1), seen);
        assertEquals(score, Play.field(map, "mDistrictScore"));
        assertEquals(population, Play.field(map, "mDistrictPopulation"));
        assertTrue(map.isShowRedRatio()); // the blue meter filled up and gave way to red
        assertEquals(43, Toolkit.getSoftKey(1)); // Modify, on the filled lot
    }

    /** The slots of the lot that differ between two snapshots. */
    static java.util.List<Integer> changed(int[] from, int[] to) {
        java.util.List<Integer> d = new java.util.ArrayList<>();
        // Compares slot by slot over the length of from.
        for (int i = 0; i < from.length; i++)
            if (from[i] != to[i])
                d.add(i);
        return d;
    }

    /** Grid → Modify (soft key 43) → the old-block slider moved by moves → OK → the slot selection. */
    static void modify(DCDistrict a, int moves) throws Exception {
        assertEquals(43, Toolkit.getSoftKey(1));
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // The slider gets 500 ms before any move, then 800 ms after each right press.
        waitFor(GameEngine.GS_DISTRICT_BLOCK_OLD_UI, 1000);
        Play.run(500);
        for (int i = 0; i < moves; i++) {
            Play.key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
            Play.run(800);
        }
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION, 1000);
        Play.run(300);
    }

    @Test
    public void modifyUpgradesAndRebuildsASlotThroughTheDemolishConfirmation() throws Exception {
        DCDistrict a = toMapGrid(true);
        cheatFillLot(a);
        fireToGrid(a);
        int[] blue = lot().slots.clone();
        modify(a, 0); // the slider's first button: upgrade
        // Soft key 44 on the edit slot selection confirms the upgrade.
        assertEquals(44, Toolkit.getSoftKey(1));
        Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        cheatBuild(a);
        assertEquals(1, GameEngine.getTowerType()); // red, 20 floors
        // The third state recorded after the build is the turn-end scores, so an edit ends the
        // turn like a new block does.
        assertEquals(GameEngine.GS_DISTRICT_TURN_END_SCORES, (int) fireToGrid(a).get(2)); // an edit ends the turn
        int[] red = lot().slots.clone();
        java.util.List<Integer> slot = changed(blue, red);
        // Exactly one slot differs, the one the upgrade rebuilt.
        assertEquals(1, slot.size());
        int s = slot.get(0);
        assertTrue(blue[s] >= 12 && blue[s] <= 14 && red[s] >= 15 && red[s] <= 17); // blue tower → red tower

        modify(a, 1); // rebuild
        assertEquals(45, Toolkit.getSoftKey(1));
        // The first pass answers No with back and the second Yes with fire, so the rebuild only
        // goes ahead after a refusal has been shown to leave the lot unchanged.
        for (int answer : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER}) {
            Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
            waitFor(GameEngine.GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION, 1000);
            Play.run(800);
            assertEquals(7, Toolkit.getSoftKey(0)); // No
            assertEquals(2, Toolkit.getSoftKey(1)); // Yes
            Play.key(a, answer);
            if (answer == KeyEvent.KEYCODE_BACK) { // No: back to the slider, nothing demolished
                waitFor(GameEngine.GS_DISTRICT_BLOCK_OLD_UI, 2000);
                assertArrayEquals(red, lot().slots);
                Play.run(500);
                Play.key(a, KeyEvent.KEYCODE_DPAD_CENTER);
                waitFor(GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION, 1000);
                Play.run(300);
            }
        }
        cheatBuild(a);
        assertEquals(0, GameEngine.getTowerType());
        fireToGrid(a);
        // Relative to the red snapshot, only the same slot s changes.
        assertEquals(java.util.Arrays.asList(s), changed(red, lot().slots));
        assertTrue(lot().slots[s] >= 12 && lot().slots[s] <= 14); // rebuilt as a blue tower
    }
}

/*
 * Reaches grid selection on the district map, then sets up and checks map state by round-tripping
 * MapScreen's save record. save() snapshots the bytes, put and i32 write and read big-endian ints
 * at fixed offsets, and load() feeds the bytes back. toGridSelection must run first: it sets
 * mActivity, mEngine and mMap, which every helper reads, and turns on the cheat flag the keys 0, 1
 * and 9 need.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the district map's jobs rest on, on the MapScreen that GameEngine builds and drives once
 * District is chosen. Map state is read from (and, for set-ups, written into) MapScreen's own save
 * record, in the layout saveGame writes.
 */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest {
    // byte offsets in MapScreen.saveGame's record (int = 4 bytes, boolean = 1)
    static final int CURSOR_TILE_CONNECTED = 29, BLUE_MAX = 30, RED_MAX = 34, GREEN_MAX = 38, BLUE = 42,
            RED = 46, GREEN = 50, SCORE = 64, BONUS = 68, POPULATION = 72, MULTIPLIER = 88, PIPELINE_HEAD = 97;
    /** Road types with an exit to the south / north and south / west and east (createStringMap). */
    static final int[] SOUTH = {1, 4, 7, 8, 10, 11, 12, 14, 15}, NORTH_SOUTH = {4, 10, 12, 14, 15},
            WEST_EAST = {5, 11, 13, 14, 15};

    DCDistrict mActivity;
    GameEngine mEngine;
    MapScreen mMap;

    @Test
    public void towersInTheSlotsOfAConnectedBlockGiveTheTurnItsScorePopulationAndBlueRatio() throws Exception {
        toGridSelection();
        move(KeyEvent.KEYCODE_DPAD_UP); // (4,3), a free lot north of the centre
        int road = headOneOf(SOUTH);
        // For example, road 2 leaves 4 corners, road 5 leaves 3 and road 11 leaves 2; the loop
        // fills exactly that many slots.
        int corners = road <= 3 ? 4 : road <= 9 ? 3 : 2; // free corners createBlock leaves
        pressUntil(KeyEvent.KEYCODE_DPAD_CENTER, 14); // Build: block placed, new-block slider
        for (int i = 0; i < corners; i++) {
            pressUntil(KeyEvent.KEYCODE_DPAD_CENTER, 13); // slot selection on the next free corner
            Play.key(mActivity, KeyEvent.KEYCODE_9); // full-height blue tower, rating 3 (GS 18 slot fill)
            byte[] s = save();
            // Each fill adds one to the record's blue count, so the first pass expects 1.
            assertEquals(i + 1, i32(s, BLUE));
            if (i < corners - 1)
                pressUntil(KeyEvent.KEYCODE_DPAD_CENTER, 14);
        }
        pressUntil(KeyEvent.KEYCODE_DPAD_CENTER, 7); // turn end: debriefing, ratio meter, back to the map
        byte[] s = save();
        // tile rating 3 (average of 3s) x 100; population TOWER_HEIGHTS[0] * 6 per tower
        assertEquals(300, i32(s, SCORE));
        // With 3 corners the population is 180.
        assertEquals(60 * corners, i32(s, POPULATION));
        assertEquals(0, i32(s, BONUS)); // multiplier 1: no side connected
        assertEquals(corners, i32(s, BLUE));
        // a blue tower past the blue maximum raises all three maxima
        assertEquals(Math.max(3, corners), i32(s, BLUE_MAX));
        // The maxima step down by one from blue to red to green. With 4 towers they become 4, 3
        // and 2; with 2 towers the floors 3, 2 and 1 stay.
        assertEquals(Math.max(2, corners - 1), i32(s, RED_MAX));
        assertEquals(Math.max(1, corners - 2), i32(s, GREEN_MAX));
        assertEquals(0, i32(s, RED));
        assertEquals(0, i32(s, GREEN));
    }

    @Test
    public void theCursorTileIsConnectedOnlyWhenAFreeLotGetsARoadLeadingToTheNetwork() throws Exception {
        toGridSelection();
        move(KeyEvent.KEYCODE_DPAD_UP); // free lot (4,3), the centre road below it
        boolean seen[] = new boolean[2];
        // Runs until both a connected and an unconnected head have been seen, capped at 40 presses
        // so a pipeline that never offers one fails the assert after the loop.
        for (int i = 0; i < 40 && !(seen[0] && seen[1]); i++) {
            Play.key(mActivity, KeyEvent.KEYCODE_1); // pipeline moves on, updateCursorTileConnected
            byte[] s = save();
            boolean south = in(SOUTH, i32(s, PIPELINE_HEAD));
            // Lot (4,3) sits north of the centre road, so for every head the record's flag must be
            // set exactly when the road has a south exit.
            assertEquals("road " + i32(s, PIPELINE_HEAD), south, s[CURSOR_TILE_CONNECTED] != 0);
            seen[south ? 1 : 0] = true;
        }
        assertTrue(seen[0] && seen[1]);
        move(KeyEvent.KEYCODE_DPAD_DOWN); // the centre tile is no free lot
        headOneOf(SOUTH);
        assertFalse(save()[CURSOR_TILE_CONNECTED] != 0);
    }

    @Test
    public void sidesAreConnectedOnlyWhenRoadsJoinAllFourEdgesToTheCentre() throws Exception {
        toGridSelection();
        // roads (type 14) from the centre to the middle of each edge, with lots free at (4,3) and (3,4)
        byte[] s = save();
        // For k from 0 to 8 except 4, this lays one road line through column 4 and one through row
        // 4, leaving the centre tile as it is. lot() then makes (4,3) and (3,4) free lots again.
        for (int k = 0; k <= 8; k++) {
            if (k != 4) {
                road(s, 4, k);
                road(s, k, 4);
            }
        }
        lot(s, 4, 3);
        lot(s, 3, 4);
        load(s);
        move(KeyEvent.KEYCODE_DPAD_UP);
        headOneOf(NORTH_SOUTH);
        Play.key(mActivity, KeyEvent.KEYCODE_0); // block with towers; north, south and east joined
        assertFalse(mMap.isSidesConnected());
        // The record's multiplier is 4 with three sides joined. It becomes 5 once the west side
        // joins too.
        assertEquals(4, i32(save(), MULTIPLIER));
        pressUntil(KeyEvent.KEYCODE_DPAD_CENTER, 7);
        move(KeyEvent.KEYCODE_DPAD_DOWN);
        move(KeyEvent.KEYCODE_DPAD_LEFT);
        headOneOf(WEST_EAST);
        Play.key(mActivity, KeyEvent.KEYCODE_0); // west joined too
        assertTrue(mMap.isSidesConnected());
        assertEquals(5, i32(save(), MULTIPLIER));
        // With all sides joined, the turn ends in the connections-ready state rather than grid
        // selection.
        pressUntil(KeyEvent.KEYCODE_DPAD_CENTER, GameEngine.GS_DISTRICT_CONNECTIONS_READY);
    }

    @Test
    public void milestonesFireOnceAtTheirThresholdsWithTheirTexts() throws Exception {
        toGridSelection();
        // The milestone is reached on score plus bonus: 1499 misses and 1500 hits. The same total
        // checked again does not fire a second time.
        assertFalse(value(1000, 499));
        assertTrue(value(1000, 500)); // score plus bonus
        assertEquals("Milestone! Your district is worth 1500.", mMap.getValueMilestoneText());
        assertFalse(value(1000, 500));
        assertTrue(value(14000, 1000)); // a jump past 4000 and 8000 reports 15000 and records all
        assertEquals("Milestone! Your district is worth 15000.", mMap.getValueMilestoneText());
        for (int stat = 19; stat <= 22; stat++)
            assertEquals(1, mEngine.getStatistic(stat));
        assertFalse(value(20000, 0));

        assertFalse(population(1999));
        assertTrue(population(2000));
        assertEquals("Milestone! 2000 people live in your district.", mMap.getPopulationMilestoneText());
        assertTrue(population(12000)); // 5000 passed over, 10000 reported
        assertEquals("Milestone! 10000 people live in your district.", mMap.getPopulationMilestoneText());
        assertEquals(1, mEngine.getStatistic(16));
        assertFalse(population(19999));
        assertTrue(population(20000));
        assertEquals("Milestone! 20000 people live in your district.", mMap.getPopulationMilestoneText());
    }

    /**
     * Writes score and bonus into a fresh snapshot and reloads it, so only those two fields
     * change; returns whether the map then reports a value milestone.
     */
    private boolean value(int score, int bonus) throws Exception {
        byte[] s = save();
        put(s, SCORE, score);
        put(s, BONUS, bonus);
        load(s);
        return mMap.isValueMilestone();
    }

    /**
     * Same as value, for the population field alone.
     */
    private boolean population(int population) throws Exception {
        byte[] s = save();
        put(s, POPULATION, population);
        load(s);
        return mMap.isPopulationMilestone();
    }

    /** Starts the game and plays main menu → Play → District and the first-time boxes up to the map. */
    private void toGridSelection() throws Exception {
        mActivity = Play.startToMainMenu();
        Play.key(mActivity, KeyEvent.KEYCODE_DPAD_DOWN);
        Play.key(mActivity, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.runUntil(14, 3000);
        Play.key(mActivity, KeyEvent.KEYCODE_DPAD_CENTER);
        Play.runUntil(44, 8000);
        mEngine = Play.engine();
        mMap = mEngine.getMapScreenInstance();
        pressUntil(KeyEvent.KEYCODE_DPAD_CENTER, 7);
        Game.smCheatsEnabled = true; // as the main menu's cheat code sets it
    }

    /** Moves the map cursor one tile; the move takes 250 ms (mMapGridSpeed). */
    private void move(int key) {
        Play.key(mActivity, key);
        Play.run(400);
    }

    /** Presses key until the engine reaches game state gs. */
    private void pressUntil(int key, int gs) {
        // Up to 60 presses, each followed by up to 1.5 s of frames that stop as soon as gs is
        // reached, so no press is sent after arrival.
        for (int i = 0; i < 60 && mEngine.getGameState() != gs; i++) {
            Play.key(mActivity, key);
            for (int t = 0; t < 1500 && mEngine.getGameState() != gs; t += 100)
                Play.run(100);
        }
        assertEquals(gs, mEngine.getGameState());
    }

    /** Moves the pipeline on (cheat key 1 in grid selection) until its head is one of roads. */
    private int headOneOf(int[] roads) throws Exception {
        // Reads the head from a fresh snapshot after each advance; gives up after 200 advances.
        for (int i = 0; i < 200; i++) {
            int head = i32(save(), PIPELINE_HEAD);
            if (in(roads, head))
                return head;
            Play.key(mActivity, KeyEvent.KEYCODE_1);
        }
        throw new AssertionError("pipeline never offered " + Arrays.toString(roads));
    }

    private byte[] save() {
        return mMap.saveGame(DChocByteArray.createByteArrayForWriting()).toByteArray();
    }

    private void load(byte[] s) throws Exception {
        mMap.loadGame(DChocByteArray.createByteArrayForReading(s, 0, s.length));
    }

    /** Offset of tile (x,y): header, availability grid (9 rows of 9 booleans), then 9 rows of 151-byte tiles. */
    static int tile(int x, int y) {
        // The offset adds 113 header bytes, an int, 9 rows of an int plus 9 booleans, and another
        // int. Each column x then takes an int plus nine 151-byte tiles, and row y adds 4 + y ×
        // 151. For example, tile(0,0) = 242 and tile(4,3) = 6147.
        return 113 + 4 + 9 * 13 + 4 + x * (4 + 9 * 151) + 4 + y * 151;
    }

    static void road(byte[] s, int x, int y) {
        // At +1 the tile's type int and at +5 its road type; lot() writes type 5 with road -1 at
        // the same offsets.
        put(s, tile(x, y) + 1, 0); // type 0
        put(s, tile(x, y) + 5, 14); // crossroads
    }

    static void lot(byte[] s, int x, int y) {
        put(s, tile(x, y) + 1, 5);
        put(s, tile(x, y) + 5, -1);
        // This byte is the availability flag: it skips the header, the grid's leading int and the
        // row's leading int.
        s[113 + 4 + x * 13 + 4 + y] = 1; // available
    }

    static int i32(byte[] s, int o) {
        // The top byte is shifted without a mask so the sign survives, and the lower three are
        // masked with 255 so negative bytes add no extra ones; a -1 written by put reads back as
        // -1.
        return (s[o] << 24) | ((s[o + 1] & 255) << 16) | ((s[o + 2] & 255) << 8) | (s[o + 3] & 255);
    }

    static void put(byte[] s, int o, int v) {
        s[o] = (byte) (v >>> 24);
        s[o + 1] = (byte) (v >>> 16);
        s[o + 2] = (byte) (v >>> 8);
        s[o + 3] = (byte) v;
    }

    static boolean in(int[] a, int v) {
        for (int x : a)
            if (x == v)
                return true;
        return false;
    }
}

/*
 * Keeps one shared table of 26 ints for quick-game progress. Slots 0 to 5 hold checkpoint, wave,
 * lives, population, tower offset and tower bottom, and slots from 6 on hold tower blocks. Callers
 * address slots through the public index constants, and save and load write and read the whole
 * table.
 */
package com.talriro.androiddistrict;

import java.io.EOFException;

public class GameProgression {
    private static GameProgression smInstance = null;
    private static final int PROGRESSION_SIZE = 26;
    
    public static final int QUICK_GAME_CHECK_POINT_REACHED = 0;
    public static final int QUICK_GAME_TOWER_WAVE = 1;
    public static final int QUICK_GAME_LIVES = 2;
    public static final int QUICK_GAME_POPULATION = 3;
    public static final int TOWER_OFFSET = 4;
    public static final int TOWER_BOTTOM = 5;
    public static final int TOWER_BLOCKS = 6;
    
    
    private int[] mProgression = new int[PROGRESSION_SIZE];

    protected GameProgression() {
        reset();
    }

    public static GameProgression getInstance(){
        if (smInstance == null) {
            smInstance = new GameProgression();
        }
        return smInstance;
    }
    
    /**
     * Clears only checkpoint and wave; the other slots keep their values.
     */
    public void reset() {
        mProgression[QUICK_GAME_CHECK_POINT_REACHED] = 0;
        mProgression[QUICK_GAME_TOWER_WAVE] = 0;
    }
    
    public DChocByteArray save(DChocByteArray byteArrayData){
        // The layout is the length followed by each value, so a table of 26 writes 27 ints.
        byteArrayData.writeInt(mProgression.length);
        for (int i = 0; i < mProgression.length; ++i) {
            byteArrayData.writeInt(mProgression[i]);
        }
        return byteArrayData;
    }

    public DChocByteArray load(DChocByteArray byteArrayData) throws EOFException{
        // The stored length replaces the table, so a save of another size changes how many slots
        // exist afterwards.
        int size = byteArrayData.readInt();
        mProgression = new int[size];
        for (int i = 0; i < mProgression.length; ++i) {
            mProgression[i] = byteArrayData.readInt();
        }
        return byteArrayData;
    }
    
    /**
     * Indices are not checked; an index outside the table throws ArrayIndexOutOfBoundsException.
     */
    public void addValue(int type, int value){
        mProgression[type] += value;
    }
    
    public void setValue(int type, int value){
        mProgression[type] = value;
    }
    
    public int getValue(int type){
        return mProgression[type];
    }

    public void saveCurrentTower(int[] blocksTable, int towerWave, int checkpoint, int towerOffset, int towerBottom) {
        // Blocks go to slots 6 onward, so with 26 slots at most 20 block entries fit.
        for (int i=0; i<blocksTable.length; i++){
            setValue(TOWER_BLOCKS+i, blocksTable[i]);
        }
        setValue(QUICK_GAME_CHECK_POINT_REACHED, checkpoint);
        setValue(QUICK_GAME_TOWER_WAVE, towerWave);
        setValue(TOWER_OFFSET, towerOffset);
        setValue(TOWER_BOTTOM, towerBottom);
    }
    
}

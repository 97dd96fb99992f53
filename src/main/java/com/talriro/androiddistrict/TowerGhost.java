/*
 * Records when each block is placed during a run and replays the longest stored run as a stack of
 * ghost blocks. ghostEvent fills newGhostData while logicUpdate advances m_ghostTimer.
 * clearGhostData keeps the new run as ghostData when it has more blocks, and it must run before
 * ghostEvent because it allocates newGhostData. doDraw reads the height through
 * getCurrentGhostTowerHeight, so each drawn frame also steps the replay.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class TowerGhost {
    private SpriteObject mGhostSprite;

    private static final boolean USE_GHOST_RECORD_STORE = false;
    private static final String GHOST_RS = "GHST";

    private static final int MAX_GHOST_DATA_LEN = 500;

    private short ghostData[] = null;
    private int ghostDataLength = 0;

    private short newGhostData[];
    private int newGhostIdx;

    private int ghostIdx;
    public int m_ghostTimer;

    private int ghostOffsets[];

    public TowerGhost() {
        mGhostSprite = new SpriteObject(DavinciUtilities.loadAnimation(-1, true));
    }

    public void doDraw(Graphics g, int groundY, int cameraX, int cameraY, int focusX, int focusY) {

        final int SCREEN_HEIGHT	= Toolkit.getScreenHeight();

        final int camH = SCREEN_HEIGHT;

        final int mCamPos = 0;
        int mCamOffset = -(camH << 8) / 25;
        int mCamRange = -TowerLogic.mBlockHeightFixed;

        int offsX = cameraX + 0;
        int offsY = cameraY - ((mCamPos - focusY) * 25 >> 8);
        g.setColor(255, 0, 0);
        //Draw ghost tower
        int ghostX = offsX;
        int mGhostHeight = getCurrentGhostTowerHeight();
        // Drawing starts at the top block and moves down, so with height 3 and block height 20 the
        // blocks sit 40, 20 and 0 above offsY - groundY.
        int ghostY = offsY - groundY - (mGhostHeight - 1) * TowerLogic.mBlockHeight;
        for (int i = 0; i < mGhostHeight; i++) {
            mGhostSprite.draw(g, ghostX, ghostY);
            ghostY += TowerLogic.mBlockHeight;
        }
    }

    public void logicUpdate(int elapsedTime) {
        m_ghostTimer += elapsedTime;
    }

    public void eraseGhostData() {
    }

    public void saveGhostData() {
    }

    public void readGhostData() {
    }

    public void clearGhostData() {
        if (ghostData == null) {
            readGhostData();
        }
        // Only a run with more blocks replaces the stored one; on a tie the stored run stays.
        if (ghostDataLength < newGhostIdx) {
            ghostData = newGhostData;
            ghostDataLength = newGhostIdx;
        }
        ghostIdx = 0;
        newGhostData = new short[MAX_GHOST_DATA_LEN];
        newGhostIdx = 0;
        m_ghostTimer = 0;
    }

    public void ghostEvent(int delta) {
        if (delta == 1) {
            if (newGhostIdx < newGhostData.length) {
                // Times are kept in tenths of a second, so 2350 ms is stored as 23; once the
                // buffer holds MAX_GHOST_DATA_LEN entries, further blocks are not recorded.
                newGhostData[newGhostIdx++] = (short) (m_ghostTimer / 100);
            }
        } else if (newGhostIdx > 0) {
            newGhostIdx--;
        }
    }

    //advances past the recorded block whose time has passed and returns the ghost tower height
    public int getCurrentGhostTowerHeight() {
        if (ghostData == null) {
            return 0;
        }

        if (ghostIdx < ghostDataLength) {
            // At most one block appears per call, so a block stored as 23 shows on the first call
            // after the timer passes 2300 ms.
            if (m_ghostTimer > ghostData[ghostIdx] * 100) {
                ghostIdx++;
            }
        }
        return ghostIdx;
    }
}

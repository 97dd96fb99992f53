package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the district map overlays: the weather effect, the road pipeline, flashing roads and the
 * tower info HUD. The cursor cell is playArea[areaCursorPos[0]][areaCursorPos[1]].
 */
public class MapScreen {

    private static ImageFont smHudSmallImageFont;
    private int[] areaCursorPos;
    private int[] mActivePipelineRoadShapes;
    private SpriteObject[] mAnimBaseTiles;
    private SpriteObject[] mAnimFlashConnectedRoads;
    private SpriteObject[] mAnimFlashConnectedSlumRoads;
    private SpriteObject[] mAnimFlashDisconnectedRoads;
    private SpriteObject[] mAnimFlashDisconnectedSlumRoads;
    private SpriteObject mAnimHudPopulationBase;
    private SpriteObject[] mAnimPipelineEffects;
    private SpriteObject mAnimPipelineSlotActive;
    private SpriteObject[] mAnimRedFlashConnectedRoads;
    private SpriteObject[] mAnimRedFlashConnectedSlumRoads;
    private SpriteObject mAnimTowerInfoPopulation;
    private SpriteObject mAnimTowerInfoPos;
    private SpriteObject mAnimTowerInfoStarBright;
    private SpriteObject mAnimTowerInfoStarDark;
    private SpriteObject[] mAnimTowerInfoStarsBright;
    private SpriteObject[] mAnimTowersMiddleClass;
    private SpriteObject[] mAnimTowersSlum;
    private SpriteObject[] mAnimTowersWealthy;
    private SpriteObject[] mAnimWeatherEffect;
    private boolean mBlinkTowerInfoStars;
    private int mBlinkingTowerInfoStar;
    private int[] mFlashConnectedRoadTypes;
    private boolean mFlashConnectedRoads;
    private int[] mFlashConnectedSlumRoadTypes;
    private boolean mFlashConnectedSlumRoads;
    private int[] mFlashDisconnectedRoadTypes;
    private boolean mFlashDisconnectedRoads;
    private int[] mFlashDisconnectedSlumRoadTypes;
    private boolean mFlashDisconnectedSlumRoads;
    private boolean mFlashNeighbourEast;
    private boolean mFlashNeighbourNorth;
    private boolean mFlashNeighbourSouth;
    private boolean mFlashNeighbourWest;
    private int[] mFlashPathRoadTypes;
    private boolean mFlashPathRoads;
    private int[] mFlashPathSlumRoadTypes;
    private boolean mFlashPathSlumRoads;
    private int mFlashTime;
    private int mFlashTimeMax;
    private boolean mInitBrightStars;
    private int mPipelineClock;
    private int mPipelineOffset;
    private int mPipelineOffsetMax;
    private int[] mPipelineRoadTypes;
    private int[] mPipelineRoadTypesPool;
    private int[] mPipelineSlotX;
    private int mPipelineSteps;
    private int mPlayAreaDrawPositionY;
    private boolean mShowTowerInfo;
    private String mTowerInfoPopulationText;
    private int mTowerInfoX;
    private int mTowerInfoY;
    private boolean mUpdatePipeline;
    private int mWeatherState;
    private District[][] playArea;
    private int x;
    private int y;
    private int mPipelineState;
    private int mPipelineSpeed;
    GameEngine mGameEngineInstance;

    public int getPopulationHudHeightFromTop() {

        // The pivot may lie above the sprite, so its magnitude plus the height gives the HUD's
        // bottom edge measured from the top.
        return Math.abs(mAnimHudPopulationBase.getPivotY())
                + mAnimHudPopulationBase.getHeight();
    }

    public int getPipelineMargin() {
        // The right edge of the first pipeline slot.
        return (mPipelineSlotX[0] + mAnimPipelineSlotActive.getWidth());
    }

    private void setRandomWeatherState() {

        int chance = Utils.rand(1, 100);

        // only half of the rolls bring any weather at all
        if ((chance >= 11
                && chance <= 20)
                || (chance >= 31
                && chance <= 40)
                || (chance >= 51
                && chance <= 60)
                || (chance >= 71
                && chance <= 80)
                || (chance >= 91
                && chance <= 100)) {

            // Bands 1–10 and 21–30 reroll within {0, 1, none} when the weather is already 0 or 1.
            // From any other state, including none, they jump to 2 or 3. Bands 11–20 and 31–40 do
            // the mirror: they reroll within {2, 3, none}, and otherwise jump to 1 or 0.
            int weatherRand = Utils.rand(1, 40);

            int newType = 0;

            if (weatherRand >= 1
                    && weatherRand <= 10) {

                if (mWeatherState == 0
                        || mWeatherState == 1) {
                    switch (Utils.rand(1, 3)) {

                        case 1: {
                            newType = 0;

                            break;
                        }

                        case 2: {
                            newType = -1;

                            break;
                        }

                        case 3: {
                            newType = 1;

                            break;
                        }
                    }
                } else {

                    newType = 2;
                }
            } else if (weatherRand >= 11
                    && weatherRand <= 20) {

                if (mWeatherState == 2
                        || mWeatherState == 3) {
                    switch (Utils.rand(1, 3)) {

                        case 1: {
                            newType = 2;

                            break;
                        }

                        case 2: {
                            newType = -1;

                            break;
                        }

                        case 3: {
                            newType = 3;

                            break;
                        }
                    }
                } else {
                    newType = 1;
                }
            } else if (weatherRand >= 21
                    && weatherRand <= 30) {

                if (mWeatherState == 0
                        || mWeatherState == 1) {
                    switch (Utils.rand(1, 3)) {

                        case 1: {
                            newType = 0;

                            break;
                        }

                        case 2: {
                            newType = -1;

                            break;
                        }

                        case 3: {
                            newType = 1;

                            break;
                        }
                    }
                } else {
                    newType = 3;
                }

            } else {

                if (mWeatherState == 2
                        || mWeatherState == 3) {
                    switch (Utils.rand(1, 3)) {

                        case 1: {
                            newType = 2;

                            break;
                        }

                        case 2: {
                            newType = -1;

                            break;
                        }

                        case 3: {
                            newType = 3;

                            break;
                        }
                    }
                } else {
                    newType = 0;
                }
            }

            if (newType != -1) {

                // newType is -1 when the weather clears, so it must not be used as an index. An
                // effect is restarted only when the type changes, so continuing weather keeps
                // playing without a restart.
                if (mAnimWeatherEffect[newType] != null) {

                    if (newType != mWeatherState) {

                        mAnimWeatherEffect[newType].setAnimation(0, -1, false);
                    }
                }
            }

            mWeatherState = newType;

        } else {
            // The other half of the rolls clears the weather whatever it was before.
            mWeatherState = -1;
        }
    }

    public void initWeatherAnimation() {

        if (mWeatherState != -1) {
            if (mAnimWeatherEffect[mWeatherState] != null) {

                // 60 passes, each advancing by startTime. The effect appears on screen already in
                // progress.
                final int startTime = 60;

                // pre-run the effect off screen so it starts fully developed
                final int x = Toolkit.getScreenWidth() * 2;
                final int y = 0;

                for (int i = 0; i < startTime; i++) {

                    mAnimWeatherEffect[mWeatherState].logicUpdate(startTime);
                    mAnimWeatherEffect[mWeatherState].draw(x, y);
                }
            }
        }
    }

    private void setPipelineValues() {

        // Fills all three queue slots. Each slot rolls its own shape set and its own road type.
        for (int i = 0; i < 3; i++) {

            for (int j = 0; j < 5; j++) {

                int chance = 0;
                switch (j) {

                    case 0: {
                        chance = 40;

                        break;
                    }

                    case 1: {
                        chance = 90;

                        break;
                    }

                    case 2: {
                        chance = 80;

                        break;
                    }

                    case 3: {
                        chance = 80;

                        break;
                    }

                    // A chance of 100 passes any roll from 1 to 100. Shape 4 therefore stays
                    // active, and road type 14 is always in the pool. That keeps the rejection
                    // loop below finite.
                    case 4: {
                        chance = 100;

                        break;
                    }
                }

                if (Utils.rand(1, 100) <= chance) {

                    mActivePipelineRoadShapes[j] = 1;
                } else {

                    mActivePipelineRoadShapes[j] = 0;
                }
            }

            // The pool needs at least 15 entries, because indices 0 to 14 are set and sampled.
            for (int j = 0; j < mPipelineRoadTypesPool.length; j++) {
                mPipelineRoadTypesPool[j] = 0;
            }

            // each active shape enables its group of road types in the pool
            for (int j = 0; j < 5; j++) {

                switch (j) {

                    case 0: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[0] = 1;
                            mPipelineRoadTypesPool[1] = 1;
                            mPipelineRoadTypesPool[2] = 1;
                            mPipelineRoadTypesPool[3] = 1;
                        }

                        break;
                    }

                    case 1: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[4] = 1;
                            mPipelineRoadTypesPool[5] = 1;
                        }

                        break;
                    }

                    case 2: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[6] = 1;
                            mPipelineRoadTypesPool[7] = 1;
                            mPipelineRoadTypesPool[8] = 1;
                            mPipelineRoadTypesPool[9] = 1;
                        }

                        break;
                    }

                    case 3: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[10] = 1;
                            mPipelineRoadTypesPool[11] = 1;
                            mPipelineRoadTypesPool[12] = 1;
                            mPipelineRoadTypesPool[13] = 1;
                        }

                        break;
                    }

                    case 4: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[14] = 1;
                        }

                        break;
                    }
                }
            }

            boolean exit = false;

            // Rejection sampling: rolls until it hits an enabled type, so every enabled type is
            // equally likely. Road types in the same shape group share that group's activation
            // chance.
            while (!exit) {

                int random = Utils.rand(0, 14);

                if (mPipelineRoadTypesPool[random] != 0) {

                    int roadType = random;
                    mPipelineRoadTypes[i] = roadType;
                    exit = true;
                }
            }
        }
    }

    /**
     * Passing cheat advances the queue even when no update is pending.
     */
    public void updatePipelineValues(boolean cheat) {

        if (cheat || mUpdatePipeline) {

            mUpdatePipeline = false;

            // The queue moves one step: slot 0 is dropped, slots 1 and 2 move down, and only slot
            // 2 gets a fresh type using the same chances as setPipelineValues.
            mPipelineRoadTypes[0] = mPipelineRoadTypes[1];
            mPipelineRoadTypes[1] = mPipelineRoadTypes[2];

            for (int j = 0; j < 5; j++) {

                int chance = 0;

                switch (j) {

                    case 0: {

                        chance = 40;

                        break;
                    }

                    case 1: {

                        chance = 90;

                        break;
                    }

                    case 2: {

                        chance = 80;

                        break;
                    }

                    case 3: {

                        chance = 80;

                        break;
                    }

                    case 4: {

                        chance = 100;

                        break;
                    }
                }

                if (Utils.rand(1, 100) <= chance) {

                    mActivePipelineRoadShapes[j] = 1;
                } else {

                    mActivePipelineRoadShapes[j] = 0;
                }
            }

            for (int j = 0; j < mPipelineRoadTypesPool.length; j++) {
                mPipelineRoadTypesPool[j] = 0;
            }

            for (int j = 0; j < 5; j++) {

                switch (j) {

                    case 0: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[0] = 1;
                            mPipelineRoadTypesPool[1] = 1;
                            mPipelineRoadTypesPool[2] = 1;
                            mPipelineRoadTypesPool[3] = 1;
                        }

                        break;
                    }

                    case 1: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[4] = 1;
                            mPipelineRoadTypesPool[5] = 1;
                        }

                        break;
                    }

                    case 2: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[6] = 1;
                            mPipelineRoadTypesPool[7] = 1;
                            mPipelineRoadTypesPool[8] = 1;
                            mPipelineRoadTypesPool[9] = 1;
                        }

                        break;
                    }

                    case 3: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[10] = 1;
                            mPipelineRoadTypesPool[11] = 1;
                            mPipelineRoadTypesPool[12] = 1;
                            mPipelineRoadTypesPool[13] = 1;
                        }

                        break;
                    }

                    case 4: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[14] = 1;
                        }

                        break;
                    }
                }
            }

            boolean exit = false;

            while (!exit) {

                int random = Utils.rand(0, 14);

                if (mPipelineRoadTypesPool[random] != 0) {

                    int roadType = random;
                    mPipelineRoadTypes[2] = roadType;
                    exit = true;
                }
            }
        }
    }

    public void resetFlashConnectedRoads() {

        mFlashPathRoads = false;
        mFlashPathSlumRoads = false;

        mFlashConnectedRoads = false;
        mFlashConnectedSlumRoads = false;

        // Any flagged neighbour forces a path flash of type 14, plus the side type: 13 north, 11
        // south, 12 west, 10 east. These entries are set to 1 here and are never cleared by this
        // method.
        if (mFlashNeighbourNorth
                || mFlashNeighbourSouth
                || mFlashNeighbourWest
                || mFlashNeighbourEast) {

            mFlashPathRoads = true;

            mFlashPathRoadTypes[14] = 1;

            if (mFlashNeighbourNorth) {

                mFlashPathRoadTypes[13] = 1;
            }

            if (mFlashNeighbourSouth) {

                mFlashPathRoadTypes[11] = 1;
            }

            if (mFlashNeighbourWest) {

                mFlashPathRoadTypes[12] = 1;
            }

            if (mFlashNeighbourEast) {

                mFlashPathRoadTypes[10] = 1;
            }
        }

        // Otherwise, path flashing happens only when some entry of the path array is already 1.
        if (!mFlashPathRoads) {
            for (int i = 0; i < mFlashPathRoadTypes.length; i++) {

                if (mFlashPathRoadTypes[i] == 1) {

                    mFlashPathRoads = true;

                    break;
                }
            }
        }

        for (int i = 0; i < mFlashPathSlumRoadTypes.length; i++) {

            if (mFlashPathSlumRoadTypes[i] == 1) {

                mFlashPathSlumRoads = true;

                break;
            }
        }

        for (int i = 0; i < mFlashConnectedRoadTypes.length; i++) {

            if (mFlashConnectedRoadTypes[i] == 1) {

                mFlashConnectedRoads = true;

                break;
            }
        }

        for (int i = 0; i < mFlashConnectedSlumRoadTypes.length; i++) {

            if (mFlashConnectedSlumRoadTypes[i] == 1) {

                mFlashConnectedSlumRoads = true;

                break;
            }
        }

        if (mFlashPathRoads) {

            // The type arrays index the animation arrays directly, so each animation array must be
            // at least as long as its type array. Null animations are skipped.
            for (int i = 0; i < mFlashPathRoadTypes.length; i++) {

                if (mFlashPathRoadTypes[i] == 1) {

                    if (mAnimFlashConnectedRoads[i] != null) {

                        mAnimFlashConnectedRoads[i].setAnimation(0, 1, false);
                    }
                }
            }
        }

        if (mFlashPathSlumRoads) {

            for (int j = 0; j < mFlashPathSlumRoadTypes.length; j++) {

                if (mFlashPathSlumRoadTypes[j] == 1) {

                    if (mAnimFlashConnectedSlumRoads[j] != null) {

                        mAnimFlashConnectedSlumRoads[j].setAnimation(0, 1, false);
                    }
                }
            }
        }

        // Connected roads use the red animations, while path roads use the normal connected ones.
        if (mFlashConnectedRoads) {

            for (int i = 0; i < mFlashConnectedRoadTypes.length; i++) {

                if (mFlashConnectedRoadTypes[i] == 1) {

                    if (mAnimRedFlashConnectedRoads[i] != null) {

                        mAnimRedFlashConnectedRoads[i].setAnimation(0, 1, false);
                    }
                }
            }
        }

        if (mFlashConnectedSlumRoads) {

            for (int i = 0; i < mFlashConnectedSlumRoadTypes.length; i++) {

                if (mFlashConnectedSlumRoadTypes[i] == 1) {

                    if (mAnimRedFlashConnectedSlumRoads[i] != null) {

                        mAnimRedFlashConnectedSlumRoads[i].setAnimation(0, 1, false);
                    }
                }
            }
        }

        // With nothing to flash, the timer starts at its maximum so the flash counts as finished.
        // Otherwise it restarts from 0.
        if (!mFlashPathRoads
                && !mFlashPathSlumRoads
                && !mFlashConnectedRoads
                && !mFlashConnectedSlumRoads) {

            mFlashTime = mFlashTimeMax;
        } else {

            mFlashTime = 0;
        }
    }

    public void resetFlashDisconnectedRoads() {

        mFlashDisconnectedRoads = false;
        mFlashDisconnectedSlumRoads = false;

        for (int i = 0; i < mFlashDisconnectedRoadTypes.length; i++) {

            if (mFlashDisconnectedRoadTypes[i] == 1) {

                mFlashDisconnectedRoads = true;

                break;
            }
        }

        for (int i = 0; i < mFlashDisconnectedSlumRoadTypes.length; i++) {

            if (mFlashDisconnectedSlumRoadTypes[i] == 1) {

                mFlashDisconnectedSlumRoads = true;

                break;
            }
        }

        if (mFlashDisconnectedRoads) {

            mFlashTime = 0;

            for (int i = 0; i < mFlashDisconnectedRoadTypes.length; i++) {

                if (mFlashDisconnectedRoadTypes[i] == 1) {

                    if (mAnimFlashDisconnectedRoads[i] != null) {
                        mAnimFlashDisconnectedRoads[i].setAnimation(0, 1, false);
                    }
                }
            }
        }

        if (mFlashDisconnectedSlumRoads) {

            mFlashTime = 0;

            for (int j = 0; j < mFlashDisconnectedSlumRoadTypes.length; j++) {

                if (mFlashDisconnectedSlumRoadTypes[j] == 1) {

                    if (mAnimFlashDisconnectedSlumRoads[j] != null) {
                        mAnimFlashDisconnectedSlumRoads[j].setAnimation(0, 1, false);
                    }
                }
            }
        }

        // The same timer rule applies as for connected roads: max means there is nothing to show,
        // 0 starts a flash.
        if (!mFlashDisconnectedRoads
                && !mFlashDisconnectedSlumRoads) {

            mFlashTime = mFlashTimeMax;
        } else {

            mFlashTime = 0;
        }
    }

    /**
     * One-shot flag: returns true once, then clears it, so the caller's bright-star setup runs
     * only once per request.
     */
    public boolean isInitBrightStars() {

        boolean init = false;

        if (mInitBrightStars) {

            mInitBrightStars = false;
            init = true;
        }

        return init;
    }

    public boolean isShowTowerInfo() {

        return mShowTowerInfo;
    }

    public void enableTowerInfoStarsBlink() {
        // Blinking starts with only the first star visible. drawTowerInfoHud stops at stars above
        // this count.
        mBlinkingTowerInfoStar = 1;
        mBlinkTowerInfoStars = true;
    }

    public void initTowerInfoBrightStars() {

        // Each star gets its own copy of the template so the three animations can run
        // independently.
        mAnimTowerInfoStarsBright = new SpriteObject[3];

        for (int i = 0; i < mAnimTowerInfoStarsBright.length; i++) {

            mAnimTowerInfoStarsBright[i] = new SpriteObject();
            mAnimTowerInfoStarBright.copyTo(mAnimTowerInfoStarsBright[i]);
        }
    }

    public void initTowerInfoHud() {

        // The HUD is hidden whenever the cursor is not on a tower slot.
        if (!isTowerSelected()) {

            mShowTowerInfo = false;

            return;
        }

        final int slotType = getSelectedSlotType();
        int slotPos = getSelectedSlotPos();

        // The slot is clamped to 0..8. The base tile then uses collision boxes 2 to 10, and the
        // tower arrays use indices 0 to 8.
        if (slotPos < 0) {
            slotPos = 0;
        }

        if (slotPos > 8) {
            slotPos = 8;
        }

        // Centres the base tile horizontally. For example, a 240 wide screen and a 200 wide tile
        // give x = 20.
        int posX = ((Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1);
        int posY = mPlayAreaDrawPositionY;

        posX += (mAnimBaseTiles[0].getCollisionBox(slotPos + 2).getX());
        posY += (mAnimBaseTiles[0].getCollisionBox(slotPos + 2).getY());

        // Ratings 0 and 1 both use the slum tower set. Any other rating adds no tower offset.
        // slotType - 12 is 0..8 because isTowerSelected accepted only 12..20.
        switch (playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating) {

            case 0:
            case 1: {

                posX += mAnimTowersSlum[slotType - 12].getCollisionBox(0).getX();
                posY += mAnimTowersSlum[slotType - 12].getCollisionBox(0).getY();

                break;
            }

            case 2: {

                posX += mAnimTowersMiddleClass[slotType - 12].getCollisionBox(0).getX();
                posY += mAnimTowersMiddleClass[slotType - 12].getCollisionBox(0).getY();

                break;
            }

            case 3: {

                posX += mAnimTowersWealthy[slotType - 12].getCollisionBox(0).getX();
                posY += mAnimTowersWealthy[slotType - 12].getCollisionBox(0).getY();

                break;
            }
        }

        posX += 0;
        posY += 0;

        mTowerInfoX = posX;
        mTowerInfoY = posY;


        mShowTowerInfo = true;

        setTowerInfoPopulationText();
    }

    private void drawTowerInfoHud(Graphics g, final int gameState) {

        if (!mShowTowerInfo) {

            return;
        }

        // The HUD draws in states 13, 16 and 17. State 27 draws only when the map is not in
        // debriefing, because the debriefing case falls through into default and returns. All
        // other states draw nothing.
        switch (gameState) {

            case 13: {
                break;
            }

            case 16: {
                break;
            }

            case 17: {
                break;
            }

            case 27: {

                if (!mGameEngineInstance.smMapDebriefing) {

                    break;

                }

            }

            default: {

                return;
            }
        }

        final int slotPos = getSelectedSlotPos();

        int posX = mTowerInfoX;
        int posY = mTowerInfoY;

        mAnimTowerInfoPos.draw(g, posX, posY);

        // Ratings of 0 or less show three dark stars, and ratings of 3 or more show three bright
        // ones.
        final int rating = playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotPos];

        SpriteObject star = null;

        // Stars take their x from collision boxes 2, 3 and 4. All of them stay on the y of
        // mTowerInfoY.
        for (int i = 1; i <= 3; i++) {

            // while blinking, only the stars up to the blinking one are shown
            if (mBlinkTowerInfoStars
                    && i > mBlinkingTowerInfoStar) {

                break;
            }

            if (i == 1) {

                star = mAnimTowerInfoStarsBright[0];

                posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(2).getX();

            } else if (i == 2) {

                star = mAnimTowerInfoStarsBright[1];

                posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(3).getX();

            } else if (i == 3) {

                star = mAnimTowerInfoStarsBright[2];

                posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(4).getX();
            }

            if (i
                    <= rating) {

                star.draw(g, posX, posY);

            } else {

                mAnimTowerInfoStarDark.draw(g, posX, posY);
            }
        }

        posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(0).getX();
        // Offsets are measured from box 3, the star row, because the stars are drawn at
        // mTowerInfoY itself.
        posY = mTowerInfoY + (mAnimTowerInfoPos.getCollisionBox(0).getY() - mAnimTowerInfoPos.getCollisionBox(3).getY());

        mAnimTowerInfoPopulation.draw(g, posX, posY);

        posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(1).getX();
        posY = mTowerInfoY + (mAnimTowerInfoPos.getCollisionBox(1).getY() - mAnimTowerInfoPos.getCollisionBox(3).getY());
        // Centres the text in box 1 using the small HUD font's height, even when the title bar
        // font draws it. For example, box height 20 and font height 10 give +10 - 5 = +5.
        posY += mAnimTowerInfoPos.getCollisionBox(1).getHeight() >> 1;
        posY -= smHudSmallImageFont.getHeight() >> 1;

        if (!DCDistrict.USE_GRAPHICAL_FONT) {
            DCDistrict.mTitleBarImageFont.drawString(g, mTowerInfoPopulationText, posX, posY, Graphics.TOP | Graphics.LEFT);
        } else {
            smHudSmallImageFont.drawString(g, mTowerInfoPopulationText, posX, posY, Graphics.TOP | Graphics.LEFT);
        }
    }


    public boolean isTowerSelected() {

        int slotType = getSelectedSlotType();

        // Only slot types 12 to 20 count as towers. The tower sprite arrays are indexed by
        // slotType - 12.
        if (slotType
                >= 12
                && slotType
                <= 20) {

            return true;
        } else {

            return false;
        }
    }

    public int getTowerRating() {

        int slotPos = getSelectedSlotPos();

        return playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotPos];
    }

    public int getTowerPopulation() {

        int slotPos = getSelectedSlotPos();

        return playArea[areaCursorPos[0]][areaCursorPos[1]].population[slotPos];
    }

    public int getPipelineState() {

        return mPipelineState;
    }

    public void setPipelineState(final int pipelineState) {

        // Only states 0 and 2 set up a change-over. Other values are stored as given, and the step
        // count is left as it was.
        switch (pipelineState) {

            case 0: {

                // One step: the first isPipelineChangeOver call after this returns true.
                mPipelineSteps = 1;

                mAnimPipelineEffects[0].setAnimation(0, 1, false);

                break;
            }

            case 2: {

                // Three steps. Calls return false (state becomes 3), then false (state 4), then
                // true, with the state left at 4.
                mPipelineSteps = 3;
                mPipelineClock = 0;
                mPipelineOffset = 0;

                mAnimPipelineEffects[3].setAnimation(0, 1, false);
                mAnimPipelineEffects[4].setAnimation(0, 1, false);

                break;
            }
        }

        mPipelineState = pipelineState;
    }

    public boolean isPipelineChangeOver() {

        // Each call uses up one step. The state advances only while steps remain, so the final
        // state is not passed.
        mPipelineSteps--;

        boolean over = false;

        if (mPipelineSteps == 0) {

            over = true;

        } else {

            mPipelineState++;
        }

        return over;
    }

    private void updatePipelineOffset() {

        // Linear in the clock, capped at the maximum. mPipelineSpeed must not be zero. For
        // example, max 30 and speed 10 give 12 at clock 4, and 36 at clock 12, which is capped to
        // 30.
        mPipelineOffset = (mPipelineOffsetMax * mPipelineClock) / mPipelineSpeed;

        if (mPipelineOffset > mPipelineOffsetMax) {

            mPipelineOffset = mPipelineOffsetMax;
        }
    }
}

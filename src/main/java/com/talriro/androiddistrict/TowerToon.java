/*
 * Animates a toon that flies along a Catmull-Rom curve toward a tower floor, falls away if the
 * tower is lower than that floor, and fades out when it arrives. add starts a flying run on the
 * next of paths 0 to 3 in turn, and crash starts a fall on path 4. logicUpdate moves the toon each
 * frame and changes its state, and doDraw places it relative to its start point and the camera.
 * Curve points are in thousandths of the screen and are scaled to pixels when used.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class TowerToon {
  private static final int CONTROL_POINTS_LANDING_NUMBER = 4;

  //res indexes
  private static final int TOON_RES[] = {-1, -1};
  private final int mDisappearTimerMax = 1000;
  private static final int CRASHING_SPEED = 80;
  //tower toon state
  public static final int TOON_STATE_NOT_ACTIVE = 0;
  public static final int TOON_STATE_FLYING = 1;
  public static final int TOON_STATE_REPEL = 2;
  public static final int TOON_STATE_DISAPPEAR = 4;
  public static final int TOON_STATE_CRASHING = 5;//toons falling when tower falls
  public static final int TOON_STATE_CNT = 3;//states count
  //end of tower toon state
  private SpriteObject mToonSprite[];
  private SpriteObject mToonDisappearSprite;
  private int mType;
  private int mState;
  private static final int[] CURVE_TIME = new int[]{2000, 2000, 3000, 3000, 3000};
  private int mPath;
  private static int smPathCounter;
  private int mDest;
  private int mX;
  private int mY;
  private int mVelX;
  private int mVelY;
  private int mStartX;
  private int mStartY;
  private int mTimer;
  private int mDisappearTimer;

  private static final int SCR_SIZE_DEFAULT = 1000;
  //used for path calculation
  private static final int[][] CONTROL_POINTS;

  static {
    //x,y pairs per path, in thousandths of the screen size
    CONTROL_POINTS = new int[5][];
    CONTROL_POINTS[0] = new int[10];
    CONTROL_POINTS[0][0] = -1000;
    CONTROL_POINTS[0][1] = -1000;
    CONTROL_POINTS[0][2] = -500;
    CONTROL_POINTS[0][3] = 250;
    CONTROL_POINTS[0][4] = -250;
    CONTROL_POINTS[0][5] = 333;
    CONTROL_POINTS[0][6] = 0;
    CONTROL_POINTS[0][7] = 500;
    CONTROL_POINTS[0][8] = 333;
    CONTROL_POINTS[0][9] = 700;

    CONTROL_POINTS[1] = new int[10];
    CONTROL_POINTS[1][0] = 1000;
    CONTROL_POINTS[1][1] = -1000;
    CONTROL_POINTS[1][2] = 500;
    CONTROL_POINTS[1][3] = 250;
    CONTROL_POINTS[1][4] = 250;
    CONTROL_POINTS[1][5] = 333;
    CONTROL_POINTS[1][6] = 0;
    CONTROL_POINTS[1][7] = 500;
    CONTROL_POINTS[1][8] = -333;
    CONTROL_POINTS[1][9] = 700;

    CONTROL_POINTS[2] = new int[10];
    CONTROL_POINTS[2][0] = -1000;
    CONTROL_POINTS[2][1] = -166;
    CONTROL_POINTS[2][2] = -500;
    CONTROL_POINTS[2][3] = 0;
    CONTROL_POINTS[2][4] = 250;
    CONTROL_POINTS[2][5] = 333;
    CONTROL_POINTS[2][6] = 0;
    CONTROL_POINTS[2][7] = 500;
    CONTROL_POINTS[2][8] = -333;
    CONTROL_POINTS[2][9] = 700;

    CONTROL_POINTS[3] = new int[10];
    CONTROL_POINTS[3][0] = 1000;
    CONTROL_POINTS[3][1] = -166;
    CONTROL_POINTS[3][2] = 500;
    CONTROL_POINTS[3][3] = 0;
    CONTROL_POINTS[3][4] = -250;
    CONTROL_POINTS[3][5] = 333;
    CONTROL_POINTS[3][6] = 0;
    CONTROL_POINTS[3][7] = 500;
    CONTROL_POINTS[3][8] = 333;
    CONTROL_POINTS[3][9] = 700;

    CONTROL_POINTS[4] = new int[10];
    CONTROL_POINTS[4][0] = 0;
    CONTROL_POINTS[4][1] = -166;
    CONTROL_POINTS[4][2] = 0;
    CONTROL_POINTS[4][3] = 0;
    CONTROL_POINTS[4][4] = -250;
    CONTROL_POINTS[4][5] = 500;
    CONTROL_POINTS[4][6] = 250;
    CONTROL_POINTS[4][7] = 1000;
    CONTROL_POINTS[4][8] = -250;
    CONTROL_POINTS[4][9] = 1300;
  }

  TowerToon() {
    mToonSprite = new SpriteObject[TOON_RES.length];
    for (int i = TOON_RES.length - 1; i >= 0; i--) {
      mToonSprite[i] = ResourceManager.getAnimation(3, TOON_RES[i]);
    }
    mToonDisappearSprite = ResourceManager.getAnimation(3, -1);


    setState(TOON_STATE_NOT_ACTIVE, false);
  }

  public void doDraw(Graphics g, int mOffsX, int mOffsY, int mCamDisplaceX, int mCamDisplaceY) {
    if (getState() != TOON_STATE_NOT_ACTIVE) {
      // Start and camera coordinates are fixed-point values turned into pixels by *25>>8, that is,
      // multiplied by 25/256.
      int tX = mX + mOffsX + (((mStartX) - mCamDisplaceX) * 25 >> 8);
      int tY = mY + mOffsY - (((mStartY) - mCamDisplaceY) * 25 >> 8);
      if (mState == TOON_STATE_DISAPPEAR) {
        mToonDisappearSprite.draw(g, tX, tY);
      } else {
        mToonSprite[mType].draw(g, tX, tY);
      }
    }
  }

  public void logicUpdate(int elapsedTime, int counter, TowerBlock[] blocksTower) {
    if (mState != TOON_STATE_NOT_ACTIVE) {
      mTimer += elapsedTime;
      mToonSprite[mType].logicUpdate(elapsedTime);
      if (mState == TOON_STATE_DISAPPEAR) {
        mDisappearTimer += elapsedTime;
        // DISAPPEAR lasts mDisappearTimerMax ms, and the disappear sprite is given mDisappearTimer
        // on each frame.
        if (mDisappearTimer >= mDisappearTimerMax) {
          setState(TOON_STATE_NOT_ACTIVE, false);
        } else {
          mToonDisappearSprite.setElapsedTime(mDisappearTimer);
        }
      }/*if it is flying or crashing*/ else if (mState == TOON_STATE_FLYING || mState == TOON_STATE_CRASHING) {
        int segment;
        int segStartIdx;
        int cPntsObj[];
        segment = mPath;
        segStartIdx = mDest;
        // A flying toon turns to REPEL as soon as its target floor mDest exceeds counter.
        if ((mState == TOON_STATE_FLYING) && (segStartIdx > counter)) {
          mTimer = 0;
          setState(TOON_STATE_REPEL, false);
        }           /*if its in curve mode*/ else {
          if (mTimer < CURVE_TIME[segment]) {
            // Shift binds looser than * and /, so this is (mTimer*2 << 8) / CURVE_TIME, a
            // fixed-point t from 0 to 511 over two curve segments. On path 1 at mTimer 1500 it is
            // 384, which the loop turns into t 128 on the second segment (segStartIdx 2).
            int mTimerT = ((mTimer * (CONTROL_POINTS[segment].length - 2 * 3) / 2 << 8) / CURVE_TIME[segment]);
            segStartIdx = 0;
            while (mTimerT > 256) {
              mTimerT -= 256;
              segStartIdx += 2;
            }
            int tIntX = 0;
            // With counter 7 and mDest 6 this picks blocksTower[3]; an index outside the array
            // leaves the drift at zero.
            int block = Math.min(4, counter - 1) - (counter - mDest);
            if (block < blocksTower.length && block >= 0) {
              tIntX = blocksTower[block].getX() * 25;
            }
            int mTimerT2 = (mTimerT * mTimerT) >> 8;
            int mTimerT3 = (mTimerT2 * mTimerT) >> 8;
            cPntsObj = CONTROL_POINTS[segment];
            int SCREEN_WIDTH = Toolkit.getScreenWidth();
            int SCREEN_HEIGHT = Toolkit.getScreenHeight();
            mVelX = mX;
            mVelY = mY;
            mX = Utils.catmullRom(cPntsObj[segStartIdx] * SCREEN_WIDTH / SCR_SIZE_DEFAULT,
                    cPntsObj[segStartIdx + 2] * SCREEN_WIDTH / SCR_SIZE_DEFAULT,
                    cPntsObj[segStartIdx + 4] * SCREEN_WIDTH / SCR_SIZE_DEFAULT,
                    cPntsObj[segStartIdx + 6] * SCREEN_WIDTH / SCR_SIZE_DEFAULT,
                    mTimerT, mTimerT2, mTimerT3);
            // Each y value sits one slot after its x value.
            segStartIdx++;
            mY = Utils.catmullRom(cPntsObj[segStartIdx] * SCREEN_HEIGHT / SCR_SIZE_DEFAULT,
                    cPntsObj[segStartIdx + 2] * SCREEN_HEIGHT / SCR_SIZE_DEFAULT,
                    cPntsObj[segStartIdx + 4] * SCREEN_HEIGHT / SCR_SIZE_DEFAULT,
                    cPntsObj[segStartIdx + 6] * SCREEN_HEIGHT / SCR_SIZE_DEFAULT,
                    mTimerT, mTimerT2, mTimerT3);
            // elapsedTime must be nonzero here; the per-second velocity from this step is kept for
            // REPEL.
            mVelX = (mX - mVelX) * 1000 / elapsedTime;
            mVelY = (mY - mVelY) * 1000 / elapsedTime;

            if (segStartIdx > 2) {
              // Only on the second segment (y index 3) does x drift toward the target block,
              // growing with t up to blockX*25>>8 at t 256.
              mX += (tIntX * mTimerT) >> 8 >> 8;
            }

          }/*if it reached destination*/ else {
            // At the curve's end a crashing toon is retired at once, while a flying toon first
            // plays the disappear animation.
            if (mState == TOON_STATE_CRASHING) {
              setState(TOON_STATE_NOT_ACTIVE, false);
            } else {
              setState(TOON_STATE_DISAPPEAR, false);
            }
          }
        }
      } else if (mState == TOON_STATE_REPEL) {
        // mTimer was already advanced at the top of logicUpdate, so here it grows twice per frame
        // and REPEL ends after about 2000 ms of elapsed time.
        mTimer += elapsedTime;

        mX += (mVelX * elapsedTime) / 1000;
        // Horizontal speed carries over from the curve, while vertical speed is fixed at 150 per
        // second toward larger y.
        mVelY = 150;
        mY += mVelY * elapsedTime / 1000;
        if (mTimer > 4 * 1000) {
          setState(TOON_STATE_NOT_ACTIVE, false);
        }
      }
    }
  }

  public void setTimer(int timer) {
    mTimer = timer;
  }

  public void setState(int state, boolean mIsRandom) {
    if (state == TOON_STATE_FLYING && mIsRandom) {
      // Picks one of the TOON_RES sprites and restarts its animation; crash keeps the current
      // type.
      mType = Utils.getRandom(TOON_RES.length);
      mToonSprite[mType].setAnimation(0, -1, false);
    } else if (state == TOON_STATE_DISAPPEAR) {
      mDisappearTimer = 0;
      mTimer = 0;
    }
    mState = state;
  }

  public int getState() {
    return mState;
  }

  public void add(int tFloor, int startX, int startY) {
    smPathCounter++;
    // The counter cycles 1, 2, 3, 0, so add never picks path 4, which crash uses.
    if (smPathCounter >= CONTROL_POINTS.length - 1) {
      smPathCounter = 0;
    }

    mStartX = startX;
    // Converts two thirds of the screen height to the fixed-point scale: a 320 pixel screen gives
    // 213/25 = 8, shifted to 2048, which doDraw turns back into 200 pixels.
    mStartY = (Toolkit.getScreenHeight() * 2 / 3 / 25 << 8) + startY - TowerLogic.mBlockHeightFixed / 2;
    mDest = tFloor + 1;
    setState(TOON_STATE_FLYING, true);

    // Reset after setState, which leaves mTimer alone for FLYING, so each run starts at the
    // curve's first point.
    mTimer = 0;
    mPath = smPathCounter;
  }

  public void crash(int startX, int startY) {
    mStartX = startX;
    mStartY = startY;

    setState(TOON_STATE_CRASHING, false);
    mTimer = 0;
    mPath = CONTROL_POINTS_LANDING_NUMBER;
  }

}

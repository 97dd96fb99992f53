/*
 * Checks, through Play.startToMainMenu, that a fresh launch reaches flow state 0 and that the main
 * menu then has 12 items, soft keys 3 and 6 in slots 1 and 0, and a shown paMenuView.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startReachesTheMainMenuWithItsItemsAndSoftKeys() {
        Play.startToMainMenu();
        // startToMainMenu does not check its own waits, so a timeout shows up here as a state
        // other than 0.
        assertEquals(0, FlowProcessor.mCurrentState);
        // 11 items in the flow and the purchase item that FlowProcessor appends
        assertEquals(12, FlowProcessor.getItemCount());
        assertEquals(3, Toolkit.getSoftKey(1));
        assertEquals(6, Toolkit.getSoftKey(0));
        assertTrue(Toolkit.paMenuView.isShown());
    }
}

/*
 * Runs an optional demo mode that gates play behind popup screens. The constructor reads toolkit
 * properties for a purchase URL, a time limit and a play-count limit, and when a play-count limit
 * is set it bumps a launch counter in record "pc". setState, endDemo and updateTimer pick which of
 * three screens to show. logicUpdate lazily builds the three menus, shows the current one and
 * turns its soft-key commands into a result, and doDraw and the input methods forward to that same
 * menu. Without a URL property, logicUpdate returns 2 at once and setState consumes nothing.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FreeTrial
    implements ILicenseManager, Runnable
{

    public FreeTrial()
    {
        m_currentScreen = 0;
        // A missing URL property turns the demo off; the value "nolink" keeps the demo but hides
        // the browser option.
        m_url = Toolkit.getToolkitProperty(10);
        m_useDemo = m_url != null;
        m_useBrowser = !"nolink".equals(m_url);
        m_demoTime = 0;
        m_timerRunning = false;
        m_exitApp = false;
        String demoTimeLimitSeconds = Toolkit.getToolkitProperty(11);
        // The limit property is given in seconds and stored in milliseconds, so "90" becomes
        // 90000. An absent property gives 0, which disables the timer.
        if(demoTimeLimitSeconds != null)
            m_demoTimeLimit = Integer.parseInt(demoTimeLimitSeconds) * 1000;
        else
            m_demoTimeLimit = 0;
        String demoPlayCountLimit = Toolkit.getToolkitProperty(12);
        // A limit of 0 or an absent property skips counting; otherwise launches are counted even
        // when the demo is off.
        if(demoPlayCountLimit != null)
        {
            m_playCountLimit = Integer.parseInt(demoPlayCountLimit);
            if(m_playCountLimit != 0)
            {
                // The launch count is kept in the first byte of "pc". With a limit of 3 and a
                // stored 3, m_playCount becomes 4, is written back, and since 4 > 3 the demo opens
                // on the end screen. The byte reads back signed, so a stored 128 returns as -128.
                byte playCountBuffer[] = Toolkit.readRecord("pc");
                if(playCountBuffer != null)
                    m_playCount = playCountBuffer[0];
                else
                    playCountBuffer = new byte[1];
                m_playCount++;
                playCountBuffer[0] = (byte)(m_playCount & 0xff);
                Toolkit.writeRecord("pc", playCountBuffer, 1);
                if(m_playCount > m_playCountLimit)
                    m_currentScreen = 1;
            }
        }
    }

    public boolean setState(int a_state)
    {
        boolean consume = false;
        // Entering state 2 stops record-store writes and picks the start or end screen from the
        // launch count, and state 4 stops the timer and shows the get-the-game screen. The method
        // returns true only for these two states in demo mode.
        if(m_useDemo)
            if(a_state == 2)
            {
                Toolkit.enableWritingToRecordStore(false);
                if(m_playCount > m_playCountLimit)
                    m_currentScreen = 1;
                else
                    m_currentScreen = 0;
                consume = true;
            } else
            if(a_state == 4)
            {
                m_timerRunning = false;
                m_currentScreen = 2;
                consume = true;
            }
        return consume;
    }

    public int logicUpdate(int a_deltaTime)
    {
        int res;
        if(!m_useDemo)
        {
            res = 2;
        } else
        if(m_exitApp)
        {
            res = 0;
        } else
        {
            res = 0;
            // Menus are built on first use; a hand-back below discards them, so a later build
            // shows the play count as it stands then.
            if(m_menus == null)
                initMenus();
            // A screen change only makes the new menu visible; its events are read from the next
            // update on.
            if(m_currentMenu == null || m_currentMenu != m_menus[m_currentScreen])
            {
                m_currentMenu = m_menus[m_currentScreen];
                m_currentMenu.setVisible();
            } else
            {
                int menuEvent[] = m_currentMenu.logicUpdate(a_deltaTime);
                if(menuEvent != null)
                    if(menuEvent[1] == 1)
                    {
                        m_timerRunning = true;
                        res = 4;
                    } else
                    if(menuEvent[1] == 24)
                    {
                        DChocMIDlet.openBrowser(m_url);
                        m_exitApp = true;
                    } else
                    if(menuEvent[1] == 5)
                    {
                        m_timerRunning = true;
                        res = 4;
                    } else
                    if(menuEvent[1] == 6)
                        m_exitApp = true;
            }
            // Handing control back (result 4) drops the soft keys and menus and resets to the
            // start screen, so the next call rebuilds them through initMenus.
            if(res != 0)
            {
                m_currentScreen = 0;
                Toolkit.removeAllSoftKeys();
                m_currentMenu = null;
                m_menus = null;
            }
            // Exit failures are ignored, and later updates return 0 without touching the menus.
            if(m_exitApp)
                try
                {
                    DChocMIDlet.getInstance().destroyApp(false);
                }
                catch(Exception e) { }
        }
        return res;
    }

    public void doDraw(Graphics a_graphics)
    {
        if(m_useDemo && m_currentMenu != null)
            m_currentMenu.doDraw(a_graphics, 0, 0);
    }

    public void keyEventOccurred(int a_keyCode, int a_keyEvent)
    {
        // Input is dropped once exit is requested, and nothing is forwarded until logicUpdate has
        // created a menu.
        if(m_useDemo && !m_exitApp && m_currentMenu != null)
            m_currentMenu.keyEventOccurred(a_keyCode, a_keyEvent);
    }

    public void pointerEventOccurred(int a_x, int a_y, int a_eventType)
    {
        if(m_useDemo && !m_exitApp && m_currentMenu != null)
            m_currentMenu.pointerEventOccurred(a_x, a_y, a_eventType);
    }

    public void run()
    {
    }

    public void initMenus()
    {
        String startScreenMessage = Toolkit.getText(138);
        String endScreenMessage;
        if(m_playCountLimit > 0)
        {
            // Appends the number of plays left, counting this one: a limit of 5 and a count of 2
            // give 5 - 2 + 1 = 4. The separator is a backslash followed by the letter n, not a
            // newline character.
            startScreenMessage = (new StringBuilder(String.valueOf(startScreenMessage))).append("\\n").append(Toolkit.replaceParameters(Toolkit.getText(139), new String[] {
                (new StringBuilder(String.valueOf(m_playCountLimit - m_playCount + 1))).toString()
            })).toString();
            if(m_playCount > m_playCountLimit)
                endScreenMessage = Toolkit.getText(140);
            else
                endScreenMessage = Toolkit.getText(141);
        } else
        {
            endScreenMessage = Toolkit.getText(141);
        }
        String getTheGameScreenMessage;
        // With a browser link, soft key 24 is created and its prompt is appended to the end text;
        // otherwise the get-the-game text itself is appended.
        if(m_useBrowser)
        {
            Toolkit.createSoftKey(24, 8, null, 0);
            endScreenMessage = (new StringBuilder(String.valueOf(endScreenMessage))).append("\\n").append(Toolkit.getText(48)).toString();
            getTheGameScreenMessage = Toolkit.getText(51);
        } else
        {
            getTheGameScreenMessage = Toolkit.getText(142);
            endScreenMessage = (new StringBuilder(String.valueOf(endScreenMessage))).append("\\n").append(getTheGameScreenMessage).toString();
        }
        m_menus = new IMenu[3];
        int style = 0;
        String m_demoPopupTitle = Toolkit.getText(143);
        m_menus[0] = DChocMIDlet.getInstance().getNewMenuObject();
        m_menus[0].setScreen(1, 2, style);
        m_menus[0].setTitleBar(m_demoPopupTitle, null, 1);
        m_menus[0].setItem(1, 1, startScreenMessage, null, 0);
        m_menus[0].setSoftkey(1, 0);
        m_menus[0].setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        m_menus[1] = DChocMIDlet.getInstance().getNewMenuObject();
        m_menus[1].setScreen(1, 2, style);
        m_menus[1].setTitleBar(m_demoPopupTitle, null, 1);
        m_menus[1].setItem(1, 1, endScreenMessage, null, 0);
        if(m_useBrowser)
            m_menus[1].setSoftkey(24, 0);
        m_menus[1].setSoftkey(6, 1);
        m_menus[1].setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
        m_menus[2] = DChocMIDlet.getInstance().getNewMenuObject();
        m_menus[2].setScreen(1, 2, style);
        m_menus[2].setTitleBar(m_demoPopupTitle, null, 1);
        m_menus[2].setItem(1, 1, getTheGameScreenMessage, null, 0);
        if(m_useBrowser)
            m_menus[2].setSoftkey(24, 0);
        // Once the launch limit is passed, screen 2 offers exit (6) instead of continue (5).
        if(m_playCount > m_playCountLimit)
            m_menus[2].setSoftkey(6, 1);
        else
            m_menus[2].setSoftkey(5, 1);
        m_menus[2].setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
    }

    /**
     * Forces the end screen, stops the timer and raises app event 5, the same steps updateTimer
     * takes when time runs out.
     */
    public void endDemo()
    {
        m_currentScreen = 1;
        m_timerRunning = false;
        DChocMIDlet.getInstance().appEventOccurred(5);
    }

    public void updateTimer(int a_timer)
    {
        // Time adds up only while a continue is active and a limit is set. m_demoTime is never
        // reset, so it accumulates across continues; with a limit of 60000, the update that pushes
        // the total past 60000 ends the demo.
        if(m_timerRunning && m_demoTimeLimit != 0)
        {
            m_demoTime += a_timer;
            if(m_demoTime > m_demoTimeLimit)
            {
                m_currentScreen = 1;
                m_timerRunning = false;
                DChocMIDlet.getInstance().appEventOccurred(5);
            }
        }
    }

    /**
     * Creates one shared instance on the first call; because the constructor bumps the launch
     * counter, this keeps it to one increment per process.
     */
    public static ILicenseManager getLicenseManager()
    {
        if(m_licenseManager == null)
            m_licenseManager = new FreeTrial();
        return m_licenseManager;
    }

    public String getLicenseManagerMenuItemLabel()
    {
        if(!m_useDemo)
            return null;
        else
            return Toolkit.getText(50);
    }

    public int getLicenseManagerMenuItemPosition()
    {
        return 0;
    }

    public int getLicenseMode()
    {
        // Returns 4 in demo mode and 2 otherwise, the same values logicUpdate returns for continue
        // and for no demo.
        return !m_useDemo ? 2 : 4;
    }

    /**
     * Screen indices for m_menus and m_currentScreen; the methods use the literals 0, 1 and 2
     * directly, so the two must change together.
     */
    private static final int SCREEN_DEMO_START = 0;
    private static final int SCREEN_DEMO_END = 1;
    private static final int SCREEN_GET_THE_GAME = 2;
    private static final int SCREEN_COUNT = 3;
    private static final String RECORD_STORE_NAME = "pc";
    private static final String URL_NO_LINK = "nolink";
    private static ILicenseManager m_licenseManager = null;
    private int m_demoTime;
    /**
     * Held in milliseconds; 0 turns the timer off.
     */
    private int m_demoTimeLimit;
    private boolean m_timerRunning;
    private boolean m_exitApp;
    private Image m_iconImageArray[];
    private boolean m_running;
    private boolean m_threadDone;
    private IMenu m_menus[];
    private IMenu m_currentMenu;
    private int m_currentScreen;
    private boolean m_useDemo;
    private boolean m_useBrowser;
    private String m_url;
    private int m_playCountLimit;
    private int m_playCount;
}

package com.talriro.androiddistrict;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;

/**
 * Score tables are kept in static fields and loaded from the record store. Creating a new instance
 * reallocates them and reloads them, which replaces what every other instance sees.
 */
public class ReferenceHighScore
	implements IHighScore
{
	/* High score tables. */
	public static final int HIGH_SCORE_TABLE_QUICK_HEIGHT = 0;
	public static final int HIGH_SCORE_TABLE_QUICK_TOONIES = 1;
	public static final int HIGH_SCORE_TABLE_TIME_ATTACK_HEIGHT = 2;
	public static final int HIGH_SCORE_TABLE_MAX = 3;

	/* State PRIVATE. */
	private static final int SCREEN_TABLE_SELECTION = 0;
	private static final int SCREEN_VIEW_SCORES = 1;
	private static final int SCREEN_EXIT = -7;

	/* Functions of the columns. */
	private static final int KEY_COLUMN = 0;

	/* Constants. */
	private static final int INT_VAR_NUMBER_OF_TABLES = 0;
	private static final int INT_VAR_NUMBER_OF_COLUMNS = 1;
	private static final int INT_VAR_CURRENT_TABLE_ID = 2;
	private static final int INT_VAR_CURRENT_SCREEN = 3;
	private static final int INT_VAR_PLAYER_RANK = 4;
	private static final int INT_TABLE_SIZE = 5;
	private static final int MAX_NUMBER_OF_SCORES = 5;
	private static final int MENU_NO_EVENT = -1;
	private static final String RMS_NAME = "hs";
	private static final boolean LOWEST_SCORE_IS_BEST = false;
	private static final int COLUMN_COUNT ;

	/* Internal data. */
	private boolean m_comingFromGame;
	private static int [] m_intVars;
	private static int [][][] m_ownScores;
	private int [] m_lastScreens;
	private static final int [][] MENU_SCREENS ;
	static
	{
		MENU_SCREENS = new int [][]{ { 2 } };
		COLUMN_COUNT = 1;
	}
	private boolean mUpdateSoftkeys;
	private int mEvent;
	private static String[][] m_scoreTableStrings;
	private static final int[] MENU_TITLES = 
	{
		42
	};
	private MenuObject mMenu;
	private IMenu[] m_menus;
	

	public ReferenceHighScore()
	{	
		m_intVars = new int [INT_TABLE_SIZE];

		// Constants.
		m_intVars[INT_VAR_NUMBER_OF_TABLES] = HIGH_SCORE_TABLE_MAX;
		m_intVars[INT_VAR_NUMBER_OF_COLUMNS] = COLUMN_COUNT;		

		// Initialize member data.
		int [] t_dimensions = { m_intVars[INT_VAR_NUMBER_OF_TABLES] , (MAX_NUMBER_OF_SCORES + 1) , m_intVars[INT_VAR_NUMBER_OF_COLUMNS] };
		// The size is 3 tables x 6 rows x 1 column. The sixth row is a spill slot, so shifting row
		// 4 down to row 5 stays in bounds. Only rows 0..4 are saved and cleared.
		m_ownScores = (int [][][]) Array.newInstance(int.class, t_dimensions);

		// Record store info.
		readRecordStore();

		// Internal init.
		mEvent = 0;

		// Ensure soft keys are initted.
		mUpdateSoftkeys = true;
	}

	/* Inserts score to given table.
	 * @param a_table Given table.
	 * @param a_score Given score.
	 * @param a_name Name used.  Note currently unused.
	 * @return Rank of the score inserted, or -1 if it did not make the table.
	 */
	@Override
	public int insertScore(
		int a_table, 
		int [] a_score,
		String a_name)
	{
		m_intVars[INT_VAR_CURRENT_TABLE_ID] = a_table;
		m_intVars[INT_VAR_PLAYER_RANK] = localUpdateScores(a_table, a_score, a_name);
		
		return m_intVars[INT_VAR_PLAYER_RANK];
	}

	/* Sets state.
	 * @param a_state State
	 * @return False for states 1 and 2, true otherwise.
	 */
	@Override
	public boolean setState(int a_state)
	{
		mUpdateSoftkeys = true;

		// State 1 opens the score view directly. Any other state does too when only one table
		// exists. Otherwise the table selection screen is shown.
		m_comingFromGame = (a_state == 1);

		if ( (m_intVars[INT_VAR_NUMBER_OF_TABLES] == 1) || m_comingFromGame )
		{
			m_intVars[INT_VAR_CURRENT_SCREEN] = SCREEN_VIEW_SCORES;
		}
		else{
			m_intVars[INT_VAR_CURRENT_SCREEN] = SCREEN_TABLE_SELECTION;
		}

		return !( (a_state == 2) || (a_state == 1) );
	}

	/**
	 * Called by the IToolkit implementation that requests user input.
	 *
	 * @param a_deltaTime Time since last update.
	 * @return The pending event, which is then cleared.
	 */
	@Override
	public int logicUpdate(int a_deltaTime)
	{		
		if (mUpdateSoftkeys)
		{
			Toolkit.removeAllSoftKeys();			
			Toolkit.setSoftKey(5, 0);	
			mUpdateSoftkeys = false;
		}

		DChocMIDlet.skipTimer();
		// mMenu is used here without a check, so initMenus must run before this.
		mMenu.logicUpdate(a_deltaTime);
		int t_event = mEvent;

		// Clearing the event means each event is returned only once.
		mEvent = 0;

		return t_event;
	}

	/* Does the drawing, works as the low-level API (only draws).
	 * @param a_graphics Graphics used.
	 */
	@Override
	public void doDraw(Graphics a_graphics)
	{
		if(mMenu!=null)
			mMenu.doDraw(a_graphics);
	}

	/* Passes keyEvents to the menus.
	 * @param a_keyCode Key code.
	 * @param a_eventType Event type.
	 */
	@Override
	public void keyEventOccurred(int a_keyCode, int a_eventType)
	{
		if ( (a_eventType == 3) && 
			 (a_keyCode == 5) 
		   )
		{
			// A type-3 event for key code 5 raises event 1, which the next logicUpdate returns.
			mEvent = 1;
		}

		if(mMenu!=null)
		{
			mMenu.keyEventOccurred(a_keyCode, a_eventType);
		
			if ( (a_eventType == 0) ||
					(a_eventType == 1) )
			{
				int t_action = Toolkit.getToolkitGameAction(a_keyCode);
	
				switch (t_action)
				{
					case 11:
					case 13:
	
						mUpdateSoftkeys = true;
	
						break;
				}
			}
		}
	}

	/* Passes pointerEvents to the menus.
	 * @param a_x X location of the pointer.
	 * @param a_y Y location of the pointer.
	 * @param a_eventType Event type.
	 */
	@Override
	public void pointerEventOccurred(
		int a_x, 
		int a_y,
		int a_eventType)
	{
		if(mMenu!=null)
		{
			mMenu.pointerEventOccurred(a_x, a_y, a_eventType);
			mUpdateSoftkeys = true;
		}
			
		mUpdateSoftkeys = true;
	}
	
	
	@Override
	public int[] getScore(int table, int position)
	{
		// position is 1-based. Values 1..6 are in bounds, and 6 is the spill row. The row array
		// itself is returned.
		return m_ownScores[table][position-1];
	}

	private int localUpdateScores(
		int a_table, 
		int [] a_score,
		String a_name)
	{
		// Starts one past the last place and drops by one for each row the score beats, so a score
		// that enters ends at rank 1..5.
		int t_rank = MAX_NUMBER_OF_SCORES + 1;
		// Only COLUMN_COUNT values are kept. A longer a_score throws
		// ArrayIndexOutOfBoundsException during the copy.
		int [] t_score = new int[COLUMN_COUNT];


		for(int a_i=0; a_i<a_score.length; a_i++)
		{
			t_score[a_i] = a_score[a_i];
		}
		
		// Local insertion.  Note this routine assumes that higher
		//  scores are better.
		if (t_score[0] > m_ownScores[a_table][MAX_NUMBER_OF_SCORES - 1][0])
		{
			// Compare from the bottom of the table up.
			for(int a_i=MAX_NUMBER_OF_SCORES-1; a_i>=0; a_i--)
			{
				// If this score is better then the current score in the table...
				if (t_score[0] > m_ownScores[a_table][a_i][0])
				{
					// ...then bump that score down and up the rank.
					m_ownScores[a_table][a_i + 1] = m_ownScores[a_table][a_i];
					// Rows move down by reference. For example, inserting 35 into [50,40,30,20,10]
					// shifts 10, 20 and 30 and stops above 40. The table becomes [50,40,35,30,20]
					// with rank 3.
					t_rank--;
					
					// If this is the best score, enter it at top slot.
					if (a_i == 0)
					{
						m_ownScores[a_table][a_i] = t_score;
						break;
					}
				}
				
				// If score fits exactly in current slot.
				if (t_score[0] <= m_ownScores[a_table][a_i][0])
				{
					// A tie is placed below the equal score already in the table, because only a
					// strictly greater score shifts a row.
					m_ownScores[a_table][a_i + 1] = t_score;
					break;
				}
			}			

			// Saves only when the score entered the table.
			writeRecordStore();

			return t_rank;
		}

		return -1;
	}

	private String getScoreString(
		int a_table, 
		int a_index)
	{

		String t_returnString = "";
		
		for(int a_i=0; a_i<COLUMN_COUNT; a_i++)
		{
			// a_index is 1-based, so an index of 0 throws here before the check below. The result
			// therefore always ends with a space, for example "120 ".
			t_returnString += m_ownScores[a_table][a_index - 1][a_i];

			if (a_index != 0)
			{
				t_returnString += " ";
			}
		}

		return t_returnString;
	}
	
	

	private void writeRecordStore()
	{
		// While cheats are enabled, nothing is saved, but the in-memory table still changes.
		if ( !Game.smCheatsEnabled )
		{
			try
			{
				// Init streams.
				ByteArrayOutputStream t_outputByte = new ByteArrayOutputStream();
				DataOutputStream t_outputStream = new DataOutputStream(t_outputByte);

				for(int a_i=0; a_i<m_intVars[INT_VAR_NUMBER_OF_TABLES]; a_i++)
				{
					for(int a_j=0; a_j<MAX_NUMBER_OF_SCORES; a_j++)
					{
						for(int a_k=0; a_k<m_intVars[INT_VAR_NUMBER_OF_COLUMNS]; a_k++)
						{
							// 3 tables x 5 rows x 1 column x 4 bytes = 60 bytes. The spill row is
							// not written.
							t_outputStream.writeInt(m_ownScores[a_i][a_j][a_k]);
						}
					}
				}

				// Write the array stream.
				Toolkit.writeRecord(RMS_NAME, t_outputByte.toByteArray());

				// Cleanup.
				t_outputStream.close();
				t_outputByte.close();
			}
			catch (Exception TheException )
			{
				// Record store errors are ignored.
			}
		}
	}

	private void readRecordStore()
	{
		try
		{
			// Read the array stream.
			byte [] t_record = Toolkit.readRecord(RMS_NAME);
			// With no record, the scores keep their freshly allocated zeros.
			if ( t_record != null )
			{
				// Init streams.
				ByteArrayInputStream t_inputByte = new ByteArrayInputStream(t_record);
				DataInputStream t_inputStream = new DataInputStream(t_inputByte);

				for(int a_i=0; a_i<m_intVars[INT_VAR_NUMBER_OF_TABLES]; a_i++)
				{
					for(int a_j=0; a_j<MAX_NUMBER_OF_SCORES; a_j++)
					{
						for(int a_k=0; a_k<m_intVars[INT_VAR_NUMBER_OF_COLUMNS]; a_k++)
						{
							// A record shorter than 60 bytes throws EOFException, which is caught.
							// Values read before that point stay, and the rest keep their old
							// contents.
							m_ownScores[a_i][a_j][a_k] = t_inputStream.readInt();
						}
					}
				}

				// Cleanup.
				t_inputStream.close();
				t_inputByte.close();
			}
		}
		catch (Exception TheException )
		{
			// Record store errors are ignored.
		}
	}

	private int localProcessEvents(int [] a_event)
	{
		int t_quit = 0;


		if ( a_event[0] == 0 )
		{
			if ( a_event[1] == 5 )
			{
				// Navigate to previous screen.
				m_intVars[INT_VAR_CURRENT_SCREEN] = m_lastScreens[m_intVars[INT_VAR_CURRENT_SCREEN]];

				// If we've backed up to the beginning, quit.
				if ( m_intVars[INT_VAR_CURRENT_SCREEN] == SCREEN_EXIT )
				{
					t_quit = 1;
					
					mMenu = null;
					m_menus = null;
				}
			}
		}
		else if ( ( a_event[0] == 1 ) && ( m_intVars[INT_VAR_CURRENT_SCREEN] == SCREEN_TABLE_SELECTION ) )
		{
			// Navigate to the score viewing screen.
			m_intVars[INT_VAR_CURRENT_TABLE_ID] = a_event[1];
			m_intVars[INT_VAR_CURRENT_SCREEN] = SCREEN_VIEW_SCORES;
		}

		return t_quit;
	}

	/* Returns factory-created object.
	 * @return Factory-created object.
	 */
	public static IHighScore getHighScoreManager()
	{
		return new ReferenceHighScore();
	}
	
	@Override
	public void clearScores()
	{
		// Clears rows 0..4 only, leaving the spill row as it is.
		for(int t_i=0; t_i<m_intVars[INT_VAR_NUMBER_OF_TABLES]; t_i++)
		{
			for(int t_j=0; t_j<MAX_NUMBER_OF_SCORES; t_j++)
			{
				for(int t_k=0; t_k<m_intVars[INT_VAR_NUMBER_OF_COLUMNS]; t_k++)
				{
					m_ownScores[t_i][t_j][t_k] = 0;
				}
			}
		}
		
		writeRecordStore();
	}
	


	@Override
	public void initMenus() {
		
		// Init the high score table screen.
		
		loadTexts();


		mMenu = new MenuObject();
		
		mMenu.setScreen(3, MENU_TITLES.length, 3);

		MenuObject[] t_highScoreSubMenus = new MenuObject[MENU_TITLES.length];

		int t_tableIndex = 0;
		
		int[] fontArray = null;
		

		if(DCDistrict.USE_GRAPHICAL_FONT)
		{
			fontArray = new int[]{2, 2};
			
		}
		
	

		// Init each score sub-menu
		for(int baseItemIndex=0; baseItemIndex<MENU_TITLES.length; baseItemIndex++)
		{
			t_highScoreSubMenus[baseItemIndex] = new MenuObject();
			t_highScoreSubMenus[baseItemIndex].setScreen(1, 5, 3);
			t_highScoreSubMenus[baseItemIndex].setTitleBarDvc(Toolkit.getText(MENU_TITLES[baseItemIndex]), null, 1);

			// Set the menu items.
			for(int a_j=0; a_j<MENU_SCREENS[baseItemIndex].length; a_j++)
			{
				
				// The + 1 skips entry 0 of each string row, so item titles start at the second
				// entry.
				final String titleString = m_scoreTableStrings[baseItemIndex][a_j + 1];
				// The counter keeps running across sub-menus, so each item shows the top score of
				// the next table in turn. With MENU_SCREENS {{2}}, that is only table 0.
				final String valueString = getScoreString(t_tableIndex, 1);
				
				t_highScoreSubMenus[baseItemIndex].setItem(a_j, 1, titleString+": "+valueString, null, -1);
				
				t_tableIndex++;
			}
			
			if(DCDistrict.USE_GRAPHICAL_FONT)
	        {
				t_highScoreSubMenus[baseItemIndex].setTextLineFonts(fontArray);
	        }
			
			t_highScoreSubMenus[baseItemIndex].setSize(Toolkit.getScreenWidth(),Toolkit.getScreenHeight());

			mMenu.setSubMenuItem(baseItemIndex, t_highScoreSubMenus[baseItemIndex]);

		}

		
		mMenu.setSelectedItem(0);
		
		
		mMenu.setSize(Toolkit.getScreenWidth(),Toolkit.getScreenHeight());
	}

	
	@Override
	public String getHighScoreMenuItemLabel() 
	{
		return Toolkit.getText(46);
	}
	
	
	
	
	@Override
	public String getPlayerName() 
	{
		// No player name is kept, so this is always null.
		return null;
	}
	
	private void loadTexts()
	{
		
		if(m_scoreTableStrings!=null)
		{
	        for (int a_i = 0; a_i < m_scoreTableStrings.length; a_i++)
	        {
	            for (int a_j = 0; a_j < m_scoreTableStrings[a_i].length; a_j++)
	            {
	            	m_scoreTableStrings[a_i][a_j] = null;
	            }
	        }
			
			m_scoreTableStrings = null;
		}
		
		// Rebuilt on every initMenus call. Row 0 has three entries and row 1 has two.
		m_scoreTableStrings = new String [][]{ { Toolkit.getText(41), Toolkit.getText(59), Toolkit.getText(60) }, { Toolkit.getText(42), Toolkit.getText(61) } };

	}
	
}

/*
 * Hosts the game as an Android activity and drives its startup and event routing. onCreate stores
 * the activity in a static field, reads a manifest flag allowing play before sign-in, and opens
 * Pocket Arena when launched with a push-type extra. Before initialization, each logicUpdate call
 * runs one initialize() step, spreading the loading of graphics, fonts, scroll arrows, the game
 * flow processor, softkeys and extra resources over frames while doDraw shows a progress bar. The
 * game flow processor then becomes current and receives logic, drawing and input. Pocket Arena
 * results return through onActivityResult, which may start a quick game.
 */
package com.talriro.androiddistrict;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.mbizglobal.pyxis.platformlib.PAUser;
import com.mbizglobal.pyxis.ui.PAMainActivity;

import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DCDistrict extends DChocMIDlet implements ApplicationControl {
	/**
	 * Set in onCreate and cleared by the first logicUpdate that finds a current flow processor.
	 */
	public static boolean isFirstStartGame = false;
	/**
	 * The static Pocket Arena helpers cast this to DCDistrict, so onCreate must have run before
	 * they are called.
	 */
	public static Activity mActivity = null;
	public static boolean isPA = false;
	public static boolean isStartFromPA = false;
	/**
	 * Stays false if the package lookup throws or the meta-data key is absent.
	 */
	private static boolean canPlaygameBeforeLogin = false;
	/**
	 * Set when the Pocket Arena menu opens, and cleared when any result other than RESULT_OK comes
	 * back.
	 */
	public static boolean sleepForNonFlash = false;

	private static boolean DISABLE_GRAPHICAL_FONT_FROM_SPECIFIC_LANGS = true;
	
	/**
	 * Starts false because the disable flag is true; checkSelectedLang may overwrite it.
	 */
	public static boolean USE_GRAPHICAL_FONT = !DISABLE_GRAPHICAL_FONT_FROM_SPECIFIC_LANGS;
	
	/**
	 * Guards the mask parsing so langCode is built only once.
	 */
	private static boolean readingDone = false;
	private static String[] langCode = null;

	/**
	 * Stays -1 until a Pocket Arena result supplies a challenge type.
	 */
	public int challengeType = -1;
	public String oppoappuserno = "";
	public String challengeId = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		isFirstStartGame = true;
		
		try {
			// GET_META_DATA is what fills ai.metaData with the manifest meta-data entries.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			canPlaygameBeforeLogin = ai.metaData.getBoolean("com.mbizglobal.pyxis.option.PlayGameBeforeSignin", false);
		} catch (final PackageManager.NameNotFoundException e) {
		}

		// A non-empty extra under this key opens Pocket Arena with request code 100, the same code
		// the menu uses.
		String pushType = mActivity.getIntent().getStringExtra("Consts.GCM_TYPE");
		if (!TextUtils.isEmpty(pushType)) {
			openPocketArena(100);
		}

		// A Handler built without a looper binds to the calling thread's looper, so runnables
		// posted by showPAMenuView and hidePAMenuView run on the thread that ran onCreate.
		setPaHandler(new Handler());
	}

	/**
	 * Only 101 adds the game-menu challenge extra; onActivityResult acts on codes 100 and 101.
	 */
	public void openPocketArena(int requestCode) {
		final Intent kakao = new Intent(getInstance(), PAMainActivity.class);
		if (requestCode == 101) {
			kakao.putExtra("ChallengeFromGamemenu", true);
		}
		// CLEAR_TOP with SINGLE_TOP reuses a PAMainActivity already in the task instead of
		// stacking a new one.
		kakao.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(kakao, requestCode);
	}

	/** Disables the graphical font for the languages listed in the language mask. */
    private static void checkSelectedLang(){
	 	// The mask holds two-letter codes, each followed by one separator character.
	 	String langMask = "ru";
		if((langMask != null) && (!readingDone)){
			int count = 0;
			int j = 0;
			// Sizes the array as (length+1)/3, for example "ru" gives 1 entry, and "ru,de" gives
			// 2, read by substring(0,2) and substring(3,5).
			langCode = new String[(langMask.length()+1)/3];
			while(count<langMask.length()){
				langCode[j] = langMask.substring(count, count+2);
				count += 3;
				j++;
			}
			readingDone = true;
		}
		// A match on any entry turns the graphical font off, and reaching the last entry without a
		// match turns it on. An empty array leaves the flag unchanged.
		for(int i = 0; i < langCode.length; i++){
			if(langCode[i].equals(Toolkit.getSelectedLanguageCode())){
				USE_GRAPHICAL_FONT = false; // set to false for this languages to the game should NOT use graphical font
				break;
			}else if(i == langCode.length-1){
				USE_GRAPHICAL_FONT = true; // set to true for ANY language that could be selected on the phone/simulator/site
			}
		}
    }

		/** Reference to the current flow processor. */
		public static FlowProcessor mCurrentFlowProcessor = null;

		/**
		 * True indicates that the Davinci Library is in initializing state, and is not available yet.
		 */
		private boolean mLoading = false;

		/** Indicates that some basic initializations tasks were performed. */
		private boolean mInitialized = false;

		/** Indicates loading progress. */
		private int mLoadingCounter = 0;

		/** Indicates maximum loading progress. */
		private int mMaxLoadingCount = 0;

		/** Reference to the company logo. */
		private SpriteObject mDChocLogo = null;

		/** Reference to the next flow processor. */
		private FlowProcessor mNextFlowProcessor = null;

		/** Reference to the game flow processor. */
		private FlowProcessor mGameFlowProcessor = null;
		
		/** ImageFonts used in the game. */
		public static ImageFont mTitleBarImageFont;
	    private ImageFont mTextImageFont;
	    private ImageFont mSelectionImageFont;
	    private ImageFont mMenusImageFont;
	    private ImageFont mHudSmallImageFont;
		
		/** Represents the size of the progress bar that is drawn during initial load. */
		private static int smLoadingBarH = 0;
		private static int smLoadingBarY = 0;

		private boolean mSoftKeysInitialized;
		
		/** Represents loading progress for the first flow processor. */
		private int mInitialFlowLoadingPercentage;
		
		/** Image containing LetterBox */
		private DChocImage mLetterBoxImage = null;
		private DChocImage mPreviewImage = null;
		
		private Handler paHandler;

		@Override
		public void logicUpdate(int deltaTime) {
			if (mInitialized) {
				// A switch requested through mNextFlowProcessor takes effect only at the start of
				// a logic frame.
				if (mNextFlowProcessor != mCurrentFlowProcessor) {
					mCurrentFlowProcessor = mNextFlowProcessor;
				}
				if (mCurrentFlowProcessor != null) {
					if (isFirstStartGame) {
						isFirstStartGame = false;
					}

					mCurrentFlowProcessor.logicUpdate(deltaTime);
					// Once the percentage is -1 it is no longer copied, and doDraw draws the flow
					// processor instead of the loading bar.
					if (mInitialFlowLoadingPercentage != -1) {
						mInitialFlowLoadingPercentage = mCurrentFlowProcessor.getLoadingPercentage();
					}
				}

			} else {
				// Each call performs at most one loading step.
				initialize();
			}

		}

		/**
		 * This is custom initialization method for the application. We want to
		 * load the non heavy stuff here like images etc. Heavy loading will be
		 * performed by the game processor.
		 */
		private void initialize() {
			// The first call only sets up the counters. Steps 0 to 5 run on the next six calls,
			// and the eighth call finishes.
			if (!mLoading) {
				mMaxLoadingCount = 6;
				mLoadingCounter = 0;
				mLoading = true;
			} else if (mLoadingCounter < mMaxLoadingCount) {
				switch (mLoadingCounter) {
					case 0: initializeGraphics(); 	break;
					case 1: initializeFonts();		break;
					case 2: initializeScrollArrows();		break;
					// Must follow step 1, because Game receives the five fonts built there.
					case 3: mGameFlowProcessor = new FlowProcessor( 65536,
																	new Game( this,
																			  mTitleBarImageFont,
																			  mTextImageFont,
																			  mSelectionImageFont,
																			  mMenusImageFont,
																			  mHudSmallImageFont));
																												break;
					// Uses mSelectionImageFont, so it also depends on step 1.
					case 4: initializeSoftkeys();		break;
					case 5: for (int i = 0; i < DavinciUtilities.getAdditionalLoadingCount(); i++) {
								DavinciUtilities.loadNext();
							}
																												break;
				}
				mLoadingCounter++;
			} else {
				// Clearing mLoading lets input through and moves doDraw off the startup bar. The
				// game processor becomes current on the next logicUpdate.
				mInitialized = true;

				mLoading = false;
				mNextFlowProcessor = mGameFlowProcessor;
				resetTimer();
			}
		}


		private void initializeGraphics() {
			DavinciUtilities.initialize();
		}

		/**
		 * Creates the ImageFonts used in the game.
		 */
		private void initializeFonts() {
			/* A different font may be used, depending on language strings. */
			DChocImage headlinesFontImage = null;
			DChocImage lightFontImage = null;
			DChocImage heavyFontImage = null;
			DChocImage menusFontImage = null;
			DChocImage hudSmallFontImage = null;
			Font lightFont = null;
			Font heavyFont = null;
			Font headlinesFont = null;
			Font menusFont = null;
			Font hudSmallFont = null;
			// If a resource read throws IOException, the fonts not yet assigned stay null.
			try{
						// Images are fetched only in graphical mode; otherwise they stay null.
						if(USE_GRAPHICAL_FONT) {
							lightFontImage = DavinciUtilities.getDChocImage(196612);
							heavyFontImage = DavinciUtilities.getDChocImage(196611);
							headlinesFontImage = DavinciUtilities.getDChocImage(196610);
							menusFontImage = DavinciUtilities.getDChocImage(196613);
							hudSmallFontImage = DavinciUtilities.getDChocImage(196614);
						}
			
						// A system font is chosen whenever graphical fonts are off or that image
						// could not be loaded, so each ImageFont gets an image or a Font.
						if (!USE_GRAPHICAL_FONT || lightFontImage == null) {
							lightFont = Font.getFont(Font.FACE_MONOSPACE,
																 Font.STYLE_PLAIN,
																 Font.SIZE_LARGE);
						}

						if (!USE_GRAPHICAL_FONT || heavyFontImage == null) {
							heavyFont = Font.getFont(Font.FACE_MONOSPACE,
															    Font.STYLE_BOLD,
															    Font.SIZE_LARGE);
						}

						if (!USE_GRAPHICAL_FONT || headlinesFontImage == null) {
							headlinesFont = Font.getFont(Font.FACE_MONOSPACE,
															    Font.STYLE_BOLD,
															    Font.SIZE_LARGE);
						}

						if (!USE_GRAPHICAL_FONT || menusFontImage == null) {
							menusFont = Font.getFont(Font.FACE_MONOSPACE,
															    Font.STYLE_PLAIN,
															    Font.SIZE_LARGE);
						}
						
						if (!USE_GRAPHICAL_FONT || hudSmallFontImage == null) {
							hudSmallFont = Font.getFont(Font.FACE_MONOSPACE,
														Font.STYLE_PLAIN,
														Font.SIZE_LARGE);
						}

						// Glyph data is read only when the image exists; otherwise null is paired
						// with the system font.
						mTextImageFont = new ImageFont( lightFontImage,
						    lightFontImage != null ? Toolkit.getResourceByteArray( 65539 ) : null,
						    lightFont,
						    0,
						    0xffffffff
						);
						mSelectionImageFont = new ImageFont( heavyFontImage,
							heavyFontImage != null ? Toolkit.getResourceByteArray( 65538 ) : null,
								heavyFont,
							0x00ffffff,
							0x00000000
						);
						mTitleBarImageFont = new ImageFont( headlinesFontImage,
							headlinesFontImage != null ? Toolkit.getResourceByteArray( 65537 ) : null,
								headlinesFont,
							0x00ffff00,
							0x00000000
						);
						mMenusImageFont = new ImageFont(menusFontImage,
								menusFontImage != null ? Toolkit.getResourceByteArray( 65540 ) : null,
										menusFont,
										0x00000000,
										0xffffffff);
									
						mHudSmallImageFont = new ImageFont(hudSmallFontImage,
								hudSmallFontImage != null ? Toolkit.getResourceByteArray( 65541 ) : null,
										hudSmallFont,
										0x00000000,
										0xffffffff);
						
						// Graphical mode gives menus the HUD and menu fonts. Otherwise menus use
						// the text and selection fonts.
						if (USE_GRAPHICAL_FONT) {
							MenuObject.setDefaultImageFonts(mTitleBarImageFont, mHudSmallImageFont, mMenusImageFont);
						} else {
							MenuObject.setDefaultImageFonts(mTitleBarImageFont, mTextImageFont, mSelectionImageFont);
						}
						
						Toolkit.setSoftkeyImageFont(mHudSmallImageFont);
			}catch( IOException e1 ) { }
		}


		private void initializeScrollArrows()
		{
			SpriteObject scrollUpArrow = new 	SpriteObject(new int[]{ 196618, 196620, 196619 });
			SpriteObject scrollDownArrow = new 	SpriteObject(new int[]{ 196621, 196623, 196622 });
			MenuObject.setScrollArrowsDvc(scrollUpArrow, scrollDownArrow);

			SpriteObject scrollLeftArrow = new 	SpriteObject(new int[]{ 196624, 196625 });
			SpriteObject scrollRightArrow = new 	SpriteObject(new int[]{ 196626, 196627 });
			MenuObject.setHorizontalScrollArrows(scrollLeftArrow, scrollRightArrow);
			MenuObject.loadSelectionBar();
		}

		public void initializeSoftkeys() {
			int[] buttonTiles = {262146, 262145};
			// All six entries use the selection font.
			ImageFont[] fonts_gmg = { mSelectionImageFont, mSelectionImageFont, mSelectionImageFont, mSelectionImageFont, mSelectionImageFont, mSelectionImageFont };

			// Each record is 11 bytes: an id byte, a title text int, a Davinci flag byte (1 means
			// true), an image resource int and a type byte (1+4+1+4+1).
			IByteArray rd = Toolkit.getResourceByteArray(5046272);
			int i = 0;
			int size = rd.getSize();
			try {
				// i counts consumed bytes, and a truncated final record ends the loop through
				// EOFException.
				while(i < size)
				{
					int id = rd.readUnsignedByte();
					int titleTid = rd.readInt();
					boolean imageFromDavinci = (rd.readUnsignedByte() == 1 ? true : false);
					int imgRsc = rd.readInt();
					int type = rd.readUnsignedByte();
					i += 11;

					// -1 means no image. The loaded image is not stored here.
					if (imgRsc != -1)
					{
						if( imageFromDavinci )
						DavinciUtilities.getDChocImage(imgRsc);
						else
							new DChocImage(imgRsc);
					}

					// Creates core button
					IButton button_gmg = new ScalingButton(0, 0, -1, -1, 4, 67, Toolkit.getText(9), buttonTiles, 0, 0, 0, fonts_gmg, -1, null);
					
					// Creates softkey button	
					Toolkit.createSoftKeyButton(34, 9, button_gmg, 0);
					
					// Demo button
					IButton button_demo = new ScalingButton(0, 0, -1, -1, 4, 67, Toolkit.getText(8), buttonTiles, 0, 0, 0, fonts_gmg, -1, null);
					Toolkit.createSoftKeyButton(24, 8, button_demo, 0);
					
					IButton button = new ScalingButton(0, 0, -1, -1, 4, 67, Toolkit.getText(titleTid), buttonTiles, 0, 0, 0, fonts_gmg, -1, null);
					// The record's own button takes its id, title text and type.
					Toolkit.createSoftKeyButton(id, titleTid, button, type);
				}
			} catch (EOFException e) { }

			// Set even when the loop ended by EOFException.
			mSoftKeysInitialized = true;
		}

		@Override
		public void doPostDraw(Graphics g) {
			if (mCurrentFlowProcessor != null) {
				mCurrentFlowProcessor.doPostDraw(g);
			}
		}

		/**
		 * Requires a current flow processor, which exists only after initialization and one more
		 * logicUpdate.
		 */
		public void changeState(int state) {
			mCurrentFlowProcessor.setNextState(state);
			mCurrentFlowProcessor.changeState();
		}
		

		@Override
		public void doDraw(Graphics g) {
			Toolkit.getRenderingPlatform().setGraphicsContext( g );
			// Draw loading progress bar
			if (mLoading) {
				// Startup loading fills the first half, for example counter 3 of 6 gives 3*50/6 =
				// 25.
				drawLoadingScreen(mLoadingCounter*50/mMaxLoadingCount);
			} else if (mCurrentFlowProcessor != null) {
				if(mInitialFlowLoadingPercentage != -1) {
					// Flow processor loading fills the second half, for example 60 gives 30+50 =
					// 80.
					drawLoadingScreen((mInitialFlowLoadingPercentage>>1)+50);
				} else {
					// The logo is released the first time the flow processor itself draws.
					if (mDChocLogo != null) {
						mDChocLogo.freeResources();
						mDChocLogo = null;
					}
					mCurrentFlowProcessor.doDraw(g);
				}
			}
		}

		@Override
		public void keyEventOccurred(int keycode, int event) {
			// Key input is dropped while loading.
			if(!mLoading) {
				if (mCurrentFlowProcessor != null) {
					mCurrentFlowProcessor.keyEventOccurred(keycode, event);
				}
			}
		}


		@Override
		public void keyEventOccurred(int keycode, int virtualKeycode, int event, char[] bits) {
			if(!mLoading) {
				if (mCurrentFlowProcessor != null) {
					mCurrentFlowProcessor.keyEventOccurred(keycode, virtualKeycode, event, bits);
				}
			}
		}


		@Override
		public void pointerEventOccurred(int x, int y, int event) {
			if(!mLoading) {
				if (mCurrentFlowProcessor != null) {
					mCurrentFlowProcessor.pointerEventOccurred(x, y, event);
				}
			}
		}

        public static String replaceVersion(String msg){
            // Replaces every occurrence of the first literal with the second. Messages without it
            // come back unchanged.
            return msg.replace("1.0.18", "1.0.24");
        }

		@Override
		public void appEventOccurred(int id) {
			if (!mLoading) {
				if (mCurrentFlowProcessor != null) {
					// Id 1 pauses the processor, then resumes music if the volume is non-zero and
					// the state is neither 9 nor 3. Other ids except 5 are ignored.
					if (id == 1) {
						mCurrentFlowProcessor.pause();
						if ((Toolkit.sm_musicVolume != 0) && (FlowProcessor.mCurrentState != 9 && FlowProcessor.mCurrentState != 3)) {
							System.out.println("Mara -> DCDistrict.appEventOccurred()");
							Toolkit.resumeMusic();
						}
					} else if (id == 5) {
						mCurrentFlowProcessor.licenseManagerActivated();
					}
				}
			}
		}


		public String[][] getHighscoreTables() {
			// One table whose only entry is a single title text.
			return new String[][]{{ Toolkit.getText(58) }};
		}

		public String getFormattedScore(int table, int line, int scr) {
			// The score as plain decimal text. Table and line are ignored.
			return ""+scr;
		}

		/**
		 * The state argument is ignored. The game processor becomes current on the next
		 * logicUpdate.
		 */
		public void switchFlowProcessor(int state) {
			mNextFlowProcessor = mGameFlowProcessor;
		}

		public void setLanguage(int lang) {
		}

		public static void drawLoadingScreen(int perc) {
			IRenderingPlatform renderPlatform = Toolkit.getRenderingPlatform();
			renderPlatform.setClip( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight() );
			renderPlatform.setColor( 0xFFFFFF );
			renderPlatform.fillRect( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight() );
			// Bar height and Y are computed on the first draw and cached statically. For a
			// 320-pixel screen, 320*8/208 = 12, with a minimum of 5.
			if (smLoadingBarH == 0) {
				smLoadingBarH = Toolkit.getScreenHeight()*8/208;
				if (smLoadingBarH < 5) {
					smLoadingBarH = 5;
				}
				// Subtraction binds tighter than the shift, so this centres the bar: (320-12)>>1 =
				// 154.
				smLoadingBarY = Toolkit.getScreenHeight() - smLoadingBarH>>1;
			}

			// The bar is half the screen width, for example 240 gives lW = 120 and lX = 60.
			int lW = (Toolkit.getScreenWidth()*88)/176;
			int lX = (Toolkit.getScreenWidth() - lW)>>1;
			int lH = smLoadingBarH;
			int lY = smLoadingBarY;
			// Leaves a 2-pixel gap on each side inside the border, for example lW 120 at 50
			// percent gives 58.
			int w = ((lW-4)*perc)/100;

			renderPlatform.setColor( 0x000000 );
			renderPlatform.drawRect( lX, lY, lW-1, lH-1 );
			renderPlatform.fillRect( lX+2, lY+2, w, lH-4 );
		}

		@Override
		public void drawLetterBox(Graphics g, int displayWidth, int displayHeight, int letterBoxSize) {
		}

		@Override
		public void controllerEventOccurred(int controllerID, int eventSource, int value1, int value2, int value3) {
			// Unlike the other input handlers, controller events are forwarded even while loading.
			if(mCurrentFlowProcessor != null) {
				mCurrentFlowProcessor.controllerEventOccurred(controllerID, eventSource, value1, value2, value3);
			}
		}
		
		@Override
		public void touchEventOccurred(int[][] touchEvents, int[] touchEventAction) {
			if(!mLoading) {
				if(mCurrentFlowProcessor != null) {
					mCurrentFlowProcessor.touchEventOccurred(touchEvents, touchEventAction);
				}
			}
		}

	/**
	 * Code 101 marks the launch as a challenge from the game menu.
	 */
	public static void showPocketArenaGame() {
		((DCDistrict)mActivity).openPocketArena(101);
	}
	
	public static void showPocketArenaMenu() {
		// Cleared again by any result other than RESULT_OK.
		sleepForNonFlash = true;
		((DCDistrict)mActivity).openPocketArena(100);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Under RESULT_OK, only request codes 100 and 101 are handled; other codes do nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 100:
			case 101:
				// Both challenge strings are reset on every result, so values from an earlier
				// result do not carry over.
				challengeType = data.getIntExtra("Challengetype", -1);
				oppoappuserno = "";
				challengeId = "";

				// Type 1 carries an opponent number and type 2 a challenge id. Types 3 and 4 start
				// without extras, and any other type starts nothing.
				switch (challengeType) {
				case 1:
					oppoappuserno = data.getStringExtra("Oppoappuserno");
					startGame();
					break;
				case 2:
					challengeId = data.getStringExtra("Challengeid");
					startGame();
					break;
				case 3:
				case 4:
					startGame();
					break;
				default:
					break;
				}
				break;
			}
			break;
		default:
			sleepForNonFlash = false;
			break;
		}
	}
	
	public void startGame() {
		// Unless signed in or the manifest allows play before sign-in, Pocket Arena reopens
		// instead. The game path is skipped while no flow processor exists yet.
		if (!PAUser.isSignedIn(mActivity) && !canPlaygameBeforeLogin) {
			openPocketArena(101);
		} else if (mCurrentFlowProcessor != null) {
			mCurrentFlowProcessor.processEvent(MenuIDs.EVENT_PLAY_GAME_QUICK);
		}
	}
	
	public void setPaHandler(final Handler paHandler) {
		this.paHandler = paHandler;
	}
	
	public Handler getPaHandler() {
		return paHandler;
	}
	
	public void showPAMenuView() {
		// Needs setPaHandler to have run, and needs Toolkit.paMenuView to be set by the time the
		// runnable runs.
		paHandler.post(new Runnable() {
			@Override
			public void run() {
				Toolkit.paMenuView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hidePAMenuView() {
		paHandler.post(new Runnable() {
			@Override
			public void run() {
				Toolkit.paMenuView.setVisibility(View.GONE);
			}
		});
	}
}

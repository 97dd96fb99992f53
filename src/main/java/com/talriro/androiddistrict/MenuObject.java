/*
 * Builds a menu from indexed item slots and lazily lays them out into wrapped lines with cached
 * tops and heights, which drawing, scrolling and tap hit-testing all use. Key and pointer handlers
 * change the selection, values and scroll offset, and store a pending event in mEvent, which
 * logicUpdate hands out once and then clears. Any change to items, fonts, title or values clears
 * mLayoutValid, and layoutItems lays out again only then or when the size has changed. A sub-menu
 * container forwards update, input and drawing to the page at mSelected. Fonts, scroll arrows and
 * the selection bar height are static and shared by every menu, so they are set before any layout.
 */
package com.talriro.androiddistrict;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu screen or text box: an optional title bar over a vertical list of items (plain items,
 * switches, sliders, inputs and text lines), two soft keys, and a selection moved by keys and
 * taps. Screen type 3 is a container that shows one of its sub-menus at a time.
 * <p>
 * logicUpdate returns the event of the last input, once: {0, soft key id} for a soft-key command
 * (or fire on a menu with nothing to select), {1, item event} for an activated item, null when
 * nothing happened.
 * <p>
 * Styles 4 and 5 are text boxes drawn on a white panel; the other styles draw no background.
 * Text wraps at the width and at the two characters backslash and n. Content taller than the
 * item area scrolls: up/down move the selection or, with nothing to select, scroll by a line;
 * a drag scrolls; the scroll arrows show which way there is more.
 */
public class MenuObject implements IMenu
{
	/**
	 * Item kinds set by the setters; a submenu item is never laid out, drawn or selected as a row
	 * of a list.
	 */
	private static final int KIND_PLAIN = 0;
	private static final int KIND_SWITCH = 1;
	private static final int KIND_SLIDER = 2;
	private static final int KIND_INPUT = 3;
	private static final int KIND_SUBMENU = 4;

	/** item style of a text line: shown, never selected */
	private static final int STYLE_TEXT_LINE = 1;
	/** screen type of a sub-menu container */
	private static final int SCREEN_SUBMENUS = 3;

	/**
	 * Inset in pixels from the menu edges to title and item text, also the gap below the title and
	 * below the items.
	 */
	private static final int MARGIN = 8;
	/**
	 * Added twice to every row and title height, above and below the text.
	 */
	private static final int ITEM_PADDING = 4;
	/**
	 * Counted only when an icon has a width, so items without icons start at the margin.
	 */
	private static final int ICON_GAP = 6;
	/** pointer movement in pixels after which a press becomes a drag */
	private static final int DRAG_THRESHOLD = 8;
	/**
	 * mPressY value meaning that no press began inside the item area.
	 */
	private static final int NO_PRESS = -1;

	/**
	 * 0xRRGGBB ends of the title and selection gradients drawn by drawGradientRect.
	 */
	private static final int TITLE_TOP_COLOR = 0x1E3C78;
	private static final int TITLE_BOTTOM_COLOR = 0x3C6EB4;
	private static final int SELECTION_TOP_COLOR = 0x3C64B4;
	private static final int SELECTION_BOTTOM_COLOR = 0x14306A;
	private static final int TEXT_BOX_COLOR = 0xffffff;
	private static final int TEXT_BOX_BORDER_COLOR = 0x000000;

	/** default fonts: title, text, selected item */
	private static ImageFont smTitleFont;
	private static ImageFont smTextFont;
	private static ImageFont smSelectionFont;
	/**
	 * Shared scroll arrows; without smScrollUp no arrow column is reserved, and each arrow is
	 * drawn only when it is set.
	 */
	private static SpriteObject smScrollUp;
	private static SpriteObject smScrollDown;
	/**
	 * Page arrows that a container draws at its sides, only when both are set and it has more than
	 * one page.
	 */
	private static SpriteObject smScrollLeft;
	private static SpriteObject smScrollRight;
	/** least height of a selectable item, so the selection bar has one size */
	private static int smSelectionBarHeight;

	/**
	 * One slot's content plus its cached layout; which content fields are used depends on mKind.
	 */
	private static class Item
	{
		int mKind;
		int mStyle;
		int mEvent;
		String mText;
		Image[] mImages;
		SpriteObject mSprite;
		String[] mValues;
		Image[] mValueImages;
		SpriteObject mValueSprite;
		/**
		 * For a switch an index into mValues and mValueImages, for a slider a position from 0 to
		 * mMax.
		 */
		int mValue;
		int mMax;
		MenuObject mSubMenu;
		/** layout: wrapped lines, top relative to the content, height */
		String[] mLines;
		int mTop;
		int mHeight;

		/**
		 * Text that is wrapped and drawn: a switch appends its current value text, or shows the
		 * value alone when its text is empty; a slider appends value/max, e.g. "Volume: 3/10".
		 */
		String getLabel()
		{
			String text = mText == null ? "" : mText;
			if (mKind == KIND_SWITCH)
			{
				// A value at or past the end of mValues, or a null entry, shows as an empty value
				// text.
				String value = (mValues != null && mValue < mValues.length && mValues[mValue] != null) ? mValues[mValue] : "";
				return text.length() == 0 ? value : text + ": " + value;
			}
			if (mKind == KIND_SLIDER)
				return text + ": " + mValue + "/" + mMax;
			return text;
		}

		/**
		 * A fixed sprite wins over the value sprite.
		 */
		SpriteObject getIconSprite()
		{
			return mSprite != null ? mSprite : mValueSprite;
		}

		/**
		 * The image for the current switch value comes first, then the first of mImages, else
		 * there is no icon.
		 */
		Image getIconImage()
		{
			if (mValueImages != null && mValue < mValueImages.length && mValueImages[mValue] != null)
				return mValueImages[mValue];
			return (mImages != null && mImages.length > 0) ? mImages[0] : null;
		}
	}

	private int mScreenType;
	/**
	 * Graphics anchor bits from setScreen, used both for the horizontal placement of item text and
	 * for vertical centring.
	 */
	private int mAlignment;
	/**
	 * doDraw fills a white bordered panel only for styles 4 and 5.
	 */
	private int mStyle;
	private Item[] mItems = new Item[0];

	private String mTitle;
	private Image mTitleImage;
	private SpriteObject mTitleSprite;
	/**
	 * Alignment bits for the title lines, read by drawLines.
	 */
	private int mTitleFlags;

	/** slot 0 the positive key, slot 1 the other; -1 none */
	private int[] mSoftkeys = { -1, -1 };

	/** fonts of this menu, null for the defaults */
	private ImageFont mTitleFont;
	private ImageFont mTextFont;
	private ImageFont mSelectionFont;
	/** per item: 0 title, 1 text, 2 selection font */
	private int[] mTextLineFonts;

	/**
	 * Screen position and size; doDraw(g, x, y) overwrites the position every time it is called.
	 */
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;

	/**
	 * Index of the selected item; in a container, the index of the shown page.
	 */
	private int mSelected;
	/**
	 * Pixels the content is scrolled up, kept within 0 to contentHeight - areaHeight by
	 * clampScroll.
	 */
	private int mScrollY;
	private int mSavedScrollY;

	/**
	 * Pointer y of a press that began inside the item area, kept with the scroll offset at that
	 * moment, so a drag scrolls by the distance moved from it.
	 */
	private int mPressY = NO_PRESS;
	private int mPressScrollY;
	/**
	 * Set once movement passes DRAG_THRESHOLD; the release is then not taken as a tap.
	 */
	private boolean mDragged;

	/**
	 * Pending event for logicUpdate; a later input overwrites it if it has not been read yet.
	 */
	private int[] mEvent;

	/** item layout cache, valid for mLayoutW x mLayoutH */
	private boolean mLayoutValid;
	private int mLayoutW;
	private int mLayoutH;
	/**
	 * Height of all items from the last layout.
	 */
	private int mContentHeight;
	/** width the items are laid out in (less the scroll arrows when scrolling) */
	private int mTextWidth;

	//------------------------------------------------ static set-up

	/**
	 * @param aTitleFont		title bar font
	 * @param aTextFont			text and unselected item font
	 * @param aSelectionFont	selected item font
	 */
	public static void setDefaultImageFonts(ImageFont aTitleFont, ImageFont aTextFont, ImageFont aSelectionFont)
	{
		smTitleFont = aTitleFont;
		smTextFont = aTextFont;
		smSelectionFont = aSelectionFont;
	}

	public static void setScrollArrowsDvc(SpriteObject aUp, SpriteObject aDown)
	{
		smScrollUp = aUp;
		smScrollDown = aDown;
	}

	public static void setHorizontalScrollArrows(SpriteObject aLeft, SpriteObject aRight)
	{
		smScrollLeft = aLeft;
		smScrollRight = aRight;
	}

	/**
	 * Sizes the selection bar after the default fonts, so set those first.
	 */
	public static void loadSelectionBar()
	{
		// Worked example: fonts 12 and 14 high give 14 + 16 = 30, so every selectable row is at
		// least 30 pixels high; with no fonts set it is 16.
		int fontHeight = 0;
		if (smSelectionFont != null)
			fontHeight = smSelectionFont.getHeight();
		if (smTextFont != null)
			fontHeight = Math.max(fontHeight, smTextFont.getHeight());
		smSelectionBarHeight = fontHeight + (ITEM_PADDING << 2);
	}

	/**
	 * Fills a rectangle with a vertical gradient from aTopColor to aBottomColor (0xRRGGBB), in bands
	 * aStep pixels high.
	 */
	public static void drawGradientRect(Graphics g, int x, int y, int w, int h, int aTopColor, int aBottomColor, int aStep)
	{
		// A step below 1 would never advance the loop.
		if (aStep < 1)
			aStep = 1;
		// Divisor of the blend, so that row h - 1 gets exactly the bottom colour; kept at least 1
		// so that a height of 1 does not divide by zero.
		int last = Math.max(1, h - 1);
		for (int i = 0; i < h; i += aStep)
		{
			int r = mix((aTopColor >> 16) & 0xff, (aBottomColor >> 16) & 0xff, i, last);
			int gr = mix((aTopColor >> 8) & 0xff, (aBottomColor >> 8) & 0xff, i, last);
			int b = mix(aTopColor & 0xff, aBottomColor & 0xff, i, last);
			g.setColor(r, gr, b);
			// The last band is cut to the rows that remain, e.g. h = 5 with step 2 draws bands of
			// 2, 2 and 1 rows.
			g.fillRect(x, y + i, w, Math.min(aStep, h - i));
		}
	}

	private static int mix(int aFrom, int aTo, int aPos, int aLength)
	{
		// Integer blend: from 0 to 255 at position 10 of 20 gives 255 * 10 / 20 = 127.
		return aFrom + (aTo - aFrom) * aPos / aLength;
	}

	/**
	 * Splits a text into lines at the two characters backslash and n, then wraps each part at
	 * spaces so that a line is at most aWidth wide (a word wider than that is broken). aWidth of 0
	 * or less only splits.
	 */
	public static String[] splitString(String aText, ImageFont aFont, int aWidth)
	{
		Vector lines = new Vector();
		int start = 0;
		while (true)
		{
			// Each part between separators is wrapped on its own; a text ending in the separator
			// adds an empty last line.
			int end = aText.indexOf("\\n", start);
			wrap(end < 0 ? aText.substring(start) : aText.substring(start, end), aFont, aWidth, lines);
			if (end < 0)
				break;
			start = end + 2;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	private static void wrap(String aText, ImageFont aFont, int aWidth, Vector aLines)
	{
		// Text that fits, or no width limit, is kept whole, an empty part included.
		if (aWidth <= 0 || aFont.stringWidth(aText) <= aWidth)
		{
			aLines.addElement(aText);
			return;
		}
		String line = null;
		int start = 0;
		// Running up to and including the length lets the word after the last space be handled;
		// start passes the length once a word ends at the end of the text.
		while (start <= aText.length())
		{
			int space = aText.indexOf(' ', start);
			if (space < 0)
				space = aText.length();
			String word = aText.substring(start, space);
			start = space + 1;

			// Consecutive spaces give empty words, which keep an extra space in the line.
			String candidate = line == null ? word : line + " " + word;
			if (aFont.stringWidth(candidate) <= aWidth)
			{
				line = candidate;
				continue;
			}
			// The words gathered so far become a line as soon as the next word does not fit.
			if (line != null)
				aLines.addElement(line);
			// a word wider than the line is broken where it stops fitting
			while (word.length() > 1 && aFont.stringWidth(word) > aWidth)
			{
				// n grows while one more character still fits, e.g. width 20 with characters 6
				// wide gives n = 3; at least one character goes per line even when it alone is too
				// wide.
				int n = 1;
				while (n < word.length() && aFont.stringWidth(word.substring(0, n + 1)) <= aWidth)
					n++;
				aLines.addElement(word.substring(0, n));
				word = word.substring(n);
			}
			// A word that fits alone, or the rest of a broken word, starts the next line.
			line = word;
		}
		if (line != null)
			aLines.addElement(line);
	}

	//------------------------------------------------ building

	/**
	 * @param aType			3 for a container of sub-menus, otherwise a list
	 * @param aItemCount	number of item slots
	 * @param aAlignment	Graphics anchor bits: LEFT/RIGHT/HCENTER for the items, VCENTER centres
	 * 						items that fit
	 */
	public void setScreen(int aType, int aItemCount, int aAlignment)
	{
		mScreenType = aType;
		// All previous items are dropped; new slots stay null until set, and null slots are
		// skipped everywhere.
		mItems = new Item[aItemCount];
		mAlignment = aAlignment;
		mSelected = 0;
		mScrollY = 0;
		mLayoutValid = false;
	}

	public void setTitleBar(String aTitle, Image aImage, int aFlags)
	{
		mTitle = aTitle;
		mTitleImage = aImage;
		// An image title clears any sprite, and setTitleBarDvc clears any image, so only one icon
		// is kept.
		mTitleSprite = null;
		mTitleFlags = aFlags;
		mLayoutValid = false;
	}

	public void setTitleBarDvc(String aTitle, SpriteObject aSprite, int aFlags)
	{
		mTitle = aTitle;
		mTitleImage = null;
		mTitleSprite = aSprite;
		mTitleFlags = aFlags;
		mLayoutValid = false;
	}

	/**
	 * Replaces whatever was in slot aIndex and marks the layout stale; the callers then fill the
	 * kind-specific fields.
	 */
	private Item newItem(int aIndex, int aKind, int aStyle, String aText, int aEvent)
	{
		Item item = new Item();
		item.mKind = aKind;
		item.mStyle = aStyle;
		item.mText = aText;
		item.mEvent = aEvent;
		mItems[aIndex] = item;
		mLayoutValid = false;
		return item;
	}

	/**
	 * @param aStyle	0 item, 1 text line
	 */
	public void setItem(int aIndex, int aStyle, String aText, Image[] aImages, int aEvent)
	{
		newItem(aIndex, KIND_PLAIN, aStyle, aText, aEvent).mImages = aImages;
	}

	public void setItemDvc(int aIndex, int aStyle, String aText, SpriteObject aSprite, int aEvent)
	{
		newItem(aIndex, KIND_PLAIN, aStyle, aText, aEvent).mSprite = aSprite;
	}

	public void setSwitchItem(int aIndex, String aText, Image[] aImages, String[] aValues, Image[] aValueImages, int aEvent)
	{
		// Switches always take style 0, so they stay selectable.
		Item item = newItem(aIndex, KIND_SWITCH, 0, aText, aEvent);
		item.mImages = aImages;
		item.mValues = aValues;
		item.mValueImages = aValueImages;
	}

	public void setSwitchItemDvc(int aIndex, String aText, SpriteObject aSprite, String[] aValues, SpriteObject aValueSprite, int aEvent)
	{
		Item item = newItem(aIndex, KIND_SWITCH, 0, aText, aEvent);
		item.mSprite = aSprite;
		item.mValues = aValues;
		item.mValueSprite = aValueSprite;
	}

	public void setSliderItem(int aIndex, String aText, Image[] aImages, int aValue, int aMaxValue, int aEvent)
	{
		Item item = newItem(aIndex, KIND_SLIDER, 0, aText, aEvent);
		item.mImages = aImages;
		item.mValue = aValue;
		item.mMax = aMaxValue;
	}

	public void setSliderItemDvc(int aIndex, String aText, SpriteObject aSprite, int aValue, int aMaxValue, int aEvent)
	{
		Item item = newItem(aIndex, KIND_SLIDER, 0, aText, aEvent);
		item.mSprite = aSprite;
		item.mValue = aValue;
		item.mMax = aMaxValue;
	}

	/**
	 * An item showing aInputText; activating it reports its event.
	 */
	public void setInputItem(int aIndex, int aStyle, String aInputText, String aEditorTitle, Image[] aImages, int aMaxLength, int aEvent)
	{
		// The input text becomes the label and is wrapped and drawn like a plain item.
		newItem(aIndex, KIND_INPUT, aStyle, aInputText, aEvent).mImages = aImages;
	}

	public void setInputItemDvc(int aIndex, int aStyle, String aInputText, String aEditorTitle, SpriteObject aSprite, int aMaxLength, int aEvent)
	{
		newItem(aIndex, KIND_INPUT, aStyle, aInputText, aEvent).mSprite = aSprite;
	}

	/**
	 * A page of a container (screen type 3); left/right switch pages.
	 */
	public void setSubMenuItem(int aIndex, MenuObject aMenu)
	{
		// Event -1 and no text: a page is never laid out or drawn as a row, only shown through the
		// container.
		newItem(aIndex, KIND_SUBMENU, 0, null, -1).mSubMenu = aMenu;
	}

	/**
	 * @return value of a switch (0 = first text) or slider; 0 for an empty slot
	 */
	public int getItemIntValue(int aIndex)
	{
		Item item = mItems[aIndex];
		return item == null ? 0 : item.mValue;
	}

	public void setItemIntValue(int aIndex, int aValue)
	{
		Item item = mItems[aIndex];
		if (item != null)
		{
			item.mValue = aValue;
			// A new value changes the label, so the text has to be wrapped again.
			mLayoutValid = false;
		}
	}

	/**
	 * @param aSlot	0 the positive key, 1 the other
	 */
	public void setSoftkey(int aId, int aSlot)
	{
		// aSlot must be 0 or 1, the size of mSoftkeys.
		mSoftkeys[aSlot] = aId;
	}

	public void setStyle(int aStyle)
	{
		mStyle = aStyle;
	}

	public int getStyle()
	{
		return mStyle;
	}

	/**
	 * Null keeps that default font.
	 */
	public void setImageFonts(ImageFont aTitleFont, ImageFont aTextFont, ImageFont aSelectionFont)
	{
		mTitleFont = aTitleFont;
		mTextFont = aTextFont;
		mSelectionFont = aSelectionFont;
		mLayoutValid = false;
	}

	/**
	 * @param aFonts	per item the font: 0 title, 1 text, 2 selection
	 */
	public void setTextLineFonts(int[] aFonts)
	{
		// Items with an index past the end of the array fall back to the selection or text font.
		mTextLineFonts = aFonts;
		mLayoutValid = false;
	}

	public void setSize(int aWidth, int aHeight)
	{
		// The layout cache compares against these sizes, so a new size lays the items out again on
		// next use.
		mWidth = aWidth;
		mHeight = aHeight;
	}

	public void setBounds(int aX, int aY, int aWidth, int aHeight)
	{
		mX = aX;
		mY = aY;
		setSize(aWidth, aHeight);
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public int getY()
	{
		return mY;
	}

	/**
	 * Drops the content; the menu is not used afterwards.
	 */
	public void releaseScreen()
	{
		// Sub-menus are released first, recursively, before the slots are dropped.
		for (int i = 0; i < mItems.length; i++)
		{
			if (mItems[i] != null && mItems[i].mSubMenu != null)
				mItems[i].mSubMenu.releaseScreen();
		}
		mItems = new Item[0];
		mTitle = null;
		mTitleImage = null;
		mTitleSprite = null;
		mEvent = null;
		mLayoutValid = false;
	}

	//------------------------------------------------ sizes

	private ImageFont getFont(int aIndex)
	{
		// 0 is the title font, 2 the selection font, any other index the text font; a menu's own
		// font wins over the static default.
		switch (aIndex)
		{
			case 0:
				return mTitleFont != null ? mTitleFont : smTitleFont;
			case 2:
				return mSelectionFont != null ? mSelectionFont : smSelectionFont;
			default:
				return mTextFont != null ? mTextFont : smTextFont;
		}
	}

	/**
	 * Font of item aIndex: its text-line font if set, else the selection font when drawn selected
	 * (selectable items are laid out with it), else the text font.
	 */
	private ImageFont getItemFont(int aIndex, boolean aSelected)
	{
		// A per-item font overrides the selected state, so such an item looks the same whether
		// selected or not.
		if (mTextLineFonts != null && aIndex < mTextLineFonts.length)
			return getFont(mTextLineFonts[aIndex]);
		return getFont(aSelected ? 2 : 1);
	}

	private static int getIconWidth(SpriteObject aSprite, Image aImage)
	{
		return aSprite != null ? aSprite.getWidth() : (aImage != null ? aImage.getWidth() : 0);
	}

	private static int getIconHeight(SpriteObject aSprite, Image aImage)
	{
		return aSprite != null ? aSprite.getHeight() : (aImage != null ? aImage.getHeight() : 0);
	}

	private String[] getTitleLines(int aWidth)
	{
		if (mTitle == null)
			return new String[0];
		int iconWidth = getIconWidth(mTitleSprite, mTitleImage);
		// The title wraps in the width less both margins and the icon with its gap, e.g. 176 - 16
		// - 22 = 138 for a 16-pixel icon.
		return splitString(mTitle, getFont(0), aWidth - (MARGIN << 1) - (iconWidth > 0 ? iconWidth + ICON_GAP : 0));
	}

	private int getTitleHeight(int aWidth)
	{
		// No title text, image or sprite takes no room; an icon alone makes the bar the icon's
		// height plus padding.
		if (mTitle == null && mTitleImage == null && mTitleSprite == null)
			return 0;
		int textHeight = mTitle == null ? 0 : getTitleLines(aWidth).length * getFont(0).getHeight();
		return Math.max(textHeight, getIconHeight(mTitleSprite, mTitleImage)) + (ITEM_PADDING << 1);
	}

	/**
	 * @return top of the item area relative to the menu
	 */
	public int getItemAreaY()
	{
		return getTitleHeight(mWidth) + MARGIN;
	}

	/**
	 * A menu as tall as the screen keeps its items above the soft-key bar.
	 */
	public int getItemAreaHeight()
	{
		int bottom = mHeight;
		// Height is compared to the toolkit's screen height; e.g. 320 high with a 40-pixel
		// soft-key bar and a 30-pixel title: 320 - 40 - 8 - 38 = 234.
		if (mHeight >= Toolkit.getScreenHeight())
			bottom -= Toolkit.getSoftKeyAreaHeight();
		// Never negative, so a very small menu has an empty item area.
		return Math.max(0, bottom - MARGIN - getItemAreaY());
	}

	/**
	 * Lays the items out in aWidth (wraps their texts).
	 * @return height of all items
	 */
	private int layout(int aWidth)
	{
		int y = 0;
		for (int i = 0; i < mItems.length; i++)
		{
			Item item = mItems[i];
			// Pages of a container are not rows, and empty slots take no height.
			if (item == null || item.mKind == KIND_SUBMENU)
				continue;
			boolean selectable = isSelectable(i);
			// Selectable items are wrapped with the selection font so that their rows fit it when
			// selected.
			ImageFont font = getItemFont(i, selectable);
			SpriteObject sprite = item.getIconSprite();
			Image image = item.getIconImage();
			int iconWidth = getIconWidth(sprite, image);
			item.mLines = splitString(item.getLabel(), font, aWidth - (MARGIN << 1) - (iconWidth > 0 ? iconWidth + ICON_GAP : 0));
			int height = Math.max(item.mLines.length * font.getHeight(), getIconHeight(sprite, image)) + (ITEM_PADDING << 1);
			if (selectable)
				height = Math.max(height, smSelectionBarHeight);
			// Tops are cumulative, so each shown row starts where the previous one ended.
			item.mTop = y;
			item.mHeight = height;
			y += height;
		}
		return y;
	}

	/**
	 * Lays the items out in the menu's width, leaving room for the scroll arrows when they do not
	 * fit.
	 * @return height of all items
	 */
	private int layoutItems()
	{
		// Reuses the cache only when nothing was invalidated and the size matches the last layout.
		if (mLayoutValid && mLayoutW == mWidth && mLayoutH == mHeight)
			return mContentHeight;
		mTextWidth = mWidth;
		mContentHeight = layout(mTextWidth);
		// Overflowing items are laid out again, narrower by the arrow width plus half a margin
		// (176 wide with a 10-pixel arrow gives 162), which can make them taller; that second
		// height is the one kept.
		if (mContentHeight > getItemAreaHeight() && smScrollUp != null)
		{
			mTextWidth = mWidth - smScrollUp.getWidth() - (MARGIN >> 1);
			mContentHeight = layout(mTextWidth);
		}
		mLayoutValid = true;
		mLayoutW = mWidth;
		mLayoutH = mHeight;
		return mContentHeight;
	}

	/**
	 * @return width of the widest unwrapped line plus margins, at most aMaxWidth
	 */
	public int getPreferredWidth(int aMaxWidth)
	{
		int width = 0;
		// A width of 0 makes splitString only split at separators, so each line is measured
		// unwrapped.
		if (mTitle != null)
			width = getWidestLine(splitString(mTitle, getFont(0), 0), getFont(0)) + gap(getIconWidth(mTitleSprite, mTitleImage));
		for (int i = 0; i < mItems.length; i++)
		{
			Item item = mItems[i];
			if (item == null || item.mKind == KIND_SUBMENU)
				continue;
			ImageFont font = getItemFont(i, isSelectable(i));
			width = Math.max(width, getWidestLine(splitString(item.getLabel(), font, 0), font)
					+ gap(getIconWidth(item.getIconSprite(), item.getIconImage())));
		}
		// Adds both margins, then caps; e.g. a widest line of 100 with a 16-pixel icon gives 100 +
		// 22 + 16 = 138.
		return Math.min(aMaxWidth, width + (MARGIN << 1));
	}

	private static int gap(int aIconWidth)
	{
		return aIconWidth > 0 ? aIconWidth + ICON_GAP : 0;
	}

	private static int getWidestLine(String[] aLines, ImageFont aFont)
	{
		int width = 0;
		for (int i = 0; i < aLines.length; i++)
			width = Math.max(width, aFont.stringWidth(aLines[i]));
		return width;
	}

	/**
	 * @return height of title and items laid out in aWidth, at most aMaxHeight
	 */
	public int getPreferredHeight(int aWidth, int aMaxHeight)
	{
		// Title, gap, items laid out at aWidth, and the bottom gap.
		int height = getTitleHeight(aWidth) + MARGIN + layout(aWidth) + MARGIN;
		// Laying out at a trial width overwrites the items' cached lines, so the cache is marked
		// stale for the next layoutItems.
		mLayoutValid = false;
		return Math.min(aMaxHeight, height);
	}

	/**
	 * @return whether the items are taller than the item area
	 */
	public boolean isScrollableTextBox()
	{
		// Goes through layoutItems, so it also brings the cache up to date.
		return layoutItems() > getItemAreaHeight();
	}

	//------------------------------------------------ selection and scrolling

	private boolean isSelectable(int aIndex)
	{
		// An out-of-range index and an empty slot count as not selectable, which callers rely on
		// as a bounds check.
		if (aIndex < 0 || aIndex >= mItems.length || mItems[aIndex] == null)
			return false;
		Item item = mItems[aIndex];
		return item.mKind != KIND_SUBMENU && item.mStyle != STYLE_TEXT_LINE;
	}

	/**
	 * Selects the first selectable item from aIndex on (wrapping); aIndex stays selected when
	 * nothing is selectable.
	 */
	private void selectFrom(int aIndex)
	{
		// With no items the loop does not run and aIndex stays selected; otherwise the search
		// wraps, e.g. 5 items from 3 with 4 not selectable goes on to 0.
		int count = mItems.length;
		mSelected = aIndex;
		for (int i = 0; i < count; i++)
		{
			if (isSelectable((aIndex + i) % count))
			{
				mSelected = (aIndex + i) % count;
				return;
			}
		}
	}

	public void setSelectedItem(int aIndex)
	{
		// An index out of range falls back to 0.
		if (aIndex < 0 || aIndex >= mItems.length)
			aIndex = 0;
		// A container takes the page as given, without skipping or scrolling.
		if (mScreenType == SCREEN_SUBMENUS)
			mSelected = aIndex;
		else
		{
			selectFrom(aIndex);
			scrollToSelected();
		}
	}

	public int getSelectedItem()
	{
		return mSelected;
	}

	private void clampScroll(int aContentHeight, int aAreaHeight)
	{
		// The lower bound wins when the content fits, so a short list always sits at 0.
		mScrollY = Math.max(0, Math.min(mScrollY, aContentHeight - aAreaHeight));
	}

	private void scrollToSelected()
	{
		int contentHeight = layoutItems();
		int areaHeight = getItemAreaHeight();
		if (isSelectable(mSelected))
		{
			Item item = mItems[mSelected];
			// Scrolls just enough: up to the item's top when it is above the view, else until its
			// bottom meets the area bottom, e.g. top 200, height 30, area 150 gives 80.
			if (item.mTop < mScrollY)
				mScrollY = item.mTop;
			if (item.mTop + item.mHeight > mScrollY + areaHeight)
				mScrollY = item.mTop + item.mHeight - areaHeight;
		}
		clampScroll(contentHeight, areaHeight);
	}

	/**
	 * Moves the selection to the next selectable item in aDirection (wrapping); with nothing
	 * selectable, scrolls by a text line.
	 */
	private void moveSelection(int aDirection)
	{
		int count = mItems.length;
		int index = mSelected;
		for (int i = 0; i < count; i++)
		{
			// Adding count keeps the index non-negative when stepping back from 0; after count
			// steps the search has come round to the start.
			index = (index + aDirection + count) % count;
			if (isSelectable(index))
			{
				mSelected = index;
				scrollToSelected();
				return;
			}
		}
		// No selectable item anywhere, so an arrow key scrolls by one text line instead.
		mScrollY += aDirection * getFont(1).getHeight();
		clampScroll(layoutItems(), getItemAreaHeight());
	}

	/** The scroll offset setVisible resets, kept across it. */
	public void saveVerticalScrollingOffset()
	{
		mSavedScrollY = mScrollY;
	}

	public void loadVerticalScrollingOffset()
	{
		mScrollY = mSavedScrollY;
		// Clamped, as the content may have changed height since the offset was saved.
		clampScroll(layoutItems(), getItemAreaHeight());
	}

	/** Ends a drag in progress. */
	public void stopScrolling()
	{
		mPressY = NO_PRESS;
		mDragged = false;
	}

	/**
	 * Makes this the shown menu: scroll to the top, the selection on a selectable item and in
	 * view, and its soft keys shown.
	 */
	public void setVisible()
	{
		// The scroll is reset before reselecting, so scrollToSelected starts from the top.
		mScrollY = 0;
		stopScrolling();
		// Reselecting moves off an item that is no longer selectable and brings the selection into
		// view.
		if (mScreenType != SCREEN_SUBMENUS)
			setSelectedItem(mSelected);
		showSoftkeys(true);
	}

	/**
	 * Shows the menu's soft keys through the toolkit, if aAlways or if one of them is not shown.
	 */
	private void showSoftkeys(boolean aAlways)
	{
		// A key counts as shown when the toolkit reports it in the slot chosen from its type: type
		// 0 is looked for in slot 1, other types in slot 0.
		boolean shown = true;
		for (int i = 0; i < mSoftkeys.length; i++)
		{
			int id = mSoftkeys[i];
			if (id != -1 && Toolkit.getSoftKey(Toolkit.getSoftKeyType(id) == 0 ? 1 : 0) != id)
				shown = false;
		}
		if (aAlways || !shown)
		{
			// All toolkit soft keys are cleared first and then this menu's keys added, so keys
			// left by another menu disappear.
			Toolkit.removeAllSoftKeys();
			for (int i = 0; i < mSoftkeys.length; i++)
			{
				if (mSoftkeys[i] != -1)
					Toolkit.setSoftKey(mSoftkeys[i], 0);
			}
		}
	}

	private MenuObject getSubMenu()
	{
		// Null when the selected slot is empty or holds no page.
		if (mSelected < mItems.length && mItems[mSelected] != null)
			return mItems[mSelected].mSubMenu;
		return null;
	}

	//------------------------------------------------ update and input

	/**
	 * @return {0, soft key id}, {1, item event} or null, see the class comment
	 */
	public int[] logicUpdate(int aMillis)
	{
		if (mScreenType == SCREEN_SUBMENUS)
		{
			MenuObject subMenu = getSubMenu();
			return subMenu == null ? null : subMenu.logicUpdate(aMillis);
		}
		// Shows the soft keys again only if something replaced them, rather than on every update.
		showSoftkeys(false);
		if (mTitleSprite != null)
			mTitleSprite.logicUpdate(aMillis);
		for (int i = 0; i < mItems.length; i++)
		{
			if (mItems[i] != null && mItems[i].getIconSprite() != null)
				mItems[i].getIconSprite().logicUpdate(aMillis);
		}
		// Reading clears the event, so each input is reported once.
		int[] event = mEvent;
		mEvent = null;
		return event;
	}

	/**
	 * A switch steps its value (wrapping), a slider moves within 0..max.
	 */
	private void changeValue(Item aItem, int aStep)
	{
		// Adding the length before the modulo lets a step of -1 from 0 wrap to the last value,
		// e.g. with 3 values (0 - 1 + 3) % 3 = 2; a slider is clamped, so max 10 at 10 stays at
		// 10.
		if (aItem.mKind == KIND_SWITCH && aItem.mValues != null && aItem.mValues.length > 0)
			aItem.mValue = (aItem.mValue + aStep + aItem.mValues.length) % aItem.mValues.length;
		else if (aItem.mKind == KIND_SLIDER)
			aItem.mValue = Math.max(0, Math.min(aItem.mMax, aItem.mValue + aStep));
		// Cleared even when nothing changed, since the label shows the value.
		mLayoutValid = false;
	}

	/** Reports item aIndex's event; a switch first steps to its next value. */
	private void activate(int aIndex)
	{
		Item item = mItems[aIndex];
		if (item.mKind == KIND_SWITCH)
			changeValue(item, 1);
		// Pairs 1 with the item's own event id, replacing any unread event.
		mEvent = new int[] { 1, item.mEvent };
	}

	/**
	 * @param aKeyCode	key code, or the soft key id for aType 3
	 * @param aType		0 press, 1 release, 3 soft-key command
	 */
	public void keyEventOccurred(int aKeyCode, int aType)
	{
		// Action 9 moves the selection back, 15 forward, 11 and 13 step values or pages down and
		// up, and 12 activates.
		int action = Toolkit.getToolkitGameAction(aKeyCode);
		if (mScreenType == SCREEN_SUBMENUS)
		{
			// Only a press of 11 or 13 with more than one page turns the page, wrapping round;
			// every other input goes to the current page.
			if (aType == 0 && (action == 11 || action == 13) && mItems.length > 1)
				mSelected = (mSelected + (action == 11 ? -1 : 1) + mItems.length) % mItems.length;
			else if (getSubMenu() != null)
				getSubMenu().keyEventOccurred(aKeyCode, aType);
			return;
		}
		// A soft-key command is reported as {0, id} unless it is the positive key with something
		// selectable.
		if (aType == 3)
		{
			// the positive key selects, like fire
			if (aKeyCode == mSoftkeys[0] && isSelectable(mSelected))
				activate(mSelected);
			else
				mEvent = new int[] { 0, aKeyCode };
			return;
		}
		// Releases are ignored; only presses act.
		if (aType != 0)
			return;
		switch (action)
		{
			case 9:
				moveSelection(-1);
				break;
			case 15:
				moveSelection(1);
				break;
			case 11:
			case 13:
				// Only switches and sliders react; their event is reported after each step, so the
				// value is already updated when it is read.
				if (isSelectable(mSelected))
				{
					Item item = mItems[mSelected];
					if (item.mKind == KIND_SWITCH || item.mKind == KIND_SLIDER)
					{
						changeValue(item, action == 11 ? -1 : 1);
						mEvent = new int[] { 1, item.mEvent };
					}
				}
				break;
			case 12:
				// With nothing to select, 12 reports the positive soft key as if it had been
				// pressed.
				if (isSelectable(mSelected))
					activate(mSelected);
				else if (mSoftkeys[0] != -1)
					mEvent = new int[] { 0, mSoftkeys[0] };
				break;
		}
	}

	/**
	 * A press and release on an item selects and activates it; a drag scrolls; a tap on the
	 * scroll-arrow column scrolls by half the item area.
	 * @param aType	0 press, 1 release, 2 drag
	 */
	public void pointerEventOccurred(int aX, int aY, int aType)
	{
		if (mScreenType == SCREEN_SUBMENUS)
		{
			if (getSubMenu() != null)
				getSubMenu().pointerEventOccurred(aX, aY, aType);
			return;
		}
		// Brings the layout up to date so item tops and mTextWidth match what was drawn.
		int contentHeight = layoutItems();
		int areaY = mY + getItemAreaY();
		int areaHeight = getItemAreaHeight();
		// Only the item area counts, not the title or the soft-key bar.
		boolean inside = aX >= mX && aX < mX + mWidth && aY >= areaY && aY < areaY + areaHeight;

		if (aType == 0)
		{
			// A press outside the item area leaves no press, so neither a drag nor a tap follows
			// from it.
			mPressY = inside ? aY : NO_PRESS;
			mPressScrollY = mScrollY;
			mDragged = false;
		}
		else if (aType == 2)
		{
			// Once past the threshold the drag stays on, so later small moves still scroll.
			if (mPressY != NO_PRESS && (mDragged || Math.abs(aY - mPressY) > DRAG_THRESHOLD))
			{
				mDragged = true;
				// The content follows the pointer: dragging down 40 pixels from scroll 100 gives
				// 60.
				mScrollY = mPressScrollY - (aY - mPressY);
				clampScroll(contentHeight, areaHeight);
			}
		}
		else if (aType == 1)
		{
			// A tap needs a press in the area, no drag, and a release also in the area.
			boolean tap = inside && mPressY != NO_PRESS && !mDragged;
			stopScrolling();
			if (!tap)
				return;
			// The column right of mTextWidth holds the arrows while scrolling; its upper half
			// scrolls up by half the area, its lower half down, e.g. by 100 in a 200-pixel area.
			if (contentHeight > areaHeight && aX >= mX + mTextWidth)
			{
				mScrollY += (aY < areaY + (areaHeight >> 1)) ? -(areaHeight >> 1) : (areaHeight >> 1);
				clampScroll(contentHeight, areaHeight);
				return;
			}
			// Turns the screen y into a content y, matching the items' cached tops.
			int y = aY - getItemsTop(contentHeight, areaY, areaHeight);
			for (int i = 0; i < mItems.length; i++)
			{
				Item item = mItems[i];
				if (isSelectable(i) && y >= item.mTop && y < item.mTop + item.mHeight)
				{
					// The tapped item is selected and activated in one step.
					mSelected = i;
					activate(i);
					return;
				}
			}
		}
	}

	/** Screen y of the first item: centred when they fit and the alignment asks, else scrolled. */
	private int getItemsTop(int aContentHeight, int aAreaY, int aAreaHeight)
	{
		// Centring applies only when everything fits, e.g. area 200 and content 120 put the first
		// item 40 below the area top.
		if (aContentHeight <= aAreaHeight && (mAlignment & Graphics.VCENTER) != 0)
			return aAreaY + ((aAreaHeight - aContentHeight) >> 1);
		return aAreaY - mScrollY;
	}

	//------------------------------------------------ drawing

	/** Draws the menu at aX, aY, which becomes its position. */
	public void doDraw(Graphics g, int aX, int aY)
	{
		mX = aX;
		mY = aY;
		doDraw(g);
	}

	public void doDraw(Graphics g)
	{
		if (mScreenType == SCREEN_SUBMENUS)
		{
			drawSubMenu(g);
			return;
		}
		if (mStyle == 4 || mStyle == 5)
		{
			g.setColor(TEXT_BOX_COLOR);
			g.fillRect(mX, mY, mWidth, mHeight);
			g.setColor(TEXT_BOX_BORDER_COLOR);
			// drawRect outlines one pixel more than the given width and height, so one is taken
			// off to stay within the menu.
			g.drawRect(mX, mY, mWidth - 1, mHeight - 1);
		}
		drawTitle(g);

		int contentHeight = layoutItems();
		int areaY = mY + getItemAreaY();
		int areaHeight = getItemAreaHeight();
		// Clamped here as well, since the content may have shrunk since the last input.
		clampScroll(contentHeight, areaHeight);
		int top = getItemsTop(contentHeight, areaY, areaHeight);

		// The caller's clip is saved and restored, so rows scrolled outside the item area are cut
		// off without affecting later drawing.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(mX, areaY, mWidth, areaHeight);
		for (int i = 0; i < mItems.length; i++)
		{
			if (mItems[i] != null && mItems[i].mKind != KIND_SUBMENU)
				drawItem(g, i, top + mItems[i].mTop);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);

		// The up arrow appears only when scrolled down, the down arrow only while more lies below.
		if (contentHeight > areaHeight)
		{
			if (mScrollY > 0 && smScrollUp != null)
				drawSprite(g, smScrollUp, mX + mWidth - (MARGIN >> 1) - smScrollUp.getWidth(), areaY);
			if (mScrollY < contentHeight - areaHeight && smScrollDown != null)
				drawSprite(g, smScrollDown, mX + mWidth - (MARGIN >> 1) - smScrollDown.getWidth(),
						areaY + areaHeight - smScrollDown.getHeight());
		}
	}

	/** Draws aSprite with its top-left corner at x, y. */
	private static void drawSprite(Graphics g, SpriteObject aSprite, int x, int y)
	{
		// Sprites are drawn at their pivot, so the pivot is added to put the top-left corner at x,
		// y.
		aSprite.draw(g, x + aSprite.getPivotX(), y + aSprite.getPivotY());
	}

	/** Draws an icon vertically centred in a row of aHeight at y. @return its width plus gap */
	private static int drawIcon(Graphics g, SpriteObject aSprite, Image aImage, int x, int y, int aHeight)
	{
		// Icons shorter than the row are centred, e.g. a 16-pixel icon in a 32-pixel row starts 8
		// below y.
		int top = y + ((aHeight - getIconHeight(aSprite, aImage)) >> 1);
		if (aSprite != null)
			drawSprite(g, aSprite, x, top);
		else if (aImage != null)
			g.drawImage(aImage, x, top, Graphics.TOP | Graphics.LEFT);
		return gap(getIconWidth(aSprite, aImage));
	}

	/** Draws lines between aLeft and aRight, aligned by the LEFT/RIGHT bits (else centred). */
	private static void drawLines(Graphics g, String[] aLines, ImageFont aFont, int aLeft, int aRight, int y, int aAlignment)
	{
		for (int i = 0; i < aLines.length; i++)
		{
			if ((aAlignment & Graphics.LEFT) != 0)
				aFont.drawString(g, aLines[i], aLeft, y, Graphics.TOP | Graphics.LEFT);
			else if ((aAlignment & Graphics.RIGHT) != 0)
				aFont.drawString(g, aLines[i], aRight, y, Graphics.TOP | Graphics.RIGHT);
			else
				aFont.drawString(g, aLines[i], (aLeft + aRight) >> 1, y, Graphics.TOP | Graphics.HCENTER);
			y += aFont.getHeight();
		}
	}

	private void drawTitle(Graphics g)
	{
		int height = getTitleHeight(mWidth);
		if (height == 0)
			return;
		drawGradientRect(g, mX, mY, mWidth, height, TITLE_TOP_COLOR, TITLE_BOTTOM_COLOR, 2);
		int x = mX + MARGIN;
		x += drawIcon(g, mTitleSprite, mTitleImage, x, mY, height);
		// The title text starts after the icon and ends a margin inside the right edge; its lines
		// begin one padding below the top.
		drawLines(g, getTitleLines(mWidth), getFont(0), x, mX + mWidth - MARGIN, mY + ITEM_PADDING, mTitleFlags);
	}

	private void drawItem(Graphics g, int aIndex, int y)
	{
		Item item = mItems[aIndex];
		// mSelected can rest on an unselectable item when nothing can be selected; no bar is drawn
		// then.
		boolean selected = aIndex == mSelected && isSelectable(aIndex);
		// The bar runs from half a margin inside the left edge to half a margin before mTextWidth,
		// clear of the arrow column.
		if (selected)
			drawGradientRect(g, mX + (MARGIN >> 1), y, mTextWidth - MARGIN, item.mHeight,
					SELECTION_TOP_COLOR, SELECTION_BOTTOM_COLOR, 2);
		int x = mX + MARGIN;
		x += drawIcon(g, item.getIconSprite(), item.getIconImage(), x, y, item.mHeight);
		ImageFont font = getItemFont(aIndex, selected);
		// The text block is centred in the row, which may be taller because of the icon or the
		// selection bar height.
		int textTop = y + ((item.mHeight - item.mLines.length * font.getHeight()) >> 1);
		drawLines(g, item.mLines, font, x, mX + mTextWidth - MARGIN, textTop, mAlignment);
	}

	/** A container draws its selected page, with the horizontal arrows when it has more. */
	private void drawSubMenu(Graphics g)
	{
		MenuObject subMenu = getSubMenu();
		// The page is drawn at the container's position, which also moves it there for its own
		// pointer handling.
		if (subMenu != null)
			subMenu.doDraw(g, mX, mY);
		if (mItems.length > 1 && smScrollLeft != null && smScrollRight != null)
		{
			// The arrows are centred on the container's half height, half a margin in from each
			// side.
			int y = mY + (mHeight >> 1);
			drawSprite(g, smScrollLeft, mX + (MARGIN >> 1), y - (smScrollLeft.getHeight() >> 1));
			drawSprite(g, smScrollRight, mX + mWidth - (MARGIN >> 1) - smScrollRight.getWidth(),
					y - (smScrollRight.getHeight() >> 1));
		}
	}
}

/*
 * initMainMenus and initPauseMenus take the art ids, button animations, fonts and instruction
 * texts the menus are built from, and setMenuItem and setIRegItem add entries. An item carries an
 * id and a type. An item with values also carries their texts and the index of the selected one,
 * plus optional confirmation texts and buttons.
 */
package com.talriro.androiddistrict;

/**
 * Touch-screen main and pause menus, built from resource ids, fonts and menu items. Game passes
 * -1 for the ids it does not use; their meaning is not known here.
 */
public interface IPhoneMainMenus
{
	public void initMainMenus( int a_id1, int a_id2, int a_id3, int a_id4, int a_id5, int a_logoRid,
	        int a_id7, int[] a_buttonAnims, int a_id9, ImageFont[] a_textFonts, ImageFont[] a_fonts,
	        int[] a_instructionTexts, int a_id13, int a_id14 );

	public void initPauseMenus( int a_id1, int[] a_buttonAnims, int a_id3, ImageFont[] a_textFonts,
	        ImageFont[] a_fonts, int a_id6, int a_id7, int[] a_instructionTexts );

	public void setIRegItem( String a_text, int a_id, int a_type );

	/**
	 * Adds an item to menu a_menu (2 main, 3 options, 5 pause): text, id, type, value texts, an
	 * unused -1, the selected value, and confirmation texts and buttons (null when none).
	 */
	public void setMenuItem( int a_menu, String a_text, int a_id, int a_type, String[] a_values,
	        int a_unused, int a_selected, String[] a_confirmTexts, int[] a_confirmButtons );
}

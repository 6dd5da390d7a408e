/*
 * Holds attribute id tables for five named groups. Each int array lists attribute resource ids,
 * and every constant named group_attribute gives that attribute's index in its group's array.
 */
package com.ixtavik.android.gxsuite.switches;

public final class StyleableIds {

/* IDS FOR ATTR VALUES */


	public static final int BezelImageView_borderDrawable = 1;
	/**
	 * Indices follow array order, not declaration order: maskDrawable 0 picks the first id,
	 * borderDrawable 1 the second.
	 */
	public static final int BezelImageView_maskDrawable = 0;
	public static final int[] BezelImageView = {
			0x7f010004, 0x7f010005
		};
	public static final int TitlePageIndicator_clipPadding = 0;
	public static final int TitlePageIndicator_footerColor = 1;
	public static final int TitlePageIndicator_footerIndicatorHeight = 4;
	public static final int TitlePageIndicator_footerIndicatorStyle = 3;
	public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
	public static final int TitlePageIndicator_footerLineHeight = 2;
	public static final int TitlePageIndicator_footerPadding = 6;
	public static final int TitlePageIndicator_selectedBold = 8;
	public static final int TitlePageIndicator_selectedColor = 7;
	public static final int TitlePageIndicator_textColor = 9;
	public static final int TitlePageIndicator_textSize = 10;
	public static final int TitlePageIndicator_titlePadding = 11;
	public static final int TitlePageIndicator_topPadding = 12;
	/**
	 * Thirteen entries, so TitlePageIndicator indices run 0 to 12 and textSize 10 reads the
	 * eleventh; reordering the array requires renumbering every matching index.
	 */
	public static final int[] TitlePageIndicator = {
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019
		};
	public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0;
	public static final int[] ViewPagerIndicator = {
			0x7f01000c
		};
	public static final int AppTheme_actionbarCompatItemHomeStyle = 2;
	public static final int AppTheme_actionbarCompatItemStyle = 1;
	public static final int AppTheme_actionbarCompatProgressIndicatorStyle = 3;
	public static final int AppTheme_actionbarCompatTitleStyle = 0;
	public static final int[] AppTheme = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
		};
	public static final int PreferenceCheckboxLayout_preference_cb_comment_off = 4;
	public static final int PreferenceCheckboxLayout_preference_cb_comment_on = 3;
	public static final int PreferenceCheckboxLayout_preference_cb_default = 1;
	public static final int PreferenceCheckboxLayout_preference_cb_label = 0;
	public static final int PreferenceCheckboxLayout_preference_cb_textColor = 5;
	public static final int PreferenceCheckboxLayout_preference_cb_title = 2;
	/**
	 * Six entries matched by indices 0 to 5; label is 0 and comment_off is 4.
	 */
	public static final int[] PreferenceCheckboxLayout = {
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b
		};
}

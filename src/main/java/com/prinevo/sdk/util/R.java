package com.prinevo.sdk.util;

public final class R
{
	public static final class attr
	{
		public static final int ptrMode = 0x7f010004;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;

		/* 配置圆环自定义属性 */
		public static final int roundColor = 0x7f010013;
		public static final int roundProgressColor = 0x7f010014;
		public static final int roundWidth = 0x7f010015;
		public static final int textColor = 0x7f010016;
		public static final int textSize = 0x7f010017;
		public static final int max = 0x7f010018;
		public static final int style = 0x7f01001a;
		public static final int textIsDisplayable = 0x7f010019;
	}

	public static final class drawable
	{
		public static final int default_ptr_rotate = 0x7f0200c0;
		public static final int indicator_arrow = 0x7f02034f;
		public static final int indicator_bg_bottom = 0x7f020350;
		public static final int indicator_bg_top = 0x7f020351;
		public static final int ic_launcher = 0x7f020323;
		public static final int pull_footer_01 = 0x7f02044e;
		public static final int pull_footer_02 = 0x7f02044f;
		public static final int pull_footer_03 = 0x7f020450;
		public static final int pull_footer_04 = 0x7f020451;
		public static final int pull_header_01 = 0x7f020452;
		public static final int pull_header_02 = 0x7f020453;
		public static final int pull_header_03 = 0x7f020454;
		public static final int pull_header_04 = 0x7f020455;
	}

	public static final class dimen
	{
		public static final int indicator_corner_radius = 0x7f090002;
		public static final int indicator_internal_padding = 0x7f090003;
		public static final int indicator_right_padding = 0x7f090001;
		public static final int activity_horizontal_margin = 0x7f090007;
		public static final int header_footer_left_right_padding = 0x7f090004;
		public static final int header_footer_top_bottom_padding = 0x7f090005;
		public static final int s4 = 0x7f090006;
	}

	public static final class color
	{
		public static final int all_common_img_sel = 0x7f06002f;
		public static final int all_common_sel = 0x7f06002e;
		public static final int award_color = 0x7f060010;
		public static final int black = 0x7f06000e;
		public static final int blue = 0x7f060035;
		public static final int c1 = 0x7f060088;
		public static final int c10 = 0x7f060091;
		public static final int c11 = 0x7f060092;
		public static final int c12 = 0x7f060093;
		public static final int c13 = 0x7f060095;
		public static final int c14 = 0x7f060096;
		public static final int c15 = 0x7f060098;
		public static final int c16 = 0x7f060099;
		public static final int c17 = 0x7f06009a;
		public static final int c18 = 0x7f06009b;
		public static final int c19 = 0x7f06009c;
		public static final int c1_press = 0x7f060094;
		public static final int c1_seduce = 0x7f060097;
		public static final int c2 = 0x7f060089;
		public static final int c3 = 0x7f06008a;
		public static final int c4 = 0x7f06008b;
		public static final int c5 = 0x7f06008c;
		public static final int c6 = 0x7f06008d;
		public static final int c7 = 0x7f06008e;
		public static final int c8 = 0x7f06008f;
		public static final int c9 = 0x7f060090;
		public static final int cancel_search_normal_color = 0x7f06004a;
		public static final int cancel_search_press_color = 0x7f06004b;
		public static final int commend_color = 0x7f060017;
		public static final int commend_color_sel = 0x7f060018;
		public static final int common_bg_color = 0x7f060001;
		public static final int common_black_text_color = 0x7f060043;
		public static final int common_blue_text_color = 0x7f060045;
		public static final int common_color1 = 0x7f06000b;
		public static final int common_color2 = 0x7f06000c;
		public static final int common_dialog_line_color = 0x7f060053;
		public static final int common_dialog_press_color = 0x7f060055;
		public static final int common_dialog_text_color = 0x7f060054;
		public static final int common_empty_tip_text_color = 0x7f060040;
		public static final int common_gray_title_bg_color = 0x7f060041;
		public static final int common_gree_text_color = 0x7f060046;
		public static final int common_menu_normal_color = 0x7f060057;
		public static final int common_menu_sel_color = 0x7f060056;
		public static final int common_orange_text_color = 0x7f060044;
		public static final int common_red_text_color = 0x7f060042;
		public static final int common_search_title_bg_color = 0x7f060047;
		public static final int common_sprit_color = 0x7f060031;
		public static final int common_title_color = 0x7f060009;
		public static final int default_tip_color = 0x7f06002a;
		public static final int dyn_title_color = 0x7f06002d;
		public static final int findsel = 0x7f06009d;
		public static final int game_bottom_color = 0x7f06001b;
		public static final int game_bottom_color_press = 0x7f06001c;
		public static final int game_start_color_press = 0x7f06001d;
		public static final int game_start_color_unpress = 0x7f06001e;
		public static final int gb_personal_basic_background_color = 0x7f060036;
		public static final int gb_personal_basic_border_color = 0x7f060037;
		public static final int gb_personal_basic_press_color = 0x7f060038;
		public static final int gb_viewfilipper_color = 0x7f060087;
		public static final int gf_tab_text_sel = 0x7f06003c;
		public static final int gf_tab_text_unsel = 0x7f06003b;
		public static final int gift_flip_text_color = 0x7f060085;
		public static final int gift_flip_text_orange_color = 0x7f060086;
		public static final int gift_header_color = 0x7f060084;
		public static final int gift_line_color = 0x7f060082;
		public static final int gift_line_white_color = 0x7f060083;
		public static final int gift_start_color_press = 0x7f06001f;
		public static final int gift_start_color_unpress = 0x7f060020;
		public static final int gift_start_text_color_press = 0x7f060021;
		public static final int gift_start_text_color_unpress = 0x7f060022;
		public static final int grade_text = 0x7f06009e;
		public static final int gray = 0x7f060030;
		public static final int gray64 = 0x7f060029;
		public static final int gray_7d = 0x7f060048;
		public static final int gray_d7 = 0x7f060049;
		public static final int gray_n1 = 0x7f060016;
		public static final int group_invite_agree_color = 0x7f06004d;
		public static final int group_invite_refuse_color = 0x7f06004c;
		public static final int half_transparent = 0x7f06000f;
		public static final int header_one = 0x7f06007e;
		public static final int header_three = 0x7f060080;
		public static final int header_two = 0x7f06007f;
		public static final int home_allrank_color = 0x7f06006c;
		public static final int home_bottom_bg = 0x7f06006f;
		public static final int home_bottom_bg_color = 0x7f060075;
		public static final int home_bottom_btn_color = 0x7f060076;
		public static final int home_bottom_color = 0x7f060063;
		public static final int home_bottom_tv_color = 0x7f060070;
		public static final int home_common_seleter_color = 0x7f060077;
		public static final int home_common_seleter_color2 = 0x7f060078;
		public static final int home_content = 0x7f060014;
		public static final int home_content_color = 0x7f060067;
		public static final int home_gift_date_color = 0x7f06006e;
		public static final int home_more_game_color = 0x7f060069;
		public static final int home_name = 0x7f060012;
		public static final int home_near_player_color = 0x7f06006d;
		public static final int home_news_count = 0x7f060068;
		public static final int home_news_label_bg1 = 0x7f060071;
		public static final int home_news_label_bg2 = 0x7f060072;
		public static final int home_news_label_bg3 = 0x7f060073;
		public static final int home_news_label_bg4 = 0x7f060074;
		public static final int home_news_label_color = 0x7f060064;
		public static final int home_sel_left = 0x7f060051;
		public static final int home_sel_tv_color = 0x7f060052;
		public static final int home_sprite_color = 0x7f060065;
		public static final int home_subtitle_color = 0x7f060066;
		public static final int home_time = 0x7f060011;
		public static final int home_title = 0x7f060013;
		public static final int home_title_bg1 = 0x7f060058;
		public static final int home_title_bg10 = 0x7f060061;
		public static final int home_title_bg11 = 0x7f060062;
		public static final int home_title_bg2 = 0x7f060059;
		public static final int home_title_bg3 = 0x7f06005a;
		public static final int home_title_bg4 = 0x7f06005b;
		public static final int home_title_bg5 = 0x7f06005c;
		public static final int home_title_bg6 = 0x7f06005d;
		public static final int home_title_bg7 = 0x7f06005e;
		public static final int home_title_bg8 = 0x7f06005f;
		public static final int home_title_bg9 = 0x7f060060;
		public static final int home_top_subtitle_extra_color = 0x7f06006b;
		public static final int home_top_title_extra_color = 0x7f06006a;
		public static final int left_menu_text_normal = 0x7f060004;
		public static final int left_menu_text_press = 0x7f060005;
		public static final int left_menu_text_select = 0x7f060006;
		public static final int lv_line_color = 0x7f06002c;
		public static final int match_game_name = 0x7f06007c;
		public static final int menu_bg_color = 0x7f06007d;
		public static final int orange_light = 0x7f060039;
		public static final int orange_light_sel = 0x7f06003a;
		public static final int personal_basic_background_color = 0x7f060032;
		public static final int personal_basic_border_color = 0x7f060033;
		public static final int personal_basic_left_text_color = 0x7f06001a;
		public static final int personal_basic_press_color = 0x7f060034;
		public static final int personal_basic_progress_color = 0x7f060028;
		public static final int pop_half_bg_color = 0x7f06000a;
		public static final int press_sel_color = 0x7f060050;
		public static final int pull_down_color = 0x7f060015;
		public static final int rader_enter_text_color_press = 0x7f060023;
		public static final int rader_enter_text_color_unpress = 0x7f060024;
		public static final int rank_color1 = 0x7f06003d;
		public static final int rank_color2 = 0x7f06003e;
		public static final int refresh_time_color = 0x7f06004f;
		public static final int refresh_tip_color = 0x7f06004e;
		public static final int right_menu_text_normal = 0x7f060007;
		public static final int right_menu_text_press = 0x7f060008;
		public static final int selecter_color = 0x7f060019;
		public static final int sysetm_set_color1 = 0x7f06003f;
		public static final int tl_replay = 0x7f06002b;
		public static final int transparent = 0x7f060000;
		public static final int user_game_layout_normal = 0x7f060025;
		public static final int user_game_layout_sel = 0x7f060026;
		public static final int viewfilipper_color = 0x7f060081;
		public static final int welcom_skip_normal = 0x7f060002;
		public static final int welcom_skip_select = 0x7f060003;
		public static final int wheel_city_bg_color = 0x7f060079;
		public static final int wheel_city_sel_color = 0x7f06007a;
		public static final int wheel_city_tv_color = 0x7f06007b;
		public static final int white = 0x7f06000d;
		public static final int yellow_line_color = 0x7f060027;
	}

	public static final class layout
	{
		public static final int main = 0x7f0300e5;
		public static final int pull_to_refresh_header_horizontal = 0x7f03011d;
		public static final int pull_to_refresh_header_vertical = 0x7f03011e;
	}

	/** 字符串资源位置 **/
	public static final class string
	{
		public static final int action_settings = 0x7f070038;
		public static final int app_name = 0x7f070036;
		public static final int hello_world = 0x7f070037;
		public static final int pull_header_up_tip = 0x7f070039;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f07003a;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f07003c;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f07003b;
		public static final int pull_to_refresh_pull_label = 0x7f07003d;
		public static final int pull_to_refresh_refreshing_label = 0x7f07003f;
		public static final int pull_to_refresh_release_label = 0x7f07003e;
	}

	public static final class styleable
	{
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012 };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] RoundProgressBar = { 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
				0x7f01001a };
		public static final int RoundProgressBar_max = 5;

		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;
	}

	public static final class anim
	{
		public static final int pull_footer_anim = 0x7f04000d;
		public static final int rocket_anim = 0x7f040013;
		public static final int slide_in_from_bottom = 0x7f040017;
		public static final int slide_in_from_top = 0x7f040018;
		public static final int slide_out_to_bottom = 0x7f040019;
		public static final int slide_out_to_top = 0x7f04001a;
	}

	public static final class id
	{
		public static final int FILL = 0x7f0a001b;
		public static final int STROKE = 0x7f0a001c;
		public static final int both = 0x7f0a0012;
		public static final int disabled = 0x7f0a0013;
		public static final int fl_inner = 0x7f0a03de;
		public static final int flip = 0x7f0a0019;
		public static final int gridview = 0x7f0a0002;
		public static final int manualOnly = 0x7f0a0014;
		public static final int pullDownFromTop = 0x7f0a0015;
		public static final int pullFromEnd = 0x7f0a0016;
		public static final int pullFromStart = 0x7f0a0017;
		public static final int pullUpFromBottom = 0x7f0a0018;
		public static final int pull_to_refresh_image = 0x7f0a03df;
		public static final int pull_to_refresh_progress = 0x7f0a03e0;
		public static final int pull_to_refresh_sub_text = 0x7f0a03e2;
		public static final int pull_to_refresh_text = 0x7f0a03e1;
		public static final int quest_listview = 0x7f0a00cc;
		public static final int rotate = 0x7f0a001a;
		public static final int scrollview = 0x7f0a0001;
		public static final int selected_view = 0x7f0a0000;
		public static final int webview = 0x7f0a0003;
	}

}

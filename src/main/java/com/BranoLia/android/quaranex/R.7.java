package com.BranoLia.android.quaranex;

public final class R {

	public static final class menu {
		public static final int download_ui_menu = 0x7f0c0000;
	}

	public static final class raw {
		public static final int beep = 0x7f050000;
	}

	public static final class string {
		public static final int action_settings = 0x7f070038;
		public static final int add_game_title = 0x7f0700d5;
		public static final int app_name = 0x7f070036;
		public static final int app_version_desc = 0x7f070040;
		public static final int back = 0x7f070055;
		public static final int button_cancel_download = 0x7f070015;
		public static final int button_queue_for_wifi = 0x7f070014;
		public static final int button_start_now = 0x7f070016;
		public static final int cancel = 0x7f070053;
		public static final int cancel_running_download = 0x7f070033;
		public static final int cidy_player = 0x7f0700ca;
		public static final int click_to_refresh = 0x7f070050;
		public static final int comment = 0x7f07005d;
		public static final int complete = 0x7f070056;
		public static final int delete = 0x7f070054;
		public static final int delete_download = 0x7f07002f;
		public static final int deselect_all = 0x7f070035;
		public static final int dialog_cannot_resume = 0x7f07002a;
		public static final int dialog_failed_body = 0x7f070022;
		public static final int dialog_file_already_exists = 0x7f07002b;
		public static final int dialog_file_missing_body = 0x7f070027;
		public static final int dialog_insufficient_space_on_cache = 0x7f070029;
		public static final int dialog_insufficient_space_on_external = 0x7f070028;
		public static final int dialog_media_not_found = 0x7f07002c;
		public static final int dialog_paused_body = 0x7f070024;
		public static final int dialog_queued_body = 0x7f070026;
		public static final int dialog_running_body = 0x7f070023;
		public static final int dialog_title_not_available = 0x7f070021;
		public static final int dialog_title_queued_body = 0x7f070025;
		public static final int discuss_atten = 0x7f070081;
		public static final int discuss_bind_phone = 0x7f07006b;
		public static final int discuss_bind_sns = 0x7f07006c;
		public static final int discuss_cancel_atten = 0x7f070080;
		public static final int discuss_cancel_atten_tips = 0x7f07009e;
		public static final int discuss_choose_game = 0x7f07007a;
		public static final int discuss_choose_icon = 0x7f070093;
		public static final int discuss_choose_label = 0x7f07007d;
		public static final int discuss_choose_type = 0x7f07006e;
		public static final int discuss_complete_create = 0x7f070070;
		public static final int discuss_create_str = 0x7f070068;
		public static final int discuss_create_tips = 0x7f070099;
		public static final int discuss_description_hint = 0x7f070075;
		public static final int discuss_enter = 0x7f07007f;
		public static final int discuss_fold = 0x7f070095;
		public static final int discuss_group_member = 0x7f07006f;
		public static final int discuss_he_atten = 0x7f070072;
		public static final int discuss_he_create = 0x7f070071;
		public static final int discuss_his_add_empty = 0x7f0700a9;
		public static final int discuss_his_atten_empty = 0x7f0700aa;
		public static final int discuss_icon_tips = 0x7f070073;
		public static final int discuss_info_name = 0x7f07006d;
		public static final int discuss_info_title = 0x7f070079;
		public static final int discuss_learder = 0x7f070094;
		public static final int discuss_like_tips = 0x7f070098;
		public static final int discuss_lv_exercise = 0x7f070092;
		public static final int discuss_lv_limit = 0x7f070078;
		public static final int discuss_lv_limit_dyn_tips = 0x7f070091;
		public static final int discuss_lv_limit_tips = 0x7f070090;
		public static final int discuss_manager = 0x7f070082;
		public static final int discuss_member = 0x7f070085;
		public static final int discuss_mine = 0x7f070089;
		public static final int discuss_mine_empty = 0x7f07009a;
		public static final int discuss_mine_empty_tips = 0x7f0700a7;
		public static final int discuss_mine_empty_tips1 = 0x7f07009b;
		public static final int discuss_my_game = 0x7f07007b;
		public static final int discuss_name_hint = 0x7f070074;
		public static final int discuss_of_mine_str = 0x7f070067;
		public static final int discuss_other = 0x7f07008a;
		public static final int discuss_other_game = 0x7f07007c;
		public static final int discuss_piazza_str = 0x7f070066;
		public static final int discuss_pub_content_tips = 0x7f0700a0;
		public static final int discuss_pub_fail = 0x7f0700a3;
		public static final int discuss_pub_fail_img = 0x7f0700a4;
		public static final int discuss_pub_fail_sound = 0x7f0700a5;
		public static final int discuss_pub_ing = 0x7f0700a1;
		public static final int discuss_pub_not_found = 0x7f0700a6;
		public static final int discuss_pub_success = 0x7f0700a2;
		public static final int discuss_qrcode = 0x7f070083;
		public static final int discuss_rank = 0x7f070084;
		public static final int discuss_rank_lost = 0x7f070086;
		public static final int discuss_rank_top_100 = 0x7f070087;
		public static final int discuss_rank_weekday = 0x7f070088;
		public static final int discuss_relative_game = 0x7f070077;
		public static final int discuss_relative_mark = 0x7f070076;
		public static final int discuss_relative_tips = 0x7f070097;
		public static final int discuss_report_success = 0x7f07009d;
		public static final int discuss_save_draft = 0x7f0700a8;
		public static final int discuss_search_empty_tips = 0x7f0700ab;
		public static final int discuss_success = 0x7f07007e;
		public static final int discuss_tag_empty = 0x7f07009c;
		public static final int discuss_type_game = 0x7f07006a;
		public static final int discuss_type_public = 0x7f070069;
		public static final int discuss_unfold = 0x7f070096;
		public static final int discussion_shield = 0x7f0700cf;
		public static final int download_error = 0x7f070020;
		public static final int download_menu_sort_by_date = 0x7f07001b;
		public static final int download_menu_sort_by_size = 0x7f07001a;
		public static final int download_no_application_title = 0x7f07002d;
		public static final int download_paused = 0x7f07001e;
		public static final int download_queued = 0x7f07001c;
		public static final int download_running = 0x7f07001d;
		public static final int download_success = 0x7f07001f;
		public static final int download_title = 0x7f070017;
		public static final int download_unknown_title = 0x7f07000a;
		public static final int empty_album = 0x7f0700fb;
		public static final int empty_chat_msg = 0x7f0700fc;
		public static final int empty_discuss = 0x7f0700f9;
		public static final int empty_discuss_group = 0x7f0700f8;
		public static final int empty_down_game = 0x7f070102;
		public static final int empty_draf = 0x7f0700fa;
		public static final int empty_follow_player = 0x7f0700ff;
		public static final int empty_game_fans = 0x7f070101;
		public static final int empty_gift = 0x7f07010a;
		public static final int empty_my_fans = 0x7f070105;
		public static final int empty_my_follow = 0x7f070103;
		public static final int empty_noti_msg = 0x7f0700fd;
		public static final int empty_recommend_player = 0x7f0700fe;
		public static final int empty_sina_frinds = 0x7f070109;
		public static final int empty_tel_friends = 0x7f070107;
		public static final int empty_u_fans = 0x7f070106;
		public static final int empty_u_follow = 0x7f070104;
		public static final int empty_user_game = 0x7f070108;
		public static final int empty_visitor = 0x7f070100;
		public static final int error_account = 0x7f070049;
		public static final int error_passwd = 0x7f07004a;
		public static final int fake_edit_tips = 0x7f0700d0;
		public static final int filter = 0x7f070065;
		public static final int filter_condition = 0x7f0700cc;
		public static final int fp_commend_empty_tip = 0x7f0700ce;
		public static final int fp_network_error = 0x7f07004f;
		public static final int fp_reply_empty = 0x7f0700cd;
		public static final int game_download_empty_tips = 0x7f0700d3;
		public static final int game_gift_title = 0x7f0700ea;
		public static final int gb_empty_gift = 0x7f0700da;
		public static final int gb_my_gift_item_stoptime = 0x7f0700e6;
		public static final int get_gift_normal = 0x7f0700de;
		public static final int gift_detail = 0x7f0700dc;
		public static final int grab_no = 0x7f0700dd;
		public static final int hello_world = 0x7f070037;
		public static final int hide = 0x7f070064;
		public static final int hint_comment = 0x7f0700d1;
		public static final int hint_reply = 0x7f0700d2;
		public static final int hint_speak = 0x7f070045;
		public static final int hold_on = 0x7f070057;
		public static final int inform_tips = 0x7f070048;
		public static final int input_restrict = 0x7f070041;
		public static final int input_send = 0x7f070047;
		public static final int install_game_detail = 0x7f0700e9;
		public static final int is_download = 0x7f070059;
		public static final int italy_empty_go = 0x7f0700c7;
		public static final int italy_empty_tips = 0x7f0700c6;
		public static final int keep_queued_download = 0x7f070032;
		public static final int learn_activities = 0x7f0700e4;
		public static final int login_qq_tip = 0x7f07010b;
		public static final int login_sina_tip = 0x7f07010c;
		public static final int login_wx_tip = 0x7f07010d;
		public static final int matched_btn_no = 0x7f0700bf;
		public static final int matched_btn_yes = 0x7f0700c0;
		public static final int missing_title = 0x7f070019;
		public static final int mygame_add_filter_headtxt = 0x7f0700d9;
		public static final int mygame_addfav_find_hint = 0x7f0700d4;
		public static final int mygame_search_null_tip01 = 0x7f0700d6;
		public static final int mygame_search_null_tip02 = 0x7f0700d7;
		public static final int mygame_search_null_tip03 = 0x7f0700d8;
		public static final int near_player = 0x7f0700cb;
		public static final int near_player_location = 0x7f0700c8;
		public static final int nearby_activity_title = 0x7f0700c9;
		public static final int network_exception_tip = 0x7f07004d;
		public static final int network_timeout_tip = 0x7f07004c;
		public static final int network_tip_msg = 0x7f07004e;
		public static final int network_to_refresh = 0x7f070051;
		public static final int no = 0x7f07005b;
		public static final int no_downloads = 0x7f070018;
		public static final int no_gift_to_get = 0x7f0700e3;
		public static final int no_network_tip = 0x7f07004b;
		public static final int notification_download_complete = 0x7f07000d;
		public static final int notification_download_failed = 0x7f07000e;
		public static final int notification_filename_extras = 0x7f07000c;
		public static final int notification_filename_separator = 0x7f07000b;
		public static final int notification_need_wifi_for_size = 0x7f07000f;
		public static final int out_of_get_time = 0x7f0700e2;
		public static final int out_of_use_time = 0x7f0700e1;
		public static final int over_gift_title = 0x7f0700db;
		public static final int participate_activities = 0x7f0700e5;
		public static final int pause_download = 0x7f070030;
		public static final int permdesc_accessAllDownloads = 0x7f070009;
		public static final int permdesc_downloadCacheNonPurgeable = 0x7f070007;
		public static final int permdesc_downloadCompletedIntent = 0x7f070005;
		public static final int permdesc_downloadManager = 0x7f070001;
		public static final int permdesc_downloadManagerAdvanced = 0x7f070003;
		public static final int permlab_accessAllDownloads = 0x7f070008;
		public static final int permlab_downloadCacheNonPurgeable = 0x7f070006;
		public static final int permlab_downloadCompletedIntent = 0x7f070004;
		public static final int permlab_downloadManager = 0x7f070000;
		public static final int permlab_downloadManagerAdvanced = 0x7f070002;
		public static final int praise = 0x7f07005e;
		public static final int pub_discuss_publish = 0x7f07008d;
		public static final int pub_discuss_title = 0x7f07008c;
		public static final int pub_discuss_update_photo_tips = 0x7f07009f;
		public static final int pubdyn_edit_tips = 0x7f07008b;
		public static final int pubdyn_pic_photo = 0x7f07008f;
		public static final int pubdyn_pic_takephoto = 0x7f07008e;
		public static final int publish = 0x7f070062;
		public static final int pull_header_up_tip = 0x7f070039;
		public static final int pull_net_tip = 0x7f070046;
		public static final int pull_not_net_tip = 0x7f070043;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f07003a;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f07003c;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f07003b;
		public static final int pull_to_refresh_pull_label = 0x7f07003d;
		public static final int pull_to_refresh_refreshing_label = 0x7f07003f;
		public static final int pull_to_refresh_release_label = 0x7f07003e;
		public static final int remove_download = 0x7f07002e;
		public static final int reply = 0x7f070060;
		public static final int report = 0x7f07005f;
		public static final int resume_download = 0x7f070031;
		public static final int retry_download = 0x7f070034;
		public static final int scan_text = 0x7f070042;
		public static final int search = 0x7f07005c;
		public static final int search_empty = 0x7f0700ec;
		public static final int search_empty_discuss = 0x7f0700ef;
		public static final int search_empty_dyn = 0x7f0700ed;
		public static final int search_empty_game = 0x7f0700f0;
		public static final int search_empty_gift = 0x7f0700ee;
		public static final int search_empty_play = 0x7f0700f1;
		public static final int search_hint_discuss = 0x7f0700f6;
		public static final int search_hint_discuss_group = 0x7f0700f4;
		public static final int search_hint_game = 0x7f0700f2;
		public static final int search_hint_gift = 0x7f0700f3;
		public static final int search_hint_play = 0x7f0700f5;
		public static final int search_hint_raiders = 0x7f0700f7;
		public static final int seduce_activity_title = 0x7f0700ac;
		public static final int seduce_activity_title_like = 0x7f0700ad;
		public static final int seduce_empty_go = 0x7f0700c1;
		public static final int seduce_empty_tips = 0x7f0700bd;
		public static final int seduce_empty_txt = 0x7f0700c2;
		public static final int seduce_expect_tips = 0x7f0700b2;
		public static final int seduce_filter_prompt = 0x7f0700bb;
		public static final int seduce_limit_tipst = 0x7f0700bc;
		public static final int seduce_matched_user_gv_tips = 0x7f0700be;
		public static final int seduce_matching_now = 0x7f0700ba;
		public static final int seduce_prompt = 0x7f0700b3;
		public static final int seduce_prompt1 = 0x7f0700b6;
		public static final int seduce_prompt_cancel = 0x7f0700b4;
		public static final int seduce_prompt_sure = 0x7f0700b5;
		public static final int seduce_prompt_tips2 = 0x7f0700b7;
		public static final int seduce_prompt_tips3 = 0x7f0700b8;
		public static final int seduce_prompt_tips4 = 0x7f0700b9;
		public static final int seduce_see_italy = 0x7f0700c3;
		public static final int seduce_see_no = 0x7f0700c4;
		public static final int seduce_see_yes = 0x7f0700c5;
		public static final int seduce_title = 0x7f0700ae;
		public static final int seduce_token_huifu = 0x7f0700b0;
		public static final int seduce_token_name = 0x7f0700af;
		public static final int seduce_vitality_not_enough = 0x7f0700b1;
		public static final int send_on = 0x7f070058;
		public static final int settop = 0x7f070063;
		public static final int sh_gift_detail = 0x7f0700e7;
		public static final int sh_gift_detail_two = 0x7f0700e8;
		public static final int share = 0x7f070061;
		public static final int signature_hint = 0x7f0700eb;
		public static final int sure = 0x7f070052;
		public static final int sure_btn_text = 0x7f070044;
		public static final int use_right_now = 0x7f0700e0;
		public static final int wait_for_get = 0x7f0700df;
		public static final int wifi_recommended_body = 0x7f070013;
		public static final int wifi_recommended_title = 0x7f070012;
		public static final int wifi_required_body = 0x7f070011;
		public static final int wifi_required_title = 0x7f070010;
		public static final int yes = 0x7f07005a;
	}

	public static final class style {
		public static final int AppTheme = 0x7f080017;
		public static final int CyDialog = 0x7f080007;
		public static final int IWTipsStyle = 0x7f080001;
		public static final int PauseDialogAnimation = 0x7f08000f;
		public static final int PopupWindowAnimation = 0x7f080010;
		public static final int PublicDialogStyle = 0x7f080016;
		public static final int Theme_Translucent = 0x7f080000;
		public static final int activity_translucent = 0x7f08000d;
		public static final int b_t_dialog = 0x7f080019;
		public static final int dialog = 0x7f08000b;
		public static final int full_line_style = 0x7f080009;
		public static final int full_line_style2 = 0x7f080015;
		public static final int guider_dialog = 0x7f08001b;
		public static final int horizontal_progress_bar = 0x7f080002;
		public static final int iwu_dialog = 0x7f08000c;
		public static final int iwy_theme = 0x7f08000e;
		public static final int lable_del_dialog = 0x7f080004;
		public static final int menu_line_style = 0x7f08000a;
		public static final int mydialog = 0x7f080013;
		public static final int mydialog1 = 0x7f080014;
		public static final int nofull_line_style = 0x7f080008;
		public static final int personal_dialog = 0x7f080011;
		public static final int photo_dialog = 0x7f080006;
		public static final int popup_window_animation = 0x7f080018;
		public static final int selector_dialog = 0x7f080012;
		public static final int share_style = 0x7f080005;
		public static final int task_finish_dialog = 0x7f08001a;
		public static final int user_info_horizontal_progress_bar = 0x7f080003;
	}

	public static final class styleable {
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012 };

		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

		public static final int PullToRefresh_ptrHeaderBackground = 1;

		public static final int PullToRefresh_ptrHeaderTextColor = 2;

		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

		public static final int PullToRefresh_ptrMode = 4;

		public static final int PullToRefresh_ptrShowIndicator = 5;

		public static final int PullToRefresh_ptrDrawable = 6;

		public static final int PullToRefresh_ptrDrawableStart = 7;

		public static final int PullToRefresh_ptrDrawableEnd = 8;

		public static final int PullToRefresh_ptrOverScroll = 9;

		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int PullToRefresh_ptrAnimationStyle = 12;

		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;

		public static final int PullToRefresh_ptrDrawableTop = 17;

		public static final int PullToRefresh_ptrDrawableBottom = 18;

		public static final int[] RoundProgressBar = { 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
				0x7f01001a };

		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textSize = 4;
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_style = 7;

		/**
		 * <p>
		 * Attributes that can be used with a SlidingMenu
		 *
		 */
		public static final int[] SlidingMenu = { 0x7f01001b, 0x7f01001c,
				0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
				0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
				0x7f010027, 0x7f010028 };

		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_selectorDrawable = 13;

		/**
		 * <p>
		 * Attributes that can be used with a ViewPagerIndicator
		 *
		 */
		public static final int[] ViewPagerIndicator = { 0x7f010029,
				0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e };
		public static final int[] gifView = { 0x7f010033, 0x7f010034,
				0x7f010035 };

		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		public static final int gifView_src = 0;
		public static final int gifView_delay = 1;
		public static final int gifView_stop = 2;
	}
}

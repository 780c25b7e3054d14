package com.BranoLia.android.quaranex;

/**
 * This file is an excerpt of the R class: it holds the nested resource-id
 * holders for the view ids and the layout resource ids used by the app.
 */
public final class R {

	public static final class id {

		public static final int username_layout = 2131361832;

		public static final int user_name_textview = 2131361833;

		public static final int user_select_btn = 2131362077;

		public static final int vp_contains = 2131362089;

		public static final int without_layer = 2131362027;

		public static final int viewfinder_view = 2131362796;

		public static final int user_name2 = 2131363005;

		public static final int user_rank_listView = 2131363007;

		public static final int wheel_city_sprit_img = 2131363052;

		public static final int wheel_city_sprit_img2 = 2131363056;

		public static final int year_wheelview = 2131363059;

		public static final int view_content = 2131362639;

		public static final int video_surface = 2131363010;

		public static final int video_player_imagview = 2131363021;

		public static final int v_title_textview = 2131363023;

		public static final int vv_progressbar = 2131363030;

		public static final int vitality_view_txt = 2131363031;

		public static final int vitality_view_ellipsis = 2131363032;

		public static final int vitality_view_current_count = 2131363033;

		public static final int vitality_view_total_count = 2131363034;

		public static final int wait_listview = 2131363043;

		public static final int web_view = 2131363045;

		public static final int webview = 2131361795;

		public static final int view_flipper = 2131362459;

		public static final int webchat_textview = 2131362305;

		public static final int vv_layer = 2131362857;

		public static final int v_line_textview = 2131361828;

		public static final int user_protocol_textview = 2131361941;

		public static final int view_filler = 2131362770;

		public static final int voice_text = 2131361979;

		public static final int verify_code_edittext = 2131361986;

		public static final int viberate_btn = 2131362903;

		public static final int visitor_imageview = 2131362905;

		public static final int vip_textview = 2131362519;

		public static final int vip_imageview = 2131362825;

		public static final int version_textview = 2131362495;

		public static final int version_layout = 2131362928;

		public static final int voice_record_textview = 2131362732;

		public static final int view_pager_adver = 2131362192;

		public static final int username_edittext = 2131362078;

		public static final int username_check_status_imageview = 2131362079;

		public static final int username_clear_imageview = 2131362393;

		public static final int yfen_find_layout = 2131361863;

		public static final int wx_friends_btn = 2131362658;

		public static final int whole_layout = 2131362968;

		public static final int wallet_layout = 2131362981;

		public static final int wallet_textview = 2131362982;

	}

	public static final class layout {

		public static final int accept_dialog_view = 2130903040;

		public static final int account_appeal_activity_view = 2130903041;

		public static final int account_mgr_activity_view = 2130903042;

		public static final int account_set_activity_view = 2130903043;

		public static final int add_description_activity_view = 2130903044;

		public static final int add_discuss_choose_type_layout = 2130903045;

		public static final int add_discuss_game_item = 2130903046;

		public static final int add_discuss_game_item_sticky_head = 2130903047;

		public static final int add_discuss_game_layout = 2130903048;

		public static final int add_discuss_label_layout = 2130903049;

		public static final int add_discuss_main = 2130903050;

		public static final int add_discuss_tips_item = 2130903051;

		public static final int add_friend_activity_view = 2130903052;

		public static final int add_game_filter_layout = 2130903053;

		public static final int add_game_filter_stickygrid_item = 2130903054;

		public static final int add_game_filter_stickyhead_item = 2130903055;

		public static final int add_game_layout = 2130903056;

		public static final int add_label_stickygrid_item = 2130903057;

		public static final int add_phone_player_activity_view = 2130903058;

		public static final int add_reward_point_dialog_view = 2130903059;

		public static final int add_sina_player_activity_view = 2130903060;

		public static final int add_user_info_add_score_view = 2130903061;

		public static final int announcement_activity_view = 2130903062;

		public static final int answer_detail_activity_view = 2130903063;

		public static final int answer_detail_comment_adapter_view = 2130903064;

		public static final int answered_activity_view = 2130903065;

		public static final int answered_adapter_view = 2130903066;

		public static final int app_item = 2130903067;

		public static final int app_version_activity_view = 2130903068;

		public static final int aq_answer_head_view = 2130903069;

		public static final int aq_assistant_activity_view = 2130903070;

		public static final int aq_assistant_adapter_view = 2130903071;

		public static final int aq_iwant_ask_adapter_view = 2130903072;

		public static final int aq_question_head_view = 2130903073;

		public static final int area_game_fans_adapter_view = 2130903074;

		public static final int audio_anim = 2130903075;

		public static final int auth_game_role_adapter_view = 2130903076;

		public static final int bind_email_activity_view = 2130903077;

		public static final int bind_phone_activity_view = 2130903078;

		public static final int bp_acc_list_item = 2130903079;

		public static final int camera_util_layout = 2130903080;

		public static final int center_test_view = 2130903081;

		public static final int char_btn_empty_view = 2130903082;

		public static final int chat_msg_view = 2130903083;

		public static final int choice_game_view = 2130903084;

		public static final int comfirm_info_activity_view = 2130903085;

		public static final int comment_detail_bottoms = 2130903086;

		public static final int comment_reply = 2130903087;

		public static final int comment_reply_item = 2130903088;

		public static final int commom_content_selector_dialog_view = 2130903089;

		public static final int commom_selector_dialog_view = 2130903090;

		public static final int common_dialog_view = 2130903091;

		public static final int common_dialog_with_title_view = 2130903092;

		public static final int common_download_lay = 2130903093;

		public static final int common_list_adapter = 2130903094;

		public static final int common_news_activity_view = 2130903095;

		public static final int common_search_layout_view = 2130903096;

		public static final int common_title_view = 2130903097;

		public static final int common_video_activity_view = 2130903098;

		public static final int common_video_adapter_view = 2130903099;

		public static final int common_video_item_adapter_view = 2130903100;

		public static final int complete_question_activity_view = 2130903101;

		public static final int contacts_player_adapter_view = 2130903102;

		public static final int create_account_activity_view = 2130903103;

		public static final int custom_facerelativelayout = 2130903104;

		public static final int detail_commend_adapter = 2130903105;

		public static final int detial_commend = 2130903106;

		public static final int dialog_item_adapter_view = 2130903107;

		public static final int discuss_area_adapter_header_view = 2130903108;

		public static final int discuss_area_adapter_view = 2130903109;

		public static final int discuss_area_view = 2130903110;

		public static final int discuss_choose_icon_item = 2130903111;

		public static final int discuss_choose_icon_layout = 2130903112;

		public static final int discuss_detail = 2130903113;

		public static final int discuss_detail_commet_item = 2130903114;

		public static final int discuss_detail_header = 2130903115;

		public static final int discuss_detail_tab = 2130903116;

		public static final int discuss_group_bank_layout = 2130903117;

		public static final int discuss_group_item = 2130903118;

		public static final int discuss_group_list_by_tag = 2130903119;

		public static final int discuss_group_property_layout = 2130903120;

		public static final int discuss_group_success = 2130903121;

		public static final int discuss_headview_adver = 2130903122;

		public static final int discuss_hot_rank_view_item = 2130903123;

		public static final int discuss_info_layout = 2130903124;

		public static final int discuss_item_head = 2130903125;

		public static final int discuss_main_layout = 2130903126;

		public static final int discuss_member_item = 2130903127;

		public static final int discuss_member_layout = 2130903128;

		public static final int discuss_plazza_layout = 2130903129;

		public static final int discuss_praise_activity = 2130903130;

		public static final int discuss_rank_item = 2130903131;

		public static final int discuss_rank_view_item = 2130903132;

		public static final int discuss_search_edit_layout = 2130903133;

		public static final int discuss_search_layout = 2130903134;

		public static final int discuss_share_layout = 2130903135;

		public static final int discuss_tab_layout = 2130903136;

		public static final int discuss_userinfo_layout = 2130903137;

		public static final int discussion_activity = 2130903138;

		public static final int discussion_listview_item01 = 2130903139;

		public static final int dl_pop_show = 2130903140;

		public static final int download_list = 2130903141;

		public static final int download_list_child_item = 2130903142;

		public static final int download_list_group_item = 2130903143;

		public static final int download_list_item = 2130903144;

		public static final int download_manager_view = 2130903145;

		public static final int draf_activity_view = 2130903146;

		public static final int draf_adapter_view = 2130903147;

		public static final int dyn_msg_activity_view = 2130903148;

		public static final int dyn_msg_adapter_view = 2130903149;

		public static final int dyn_record = 2130903150;

		public static final int edit_user_info_activity_view = 2130903151;

		public static final int empty_footer_view = 2130903152;

		public static final int empty_tip_view = 2130903153;

		public static final int experience_dialog_view = 2130903154;

		public static final int f_anim_pop_view = 2130903155;

		public static final int f_anim_view = 2130903156;

		public static final int f_common_dialog_pop_view = 2130903157;

		public static final int f_common_dialog_view = 2130903158;

		public static final int f_detail_raiders_view = 2130903159;

		public static final int f_dialog_pop_view = 2130903160;

		public static final int f_dialog_view = 2130903161;

		public static final int f_dyn_image_adapter_view = 2130903162;

		public static final int f_dynamic_adapter_view = 2130903163;

		public static final int f_dynamic_view = 2130903164;

		public static final int f_empty_gift_view = 2130903165;

		public static final int f_gift_adapter_view = 2130903166;

		public static final int f_gift_use_pop_view = 2130903167;

		public static final int f_gift_use_view = 2130903168;

		public static final int f_gift_view = 2130903169;

		public static final int f_image_pre_adapter_view = 2130903170;

		public static final int f_image_pre_service_view = 2130903171;

		public static final int f_image_pre_view = 2130903172;

		public static final int f_login_pop_view = 2130903173;

		public static final int f_raiders_adapter_view = 2130903174;

		public static final int f_raiders_view = 2130903175;

		public static final int f_set_view = 2130903176;

		public static final int f_share_service_view = 2130903177;

		public static final int f_share_view = 2130903178;

		public static final int f_tip_view = 2130903179;

		public static final int fans_activity_view = 2130903180;

		public static final int fans_adapter_view = 2130903181;

		public static final int fans_view = 2130903182;

		public static final int filter_dialog = 2130903183;

		public static final int filter_dialog_iten = 2130903184;

		public static final int filter_layout = 2130903185;

		public static final int find_pwd_activity_view = 2130903186;

		public static final int float_service_view = 2130903187;

		public static final int float_view = 2130903188;

		public static final int flowed_question_activity_view = 2130903189;

		public static final int follow_view = 2130903190;

		public static final int g_icon_adapter_view = 2130903191;

		public static final int gain_medal_dialog_view = 2130903192;

		public static final int game_ap_adapter_header_view = 2130903193;

		public static final int game_aq_adapter_view = 2130903194;

		public static final int game_aq_detail_activity_view = 2130903195;

		public static final int game_aq_detail_answer_adapter_view = 2130903196;

		public static final int game_aq_empy_view_a = 2130903197;

		public static final int game_aq_header_view = 2130903198;

		public static final int game_aq_main_view = 2130903199;

		public static final int game_aq_main_view_adapter_view = 2130903200;

		public static final int game_aq_view = 2130903201;

		public static final int game_aq_view_activity = 2130903202;

		public static final int game_area_activity_view = 2130903203;

		public static final int game_center_view = 2130903204;

		public static final int game_detail_promotion_lay = 2130903205;

		public static final int game_fans_activity_view = 2130903206;

		public static final int game_gift = 2130903207;

		public static final int game_gift_gridview_item = 2130903208;

		public static final int game_gift_gridview_item2 = 2130903209;

		public static final int game_gift_hear = 2130903210;

		public static final int game_icon_selector_adapter_view = 2130903211;

		public static final int game_icon_selector_dialog_view = 2130903212;

		public static final int game_intro_game_tag_adapter_view = 2130903213;

		public static final int game_introduce_activity_view = 2130903214;

		public static final int game_list_adapter_view = 2130903215;

		public static final int game_list_dialog_view = 2130903216;

		public static final int game_msg_activity_view = 2130903217;

		public static final int game_msg_adapter_view = 2130903218;

		public static final int game_n_area_activity_view = 2130903219;

		public static final int game_n_area_header_view = 2130903220;

		public static final int game_role_adapter_view = 2130903221;

		public static final int game_small_icon_adapter_view = 2130903222;

		public static final int game_view = 2130903223;

		public static final int gb_gift_record_view = 2130903224;

		public static final int gb_main_page = 2130903225;

		public static final int gb_player_share_empty = 2130903226;

		public static final int gb_recommend_gift_list_head = 2130903227;

		public static final int gb_recommend_gift_list_item = 2130903228;

		public static final int gift_assistant_activity_view = 2130903229;

		public static final int gift_detail_header = 2130903230;

		public static final int gift_detail_headimage = 2130903231;

		public static final int gift_detail_item = 2130903232;

		public static final int gift_detail_main = 2130903233;

		public static final int gift_detail_to_bottom = 2130903234;

		public static final int git_over_foot = 2130903235;

		public static final int gm_null_game_page = 2130903236;

		public static final int gm_user_games_recommend_layout = 2130903237;

		public static final int guider_user_info_dialog_view = 2130903238;

		public static final int helper_function_activity_view = 2130903239;

		public static final int home_person_adapter = 2130903240;

		public static final int i_want_ask_activity_view = 2130903241;

		public static final int identity_activity_view = 2130903242;

		public static final int image_char_and_btn_empty_view = 2130903243;

		public static final int image_char_empty_view = 2130903244;

		public static final int info_area_adapter_view = 2130903245;

		public static final int info_area_view = 2130903246;

		public static final int input_dialog_view = 2130903247;

		public static final int install_game_dialog = 2130903248;

		public static final int integral_activity_view = 2130903249;

		public static final int italy_layout = 2130903250;

		public static final int italy_list_item = 2130903251;

		public static final int italy_slide_view_merge = 2130903252;

		public static final int item_adapter_view = 2130903253;

		public static final int iw_tips_view = 2130903254;

		public static final int iwu_commom_selector_dialog_view = 2130903255;

		public static final int iwy_account_list_view = 2130903256;

		public static final int iwy_code_activity_view = 2130903257;

		public static final int keyboard_lay = 2130903258;

		public static final int latest_game_view = 2130903259;

		public static final int launch_activity_view = 2130903260;

		public static final int lean_iwy_activity_view = 2130903261;

		public static final int left_menu_item = 2130903262;

		public static final int left_menu_top_header_view = 2130903263;

		public static final int level_activity_view = 2130903264;

		public static final int list_group_header = 2130903265;

		public static final int list_group_item = 2130903266;

		public static final int location_activity_view = 2130903267;

		public static final int login_activity_view = 2130903268;

		public static final int main = 2130903269;

		public static final int main_left_layout = 2130903270;

		public static final int main_menu_lay = 2130903271;

		public static final int main_right_layout = 2130903272;

		public static final int main_right_menu_lay = 2130903273;

		public static final int me_related_activity_view = 2130903274;

		public static final int medal_activity_view = 2130903275;

		public static final int medal_adapter_view = 2130903276;

		public static final int medal_item_adapter_view = 2130903277;

		public static final int medal_preview_dialog_view = 2130903278;

		public static final int medalimage_adapter_view = 2130903279;

		public static final int menu_adapter_view = 2130903280;

		public static final int mine_discuss_of_person_layout = 2130903281;

		public static final int msg_center_activity_view = 2130903282;

		public static final int msg_center_item_adapter_view = 2130903283;

		public static final int msg_chat_adapter_view = 2130903284;

		public static final int multi_text_view_layout = 2130903285;

		public static final int my_album_activity_view = 2130903286;

		public static final int my_auth_game_role_activity_view = 2130903287;

		public static final int my_auth_game_role_adapter_view = 2130903288;

		public static final int my_game_search_adapter = 2130903289;

		public static final int my_game_view = 2130903290;

		public static final int myprogressdialog = 2130903291;

		public static final int nes_rank_item = 2130903292;

		public static final int new_nav_item = 2130903293;

		public static final int newgameview = 2130903294;

		public static final int news_view = 2130903295;

		public static final int no_height_header_view = 2130903296;

		public static final int noti_msg_adapter_view = 2130903297;

		public static final int noti_msg_view = 2130903298;

		public static final int only_char_empty_view = 2130903299;

		public static final int over_gift = 2130903300;

		public static final int p_chat_activity_view = 2130903301;

		public static final int p_chat_face_adapter_view = 2130903302;

		public static final int p_chat_function_adapter_view = 2130903303;

		public static final int p_chat_msg_adapter_left_view = 2130903304;

		public static final int p_chat_msg_adapter_right_view = 2130903305;

		public static final int pendent_detail_set_activity_view = 2130903306;

		public static final int pendent_detail_set_adapter_view = 2130903307;

		public static final int pendent_set_activity_view = 2130903308;

		public static final int person_like_me_activity_view = 2130903309;

		public static final int photo_adapter_view = 2130903310;

		public static final int photo_dialog_view = 2130903311;

		public static final int photo_folder_adapter_view = 2130903312;

		public static final int photo_folder_dialog_view = 2130903313;

		public static final int pic_preview_activity_view = 2130903314;

		public static final int pic_preview_adapter_view = 2130903315;

		public static final int plate_news_activity_view = 2130903316;

		public static final int plate_news_adapter_view = 2130903317;

		public static final int player_activity_view = 2130903318;

		public static final int player_item_adapter_view = 2130903319;

		public static final int promotion_dialog_view = 2130903320;

		public static final int pub_discuss_face_layout = 2130903321;

		public static final int pub_discuss_layout = 2130903322;

		public static final int pub_dyn_guide_layout = 2130903323;

		public static final int pubdyn_bottom_layer = 2130903324;

		public static final int pull_to_refresh_header_horizontal = 2130903325;

		public static final int pull_to_refresh_header_vertical = 2130903326;

		public static final int pwd_security_setting_activity_view = 2130903327;

		public static final int qr_capture_activity_view = 2130903328;

		public static final int raider_acitivity_view = 2130903329;

		public static final int raider_adapter_view = 2130903330;

		public static final int raider_item_adapter_view = 2130903331;

		public static final int raider_list_activity_view = 2130903332;

		public static final int raider_list_adapter_view = 2130903333;

		public static final int rank_view = 2130903334;

		public static final int receive_gift_user_activity_view = 2130903335;

		public static final int received_gift_user_adapter_view = 2130903336;

		public static final int recommend_game_adapter_view = 2130903337;

		public static final int recommend_game_view = 2130903338;

		public static final int recommend_item = 2130903339;

		public static final int recommend_player_adapter_view = 2130903340;

		public static final int recommend_view = 2130903341;

		public static final int recommendation = 2130903342;

		public static final int recommendation_gridview_item = 2130903343;

		public static final int recommendation_item = 2130903344;

		public static final int recommendationview_header = 2130903345;

		public static final int recreation = 2130903346;

		public static final int register_activity_view = 2130903347;

		public static final int relation_game_adapter_view = 2130903348;

		public static final int role_auth_activity_view = 2130903349;

		public static final int sdk_recommend_activity_view = 2130903350;

		public static final int sdk_recommend_adapter_view = 2130903351;

		public static final int seach_raider_item = 2130903352;

		public static final int seach_result = 2130903353;

		public static final int search_activity_view = 2130903354;

		public static final int search_discuss_group_item = 2130903355;

		public static final int search_item_adapter_view = 2130903356;

		public static final int search_label_dialog_layout = 2130903357;

		public static final int search_label_item = 2130903358;

		public static final int search_result_activity_view = 2130903359;

		public static final int seduce_activity = 2130903360;

		public static final int seduce_empty_tips = 2130903361;

		public static final int seduce_like_dialog = 2130903362;

		public static final int seduce_sed_view = 2130903363;

		public static final int select_game_activity_view = 2130903364;

		public static final int select_game_adapter_view = 2130903365;

		public static final int select_server_list_activity_view = 2130903366;

		public static final int select_server_list_adapter_view = 2130903367;

		public static final int server_list_activity_view = 2130903368;

		public static final int server_list_adapter_view = 2130903369;

		public static final int service_item_activity_view = 2130903370;

		public static final int share_adapter_view = 2130903371;

		public static final int share_dialog_view = 2130903372;

		public static final int share_photo_adapter = 2130903373;

		public static final int show_custom_default = 2130903374;

		public static final int show_custom_game = 2130903375;

		public static final int simple_image_adapter_view = 2130903376;

		public static final int single_btn_dialog = 2130903377;

		public static final int single_image_view = 2130903378;

		public static final int slidingmenumain = 2130903379;

		public static final int social_assistant_activity_view = 2130903380;

		public static final int social_assistant_adapter_view = 2130903381;

		public static final int softupdate_progress = 2130903382;

		public static final int sound_set_activity_view = 2130903383;

		public static final int start_activity_view = 2130903384;

		public static final int status_bar_ongoing_event_progress_bar = 2130903385;

		public static final int sysnoti_msg_adapter_view = 2130903386;

		public static final int system_noti_activity_view = 2130903387;

		public static final int system_set_activity_view = 2130903388;

		public static final int tag_game_list_activity_view = 2130903389;

		public static final int task_activity_view = 2130903390;

		public static final int task_adapter_view = 2130903391;

		public static final int task_detail_view = 2130903392;

		public static final int task_finished_dialog_view = 2130903393;

		public static final int title_type_view = 2130903394;

		public static final int update_pwd_activity_view = 2130903395;

		public static final int user_card_activity_view = 2130903396;

		public static final int user_game_adapter_view = 2130903397;

		public static final int user_game_view = 2130903398;

		public static final int user_info_activity_view = 2130903399;

		public static final int user_protocol_activity_view = 2130903400;

		public static final int user_rank__item = 2130903401;

		public static final int user_rank_view = 2130903402;

		public static final int user_search_result_activity_view = 2130903403;

		public static final int video = 2130903404;

		public static final int video_activity = 2130903405;

		public static final int video_gridview = 2130903406;

		public static final int video_player_activity = 2130903407;

		public static final int video_player_n_activity_view = 2130903408;

		public static final int view_item = 2130903409;

		public static final int visitor_adapter_view = 2130903410;

		public static final int visitor_view = 2130903411;

		public static final int vitality_view = 2130903412;

		public static final int wait_for_answer_acivity_view = 2130903413;

		public static final int wait_for_answer_adapter_view = 2130903414;

		public static final int web_comment_lay = 2130903415;

		public static final int web_detail = 2130903416;

		public static final int web_detail_bottoms = 2130903417;

		public static final int wheel_city_layout = 2130903418;

		public static final int wheel_time_layout = 2130903419;

	}
}

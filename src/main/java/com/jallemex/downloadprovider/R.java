package com.jallemex.downloadprovider;

public final class R {

    public static final class anim {
        public static final int footer_appear = 2130968580;
        public static final int footer_disappear = 2130968581;
    }

    public static final class color {
        public static final int common_bg_color = 2131099649;
        public static final int transparent = 2131099648;
    }

    public static final class dimen {
        public static final int checkmark_area = 2131296256;
    }

    public static final class drawable {
        public static final int default_icon_72x72 = 2130837689;
        public static final int dl_loading_sel = 2130837790;
        public static final int dl_loading_unsel = 2130837791;
        public static final int dl_pop_back = 2130837792;
        public static final int dl_pop_item_sel = 2130837793;
        public static final int dl_pop_item_selector = 2130837794;
        public static final int dl_pop_item_unsel = 2130837795;
        public static final int dl_pop_line = 2130837796;
        public static final int dl_status_instal = 2130837798;
        public static final int dl_status_waiting = 2130837800;
        public static final int dl_waiting_sel = 2130837804;
        public static final int dl_waiting_unsel = 2130837805;
        public static final int group_item_sel = 2130838297;
        public static final int group_item_selector = 2130838298;
        public static final int group_item_unsel = 2130838299;
        public static final int ic_download_misc_file_type = 2130838306;
        public static final int ic_launcher = 2130838307;
        public static final int ic_menu_desk_clock = 2130838308;
        public static final int iwt_background = 2130838387;
        public static final int iwt_cancle_sel = 2130838388;
        public static final int iwt_cancle_selector = 2130838389;
        public static final int iwt_cancle_unsel = 2130838390;
        public static final int iwt_ensure_sel = 2130838391;
        public static final int iwt_ensure_selector = 2130838392;
        public static final int iwt_ensure_unsel = 2130838393;
    }

    public static final class id {
        public static final int appIcon = 2131362918;
        public static final int date_ordered_list = 2131362272;
        public static final int delete = 2131362641;
        public static final int description = 2131362920;
        public static final int dl_item_image = 2131362273;
        public static final int dl_item_info = 2131362275;
        public static final int dl_item_load_progress = 2131362277;
        public static final int dl_item_load_size = 2131362286;
        public static final int dl_item_name = 2131362276;
        public static final int dl_item_percent = 2131362285;
        public static final int dl_item_status = 2131362281;
        public static final int dl_item_total_size = 2131362287;
        public static final int dl_item_version = 2131362278;
        public static final int dl_item_version_lay = 2131362288;
        public static final int dl_pop_delete = 2131362267;
        public static final int dl_pop_delete_2 = 2131362269;
        public static final int dl_pop_delete_3 = 2131362271;
        public static final int dl_pop_line_one = 2131362268;
        public static final int dl_pop_line_two = 2131362270;
        public static final int download_list = 2131362289;
        public static final int download_menu_sort_by_date = 2131363063;
        public static final int download_menu_sort_by_size = 2131363062;
        public static final int group_item_count = 2131362284;
        public static final int group_item_table = 2131362283;
        public static final int iwt_cancle = 2131362649;
        public static final int iwt_content = 2131362647;
        public static final int iwt_ensure = 2131362648;
        public static final int iwt_title = 2131362646;
        public static final int paused_text = 2131362922;
        public static final int progress_bar = 2131362921;
        public static final int progress_text = 2131362919;
        public static final int title = 2131361842;
    }

    public static final class layout {
        public static final int dl_pop_show = 2130903140;
        public static final int download_list = 2130903141;
        public static final int download_list_child_item = 2130903142;
        public static final int download_list_group_item = 2130903143;
        public static final int download_list_item = 2130903144;
        public static final int download_manager_view = 2130903145;
        public static final int iw_tips_view = 2130903254;
        public static final int list_group_header = 2130903265;
        public static final int list_group_item = 2130903266;
        public static final int main = 2130903269;
        public static final int status_bar_ongoing_event_progress_bar = 2130903385;
    }

    public static final class menu {
        public static final int download_ui_menu = 2131492864;
    }

    public static final class string {
        public static final int app_name = 2131165238;
        public static final int button_cancel_download = 2131165205;
        public static final int button_queue_for_wifi = 2131165204;
        public static final int button_start_now = 2131165206;
        public static final int cancel_running_download = 2131165235;
        public static final int delete_download = 2131165231;
        public static final int deselect_all = 2131165237;
        public static final int dialog_cannot_resume = 2131165226;
        public static final int dialog_failed_body = 2131165218;
        public static final int dialog_file_already_exists = 2131165227;
        public static final int dialog_file_missing_body = 2131165223;
        public static final int dialog_insufficient_space_on_cache = 2131165225;
        public static final int dialog_insufficient_space_on_external = 2131165224;
        public static final int dialog_media_not_found = 2131165228;
        public static final int dialog_paused_body = 2131165220;
        public static final int dialog_queued_body = 2131165222;
        public static final int dialog_running_body = 2131165219;
        public static final int dialog_title_not_available = 2131165217;
        public static final int dialog_title_queued_body = 2131165221;
        public static final int download_error = 2131165216;
        public static final int download_menu_sort_by_date = 2131165211;
        public static final int download_menu_sort_by_size = 2131165210;
        public static final int download_no_application_title = 2131165229;
        public static final int download_paused = 2131165214;
        public static final int download_queued = 2131165212;
        public static final int download_running = 2131165213;
        public static final int download_success = 2131165215;
        public static final int download_title = 2131165207;
        public static final int download_unknown_title = 2131165194;
        public static final int keep_queued_download = 2131165234;
        public static final int missing_title = 2131165209;
        public static final int no_downloads = 2131165208;
        public static final int notification_download_complete = 2131165197;
        public static final int notification_download_failed = 2131165198;
        public static final int notification_filename_extras = 2131165196;
        public static final int notification_filename_separator = 2131165195;
        public static final int notification_need_wifi_for_size = 2131165199;
        public static final int pause_download = 2131165232;
        public static final int permdesc_accessAllDownloads = 2131165193;
        public static final int permdesc_downloadCacheNonPurgeable = 2131165191;
        public static final int permdesc_downloadCompletedIntent = 2131165189;
        public static final int permdesc_downloadManager = 2131165185;
        public static final int permdesc_downloadManagerAdvanced = 2131165187;
        public static final int permlab_accessAllDownloads = 2131165192;
        public static final int permlab_downloadCacheNonPurgeable = 2131165190;
        public static final int permlab_downloadCompletedIntent = 2131165188;
        public static final int permlab_downloadManager = 2131165184;
        public static final int permlab_downloadManagerAdvanced = 2131165186;
        public static final int remove_download = 2131165230;
        public static final int resume_download = 2131165233;
        public static final int retry_download = 2131165236;
        public static final int wifi_recommended_body = 2131165203;
        public static final int wifi_recommended_title = 2131165202;
        public static final int wifi_required_body = 2131165201;
        public static final int wifi_required_title = 2131165200;
    }

    public static final class style {
        public static final int IWTipsStyle = 2131230721;
        public static final int Theme_Translucent = 2131230720;
    }
}

package com.jaltetor.upgradecore;

public final class R {
    public static final class anim {
        private anim() {}

        public static int dialog_out_dialog = 2130772002;
    }

    public static final class attr {
        private attr() {}

        public static int envSwitcherBackArrowImage = 2130968943;
        public static int envSwitcherTitleBackgroundColor = 2130968944;
        public static int envSwitcherTitleColor = 2130968945;
    }

    public static final class color {
        private color() {}

        public static int color_151515 = 2131099700;
        public static int color_324456 = 2131099701;
        public static int color_333333 = 2131099702;
        public static int color_505050 = 2131099703;
        public static int color_666666 = 2131099704;
        public static int color_7ae5e5e5 = 2131099705;
        public static int color_999999 = 2131099706;
        public static int color_e5e5e5 = 2131099707;
        public static int color_efefef = 2131099708;
        public static int divide_light = 2131099751;
        public static int divider_background = 2131099752;
        public static int env_title_background = 2131099756;
        public static int holo_blue_dark = 2131099771;
        public static int holo_blue_light = 2131099772;
        public static int holo_red_light = 2131099773;
        public static int kit_close_color = 2131099774;
        public static int panel_title_color = 2131100251;
        public static int setting_desc_color = 2131100272;
        public static int setting_item_press = 2131100273;
        public static int setting_subtitle_color = 2131100274;
        public static int setting_title_color = 2131100275;
        public static int update2345_B010 = 2131100307;
        public static int update2345_B020 = 2131100308;
        public static int update2345_B030 = 2131100309;
        public static int update2345_B040 = 2131100310;
        public static int update2345_B050 = 2131100311;
        public static int update2345_B060 = 2131100312;
        public static int update2345_B070 = 2131100313;
        public static int update2345_B080 = 2131100314;
        public static int update2345_B090 = 2131100315;
        public static int update2345_C010 = 2131100316;
        public static int update2345_btn_normal_color = 2131100318;
        public static int update2345_btn_press_color = 2131100319;
        public static int update2345_btn_stroke_color = 2131100320;
        public static int update2345_confirm_btn_normal_bottom_color = 2131100291;
        public static int update2345_confirm_btn_normal_top_color = 2131100292;
        public static int update2345_confirm_btn_pressed_bottom_color = 2131100293;
        public static int update2345_confirm_btn_pressed_top_color = 2131100294;
        public static int update2345_dialog_desc = 2131100323;
        public static int update2345_light_dark = 2131100329;
        public static int white = 2131100330;
    }

    public static final class dimen {
        private dimen() {}

        public static int btn_height = 2131165270;
        public static int common_margin_bottom = 2131165275;
        public static int common_margin_top = 2131165276;
        public static int custom_select_title_text_size = 2131165284;
        public static int dialog_width = 2131165336;
        public static int dimen_05dp = 2131165337;
        public static int dimen_0dp = 2131165338;
        public static int dimen_106dp = 2131165339;
        public static int dimen_10dp = 2131165340;
        public static int dimen_120dp = 2131165341;
        public static int dimen_14dp = 2131165342;
        public static int dimen_15dp = 2131165343;
        public static int dimen_16dp = 2131165344;
        public static int dimen_18dp = 2131165345;
        public static int dimen_190dp = 2131165346;
        public static int dimen_32dp = 2131165347;
        public static int dimen_3dp = 2131165348;
        public static int dimen_40dp = 2131165349;
        public static int dimen_48dp = 2131165350;
        public static int dimen_50dp = 2131165351;
        public static int dimen_5dp = 2131165352;
        public static int divider_height = 2131165380;
        public static int dp1 = 2131165381;
        public static int dp11 = 2131165382;
        public static int dp15 = 2131165383;
        public static int dp5 = 2131165384;
        public static int dp50 = 2131165385;
        public static int ent_settings_value_text_size = 2131165386;
        public static int env_setting_title_height = 2131165387;
        public static int env_setting_title_size = 2131165388;
        public static int env_settings_subtitle_text_size = 2131165389;
        public static int env_settings_title_text_size = 2131165390;
        public static int one_key_text_size = 2131165847;
        public static int reboot_btn_text_size = 2131165849;
        public static int select_title_text_size = 2131165850;
        public static int setting_left_margin = 2131165851;
        public static int setting_right_margin = 2131165852;
        public static int setting_title_height = 2131165853;
    }

    public static final class drawable {
        private drawable() {}

        public static int back = 2131230810;
        public static int back_arrow = 2131230811;
        public static int back_arrow_press = 2131230812;
        public static int edit_background = 2131230835;
        public static int home_pic_no_signal = 2131230931;
        public static int menu_array = 2131231056;
        public static int setting_item_selector = 2131231126;
        public static int ui2345_toolbar_back_light_selector = 2131231266;
        public static int update2345_toolbar_back_black = 2131231268;
        public static int update_retry_button = 2131231275;
        public static int update_retry_button_red_theme = 2131231276;
    }

    public static final class id {
        private id() {}

        public static int activity_container = 2131361871;
        public static int btn_save = 2131361909;
        public static int cb_select = 2131361915;
        public static int edt_custom = 2131361986;
        public static int empty_container = 2131361988;
        public static int empty_view_detail = 2131361989;
        public static int empty_view_img = 2131361990;
        public static int error_page = 2131361999;
        public static int iv_back = 2131362117;
        public static int iv_env_setting_back = 2131362118;
        public static int iv_env_settings_array = 2131362119;
        public static int ll_common_toolbar_back = 2131362135;
        public static int ll_env_settings = 2131362137;
        public static int ll_title_layout = 2131362138;
        public static int rl_env_setting_title = 2131362294;
        public static int rl_morning_and_evening_remind = 2131362295;
        public static int rv_env_container = 2131362308;
        public static int rv_env_container_dialog = 2131362309;
        public static int toolbar_divider = 2131362439;
        public static int tv_common_toolbar_title = 2131362454;
        public static int tv_env_settings_subtitle = 2131362457;
        public static int tv_env_settings_title = 2131362458;
        public static int tv_env_settings_value = 2131362459;
        public static int tv_one_key = 2131362462;
        public static int tv_reboot = 2131362463;
        public static int tv_retry = 2131362465;
        public static int tv_select_title = 2131362466;
        public static int update2345_dialog_root = 2131362476;
    }

    public static final class layout {
        private layout() {}

        public static int activity_fragment_container = 2131558429;
        public static int layout_dialog_custom_selecter = 2131558478;
        public static int layout_dialog_selecter = 2131558479;
        public static int layout_env_dialog_fragment = 2131558480;
        public static int layout_env_item = 2131558481;
        public static int layout_env_settings_fragment = 2131558482;
        public static int update2345_dialog_root_layout = 2131558601;
        public static int update2345_error_page = 2131558607;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820690;
        public static int env_setting_title = 2131820737;
        public static int notice_save = 2131820982;
        public static int one_key_setting_btn = 2131820983;
        public static int reboot_btn = 2131821006;
        public static int save_btn = 2131821008;
        public static int update2345_network_download_error = 2131821219;
        public static int update2345_network_download_request_error = 2131821220;
        public static int update2345_network_request_error = 2131821221;
        public static int update2345_network_response_error = 2131821222;
        public static int update2345_update_title_text = 2131821225;
        public static int update2345_version_is_recent = 2131821226;
        public static int update2345_zero_traffic_upgrade = 2131821227;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131886090;
        public static int EnvSwitcherBaseTheme = 2131886361;
        public static int Update2345_DialogAcitivity = 2131886849;
        public static int setting_item_style = 2131887208;
    }

    public static final class xml {
        private xml() {}

        public static int file_upgrade_paths = 2132017155;
    }
}

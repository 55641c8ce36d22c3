package com.SolteZo;

public final class R {

    public static final class anim {
        public static final int alpha_out = 2131165184;
        public static final int h5_fading_in = 2131165185;
        public static final int h5_fading_out = 2131165186;
        public static final int h5_slide_in_left = 2131165187;
        public static final int h5_slide_in_right = 2131165188;
        public static final int h5_slide_out_left = 2131165189;
        public static final int h5_slide_out_right = 2131165190;
        public static final int push_bottom_in = 2131165191;
        public static final int push_bottom_out = 2131165192;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int splash_color = 2131230720;
        public static final int ticket_statusbar_color = 2131230721;
        public static final int white_color = 2131230722;
    }

    public static final class drawable {
        public static final int ad_bitmap = 2130837504;
        public static final int car = 2130837510;
        public static final int card = 2130837511;
        public static final int didi_info_icon = 2130837512;
        public static final int didi_loading_icon = 2130837513;
        public static final int download_cancel_btn_selector = 2130837505;
        public static final int download_cancel_normal = 2130837506;
        public static final int download_cancel_press = 2130837507;
        public static final int download_icon = 2130837508;
        public static final int download_progress_horizontal = 2130837509;
        public static final int icon = 2130837514;
        public static final int insurance = 2130837515;
        public static final int service_canyin = 2130837516;
        public static final int service_card = 2130837517;
        public static final int service_yueche = 2130837518;
        public static final int splash_01 = 2130837519;
        public static final int splash_02 = 2130837520;
        public static final int splash_03 = 2130837521;
        public static final int splash_ad = 2130837522;
        public static final int splash_bitmap = 2130837523;
        public static final int ticket_back = 2130837524;
        public static final int ticket_button_pressed = 2130837525;
        public static final int yw_1222 = 2130837526;
        public static final int yw_1222_1000_mwua = 2130837527;
        public static final int yw_1222_1000_mwua_debug = 2130837528;
        public static final int yw_1222_1000_token = 2130837529;
        public static final int yw_1222_debug = 2130837530;
    }

    public static final class id {
        public static final int about_process_icon = 2131099649;
        public static final int didi_toolbar = 2131099655;
        public static final int didi_toolbar_back = 2131099656;
        public static final int didi_toolbar_close = 2131099657;
        public static final int didi_webview = 2131099659;
        public static final int didi_webview_title = 2131099658;
        public static final int download_process_bar = 2131099652;
        public static final int download_process_title_txt = 2131099651;
        public static final int progress_text = 2131099653;
        public static final int promt = 2131099648;
        public static final int relativeLayout1 = 2131099654;
        public static final int update_cancel_btn = 2131099650;
    }

    public static final class layout {
        public static final int activity_di_di_web = 2130903041;
        public static final int download_progress = 2130903040;
        public static final int init = 2130903042;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130968576;
    }

    public static final class string {
        public static final int app_name = 2131296256;
    }

    public static final class style {
        public static final int AppTheme = 2131034112;
        public static final int AppThemeNew = 2131034113;
        public static final int Download_ProgressBar_Horizontal = 2131034119;
        public static final int PopupAnimation = 2131034114;
        public static final int Transparent = 2131034115;
        public static final int TransparentNoAnimationTheme = 2131034116;
        public static final int dialog = 2131034120;
        public static final int dialog_exception = 2131034121;
        public static final int guide_dialog = 2131034122;
        public static final int h5_transparent = 2131034123;
        public static final int notify_progress = 2131034118;
        public static final int notify_title = 2131034117;
        public static final int share_select_dialog = 2131034124;
        public static final int splash_main_theme = 2131034125;
        public static final int splash_theme = 2131034126;
        public static final int tablauncher_theme = 2131034127;
        public static final int theme_ad_activity = 2131034128;
    }
}

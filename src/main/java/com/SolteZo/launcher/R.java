package com.SolteZo.launcher;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }

    }

    public static final class styleable {
        public static final int ArcLayout_arc_cropDirection = 2;
        public static final int[] ArcLayout = new int[]{604045312, 604045313, 604045314};
        public static final int ArcLayout_arc_height = 0;
        public static final int ArcLayout_arc_position = 1;
        public static final int LinearListView_android_entries = 0;
        public static final int LinearListView_dividerThickness = 1;
        public static final int[] LinearListView = new int[]{16842930, 604045315};
        public static final int SwitchButton_sb_background = 16;
        public static final int SwitchButton_sb_border_width = 5;
        public static final int SwitchButton_sb_button_color = 14;
        public static final int SwitchButton_sb_checked = 11;
        public static final int SwitchButton_sb_checked_color = 4;
        public static final int SwitchButton_sb_checkline_color = 6;
        public static final int SwitchButton_sb_checkline_width = 7;
        public static final int SwitchButton_sb_effect_duration = 13;
        public static final int SwitchButton_sb_enable_effect = 17;
        public static final int SwitchButton_sb_shadow_color = 2;
        public static final int SwitchButton_sb_shadow_effect = 12;
        public static final int SwitchButton_sb_shadow_offset = 1;
        public static final int SwitchButton_sb_shadow_radius = 0;
        public static final int SwitchButton_sb_show_indicator = 15;
        public static final int SwitchButton_sb_uncheck_color = 3;
        public static final int SwitchButton_sb_uncheckcircle_color = 8;
        public static final int SwitchButton_sb_uncheckcircle_radius = 10;
        public static final int SwitchButton_sb_uncheckcircle_width = 9;
        public static final int[] SwitchButton = new int[]{604045316, 604045317, 604045318, 604045319, 604045320, 604045321, 604045322, 604045323, 604045324, 604045325, 604045326, 604045327, 604045328, 604045329, 604045330, 604045331, 604045332, 604045333};

        public styleable() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class style {
        public static final int AppTheme = 604635136;
        public static final int activity_fade_in_out = 604635137;
        public static final int dialog_menu = 604635138;
        public static final int guide_dialog = 604635139;
        public static final int home_tip_alert = 604635140;
        public static final int shareDialog = 604635141;
        public static final int splash_theme = 604635142;
        public static final int tablauncher_theme = 604635143;
        public static final int theme_ad_activity = 604635144;
        public static final int wheel_no_select_font = 604635145;
        public static final int wheel_select_font = 604635146;

        public style() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class string {
        public static final int h5_DNS_resolution_failed = 604569600;
        public static final int h5_DNS_resolution_failed_new = 604569601;
        public static final int h5_SSL_certificate_error = 604569602;
        public static final int h5_SSL_certificate_error_new = 604569603;
        public static final int h5_URL_error = 604569604;
        public static final int h5_URL_error_new = 604569605;
        public static final int h5_backward = 604569606;
        public static final int h5_close = 604569607;
        public static final int h5_error_timeout = 604569608;
        public static final int h5_error_timeout_new = 604569609;
        public static final int h5_loading_failed = 604569610;
        public static final int h5_menu_refresh = 604569611;
        public static final int h5_network_check = 604569612;
        public static final int h5_network_error = 604569613;
        public static final int h5_network_error_new = 604569614;
        public static final int h5_network_unavailable = 604569615;
        public static final int h5_not_found = 604569616;
        public static final int h5_redirect_loop = 604569617;
        public static final int h5_server_error = 604569618;
        public static final int h5_server_error_new = 604569619;
        public static final int h5_unknown_error = 604569620;
        public static final int info_disclosure = 604569621;
        public static final int info_disclosure_title = 604569622;
        public static final int info_usage = 604569623;
        public static final int info_usage_title = 604569624;
        public static final int location_info = 604569625;
        public static final int location_info_title = 604569626;
        public static final int log_info = 604569627;
        public static final int log_info_title = 604569628;
        public static final int permission_hint = 604569629;
        public static final int permission_privacy_policy = 604569630;
        public static final int permission_reset_hint = 604569631;

        public string() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class raw {
        public static final int h5_page_error = 604307456;
        public static final int h5_trans_page_error = 604307457;

        public raw() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class layout {
        public static final int activity_ad_webview = 604176384;
        public static final int activity_guide = 604176385;
        public static final int activity_h5 = 604176386;
        public static final int activity_h5_login = 604176387;
        public static final int activity_h5_slelect = 604176388;
        public static final int activity_notice_page = 604176389;
        public static final int activity_open_scheme = 604176390;
        public static final int activity_open_scheme_rsl = 604176391;
        public static final int activity_permission_show = 604176392;
        public static final int activity_permission_show_1 = 604176393;
        public static final int activity_search = 604176394;
        public static final int activity_search_h5 = 604176395;
        public static final int activity_share_h5 = 604176396;
        public static final int activity_test_mpaas = 604176397;
        public static final int dialog_pay = 604176398;
        public static final int dialog_permission = 604176399;
        public static final int dialog_permission_hint = 604176400;
        public static final int dialog_permission_open = 604176401;
        public static final int dialog_share = 604176402;
        public static final int guide_view1 = 604176403;
        public static final int guide_view2 = 604176404;
        public static final int home_ticket_fragment = 604176405;
        public static final int home_ticket_item_1 = 604176406;
        public static final int home_ticket_item_2 = 604176407;
        public static final int home_ticket_item_3 = 604176408;
        public static final int home_ticket_item_4 = 604176409;
        public static final int home_ticket_item_ad = 604176410;
        public static final int home_ticket_item_bar = 604176411;
        public static final int home_ticket_new_fragment = 604176412;
        public static final int home_top_point_img = 604176413;
        public static final int item_notice_page = 604176414;
        public static final int item_notice_show = 604176415;
        public static final int item_permission = 604176416;
        public static final int item_permission_show = 604176417;
        public static final int main = 604176418;
        public static final int main_new = 604176419;
        public static final int push_info_layout = 604176420;
        public static final int ticket_h5_title_bar = 604176421;
        public static final int ticket_home_passenger_alert = 604176422;
        public static final int ticket_home_passenger_item = 604176423;
        public static final int ticket_home_search_record_item = 604176424;
        public static final int ticket_home_select_seat_type = 604176425;
        public static final int ticket_home_tip_alert = 604176426;
        public static final int ticket_home_top_bar_item = 604176427;
        public static final int ticket_loading_fragment = 604176428;
        public static final int ticket_pay_webview = 604176429;
        public static final int ticket_webview_fragment = 604176430;
        public static final int ticket_wheel_text_item = 604176431;
        public static final int tip_textview = 604176432;

        public layout() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class id {
        public static final int ad_title_right = 604438538;
        public static final int ad_titlebar_left = 604438537;
        public static final int ad_titlebar_text = 604438539;
        public static final int back = 604438550;
        public static final int bottom = 604438528;
        public static final int btn_agree = 604438555;
        public static final int btn_anr = 604438569;
        public static final int btn_checkupdate = 604438575;
        public static final int btn_config = 604438577;
        public static final int btn_crash = 604438570;
        public static final int btn_enter = 604438542;
        public static final int btn_getconfig = 604438579;
        public static final int btn_h5allupdate = 604438583;
        public static final int btn_h5update = 604438581;
        public static final int btn_hotpatch = 604438576;
        public static final int btn_login = 604438603;
        public static final int btn_logtest = 604438568;
        public static final int btn_not_agree = 604438554;
        public static final int btn_ok = 604438591;
        public static final int btn_rpctest = 604438571;
        public static final int btn_setuserID = 604438573;
        public static final int btn_startdownload = 604438584;
        public static final int btn_startdownload1 = 604438585;
        public static final int btn_starth5 = 604438582;
        public static final int btn_to_setting = 604438593;
        public static final int button_layout = 604438553;
        public static final int card_img = 604438658;
        public static final int card_info = 604438657;
        public static final int card_title = 604438656;
        public static final int cars_img = 604438666;
        public static final int cars_info = 604438665;
        public static final int cars_title = 604438664;
        public static final int center_layout = 604438651;
        public static final int center_point_layout = 604438653;
        public static final int center_view_pager = 604438652;
        public static final int content = 604438587;
        public static final int cropInside = 604438532;
        public static final int cropOutside = 604438533;
        public static final int edt_configkey = 604438578;
        public static final int edt_h5appid = 604438580;
        public static final int edt_timeinterval = 604438574;
        public static final int edt_userid = 604438572;
        public static final int et_biznum = 604438567;
        public static final int et_biztype = 604438566;
        public static final int guide_img = 604438602;
        public static final int h5_title = 604438724;
        public static final int home_top_bar_item_img = 604438739;
        public static final int home_top_bar_item_tip = 604438740;
        public static final int home_top_bar_item_title = 604438741;
        public static final int home_top_point_img = 604438694;
        public static final int home_top_point_layout = 604438679;
        public static final int home_view_pager = 604438678;
        public static final int id_home_switcher = 604438534;
        public static final int imageView = 604438597;
        public static final int image_search = 604438692;
        public static final int imageview_splash = 604438719;
        public static final int img = 604438707;
        public static final int info_recycler_view = 604438552;
        public static final int insurance_img = 604438662;
        public static final int insurance_info = 604438661;
        public static final int insurance_title = 604438660;
        public static final int item_text_content = 604438704;
        public static final int item_text_count = 604438723;
        public static final int item_text_from_station_name = 604438699;
        public static final int item_text_id = 604438701;
        public static final int item_text_ispush = 604438702;
        public static final int item_text_millis = 604438703;
        public static final int item_text_sequence_no = 604438697;
        public static final int item_text_start_time = 604438696;
        public static final int item_text_to_station_name = 604438700;
        public static final int item_text_train_date = 604438695;
        public static final int item_text_train_no = 604438698;
        public static final int iv_home_item_4_1 = 604438669;
        public static final int iv_home_item_4_2 = 604438674;
        public static final int left = 604438530;
        public static final int linear_bar_point = 604438682;
        public static final int linear_home_base = 604438684;
        public static final int linear_home_item_1 = 604438639;
        public static final int linear_home_item_1_1 = 604438640;
        public static final int linear_home_item_1_2 = 604438643;
        public static final int linear_home_item_1_3 = 604438646;
        public static final int linear_home_item_2 = 604438649;
        public static final int linear_home_item_3 = 604438654;
        public static final int linear_home_item_3_1 = 604438655;
        public static final int linear_home_item_3_2 = 604438659;
        public static final int linear_home_item_3_3 = 604438663;
        public static final int linear_home_item_4 = 604438667;
        public static final int linear_home_item_4_1 = 604438668;
        public static final int linear_home_item_4_2 = 604438673;
        public static final int linear_home_item_bar = 604438680;
        public static final int linear_home_live = 604438689;
        public static final int ll = 604438543;
        public static final int ll_dingding = 604438600;
        public static final int ll_friend = 604438598;
        public static final int ll_interlinkage = 604438601;
        public static final int ll_we_chat = 604438596;
        public static final int loading_text = 604438742;
        public static final int next_button = 604438590;
        public static final int notice_icon = 604438722;
        public static final int notice_layout = 604438721;
        public static final int pay_web_left = 604438743;
        public static final int pay_web_right = 604438745;
        public static final int permission_image = 604438705;
        public static final int permission_recycler_view = 604438589;
        public static final int permission_text = 604438706;
        public static final int recycler_view = 604438558;
        public static final int right = 604438531;
        public static final int rl = 604438594;
        public static final int scroll_view = 604438683;
        public static final int search_title_delete = 604438561;
        public static final int search_title_image = 604438560;
        public static final int search_title_input = 604438562;
        public static final int statusbarutil_fake_status_bar_view = 604438535;
        public static final int statusbarutil_translucent_view = 604438536;
        public static final int sure = 604438588;
        public static final int switch_button = 604438548;
        public static final int text = 604438708;
        public static final int textView = 604438599;
        public static final int text_hint_key = 604438693;
        public static final int text_home_item_1 = 604438642;
        public static final int text_home_item_2 = 604438645;
        public static final int text_home_item_3 = 604438648;
        public static final int text_info = 604438592;
        public static final int text_tip_bottom = 604438557;
        public static final int text_tip_top = 604438556;
        public static final int ticket_h5_container = 604438549;
        public static final int ticket_home_bottom_bar = 604438710;
        public static final int ticket_home_bottom_bar_mine = 604438714;
        public static final int ticket_home_bottom_bar_mine_red_node = 604438716;
        public static final int ticket_home_bottom_bar_mine_sham = 604438715;
        public static final int ticket_home_bottom_bar_order = 604438713;
        public static final int ticket_home_bottom_bar_railway = 604438720;
        public static final int ticket_home_bottom_bar_service = 604438712;
        public static final int ticket_home_bottom_bar_ticket = 604438711;
        public static final int ticket_home_btn_search = 604438632;
        public static final int ticket_home_change_station = 604438612;
        public static final int ticket_home_content_container = 604438717;
        public static final int ticket_home_depart_date = 604438621;
        public static final int ticket_home_depart_date_day = 604438618;
        public static final int ticket_home_depart_date_month = 604438619;
        public static final int ticket_home_depart_date_view = 604438617;
        public static final int ticket_home_depart_date_view_container = 604438616;
        public static final int ticket_home_depart_holiday = 604438685;
        public static final int ticket_home_depart_time = 604438623;
        public static final int ticket_home_depart_time_container = 604438622;
        public static final int ticket_home_depart_week_day = 604438620;
        public static final int ticket_home_duihuan_container = 604438688;
        public static final int ticket_home_history_clear = 604438635;
        public static final int ticket_home_history_container = 604438634;
        public static final int ticket_home_history_view = 604438633;
        public static final int ticket_home_image_scan = 604438605;
        public static final int ticket_home_passenger_cancel = 604438725;
        public static final int ticket_home_passenger_confirm = 604438726;
        public static final int ticket_home_passenger_item_tv = 604438727;
        public static final int ticket_home_search_record_delete = 604438729;
        public static final int ticket_home_search_record_tv = 604438728;
        public static final int ticket_home_seat_type = 604438625;
        public static final int ticket_home_seat_type_all = 604438628;
        public static final int ticket_home_seat_type_container = 604438624;
        public static final int ticket_home_seat_type_duihuan = 604438631;
        public static final int ticket_home_seat_type_gdc = 604438629;
        public static final int ticket_home_seat_type_ztk = 604438630;
        public static final int ticket_home_select_view = 604438718;
        public static final int ticket_home_student = 604438627;
        public static final int ticket_home_student_container = 604438626;
        public static final int ticket_home_tip_cancel = 604438736;
        public static final int ticket_home_tip_close = 604438737;
        public static final int ticket_home_tip_no_more = 604438738;
        public static final int ticket_home_title_back = 604438604;
        public static final int ticket_home_title_bar = 604438544;
        public static final int ticket_home_title_left = 604438690;
        public static final int ticket_home_title_linear = 604438559;
        public static final int ticket_home_title_right = 604438691;
        public static final int ticket_home_title_tv = 604438551;
        public static final int ticket_home_top_bar = 604438606;
        public static final int ticket_home_top_bar_container = 604438607;
        public static final int ticket_home_top_bar_line = 604438608;
        public static final int ticket_home_type_checkbox = 604438687;
        public static final int ticket_home_type_container = 604438686;
        public static final int ticket_home_yellow_tip_close = 604438638;
        public static final int ticket_home_yellow_tip_content = 604438637;
        public static final int ticket_home_yellow_tip_view = 604438636;
        public static final int ticket_pay_title = 604438744;
        public static final int ticket_select_blur_view = 604438730;
        public static final int ticket_select_cancel = 604438733;
        public static final int ticket_select_confirm = 604438734;
        public static final int ticket_select_content_view = 604438731;
        public static final int ticket_select_wheel = 604438735;
        public static final int ticket_titlebar_close = 604438563;
        public static final int ticket_titlebar_left = 604438545;
        public static final int ticket_titlebar_right = 604438547;
        public static final int ticket_titlebar_title = 604438546;
        public static final int ticket_web_title = 604438747;
        public static final int tip_TextVeiw = 604438749;
        public static final int title = 604438586;
        public static final int top = 604438529;
        public static final int train_arr1 = 604438614;
        public static final int train_arr2 = 604438615;
        public static final int train_dep1 = 604438610;
        public static final int train_dep2 = 604438611;
        public static final int train_home_arrive = 604438613;
        public static final int train_home_dep = 604438609;
        public static final int trip_tv_text = 604438748;
        public static final int trip_wheel_title = 604438732;
        public static final int tv_cancel = 604438595;
        public static final int tv_evn = 604438565;
        public static final int tv_item_4_name_1 = 604438670;
        public static final int tv_item_4_name_1_des_1 = 604438671;
        public static final int tv_item_4_name_1_des_2 = 604438672;
        public static final int tv_item_4_name_2 = 604438675;
        public static final int tv_item_4_name_2_des_1 = 604438676;
        public static final int tv_item_4_name_2_des_2 = 604438677;
        public static final int tv_type_name_1 = 604438641;
        public static final int tv_type_name_2 = 604438644;
        public static final int tv_type_name_3 = 604438647;
        public static final int tv_version = 604438564;
        public static final int view = 604438709;
        public static final int view_margin_top_10 = 604438650;
        public static final int view_pager_bar = 604438681;
        public static final int vp_guide = 604438541;
        public static final int web_container = 604438540;
        public static final int web_view_ad_pic = 604438746;

        public id() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class drawable {
        public static final int ad_image = 604110848;
        public static final int arrow_left_blue_100_24dp = 604110849;
        public static final int arrow_right_blue_100_24dp = 604110850;
        public static final int banner_ad = 604110851;
        public static final int bg_search_normal = 604110852;
        public static final int bg_search_pressed = 604110853;
        public static final int bg_search_selector = 604110854;
        public static final int bg_search_selector_def = 604110855;
        public static final int blue_corner_bg_normal = 604110856;
        public static final int blue_corner_bg_pressed = 604110857;
        public static final int blue_corner_selector = 604110858;
        public static final int business = 604110859;
        public static final int car = 604110860;
        public static final int card = 604110861;
        public static final int china_railway_ecard = 604110862;
        public static final int chongzhi = 604110863;
        public static final int dark_dot = 604110864;
        public static final int dialog_bg = 604110865;
        public static final int dot = 604110866;
        public static final int dot_selector = 604110867;
        public static final int gray_corner_bg_normal = 604110868;
        public static final int gray_corner_bg_pressed = 604110869;
        public static final int gray_corner_selector = 604110870;
        public static final int guide_1 = 604110871;
        public static final int guide_2 = 604110872;
        public static final int guide_3 = 604110873;
        public static final int guide_btn_bg = 604110874;
        public static final int home = 604110875;
        public static final int home_button_pressed = 604110876;
        public static final int home_checi = 604110877;
        public static final int home_chezhan = 604110878;
        public static final int home_china_railway_ecard = 604110879;
        public static final int home_chongzhi = 604110880;
        public static final int home_creditcard = 604110881;
        public static final int home_custom = 604110882;
        public static final int home_daishou = 604110883;
        public static final int home_default = 604110884;
        public static final int home_dinner = 604110885;
        public static final int home_ecard = 604110886;
        public static final int home_integration = 604110887;
        public static final int home_jd = 604110888;
        public static final int home_jd_11 = 604110889;
        public static final int home_jiesong = 604110890;
        public static final int home_question = 604110891;
        public static final int home_schedule = 604110892;
        public static final int home_seller = 604110893;
        public static final int home_service = 604110894;
        public static final int home_starttime = 604110895;
        public static final int home_taobao = 604110896;
        public static final int home_taxi = 604110897;
        public static final int home_time = 604110898;
        public static final int home_zixun = 604110899;
        public static final int ic_close_36dp_def = 604110900;
        public static final int ic_close_36dp_pressed = 604110901;
        public static final int ic_close_bg = 604110902;
        public static final int icon = 604110903;
        public static final int icon_business_normal = 604110904;
        public static final int icon_business_pressed = 604110905;
        public static final int icon_close = 604110906;
        public static final int icon_close_press = 604110907;
        public static final int icon_delete = 604110908;
        public static final int icon_home_normal = 604110909;
        public static final int icon_home_pressed = 604110910;
        public static final int icon_mine_normal = 604110911;
        public static final int icon_mine_pressed = 604110912;
        public static final int icon_order_normal = 604110913;
        public static final int icon_order_pressed = 604110914;
        public static final int icon_railway_normal = 604110915;
        public static final int icon_railway_pressed = 604110916;
        public static final int icon_search = 604110917;
        public static final int icon_search_gray = 604110918;
        public static final int image_null = 604110919;
        public static final int info_disclosure = 604110920;
        public static final int info_uasge = 604110921;
        public static final int insurance = 604110922;
        public static final int integral = 604110923;
        public static final int jiesong = 604110924;
        public static final int location_info = 604110925;
        public static final int log_info = 604110926;
        public static final int my = 604110927;
        public static final int nav_share = 604110928;
        public static final int notice_icon = 604110929;
        public static final int notice_shadow_icon = 604110930;
        public static final int orange_bg = 604110931;
        public static final int order = 604110932;
        public static final int permission_dialog_bg = 604110933;
        public static final int permission_hint_dialog_bg = 604110934;
        public static final int point_normal = 604110935;
        public static final int point_selected = 604110936;
        public static final int round_red_bg = 604110937;
        public static final int scan_shadow = 604110938;
        public static final int service_canyin = 604110939;
        public static final int service_canyin_mini = 604110940;
        public static final int service_card = 604110941;
        public static final int service_fuwu_mini = 604110942;
        public static final int service_jiesongzhan = 604110943;
        public static final int service_jiesongzhan_mini = 604110944;
        public static final int service_yueche = 604110945;
        public static final int share_cancel = 604110946;
        public static final int share_dingtalk = 604110947;
        public static final int share_interlinkage = 604110948;
        public static final int share_wx = 604110949;
        public static final int share_wx_timeline = 604110950;
        public static final int splash_01 = 604110951;
        public static final int splash_02 = 604110952;
        public static final int splash_03 = 604110953;
        public static final int splash_bitmap = 604110954;
        public static final int text_corner_bg_blue = 604110955;
        public static final int text_corner_bg_red = 604110956;
        public static final int text_corner_bg_yellow = 604110957;
        public static final int ticket_back = 604110958;
        public static final int ticket_button_pressed = 604110959;
        public static final int ticket_car = 604110960;
        public static final int ticket_close = 604110961;
        public static final int ticket_home_button_bg = 604110962;
        public static final int ticket_home_calendar = 604110963;
        public static final int ticket_home_center_bg = 604110964;
        public static final int ticket_home_depart = 604110965;
        public static final int ticket_home_exchange = 604110966;
        public static final int ticket_home_tabbar_bg = 604110967;
        public static final int ticket_home_tip_bg = 604110968;
        public static final int ticket_home_top_bar_tip = 604110969;
        public static final int ticket_home_train_type_bg = 604110970;
        public static final int ticket_home_train_type_default = 604110971;
        public static final int ticket_home_train_type_selected = 604110972;
        public static final int ticket_loading = 604110973;
        public static final int ticket_loading_bg = 604110974;
        public static final int ticket_loading_drawable = 604110975;
        public static final int ticket_meal = 604110976;
        public static final int ticket_msg = 604110977;
        public static final int ticket_record_delete_bg = 604110978;
        public static final int ticket_scan = 604110979;
        public static final int ticket_service = 604110980;
        public static final int ticket_student_checkbox = 604110981;
        public static final int ticket_student_checked = 604110982;
        public static final int ticket_student_unchecked = 604110983;
        public static final int ticket_time = 604110984;
        public static final int wheel_bg = 604110985;
        public static final int wheel_bg_white = 604110986;
        public static final int wheel_val = 604110987;
        public static final int white_corner_bg = 604110988;
        public static final int white_corner_selector = 604110989;
        public static final int white_dot = 604110990;

        public drawable() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class dimen {
        public static final int h5_nav_button_text = 604504064;
        public static final int h5_nav_options_selector_margin_right = 604504065;
        public static final int h5_nav_options_selector_padding = 604504066;
        public static final int h5_nav_subtitle_text = 604504067;
        public static final int h5_nav_title_text = 604504068;
        public static final int h5_title_height = 604504069;
        public static final int home_text_size = 604504070;
        public static final int home_text_size_small = 604504071;
        public static final int home_title_height = 604504072;
        public static final int item_padding = 604504073;
        public static final int nav_options_selector_width = 604504074;
        public static final int tab_text_size = 604504075;
        public static final int tab_text_size_new = 604504076;
        public static final int text_size_14sp = 604504077;
        public static final int text_size_main = 604504078;
        public static final int ticket_home_history_gap = 604504079;

        public dimen() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class color {
        public static final int agree_color = 604373015;
        public static final int blue_text_selector = 604373016;
        public static final int color_home_button = 604372992;
        public static final int color_home_pressed = 604372993;
        public static final int color_home_search_gray = 604372994;
        public static final int color_home_text_blue = 604372995;
        public static final int color_home_text_gray = 604372996;
        public static final int color_home_text_red = 604372997;
        public static final int color_home_text_yellow = 604372998;
        public static final int color_white = 604372999;
        public static final int color_white_alpha = 604373000;
        public static final int home_bottom_color = 604373017;
        public static final int not_agree_color = 604373018;
        public static final int privacy_policy_color = 604373019;
        public static final int ticket_color_007AFF = 604373001;
        public static final int ticket_color_00ffffff = 604373002;
        public static final int ticket_color_298CCF = 604373003;
        public static final int ticket_color_333333 = 604373004;
        public static final int ticket_color_4D4D4D = 604373005;
        public static final int ticket_color_5BABE0 = 604373006;
        public static final int ticket_color_666666 = 604373007;
        public static final int ticket_color_999999 = 604373008;
        public static final int ticket_color_C7C7C7 = 604373009;
        public static final int ticket_color_CCCCCC = 604373010;
        public static final int ticket_color_E5E5E5 = 604373011;
        public static final int ticket_color_F28500 = 604373012;
        public static final int ticket_color_FFFF64 = 604373013;
        public static final int ticket_home_train_type = 604373020;
        public static final int ticket_statusbar_color = 604373014;

        public color() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class attr {
        public static final int arc_cropDirection = 604045314;
        public static final int arc_height = 604045312;
        public static final int arc_position = 604045313;
        public static final int dividerThickness = 604045315;
        public static final int sb_background = 604045332;
        public static final int sb_border_width = 604045321;
        public static final int sb_button_color = 604045330;
        public static final int sb_checked = 604045327;
        public static final int sb_checked_color = 604045320;
        public static final int sb_checkline_color = 604045322;
        public static final int sb_checkline_width = 604045323;
        public static final int sb_effect_duration = 604045329;
        public static final int sb_enable_effect = 604045333;
        public static final int sb_shadow_color = 604045318;
        public static final int sb_shadow_effect = 604045328;
        public static final int sb_shadow_offset = 604045317;
        public static final int sb_shadow_radius = 604045316;
        public static final int sb_show_indicator = 604045331;
        public static final int sb_uncheck_color = 604045319;
        public static final int sb_uncheckcircle_color = 604045324;
        public static final int sb_uncheckcircle_radius = 604045326;
        public static final int sb_uncheckcircle_width = 604045325;

        public attr() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }

    public static final class anim {
        public static final int push_bottom_in = 604241920;
        public static final int push_bottom_out = 604241921;
        public static final int push_up_in = 604241922;
        public static final int push_up_out = 604241923;
        public static final int ticket_loading_anim = 604241924;
        public static final int train_alpha_in = 604241925;
        public static final int train_alpha_out = 604241926;
        public static final int train_push_in_down = 604241927;
        public static final int train_push_out_down = 604241928;

        public anim() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }

        }
    }
}

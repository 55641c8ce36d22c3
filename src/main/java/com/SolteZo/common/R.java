package com.SolteZo.common;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Automatically R generated file. DO NOT MODIFY
 */
public final class R {
	public R() {
		// Never runs; keeps a reference to ClassVerifier in the class
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public static final class anim {
		public static final int activity_out = 0x7e040000;
		public static final int base_loading = 0x7e040001;

		public anim() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class attr {
		public static final int shadowColor = 0x7e010000;

		public attr() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class color {
		public static final int alipay_txt_color_blue = 0x7e070000;
		public static final int alipay_txt_color_normal = 0x7e070001;
		public static final int alipay_txt_color_sp = 0x7e070002;
		public static final int alipay_txt_color_white = 0x7e070003;
		public static final int alipay_txt_color_white_alpha = 0x7e070004;
		public static final int bar_search_whole_bg = 0x7e070005;
		public static final int base_gray = 0x7e070006;
		public static final int bg_card_color = 0x7e070007;
		public static final int blue_base = 0x7e070008;
		public static final int blue_text_selector = 0x7e07001e;
		public static final int btn_blue = 0x7e070009;
		public static final int btn_blue_press = 0x7e07000a;
		public static final int color_diaog_cancle = 0x7e07000b;
		public static final int color_ffe9ea = 0x7e07000c;
		public static final int color_home_button = 0x7e07000d;
		public static final int commom_background = 0x7e07000e;
		public static final int ctrl_moon_text_color = 0x7e07000f;
		public static final int ctrl_scan_text_color = 0x7e070010;
		public static final int font_blue = 0x7e070011;
		public static final int font_common_1 = 0x7e070012;
		public static final int font_common_2 = 0x7e070013;
		public static final int moon_tip_color = 0x7e070014;
		public static final int my_qrcode = 0x7e070015;
		public static final int point_red = 0x7e070016;
		public static final int scan_main_tip = 0x7e070017;
		public static final int tabhost_color_bg = 0x7e070018;
		public static final int text_black = 0x7e070019;
		public static final int text_gray = 0x7e07001a;
		public static final int ticket_statusbar_color = 0x7e07001b;
		public static final int title_bar_btn_press = 0x7e07001c;
		public static final int white = 0x7e07001d;

		public color() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class dimen {
		public static final int bar_scan_ray_view_height = 0x7e060005;
		public static final int bar_scan_ray_view_width = 0x7e060006;
		public static final int bf_item_width = 0x7e060000;
		public static final int card_finder_padding_up = 0x7e060007;
		public static final int corner_r = 0x7e060008;
		public static final int dialog_width = 0x7e060009;
		public static final int dimen_210px_xxhdpi = 0x7e060002;
		public static final int dimen_210px_xxhdpi_ = 0x7e060003;
		public static final int head_icon_size = 0x7e060001;
		public static final int lottery_scan_ray_view_height = 0x7e06000a;
		public static final int lottery_scan_ray_view_width = 0x7e06000b;
		public static final int point_size = 0x7e06000c;
		public static final int qr_scan_ray_view_height = 0x7e06000d;
		public static final int qr_scan_ray_view_width = 0x7e06000e;
		public static final int scan_ray_view_padding = 0x7e06000f;
		public static final int tab_host_height = 0x7e060010;
		public static final int textSizeContent = 0x7e060011;
		public static final int titlebar_popmenu_right = 0x7e060012;
		public static final int titlebar_popmenu_top = 0x7e060013;
		public static final int text_40px_xxhdpi = 0x7e060004;

		public dimen() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class drawable {
		public static final int background_addresslist_qunzu_bai = 0x7e020000;
		public static final int bg_dialog_left_white = 0x7e020001;
		public static final int bg_dialog_middle_white = 0x7e020002;
		public static final int bg_dialog_right_white = 0x7e020003;
		public static final int bg_round_white = 0x7e020004;
		public static final int blue_btn_bg_small = 0x7e020005;
		public static final int blue_corner_selector = 0x7e020006;
		public static final int blue_white_bg = 0x7e020007;
		public static final int boc_cancel_bg = 0x7e020008;
		public static final int boc_determine_bg = 0x7e020009;
		public static final int candidate_guide = 0x7e02000a;
		public static final int ctrl_ar_icon = 0x7e02000b;
		public static final int ctrl_ar_norm = 0x7e02000c;
		public static final int ctrl_scan_icon = 0x7e02000d;
		public static final int ctrl_scan_norm = 0x7e02000e;
		public static final int dialog_bg = 0x7e02000f;
		public static final int dialog_bg_01 = 0x7e020010;
		public static final int dialog_bg_02 = 0x7e020011;
		public static final int float_help = 0x7e020012;
		public static final int guide_bg = 0x7e020013;
		public static final int icon_flashlight = 0x7e020014;
		public static final int icon_flashlight_off = 0x7e020015;
		public static final int icon_flashlight_on = 0x7e020016;
		public static final int icon_login_jindu_1st = 0x7e020017;
		public static final int icon_login_jindu_2nd = 0x7e020018;
		public static final int icon_login_jindu_3rd = 0x7e020019;
		public static final int icon_login_shanchu = 0x7e02001a;
		public static final int input_bar_icon = 0x7e02001b;
		public static final int load_anim = 0x7e02001c;
		public static final int progress_dialog_bg = 0x7e02001d;
		public static final int progressbar = 0x7e02001e;
		public static final int red_point = 0x7e02001f;
		public static final int scan_aimingbox_ld = 0x7e020020;
		public static final int scan_aimingbox_lu = 0x7e020021;
		public static final int scan_aimingbox_rd = 0x7e020022;
		public static final int scan_aimingbox_ru = 0x7e020023;
		public static final int scan_flashlight_effect = 0x7e020024;
		public static final int scan_flashlight_normal = 0x7e020025;
		public static final int scan_from_album_click = 0x7e020026;
		public static final int scan_from_album_normal = 0x7e020027;
		public static final int scan_from_album_selector = 0x7e020028;
		public static final int scan_ray = 0x7e020029;
		public static final int scan_shortcut = 0x7e02002a;
		public static final int scan_shortcut_icon = 0x7e02002b;
		public static final int shield_1 = 0x7e02002c;
		public static final int shield_2 = 0x7e02002d;
		public static final int shield_3 = 0x7e02002e;
		public static final int sip_border = 0x7e02002f;
		public static final int ticket_back = 0x7e020030;
		public static final int ticket_button_pressed = 0x7e020031;
		public static final int ticket_loading = 0x7e020032;
		public static final int ticket_loading_bg = 0x7e020033;
		public static final int title_bar_btn_bg_selector = 0x7e020034;
		public static final int titlebar_album = 0x7e020035;
		public static final int titlebar_back = 0x7e020036;
		public static final int titlebar_btn_bg = 0x7e020037;
		public static final int titlebar_more = 0x7e020038;
		public static final int titlebar_torch_off = 0x7e020039;
		public static final int titlebar_torch_on = 0x7e02003a;
		public static final int white_corner_selector = 0x7e02003b;

		public drawable() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class id {
		public static final int align_view = 0x7e0a0002;
		public static final int appIcon = 0x7e0a002d;
		public static final int appName = 0x7e0a002e;
		public static final int back_press = 0x7e0a0036;
		public static final int badge_view = 0x7e0a003b;
		public static final int bocCancelBtn = 0x7e0a0012;
		public static final int bocDetermineBtn = 0x7e0a0013;
		public static final int btn_back = 0x7e0a002a;
		public static final int btn_cancel = 0x7e0a0033;
		public static final int btn_cancel_view = 0x7e0a0032;
		public static final int btn_view = 0x7e0a0020;
		public static final int btn_xiangce = 0x7e0a002b;
		public static final int cancel = 0x7e0a0022;
		public static final int cancel_btn = 0x7e0a001c;
		public static final int card_flashlight = 0x7e0a003e;
		public static final int card_result = 0x7e0a0042;
		public static final int card_tip = 0x7e0a0041;
		public static final int center_view = 0x7e0a0001;
		public static final int checkbox_flashlight = 0x7e0a0046;
		public static final int content = 0x7e0a0010;
		public static final int control_img = 0x7e0a0015;
		public static final int control_name_text = 0x7e0a0016;
		public static final int dial_btn = 0x7e0a001d;
		public static final int dialogContent = 0x7e0a000f;
		public static final int errorTips = 0x7e0a0011;
		public static final int export_container = 0x7e0a0035;
		public static final int guide_btn = 0x7e0a0004;
		public static final int guide_image = 0x7e0a0003;
		public static final int image_view = 0x7e0a000e;
		public static final int imageview = 0x7e0a0019;
		public static final int inform_text_img = 0x7e0a0014;
		public static final int item_btn = 0x7e0a002c;
		public static final int iv_loading_view = 0x7e0a0017;
		public static final int iv_title_left = 0x7e0a0005;
		public static final int lay_title = 0x7e0a0029;
		public static final int loading = 0x7e0a002f;
		public static final int loading_progress = 0x7e0a0030;
		public static final int loading_progressbar = 0x7e0a0034;
		public static final int loading_text = 0x7e0a0031;
		public static final int loading_tip = 0x7e0a0040;
		public static final int loading_tip_text = 0x7e0a0043;
		public static final int main_container = 0x7e0a0044;
		public static final int message = 0x7e0a001f;
		public static final int more_press = 0x7e0a0039;
		public static final int next = 0x7e0a0026;
		public static final int ok_btn = 0x7e0a0021;
		public static final int pic_select = 0x7e0a0037;
		public static final int recycler_view = 0x7e0a0025;
		public static final int root_view = 0x7e0a0000;
		public static final int scale_finder_view = 0x7e0a003c;
		public static final int scan_frag_container = 0x7e0a000d;
		public static final int scan_ray_view = 0x7e0a003f;
		public static final int submit = 0x7e0a0024;
		public static final int sure = 0x7e0a0023;
		public static final int surfaceView = 0x7e0a0027;
		public static final int text_phone_num = 0x7e0a001b;
		public static final int textview = 0x7e0a001a;
		public static final int title = 0x7e0a001e;
		public static final int titleBar = 0x7e0a003d;
		public static final int title_text = 0x7e0a003a;
		public static final int top_view_container = 0x7e0a0028;
		public static final int torch_press = 0x7e0a0038;
		public static final int tv_error_code = 0x7e0a0006;
		public static final int tv_error_getaway = 0x7e0a000a;
		public static final int tv_error_ip = 0x7e0a000b;
		public static final int tv_error_message = 0x7e0a000c;
		public static final int tv_error_url = 0x7e0a0007;
		public static final int tv_error_wifi = 0x7e0a0008;
		public static final int tv_error_wifi_name = 0x7e0a0009;
		public static final int tv_loading_msg = 0x7e0a0018;
		public static final int txt_qr_barcode_tip = 0x7e0a0045;

		public id() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class layout {
		public static final int activity_candidate = 0x7e030000;
		public static final int activity_network_error = 0x7e030001;
		public static final int activity_scan = 0x7e030002;
		public static final int activity_show_bitmap = 0x7e030003;
		public static final int activity_sip_box = 0x7e030004;
		public static final int activity_to_photo = 0x7e030005;
		public static final int bf_item_view = 0x7e030006;
		public static final int custom_progress_dialog = 0x7e030007;
		public static final int dialog_loading = 0x7e030008;
		public static final int dialog_phone_call = 0x7e030009;
		public static final int dialog_update = 0x7e03000a;
		public static final int dialog_warm = 0x7e03000b;
		public static final int dialog_warm_vertical = 0x7e03000c;
		public static final int dialog_warning = 0x7e03000d;
		public static final int dialog_warning_vertical = 0x7e03000e;
		public static final int fragment_base_scan = 0x7e03000f;
		public static final int fragment_sip_box = 0x7e030010;
		public static final int item_vertical_btn = 0x7e030011;
		public static final int list_app_item = 0x7e030012;
		public static final int loading = 0x7e030013;
		public static final int pay_result = 0x7e030014;
		public static final int scan_export_layout = 0x7e030015;
		public static final int scan_title_bar = 0x7e030016;
		public static final int view_card_scan_top = 0x7e030017;
		public static final int view_loading_tip = 0x7e030018;
		public static final int view_ma_tool_top = 0x7e030019;

		public layout() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class raw {
		public static final int beep = 0x7e050000;

		public raw() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class string {
		public static final int app_name = 0x7e080000;
		public static final int bank_card = 0x7e080001;
		public static final int bankcard_copy = 0x7e080002;
		public static final int bankcard_copysuccessful = 0x7e080003;
		public static final int bankcard_creditcard = 0x7e080004;
		public static final int bankcard_discernfailed = 0x7e080005;
		public static final int bankcard_numberdefault = 0x7e080006;
		public static final int bankcard_savingscard = 0x7e080007;
		public static final int bankcard_unknown = 0x7e080008;
		public static final int bar_code = 0x7e080009;
		public static final int bar_code_search_hint = 0x7e08000a;
		public static final int beneficiary_party = 0x7e08000b;
		public static final int browser_dialog_ok = 0x7e08000c;
		public static final int browser_dlg_cancel = 0x7e08000d;
		public static final int browser_dlg_message = 0x7e08000e;
		public static final int browser_dlg_ok = 0x7e08000f;
		public static final int browser_message_prefix = 0x7e080010;
		public static final int camera_error_help = 0x7e080011;
		public static final int camera_error_i_know = 0x7e080012;
		public static final int camera_loading = 0x7e080013;
		public static final int camera_no_permission = 0x7e080014;
		public static final int camera_open_error = 0x7e080015;
		public static final int close_page = 0x7e080016;
		public static final int close_torch = 0x7e080017;
		public static final int confirm = 0x7e080018;
		public static final int create_scan_shortcut = 0x7e080019;
		public static final int custom_progress_dialog_msg = 0x7e08001a;
		public static final int dialog_cancel = 0x7e08001b;
		public static final int dialog_pay = 0x7e08001c;
		public static final int dialog_title = 0x7e08001d;
		public static final int dummy_barcode_tip = 0x7e08001e;
		public static final int dummy_facepay_scan_tip = 0x7e08001f;
		public static final int dummy_lottery_tip = 0x7e080020;
		public static final int dummy_lottery_tip2 = 0x7e080021;
		public static final int dummy_my_qrcode = 0x7e080022;
		public static final int dummy_ok = 0x7e080023;
		public static final int dummy_qr_barcode_safe_tip = 0x7e080024;
		public static final int dummy_qr_barcode_tip = 0x7e080025;
		public static final int dummy_qr_tip = 0x7e080026;
		public static final int dummy_tip = 0x7e080027;
		public static final int ensure = 0x7e080028;
		public static final int exception_confirm = 0x7e080029;
		public static final int exception_network_error_auth = 0x7e08002a;
		public static final int exception_network_error_check_network = 0x7e08002b;
		public static final int exception_network_error_retry = 0x7e08002c;
		public static final int exception_network_error_ssl_error = 0x7e08002d;
		public static final int exception_network_error_wait_retry = 0x7e08002e;
		public static final int exception_network_slow = 0x7e08002f;
		public static final int exception_network_trafic_beyond_limit = 0x7e080030;
		public static final int exception_rpc_1002 = 0x7e080031;
		public static final int exception_rpc_7003 = 0x7e080032;
		public static final int exception_rpc_negative = 0x7e080033;
		public static final int exception_rpc_positive = 0x7e080034;
		public static final int exception_server_error_wait_retry = 0x7e080035;
		public static final int exception_too_many_people_wait_retry = 0x7e080036;
		public static final int get_location_auth_failed = 0x7e080037;
		public static final int get_location_failed = 0x7e080038;
		public static final int get_location_net_failed = 0x7e080039;
		public static final int goods_name = 0x7e08003a;
		public static final int goods_title = 0x7e08003b;
		public static final int immediate_payment = 0x7e08003c;
		public static final int input_bar_code = 0x7e08003d;
		public static final int key_tb_count = 0x7e08003e;
		public static final int limit_rpc_subtitle = 0x7e08003f;
		public static final int limit_rpc_title = 0x7e080040;
		public static final int locate_failed = 0x7e080041;
		public static final int locate_failed_auth = 0x7e080042;
		public static final int locate_failed_gps = 0x7e080043;
		public static final int locate_net_error = 0x7e080044;
		public static final int locate_timeout = 0x7e080045;
		public static final int location_no_permission = 0x7e080046;
		public static final int lottery_code = 0x7e080047;
		public static final int mob_transferMoney = 0x7e080048;
		public static final int mob_transfer_account_tip = 0x7e080049;
		public static final int mob_transfer_title_account = 0x7e08004a;
		public static final int mob_transfer_title_taxi = 0x7e08004b;
		public static final int more = 0x7e08004c;
		public static final int network_error_check_network = 0x7e08004d;
		public static final int network_error_wait_retry = 0x7e08004e;
		public static final int notagreeuseloc = 0x7e08004f;
		public static final int open_torch = 0x7e080050;
		public static final int original_price = 0x7e080051;
		public static final int param_error = 0x7e080052;
		public static final int pic_scan_failed = 0x7e080053;
		public static final int qr_bar_code_tip = 0x7e080054;
		public static final int qr_code = 0x7e080055;
		public static final int report = 0x7e080056;
		public static final int rmb_yuan = 0x7e080057;
		public static final int scan_ar = 0x7e080058;
		public static final int scan_card = 0x7e080059;
		public static final int scan_code = 0x7e08005a;
		public static final int scan_common_error = 0x7e08005b;
		public static final int scan_exit = 0x7e08005c;
		public static final int scan_ing = 0x7e08005d;
		public static final int scan_lottery = 0x7e08005e;
		public static final int scan_ma = 0x7e08005f;
		public static final int scan_main_tip = 0x7e080060;
		public static final int scan_pay = 0x7e080061;
		public static final int scan_payee_alipay = 0x7e080062;
		public static final int scan_recent_img = 0x7e080063;
		public static final int select_qr_pic = 0x7e080064;
		public static final int taxi_driver = 0x7e080065;
		public static final int url_copy = 0x7e080066;
		public static final int url_copy_successful = 0x7e080067;
		public static final int user_tip = 0x7e080068;
		public static final int zero_float = 0x7e080069;

		public string() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7e090000;
		public static final int AppTheme = 0x7e090001;
		public static final int CustomDialog = 0x7e090002;
		public static final int CustomProgressDialog = 0x7e090003;
		public static final int bar_search_style = 0x7e090004;
		public static final int base_Theme_Light_CustomDialog_Blue = 0x7e090005;
		public static final int dialog = 0x7e090006;
		public static final int dialog_exception = 0x7e090007;
		public static final int dialog_normal = 0x7e090008;
		public static final int dialog_subscribe = 0x7e090009;
		public static final int guide_dialog = 0x7e09000a;
		public static final int normalTextStyle = 0x7e09000b;
		public static final int smallTextStyle = 0x7e09000c;
		public static final int user_center_16sp = 0x7e09000d;

		public style() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public static final class styleable {
		public static final int scan_shadowColor = 0;
		public static final int[] scan = {R.attr.shadowColor};

		public styleable() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

}

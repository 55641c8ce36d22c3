package com.SolteZo.api;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 资源文件共享
 */
public final class R {
      public R() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
  public static final class anim {
      public anim() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
    public static final int base_loading = 0x7e040001;
  }
  public static final class color {
      public color() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
    public static final int color_home_button = 0x7e07000d;
    public static final int commom_background = 0x7e07000e;
    public static final int font_blue = 0x7e070011;
    public static final int font_common_1 = 0x7e070012;
    public static final int font_common_2 = 0x7e070013;
    public static final int blue_text_selector = 0x7e07001e;
    public static final int ticket_statusbar_color = 0x7e07001b;
    public static final int white = 0x7e07001d;
  }
  public static final class drawable {
      public drawable() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
    public static final int bg_dialog_left_white = 0x7e020001;
    public static final int bg_dialog_middle_white = 0x7e020002;
    public static final int bg_dialog_right_white = 0x7e020003;
    public static final int bg_round_white = 0x7e020004;
    public static final int blue_corner_selector = 0x7e020006;
    public static final int dialog_bg = 0x7e02000f;
    public static final int dialog_bg_01 = 0x7e020010;
    public static final int dialog_bg_02 = 0x7e020011;
    public static final int ticket_loading = 0x7e020032;
    public static final int ticket_loading_bg = 0x7e020033;
    public static final int white_corner_selector = 0x7e02003b;
  }
  public static final class id {
      public id() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
    public static final int btn_view = 0x7e0a0020;
    public static final int cancel = 0x7e0a0022;
    public static final int content = 0x7e0a0010;
    public static final int imageview = 0x7e0a0019;
    public static final int item_btn = 0x7e0a002c;
    public static final int next = 0x7e0a0026;
    public static final int recycler_view = 0x7e0a0025;
    public static final int submit = 0x7e0a0024;
    public static final int sure = 0x7e0a0023;
    public static final int textview = 0x7e0a001a;
    public static final int title = 0x7e0a001e;
  }
  /**
   * 布局文件
   */
  public static final class layout {
      public layout() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
    public static final int dialog_loading = 0x7e030008;
    public static final int dialog_warm = 0x7e03000b;
    public static final int dialog_warm_vertical = 0x7e03000c;
    public static final int dialog_warning = 0x7e03000d;
    public static final int dialog_warning_vertical = 0x7e03000e;
    public static final int item_vertical_btn = 0x7e030011;
  }
  public static final class string {
      public string() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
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
  }
  public static final class style {
      public style() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
    public static final int base_Theme_Light_CustomDialog_Blue = 0x7e090005;
    public static final int dialog = 0x7e090006;
    public static final int dialog_exception = 0x7e090007;
  }
}

/*
 * Response of the system-initialisation call, holding 32 fields: version strings for the cached
 * data sets, feature switches, display texts, and two lists, one of carousel items and one of
 * ReservePeriod booking windows. Every switch and date is a string, so callers compare text rather
 * than booleans or dates. toString dumps all fields for logging.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

/**
 * sysNew接口返回类
 */
public class SysNewCacheBean {

    public String returncode;// 返回码

    public String station_version_no;// 站点版本号

    public String city_version_no;// 城市版本号

    public String university_version_no;// 大学版本号

    public String country_version;// 国家版本号

    public String province_version;// 省份版本号

    public String hotstation_version;//热点车站版本号

    public String prompt_version;//弹窗版本号

    public String service_version;// 目的地服务版本号

    public String stationService_version;//始发地服务版本号

    public String kuaidi_version;//物流服务版本号

    public String tipsMessage;// 滚动提示信息

    /**
     * Printed through List.toString, so each element's form depends on the toString of
     * BookSwiperBean.
     */
    public List<BookSwiperBean> bookSwiperList; // 轮播广告图

    /**
     * Elements are ReservePeriod objects, whose toString prints ticket type and both bounds, so
     * logging this bean shows every booking window.
     */
    public List<ReservePeriod> reservePeriodList;// 预定期限集合

    public String mealImageURL;// 显示购买套餐的图片

    public String mealPayMsg;// 10分钟后timeout

    /**
     * Switch values are text, and this class does not define which strings mean enabled.
     */
    public String ifUsePassCodeForMobile;// 是否使用验证码

    public String ifUsePassCodeForLCQuery;// 是否看历次查询使用短验

    public String syyc_style;//是否显示上下铺

    public String wcyc_style;

    public String ycad_msg;//预存点广告返回码

    public String lc_display_flag;//登录成功后返回标识，用来生命第一次显示联程信息的标识

    public String ad_version;//广告缓存的版本号

    public String chunYunDate;//春运日期，用来跳转春运接口

    public String isMyCommStart;//“我的”中可通讯区域开关

    public String isBookDinner;//是否购买套餐

    /**
     * Both days are plain strings; no date format is checked here.
     */
    public String summer_day;//夏令时开始日期

    public String winter_day;//夏令时结束日期

    public String isDisplayGoNoFinishedOrder;//是否显示始发支付未完成订单开关

    /**
     * Kept as raw JSON text rather than a parsed list, so it must be parsed before use.
     */
    public String alertMessageList;//弹窗提示列表,json数据格式

    public String isDwUserFlag;// 是否是动卡用户   null或者不为Y为非动卡用户

    public String currentLeftTicket;// 是否显示余票查询入口(不为空时显示，为空时不显示)

    /**
     * Boolean.FALSE is a field read and unboxed at run time, so the branch never runs, yet
     * ClassVerifier is still referenced by the class; every constructor of these models repeats
     * this block.
     */
    public SysNewCacheBean() {
        // 永不执行，仅引用 ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Prints all 32 fields in declaration order; the two lists go through List.toString, the
        // rest are quoted, and unset ones show as 'null'.
        return "SysNewCacheBean{" +
                "returncode='" + returncode + '\'' +
                ", station_version_no='" + station_version_no + '\'' +
                ", city_version_no='" + city_version_no + '\'' +
                ", university_version_no='" + university_version_no + '\'' +
                ", country_version='" + country_version + '\'' +
                ", province_version='" + province_version + '\'' +
                ", hotstation_version='" + hotstation_version + '\'' +
                ", prompt_version='" + prompt_version + '\'' +
                ", service_version='" + service_version + '\'' +
                ", stationService_version='" + stationService_version + '\'' +
                ", kuaidi_version='" + kuaidi_version + '\'' +
                ", tipsMessage='" + tipsMessage + '\'' +
                ", bookSwiperList=" + bookSwiperList +
                ", reservePeriodList=" + reservePeriodList +
                ", mealImageURL='" + mealImageURL + '\'' +
                ", mealPayMsg='" + mealPayMsg + '\'' +
                ", ifUsePassCodeForMobile='" + ifUsePassCodeForMobile + '\'' +
                ", ifUsePassCodeForLCQuery='" + ifUsePassCodeForLCQuery + '\'' +
                ", syyc_style='" + syyc_style + '\'' +
                ", wcyc_style='" + wcyc_style + '\'' +
                ", ycad_msg='" + ycad_msg + '\'' +
                ", lc_display_flag='" + lc_display_flag + '\'' +
                ", ad_version='" + ad_version + '\'' +
                ", chunYunDate='" + chunYunDate + '\'' +
                ", isMyCommStart='" + isMyCommStart + '\'' +
                ", isBookDinner='" + isBookDinner + '\'' +
                ", summer_day='" + summer_day + '\'' +
                ", winter_day='" + winter_day + '\'' +
                ", isDisplayGoNoFinishedOrder='" + isDisplayGoNoFinishedOrder + '\'' +
                ", alertMessageList='" + alertMessageList + '\'' +
                ", isDwUserFlag='" + isDwUserFlag + '\'' +
                ", currentLeftTicket='" + currentLeftTicket + '\'' +
                '}';
    }
}

/*
 * URL constants for the app's pages. Each relative page path is /www joined with a file name; for
 * example, city selection resolves to /www/station.html. URL_TOP_BAR_TRAVEL is an absolute address
 * and is not prefixed. URL_TOP_BAR_QISHOU and URL_TOP_BAR_START_TIME build the same path.
 */
package com.SolteZo.config;

public class Constant {

    private static final String URL_PREFIX = "/www";
    public static final String URL_TOP_BAR_TRAVEL = "https://exservice.12306.cn/travel-info-web/api/list";
    public static final String URL_TOP_BAR_LATE = URL_PREFIX + "/zwdQuery.html";
    public static final String URL_TOP_BAR_DINNER = URL_PREFIX + "/bookDinnerHomePage.html";
    public static final String URL_TOP_BAR_QISHOU = URL_PREFIX + "/startSellTicketTimeQuery.html";
    public static final String URL_SELECT_CITY = URL_PREFIX + "/station.html";
    public static final String URL_SELECT_DATE = URL_PREFIX + "/calendar.html";
    public static final String URL_SELECT_PASSENGER = URL_PREFIX + "/passenger.html";
    public static final String URL_TRAIN_LIST = URL_PREFIX + "/list.html";
    public static final String URL_TOP_BAR_TAXI = URL_PREFIX + "/carService.html";
    public static final String URL_TOP_BAR_START_TIME = URL_PREFIX + "/startSellTicketTimeQuery.html";
    public static final String URL_TOP_BAR_WARM_SERVICE = URL_PREFIX + "/warmService.html";


}

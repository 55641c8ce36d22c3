/*
 * Declares a callback that hands route information back as one string.
 */
package com.mobile.ticket.scan.as.tool;

import com.alipay.android.hackbyte.ClassVerifier;

public interface RouteInfoCallBack {

    Class<?> sInjector = Boolean.TRUE ? String.class : ClassVerifier.class;

    void returnRouteInfos(String params);
}

// Stand-in for the mobile framework's page-tracking interface.
package com.alipay.mobile.monitor.track;

import java.util.Map;

public interface TrackPageConfig {
    Map<String, String> getExtParam();

    String getPageSpmId();

    boolean isTrackPage();
}

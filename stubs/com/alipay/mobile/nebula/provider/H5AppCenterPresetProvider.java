// Stand-in for the H5 container's preset-app provider: the apps whose offline packages other apps share.
package com.alipay.mobile.nebula.provider;

import java.util.Set;

public interface H5AppCenterPresetProvider {
    /** App ids of the common-resource packages: installed before the other offline packages. */
    Set<String> getCommonResourceAppList();
}

// Stand-in for the H5 container's app center service: the installed offline apps.
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.nebula.appcenter.H5AppDBService;

public class H5AppCenterService extends com.alipay.mobile.framework.service.ext.ExternalService {
    public H5AppDBService getAppDBService() {
        return new H5AppDBService();
    }
}

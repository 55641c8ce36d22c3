/*
 * Registers the H5 plugin configurations in H5Configs.sList with the container's H5Service, which
 * it finds through getService by the service's full class name.
 */
package com.SolteZo.common.services.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.h5config.H5Configs;
import com.SolteZo.common.services.TicketH5PluginService;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.service.H5Service;

public class TicketH5PluginServiceImpl extends TicketH5PluginService {

    public TicketH5PluginServiceImpl() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }



    @Override
    public void addPlugins() {
        getMicroApplicationContext().findServiceByInterface(H5Service.class.getSimpleName());
        H5Service h5Service = (com.alipay.mobile.h5container.service.H5Service)getService(com.alipay.mobile.h5container.service.H5Service.class.getName());
        // h5Service comes from getService, which yields null when no service is found under that
        // name.
        h5Service.addH5PluginConfigList(H5Configs.sList);

    }


    /**
     * Returns null for a null or empty name; otherwise returns the result of
     * findServiceByInterface for that name, cast to ExternalService.
     */
    public ExternalService getService(String name) {
        if(TextUtils.isEmpty(name))
            log("service name is null");

        ExternalService serviceBiz = null;

        if(!TextUtils.isEmpty(name)) {
            serviceBiz = (ExternalService)getMicroApplicationContext().findServiceByInterface(name);
        }

        return serviceBiz;
    }

    private void log(String msg) {
    }

}

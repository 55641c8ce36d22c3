/*
 * Abstract ExternalService whose single operation, addPlugins, lets an implementation such as
 * TicketH5PluginServiceImpl register H5 container plugin configuration.
 */
package com.SolteZo.common.services;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class TicketH5PluginService extends ExternalService {

    public TicketH5PluginService() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public abstract void addPlugins();

}

/*
 * H5 container plugin that answers the bocAuthInput bridge call by opening the password dialog.
 * The callback it builds gives the event's parameters to the dialog as configuration and sends the
 * encrypted result back to the calling page through the bridge context.
 */
package com.SolteZo.bs.bankcard.delegate.plugins;

import android.util.Log;

import com.SolteZo.bs.bankcard.BOCBsInstance;
import com.SolteZo.bs.bankcard.delegate.SipBoxInterface;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class BOCAuthPlugin extends H5SimplePlugin {

    public static final String eventActions = "bocAuthInput";

    public BOCAuthPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onPrepare(final H5EventFilter filter) {
        // Registering the action is what makes the container route bocAuthInput events to
        // handleEvent.
        filter.addAction(eventActions);
    }


    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        if (!eventActions.equals(action)) {
            return false;
        }
        BOCBsInstance.getInstance().showSipBoxDialog(event.getActivity(), new SipBoxInterface() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public JSONObject getSystemConfig() {
                // The page's parameters must carry randomKey, cipherType and
                // serverRandomCipherType, which createSipBox reads once per box.
                return event.getParam();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void determine(JSONObject jsonObject) {
                context.sendBridgeResult(jsonObject);
            }
        });
        // The event counts as handled at once; the page gets its result only later, when the
        // dialog calls determine after a passing check.
        return true;
    }
}

// Stand-in for the risk SDK's message builder: wraps a checker's data with the app key, the
// device id and the time; the SDK's own report channel is not part of this program, so send
// returns the built message for the checker to dispatch to the app's callbacks.
package com.misarel.everisk;

import com.misarel.everisk.core.RiskStubAPI;
import com.misarel.everisk.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {
    private static final MessageSender instance = new MessageSender();

    public static MessageSender getInstance() {
        return instance;
    }

    public JSONObject buildMessage(String type, JSONObject data) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", type);
            msg.put("appKey", RiskStubAPI.getAppKey());
            msg.put("udid", RiskStubAPI.getEveriskUdid());
            msg.put("time", System.currentTimeMillis());
            msg.put("data", data);
        } catch (JSONException e) {
            Logger2.error(e);
        }
        return msg;
    }

    public JSONObject send(String type, JSONObject data) throws JSONException {
        JSONObject msg = buildMessage(type, data);
        Logger2.debug("MessageSender.send " + type + " " + msg.length());
        return msg;
    }
}

/*
 * A one-shot task that reports changes to installed apps. It runs a scan, then drains the
 * scanner's pending installs, uninstalls and stored failed messages. If any exist, it wraps them
 * as {"data": [...]} and sends them under "apkinfo", then forwards the server's reply through
 * dispatch. Nothing is sent when no context is available or the drain is empty.
 */
package com.misarel.everisk.checker.apkinfo;

import android.content.Context;

import com.misarel.everisk.AppContext;
import com.misarel.everisk.MessageSender;
import com.misarel.everisk.checker.ScanTask;
import com.misarel.everisk.checker.apkinfo.scanner.ApkInfoScanner;
import com.misarel.everisk.core.Type;
import com.misarel.everisk.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkInfoChecker extends ScanTask {

    public ApkInfoChecker() {
        // Interval 0 means the dispatcher runs this once per startAll.
        super(Type.APKINFO, 0);
    }

    @Override
    public void execute() {
        JSONArray allApkInfo = new JSONArray();

        Context context = AppContext.getContext();
        
        if(context != null) {
            synchronized (this) {
                // 扫描
                ApkInfoScanner.getInstance().scanInstalledApps(context);

                try {
                    // Draining empties the scanner's pending lists, so each change is handed over
                    // only once.
                    JSONArray success = ApkInfoScanner.getInstance().drainPendingInfo();
                    if (success.length() > 0) {
                        for (int i = 0; i < success.length(); i++) {
                            allApkInfo.put((JSONObject) success.get(i));
                        }

                        if (allApkInfo.length() > 0) {
                            sendApkInfo(allApkInfo);
                        }
                    }

                } catch (JSONException e) {
                    Logger2.error("ApkInfoChecker.check JSONException " + e.toString());
                }
            }
        }
    }

    private void sendApkInfo(JSONArray apkInfoArr) {
        JSONObject packageMsg = new JSONObject();
        try {
            packageMsg.put("data", apkInfoArr);

            JSONObject result = MessageSender.getInstance().send("apkinfo",
                    packageMsg);

            Logger2.debug("ApkInfoChecker.check FinalSend " + result.toString());
            
            // What reaches RiskStubAPI is the reply from send, not the payload that was sent.
            dispatch(result);
        } catch (JSONException e) {
            Logger2.error("ApkInfoChecker.sendMsg JSONException " + e.toString());
        }
    }
}

// Stand-in for the ride-hailing SDK's web screen: the app registers its id once; the screen
// shows the ride request it was opened with (the extra "params"), or that the app is not
// registered. The SDK's own web service is not part of this program.
package com.sdu.didi.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class DiDiWebActivity extends Activity {
    private static String appId;

    public static void registerApp(Activity activity, String id, String secret) {
        appId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("滴滴出行");
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        Object params = getIntent().getSerializableExtra("params");
        StringBuilder text = new StringBuilder();
        if (appId == null) {
            text.append("滴滴出行未注册");
        } else {
            text.append("滴滴出行 (").append(appId).append(")");
            if (params instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                    text.append('\n').append(e.getKey()).append(": ").append(e.getValue());
                }
            }
        }
        view.setText(text);
        setContentView(view);
    }
}

// Stand-in for the mobile framework's launcher Activity: creates the agent named by meta-data agent.activity and calls
// its preInit then postInit with this activity (the agent routes on and finishes the launcher).
package com.alipay.mobile.quinox;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherActivityAgent;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherActivityAgent agent;
        try {
            String name = LauncherApplication.metaData(getApplication()).getString("agent.activity", LauncherActivityAgent.class.getName());
            agent = (LauncherActivityAgent) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            // A class that has not joined the build yet is skipped: the base agent does nothing.
            android.util.Log.w("LauncherActivity", "activity agent not available: " + e);
            agent = new LauncherActivityAgent();
        }
        agent.preInit(this);
        agent.postInit(this);
    }
}

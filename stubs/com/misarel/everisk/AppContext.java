// Stand-in for the risk SDK's holder of the application context.
package com.misarel.everisk;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

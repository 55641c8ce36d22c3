/*
 * Micro-application that opens NetWorkErrorActivity each time it starts or restarts, passing the
 * launch Bundle along as intent extras. onCreate keeps its Bundle for the first onStart, while
 * onRestart forwards the new Bundle it receives.
 */
package com.SolteZo.common.app;

import android.content.Intent;
import android.os.Bundle;

import com.SolteZo.common.activity.NetWorkErrorActivity;
import com.alipay.mobile.framework.app.ActivityApplication;

public class ErrorPageApplication extends ActivityApplication {

    private Bundle inArgs;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(final Bundle args) {
        this.inArgs = args;
    }

    @Override
    protected void onStart() {
        this.dispatch(this.inArgs);

    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onRestart(final Bundle args) {
        this.dispatch(args);

    }

    @Override
    protected void onDestroy(Bundle extras) {

    }

    private void dispatch(Bundle args){
        final Intent intent = this.getStartIntent(args);
        this.getMicroApplicationContext().startActivity(this, intent);

    }

    private Intent getStartIntent(Bundle args){

        // The intent names NetWorkErrorActivity explicitly, using the framework's base application
        // context.
        final Intent intent = new Intent(this.getMicroApplicationContext().getApplicationContext().getBaseContext(),
                NetWorkErrorActivity.class);

        // With a null Bundle the activity still opens, just without extras.
        if(args != null){
            intent.putExtras(args);
        }

        return intent;
    }
}

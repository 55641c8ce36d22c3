/*
 * Helpers that start or finish an Android activity only when given non-null arguments, and return
 * whether that call was made.
 */
package com.SolteZo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class ActvityUtils {

	public ActvityUtils() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public static boolean startActivity(Context context, Intent intent){
		boolean isStarted = false;
		if(context != null && intent !=null){
			// Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that
			// is not an Activity, because there is no current task to launch into.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			isStarted = true;
		}
		return isStarted;
	}

	public static boolean finishActivity(Activity activity){
		boolean isFinish = false;
		// This returns true even when the activity was already finishing and finish() was skipped.
		if(activity !=null){
			if(!activity.isFinishing())
            activity.finish();
			isFinish = true;
		}
		return isFinish;
	}
}

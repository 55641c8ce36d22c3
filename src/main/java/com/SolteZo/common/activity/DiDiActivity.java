/*
 * Opens the DiDi web page as a subclass of the SDK's web activity. It colours the status bar
 * before the parent's onCreate runs, and gives callers one static entry point that passes a
 * parameter map.
 */
package com.SolteZo.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.SolteZo.common.utils.SystemUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.HashMap;

public class DiDiActivity extends DiDiWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            //设置状态栏的颜色
            SystemUtil.setWindowStatusBarColor(this, 0x4f000000);
        }catch (Exception e){
            // A failure to colour the status bar is only logged, so the page still opens.
            H5Log.e(getClass().getName(),e);
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * 通过此方法启动滴滴页面
     */
    public static void showDDActivity(Context context, HashMap<String, String> map){
        Intent intent = new Intent(context, DiDiActivity.class);
        if(map == null){
            // A null map becomes empty, so the params extra is always present.
            map = new HashMap<>();
        }
        intent.putExtra("params", map);
        if (!(context instanceof ContextThemeWrapper)){
            // Activities are ContextThemeWrappers; other contexts, such as the application
            // context, must start the page in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}

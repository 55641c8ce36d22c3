/*
 * First-launch permission notice: a vertical RecyclerView lists items from PermissionShowAdapter
 * above agree and disagree buttons. Agree goes straight to the welcome guide. Disagree opens a
 * hint dialog whose OK button requests any missing permission among phone state, camera, fine
 * location and external storage writing. The permission result callback re-checks the same four
 * and then moves on to the guide. Every exit runs through enterGuideActivity, which starts the
 * guide, clears the first-launch flag and finishes this activity.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.SolteZo.adapter.PermissionShowAdapter;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.launcher.R;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;

public class PermissionShowActivity extends TicketBaseActivity{
    private static final String TAG = "PermissionShowActivity";
    private RecyclerView mRecyclerView;
    /**
     * Request code passed to requestPermissions; the result callback logs it but does not branch
     * on it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    public PermissionShowActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_show_1);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new PermissionShowAdapter(this));
        initView();
    }

    private void initView() {
        Button okBtn = (Button) findViewById(R.id.btn_agree);
        okBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                enterGuideActivity();
            }
        });
        Button cancelBtn = (Button) findViewById(R.id.btn_not_agree);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                dialogShow();
            }
        });
    }

    /**
     * verifyStoragePermissions returns true when it sent a request, so the flow waits for
     * onRequestPermissionsResult. It returns false when all four are already granted, and then the
     * guide opens immediately.
     */
    void initPermission(){
        boolean permissionResult = verifyStoragePermissions(this);
        if(!permissionResult){
            enterGuideActivity();
        }
    }

    /**
     * Logs each requested name and its grant value (0 granted, -1 denied) and re-checks the live
     * state rather than trusting the arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("requestCode:"+ requestCode+",");
        for (String r:permissions) {
            log("权限有:"+ r);
        }
        for (int a:grantResults) {
            log("权限值有："+ a);
        }
        verifyStoragePermissionsAgain(this);
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request. For example,
     * with camera and location missing the request is [CAMERA, ACCESS_FINE_LOCATION] in that
     * order.
     */
    public boolean verifyStoragePermissions(Activity activity) {
        ArrayList<String> per = new ArrayList<>();
        int permission1 = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE");
        if(permission1 != PackageManager.PERMISSION_GRANTED){
            per.add("android.permission.READ_PHONE_STATE");
        }
        int permission2 = ActivityCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        if(permission2 != PackageManager.PERMISSION_GRANTED){
            per.add("android.permission.CAMERA");
        }
        int permission3 = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        if(permission3 != PackageManager.PERMISSION_GRANTED){
            per.add("android.permission.ACCESS_FINE_LOCATION");
        }
        int permission4 = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if(permission4 != PackageManager.PERMISSION_GRANTED){
            per.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        // true means a request went out and the answer arrives asynchronously in
        // onRequestPermissionsResult.
        boolean needRequest = true;
        if(per.size() > 0){
            log("所需要打开的权限:"+ per.toString());
            String permiss[] = new String[per.size()];
            per.toArray(permiss);
            ActivityCompat.requestPermissions(activity, permiss, REQUEST_EXTERNAL_STORAGE);
        }else{
            needRequest = false;
        }

        return needRequest;
    }

    /**
     * Both branches end in the guide. When all four are granted, initPermission finds nothing
     * missing and calls enterGuideActivity; when any is still denied, the guide opens directly
     * without asking again.
     */
    public void verifyStoragePermissionsAgain(Activity activity) {
        int permission1 = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE");
        int permission2 = ActivityCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        int permission3 = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        int permission4 = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if(permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED
                && permission3 == PackageManager.PERMISSION_GRANTED && permission4 == PackageManager.PERMISSION_GRANTED){
            initPermission();
        }else{
            enterGuideActivity();
        }
    }

    /**
     * 提示去设置页打开权限的弹框
     */
    private void dialogShowSetting() {
        // Dialog for sending the user to the system settings page; it is sized and filled through
        // its window after show().
        final Dialog alertDialog = new Dialog(this, R.style.dialog_menu);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            // The window is sized from the default display, e.g. a 1080x1920 screen gives width
            // 864 and height 672.
            lp.height = (int) (d.getHeight() * 0.35); //高度设置为屏幕的0.35
            lp.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
            dialogWindow.setAttributes(lp);
            // Content is set on the window after sizing, so the buttons are looked up through the
            // window rather than the activity.
            dialogWindow.setContentView(R.layout.dialog_permission_open);

            Button btnSetting = (Button) dialogWindow.findViewById(R.id.btn_to_setting);
            btnSetting.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onClick(View v) {
                    // Opens the app's settings page and closes the dialog; this activity stays
                    // open behind settings.
                    getAppDetailSettingIntent(PermissionShowActivity.this);
                    alertDialog.dismiss();
                }
            });
            Button okBtn = (Button) dialogWindow.findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onClick(View v) {
                    // Continues to the guide without checking permissions again.
                    alertDialog.dismiss();
                    enterGuideActivity();
                }
            });
        }
        // Back and outside touches cannot dismiss the dialog, so only its buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * On SDK 9 and above it uses the application details settings action with a package URI. Lower
     * levels target the legacy InstalledAppDetails component with the package name as an extra, so
     * the two branches cover every SDK level. NEW_TASK allows starting from any Context.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * Info-level trace logging under this activity's tag.
     */
    public void log(String logStr){
        LoggerFactory.getTraceLogger().info(TAG, logStr);
    }

    /**
     * The single exit of this screen: start the guide, then record that the app is no longer on
     * first launch, then finish so back does not return here.
     */
    private void enterGuideActivity() {
        Intent intent = new Intent();
        intent.setClass(this,WelcomeGuideActivity.class);
        startActivity(intent);

        //标记已不是首次启动
        StorageUtil.saveIsFirst(this, false);

        finish();
    }

    /**
     * 不同意时的权限提示弹框
     */
    private void dialogShow() {
        // Hint shown after disagree, sized the same way as the settings dialog; its OK button
        // leads into the runtime permission request.
        final Dialog alertDialog = new Dialog(this, R.style.dialog_menu);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            lp.height = (int) (d.getHeight() * 0.35); //高度设置为屏幕的0.35
            lp.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
            dialogWindow.setAttributes(lp);
            dialogWindow.setContentView(R.layout.dialog_permission_hint);

            Button okBtn = (Button) dialogWindow.findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // If everything is already granted, initPermission goes straight to the guide;
                    // otherwise the system permission prompt appears.
                    initPermission();

                }
            });
        }

        // Not cancelable, so leaving the hint requires the OK button.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }
}

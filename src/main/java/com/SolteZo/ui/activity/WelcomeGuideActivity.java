/*
 * Shows a first-run guide of three images in a ViewPager; the last page carries an enter button
 * that opens MainActivity and closes the guide. onCreate builds the page views and attaches
 * GuideViewPagerAdapter. It then marks the guide as shown through StorageUtil and requests any of
 * four permissions not yet granted. The permission result is only logged before
 * verifyStoragePermissionsAgain re-checks the grants. onCreate and the adapter share the imgs
 * array and the views list, so both rely on the last index being the inflated enter page.
 */
package com.SolteZo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.launcher.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends TicketBaseActivity implements View.OnClickListener {
    private static final String TAG = "WelcomeGuideActivity";

    /**
     * Passed with the permission request. onRequestPermissionsResult only logs it and does not
     * filter on it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /***
     * ViewPage
     */
    private ViewPager vp;

    /***
     * ViewPage适配器
     */
    private GuideViewPagerAdapter adapter;

    /**
     * 进入按钮
     */
    private Button startBtn;


    /***
     * viewpage中的数据
     */
    private List<View> views;

    /***
     * 引导图片
     */
    private static final int[] imgs = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guide);
        views = new ArrayList<View>();
        // Each page starts as a center-cropped ImageView; at the last index it is replaced by the
        // inflated layout with the enter button. With three images, pages 0 and 1 get their
        // bitmaps later in instantiateItem, while page 2 gets its image here.
        for (int i = 0; i < imgs.length; i++) {
            View v = new ImageView(this);
            ImageView iv = (ImageView) v;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i == imgs.length -1) {
                v = LayoutInflater.from(this).inflate(R.layout.guide_view2, null);
                ImageView iv2 = (ImageView) v.findViewById(R.id.guide_img);
                if (null != iv2) {
                    iv2.setImageResource(imgs[i]);
                }
                startBtn = (Button) v.findViewById(R.id.btn_login);
                // The tag is how onClick recognises this button.
                startBtn.setTag("enter");
                startBtn.setOnClickListener(this);
            }
            views.add(v);
        }

        // 初始化viewpage
        vp = (ViewPager) findViewById(R.id.vp_guide);
        adapter = new GuideViewPagerAdapter(views);
        vp.setAdapter(adapter);
        // 标记已经显示了
        StorageUtil.saveIsShowGuide(this, false);
        initPermission();
    }
    void initPermission(){
        // The returned flag is not acted on.
        boolean permissionAgain = verifyStoragePermissions(this);
        if (permissionAgain){
        }
    }

    /**
     * Checks the phone state, camera, location and storage permissions
     * and requests the ones not yet granted.
     * @param activity
     * @return true if a permission request was made
     */
    public boolean verifyStoragePermissions(Activity activity) {
        // For example, with camera and location missing the list becomes CAMERA then
        // ACCESS_FINE_LOCATION. Both are asked for in one request, and true is returned.
        boolean isReal = true;
        ArrayList<String> per = new ArrayList<>();
        int permissionPhone = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (permissionPhone != PackageManager.PERMISSION_GRANTED) {
            per.add(Manifest.permission.READ_PHONE_STATE);
        }
        int permissionCamera = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            per.add(Manifest.permission.CAMERA);
        }
        int permissionLocation = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            per.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            per.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (per.size() > 0) {
            log("所需要打开的权限:" + per.toString());
            String[] permiss = new String[per.size()];
            per.toArray(permiss);
            ActivityCompat.requestPermissions(
                    activity,
                    permiss,
                    REQUEST_EXTERNAL_STORAGE
                    );
        }else {
            isReal = false;
        }
        return isReal;
    }
    /**
     * Only when all four are granted does it call initPermission again, which then finds nothing
     * missing and requests nothing. If any was denied, nothing further happens.
     */
    public void verifyStoragePermissionsAgain(Activity activity) {
        int permissionPhone = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int permissionCamera = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        int permissionLocation = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionPhone == PackageManager.PERMISSION_GRANTED && permissionCamera == PackageManager.PERMISSION_GRANTED
                && permissionLocation == PackageManager.PERMISSION_GRANTED && permissionWrite == PackageManager.PERMISSION_GRANTED){
            initPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are only logged. What happens next depends on re-checking the current permission
        // state, whatever the request code.
        log("requestCode:" + requestCode + ",");
        for (String str:permissions
             ) {
            log("权限有:" + str);
        }
        for (int value:grantResults
                ) {
            log("权限值有：" + value);
        }
        verifyStoragePermissionsAgain(this);
    }

    @Override
    public void onClick(View v) {
        // Only the enter button is given this listener, and its tag is "enter".
        if (v.getTag().equals("enter")) {
            enterMainActivity();
        }
    }

    private void enterMainActivity() {
        Intent intent = new Intent(WelcomeGuideActivity.this,
                MainActivity.class);
        // finish removes the guide from the back stack, so back from the main screen does not
        // return here.
        startActivity(intent);
        finish();
    }

    /***
     * viewpage适配器
     */
    private class GuideViewPagerAdapter extends PagerAdapter {

        /**
         * The same list that onCreate built, not a copy, so page order matches the imgs indexes.
         */
        private List<View> views;


        GuideViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return views != null ? views.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so an identity check matches a page to its
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The last page already has its image from onCreate and is added as it is. Other pages
            // decode their image on each instantiation using RGB_565, two bytes per pixel instead
            // of four for ARGB_8888. The stream is closed in finally, and close failures are only
            // logged.
            if (position == views.size() - 1) {
                container.addView(views.get(position));
            } else {
                ImageView imageview = (ImageView) views.get(position);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;

                InputStream is = getResources().openRawResource(imgs[position]);
                Bitmap tmpbmp;
                try {
                    tmpbmp = BitmapFactory.decodeStream(is, null, opt);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        log("close failed: " + e);
                    }
                }
                imageview.setImageBitmap(tmpbmp);
                container.addView(imageview);
            }

            return views.get(position);

        }

    }
    /**
     * Logs at info level through the trace logger under this activity's TAG.
     */
    public void log(String logStr){
        LoggerFactory.getTraceLogger().info(TAG, logStr);
    }
}

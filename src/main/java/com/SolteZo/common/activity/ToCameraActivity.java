/*
 * Bridges JS and the system camera: a caller registers an IPhotoCallback and starts this page,
 * optionally with isCompress. onCreate checks the CAMERA permission, asks for it when it is
 * missing and retries from onRequestPermissionsResult, then launches the camera with a timestamped
 * output file. onActivityResult picks the photo's URI, and bitmapToBase64 turns it into a JPEG
 * Base64 string, through Luban when compressing, for the callback. The callback and the
 * compression flag are static, so all instances share them and they outlive the page.
 */
package com.SolteZo.common.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.SolteZo.common.R;
import com.SolteZo.common.listener.IPhotoCallback;
import com.SolteZo.common.utils.FileUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @Description JS端调起原生相机的中转页面
 *              1.获取相机权限
 *              2.打开系统相机拍照
 */

public class ToCameraActivity extends BaseFragmentActivity {

    private static final String TAG = "ToCameraActivity";

    /**
     * Request code passed to requestPermissions; the camera itself is started with 1000.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * 是否压缩的标志位
     */
    private static boolean isCompress;
    /**
     * 保存照好像，返回到JS端
     */
    static IPhotoCallback photoCallback;


    /**
     * Absolute path of the latest output file; createFile sets it and it is only logged.
     */
    String urlStr = "";
    Uri uri;

    /**
     * 拍照结果回调
     */
    public static void setIPhotoCallback(IPhotoCallback photoCallbackListener) {
        // Must be set before the page starts; while it is null, a finished photo is only logged as
        // undelivered.
        photoCallback = photoCallbackListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_photo);

        // Defaults to false, which skips Luban and re-encodes the photo at JPEG quality 50.
        isCompress = getIntent().getBooleanExtra("isCompress", false);
        showCamera();
    }

    /**
     * 检查权限后调用相机并拍照
     */
    private void showCamera() {
        // verifyStoragePermissions returns true when it had to request CAMERA; the flow then
        // resumes in onRequestPermissionsResult rather than here.
        if (verifyStoragePermissions(this)) {
            log("需要开通权限");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app handles ACTION_IMAGE_CAPTURE; the user then sees a
        // toast and the page stays open.
        if (intent.resolveActivity(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageManager()) != null) {
            File mTmpFile = createFile(LauncherApplicationAgent.getInstance().getApplicationContext());
            uri = Uri.fromFile(mTmpFile);
            // EXTRA_OUTPUT tells the camera to write the full-size photo to this file, which is
            // why uri is kept for the result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1000);
        } else {
            Toast.makeText(LauncherApplicationAgent.getInstance().getApplicationContext(), "打开相机异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 相册的文件
     *
     * @param context
     */
    public File createFile(Context context) {
        File mTmpFile;
        // With external storage mounted, the photo goes to a folder named 1 under its root,
        // created on demand; otherwise it goes under the app cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Each file is named after the current millisecond, for example 1234567890123.jpg, so
            // successive shots do not overwrite one another.
            String date = String.valueOf(new Date().getTime());

            String s1 = Environment.getExternalStorageDirectory() + File.separator + "1" + "/";
            if (!FileUtils.isFileExist(s1)) {
                FileUtils.createSDDir(s1);
            }
            urlStr = s1 + date + ".jpg";
            log("照相的地址1是：" + urlStr);
            mTmpFile = new File(urlStr);
        } else {
            File cacheDir = context.getCacheDir();
            String date = String.valueOf(new Date().getTime());
            // Here 1/ is appended straight to the cache path, so …/cache becomes …/cache1/, and
            // the File below is built from that same folder and name.
            String s1 = cacheDir.getAbsolutePath() + "1" + "/";
            if (!FileUtils.isFileExist(s1)) {
                FileUtils.createSDDir(s1);
            }
            urlStr = s1 + date + ".jpg";
            log("照相的地址2是：" + urlStr);

            mTmpFile = new File(cacheDir + "1" + "/", date + ".jpg");
        }
        return mTmpFile;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the code used to launch the camera; any other code just closes the page.
        if (requestCode == 1000) {
            if (resultCode != Activity.RESULT_OK) {
                log("拍照取消:" + resultCode);
                finish();
                return;
            }
            ContentResolver resolver = getContentResolver();
            // A camera app given EXTRA_OUTPUT may return no intent at all; the photo is then read
            // from the file chosen before capture.
            if (data == null) {
                bitmapToBase64(uri);
                finish();
                return;
            }
            Uri originalUri = data.getData();
            if (originalUri == null) {
                log("uri 是空的");
                // With no data URI, a non-null extras bundle counts as a completed capture and the
                // pre-chosen file is used; without extras, the page just closes. Every branch of
                // this method finishes the activity.
                Bundle myBundle = data.getExtras();
                if (myBundle == null) {
                    finish();
                    return;
                } else {
                    // 没有返回地址时读取拍照前指定的输出文件
                    originalUri = uri;
                    bitmapToBase64(originalUri);
                    finish();
                }
            } else {
                bitmapToBase64(originalUri);
                finish();
            }
        } else {
            log("这他妈去哪了..." + requestCode);
            finish();
        }
    }

    /**
     * 将图片转成Base64字符串返回给JS端，需要时先压缩
     *
     * @param uri
     */
    public void bitmapToBase64(Uri uri) {
        try {
            if (uri != null) {
                if (isCompress) {
                    // launch() compresses in the background, so onSuccess can run after
                    // onActivityResult has already finished the page. Files under the
                    // ignoreBy(150) threshold, empty paths and GIFs rejected by the filter are not
                    // compressed.
                    Luban.with(this).load(uri).ignoreBy(150).setTargetDir(getCacheDir().getAbsolutePath()).filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bitmap != null) {
                                // The compressed file is re-encoded at the highest JPEG quality,
                                // so Luban's reduction is what shrinks the output.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT).toString();
                                if (photoCallback != null) {
                                    photoCallback.callback(imageEncoded);
                                } else {
                                    log("photoCallback 是空的");
                                }
                                try {
                                    baos.flush();
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ContentResolver resolver = getContentResolver();
                    InputStream inputStream = resolver.openInputStream(uri);
                    Bitmap mapbmp = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (mapbmp == null) {
                        log("图片解码失败");
                        return;
                    }
                    // Quality 50 gives up detail for a smaller Base64 string.
                    mapbmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT).toString();
                    if (photoCallback != null) {
                        photoCallback.callback(imageEncoded);
                    } else {
                        log("photoCallback 是空的");
                    }
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable URI is only printed; the callback gets nothing.
            e.printStackTrace();
        }
    }

    /**
     * Base64码转bitmap
     *
     * @param str
     * @return
     */
    public static Bitmap base64ToBitmap(String str) {
        byte[] bitmapArray;
        // Uses the same DEFAULT flag as the encoding above; decodeByteArray returns null when the
        // bytes are not an image.
        bitmapArray = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs what was requested and granted; the decision below re-reads the current
        // permission rather than trusting grantResults.
        log("requestCode:" + requestCode + ",");
        for (String str : permissions) {
            log("权限有:" + str);
        }
        for (int i : grantResults) {
            log("权限值有：" + i);
        }
        verifyStoragePermissionsAgain(this);
    }

    public void verifyStoragePermissionsAgain(Activity activity) {
        int permissionCamera = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        // A denial closes the page without calling the callback; a grant re-enters showCamera,
        // whose check now passes.
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {
            showCamera();
        }
    }

    public boolean verifyStoragePermissions(Activity activity) {
        boolean is = true;
        ArrayList<String> per = new ArrayList<>();

        int permissionCamera = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);

        // Only CAMERA is checked; the list lets further permissions join the same request.
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            per.add(android.Manifest.permission.CAMERA);
        }

        if (per.size() > 0) {
            log("所需要打开的权限:" + per.toString());
            String[] permiss = new String[per.size()];
            per.toArray(permiss);
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    permiss,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            is = false;
        }
        // true means a request was sent and the caller should stop; false means CAMERA is already
        // granted.
        return is;
    }
}

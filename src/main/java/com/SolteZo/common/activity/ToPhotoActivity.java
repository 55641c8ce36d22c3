/*
 * Opens the system gallery picker as soon as it is created and turns the picture that comes back
 * into a Base64 JPEG for the static photoCallback, then finishes. The caller sets the callback
 * with setIPhotoCallback and passes the "isCompress" extra. onCreate starts the pick,
 * onActivityResult reads the picture or has it compressed, and send encodes it. A cancelled pick,
 * an unreadable picture or a missing callback finish without any callback.
 */
package com.SolteZo.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.SolteZo.common.R;
import com.SolteZo.common.listener.IPhotoCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * JS端调起系统相册的中转页面: picks one picture and hands it back as a Base64 JPEG through the
 * static callback (JPEG quality 50, or compressed first when "isCompress" is set), like
 * ToCameraActivity does for the camera.
 */
public class ToPhotoActivity extends BaseFragmentActivity {

    private static final String TAG = "ToPhotoActivity";
    private static final int REQUEST_PICK = 1001;

    /**
     * Static, so it has to be set before this activity starts; send reads whatever it holds at
     * delivery time.
     */
    static IPhotoCallback photoCallback;
    private boolean isCompress;

    public static void setIPhotoCallback(IPhotoCallback photoCallbackListener) {
        photoCallback = photoCallbackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_photo);
        isCompress = getIntent().getBooleanExtra("isCompress", false);
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // When no app handles ACTION_PICK, a toast is shown and the activity closes without
        // calling back.
        if (pick.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pick, REQUEST_PICK);
        } else {
            Toast.makeText(getApplicationContext(), "打开相册异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            if (isCompress) {
                // Luban leaves files under 150 KB uncompressed and writes its output into the
                // cache dir. launch() works in the background, so the finish() below does not wait
                // for onSuccess or onError.
                Luban.with(this).load(data.getData()).ignoreBy(150).setTargetDir(getCacheDir().getAbsolutePath())
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Quality 100 here, because Luban has already shrunk the file; the
                                // direct path below re-encodes at 50.
                                send(BitmapFactory.decodeFile(file.getAbsolutePath()), 100);
                            }

                            @Override
                            public void onError(Throwable e) {
                                log("压缩失败:" + e);
                            }
                        }).launch();
            } else {
                // try-with-resources closes the stream, and send catches a null decode result.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    send(BitmapFactory.decodeStream(in), 50);
                } catch (Exception e) {
                    log("读取图片失败:" + e);
                }
            }
        }
        finish();
    }

    private void send(Bitmap bitmap, int quality) {
        if (bitmap == null || photoCallback == null) {
            log("no picture or photoCallback 是空的");
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Base64.DEFAULT breaks the text into lines, so the receiver gets a multi-line string.
        photoCallback.callback(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
    }

    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}

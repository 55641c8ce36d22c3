/*
 * Links the camera, a decoding worker and the main thread. onResume posts a resume task to
 * scanHandler, and resumeScan posts a start task; both run on the main looper. prepareScan opens
 * the camera and attaches the preview surface, and ScanController starts the preview with this
 * fragment as the frame callback. Each frame is copied and offered to ScanTaskManager, whose
 * single worker calls the engine. A hit is posted back to the main thread and passed to
 * resultCallback unless resultReceived is already set. Pausing posts a stop task, while destroying
 * stops the controller and the worker directly.
 */
package com.alipay.mobile.scan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.scan.ui.ma.ToolScanTopViewFactory;
import com.alipay.phone.scancode.R;
import com.taobao.ma.camera.AutoFocusManager;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The scan screen: camera preview under the scan top view, each preview frame (or a picture
 * picked from the album) decoded by the code engine; the text found goes out as the broadcast
 * "com.scan.result" {url, type}, type being the one the scan app was started with.
 */
public class BaseScanFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "BaseScanFragment";
    public static final String ACTION_SCAN_RESULT = "com.scan.result";
    /**
     * startActivityForResult is called on the activity, not on this fragment, so this code only
     * arrives here when the activity passes the result on.
     */
    static final int REQUEST_PICK_IMAGE = 0x5ca;

    Activity activity;
    AlertDialog dialog;
    ScanHandler scanHandler;
    ScanController scanController;
    ScanTaskManager scanTaskManager;
    /**
     * Set when a picked image goes to the engine. While it is set, onPreviewFrame ignores frames,
     * engine hits posted earlier are dropped, and startScan leaves scanning disabled.
     */
    boolean resultReceived;
    boolean resumed;
    long resumeTimestamp;

    /**
     * Handed to the posted resume, start and stop tasks in place of the fragment itself.
     */
    private final ScanFragmentWrapper wrapper = new ScanFragmentWrapper(this);
    private final MaScanResultCallback resultCallback = new MaScanResultCallback(this);
    private BaseScanTopView topView;
    private SurfaceView surfaceView;
    Camera camera;
    private AutoFocusManager autoFocusManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onResume, which posts to scanHandler straight away.
        scanHandler = new ScanHandler();
        scanController = new ScanController();
        scanTaskManager = new ScanTaskManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_scan, container, false);
        surfaceView = (SurfaceView) root.findViewById(R.id.scan_surface_view);
        // Lets surfaceCreated attach the preview once the surface exists.
        surfaceView.getHolder().addCallback(this);
        topView = new ToolScanTopViewFactory().createTopView(getActivity(), getArguments());
        ((ViewGroup) root.findViewById(R.id.scan_top_container)).addView(topView);
        root.findViewById(R.id.scan_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                activity.startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume runs on a later turn of the main loop; the timestamp records when onResume
        // itself ran.
        scanHandler.post(new ScanResumeTask(wrapper, System.currentTimeMillis()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared at once, while the camera stop is posted and runs later.
        resumed = false;
        topView.onPause();
        scanHandler.post(new ScanStopTask(wrapper));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs synchronously, so the camera is released and the worker shut down before onDestroy
        // returns.
        stopScan();
        topView.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A picture picked from the album (the activity forwards the result) is decoded by the engine. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled pick and an intent without a URI are all ignored.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream. A failed open or decode only logs a warning and
        // leaves bitmap null.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.w(TAG, "picked image unreadable", e);
        }
        // The flag and the disable come before decoding, so a camera hit still in flight can no
        // longer overtake the picked image.
        resultReceived = true;
        scanHandler.setScanEnable(false);
        // execute rather than offer, so the picture is queued even while a frame is being decoded.
        scanTaskManager.execute(new EngineScanTask(this, bitmap));
    }

    void resumeScan() {
        topView.onResume();
        scanHandler.post(new ScanStartTask(wrapper));
    }

    /** Opens the camera; shows a dialog when it cannot. */
    void prepareScan() {
        // A camera that is already open is kept, so repeated calls do nothing.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open can throw, for example when the camera is busy. It can also return null
            // when there is no back camera. Both cases reach the dialog below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "camera open failed", e);
        }
        if (camera == null) {
            dialog = new AlertDialog.Builder(activity).setMessage("无法打开相机")
                    .setPositiveButton("确定", new DismissDialogListener(this)).create();
            dialog.show();
            return;
        }
        camera.setDisplayOrientation(90);
        SurfaceHolder holder = surfaceView.getHolder();
        // When the surface already exists, surfaceCreated will not fire again, so the display is
        // attached here. Otherwise the callback attaches it later.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    void stopScan() {
        scanController.stopScan();
        scanTaskManager.stop();
    }

    void dispatchParsedResult(MaScanResult result) {
        scanHandler.post(new ScanResultTask(this, result));
    }

    /** Sends the text found to the receivers of "com.scan.result" and closes the scan screen. */
    void reportScanResult(String text) {
        Intent intent = new Intent(ACTION_SCAN_RESULT);
        // Limits delivery to receivers in this app's package.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("url", text);
        // -1 when the intent that started the activity has no type extra.
        intent.putExtra("type", activity.getIntent().getIntExtra("type", -1));
        activity.sendBroadcast(intent);
        activity.finish();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanHandler.scanEnable || resultReceived || data == null) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        // Size and crop are read now, on the callback thread, so the worker never touches the
        // camera or the views.
        final Rect crop = topView.computeCropRect(cam, surfaceView.getWidth(), surfaceView.getHeight());
        // The worker decodes later, so it gets its own copy of the frame.
        final byte[] frame = data.clone();
        // offer drops this frame while the previous one is still being decoded.
        scanTaskManager.offer(new Runnable() {
            @Override
            public void run() {
                final MaScanResult result = engine().process(frame, size.width, size.height, crop);
                if (result != null) {
                    // The hit is handed to the main thread. resultReceived is checked again there
                    // because it may have been set during decoding.
                    scanHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!resultReceived) {
                                resultCallback.onResultMa(result);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            // A failure is only logged; the camera stays open.
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.w(TAG, "preview display", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    static MaScanEngineService engine() {
        // Looked up by interface name on every call, including from the worker for each frame.
        return (MaScanEngineService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MaScanEngineService.class.getName());
    }

    /** Main-thread handler; frames are decoded only while scanning is enabled. */
    static class ScanHandler extends Handler {
        /**
         * volatile, so a change is seen at once by whichever thread delivers frames.
         */
        volatile boolean scanEnable;

        ScanHandler() {
            // Bound to the main looper, so every posted task runs on the UI thread whatever thread
            // posts it.
            super(Looper.getMainLooper());
        }

        void setScanEnable(boolean enable) {
            scanEnable = enable;
        }
    }

    /** Starts and stops the camera preview that feeds the frames. */
    class ScanController {
        void startScan() {
            if (camera == null) {
                return;
            }
            // The callback is registered before startPreview, so it is in place for the first
            // frame.
            camera.setPreviewCallback(BaseScanFragment.this);
            camera.startPreview();
            autoFocusManager = new AutoFocusManager(camera);
            autoFocusManager.start();
            topView.startRay();
            // Scanning stays disabled when a picked image already supplied the result.
            scanHandler.setScanEnable(!resultReceived);
        }

        void stopScan() {
            // Disabled first, so frames still being delivered are ignored while the camera shuts
            // down.
            scanHandler.setScanEnable(false);
            if (camera == null) {
                return;
            }
            autoFocusManager.stop();
            // The callback is removed before release, so no frame reaches this fragment after the
            // camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Setting null lets prepareScan open a camera again and makes later stop calls return
            // early.
            camera = null;
            topView.stopRay();
            topView.onCameraClosed();
        }

        void onScanResult(MaScanResult result) {
            // Goes through dispatchParsedResult, which posts the result to the main thread.
            dispatchParsedResult(result);
        }
    }

    /** One decoding thread; a frame is dropped while the previous one is still being decoded. */
    static class ScanTaskManager {
        private ExecutorService executor;
        /**
         * True while a frame task is queued or running. offer claims it with compareAndSet, so at
         * most one frame task is pending at a time.
         */
        private final AtomicBoolean busy = new AtomicBoolean();

        synchronized void execute(Runnable task) {
            if (executor == null) {
                // Created lazily, so an execute after stop starts a fresh worker.
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(task);
        }

        void offer(final Runnable task) {
            if (!busy.compareAndSet(false, true)) {
                return;
            }
            execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // Released in finally, so an engine exception does not block every later
                        // frame.
                        busy.set(false);
                    }
                }
            });
        }

        synchronized void stop() {
            if (executor != null) {
                // shutdown lets a running decode finish but accepts no new tasks. Setting the
                // field to null makes the next execute create a new executor.
                executor.shutdown();
                executor = null;
            }
        }
    }
}

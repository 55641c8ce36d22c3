/*
 * A debug screen that gathers manual triggers for mPaaS features: log events, forced crash and
 * ANR, file downloads, an RPC call, user id and config refresh, upgrade checks, hot patch, and
 * offline H5 package start and update. onCreate inflates the layout and wires every button in
 * initViews, which also starts getEvn on a background executor. getEvn posts the collected
 * configuration text to the handler, which writes it to tvEvn on the thread that created the
 * handler. Work that may block runs on new threads or the shared executor, and results reach the
 * UI through runOnUiThread or the handler. onResume refreshes the installed offline package list
 * each time the screen returns to the foreground.
 */
package com.SolteZo.ui.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.services.UpdateService;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.launcher.R;
import com.SolteZo.test.MPaaS_Test;
import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.dynamicrelease.HotPatchUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;
import com.alipay.mobile.nebula.appcenter.util.H5AppInstallStep;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.mpaas.nebula.adapter.api.MPaaSNebula;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 这是一个测试代码集中地
 */
public class MpaaSTestActivity extends Activity {
  private final String TAG                   = "MpaaSTestActivity";
  /**
   * Event count for the log test button, set from editBizNum on each click and falling back to 1
   * when the text is not an integer.
   */
  private int                   bizNum;
  /**
   * Event type for the log test button, taken from et_biztype, or "mpaas" when that field is
   * empty.
   */
  private String                bizType;
  private EditText              editBizNum;
  private TextView              tvEvn;
  private TextView              tvAppVersion;
  @Override
  protected void onResume() {
    super.onResume();
    // Runs after onCreate in the Activity lifecycle, so tvAppVersion is already bound by
    // initViews. The list is read again on every resume, so it picks up packages installed while
    // the screen was in the background.
    H5AppCenterService h5AppCenterService = (H5AppCenterService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(H5AppCenterService.class.getName());
    H5AppDBService h5AppDBService = h5AppCenterService.getAppDBService();
    Map<String,String> map = h5AppDBService.getInstalledApp();
    String jsonString = JSON.toJSONString(map);
    // Breaks the JSON onto one entry per line for display, e.g. {"a":"1","b":"2"} becomes
    // {"a":"1", \n"b":"2"}. A comma inside a key or value is split the same way.
    jsonString= jsonString.replaceAll(",",", \n");
    tvAppVersion.setText("离线包版本号："+jsonString);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_mpaas);
    initViews();
  }

  /**
   * Builds a download listener that captures the URL so it can be printed with each progress
   * update; the other callbacks are left empty, so success, cancel and failure produce no output.
   */
  private TransportCallback getCallBack(final String downloadUrl) {

    TransportCallback transportCallback = new TransportCallback() {
      @Override
      public void onPreExecute(Request request) {
        // 传输开始时回调此方法
      }

      @Override
      public void onProgressUpdate(Request request, double progress) {
        // 传输过程中不断回调此方法
        System.out.println("downloadUrl " + downloadUrl);
        System.out.println(" " + progress);
      }

      @Override
      public void onPostExecute(Request request, Response response) {
        // 传输成功结束时回调此方法
        // 其中response参数即为请求返回的Response实例
      }

      @Override
      public void onCancelled(Request request) {
        // 调用DownloadManager#cancel(downloadRequest)后会回调此方法
      }

      @Override
      public void onFailed(Request request, int errorCode, String errMsg) {
        // 传输失败时回调此方法
      }
    };
    return transportCallback;
  }

  /**
   * The no-argument Handler binds to the Looper of the thread that creates it, and the activity is
   * constructed on the main thread, so handleMessage can touch views even though getEvn sends from
   * a worker. Messages whose obj is not a String are ignored.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(msg.obj instanceof String){
        // Guards against a message that arrives before tvEvn is bound.
        if(tvEvn != null){
          String strEvn = (String) msg.obj;
          tvEvn.setText(strEvn);
        }
      }
    }
  };

  private void initViews() {
    tvEvn = findViewById(R.id.tv_evn);
    // Called right after tvEvn is bound, so the handler has a view to write to when the background
    // read finishes.
    getEvn();

    tvAppVersion = findViewById(R.id.tv_version);
    final EditText etBiztype = (EditText) findViewById(R.id.et_biztype);
    editBizNum = (EditText) findViewById(R.id.et_biznum);
    findViewById(R.id.btn_crash).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 将会发生Java异常
        String hehe = null;
        System.out.println("hehe.length() = " + hehe.length());

      }
    });

    findViewById(R.id.btn_logtest).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The text fields are read on every click, so edits take effect without restarting the
        // screen.
        bizType = etBiztype.getText().toString();
        if (TextUtils.isEmpty(bizType)) {
          bizType = "mpaas";
        }
        bizNum = 1;
        try {
          // Empty or non-numeric input falls back to 1 event. A value of "3" sends three identical
          // events, while "0" or a negative number sends none, though the toast still shows the
          // number that was typed.
          bizNum = Integer.parseInt(editBizNum.getText().toString());
        } catch (Throwable tr) {
          bizNum = 1;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Every event in the loop carries the same fixed parameter map and the same two fixed id
        // strings.
        params.put("paramKey", "paramValue");
        for (int i = 0; i < bizNum; i++) {
          TicketLogger.event(bizType, "seedId", "ucId", params);
        }
        Toast.makeText(getApplicationContext(), "bizType = " + bizType+"  , num = "+bizNum,
            Toast.LENGTH_LONG).show();
      }
    });

    findViewById(R.id.btn_anr).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 阻塞主线程，将会发生ANR
        try {
          Thread.sleep(10 * 1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    });

    findViewById(R.id.btn_startdownload).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The download is queued from a new thread, and each click creates its own DownloadManager
        // and request for the same target file path.
        new Thread(new Runnable() {
          @Override
          public void run() {
            DownloadManager mDownloadManager = new DownloadManager(
                LauncherApplicationAgent.getInstance().getApplicationContext());
            String downloadFile = "/storage/emulated/0/Android/data/com.mpaas.demo.upgrade"
                + "/files/com.alipay.android.phone.aliupgrade/downloads/AlipayUpgradePkg_AccountAuth_mpaas.apk";
            String downloadUrl = "https://mcube-prod.oss-cn-hangzhou.aliyuncs.com/YOUR_APP_ID/default/2.1.1.1/ANDROID/app-debug.apk";
            DownloadRequest downloadRequest = new DownloadRequest(downloadUrl, downloadFile, null,
                null);
            // Progress for this request is printed through the listener built in getCallBack.
            downloadRequest.setTransportCallback(getCallBack(downloadUrl));
            mDownloadManager.addDownload(downloadRequest);
          }
        }).start();
      }
    });
    findViewById(R.id.btn_startdownload1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        new Thread(new Runnable() {
          @Override
          public void run() {
            // Works like the previous button except for the URL and target file name, so the two
            // downloads write to different files.
            DownloadManager mDownloadManager = new DownloadManager(
                LauncherApplicationAgent.getInstance().getApplicationContext());
            // 下载文件路径
            String downloadFile = "/storage/emulated/0/Android/data/com.mpaas.demo.upgrade"
                + "/files/com.alipay.android.phone.aliupgrade/downloads/AlipayUpgradePkg_AccountAuth_ticket.apk";
            // 下载地址
            String downloadUrl = "http://mobile.ticket.example/otsmobile/test/mdsweb/YOUR_APP_ID"
                + "-product/3.0.0.1/ANDROID/app-debug(2).apk";
            // 请求目标URL、下载文件路径
            DownloadRequest downloadRequest = new DownloadRequest(downloadUrl, downloadFile, null,
                null);
            // Both download buttons share the same listener code; only the captured URL tells
            // their output apart.
            downloadRequest.setTransportCallback(getCallBack(downloadUrl));

            // 添加下载任务
            mDownloadManager.addDownload(downloadRequest);
          }
        }).start();
      }
    });
    findViewById(R.id.btn_rpctest).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The RPC proxy call runs off the main thread, and the success toast is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              RpcService rpcService = (RpcService) LauncherApplicationAgent
                  .getInstance()
                  .getMicroApplicationContext()
                  .findServiceByInterface(
                      com.alipay.mobile.framework.service.common.RpcService.class.getName());
              // The RPC service builds a proxy for the MPaaS_Test interface, and mpaas_rpc_test
              // performs the remote call through it.
              MPaaS_Test test = rpcService.getRpcProxy(MPaaS_Test.class);
              test.mpaas_rpc_test();
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Toast.makeText(MpaaSTestActivity.this,"rpc成功",Toast.LENGTH_SHORT).show();
                }
              });
            } catch (Throwable e) {
              // Any failure, including a missing service, is only written to the trace log, so the
              // user sees no toast.
              LoggerFactory.getTraceLogger().error(TAG, e);
            }
          }
        }).start();
      }
    });
    final EditText userIdEdt = (EditText) findViewById(R.id.edt_userid);
    // Looked up once while the views are wired, then shared by the user id, config download and
    // config read buttons.
    final ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    findViewById(R.id.btn_setuserID).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          String userId = userIdEdt.getText().toString().trim();
          // The trimmed id goes first to the log context and then to the config service, so logs
          // and config refer to the same user.
          LoggerFactory.getLogContext().setUserId(userId);
          configService.refreshAfterLogin(userId);
          toast("设置userId成功" + userId);

        }catch (Throwable t){
          // When setting the id fails, the config service is refreshed with the literal string
          // "null" before the error is logged.
          configService.refreshAfterLogin("null");
          LoggerFactory.getTraceLogger().error(TAG, t);
        }

      }
    });
    //检查更新
    final EditText timeInterval=(EditText) findViewById(R.id.edt_timeinterval);
    findViewById(R.id.btn_checkupdate).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The interval field is read as whole minutes.
        String timeSec=timeInterval.getText().toString();
        MPaaSCheckVersionService checkVersionService = (MPaaSCheckVersionService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MPaaSCheckVersionService.class.getName());
        // Converts minutes to milliseconds, e.g. "5" gives 5*60*1000 = 300000. An empty or
        // non-numeric field falls back to 60000, one minute.
        if(!TextUtils.isEmpty(timeSec)){
          long timeI=1;
          try {
            timeI=Long.parseLong(timeSec);
          } catch (NumberFormatException e) {
            timeI=1;
          }
          checkVersionService.setIntervalTime(timeI*60*1000);
        }else {
          checkVersionService.setIntervalTime(1*60*1000);
        }
        // The interval is set on the version service before the update check starts, so the check
        // runs with the new value.
        UpdateService updateService = (UpdateService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(UpdateService.class.getName());
        updateService.checkUpdate(MpaaSTestActivity.this, true);
      }
    });
    findViewById(R.id.btn_hotpatch).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Starts a dynamic release check for hot patches; the flag is passed through as given.
        HotPatchUtils.trigDynamicRelease(MpaaSTestActivity.this, true);
      }
    });

        //下载配置
    findViewById(R.id.btn_config).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Asks the config service to fetch configuration now, with a delay argument of 0.
        configService.loadConfigImmediately(0);
      }
    });
    final EditText configKeyEdt = (EditText) findViewById(R.id.edt_configkey);
    findViewById(R.id.btn_getconfig).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The key is trimmed before lookup, and whatever the service returns, including null, is
        // shown in a toast.
        if(configKeyEdt.getText() != null){
          String value = configService.getConfig(configKeyEdt.getText().toString().trim());
          toast(value);
        }
      }
    });

      //启动离线包
    final EditText h5AppId = (EditText) findViewById(R.id.edt_h5appid);
    findViewById(R.id.btn_starth5).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The typed app id is passed in the page parameters under "appId"; the page opens only
          // if the H5 service is found, and any error message is shown in a toast.
          String h5AppIdStr = h5AppId.getText().toString();
          H5Bundle bundle = new H5Bundle();
          Bundle params = new Bundle();
          params.putString("appId",h5AppIdStr);
          bundle.setParams(params);
          H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
              .getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
          if (h5Service != null) {
            h5Service.startPage(null, bundle);
          }
        }catch (Throwable t){
          Toast.makeText(MpaaSTestActivity.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
    //更新离线包
    findViewById(R.id.btn_h5update).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(h5AppId.getText() != null ){
          String h5AppIdStr = h5AppId.getText().toString();
          H5AppProvider h5AppProvider = MPaaSNebula.getInstance().getH5AppProvider();
          Map<String,String> map = new HashMap<String, String>();
          String version = h5AppProvider.getVersion(h5AppIdStr);
          if(TextUtils.isEmpty(version)){
            version = "0.0.0.1";
          }
          map.put(h5AppIdStr, version);
          // The three callbacks report progress through toast, which posts to the UI thread, so
          // they work whichever thread the library calls them on.
          MPaaSNebula.getInstance().startUpdateApp(map, new MPaaSNebula.NebulaAppReady() {
            @Override
            public void prepare(H5AppInstallStep state, String appId) {
              toast("startUpdateApp prepare : "+appId+",appId"+appId);
              LoggerFactory.getTraceLogger().info(TAG,"startUpdateApp prepare appId is : "+appId);
            }

            @Override
            public void onReady(String appId, boolean success) {
              toast("onReady : "+appId+" "+success);
              LoggerFactory.getTraceLogger().info(TAG,"onReady appId is : "+appId+" success is "+success);
            }

            @Override
            public void onResult(boolean finished, boolean limited) {
              toast("onResult : finish "+finished);
              LoggerFactory.getTraceLogger().info(TAG,"startUpdateApp onResult finish is : "+finished+" , limit is : "+limited);
            }
          });
        }
      }
    });
    //更新所有离线包
    findViewById(R.id.btn_h5allupdate).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same callback pattern as the single-package update, but with no app id or version map;
        // the whole set of packages is left to the library.
        MPaaSNebula.getInstance().startUpdateAllApp(new MPaaSNebula.NebulaAppReady() {
          @Override
          public void prepare(H5AppInstallStep state, String appId) {
            toast("startUpdateAllApp prepare : appId:"+appId);
            LoggerFactory.getTraceLogger().info(TAG,"startUpdateAllApp prepare appId is : "+appId);
          }

          @Override
          public void onReady(String appId,boolean success) {
            toast("startUpdateAllApp onReady: "+success);
            LoggerFactory.getTraceLogger().info(TAG,"startUpdateAllApp onReady b : "+success);
          }

          @Override
          public void onResult(boolean finished, boolean limited) {
            toast("startUpdateAllApp onResult : finish "+finished);
            LoggerFactory.getTraceLogger().info(TAG,"startUpdateAllApp onResult  b : "+finished+",b1:"+limited);
          }
        });
      }
    });
  }

  /**
   * 获取当前环境
   */
  private void getEvn() {
    // Reading assets is done on the shared request executor so the main thread is not blocked.
    TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        //运行一个耗时的操作
        StringBuilder builder = new StringBuilder();
        Properties properties = new Properties();
        // A missing or unreadable asset is only printed; the section header is still written, with
        // no entries under it.
        try (InputStream inputStream = getAssets().open("mpaas.properties");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
          properties.load(bufferedReader);
        } catch (IOException e) {
          e.printStackTrace();
        }
        // propertyNames follows the hash order of Properties, so lines may not appear in file
        // order.
        Enumeration<?> enumeration = properties.propertyNames();
        builder.append("==========================").append("\n");
        builder.append("mpaas.properties 文件内容").append("\n");
        while (enumeration.hasMoreElements()) {
          String key = (String) enumeration.nextElement();
          String property = properties.getProperty(key);
          builder.append(key).append("=").append(property).append("\n");
        }
        builder.append("==========================").append("\n");

        Properties properties2 = new Properties();
        try (InputStream inputStream = getAssets().open("mpaas_netconfig.properties");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
          properties2.load(bufferedReader);
        } catch (IOException e) {
          e.printStackTrace();
        }
        builder.append("mpaas_netconfig.properties 文件内容").append("\n");
        Enumeration<?> enumeration2 = properties2.propertyNames();
        while (enumeration2.hasMoreElements()) {
          String key = (String) enumeration2.nextElement();
          String property = properties2.getProperty(key);
          builder.append(key).append("=").append(property).append("\n");
        }
        builder.append("==========================").append("\n");
        // Adds the manifest meta-data section to the same builder before the closing separator.
        readMetaDataFromApplication(builder);
        builder.append("==========================").append("\n");

        Message message = new Message();
        // The finished text travels as the message object, which is the only type the handler
        // accepts.
        message.obj = builder.toString();
        handler.sendMessage(message);
      }
    });
  }

  /**
   * Reads two meta-data values from the app's manifest entry and appends each one only if it is
   * non-empty, so a missing key adds just the section header.
   */
  private void readMetaDataFromApplication(StringBuilder builder) {
    String workspaceId = "";
    String aliPushAppId = "";
    ApplicationInfo appInfo;
    try {
      appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager
          .GET_META_DATA);
      workspaceId = appInfo.metaData.getString("workspaceId");
      aliPushAppId = appInfo.metaData.getString("ALIPUSH_APPID");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (builder == null) {
      // A null argument gets a fresh local builder here, so the appended text goes to that builder
      // and not to the caller.
      builder = new StringBuilder();
    }
    builder.append("AndroidManifest.xml 文件内容").append("\n");
    if (!TextUtils.isEmpty(workspaceId)) {
      builder.append("workspaceId=").append(workspaceId).append("\n");
    }
    if (!TextUtils.isEmpty(aliPushAppId)) {
      builder.append("ALIPUSH_APPID=").append(aliPushAppId).append("\n");
    }
  }

  /**
   * Prints the message to standard output and shows it in a short toast posted through
   * runOnUiThread, so it can be called from background threads.
   */
  private void toast(final String msg){
    System.out.println(msg);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(MpaaSTestActivity.this, msg,     Toast.LENGTH_SHORT).show();
      }
    });
  }
}

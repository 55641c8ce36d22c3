/*
 * Asks the server which resource files to fetch for a business type and returns them as id,
 * version, URL and MD5 entries. fetchResourceParams fills one request with device, build and
 * logging-context data and adds the resource parameters from buildResourceParams. It sends the
 * request through a background RPC proxy from a lazily built, process-wide RpcFactory. Failures,
 * server throttling and errors yield an empty or partial list, and outcomes are reported through
 * BehaviorReporter.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResourceRequestParameter;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.CpuInfoUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RuntimeInfo;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.VmTypeUtil;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.UnionResourceFacade;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionPlatformType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 向服务器请求资源rpc
 */
public final class ResourceRpcClient {

    /**
     * Created on first use and reused by every later call; guarded by the class lock in
     * getRpcFactory.
     */
    private static RpcFactory rpcFactory;

    static boolean initialized = false;

    /**
     * Synchronized so that concurrent first calls build a single factory; the factory is built
     * from the application context rather than the caller's context.
     */
    private static synchronized RpcFactory getRpcFactory(Context context) {
        if (rpcFactory == null) {
            initRpcFactory(context.getApplicationContext());
        }
        return rpcFactory;
    }

    private static void initRpcFactory(Context appContext) {
        // Read from the manifest meta-data key appkey; numeric or other values are converted to
        // their string form.
        String _appkey = null;
        PackageManager packageManager = appContext.getPackageManager();
        String packageName = appContext.getPackageName();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null &&
                    applicationInfo.metaData.containsKey("appkey")) {
                Object obj = applicationInfo.metaData.get("appkey");
                if (obj != null) {
                    if (obj instanceof String) {
                        _appkey = (String) obj;
                    } else if (obj instanceof Integer) {
                        _appkey = String.valueOf(obj);
                    } else if (obj instanceof Long) {
                        _appkey = String.valueOf(obj);
                    } else {
                        _appkey = obj.toString();
                    }
                }
            }
            LoggerFactory.getTraceLogger().info("DynamicRelease", "MetaData.appkey=" + _appkey);

        } catch (Throwable e) {
            // A lookup failure, such as an unknown package, is logged and leaves the key unset.
            LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
        }
        // A missing key becomes an empty string, so RpcConfig always receives a non-null app key.
        if (TextUtils.isEmpty(_appkey)) {
            _appkey = "";
        }
        LoggerFactory.getTraceLogger().info("DynamicRelease", "appkey=" + _appkey);

        RpcConfig rpcConfig = new RpcConfig(appContext, _appkey);
        rpcFactory = new RpcFactory(rpcConfig);
        // The factory is fully configured here before getRpcFactory releases its lock, so callers
        // never see it without the header listener or context.
        rpcFactory.addRpcHeaderListener(new RpcHeaderListenerImpl(appContext));
        rpcFactory.setContext(appContext);
    }

    /**
     * 向服务器请求资源参数列表
     */
    public static List<ResManager.ResGetParams> fetchResourceParams(Context context, String bizType,
                                                      List<DynamicResourceIdv> resourceParams) {
        // Every RPC report uses this business type and the id and version of the first resource
        // parameter; with an empty list that lookup throws, and the catch below returns the list
        // as it stands.
        BehaviorReporter reporter = new BehaviorReporter(bizType);

        // 运行环境信息
        LogContext env = LoggerFactory.getLogContext();
        // Only the user, product, version and channel come from the log context here.
        RuntimeInfo envInfo = new RuntimeInfo(env.getUserId(), env.getProductId(), env.getProductVersion(), env.getChannelId(),
                null);

        // 初始化参数
        UnionResourceRequest request = new UnionResourceRequest();
        request.platform = UnionPlatformType.android;
        request.productId = envInfo.getProductId();
        request.productVersion = envInfo.getProductVersion();
        request.releaseVersion = LoggerFactory.getLogContext().getReleaseCode();
        request.utdid = DeviceInfo.createInstance(context).getmDid();
        request.clientId = DeviceInfo.createInstance(context).getClientId();
        request.phoneBrand = Build.BRAND;
        request.phoneModel = Build.MODEL;
        request.vmType = WireLiteWrapper.toUnionAndroidVmType(VmTypeUtil.getVmType());
        request.channel = envInfo.getChannel();
        request.apiLevel = "" + Build.VERSION.SDK_INT;
        request.netType = DeviceInfo.createInstance(context).getAccessPoint();
        request.uid = envInfo.getUid();
        request.cpuInstructionList = CpuInfoUtil.getCpuInstructionList();
        request.manufacturer = Build.MANUFACTURER;
        request.extraInfo = envInfo.getExtraInfo();
        // When the resource parameters cannot be built, the request goes out with an empty
        // resourceParam list.
        request.resourceParam = buildResourceParams(context, bizType, resourceParams);

        // 发送请求
        List<ResManager.ResGetParams> items = new ArrayList<ResManager.ResGetParams>();
        try {
            UnionResourceResult unionResourceResult = getRpcFactory(context)
                    .getBgRpcProxy(UnionResourceFacade.class)
                    .getUnionResource(request);
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "rpc result: " + unionResourceResult);

            // A null result, or one with success false, is reported as RES_RPC_FAILED and ends
            // with an empty list.
            if (unionResourceResult == null || !unionResourceResult.success) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", "rpc delay: 16843212");
                reporter.reportRpcStatus(resourceParams.get(0).resId, resourceParams.get(0).resVersion,
                        "RES_RPC_FAILED");
                return items;
            }

            // 服务端限流时，只上报限流，不处理结果
            if (unionResourceResult.limit != null) {
                // The wait is waittime plus a random value from 0 to randomtime minus 1; for
                // example, waittime 10 and randomtime 5 give 10 to 14.
                long delayInSeconds = (unionResourceResult.limit.waittime) + (unionResourceResult.limit.randomtime > 0
                        ? new Random().nextInt(unionResourceResult.limit.randomtime) : 0);
                // A limit block with zero total delay is not reported, yet any limit block still
                // returns an empty list without reading the resources.
                if (delayInSeconds > 0) {
                    LoggerFactory.getTraceLogger().error("DynamicRelease", "rpc delay: " + delayInSeconds);
                    reporter.reportRpcStatus(resourceParams.get(0).resId, resourceParams.get(0).resVersion,
                            "RES_RPC_LIMIT");
                }
                return items;
            }

            // The protobuf result is converted to the wrapper model before the items are read.
            DynamicResourceResult dynamicResourceResult = WireLiteWrapper.toDynamicResourceResult(unionResourceResult);
            if (dynamicResourceResult == null) {
                // 如果返回结果失败, 则不处理
                return items;
            }

            // Items from every info entry are flattened into one list in server order; an info
            // with a null item list is skipped.
            for (DynamicResourceInfo dynamicResourceInfo : dynamicResourceResult.info) {
                if (dynamicResourceInfo.item != null) {
                    for (DynamicResourceItem dynamicResourceItem : dynamicResourceInfo.item) {
                        ResManager.ResGetParams responseItem = new ResManager.ResGetParams(dynamicResourceItem.resId,
                                dynamicResourceItem.resVersion,
                                dynamicResourceItem.fileUrl,
                                dynamicResourceItem.fileMD5);
                        items.add(responseItem);
                    }
                }
            }
            // Success is reported only after all items are collected, and is still subject to
            // BehaviorReporter's success switch.
            reporter.reportRpcStatus(resourceParams.get(0).resId, resourceParams.get(0).resVersion,
                    "RES_RPC_SUCCESS");
        } catch (Throwable tr) {
            // Any exception, from the proxy, the conversion or the reporting, is logged, and the
            // method returns whatever items were gathered before it.
            LoggerFactory.getTraceLogger().error("DynamicRelease", tr);
        }

        return items;
    }

    /**
     * 根据现有的资源状态，组织请求参数
     */
    private static List<UnionResourceParam> buildResourceParams(Context context,
                                                                String bizType, List<DynamicResourceIdv> resourceParams) {
        // The list holds at most one entry, the converted parameter, and stays empty if building
        // or conversion fails.
        List<UnionResourceParam> requestParams = new ArrayList<UnionResourceParam>(1);
        DynamicReleaseRequestParameter requestParameter = new ResourceRequestParameter(context, bizType,
                resourceParams);
        try {
            DynamicResourceParam requestParam = requestParameter.getRequestParam();
            if (requestParam == null) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", "Failed to getResourceParams(null)");
            } else {
                UnionResourceParam unionResourceParam = WireLiteWrapper.toUnionResourceParam(requestParam);
                requestParams.add(unionResourceParam);
            }
        } catch (Throwable tr) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", "Failed to getResourceParams", tr);
        }
        return requestParams;
    }
}

/*
 * Keeps a snapshot of non-system installed apps and turns the difference between scans into change
 * records. scanInstalledApps builds one entry per package (manifest hash, certificate, version,
 * times, permissions) and compares it with the snapshot stored under K_APP_LIST. It queues new or
 * changed apps as "install" and vanished ones as "uninstall", then stores the new snapshot.
 * drainPendingInfo hands both queues, plus any stored failed messages, to the caller and empties
 * them. The one shared instance and its synchronized methods keep a scan and a drain from
 * interleaving.
 */
package com.misarel.everisk.checker.apkinfo.scanner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.misarel.everisk.util.AppLabelUtil;
import com.misarel.everisk.util.CacheStore;
import com.misarel.everisk.util.HashUtil;
import com.misarel.everisk.util.Logger2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkInfoScanner {
	// if sdk version>=9 get apps install time
	public static int sdkVersion = Build.VERSION.SDK_INT;
	/**
	 * Permissions per package, filled by getAppInfo and read back by getPermissions; getAppInfo
	 * must run first for a package or the lookup gives null. Entries are only added, never
	 * removed.
	 */
	private HashMap<String, List<String>> permissionsByPkg;
	/**
	 * Snapshot keyed by package name; each value holds self_md5, pkg_name, app_info and perms.
	 */
	private static JSONObject cacheInfo = null;
	private static ApkInfoScanner instance = new ApkInfoScanner();

	/**
	 * Pending records pile up across scans until drainPendingInfo swaps in empty arrays.
	 */
	private JSONArray newInstalledApps;
	private JSONArray uninstalledApps;

	private ApkInfoScanner() {
		this.permissionsByPkg = new HashMap();

		newInstalledApps = new JSONArray();
		uninstalledApps = new JSONArray();
	}

	public static ApkInfoScanner getInstance() {
		return instance;
	}

	public synchronized JSONObject scanInstalledApps(Context context) {
		try {
			// With no stored snapshot (first run or a cleared cache), every scanned app counts as
			// new and uninstall detection is skipped.
			cacheInfo = CacheStore.getJson("K_APP_LIST", null);
			if (cacheInfo == null) {
				Logger2.debug("ScanApkInfo cache apk info is null");
			} else {
				Logger2.debug("ScanApkInfo cache apk info length -> ["+cacheInfo.length()+"] data = "+cacheInfo.toString());
			}

			JSONObject allInsApkInfo = new JSONObject();

			PackageManager pm = context.getPackageManager();
			if (pm == null) {
				Logger2.error("ScanApkInfo.scanInsApkInfo PackageManager pm is null");
				// Returns the loaded snapshot without scanning or saving anything.
				return cacheInfo;
			}

			// Flag 64 is PackageManager.GET_SIGNATURES; signatures from this list are not used,
			// because getAppInfo queries each package again.
			List<PackageInfo> installedPkgList = pm.getInstalledPackages(64);
			// Bit 0x1 of applicationInfo.flags is ApplicationInfo.FLAG_SYSTEM. Only apps without
			// it are recorded, so system apps never show up as installs or uninstalls.
			for (PackageInfo pkg : installedPkgList) {
				String packageName = pkg.packageName;

				//主动过滤系统app
				if ((pkg.applicationInfo.flags & 0x1) == 0) {
					// A null result (package gone, or an empty manifest hash) leaves the package
					// out of this scan, so it looks uninstalled if the snapshot had it.
					JSONObject appInfo = getAppInfo(packageName, context);
					if (appInfo != null) {
						JSONObject param = new JSONObject();
						param.put("self_md5", appInfo.getString("md5"));
						param.put("pkg_name", appInfo.getString("pkg_name"));
						param.put("app_info", appInfo);
						// Must come after getAppInfo, which stores the list this reads.
						param.put("perms", getPermissions(packageName));

						allInsApkInfo.put(packageName, param);
					}
				}
			}

			Iterator it = allInsApkInfo.keys();
			while (it.hasNext()) {
				try {
					String key = (String) it.next();
					JSONObject params = allInsApkInfo.getJSONObject(key);
					JSONObject appInfo = params.getJSONObject("app_info");
					// The type is set on the same object that is saved in the snapshot;
					// collectUninstalled later overwrites it with "uninstall" on the cached copy.
					appInfo.put("type", "install");

					// check whether new installedapp
					if ((cacheInfo != null) && cacheInfo.has(key)) {
						// Example: the snapshot has A with ver_name 1.0 and this scan finds A at
						// 1.1, so A is queued; an unchanged A is not. A package missing from the
						// snapshot takes the else branch and is always queued.
						if (isNewOrChanged(cacheInfo.getJSONObject(key), params)) {
							newInstalledApps.put(appInfo);
					}
					} else {
						newInstalledApps.put(appInfo);
					}
				} catch (Exception e) {
					Logger2.error("ScanApkInfo.scanInsApkInfo check install or uninstall apk info Exception "
							+ e.toString());
				}
			}

			// Uninstalls are appended on each scan and, like installs, accumulate until
			// drained. With no cache the previous uninstall list is kept.
			if (cacheInfo != null) {
				// Example: snapshot {A, B} and scan {A} give B's cached app_info tagged
				// "uninstall".
				JSONArray removedApps = collectUninstalled(cacheInfo, allInsApkInfo);
				for (int i = 0; i < removedApps.length(); i++) {
					uninstalledApps.put(removedApps.get(i));
				}
			}
			

			Logger2.debug("ScanApkInfo.scanInsApkInfo after merge scan length : "+allInsApkInfo.length()+" scanAppsInfo = "+allInsApkInfo.toString());
			Logger2.debug("ScanApkInfo.scanInsApkInfo after merge scan length : "+newInstalledApps.length()+"newInsApkList = "+newInstalledApps.toString());
			Logger2.debug("ScanApkInfo.scanInsApkInfo after merge scan length : "+uninstalledApps.length()+"uninstallList = "+uninstalledApps.toString());	
			
			// Storing this snapshot makes the next scan compare against it. An exception before
			// this point leaves the stored snapshot as it was, and the method returns the one it
			// loaded.
			this.cacheInfo = allInsApkInfo;
			CacheStore.putJson("K_APP_LIST", cacheInfo);

		} catch (JSONException e) {
			Logger2.error("ScanApkInfo.scanInsApkInfo JSONException "
					+ e.toString());
		} catch (Exception e) {
			Logger2.error("ScanApkInfo.scanInsApkInfo Exception "
					+ e.toString());
		}
		return cacheInfo;

	}

	public synchronized JSONArray drainPendingInfo() {
		JSONArray finalSend = null;
		try {
			finalSend = new JSONArray();
			// Records are copied in order: new or changed installs, then uninstalls, then stored
			// failed messages. Each source is emptied once copied.
			if (newInstalledApps.length() > 0) {
				for(int i=0; i < newInstalledApps.length(); i++) {
					finalSend.put(newInstalledApps.get(i));
				}
				this.newInstalledApps = new JSONArray();
			}

			if (uninstalledApps.length() > 0) {
				for(int i=0; i < uninstalledApps.length(); i++) {
					finalSend.put(uninstalledApps.get(i));
				}
				this.uninstalledApps = new JSONArray();
			}

			// Failed messages stored under K_FAILED_MSG_APK are sent one more time; the key is
			// removed after copying so they are not sent again.
			JSONObject failApkMsg = CacheStore.getJson("K_FAILED_MSG_APK", null);
			
			if(failApkMsg != null && failApkMsg.length() > 0) {
				int length = failApkMsg.getJSONArray("failApkMsg").length();
				if((failApkMsg != null) && (failApkMsg.has("failApkMsg")) && length > 0) {
					for (int i = 0; i < length; i++) {
						finalSend.put(failApkMsg.getJSONArray("failApkMsg").get(i));
					}
					//取出后移除缓存，以免重复发送失败消息给服务端
					CacheStore.remove2("K_FAILED_MSG_APK");
				}
			}
			
		} catch (JSONException e) {
			Logger2.error("ScanApkInfo.getApkInfoMsg JSONException "+ e.toString());
		} catch (Exception e) {
			Logger2.error("ScanApkInfo.getApkInfoMsg Exception "+ e.toString());
		}
		return finalSend;
	}


	/*
	 * check apk info is changed or new return true when info changed or new param : oldParam old apk scan info param : newParam new apk scan info
	 */
	private static boolean isNewOrChanged(JSONObject oldParam, JSONObject newParam) {
		try {
			// check verName
			if (newParam.has("app_info") && oldParam.has("app_info")) {
				JSONObject oldAppInfo = oldParam.getJSONObject("app_info");
				JSONObject newAppInfo = newParam.getJSONObject("app_info");
				if ((oldAppInfo != null) && (newAppInfo != null)
						&& (oldAppInfo.has("ver_name"))
						&& (newAppInfo.has("ver_name"))
						&& (!oldAppInfo.getString("ver_name").equals(newAppInfo.getString("ver_name")))) {
					Logger2.debug("ScanApkInfo.checkIsNewInsAppInfo check " + newParam.getString("pkg_name") + " version_name has change");
					return true;
				}
			}

			// Otherwise the entry is pending when the manifest hash differs, or when the older
			// entry carries an info_has_send other than 1. Entries without info_has_send pass that
			// second test.
			if ((!newParam.getString("self_md5").equals(oldParam.getString("self_md5")))
					|| ((oldParam.has("info_has_send")) && (oldParam.getInt("info_has_send") != 1))) {
				return true;
			}
		} catch (JSONException e) {
			Logger2.error("ScanApkInfo.checkIsNewInsAppInfo JSONException " + e.toString());
		} catch (Exception e) {
			Logger2.error("ScanApkInfo.checkIsNewInsAppInfo Exception " + e.toString());
		}
		// Any JSON error, such as a missing self_md5, ends here and the app is treated as
		// unchanged.
		return false;
	}


	// param : cacheInfo cache last time scan installed apps info
	// get uninstalled jsonArray
	private static JSONArray collectUninstalled(JSONObject cacheInfo, JSONObject newScanInfo) {
		JSONArray retList = new JSONArray();
		Set cachePkgSet = new HashSet();
		Set newScanPkgSet = new HashSet();

		try {
			Iterator it = cacheInfo.keys();
			while (it.hasNext()) {
				String packageName = (String) it.next();
				Logger2.debug("ScanApkInfo.getUnInstallAppInfo cache packageName = " + packageName);
				cachePkgSet.add(packageName);
			}

			Iterator newScan = newScanInfo.keys();
			while (newScan.hasNext()) {
				String packageName2 = (String) newScan.next();
				Logger2.debug("ScanApkInfo.getUnInstallAppInfo newScanInfo packageName = " + packageName2);
				newScanPkgSet.add(packageName2);
			}

			Logger2.debug("ScanApkInfo.getUnInstallAppInfo cacheInfo length = " + cacheInfo.length() + " newScanInfo length = " + newScanInfo.length());
			//cacheInfoPkg set and new scan info get one set, first param set get uninstall app pkgname
			cachePkgSet.removeAll(newScanPkgSet);
			// After the set difference, whatever was cached but not found now counts as
			// uninstalled.
			boolean isUninstall = !cachePkgSet.isEmpty();
			if (isUninstall) {
				for (String packageName : (Set <String>)cachePkgSet) {
					Logger2.error("ScanApkInfo.getUnInstallAppInfo after count : cache apk info length = " + cacheInfo.length());

					// The record reported is the cached one, so it carries the last known version,
					// hashes and times.
					JSONObject unInstallParams = cacheInfo.getJSONObject(packageName);

					JSONObject unInstallAppInfo = unInstallParams.getJSONObject("app_info");
					unInstallAppInfo.put("type", "uninstall");

					retList.put(unInstallAppInfo);
				}
			}

			Logger2.debug("ScanApkInfo.getUninstallAppInfo uninstall apk Info = " + retList.toString());
		} catch (JSONException e) {
			Logger2.error("ScanApkInfo.getUnInstallAppInfo JSONException " + e.toString());
		} catch (Exception e) {
			Logger2.error("ScanApkInfo.getUnInstallAppInfo Exception " + e.toString());
		}
		return retList;
	}

	public JSONObject getAppInfo(String packageName, Context context) {
		synchronized (this) {
			
		
		JSONObject appInfo = new JSONObject();
		try {
			// Two lookups: flag 64 (GET_SIGNATURES) for certificate and version, and 4096
			// (GET_PERMISSIONS) for requested permissions. Either one failing drops the app.
			PackageInfo pkgInfo = getPackageInfo2(context, packageName, 64);
			if (pkgInfo == null) {
				Logger2.debug("ScanApkInfo.getAppInfoByPkg not found pkg info : "+ packageName);
				return null;
			}

			PackageInfo permInfo = getPackageInfo2(context, packageName, 4096);
			if (permInfo == null) {
				Logger2.debug("ScanApkInfo.getAppInfoByPkg not found pkg permissions info : "+ packageName);
				return null;
			}

			if (permInfo.requestedPermissions == null) {
				Logger2.debug("ScanApkInfo.getAppInfoByPkg get perm null, "+ packageName);
			} else {
				Logger2.debug("ScanApkInfo.getAppInfoByPkg get perm succ, "+ packageName + ", cnt " + permInfo.requestedPermissions.length);
			}
			List <String> permList = new ArrayList <String>();
			try {
				// requestedPermissions is null for apps that request none; Arrays.asList then
				// throws and the empty list is kept.
				permList = Arrays.asList(permInfo.requestedPermissions);
			} catch (Exception e1) {
				Logger2.error("ScanApkInfo.getAppInfoByPkg change perms to list err"+ e1.toString());
			}

			permissionsByPkg.put(packageName, permList);

			ApplicationInfo appSelfInfo = pkgInfo.applicationInfo;

			String certMd5 = "";
			String certIssuer = "";
			
			// Only the first signature is parsed. If signatures are missing or parsing fails,
			// cert_md5 and cert_issure stay empty strings.
			if( pkgInfo.signatures!= null )
			{
				try
				{
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					X509Certificate x509cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(pkgInfo.signatures[0].toByteArray()));
					certMd5 = HashUtil.md5Hex(x509cert.getEncoded());
					certIssuer = x509cert.getIssuerX500Principal().toString();
				}catch(Exception ex)
				{
					Logger2.error("ScanApkInfo.getAppInfoByPkg X509Certificate err");
				}
			}

			// An empty manifest hash makes the whole record null, so the scan skips the app.
			String md5 = HashUtil.manifestMd5(appSelfInfo.sourceDir);
			if (md5.length() == 0) {
				return null;
			}

			String app_name = AppLabelUtil.getLabel(context, packageName);

			appInfo.put("pkg_name", packageName);
			appInfo.put("app_name", app_name);

			if (pkgInfo.versionName != null) {
				appInfo.put("ver_name", pkgInfo.versionName);
			} else {
				appInfo.put("ver_name", "");
			}
			appInfo.put("ver_code", pkgInfo.versionCode);

			appInfo.put("md5", md5);

			appInfo.put("cert_issure", certIssuer);
			appInfo.put("cert_md5", certMd5);

			// API 9 added firstInstallTime and lastUpdateTime; on older systems both fields fall
			// back to the APK file's modification time.
			if (sdkVersion >= 9)// sdkversion_gingerbread_api9
			{
				appInfo.put("install_time", pkgInfo.firstInstallTime);
				appInfo.put("update_time", pkgInfo.lastUpdateTime);

				Logger2.debug("ScanApkInfo.getAppInfoByPkg sdk_ver>=9;s_sdk_ver= "+ sdkVersion);
			} else {
				File apkFile = new File(appSelfInfo.sourceDir);
				long time = apkFile.lastModified();

				appInfo.put("install_time", time);
				appInfo.put("update_time", time);

				Logger2.info("ScanApkInfo.getAppInfoByPkg sdk_ver<9;s_sdk_ver=" + sdkVersion);
			}

			Logger2.info("ScanApkInfo.getAppInfoByPkg install_time="+ appInfo.getLong("install_time"));
			Logger2.info("ScanApkInfo.getAppInfoByPkg update_time="+ appInfo.getLong("update_time"));
		} catch (Exception e) {
			Logger2.error("ScanApkInfo.getAppInfoByPkg Exception "+ e.toString());
			// Any other failure yields null, which the scan treats like a missing package.
			appInfo = null;
		}

		return appInfo;
	}
	}

	private static PackageInfo getPackageInfo2(Context context,
			String packageName, int flags) {
		// Returns null, after logging, for an unknown package or any lookup failure.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException notFoundException) {
			Logger2.error("ScanApkInfo.getPackInfo NameNotFoundException "
					+ notFoundException.toString());
		} catch (RuntimeException runtimeException) {
			Logger2.error("ScanApkInfo.getPackInfo RuntimeException "
					+ runtimeException.toString());
		} catch (Exception e) {
			Logger2.error("ScanApkInfo.getPackInfo Exception "
					+ e.toString());
		}
		return packageInfo;
	}

	public List<String> getPermissions(String packageName) {
		List<String> perms = null;
		try {
			synchronized (this.permissionsByPkg) {
				// Returns null when the package has no entry, including apps whose getAppInfo
				// failed before storing one.
				if (this.permissionsByPkg.containsKey(packageName)) {
					perms = this.permissionsByPkg.get(packageName);
				}
			}
		} catch (Exception e) {
			Logger2.error("ScanApkInfo.getAppPermsByPkg Exception "
					+ e.toString());
		}
		return perms;
	}

}

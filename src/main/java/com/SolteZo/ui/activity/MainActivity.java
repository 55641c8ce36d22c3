/*
 * Runs the app's home screen, where a five-button bottom bar swaps fragments in one container
 * through show(), which adds a fragment on first use and hides every other added one. onCreate
 * shows a splash ad, registers a broadcast receiver that jumps to the order tab, and calls
 * setTabBar. setTabBar first preloads the four web tabs with default settings, then reads the
 * "Home_TabBar" config on a background executor and applies titles, icons, app IDs and URLs on the
 * main thread. After that it drops and rebuilds those four fragments through doIdle and loadH5.
 * The activity also runs a wheel picker overlay that writes a departure time or seat type back to
 * the ticket fragment, a double-press back exit, an update check, permission helpers and page
 * tracking.
 */
package com.SolteZo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.services.UpdateService;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.config.DepartTime;
import com.SolteZo.config.Page;
import com.SolteZo.config.SeatType;
import com.SolteZo.launcher.R;
import com.SolteZo.receiver.ServiceUtils;
import com.SolteZo.service.RiskBang;
import com.SolteZo.ui.fragment.HomeMineFragment;
import com.SolteZo.ui.fragment.HomeOrderFragment;
import com.SolteZo.ui.fragment.HomeRailwayFragment;
import com.SolteZo.ui.fragment.HomeServiceFragment;
import com.SolteZo.ui.fragment.HomeTicketNewFragment;
import com.SolteZo.ui.fragment.TicketBaseFragment;
import com.SolteZo.ui.fragment.TicketWebViewBaseFragment;
import com.SolteZo.view.StatusBarUtil;
import com.SolteZo.widget.wheel.WheelView;
import com.SolteZo.widget.wheel.adapters.ArrayWheelAdapter;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.alipay.sdk.app.PayTask;
import com.meldedex.mobiads.ads.splash.SplashAdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Also serves as its own page-tracking config; isTrackPage returns false and getPageSpmId reports
 * the class name.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends MainBaseActivity implements TrackPageConfig {

	/**
	 * Log tags are set in the constructor; TAG_TIME only marks when preloading finishes.
	 */
	private final String TAG;
	private final String TAG_TIME;

	public MainActivity() {
		TAG = MainActivity.class.getSimpleName();
		TAG_TIME = MainActivity.class.getSimpleName() + "_TIME";
	}

	/**
	 * Request code passed to requestPermissions for every permission batch, whatever the
	 * permission.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	/**
	 * Each web tab keeps a fragment plus the appId, main URL and title it is built from; the three
	 * strings start null and are only filled by the Home_TabBar config in setTabBar.
	 */
	private HomeRailwayFragment mFragmentRailway;// 服务窗口_铁路
	private String railwayMainUrl;
	private String railwayAppId;
	private String railwayTitle;

	private HomeServiceFragment mFragmentService; // 服务窗口_出行服务
	private String tradeMainUrl;
	private String tradeAppId;
	private String tradeTitle;

	private HomeOrderFragment mFragmentOrder; // 我的订单
	private String orderMainUrl;
	private String orderAppId;
	private String orderTitle;

	private HomeMineFragment mFragmentMine;
	private String mineMainUrl;
	private String mineAppId;
	private String mineTitle;

	private HomeTicketNewFragment mFragmentTicket;

	/**
	 * Picker overlay views: the root that is shown or hidden, the sliding content panel, and the
	 * dimmed backdrop that dismisses the overlay when tapped.
	 */
	private View mSelectBlurView, mSelectContentView, mSelectView;
	private WheelView mSelectWheel;
	/**
	 * At most one of these is true while the picker is open; the back key and the confirm button
	 * branch on them.
	 */
	private boolean isShowTime, isShowSeat;

	/**
	 * The fragment the tracker last entered; onPause and onResume leave and re-enter it, and
	 * autoTrack swaps it.
	 */
	protected TicketBaseFragment mLastShowFragment; // 上一次展示的Fragment;

	private View mTabbarMineNode;
	RadioGroup mBottomBar;
	private RadioButton tradeButton;
	private RadioButton homePageButton;
	private RadioButton orderButton;
	private RadioButton railwayButton;
	private RadioButton mineButton;
	private SplashAdView splashAdView;
	private ImageView mImageView;

	/**
	 * Holds the checked RadioButton view id, not a 0–4 index; loadH5 switches on it. The initial 0
	 * matches no case.
	 */
	private int position = 0;

	/**
	 * Fragments already added to the content container; show() uses this to choose add over show,
	 * and hideAllFragments hides every member except the target.
	 */
	private HashSet<Fragment> addedFragment = new HashSet<Fragment>();

	/**
	 * Fragments built by loadH5 with async page loading; any tab fragment not in this set had its
	 * H5 page built synchronously by loadH5 instead.
	 */
	private HashSet<Fragment> createdFragment = new HashSet<Fragment>();

	/**
	 * Bound to the main looper, so work posted from the config executor thread touches views on
	 * the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The order of steps matters: findViews must run before setTabBar, because setTabBar captures
	 * the RadioButton references in an array.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_new);
		findViews();
		// runOnUiThread runs at once here because onCreate is already on the UI thread. The splash
		// placeholder image is hidden after 3 seconds even if no ad callback has hidden it yet.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				displaySplash();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mImageView.getVisibility() == View.VISIBLE) {
							mImageView.setVisibility(View.GONE);
						}
					}
				}, 3000L);
			}
		});

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.12306.orderPage");
		registerReceiver(broadcastReceiverGoOrderPage, intentFilter);
        ServiceUtils.initPush(this);

		setTabBar();
		PayTask.fetchSdkConfig(this);
		// A failure building RiskBang is logged and ignored so startup continues.
		try {
			new com.SolteZo.service.RiskBang();
		} catch (Exception e) {
			log("RiskBang 邦邦异常");
			e.printStackTrace();
		}
	}

	/**
	 * Neither super nor anything else is called, so no fragment or view state goes into the bundle
	 * for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 设置TabBar
	 */
	private void setTabBar() {
		// The array order makes a config index select a button: "0" is home, "1" service, "2"
		// order, "3" railway, "4" mine. A parsed index must fall in 0–4.
		final RadioButton[] tabButton = {homePageButton, tradeButton,
				orderButton, railwayButton, mineButton};
		// Starts preloading right away with whatever tab settings are present, before the config
		// arrives.
		doIdle();
		TicketNetRequest.TICKET_HOME_REQUEST_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				MicroApplicationContext microApplicationContext = LauncherApplicationAgent
						.getInstance().getMicroApplicationContext();
				ConfigService configService = (ConfigService) microApplicationContext
						.findServiceByInterface(ConfigService.class.getName());
				// A missing or empty config, unparsable JSON or an empty list leaves the tabs as
				// laid out in XML and skips the rebuild below.
				String str = configService.getConfig("Home_TabBar");
				log("Home_TabBar:" + str);
				if (!TextUtils.isEmpty(str)) {
					List<TabBar> data = null;
					try {
						data = JSON.parseArray(str, TabBar.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (data != null && !data.isEmpty()) {
						final List<TabBar> finalData = data;
						handler.post(new Runnable() {
							@Override
							public void run() {
								for (int i = 0; i < finalData.size(); i++) {
									TabBar tabBar = finalData.get(i);
									// index is a string in the JSON, so it is parsed here; it both
									// picks the button and selects the switch case.
									int index = Integer.valueOf(tabBar.index);
									tabButton[index].setText(tabBar.title);

									switch (index) {
									// The home tab only gets a title and an icon; it has no appId
									// or URL to store.
									case 0:
										homePageButton
												.setCompoundDrawablesWithIntrinsicBounds(
														null,
														setTabImg(tabBar),
														null, null);

										break;
									case 1:
										tradeAppId = tabBar.appId;
										if (!TextUtils.isEmpty(tabBar.url)) {
											// A missing leading slash is added, so "order/list"
											// becomes "/order/list"; an empty URL keeps the
											// previous value.
											tradeMainUrl = tabBar.url
													.startsWith("/") ? tabBar.url
													: "/" + tabBar.url;
										}
										tradeTitle = tabBar.title;
										tradeButton
												.setCompoundDrawablesWithIntrinsicBounds(
														null,
														setTabImg(tabBar),
														null, null);

										break;
									case 2:
										orderAppId = tabBar.appId;
										if (!TextUtils.isEmpty(tabBar.url)) {
											orderMainUrl = tabBar.url
													.startsWith("/") ? tabBar.url
													: "/" + tabBar.url;
										}
										orderTitle = tabBar.title;

										orderButton
												.setCompoundDrawablesWithIntrinsicBounds(
														null,
														setTabImg(tabBar),
														null, null);

										break;
									case 3:
										railwayAppId = tabBar.appId;
										if (!TextUtils.isEmpty(tabBar.url)) {
											railwayMainUrl = tabBar.url
													.startsWith("/") ? tabBar.url
													: "/" + tabBar.url;
										}
										railwayTitle = tabBar.title;

										railwayButton
												.setCompoundDrawablesWithIntrinsicBounds(
														null,
														setTabImg(tabBar),
														null, null);

										break;
									case 4:
										mineAppId = tabBar.appId;
										if (!TextUtils.isEmpty(tabBar.url)) {
											mineMainUrl = tabBar.url
													.startsWith("/") ? tabBar.url
													: "/" + tabBar.url;
										}
										mineTitle = tabBar.title;
										mineButton
												.setCompoundDrawablesWithIntrinsicBounds(
														null,
														setTabImg(tabBar),
														null, null);
										break;
									}
								}
								// Nulling the four web fragments makes the doIdle pass below build
								// fresh ones from the new appIds and URLs.
								mFragmentService = null;
								mFragmentOrder = null;
								mFragmentMine = null;
								mFragmentRailway = null;
								doIdle();
							}
						});
					}
				}
			}
		});

	}

	/**
	 * Looks up the drawable named in the config and returns it for the button's top icon.
	 */
	private Drawable setTabImg(TabBar tabBar) {
		int resID = getResourceByReflect(tabBar.tabBarImgName);
		@SuppressWarnings("deprecation")
		Drawable drawable = getResources().getDrawable(resID);
		return drawable;
	}

	/**
	 * 按名称反射查找drawable资源id，找不到时使用默认图标
	 */
	public int getResourceByReflect(String imageName) {
		// The resource id is read from the static field named imageName in R.drawable. The
		// argument to getInt is ignored for a static field. Any lookup failure is swallowed and
		// leaves the default icon id.
		Class drawable = R.drawable.class;
		Field field;
		int resourceId = R.drawable.integral;
		try {
			field = drawable.getField(imageName);
			resourceId = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return resourceId;
	}

	/**
	 * From API 23 an idle handler calls loadH5(true) each time the main queue goes idle, and stays
	 * registered while it returns true. Older versions post a single loadH5(false) after 500 ms,
	 * which builds all four fragments in one call.
	 */
	public void doIdle() {
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				Looper.getMainLooper().getQueue()
						.addIdleHandler(new MessageQueue.IdleHandler() {
							@Override
							public boolean queueIdle() {
								return loadH5(true);
							}
						});
			} else {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						loadH5(false);
					}
				}, 500L);
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}
	}

	/**
	 * 预加载各H5页面；返回true时空闲回调保留，下次空闲继续加载
	 */
	@SuppressWarnings("unused")
	public boolean loadH5(boolean isOnIdle) {
		// In idle mode the method returns true right after creating a fragment, so each idle pass
		// builds at most one (order, then service, mine, railway). Only a pass that finds all four
		// present reaches result = false and removes the idle handler. A thrown error also leaves
		// result true, so the next idle pass retries.
		boolean result = true;
		try {
			// findViews already creates the order fragment through the tab listener, so on first
			// start this usually takes the else branch and builds the order page synchronously.
			if (mFragmentOrder == null) {
				mFragmentOrder = new HomeOrderFragment(orderAppId,
						orderMainUrl, orderTitle);
				createdFragment.add(mFragmentOrder);
				mFragmentOrder.getH5AppViewAsync(MainActivity.this,
						new H5PageReadyListener() {
							@Override
							public void getH5Page(H5Page readyPage) {
								// The async page is only stored if none has been set by then, so a
								// page built earlier is not overwritten.
								if (null == mFragmentOrder.getH5Page()) {
									mFragmentOrder.setH5Page(readyPage);
								}
							}
						});
				if (isOnIdle) {
					return result;
				}
			} else if (!createdFragment.contains(mFragmentOrder)) {
				H5Page h5Page = mFragmentOrder.getH5Page();
				if (null == h5Page) {
					mFragmentOrder.setH5Page(mFragmentOrder
							.getH5AppView(MainActivity.this));
				}
			}

			if (mFragmentService == null) {
				mFragmentService = new HomeServiceFragment(tradeAppId,
						tradeMainUrl, tradeTitle);
				createdFragment.add(mFragmentService);
				mFragmentService.getH5AppViewAsync(MainActivity.this,
						new H5PageReadyListener() {
							@Override
							public void getH5Page(H5Page readyPage) {
								if (null == mFragmentService.getH5Page()) {
									mFragmentService.setH5Page(readyPage);
								}
							}
						});

				if (isOnIdle) {
					return result;
				}

			} else if (!createdFragment.contains(mFragmentService)) {
				H5Page h5Page = mFragmentService.getH5Page();
				if (null == h5Page) {
					mFragmentService.setH5Page(mFragmentService
							.getH5AppView(MainActivity.this));
				}
			}

			if (mFragmentMine == null) {
				mFragmentMine = new HomeMineFragment(mineAppId, mineMainUrl, mineTitle);
				createdFragment.add(mFragmentMine);
				mFragmentMine.getH5AppViewAsync(MainActivity.this,
						new H5PageReadyListener() {
							@Override
							public void getH5Page(H5Page readyPage) {
								if (null == mFragmentMine.getH5Page()) {
									mFragmentMine.setH5Page(readyPage);
								}
							}
						});

				if (isOnIdle) {
					return result;
				}
			} else if (!createdFragment.contains(mFragmentMine)) {
				H5Page h5Page = mFragmentMine.getH5Page();
				if (null == h5Page) {
					mFragmentMine.setH5Page(mFragmentMine
							.getH5AppView(MainActivity.this));
				}
			}

			if (mFragmentRailway == null) {
				mFragmentRailway = new HomeRailwayFragment(railwayAppId,
						railwayMainUrl, railwayTitle);
				createdFragment.add(mFragmentRailway);
				mFragmentRailway.getH5AppViewAsync(MainActivity.this,
						new H5PageReadyListener() {
							@Override
							public void getH5Page(H5Page readyPage) {
								if (null == mFragmentRailway.getH5Page()) {
									mFragmentRailway.setH5Page(readyPage);
								}
							}
						});

				if (isOnIdle) {
					return result;
				}

			} else if (!createdFragment.contains(mFragmentRailway)) {
				H5Page h5Page = mFragmentRailway.getH5Page();
				if (null == h5Page) {
					mFragmentRailway.setH5Page(mFragmentRailway
							.getH5AppView(MainActivity.this));
				}
			}

			// After a config rebuild, the visible web tab still shows the old fragment. If its
			// appId or URL differs from the Page default, check* shows the new instance. The
			// ticket tab is not rebuilt, so it needs nothing.
			switch (position) {
			case R.id.ticket_home_bottom_bar_ticket:
				break;
			case R.id.ticket_home_bottom_bar_service:
				if (!Page.PAGE_TRAVEL_SERVICE.appId.equals(tradeAppId)
						|| !Page.PAGE_TRAVEL_SERVICE.mainUrl
								.equals(tradeMainUrl)) {
					checkFragmentService();
				}
				break;
			case R.id.ticket_home_bottom_bar_order:
				if (!Page.PAGE_ORDER.appId.equals(orderAppId)
						|| !Page.PAGE_ORDER.mainUrl.equals(orderMainUrl)) {
					checkFragmentOrder();
				}
				break;
			case R.id.ticket_home_bottom_bar_railway:
				if (!Page.PAGE_INTEGRATION.appId.equals(railwayAppId)
						|| !Page.PAGE_INTEGRATION.mainUrl
								.equals(railwayMainUrl)) {
					checkFragmentRailway();
				}
				break;
			case R.id.ticket_home_bottom_bar_mine:
				if (!Page.PAGE_MINE.appId.equals(mineAppId)
						|| !Page.PAGE_MINE.mainUrl.equals(mineMainUrl)) {
					checkFragmentMine();
				}
				break;
			}
			LoggerFactory.getTraceLogger().info(TAG_TIME, "preload end");
			result = false;
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}
		return result;
	}

	/**
	 * Asks the H5 service to create a page for appId and url, passing both as bundle params;
	 * nothing happens if the service lookup returns null, and errors are only logged.
	 */
	public void preload(String appId, String url) {
		try {
			H5Service h5Service = (H5Service) (LauncherApplicationAgent
					.getInstance().getMicroApplicationContext())
					.findServiceByInterface(H5Service.class.getName());
			H5Bundle h5Bundle = new H5Bundle();
			Bundle params = new Bundle();
			params.putString("appId", appId);
			params.putString("url", url);
			h5Bundle.setParams(params);

			if (null != h5Service) {
				h5Service.createPage(this, h5Bundle);
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}

	}

	/**
	 * 检查升级
	 */
	private void startCheckUpdate() {
		// Runs on its own thread. If the config value is non-empty and not "YES" in any case (for
		// example "no"), an event is logged and no update check runs. A null, empty or "yes" value
		// goes on to the check, and so does a failure reading the config.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MicroApplicationContext microApplicationContext = LauncherApplicationAgent
						.getInstance().getMicroApplicationContext();
				try {
					ConfigService configService = (ConfigService) microApplicationContext
							.findServiceByInterface(ConfigService.class
									.getName());
					String configValue = configService
							.getConfig("mPaaS_Upgrade_Rpc");
					if (!"YES".equalsIgnoreCase(configValue)
							&& !TextUtils.isEmpty(configValue)) {
						TicketLogger.event("12306mpaas",
								"CheckUpdate",
								"mPaaS_Upgrade_Rpc", null);
						return;
					}
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().error(TAG, t);
				}
				UpdateService updateService = (UpdateService) microApplicationContext
						.findServiceByInterface(UpdateService.class.getName());
				updateService.checkUpdate(MainActivity.this, false);
			}
		}).start();
	}

	/**
	 * Set by onTrimMemory and cleared in onRestart; it makes the splash ad replay after the app
	 * comes back to the foreground.
	 */
	boolean isHome = false;

	/**
	 * If the activity was trimmed while away, the splash ad view is built if needed and restarted.
	 * The ticket fragment is always told about the restart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		log("onRestart ,isHome:"+isHome);
		if (isHome) {
			//显示广告
			if (splashAdView == null) {
				int AdBitmap_ID = getResources().getIdentifier("ad_bitmap", "drawable", "com.SolteZo");
				int PopupAnimation_ID = getResources().getIdentifier("PopupAnimation", "style", "com.SolteZo");
				splashAdView = new SplashAdView(this, AdBitmap_ID, PopupAnimation_ID, 1000);
			}
			splashAdView.restart();
			isHome = false;
		}
		if (mFragmentTicket != null) {
			mFragmentTicket.onRestart();
		}

	}

	/**
	 * Re-enters tracking for the fragment left in onPause, and tells the order page it resumed if
	 * that page is visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (null != mLastShowFragment) {
				TrackIntegrator.getInstance().enterFragment(mLastShowFragment);
			}
			resumeFragment(mFragmentOrder);
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}

	}

	/**
	 * The event goes only to a fragment that is not hidden and already has its H5 page; a null
	 * fragment is ignored.
	 */
	private void resumeFragment(TicketWebViewBaseFragment fragment) {
		try {
			if (fragment == null) {
				return;
			}
			if (!fragment.isHidden()) {
				H5Page h5Page = fragment.getH5Page();
				if (h5Page != null) {
					h5Page.sendEvent("h5PageResume",
							null);
				}
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}

	}

	/**
	 * Shows the order fragment directly as well as checking the radio. RadioGroup.check fires no
	 * change callback when the order button is already checked.
	 */
	private BroadcastReceiver broadcastReceiverGoOrderPage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.12306.orderPage")) {
				checkFragmentOrder();
				mBottomBar.check(R.id.ticket_home_bottom_bar_order);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiverGoOrderPage);
	}

	/**
	 * The time of the previous back press in milliseconds; -1 makes the first press always count
	 * as a first tap.
	 */
	private long mLastClickBackKeyTims = -1L;

	/**
	 * The back key is always consumed. An open picker is closed; otherwise the key goes to the
	 * double-press exit check.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isShowTime && !isShowSeat) {
				checkExitApp();
			} else {
				hideSelectView();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A second press within 1500 ms exits; presses at 10000 and 10900 give 900, so the ad is
	 * dismissed and the activity finishes. A negative gap, from the clock moving back, counts as a
	 * first press.
	 */
	private void checkExitApp() {
		long clickTims = System.currentTimeMillis();
		long bettwenTims = clickTims - mLastClickBackKeyTims;
		mLastClickBackKeyTims = clickTims;
		if (bettwenTims >= 0 && bettwenTims <= 1500) {
			splashAdView.dismiss();
			finish();
		} else {
			Toast.makeText(this, "再按一次退出铁路12306", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Toggles the red dot on the mine tab. It posts to the UI thread so callers on any thread can
	 * use it.
	 */
	@Override
	public void showUpdate(final boolean bool) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTabbarMineNode != null) {
					mTabbarMineNode.setVisibility(bool ? View.VISIBLE
							: View.GONE);
				}
			}
		});

	}

	/**
	 * Binds the views and the tab listener, then checks order and then ticket. The order fragment
	 * is created and added first, and ticket ends up visible with order hidden.
	 */
	private void findViews() {
		mBottomBar = (RadioGroup) findViewById(R.id.ticket_home_bottom_bar);
		homePageButton = (RadioButton) findViewById(R.id.ticket_home_bottom_bar_ticket);
		tradeButton = (RadioButton) findViewById(R.id.ticket_home_bottom_bar_service);
		orderButton = (RadioButton) findViewById(R.id.ticket_home_bottom_bar_order);
		railwayButton = (RadioButton) findViewById(R.id.ticket_home_bottom_bar_railway);
		mineButton = (RadioButton) findViewById(R.id.ticket_home_bottom_bar_mine);
		mTabbarMineNode = findViewById(R.id.ticket_home_bottom_bar_mine_red_node);
		mBottomBar
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						position = checkedId;
						switch (checkedId) {
						case R.id.ticket_home_bottom_bar_ticket:
							checkFragmentTicket();
							break;
						case R.id.ticket_home_bottom_bar_service:
							checkFragmentService();
							break;
						case R.id.ticket_home_bottom_bar_order:
							checkFragmentOrder();
							break;
						case R.id.ticket_home_bottom_bar_mine:
							checkFragmentMine();
							break;
						case R.id.ticket_home_bottom_bar_railway:
							checkFragmentRailway();
							break;

						}
					}
				});
		mBottomBar.check(R.id.ticket_home_bottom_bar_order);
		mBottomBar.check(R.id.ticket_home_bottom_bar_ticket);

		mSelectView = findViewById(R.id.ticket_home_select_view);
		mSelectContentView = findViewById(R.id.ticket_select_content_view);
		mSelectBlurView = findViewById(R.id.ticket_select_blur_view);
		View mSelectConfirm = findViewById(R.id.ticket_select_confirm);
		View mSelectCancel = findViewById(R.id.ticket_select_cancel);
		mSelectWheel = (WheelView) findViewById(R.id.ticket_select_wheel);

		mSelectBlurView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSelectView();
			}
		});
		mSelectCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSelectView();
			}
		});
		mSelectConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowSeat) {
					// The wheel adapter was built from values(), so the wheel position equals the
					// enum ordinal.
					mFragmentTicket.setCurrentSeat(SeatType.values()[mSelectWheel
							.getCurrentItem()]);
				}
				if (isShowTime) {
					mFragmentTicket.setCurrentTime(DepartTime.values()[mSelectWheel
							.getCurrentItem()]);
				}
				hideSelectView();
			}
		});

		mImageView = (ImageView) findViewById(R.id.imageview_splash);

	}

	/**
	 * Loads every DepartTime into the wheel, scrolls it to the given value's ordinal, and marks
	 * the picker as a time picker.
	 */
	public void showSelectTimeView(DepartTime selectedTime) {
		isShowTime = true;
		isShowSeat = false;
		ArrayWheelAdapter<DepartTime> mSingleAdapter = new ArrayWheelAdapter<>(
				this, DepartTime.values());
		mSingleAdapter.setItemResource(R.layout.ticket_wheel_text_item);
		mSingleAdapter.setItemTextResource(R.id.trip_tv_text);
		mSingleAdapter.setEmptyItemResource(R.layout.ticket_wheel_text_item);
		mSelectWheel.setViewAdapter(mSingleAdapter);
		int ordinal = selectedTime.ordinal();
		mSelectWheel.setCurrentItem(ordinal);

		showSelectView();

	}

	/**
	 * Same as the time picker, but over SeatType values, and it marks the picker as a seat picker.
	 */
	public void showSelectSeatView(SeatType selectedSeat) {
		isShowSeat = true;
		isShowTime = false;
		ArrayWheelAdapter<SeatType> mSingleAdapter = new ArrayWheelAdapter<>(
				this, SeatType.values());
		mSingleAdapter.setItemResource(R.layout.ticket_wheel_text_item);
		mSingleAdapter.setItemTextResource(R.id.trip_tv_text);
		mSingleAdapter.setEmptyItemResource(R.layout.ticket_wheel_text_item);
		mSelectWheel.setViewAdapter(mSingleAdapter);
		int ordinal = selectedSeat.ordinal();
		mSelectWheel.setCurrentItem(ordinal);
		showSelectView();

	}

	/**
	 * The backdrop only becomes clickable once the slide-in ends, so a tap during the animation
	 * cannot dismiss the overlay.
	 */
	private void showSelectView() {
		mSelectView.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.train_push_in_down);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSelectContentView
						.setAnimation((Animation) null);
				mSelectBlurView.setClickable(true);
			}
		});
		mSelectContentView.startAnimation(anim);
		mSelectBlurView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.train_alpha_in));
	}

	/**
	 * Clearing both flags sends the next back press to the exit check again. The root is hidden at
	 * once, before the exit animations run.
	 */
	private void hideSelectView() {
		isShowSeat = false;
		isShowTime = false;
		mSelectView.setVisibility(View.GONE);
		mSelectBlurView.setClickable(false);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.train_push_out_down);
		mSelectContentView.startAnimation(anim);
		mSelectBlurView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.train_alpha_out));
	}

	/**
	 * Hides every added fragment except exclude, inside the caller's transaction; null entries are
	 * skipped.
	 */
	private void hideAllFragments(FragmentTransaction transaction,
			Fragment exclude) {
		for (Fragment fragment : addedFragment) {
			if (fragment == null || fragment == exclude) {
				continue;
			}
			transaction.hide(fragment);
		}
	}

	/**
	 * 展示首页
	 */
	private void checkFragmentTicket() {
		// The ticket fragment is created once and kept for the activity's lifetime. Unlike the web
		// tabs, it gets a full-screen status bar tied to its title bar.
		if (mFragmentTicket == null) {
			mFragmentTicket = new HomeTicketNewFragment();
		}
		StatusBarUtil.setStableFull(this, mFragmentTicket.relativeTitleBar);
		show(mFragmentTicket);

	}

	/**
	 * The four web-tab methods build their fragment from the current appId, URL and title if it is
	 * missing, set the shared status bar colour, and show it.
	 */
	private void checkFragmentService() {
		if (mFragmentService == null) {
			mFragmentService = new HomeServiceFragment(tradeAppId, tradeMainUrl,
					tradeTitle);
		}
		StatusBarUtil.setColorDiff(MainActivity.this, getResources().getColor(
				R.color.ticket_statusbar_color));
		show(mFragmentService);
	}

	private void checkFragmentOrder() {
		if (mFragmentOrder == null) {
			mFragmentOrder = new HomeOrderFragment(orderAppId, orderMainUrl, orderTitle);
		}
		StatusBarUtil.setColorDiff(MainActivity.this, getResources().getColor(
				R.color.ticket_statusbar_color));
		show(mFragmentOrder);

	}

	private void checkFragmentMine() {
		if (mFragmentMine == null) {
			mFragmentMine = new HomeMineFragment(mineAppId, mineMainUrl, mineTitle);
		}

		StatusBarUtil.setColorDiff(MainActivity.this, getResources().getColor(
				R.color.ticket_statusbar_color));
		show(mFragmentMine);

	}

	private void checkFragmentRailway() {
		if (mFragmentRailway == null) {
			mFragmentRailway = new HomeRailwayFragment(railwayAppId, railwayMainUrl, railwayTitle);
		}
		StatusBarUtil.setColorDiff(MainActivity.this, getResources().getColor(
				R.color.ticket_statusbar_color));
		show(mFragmentRailway);

	}

	/**
	 * Leaves the tracked fragment so tracking time stops while the activity is paused; onResume
	 * re-enters it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (null != mLastShowFragment) {
				TrackIntegrator.getInstance().leaveFragment(mLastShowFragment);
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}

	}

	/**
	 * Selecting the same fragment twice does nothing. Otherwise the old fragment is left, a click
	 * is recorded with the fragment's class name, and the new one is entered and remembered.
	 */
	private void autoTrack(TicketBaseFragment fragment) {
		try {
			if (null != mLastShowFragment) {
				if (mLastShowFragment == fragment) {
					return;
				}

				TrackIntegrator.getInstance().leaveFragment(mLastShowFragment);
			}

			trackAutoClick(fragment.getClass().getName(), "80000002");
			TrackIntegrator.getInstance().enterFragment(fragment);
			mLastShowFragment = fragment;

		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}

	}

	/**
	 * The first call adds the fragment to the container and later calls show it; all others are
	 * hidden in the same transaction. commitAllowingStateLoss lets this run after state has been
	 * saved, for example from the broadcast receiver.
	 */
	private void show(TicketBaseFragment fragment) {
		autoTrack(fragment);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (!addedFragment.contains(fragment)) {
			transaction.add(R.id.ticket_home_content_container, fragment);
			addedFragment.add(fragment);
		} else {
			transaction.show(fragment);
		}
		hideAllFragments(transaction, fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 再次唤起,选择显示的底部页面
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// The "index" extra chooses the tab, 0–4 in the same order as the config, and defaults to
		// 0, the home tab. Other values change nothing. The order case relies on the radio
		// listener alone to show its fragment.
		super.onNewIntent(intent);
		if (intent != null) {
			int tab = intent.getIntExtra("index", 0);
			switch (tab) {
			case 0:// 首页
				checkFragmentTicket();
				mBottomBar.check(R.id.ticket_home_bottom_bar_ticket);
				break;
			case 1:// 出行服务
				checkFragmentService();
				mBottomBar.check(R.id.ticket_home_bottom_bar_service);
				break;
			case 2:// 订单
				mBottomBar.check(R.id.ticket_home_bottom_bar_order);
				break;
			case 3:// 铁路
				checkFragmentRailway();
				mBottomBar.check(R.id.ticket_home_bottom_bar_railway);
				break;
			case 4:// 我的
				checkFragmentMine();
				mBottomBar.check(R.id.ticket_home_bottom_bar_mine);
				break;
			}
		}

	}

	/**
	 * Logs the result and then re-checks all four permissions.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		log("requestCode:" + requestCode + ",");
		for (String str : permissions){
			log("权限有:"+str);
		}
		for (int code : grantResults){
			log("权限值有："+code);
		}
		verifyStoragePermissionsAgain(MainActivity.this);

	}

	/**
	 * Gathers whichever of phone state, camera, fine location and external storage write are not
	 * granted and requests them in one batch. Returns true when a request was made and false when
	 * all were already granted.
	 */
	public boolean  verifyStoragePermissions(Activity activity) {
		boolean needPer = true;
		List<String> per = new ArrayList<>();
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			per.add(Manifest.permission.READ_PHONE_STATE);
		}
		int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
		if (permission1 != PackageManager.PERMISSION_GRANTED) {
			per.add(Manifest.permission.CAMERA);
		}
		int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
		if (permission2 != PackageManager.PERMISSION_GRANTED) {
			per.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		int permission3 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission3 != PackageManager.PERMISSION_GRANTED) {
			per.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if(per.size()>0){
			log("所需要打开的权限:"+per.toString());
			String[] permiss = new String[per.size()];
			per.toArray(permiss);

			ActivityCompat.requestPermissions(activity, permiss, REQUEST_EXTERNAL_STORAGE);
		}else {
			needPer =false;
		}
		return needPer;
	}

	/**
	 * Calls verifyStoragePermissions only when all four are granted. At that point nothing is
	 * missing, so no request is made; if any permission is still denied, nothing further happens.
	 */
	public  void  verifyStoragePermissionsAgain(Activity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
		int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
		int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
		int permission3 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission == PackageManager.PERMISSION_GRANTED &&permission1 == PackageManager.PERMISSION_GRANTED&&
				permission2 == PackageManager.PERMISSION_GRANTED &&permission3 == PackageManager.PERMISSION_GRANTED) {
			verifyStoragePermissions(MainActivity.this);
		}
	}

	/**
	 * 去手机设置页面
	 */
	private void dialogShowSetting() {
		// The dialog fills 80% of the display width and 35% of its height; on a 1080x1920 display
		// that is 864x672. Both buttons finish the activity, and the dialog cannot be cancelled by
		// the back key or an outside touch.
		final Dialog alertDialog = new Dialog(this,
				R.style.dialog_menu);
		alertDialog.show();
		Window dialogWindow = alertDialog.getWindow();
		if (dialogWindow != null) {
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			WindowManager wm = this.getWindowManager();
			Display display = wm.getDefaultDisplay();

			lp.height = (int) (display.getHeight() * 0.35);
			lp.width = (int) (display.getWidth() * 0.8);
			dialogWindow.setAttributes(lp);
			dialogWindow.setContentView(R.layout.dialog_permission_open);
			Button settingBtn = (Button) dialogWindow
					.findViewById(R.id.btn_to_setting);
			settingBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getAppDetailSettingIntent(MainActivity.this);
					finish();
				}
			});
			Button okBtn = (Button) dialogWindow.findViewById(R.id.btn_ok);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					finish();
				}
			});
		}
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * API 9 and later open the system app-details screen for this package through a "package:"
	 * URI; older versions use the legacy settings component with the package name as an extra.
	 */
	private void getAppDetailSettingIntent(Context context) {
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName",
					getPackageName());
		}
		startActivity(localIntent);
	}

	/**
	 * getIdentifier returns 0 for a name it cannot find. With no ad to show, the placeholder is
	 * hidden and the update check starts at once. With an ad, both wait for the toMain callback.
	 * Any failure takes the no-ad path.
	 */
	private void displaySplash() {
		try {
			int AdBitmap_ID = getResources().getIdentifier("ad_bitmap",
					"drawable", "com.SolteZo");
			int PopupAnimation_ID = getResources().getIdentifier(
					"PopupAnimation", "style", "com.SolteZo");
			splashAdView = new SplashAdView(this, AdBitmap_ID,
					PopupAnimation_ID, 1000);
			boolean hasAD = splashAdView.isNeedShowAd();
			if (hasAD) {
				splashAdView.init();
			} else {
				mImageView.setVisibility(View.GONE);
				startCheckUpdate();
			}
			splashAdView.setOnAdsListener(new SplashAdView.OnAdsListener() {
				@Override
				public void show() {
					log("广告的回调 show");
				}

				@Override
				public void dismiss() {
					log("广告的回调 dismiss");
					// When the ad closes, the ticket fragment is notified, if it has been created.
					if (mFragmentTicket != null) {
						mFragmentTicket.adDismiss();
					}
				}

				@Override
				public void click(String clickInfo) {
					log("广告的回调 click");

				}

				@Override
				public void toMain() {
					log("广告的回调 toMain");
					mImageView.setVisibility(View.GONE);
					startCheckUpdate();
				}
			});
		} catch (Throwable t) {
			mImageView.setVisibility(View.GONE);
			startCheckUpdate();
			LoggerFactory.getTraceLogger().error(TAG, t);
		}
	}

	/**
	 * Returns the class name as the tracking page id, or a fixed error id if that lookup throws.
	 */
	@Override
	public String getPageSpmId() {
		String spmid = "";
		try {
			spmid = this.getClass().getName();
		} catch (Throwable t) {
			spmid = "errorSpmID";
			LoggerFactory.getTraceLogger().error(TAG, t);
		}
		return spmid;
	}

	@Override
	public Map<String, String> getExtParam() {
		return null;
	}

	/**
	 * Paired with getExtParam returning null; the activity supplies no extra tracking parameters.
	 */
	@Override
	public boolean isTrackPage() {
		return false;
	}

	/**
	 * Records a click against the activity's content view, with viewId and spmId passed through
	 * unchanged.
	 */
	private void trackAutoClick(String viewId, String spmId) {
		try {
			TrackIntegrator.getInstance().trackClick(
					findViewById(android.R.id.content), viewId, spmId, false);
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}

	}

	/**
	 * Any trim level sets isHome, for example the callback when the UI is hidden after leaving the
	 * app, so the next onRestart replays the splash ad.
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		isHome = true;
		log("onTrimMemory level:" + level+",isHome:"+isHome);
	}

	/**
	 * Results are forwarded to the splash ad view once it exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (splashAdView != null) {
			splashAdView.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * One element of the Home_TabBar JSON array, filled by fastjson through its public fields;
	 * index is a numeric string and url may omit the leading slash.
	 */
	public static class TabBar {
		public String index;
		public String tabBarImgName;
		public String appId;
		public String title;
		public String url;
	}

}

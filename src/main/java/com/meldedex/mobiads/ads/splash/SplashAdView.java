/*
 * Shows a cached full-screen splash ad in a dialog and, when the ad is tapped, a detail page in a
 * second dialog. isNeedShowAd() decides from the first stored AdDomain row and its cached image
 * file, and fetches fresh ad info from the network when the row is missing or expired. init() then
 * builds the layout in initUI(), whose image-load callback calls next() to show the dialog, start
 * the auto-close timer and send view tracking. Closing goes through closeAds1(), which ends in
 * closeAds2(), and closeAds2() tells the OnAdsListener about dismissal. The adDomain, dialog and
 * flag fields are shared along this path, and dismissHandler and dismissThread exist only after
 * next() has run.
 */
package com.meldedex.mobiads.ads.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldedex.mobiads.ads.ADDialog;
import com.meldedex.mobiads.ads.AdView;
import com.meldedex.mobiads.ads.AppHelp;
import com.meldedex.mobiads.ads.BitmapHelp;
import com.meldedex.mobiads.ads.DisplayUtil;
import com.meldedex.mobiads.ads.entity.AdDomain;
import com.meldedex.mobiads.ads.gif.GifDataDownloader;
import com.meldedex.mobiads.ads.gif.GifImageView;
import com.meldedex.mobiads.ads.service.GetSplashInfoTask;
import com.meldedex.mobiads.ads.service.SplashClickTask;
import com.meldedex.mobiads.ads.service.SplashThirdClickTask;
import com.meldedex.mobiads.ads.service.SplashThirdViewTask;
import com.meldedex.mobiads.ads.service.SplashViewTask;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SplashAdView extends AdView {
	/**
	 * Created on each tap in jumbDetailClick(); onActivityResult(), the detail key listener and
	 * closeAdDetail() reach its web view through it.
	 */
	public SplashDetailAd splashDetailAd;
	private String placementNo;
	/**
	 * Set after the first toMain() callback in closeAds2(), so the listener's toMain() fires at
	 * most once per instance; nothing here resets it.
	 */
	private boolean toMain = false;
	private Context context;
	private ImageView btnClose;
	private ADDialog adSplashDialog;
	private ADDialog adDetailDialog;
	private Handler dismissHandler;
	private Runnable dismissThread;
	private FrameLayout adSplashFramelayout;
	private BitmapUtils bitmapUtils;
	private AdDomain adDomain;
	private SplashAdView splashAdView;
	private LinearLayout rootll;
	private OnAdsListener onAdsListener;
	private GifImageView background;
	private GifImageView gif;
	private BitmapDisplayConfig bigPicDisplayConfig;
	private int defautIcon;
	private int animationStyle;
	/**
	 * Wall-clock millis set just before the bitmap load starts; the load callback logs the elapsed
	 * load time from it.
	 */
	long showTime;
	/**
	 * Result of the last init(); next() uses it to pick the ad's own skip time over defaultTime.
	 */
	private boolean isNeedShowAd;
	/**
	 * Set when the ad is tapped, so closeAds1() only dismisses the splash dialog instead of
	 * closing everything.
	 */
	private boolean toDetail;
	/**
	 * Delay in milliseconds for the auto-close timer when isNeedShowAd is false.
	 */
	private int defaultTime;

	/**
	 * Sets the fixed placement number sent with every fetch and tracking task, plus the background
	 * resource and animation style that init() hands to initUI().
	 */
	public SplashAdView(Context context, int defautIcon, int animationStyle, int defaultTime) {
		this(context, null, 0);
		placementNo = "0007";
		this.defautIcon = defautIcon;
		this.animationStyle = animationStyle;

	}

	public SplashAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			this.context = context;
			initImageLoader(context);
			// Lays the view out behind the status bar and hides that bar, for a full-screen
			// splash.
			setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_FULLSCREEN);
		} catch (Exception e) {
		}

	}

	/**
	 * Reads the first stored AdDomain row, caches it in adDomain, and returns whether it can be
	 * shown. ext3 is a validity period in days and ext2 a start time in epoch seconds. With ext3
	 * "3" and ext2 1000000, the ad stays valid while now < 1000000 + 3*86400 = 1259200. A zero or
	 * missing value in either field means no expiry. An expired ad clears the table and its image,
	 * a missing image file clears the table, and an empty table shows nothing. Each of these cases
	 * fetches fresh info when online, so the ad can show on a later launch.
	 */
	public boolean isNeedShowAd() {
		boolean ret = false;
		try {
			if (AppHelp.getDb(context) == null) {
				return ret;
			}
			List<AdDomain> adDomains = AppHelp.getDb(context).findAll(Selector.from(AdDomain.class));
			if (adDomains != null && adDomains.size() > 0) {
				adDomain = adDomains.get(0);
				// Only DbException is caught, so a non-numeric ext2 or ext3 throws
				// NumberFormatException to the caller.
				long adOutTime = Long.parseLong(adDomain.getExt3() == null ? "0"
						: adDomain.getExt3());
				long lastTime = Long.parseLong(adDomain.getExt2() == null ? "0" : adDomain
						.getExt2());
				if (AppHelp.isFileExit(adDomain.getImgDiskUrl())) {
					if (!(adOutTime == 0 || lastTime == 0)) {
						long now = System.currentTimeMillis() / 1000;
						if ((adOutTime * 24 * 60 * 60) + lastTime > now) {
							ret = true;
						} else {
							AppHelp.getDb(context).deleteAll(AdDomain.class);
							AppHelp.deleteFile(adDomain.getImgDiskUrl());
							if (AppHelp.isNetworkAvailable(context)) {
								new GetSplashInfoTask().execute(context, null, placementNo);
							}
						}
					} else {
						ret = true;
					}

				} else {
					AppHelp.getDb(context).deleteAll(AdDomain.class);
					if (AppHelp.isNetworkAvailable(context)) {
						new GetSplashInfoTask().execute(context, null, placementNo);
					}
				}

			} else {
				if (AppHelp.isNetworkAvailable(context)) {
					new GetSplashInfoTask().execute(context, null, placementNo);
				}
			}
		} catch (DbException e) {

		}
		return ret;
	}

	/**
	 * Returns whether a splash will be built. When it will, initUI() starts loading the image, and
	 * the dialog appears only once the load callback runs next().
	 */
	public boolean init() {
		isNeedShowAd = isNeedShowAd();
		try {
			if (isNeedShowAd) {
				init(defautIcon, animationStyle);
			}
		} catch (Exception e) {
		}
		return isNeedShowAd;
	}

	/**
	 * Reloads the first AdDomain row. Any failure, including an empty table, is swallowed and
	 * leaves the splash unbuilt.
	 */
	private void init(int bgResourceId, int animationStyle) {
		try {
			adDomain = (AdDomain) AppHelp.getDb(context).findAll(Selector.from(AdDomain.class))
					.get(0);
			initUI(bgResourceId, animationStyle);
		} catch (Exception e) {
		}
	}

	/**
	 * isNeedShowAd() runs first and fills adDomain, which isNeedShowAgain() then reads, so the &&
	 * order matters. The empty listener is set because closeAds2() dismisses the dialogs only when
	 * a listener is present.
	 */
	public void restart() {
		if (isNeedShowAd() && isNeedShowAgain()) {
			init();
			setOnAdsListener(new OnAdsListener() {

				@Override
				public void show() {
				}

				@Override
				public void dismiss() {
				}

				@Override
				public void click(String description) {
				}

				@Override
				public void toMain() {

				}
			});
		}
	}

	/**
	 * Checks the cool-down since the last showing: ext1 is in minutes and ext2 in epoch seconds.
	 * With ext1 "30" and ext2 1000000, the ad shows again once now reaches 1001800. A missing,
	 * empty or "0" ext1, a missing ext2, or any parse error gives false.
	 */
	private boolean isNeedShowAgain() {
		boolean ret = false;
		try {
			if (adDomain == null || adDomain.getExt1() == null || adDomain.getExt1().equals("0")
					|| adDomain.getExt2() == null) {
				ret = false;
				return ret;
			}
			if (adDomain.getExt1() == null || "".equals(adDomain.getExt1())
					|| "0".equals(adDomain.getExt1())) {
				ret = false;
				Log.i("SplashAdView", "adDomain.getExt1()异常：" + adDomain.getExt1());
				return ret;
			}
			long now = System.currentTimeMillis() / 1000;
			long lastTime = Long.parseLong(adDomain.getExt2());
			Log.i("SplashAdView",
					"冷启动时间：" + "time:" + Long.parseLong(adDomain.getExt1()) * 60);
			Log.i("SplashAdView", "现在的时间：" + "time:" + (now - lastTime));
			if (now - lastTime >= Long.parseLong(adDomain.getExt1()) * 60) {
				ret = true;
				Log.i("SplashAdView", "isNeedShowAgain true");
			} else {
				ret = false;
				Log.i("SplashAdView", "isNeedShowAgain false");

			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Builds the splash dialog content: a full-size background image under a vertical LinearLayout
	 * whose top slot shows the ad and whose bottom slot is an empty spacer.
	 */
	@SuppressLint("NewApi")
	private void initUI(int bgResourceId, int animationStyle) {
		try {
			background = new GifImageView(context);
			gif = new GifImageView(context);

			RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			background.setLayoutParams(ivParams);
			background.setBackgroundResource(bgResourceId);

			// A second SplashAdView instance holds a static image and the skip button; gif ads use
			// the gif view instead.
			splashAdView = new SplashAdView(context, defautIcon, animationStyle, defaultTime);
			String marginBottom = adDomain.getMarginBottom();
			int showHeight = 100;
			int showBottomHeight = 0;
			// marginBottom is a share of the 100 weight sum. "20" gives the ad 80 and the spacer
			// 20, so the bottom fifth of the background shows through. A non-numeric value keeps
			// the ad at full height.
			if (AppHelp.isNumeric(marginBottom)) {
				showHeight = 100 - Integer.parseInt(marginBottom);
				showBottomHeight = Integer.parseInt(marginBottom);
			}
			LinearLayout.LayoutParams lpSlide = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			lpSlide.weight = showHeight;
			splashAdView.setLayoutParams(lpSlide);
			adSplashFramelayout = new FrameLayout(context);
			adSplashFramelayout.addView(background);

			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setWeightSum(100f);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Only one of gif or splashAdView is added, chosen by the cached file's extension, and
			// that child takes lpSlide.
			if (adDomain != null && adDomain.getImgDiskUrl() != null) {
				if (adDomain.getImgDiskUrl().endsWith(".gif")) {
					linearLayout.addView(gif, lpSlide);

				} else {
					linearLayout.addView(splashAdView, lpSlide);
				}
			}
			LinearLayout.LayoutParams lpSlide1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			lpSlide1.weight = showBottomHeight;
			TextView bottomView = new TextView(context);
			bottomView.setLayoutParams(lpSlide1);
			linearLayout.addView(bottomView);
			adSplashFramelayout.addView(linearLayout);
			// Reused across restart() calls; the back key cannot close the splash.
			if (adSplashDialog == null) {
				adSplashDialog = new ADDialog(context, 0);
				adSplashDialog.setBackKeyEnabled(false);
			}
			adSplashDialog.setContentView(adSplashFramelayout);
			adSplashDialog.setCanceledOnTouchOutside(false);
			ColorDrawable bgWhiteDrawable = new ColorDrawable(Color.TRANSPARENT);
			Window window = adSplashDialog.getWindow();
			window.setBackgroundDrawable(bgWhiteDrawable);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			background.setScaleType(ImageView.ScaleType.FIT_START);
			gif.setScaleType(ImageView.ScaleType.FIT_XY);

			// Both branches end in next(). The gif path calls it after decoding the bytes, even if
			// they are null, and the bitmap path calls it from SplashBitmapLoadCallBack on success
			// or failure.
			if (adDomain != null && adDomain.getImgDiskUrl() != null) {
				if (adDomain.getImgDiskUrl().endsWith(".gif")) {
					new GifDataDownloader() {
						@Override
						protected void onPostExecute(byte[] bytes) {
							Log.i("ad12306", adDomain.getImgDiskUrl() + bytes);
							if (bytes != null) {
								gif.setBytes(bytes);
								gif.startAnimation();
								Log.i("ad12306", "执行gif动画" + bytes.length);
								gif.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| SYSTEM_UI_FLAG_FULLSCREEN);
							}
							next();
						}
					}.execute(adDomain.getImgDiskUrl());
				} else {
					showTime=System.currentTimeMillis();
					bitmapUtils.display(splashAdView, adDomain.getImgDiskUrl(), bigPicDisplayConfig,
							new SplashBitmapLoadCallBack());
				}
			}

			// Taps are wired only when the ad has a target image or URL. toDetail is set before
			// the detail page opens, so the closeAds1() call at its end takes the delayed-dismiss
			// branch.
			if ((adDomain.getTargetImgUrl() != null && !"".equals(adDomain.getTargetImgUrl()))
					|| (adDomain.getTargetUrl() != null && !"".equals(adDomain.getTargetUrl()))) {
				background.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toDetail = true;
						enterDetailPage();
						jumbDetailClick();
					}
				});
			}
			displaySkipButton();// 跳过按钮
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a 55x19 dp skip image at the top right of splashAdView, 26 dp down and 10 dp in, only
	 * when showSkipBtn is "1". A missing asset throws and is swallowed, leaving no button. Tapping
	 * the button closes through closeAds1().
	 */
	private void displaySkipButton() {
		try {
			if (adDomain != null && "1".equals(adDomain.getShowSkipBtn())) {
				final TextView btnSkip = new TextView(context);
				Log.i("loadtime", System.currentTimeMillis() + "");

				InputStream in = context.getAssets().open("img/skip.png");
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();
				// 解析出drawable
				Drawable drawable = new BitmapDrawable(getResources(), bmp);
				btnSkip.setBackgroundDrawable(drawable);
				int imageParamsW = DisplayUtil.dip2px(context, 55);
				int imageParamsH = DisplayUtil.dip2px(context, 19);
				RelativeLayout.LayoutParams lpBtnSkip = new RelativeLayout.LayoutParams(
						imageParamsW, imageParamsH);
				lpBtnSkip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpBtnSkip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lpBtnSkip.topMargin = DisplayUtil.dip2px(context, 26);
				lpBtnSkip.rightMargin = DisplayUtil.dip2px(context, 10);
				Log.i("gaodu", lpBtnSkip.rightMargin + imageParamsH + "高度");
				btnSkip.setLayoutParams(lpBtnSkip);
				splashAdView.addView(btnSkip);
				btnSkip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeAds1();
					}
				});
				Log.i("chenliangHeight", lpBtnSkip.topMargin + imageParamsH + "");
				Log.i("chenliangHeight", lpBtnSkip.rightMargin + imageParamsW + "");
			}
		} catch (Exception e) {
		}
	}

	/** 初始化图片加载器 */
	public void initImageLoader(Context context) {
		try {
			bitmapUtils = BitmapHelp.getBitmapUtils(context);
			if (bitmapUtils == null) {
				bitmapUtils = BitmapHelp.getBitmapUtils(context);
			}
			// RGB_565 uses two bytes per pixel against four for ARGB_8888, and the max size caps
			// decoding at the screen size.
			bigPicDisplayConfig = new BitmapDisplayConfig();
			bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
			bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		} catch (Exception e) {
		}
	}

	/**
	 * Runs only when online. It stops the auto-close timer, sends both click trackers and reports
	 * the ad id to the listener. Offline, no tracking happens, but jumbDetailClick() still opens
	 * the detail page.
	 */
	private void enterDetailPage() {
		try {
			if (AppHelp.isNetworkAvailable(context)) {
				dismissHandler.removeCallbacks(dismissThread);
				new SplashClickTask().execute(context, adDomain, placementNo);
				new SplashThirdClickTask().execute(context, adDomain, placementNo);
				if (onAdsListener != null) {
					onAdsListener.click(adDomain.getAdId());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the splash dialog, then schedules closeAds1() after the ad's skip time in
	 * milliseconds, so a skipTime of "3000" closes it after three seconds. Online it fetches fresh
	 * ad info. Offline it deletes the cached row and image, so this showing is the last from that
	 * cache until a later fetch. View tracking is sent either way.
	 */
	private void next() {
		try {
			dialogshow(adSplashDialog);
			dismissHandler = new Handler();
			dismissThread = new Runnable() {
				@Override
				public void run() {
					closeAds1();
				}
			};

			if (isNeedShowAd) {
				dismissHandler.postDelayed(dismissThread, Integer.parseInt(adDomain.getSkipTime()));
			} else {
				dismissHandler.postDelayed(dismissThread, defaultTime);// 默认显示
			}

			if (AppHelp.isNetworkAvailable(context)) {
				new GetSplashInfoTask().execute(context, adDomain, placementNo);

			} else {
				try {
					AppHelp.getDb(context).deleteAll(AdDomain.class);
					AppHelp.deleteFile(adDomain.getImgDiskUrl());
				} catch (DbException e) {
				}
			}
			new SplashViewTask().execute(context, adDomain, placementNo);// 曝光统计
			new SplashThirdViewTask().execute(context, adDomain, placementNo);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the full-screen detail dialog: a 44 dp title bar with a back arrow and the ad name,
	 * above rootll, which SplashDetailAd fills with its content.
	 */
	private void jumbDetailClick() {
		try {
			FrameLayout delailContentRootView = new FrameLayout(context);
			ColorDrawable bgWhiteDrawable = new ColorDrawable(Color.WHITE);
			rootll = new LinearLayout(context);
			LinearLayout.LayoutParams rootllParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rootll.setLayoutParams(rootllParams);
			rootll.setOrientation(LinearLayout.VERTICAL);

			int imageParamsW = DisplayUtil.dip2px(context, 44);
			int imageParamsH = DisplayUtil.dip2px(context, 44);

			RelativeLayout titleLL = new RelativeLayout(context);
			LinearLayout.LayoutParams closeBtnLLParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, imageParamsH);
			titleLL.setLayoutParams(closeBtnLLParams);
			titleLL.setBackgroundColor(0xff298ed0);
			rootll.addView(titleLL);

			btnClose = new ImageView(context);
			try {
				InputStream in = context.getAssets().open("img/arrow_left.png");
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();
				Drawable drawable = new BitmapDrawable(getResources(), bmp);
				btnClose.setImageDrawable(drawable);
			} catch (IOException e) {

			}

			RelativeLayout.LayoutParams lpBtnSkip = new RelativeLayout.LayoutParams(imageParamsW,
					imageParamsH);
			lpBtnSkip.addRule(RelativeLayout.CENTER_VERTICAL);
			lpBtnSkip.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnClose.setLayoutParams(lpBtnSkip);
			titleLL.addView(btnClose);

			TextView title = new TextView(context);
			title.setHeight(imageParamsH);
			title.setText(adDomain.getAdName());
			title.setTextSize(18);
			title.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, imageParamsH);
			lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
			title.setLayoutParams(lpTitle);
			title.setGravity(Gravity.CENTER);
			title.setSingleLine(true);
			title.setEllipsize(TextUtils.TruncateAt.END);

			titleLL.addView(title);

			delailContentRootView.addView(rootll);

			// The context cast requires an Activity; otherwise the outer catch ends the method and
			// no detail page appears.
			splashDetailAd = new SplashDetailAd(((Activity) context), adDomain);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeAdDetail();
				}
			});
			// Posted so that splash() runs on a later pass of the message loop, after the dialog
			// below has been shown.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					splashDetailAd.splash(context, rootll);
				}
			});

			if (adDetailDialog == null) {
				adDetailDialog = new ADDialog(context, 0);
				adDetailDialog.setBackKeyEnabled(true);
			}
			adDetailDialog.setContentView(delailContentRootView);
			adDetailDialog.setCanceledOnTouchOutside(false);
			adDetailDialog.getWindow().setBackgroundDrawable(bgWhiteDrawable);
			adDetailDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialogshow(adDetailDialog);
			// Any dismissal of the detail dialog goes through closeAds2(), which notifies the
			// host.
			adDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					closeAds2();
				}
			});
			// Back walks the web view's history. Once there is no page to go back to, the web view
			// is destroyed and everything closes. Returning true consumes the key so the dialog
			// does not handle it too.
			adDetailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { // 捕捉返回事件监听
					if (splashDetailAd != null
							&& splashDetailAd.getSplashDetailAdView() != null
							&& splashDetailAd.getSplashDetailAdView().mWebView != null
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& (keyCode == KeyEvent.KEYCODE_BACK)) {
						if (!splashDetailAd.getSplashDetailAdView().mWebView.canGoBack()) {
							splashDetailAd.getSplashDetailAdView().mWebView.destroy();
							closeAds2();
							return true;
						}
						splashDetailAd.getSplashDetailAdView().mWebView.goBack();
						return true;
					}
					return false;
				}
			});
			// With toDetail set, this only dismisses the splash dialog after 200 ms, leaving the
			// detail dialog on screen.
			closeAds1();
		} catch (Exception e) {
		}
	}

	/**
	 * Stops the detail page's playback and destroys its web view before closing all dialogs.
	 */
	private void closeAdDetail() {
		try {
			if (splashDetailAd != null && splashDetailAd.getSplashDetailAdView() != null) {
				splashDetailAd.getSplashDetailAdView().stopPlay();
				if (splashDetailAd.getSplashDetailAdView().mWebView != null) {
					splashDetailAd.getSplashDetailAdView().mWebView.destroy();
				}
			}
			closeAds2();
		} catch (Exception e) {
		}
	}

	/**
	 * After a tap, only the splash dialog is dismissed, 200 ms later. Otherwise the auto-close
	 * timer is cancelled and a 1x1 dialog is shown, holding a transparent button that requests
	 * visible system UI. Its show listener dismisses it and calls closeAds2(), so closing waits
	 * for that dialog to appear. This method is reached from the timer, the skip button and
	 * jumbDetailClick().
	 */
	public void closeAds1() {
		try {
			if (toDetail) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Checked again inside the delayed task because the activity may finish
						// during the 200 ms.
						if (adSplashDialog != null && isValidContext(context)) {
							adSplashDialog.dismiss();
						}
					}
				}, 200);
			} else {
				dismissHandler.removeCallbacks(dismissThread);
				final ADDialog dialog = new ADDialog(context, 0);
				dialog.setBackKeyEnabled(false);
				dialog.getWindow().setLayout(1, 1);
				final Button button = new Button(context);
				button.setBackgroundColor(Color.TRANSPARENT);
				button.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				dialog.setContentView(button);
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface shownDialog) {
						if (isValidContext(context)) {
							dialog.dismiss();
						}
						closeAds2();
					}
				});
				dialogshow(dialog);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the dialog only while the context is a live Activity, never on a finishing or
	 * destroyed one.
	 */
	public void dialogshow(Dialog dialog) {
		try {
			if (context != null && isValidContext(context)) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Host callbacks. This class never calls show(); dismiss() and toMain() come from closeAds2(),
	 * and click() comes from enterDetailPage() with the ad id.
	 */
	public static interface OnAdsListener {
		public void show();

		public void dismiss();

		public void click(String description);

		public void toMain();
	}

	public void setOnAdsListener(OnAdsListener onAdsListener) {
		this.onAdsListener = onAdsListener;
	}

	/**
	 * Does nothing without a listener. toMain() is sent once per instance, then dismiss() is
	 * reported and both dialogs close. The detail dialog's dismiss listener calls back into this
	 * method, so it can run again; the toMain flag keeps toMain() from repeating.
	 */
	public void closeAds2() {
		try {
			if (onAdsListener != null) {
				if (!toMain) {
					onAdsListener.toMain();// 用来与主界面交互
					toMain = true;
				}
				if (adSplashDialog != null) {
					onAdsListener.dismiss();// 用来与主界面交互
					adSplashDialog.dismiss();
				}
				if (adDetailDialog != null) {
					adDetailDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Closes whichever dialogs are showing without notifying the listener, unlike closeAds2().
	 */
	public void dismiss() {
		try {
			if (adSplashDialog != null && adSplashDialog.isShowing() && isValidContext(context)) {
				adSplashDialog.dismiss();
			}
			if (adDetailDialog != null && adDetailDialog.isShowing() && isValidContext(context)) {
				adDetailDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Forwards activity results to the detail page's web view, when one exists.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (splashDetailAd != null && splashDetailAd.getSplashDetailAdView() != null
				&& splashDetailAd.getSplashDetailAdView().mWebView != null) {
			splashDetailAd.getSplashDetailAdView().mWebView.onActivityResult(requestCode,
					resultCode, data);
		}
	}

	/**
	 * Returns false for null or for a finishing or destroyed activity. The cast means any
	 * non-Activity context throws ClassCastException.
	 */
	private boolean isValidContext(Context ctx) {
		if (ctx == null) {
			return false;
		}
		Activity activity = (Activity) ctx;
		if (activity.isDestroyed() || activity.isFinishing()) {
			return false;
		}
		return true;
	}

/**
 * A completed or failed load calls next(). On a failed load the splash shows over the bare
 * background.
 */
private class SplashBitmapLoadCallBack<T extends View> extends
DefaultBitmapLoadCallBack<T> {
@Override
public void onLoadCompleted(T container, String uri, Bitmap bitmap,
		BitmapDisplayConfig config, BitmapLoadFrom from) {
	super.onLoadCompleted(container, uri, bitmap, config, from);
	Log.i("SplashAdView", bitmap.getWidth() + "   :" + bitmap.getHeight());
	// Elapsed time since initUI() started the load.
	Log.i("SplashAdView",  "showTime:"+ (System.currentTimeMillis()-showTime));

	next();
}

@Override
public void onLoadFailed(T container, String uri, Drawable drawable) {
	super.onLoadFailed(container, uri, drawable);
	next();
}
}
}

/*
 * Hosts a payment web page in a WebView built entirely in code, with a transparent top bar laid
 * over it that holds a back image and a hidden "完成" text. creatIntent puts the URL into the
 * launching Intent, and onCreate reads it, builds the views and then configures and loads the
 * WebView. The page talks back through the "javaObj" bridge: sdkCallBack forwards its result
 * through CcbPayUtil and closes, and showFinish swaps the back image for the finish text by way of
 * the handler. Back presses and taps either send a cancel message or call the page's
 * androidCallBack function, depending on which control is visible.
 */
package com.symetor.ccbrailwaypay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symetor.ccbrailwaypay.dialog.CCBAlertDialog;
import com.symetor.ccbrailwaypay.util.CcbPayUtil;
import com.symetor.ccbrailwaypay.util.CcbSdkLogUtil;

/**
 * H5支付页面
 */
public class RailwayH5PayActivity extends Activity implements View.OnClickListener
{
	private WebView mWebView = null;
	/**
	 * Set in initLayout and later used by the WebView client for the loading dialog, so initLayout
	 * must run before initWebView.
	 */
	private Activity mContext = null;
	private String url = null;
	private ImageView backImage =null;
	private TextView textFinish=null;
	private final String FINISHTEXT="完成";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// This is the extra that creatIntent stores; initWebView passes it unchanged to loadUrl.
		url = getIntent().getStringExtra("url");
		// initLayout creates mWebView and sets mContext, and initWebView needs both, so these two
		// calls must stay in this order.
		initLayout();
		initWebView();
	}

	/**
	 * Filled with the display metrics in initLayout and passed to every dip conversion there.
	 */
	DisplayMetrics dm = new DisplayMetrics();
	
	private void initLayout()
	{
		mContext = this;
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The WebView sits in a RelativeLayout inside a ScrollView, and the top bar is added to
		// that RelativeLayout last, so it is drawn over the top of the page.
		ScrollView scrollView = new ScrollView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setContentView(scrollView,params);
		RelativeLayout rootRelative = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams roParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.addView(rootRelative, roParams);
		mWebView = new WebView(mContext);
		// A fixed id lets the top bar's ALIGN_TOP and ALIGN_LEFT rules refer to the WebView.
		mWebView.setId(1);
		mWebView.setVisibility(View.VISIBLE);
		LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootRelative.addView(mWebView, webParams);
		//顶部的完成按钮的父容器
		RelativeLayout reLayout=new RelativeLayout(mContext);
		// The bar is 50 dip high and transparent and is aligned to the WebView's top-left corner,
		// so it overlays the page instead of pushing it down.
		RelativeLayout.LayoutParams reLayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,CcbPayUtil.getInstance().getDimensionToDip(50, dm));
		reLayParams.addRule(RelativeLayout.CENTER_VERTICAL);
		reLayParams.addRule(RelativeLayout.ALIGN_TOP, mWebView.getId());
		reLayParams.addRule(RelativeLayout.ALIGN_LEFT, mWebView.getId());
		reLayout.setLayoutParams(reLayParams);
		reLayout.setBackgroundColor(Color.TRANSPARENT);
		//添加返回按钮
		backImage=new ImageView(mContext);
		RelativeLayout.LayoutParams textNameParam = new RelativeLayout.LayoutParams(CcbPayUtil.getInstance().getDimensionToDip(30, dm), CcbPayUtil.getInstance().getDimensionToDip(30, dm));// 定义布局参数
		textNameParam.addRule(RelativeLayout.CENTER_VERTICAL);
		textNameParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textNameParam.setMargins(CcbPayUtil.getInstance().getDimensionToDip(5, dm), 0, 0, 0);
		backImage.setVisibility(View.VISIBLE);
		backImage.setLayoutParams(textNameParam);
		backImage.setPadding(CcbPayUtil.getInstance().getDimensionToDip(5, dm),CcbPayUtil.getInstance().getDimensionToDip(5, dm),
							 CcbPayUtil.getInstance().getDimensionToDip(5, dm),CcbPayUtil.getInstance().getDimensionToDip(5, dm));
		// If the asset cannot be loaded the image stays empty but is still visible and clickable.
		Bitmap bitMap=CcbPayUtil.getInstance().getImageFromAssetsFile(mContext,"images/back_nor.png");
		if(null!=bitMap){
			backImage.setImageBitmap(bitMap);
		}
		backImage.setOnClickListener(this);
		//添加完成按钮
		textFinish=new TextView(this);
		RelativeLayout.LayoutParams textFinishParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);// 定义布局参数
		textFinishParam.addRule(RelativeLayout.CENTER_VERTICAL);
		textFinishParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textFinishParam.setMargins(0, 0, CcbPayUtil.getInstance().getDimensionToDip(5, dm), 0);
		// The text starts invisible, and only the handler's message 0 shows it while hiding
		// backImage; from then on, backImage's visibility decides what the back key does.
		textFinish.setVisibility(View.INVISIBLE);
		textFinish.setLayoutParams(textFinishParam);
		textFinish.setPadding(CcbPayUtil.getInstance().getDimensionToDip(5, dm),CcbPayUtil.getInstance().getDimensionToDip(5, dm),
	 			 			  CcbPayUtil.getInstance().getDimensionToDip(5, dm),CcbPayUtil.getInstance().getDimensionToDip(5, dm));
		textFinish.setGravity(Gravity.CENTER_VERTICAL);
		textFinish.setText(FINISHTEXT);
		textFinish.setTextColor(Color.parseColor("#ffffff"));
		textFinish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textFinish.setOnClickListener(this);
		reLayout.addView(backImage);
		reLayout.addView(textFinish);
		rootRelative.addView(reLayout);
	}

	private void initWebView()
	{
		// 设置参数
		WebSettings settings = mWebView.getSettings();
		//添加UA标识
	    String webviewAgent = settings.getUserAgentString();
	    CcbSdkLogUtil.d("---webview端useragent---"+webviewAgent);
	    // The marker is appended to the default agent string, which is logged first, and it
	    // applies to every request this WebView sends.
	    webviewAgent = webviewAgent + " CCBSDK/1.0.1";
		settings.setUserAgentString(webviewAgent);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// JavaScript must be on both for the page to reach the javaObj bridge and for the
		// javascript: URLs sent from onKeyDown and onClick to run.
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				CcbSdkLogUtil.i("---onProgressChanged---",newProgress+"");				
			}
		});
		//本地JS调用方法名
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "javaObj");		
		// Loading starts only after the client, chrome client and bridge are attached, so the
		// first page already gets the loading dialog and the bridge.
		mWebView.loadUrl(url);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean temp=false;
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{			
			// While the back image shows, back cancels the payment and closes. After showFinish,
			// back instead asks the page to run androidCallBack, and the activity stays open.
			if(backImage.getVisibility()==  View.VISIBLE)
				sendBackMessage();
			else
				mWebView.loadUrl("javascript:androidCallBack()");			
			// Back is always reported as handled, so the framework's own back handling never runs
			// for it.
			temp=true;
		}
		else{
			temp = super.onKeyDown(keyCode, event);
		}
		return temp;

	}
	
	@Override
	public void finish() {		
		super.finish();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Configuration changes are deliberately ignored
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
        if (mWebView != null) {
            // The WebView is detached from its parent before it is stopped and destroyed.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            }catch(Throwable ex){
            	// 释放webview失败时忽略
            }
     }
	}
	
	/**
	 * 页面加载状态及跳转处理
	 */
	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			CcbSdkLogUtil.i("---pageStart---",url);			
			// Each page start shows the loading dialog; onPageFinished or onReceivedError
			// dismisses it.
			CcbPayUtil.getInstance().showLoadingDialog(mContext);	
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			CcbSdkLogUtil.i("---pageFinished---",url);
			CcbPayUtil.getInstance().dismissLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
		{
			CcbSdkLogUtil.i("---页面加载有误---",failingUrl);
			CcbPayUtil.getInstance().dismissLoading();
			// The WebView's error description is shown unchanged in the alert.
			CCBAlertDialog dialog = new CCBAlertDialog(RailwayH5PayActivity.this, description);
			dialog.showDialog();
		};
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			CcbSdkLogUtil.d("---shouldOverrideUrlLoading---",url);
			boolean processed=false;
			if (url.startsWith("http://") || url.startsWith("https://"))
			{
				CcbSdkLogUtil.i("---http url路径---",url);
				processed=false;
			}
			else
			{
				CcbSdkLogUtil.i("---其他url路径---",url);
				processed = true;
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e)
				{
					CcbSdkLogUtil.i("---跳转客户端失败---",e.getMessage());
					CCBAlertDialog dialog = new CCBAlertDialog(RailwayH5PayActivity.this, "未检测到相应客户端，请安装后重试。");
					dialog.showDialog();
				}
			}
			return processed;
		}
	}
	
	/**本地调用方法
	 * sdkCallBack js调用后直接回到应用支付结果
	 *
	 */
	

	public class MyJavaScriptInterface
	{
		/**
		 * An empty or null result sends code 1 with "支付失败". Any other result sends code 0 with a
		 * message built from "Y", "0", an empty text and the result. In both cases the activity
		 * then finishes.
		 */
		@JavascriptInterface
		public void sdkCallBack(String result){
			CcbSdkLogUtil.i("---h5返回支付结果---",result);
			if(TextUtils.isEmpty(result)){
				CcbPayUtil.getInstance().onSendendResultMsg(1, "支付失败");				
			}else{
				CcbPayUtil.getInstance().onSendendResultMsg(0, CcbPayUtil.getInstance().sendMsgCreate("Y", "0", "", result));
			}
			finish();
		}	
	
	    @JavascriptInterface
		public void showFinish(){
			CcbSdkLogUtil.d("---显示完成按钮---");	
			// JavascriptInterface methods run on a WebView background thread, so the view change
			// is posted to the handler rather than done here.
			handler.sendEmptyMessage(0);
		}
    }
    /**
     * Created with the activity on the main thread, so handleMessage runs there; in this class
     * only showFinish sends message 0, its only case.
     */
    Handler handler=new Handler() {
    	
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
			backImage.setVisibility(View.INVISIBLE);	
			textFinish.setVisibility(View.VISIBLE);			
				break;
			
			}
		}
	};
	
	@Override
	public void onClick(View v)
	{
		
		 // The back image cancels the payment, while the finish text leaves the result to the
		 // page's androidCallBack.
		 if(backImage==v)
		{
			 sendBackMessage();
			 
		}else if(textFinish==v){
			
			mWebView.loadUrl("javascript:androidCallBack()");
		}
	}
	
	public void sendBackMessage(){
		CcbSdkLogUtil.i("---H5返回---");	
		// Sends code 0 with "N", "-1", "取消支付" and an empty payload, then closes; both the back
		// image and the back key call this while that image is visible.
		CcbPayUtil.getInstance().onSendendResultMsg(0, CcbPayUtil.getInstance().sendMsgCreate("N", "-1", "取消支付", ""));
		finish();		
	}
	
	/**
	 * Builds the Intent that opens this activity; onCreate reads back the "url" extra.
	 */
	public static Intent creatIntent(Context c,String url,int style){
		Intent intent=new Intent();
		intent.setClass(c,RailwayH5PayActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("payStyle", style);
		bundle.putString("url", url);
		intent.putExtras(bundle);
		return intent;
	}
}

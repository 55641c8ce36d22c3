package com.SolteZo.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.SolteZo.common.callback.AutoLoginCallback;
import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.CacheDTO;
import com.SolteZo.common.rpc.model.CacheStationDTO;
import com.SolteZo.common.rpc.model.CacheStationParaBean;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.ReservePeriod;
import com.SolteZo.common.rpc.model.SysNewCacheBean;
import com.SolteZo.common.rpc.request.CacheInitstationPostReq;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.FileUtils;
import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.utils.TimeUtils;
import com.SolteZo.config.DepartTime;
import com.SolteZo.config.Page;
import com.SolteZo.config.SeatType;
import com.SolteZo.filter.TicketFilter;
import com.SolteZo.launcher.R;
import com.SolteZo.ui.activity.H5Activity;
import com.SolteZo.ui.activity.MainActivity;
import com.SolteZo.ui.activity.NoticePageActivity;
import com.SolteZo.view.StatusBarUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Ticket search home page. It holds the current route, date, time, seat and train filters, and
 * opens the H5 calendar, station and list pages. Their results come back through local broadcasts.
 */
public class HomeTicketNewFragment extends TicketBaseFragment {

    /**
     * 出发地
     */
    public final static String DEPART_CITY_KEY = "depart_city";
    /**
     * 到达城市
     */
    public final static String ARRIVE_CITY_KEY = "arrive_city";
    /**
     * 出发日期
     */
    public final static String DEPART_DATE_KEY = "depart_date";
    /**
     * 车次列表
     */
    public final static String TRAIN_LIST_KEY = "train_list";
    /**
     * 乘车人
     */
    public final static String PASSENGER_KEY = "passenger";

    public final static String DEPART_CITY_NOTIFY = "index_depart_city";
    public final static String ARRIVE_CITY_NOTIFY = "index_arrive_city";
    public final static String DEPART_DATE_KEY_NOTIFY = "index_depart_date";
    public final static String TRAIN_LIST_KEY_NOTIFY = "index_train_list";
    public final static String PASSENGER_KEY_NOTIFY = "index_passenger";
    private static final String TAG = "HomeTicketFragment";
    private static final int REQUEST_CODE_SELECT_DATE = 11;
    private static final int REQUEST_CODE_SELECT_DEP_CITY = 12;
    private static final int REQUEST_CODE_SELECT_ARR_CITY = 13;
    private static final int REQUEST_CODE_SELECT_PASSENGER = 14;
    private static final int REQUEST_CODE_TRAIN_LIST = 15;
    private static final int MAX_RECORD = 5;
    private DepartTime mCurrentTime = DepartTime.TIME_00_24;
    private SeatType mCurrentSeatType = SeatType.SEAT_BUXIAN;
    private TextView mTitle;
    private View mBack;
    private View mChangeStationView;
    private LinearLayout mTopBarContainer;
    private TextView mDepartDate;
    private TextView mDepartDateDay;
    private TextView mDepartDateMonth;
    private TextView mDepartWeekDay;
    private TextView mDepartTime;
    private CheckBox mStudentChx;
    private TextView mSeatType;
    private View mHistoryView;
    private LinearLayout mHistoryContainer;
    private View mClearHistory;
    private CheckBox mTrainTypeAll;
    private CheckBox mTrainTypeZTK;
    private CheckBox mTrainTypeGDC;
    private CheckBox mTrainTypeDuiHuan;
    private String mLocationCity;

    private CityAndCode mCurrentDepArrCity;
    private CityAndCode mDefaultDepArrCity = new CityAndCode();

    private ViewFlipper mDepFlipper;
    private TextView mDepTv1;
    private TextView mDepTv2;

    private ViewFlipper mArrFlipper;
    private TextView mArrTv1;
    private TextView mArrTv2;

    private boolean isSwitch;

   {
		// Route shown when there is no search history.
		mDefaultDepArrCity.departCityName = "北京";
		mDefaultDepArrCity.departCityCode = "BJP";
		mDefaultDepArrCity.arriveCityName = "上海";
		mDefaultDepArrCity.arriveCityCode = "SHH";
   }

    /**
     * The H5 pages return results as local broadcasts on the *_NOTIFY actions passed to them as
     * notifyName. Each receiver routes its result into processCallbackResult with the matching
     * request code.
     */
    BroadcastReceiver mDateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processCallbackResult(REQUEST_CODE_SELECT_DATE, -1, intent);
        }
    };
    BroadcastReceiver mTrainListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processCallbackResult(REQUEST_CODE_TRAIN_LIST, -1, intent);
        }
    };
    BroadcastReceiver mDepStationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processCallbackResult(REQUEST_CODE_SELECT_DEP_CITY, -1, intent);
        }
    };
    BroadcastReceiver mArrStationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processCallbackResult(REQUEST_CODE_SELECT_ARR_CITY, -1, intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view exists because setupDepArrCity reads it. It holds the most recent
        // search record, or the default route when there is none.
        mCurrentDepArrCity = getDefaultDepArrCityItem();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.home_ticket_fragment, container, false);
    }

    /**
     * findViews must run before the tab bar setup and dealArgs, which use mTopBarContainer,
     * mTitle, the flippers and the student box. dealArgs runs last, so its title and disabled
     * states override the defaults set up before it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCallback();
        findViews();
        getLocation();
        setupDefaultTabbar();
        setupRemoteTabbar();
        dealArgs();
    }

    /**
     * The disable and student options take effect only when a non-empty title is passed. Either
     * disable flag also turns off the swap control, so a fixed end cannot be moved by swapping.
     */
    private void dealArgs() {
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString("title");
            String arr_station_disable = args.getString("arr_station_disable");
            String student_check = args.getString("student_check");
            String student_check_disable = args.getString("student_check_disable");
            String dep_station_disable = args.getString("dep_station_disable");
                if (!TextUtils.isEmpty(title)) {
                    mTitle.setText(title);
                    mBack.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", dep_station_disable)) {
                        mChangeStationView.setEnabled(false);
                        mDepFlipper.setEnabled(false);
                    }
                    if (TextUtils.equals("1", arr_station_disable)) {
                        mChangeStationView.setEnabled(false);
                        mArrFlipper.setEnabled(false);
                    }
                    if (TextUtils.equals("1", student_check)) {
                        mStudentChx.setChecked(true);
                    }
                    if (TextUtils.equals("1", student_check_disable)) {
                        mStudentChx.setEnabled(false);
                    }
                }
        }
    }

    private void setCallback() {
        selectDateCallback();
        selectDepartCityCallback();
        selectArriveCityCallback();
        trainListCallback();
    }

    private void selectDateCallback() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.registerReceiver(mDateReceiver, new TicketFilter(DEPART_DATE_KEY_NOTIFY));
    }

    private void trainListCallback() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.registerReceiver(mTrainListReceiver, new TicketFilter(TRAIN_LIST_KEY_NOTIFY));
    }

    private void selectDepartCityCallback() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.registerReceiver(mDepStationReceiver, new TicketFilter(DEPART_CITY_NOTIFY));
    }

    private void selectArriveCityCallback() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.registerReceiver(mArrStationReceiver, new TicketFilter(ARRIVE_CITY_NOTIFY));
    }

    /**
     * Removes the receivers registered in setCallback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.unregisterReceiver(mDateReceiver);
        lbm.unregisterReceiver(mTrainListReceiver);
        lbm.unregisterReceiver(mDepStationReceiver);
        lbm.unregisterReceiver(mArrStationReceiver);
    }

    RelativeLayout noticeLayout;

    TextView tvNoticeIcon;

    private void findViews() {
        setupTitleBar();
        setupDepArrCity();
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
        tvNoticeIcon = (TextView) findViewById(R.id.item_text_count);
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),NoticePageActivity.class);
                getActivity().startActivity(intent);
            }
        });
        setupQrCode();

        // "push" shows the notice badge and stores that it is visible. "isReadPush" shows or hides
        // the badge from the "isRead" extra, counting a missing extra as unread, and stores
        // nothing.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.12306.broadcast.push");
        intentFilter.addAction("com.12306.isReadPush");
        getActivity().registerReceiver(mPushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String actionStr = intent.getAction();
                if ("com.12306.broadcast.push".equals(actionStr)) {
                    tvNoticeIcon.setVisibility(View.VISIBLE);
                    StorageUtil.saveIsVisible(getActivity(),true);
                } else if ("com.12306.isReadPush".equals(actionStr)) {
                    boolean isRead = intent.getBooleanExtra("isRead",false);
                    if (!isRead) {
                        tvNoticeIcon.setVisibility(View.VISIBLE);
                    } else {
                        tvNoticeIcon.setVisibility(View.INVISIBLE);
                    }

                }
            }

        },intentFilter);

        // The initial badge state comes from the stored flag, so it survives recreating the view.
        boolean isVisible = StorageUtil.getIsVisible(getActivity());
        if (isVisible) {
            tvNoticeIcon.setVisibility(View.VISIBLE);
        } else {
            tvNoticeIcon.setVisibility(View.INVISIBLE);
        }

        mChangeStationView = findViewById(R.id.ticket_home_change_station);
        mChangeStationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeDepArrAnim();
            }
        });
        setupDepartDate();
        setupDepartTime();
        mStudentChx = (CheckBox) findViewById(R.id.ticket_home_student);
        findViewById(R.id.ticket_home_student_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStudentChx.performClick();
            }
        });

        setupSeat();

        View mSearchBtn = findViewById(R.id.ticket_home_btn_search);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPageTrainList();
            }
        });

        setupSeatType();
        setupHistory();
    }

    private void setupDepartTime() {
        mDepartTime = (TextView) findViewById(R.id.ticket_home_depart_time);
        mDepartTime.setText(mCurrentTime.value);
        findViewById(R.id.ticket_home_depart_time_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.showSelectTimeView(mCurrentTime);
            }
        });
    }

    private void setupDepartDate() {
        mDepartDate = (TextView) findViewById(R.id.ticket_home_depart_date);
        mDepartDateDay = (TextView) findViewById(R.id.ticket_home_depart_date_day);
        mDepartDateMonth = (TextView) findViewById(R.id.ticket_home_depart_date_month);
        mDepartWeekDay = (TextView) findViewById(R.id.ticket_home_depart_week_day);
        setDepartDate(getLastDepartDate());

        findViewById(R.id.ticket_home_depart_date_view_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPageSelectDepartDate();
            }
        });
    }

    private void setupTitleBar() {
        mTitle = (TextView) findViewById(R.id.ticket_home_title_tv);
        mBack = findViewById(R.id.ticket_home_title_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTopBarContainer = (LinearLayout) findViewById(R.id.ticket_home_top_bar_container);
        relativeTitleBar = (RelativeLayout) findViewById(R.id.ticket_home_title_bar);
    }

    /** Title bar that MainActivity lays under the status bar; null until the view exists. */
    public RelativeLayout relativeTitleBar;

    /**
     * Back from the background: the badge follows the stored flag, and a shown date that has
     * passed meanwhile is replaced as on start.
     */
    public void onRestart() {
        if (getView() == null) {
            return;
        }
        tvNoticeIcon.setVisibility(StorageUtil.getIsVisible(getActivity()) ? View.VISIBLE : View.INVISIBLE);
        Calendar shown = getDepartDateCalendar(mDepartDate.getText().toString());
        Calendar today = getDepartDateCalendar(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        if (shown == null || shown.before(today)) {
            setDepartDate(getLastDepartDate());
        }
    }

    /** The splash ad changed the system bars; the visible ticket tab lays its title bar again. */
    public void adDismiss() {
        if (getActivity() != null && isVisible()) {
            StatusBarUtil.setStableFull(getActivity(), relativeTitleBar);
        }
    }

    private void setupDepArrCity() {
        mDepFlipper = (ViewFlipper) findViewById(R.id.train_home_dep);
        mArrFlipper = (ViewFlipper) findViewById(R.id.train_home_arrive);

        mDepTv1 = (TextView) findViewById(R.id.train_dep1);
        mDepTv2 = (TextView) findViewById(R.id.train_dep2);
        mArrTv1 = (TextView) findViewById(R.id.train_arr1);
        mArrTv2 = (TextView) findViewById(R.id.train_arr2);

        getCurrentDepartTextView().setText(mCurrentDepArrCity.departCityName);
        getCurrentArriveTextView().setText(mCurrentDepArrCity.arriveCityName);

        // With isSwitch false this flipper shows the departure city; after a swap it shows the
        // arrival city. The picker opened therefore has to follow isSwitch.
        mDepFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSwitch) {
                    hasStationData(true);
                } else {
                    hasStationData(false);
                }
            }
        });

        mArrFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSwitch) {
                    hasStationData(true);
                } else {
                    hasStationData(false);
                }
            }
        });
    }

    private void setupQrCode() {
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                FrameworkUtil.startApp(null, "80000010", bundle);
            }
        });

        mTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                FrameworkUtil.startApp(null, "81111111", bundle);
                return false;
            }
        });

        noticeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), H5Activity.class);
                intent.putExtra("title", "H5带过来的头");
                intent.putExtra("url", "file:///android_asset/H52Native.html");
                startActivity(intent);
                return false;
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.ticket_home_image_scan);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                FrameworkUtil.startApp(null, "80000010", bundle);
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), H5Activity.class);
                intent.putExtra("title", "H5带过来的头");
                intent.putExtra("url", "file:///android_asset/H52Native.html");
                startActivity(intent);
                return false;
            }
        });
    }

    private void setupSeat() {
        mSeatType = (TextView) findViewById(R.id.ticket_home_seat_type);
        mSeatType.setText(mCurrentSeatType.display);
        findViewById(R.id.ticket_home_seat_type_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.showSelectSeatView(mCurrentSeatType);
            }
        });
    }

    private void setupHistory() {
        mHistoryView = findViewById(R.id.ticket_home_history_view);
        mHistoryContainer = (LinearLayout) findViewById(R.id.ticket_home_history_container);
        mClearHistory = findViewById(R.id.ticket_home_history_clear);
        mClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecord();
                mClearHistory.setVisibility(View.GONE);
            }
        });
        generateHistoryView();
    }

    private void setupSeatType() {
        mTrainTypeAll = (CheckBox) findViewById(R.id.ticket_home_seat_type_all);
        mTrainTypeGDC = (CheckBox) findViewById(R.id.ticket_home_seat_type_gdc);
        mTrainTypeZTK = (CheckBox) findViewById(R.id.ticket_home_seat_type_ztk);
        mTrainTypeDuiHuan = (CheckBox) findViewById(R.id.ticket_home_seat_type_duihuan);
        SeatTypeCheckedChangeListener listener = new SeatTypeCheckedChangeListener();
        mTrainTypeAll.setOnClickListener(listener);
        mTrainTypeGDC.setOnClickListener(listener);
        mTrainTypeZTK.setOnClickListener(listener);
    }

    /**
     * Returns the checked types as a JSON array string. "All" gives ["QB"]; GDC and ZTK give
     * ["D","T","K","Z","QT"]. The listener keeps one box checked, so "[]" does not arise from
     * taps. The exchange box is sent separately as train_type_dh.
     */
    private String getTrainType() {
        List<String> trains = new ArrayList<>();
        if (mTrainTypeAll.isChecked()) {
            trains.add("QB");
        }
        if (mTrainTypeGDC.isChecked()) {
            trains.add("D");
        }
        if (mTrainTypeZTK.isChecked()) {
            trains.add("T");
            trains.add("K");
            trains.add("Z");
            trains.add("QT");
        }
        return JSON.toJSONString(trains);
    }

    /**
     * Swaps the route data first, then slides each flipper to the other's layout position over 300
     * ms. getLeft() is the layout position and animating "x" does not change it. After an odd
     * number of swaps, mDepFlipper therefore sits at mArrFlipper's left and the other way round.
     * The branch on isSwitch picks start and end so each animation begins where its view currently
     * is.
     */
    private void exchangeDepArrAnim() {
        exchangeCityAndCode();
        isSwitch = !isSwitch;
        int leftL;
        int rightL;
        if (isSwitch) {
            leftL = mDepFlipper.getLeft();
            rightL = mArrFlipper.getLeft();
        } else {
            leftL = mArrFlipper.getLeft();
            rightL = mDepFlipper.getLeft();
        }
        // The swap control is disabled while the animation runs, so a second tap cannot start an
        // overlapping swap from half-way positions.
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mChangeStationView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mChangeStationView.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(mDepFlipper, "x", leftL, rightL);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(mArrFlipper, "x", rightL, leftL);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(animatorListener);
        animatorSet.playTogether(firstAnimator, secondAnimator);
        animatorSet.start();
    }

    /**
     * Passes the currently shown date as "selected" and limits the calendar to the student or
     * common booking period, depending on the checkbox. Without a cached period, no bounds are
     * sent.
     */
    private void openPageSelectDepartDate() {
        Bundle param = new Bundle();
        Map<String, String> map = new HashMap<>();
        map.put("selected", mDepartDate.getText().toString());
        map.put("valueName", DEPART_DATE_KEY);
        map.put("notifyName", DEPART_DATE_KEY_NOTIFY);
        if (mStudentChx.isChecked()) {
            if (getStudentPeriod() != null) {
                map.put("from", getStudentPeriod().from_period);
                map.put("to", getStudentPeriod().to_period);
            }
        } else {
            if (getCommonPeriod() != null) {
                map.put("from", getCommonPeriod().from_period);
                map.put("to", getCommonPeriod().to_period);
            }
        }
        String urLParam = map2UrlParam(map);
        String url = "/www/calendar.html" + urLParam;
        param.putString("appId", Page.PAGE_HOME.appId);
        param.putString("url", url);
        openH5Page(param);
    }

    private void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /**
     * Joins non-null entries as "&key=value" and turns the first "&" into "?". Values are
     * form-encoded; keys are not. Example: {a="1", b="x y"} gives "?a=1&b=x+y", in HashMap
     * iteration order. A null map, an empty map, or one holding only null values gives "".
     */
    private String map2UrlParam(Map<String, String> map) {
        String s;
        if (map == null) {
            s = "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : map.keySet()) {
                if (map.get(key) != null) {
                    stringBuilder.append("&").append(key).append("=").append(URLEncoder.encode(map.get(key)));
                }
            }

            s = stringBuilder.toString().replaceFirst("&", "?");
        }
        return s;
    }

    /**
     * Runs on a new thread. If no station list is stored, it fetches one by RPC. When the call
     * fails or returns an empty list, it falls back to the bundled stationList.json. The result is
     * persisted only when it has a version and at least one station. The station page opens either
     * way, even when nothing could be stored.
     */
    private void hasStationData(final boolean isDepartCity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String stationStr = StorageUtil.getStation(getActivity());
                if (TextUtils.isEmpty(stationStr)) {
                    showLoading();
                    String versionStation = StorageUtil.getStationVersion(getActivity());
                    CacheStationParaBean cacheStationParaBean = null;
                    PackageInfo packageInfo = null;
                    PackageManager manager = getActivity().getPackageManager();
                    try {
                        packageInfo = manager.getPackageInfo(getActivity().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        MicroApplicationContext
                                microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class
                                .getName());
                        Mobile_yfbClient mobile_yfbClient = rpcService.getRpcProxy(Mobile_yfbClient.class);
                        CacheInitstationPostReq cacheInitstationPostReq = new CacheInitstationPostReq();
                        cacheInitstationPostReq._requestBody = new CacheDTO();
                        // app_version stays unset if the package lookup failed.
                        if (packageInfo != null) {
                            cacheInitstationPostReq._requestBody.app_version = "" + packageInfo.versionCode;
                        }
                        cacheInitstationPostReq._requestBody.version_no = versionStation;
                        cacheInitstationPostReq._requestBody.baseDTO = TicketNetRequest.getBaseDTO(getActivity());

                        cacheStationParaBean = mobile_yfbClient.cacheInitstationPost(cacheInitstationPostReq);
                        Map<String, String> map = new HashMap<>();
                        map.put("operationType", "com.cars.otsmobile.initStation");
                        map.put("rpcResult", "success");
                        TicketLogger.event("12306business", "LaunchProcess", "initStation", map);
                    } catch (Exception e) {
                        // After a failed call the fallback below still runs, and hideLoading runs
                        // again after the page opens.
                        hideLoading();
                        Map<String, String> map = new HashMap<>();
                        map.put("operationType", "com.cars.otsmobile.initStation");
                        map.put("rpcResult", e.toString());
                        TicketLogger.event("12306business", "LaunchProcess", "initStation", map);
                        e.printStackTrace();
                    }
                    if (cacheStationParaBean == null || cacheStationParaBean.stationList == null || cacheStationParaBean
                            .stationList.size() == 0) {
                        String cacheStationStr = FileUtils.getJsonDataFromAssets("stationList.json", getActivity());
                        cacheStationParaBean = JSON.parseObject(cacheStationStr, CacheStationParaBean.class);
                    }
                    // The JSON text and version go into StorageUtil first; the table is then
                    // cleared before saving, so it holds only this list.
                    if (cacheStationParaBean != null && !TextUtils.isEmpty(cacheStationParaBean.version_no) &&
                            cacheStationParaBean.stationList != null && cacheStationParaBean.stationList.size() > 0) {
                        String jsonArray = JSON.toJSONString(cacheStationParaBean.stationList);
                        StorageUtil.saveStation(getActivity(), jsonArray);
                        StorageUtil.saveStationVersion(getActivity(), cacheStationParaBean.version_no);
                        OrmDbHelper.getInstance(getActivity()).clearTable(CacheStationDTO.class);
                        OrmDbHelper.getInstance(getActivity()).save(CacheStationDTO.class, cacheStationParaBean
                                .stationList);
                    }

                    if (isDepartCity) {
                        openPageSelectDepartCity();
                    } else {
                        openPageSelectArriveCity();
                    }
                    hideLoading();
                } else {
                    if (isDepartCity) {
                        openPageSelectDepartCity();
                    } else {
                        openPageSelectArriveCity();
                    }
                }
            }
        }).start();
    }

    /**
     * The located city is sent only once getLocation has reported one.
     */
    private void openPageSelectDepartCity() {
        Map<String, String> map = new HashMap<>();
        map.put("valueName", DEPART_CITY_KEY);
        map.put("notifyName", DEPART_CITY_NOTIFY);
        if (!TextUtils.isEmpty(mLocationCity)) {
            map.put("location", mLocationCity);
        }
        Bundle param = new Bundle();
        param.putString("appId", Page.PAGE_HOME.appId);
        param.putString("url", "/www/station.html" + map2UrlParam(map));
        openH5Page(param);
    }

    private void openPageSelectArriveCity() {
        Map<String, String> map = new HashMap<>();
        map.put("valueName", ARRIVE_CITY_KEY);
        map.put("notifyName", ARRIVE_CITY_NOTIFY);
        if (!TextUtils.isEmpty(mLocationCity)) {
            map.put("location", mLocationCity);
        }
        Bundle param = new Bundle();
        param.putString("appId", Page.PAGE_HOME.appId);
        param.putString("url", "/www/station.html" + map2UrlParam(map));
        openH5Page(param);
    }

    /**
     * Station as returned by the station page. value is the display name and id is the code copied
     * into CityAndCode.
     */
    static class City {
        public String value;
        public String id;
        public String valueSM;
        public String pinyin;
    }

    /**
     * The local broadcast receivers also call this, passing resultCode -1. That value equals
     * Activity.RESULT_OK, so their results always pass the check below.
     */
    public void processCallbackResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_DATE:{
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra(DEPART_DATE_KEY))) {
                        String depart_date_key = JSON.parseObject(data.getStringExtra(DEPART_DATE_KEY)).getString("selected");
                        setDepartDate(depart_date_key);
                    }
                    break;

                }
                // The picked name and code are written into the current route object in place.
                // That object can be mDefaultDepArrCity when there was no history at creation, or
                // a history entry chosen by tap.
                case REQUEST_CODE_SELECT_DEP_CITY:{
                    if (data != null &&!TextUtils.isEmpty(data.getStringExtra(DEPART_CITY_KEY))) {
                        String value = data.getStringExtra(DEPART_CITY_KEY);
                        City city = JSON.parseObject(value, City.class);
                        if (city != null) {
                            getCurrentDepartTextView().setText(city.value);
                            mCurrentDepArrCity.departCityName = city.value;
                            mCurrentDepArrCity.departCityCode = city.id;
                        }
                    }
                    break;
                }

                case REQUEST_CODE_SELECT_ARR_CITY: {
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra(ARRIVE_CITY_KEY))) {


                        String value = data.getStringExtra(ARRIVE_CITY_KEY);
                        City city = JSON.parseObject(value, City.class);
                        if (city != null) {
                            getCurrentArriveTextView().setText(city.value);
                            mCurrentDepArrCity.arriveCityName = city.value;
                            mCurrentDepArrCity.arriveCityCode = city.id;

                        }
                    }
                    break;
                }

                // The list page can hand back a different route and date; all four station fields
                // and the date are taken from it as they are. This case runs on into default,
                // which only breaks.
                case REQUEST_CODE_TRAIN_LIST: {
                    JSONObject jsonObject;
                    jsonObject = JSON.parseObject(data.getStringExtra(TRAIN_LIST_KEY));
                    String arrStationCode = jsonObject.getString("arrStationCode");
                    String arrStationName = jsonObject.getString("arrStationName");
                    String depDate = jsonObject.getString("depDate");
                    String depStationCode = jsonObject.getString("depStationCode");
                    String depStationName = jsonObject.getString("depStationName");
                    mCurrentDepArrCity.arriveCityCode = arrStationCode;
                    mCurrentDepArrCity.departCityCode = depStationCode;
                    mCurrentDepArrCity.arriveCityName = arrStationName;
                    mCurrentDepArrCity.departCityName = depStationName;
                    getCurrentArriveTextView().setText(arrStationName);
                    getCurrentDepartTextView().setText(depStationName);
                    setDepartDate(depDate);
                }
                default:
                    break;
            }
        }
    }

    /**
     * The raw text is set first. If the date fails to parse, the date field still shows depDate
     * while the day, month and weekday fields keep their previous values.
     */
    private void setDepartDate(String depDate) {
        mDepartDate.setText(depDate);
        try {
            Calendar calendar = getDepartDateCalendar(depDate);
            mDepartDateDay.setText(String.format(Locale.getDefault(), "%d", calendar.get(Calendar
                    .DAY_OF_MONTH)));
            // Calendar.MONTH is zero-based, hence the +1.
            mDepartDateMonth.setText(String.format(Locale.getDefault(), "%d", calendar.get(Calendar
                    .MONTH) + 1));
            mDepartWeekDay.setText(TimeUtils.getFormatTimeWeekDay(depDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPageTrainList() {
        // The search date and route are stored before the page opens. They seed the next start
        // through getLastDepartDate and getDefaultDepArrCityItem.
        StorageUtil.saveSearchDate2Sp(getActivity(), mDepartDate.getText().toString());
        saveSearchRecord();
        String departCity = mCurrentDepArrCity.departCityName;
        String arriveCity = mCurrentDepArrCity.arriveCityName;
        String departCityCode = mCurrentDepArrCity.departCityCode;
        String arriveCityCode = mCurrentDepArrCity.arriveCityCode;
        String departDate = mDepartDate.getText().toString();
        String departTime = mCurrentTime.intValue;
        String seatType = mCurrentSeatType.value;
        String isStudent;
        if (mStudentChx.isChecked()) {
            isStudent = "1";
        } else {
            isStudent = "0";
        }
        String trainType = getTrainType();
        String duihuan;
        if (mTrainTypeDuiHuan.isChecked()) {
            duihuan = "1";
        } else {
            duihuan = "0";
        }

        Map<String, String> map = new HashMap<>();
        map.put("depart_station", departCity);
        map.put("depart_station_code", departCityCode);
        map.put("arrive_station", arriveCity);
        map.put("arrive_station_code", arriveCityCode);
        map.put("depart_date", departDate);
        map.put("depart_time", departTime);
        map.put("seat_type", seatType);
        map.put("student", isStudent);
        map.put("train_type", trainType);
        map.put("train_type_dh", duihuan);
        map.put("valueName", TRAIN_LIST_KEY);
        map.put("notifyName", TRAIN_LIST_KEY_NOTIFY);
        // from_date and to_date carry the chosen range, and the student_ or plain period_ pair is
        // sent alongside, depending on the checkbox. When no period of that type is cached, none
        // of these four keys is sent.
        if (mStudentChx.isChecked()) {
            if (getStudentPeriod() != null) {
                map.put("from_date", getStudentPeriod().from_period);
                map.put("to_date", getStudentPeriod().to_period);
                map.put("student_period_from", getStudentPeriod().from_period);
                map.put("student_period_to", getStudentPeriod().to_period);
            }
        } else {
            if (getCommonPeriod() != null) {
                map.put("from_date", getCommonPeriod().from_period);
                map.put("to_date", getCommonPeriod().to_period);
                map.put("period_from", getCommonPeriod().from_period);
                map.put("period_to", getCommonPeriod().to_period);
            }
        }

        // Fragment arguments are copied last, so an argument whose key matches a computed
        // parameter overrides it. Non-String values go through toString(). A null value throws
        // inside the try, is logged and is skipped.
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                Object v = args.get(key);
                if (v != null && v instanceof String) {
                    map.put(key, (String) v);
                } else {
                    try {
                        map.put(key, v.toString());
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, t);
                    }
                }
            }
        }


        Bundle param = new Bundle();
        param.putString("appId", Page.PAGE_HOME.appId);
        String url = map2UrlParam(map);
        log("这个测试的地址中查看日期：" + url);
        param.putString("url", "/www/list.html" + url);
        openH5Page(param);
    }


    /**
     * Null data or succ_flag "0" counts as failure and shows the error message. Otherwise the
     * login bean is stored as JSON.
     */
    private void autoLogin() {
        LoginService loginService = (LoginService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(LoginService.class.getName());
        if (loginService != null) {
            if (!loginService.isLogin(getActivity())) {
                loginService.login(getActivity(), new AutoLoginCallback<LoginBean>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish(LoginBean data) {
                        hideLoading();
                        if (data == null || TextUtils.equals(data.succ_flag, "0")) {
                            Toast.makeText(getActivity(), data == null ? "登录失败" : data.error_msg, Toast
                                    .LENGTH_LONG).show();
                        } else {
                            StorageUtil.saveLoginInfo(getActivity(), JSON.toJSONString(data));
                        }
                    }

                    @Override
                    public void onFailed(RpcException exception) {
                        hideLoading();
                        Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Returns the stored search date only if it is later than now. A missing or unparsable value,
     * or a past date, gives today's date as yyyy-MM-dd. A stored date equal to today parses to
     * midnight, which is before now, so today is formatted afresh with the same text.
     */
    private String getLastDepartDate() {
        Date date = new Date();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(date);

        Calendar calendarOld = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date lastDate = formatter.parse(StorageUtil.getSearchDateFromSp(getActivity()));
            calendarOld.setTime(lastDate);
        } catch (ParseException e) {
            return formatter.format(date);
        }
        if (calendarNow.after(calendarOld)) {
            return formatter.format(date);
        } else {
            return StorageUtil.getSearchDateFromSp(getActivity());
        }
    }

    /**
     * Returns null when the text does not parse as yyyy-MM-dd; setDepartDate's own catch handles
     * that case.
     */
    private Calendar getDepartDateCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date lastDate = formatter.parse(date);
            calendar.setTime(lastDate);
        } catch (Exception e) {
            calendar = null;
        }
        return calendar;
    }

    /**
     * Six built-in entries, shown until remote config replaces them; their imgUrl values are
     * drawable names.
     */
    private ArrayList<TopBarItem> getDefaultData() {
        TopBarItem timeItem = new TopBarItem();
        timeItem.appId = "60000004";
        timeItem.title = "正晚点";
        timeItem.imgUrl = "home_time";
        timeItem.funUrl = "/www/zwdQuery.html";
        timeItem.redHat = "0";
        TopBarItem warmItem = new TopBarItem();
        warmItem.appId = "60000004";
        warmItem.title = "温馨服务";
        warmItem.imgUrl = "home_service";
        warmItem.funUrl = "/www/warmService.html";
        warmItem.redHat = "0";
        TopBarItem mealItem = new TopBarItem();
        mealItem.appId = "60000006";
        mealItem.title = "订餐服务";
        mealItem.imgUrl = "home_dinner";
        mealItem.funUrl = "/www/bookDinnerHomePage.html";
        mealItem.redHat = "0";
        TopBarItem integrationItem = new TopBarItem();
        integrationItem.appId = "60000007";
        integrationItem.title = "铁路畅行";
        integrationItem.imgUrl = "home_integration";
        integrationItem.funUrl = "/www/integrationIndex.html";
        integrationItem.redHat = "0";
        TopBarItem carItem = new TopBarItem();
        carItem.appId = "60000002";
        carItem.title = "约车";
        carItem.imgUrl = "home_taxi";
        carItem.funUrl = "/www/carService.html";
        carItem.redHat = "0";
        TopBarItem startTime = new TopBarItem();
        startTime.appId = "60000004";
        startTime.title = "起售时间";
        startTime.imgUrl = "home_starttime";
        startTime.funUrl = "/www/startSellTicketTimeQuery.html";
        startTime.redHat = "0";

        ArrayList<TopBarItem> topBarItems = new ArrayList<>();
        topBarItems.add(timeItem);
        topBarItems.add(warmItem);
        topBarItems.add(mealItem);
        topBarItems.add(integrationItem);
        topBarItems.add(carItem);
        topBarItems.add(startTime);
        return topBarItems;
    }

    /**
     * Returns the first cached period whose ticket_type is "1", or null when the cache or its list
     * is missing. Both bounds are cut at the first space, so "A B" becomes "A". The cut writes
     * into the cached bean, and repeating it leaves the value unchanged.
     */
    private ReservePeriod getCommonPeriod() {
        SysNewCacheBean sysNewCacheBean = StorageUtil.getSysNewCache(getActivity());
        if (sysNewCacheBean != null) {
            List<ReservePeriod> reservePeriodList = sysNewCacheBean.reservePeriodList;
            if (reservePeriodList != null) {
                for (ReservePeriod period : reservePeriodList) {
                    if (TextUtils.equals(period.ticket_type, "1")) {
                        period.from_period = period.from_period.split(" ")[0];
                        period.to_period = period.to_period.split(" ")[0];
                        return period;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same as getCommonPeriod, for ticket_type "3"; callers use it when the student box is
     * checked. Each call reads storage again.
     */
    private ReservePeriod getStudentPeriod() {
        SysNewCacheBean sysNewCacheBean = StorageUtil.getSysNewCache(getActivity());
        if (sysNewCacheBean != null) {
            List<ReservePeriod> reservePeriodList = sysNewCacheBean.reservePeriodList;
            if (reservePeriodList != null) {
                for (ReservePeriod period : reservePeriodList) {
                    if (TextUtils.equals(period.ticket_type, "3")) {
                        period.from_period = period.from_period.split(" ")[0];
                        period.to_period = period.to_period.split(" ")[0];
                        return period;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The first item has no left margin; later ones get ticket_home_history_gap. The section is
     * only made visible here. An empty list leaves its visibility as it was, and deleteRecord is
     * what hides it.
     */
    private void generateHistoryView() {
        mHistoryContainer.removeAllViews();
        List<CityAndCode> data = getSearchRecordList();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                final CityAndCode cityAndCode = data.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout
                        .ticket_home_search_record_item, null, false);
                TextView textView = (TextView) view.findViewById(R.id.ticket_home_search_record_tv);
                textView.setText(String.format("%s--%s", cityAndCode.departCityName, cityAndCode.arriveCityName));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped record becomes the current route object itself, so later
                        // edits to the route write into this instance.
                        mCurrentDepArrCity = cityAndCode;
                        changeStation(cityAndCode);
                    }
                });
                if (i == 0) {
                    mHistoryContainer.addView(view);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int) getResources().getDimension(R.dimen.ticket_home_history_gap);
                    mHistoryContainer.addView(view, params);
                }
            }
            mHistoryView.setVisibility(View.VISIBLE);
            if (mClearHistory != null) {
                mClearHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Top bar entry, built from the defaults or parsed from "bookSwiperList". imgUrl is either an
     * http URL or a drawable name; redHat "1" shows the marker.
     */
    public static class TopBarItem {
        public String appId;
        public String title;
        public String funUrl;
        public String imgUrl;
        public String redHat;
        public String oneWord;
        public String bgColor;
        public String oneWordColor;
    }

    private void setupDefaultTabbar() {
        setTopBar(getDefaultData());
    }

    /**
     * Runs on a new thread and posts results back with runOnUiThread. The defaults set by
     * setupDefaultTabbar stay until the "Home_Icon" config brings a non-empty "bookSwiperList"; an
     * empty or malformed value keeps them.
     */
    private void setupRemoteTabbar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                final String exchangeShow = configService.getConfig("exchangeShow");
                log("exchangeShow:" + exchangeShow);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact string "true" shows the exchange box. INVISIBLE keeps its
                        // space in the layout.
                        if ("true".equals(exchangeShow)) {
                            mTrainTypeDuiHuan.setVisibility(View.VISIBLE);
                        } else {
                            mTrainTypeDuiHuan.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                String value = configService.getConfig("Home_Icon");
                log("Home_Icon:" + value);
                TicketLogger.getConfigEvent("Home_Icon", value);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        final org.json.JSONObject jsonObject = new org.json.JSONObject(value);
                        JSONArray jsonArray = jsonObject.getJSONArray("bookSwiperList");
                        final List<TopBarItem> data = JSON.parseArray(jsonArray.toString(), TopBarItem.class);
                        if (data != null && !data.isEmpty()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setTopBar(data);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
            }
        }).start();

    }

    /**
     * Each item gets a quarter of the screen width, e.g. 1080 px gives 270 px, so four fit across
     * the screen. If the metrics cannot be read, the width stays WRAP_CONTENT. Nothing is built
     * when the fragment has no activity.
     */
    private void setTopBar(List<TopBarItem> topBarItems) {
        DisplayMetrics metric = new DisplayMetrics();
        int tabbarWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (getActivity() == null) {
            LoggerFactory.getTraceLogger().error(TAG, "首页面的 getActivity() 为空了。不应该的");
        } else {
            try {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels;
                tabbarWidth = width / 4;
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }

            mTopBarContainer.removeAllViews();

            ImageLoader imageLoader = null;
            try {
                imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }

            for (final TopBarItem item : topBarItems) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_home_top_bar_item, null,
                        false);
                final ImageView imageView = (ImageView) itemView.findViewById(R.id.home_top_bar_item_img);
                ImageView tip = (ImageView) itemView.findViewById(R.id.home_top_bar_item_tip);
                TextView title = (TextView) itemView.findViewById(R.id.home_top_bar_item_title);

                if (!TextUtils.isEmpty(item.imgUrl)) {
                    log("首页上面的图片地址：" + item.imgUrl);
                    // Only values starting with "http" go through the image loader, which falls
                    // back to home_default on failure. Any other non-empty value is a drawable
                    // name. An empty imgUrl leaves the layout's own image.
                    if (item.imgUrl.startsWith("http") && imageLoader != null) {
                        imageLoader.displayImage(item.imgUrl, imageView, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                imageView.setImageResource(R.drawable.home_default);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    } else {
                        // Local icons are resolved by drawable resource name
                        try {
                            // getInt ignores its argument because R.drawable fields are static. An
                            // unknown name lands in the catch.
                            imageView.setImageResource(R.drawable.class.getDeclaredField(item.imgUrl).getInt(R.drawable
                                    .class.newInstance()));
                        } catch (Exception e) {
                            imageView.setImageResource(R.drawable.home_default);
                        }
                    }
                }
                // Only redHat "1" shows the marker; any other value, null included, hides it.
                tip.setVisibility(TextUtils.equals(item.redHat, "1") ? View.VISIBLE : View.GONE);
                title.setText(item.title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle param = new Bundle();
                        param.putString("appId", item.appId);
                        param.putString("url", item.funUrl);
                        openH5Page(param);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabbarWidth, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
                mTopBarContainer.addView(itemView, params);
            }
        }
    }

    /**
     * Called from outside when the user picks a seat type. The view must already exist, since
     * setupSeat sets mSeatType.
     */
    public void setCurrentSeat(SeatType currentSeat) {
        mCurrentSeatType = currentSeat;
        mSeatType.setText(mCurrentSeatType.display);
    }

    public void setCurrentTime(DepartTime currentTime) {
        mCurrentTime = currentTime;
        mDepartTime.setText(mCurrentTime.value);
    }

    /**
     * Writes the new names into the hidden child of each flipper, so the following showNext()
     * reveals them. After a swap, the departure name goes into mArrFlipper's hidden child and the
     * arrival name into mDepFlipper's.
     */
    private void setFilpperNextViewText(String dep, String arr) {
        if (!isSwitch) {
            if (getCurrentDepartTextView() == mDepTv1) {
                mDepTv2.setText(dep);
            } else {
                mDepTv1.setText(dep);
            }

            if (getCurrentArriveTextView() == mArrTv1) {
                mArrTv2.setText(arr);
            } else {
                mArrTv1.setText(arr);
            }
        } else {
            if (getCurrentDepartTextView() == mArrTv1) {
                mArrTv2.setText(dep);
            } else {
                mArrTv1.setText(dep);
            }

            if (getCurrentArriveTextView() == mDepTv1) {
                mDepTv2.setText(arr);
            } else {
                mDepTv1.setText(arr);
            }
        }
    }

    /**
     * Does nothing unless both names are present. Both flippers share the same in and out
     * Animation objects and advance together.
     */
    private void changeStation(CityAndCode cityAndCode) {
        if (cityAndCode != null) {
            if (!TextUtils.isEmpty(cityAndCode.departCityName) && !TextUtils.isEmpty(cityAndCode.arriveCityName)) {
                setFilpperNextViewText(cityAndCode.departCityName, cityAndCode.arriveCityName);

                Animation in_depart = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
                Animation out_depart = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
                mArrFlipper.setInAnimation(in_depart);
                mArrFlipper.setOutAnimation(out_depart);
                mDepFlipper.setInAnimation(in_depart);
                mDepFlipper.setOutAnimation(out_depart);

                mDepFlipper.showNext();
                mArrFlipper.showNext();
            }
        }
    }

    /**
     * Swapping the stations an odd number of times makes the two flippers trade screen positions,
     * which puts the departure name in mArrFlipper. isSwitch records which flipper currently holds
     * which role.
     */
    private ViewFlipper getCurrentDepartView() {
        return !isSwitch ? mDepFlipper : mArrFlipper;
    }

    private TextView getCurrentDepartTextView() {
        return (TextView) getCurrentDepartView().getCurrentView();
    }

    /**
     * Mirror of getCurrentDepartView: while isSwitch is set, the arrival name is shown by
     * mDepFlipper.
     */
    private ViewFlipper getCurrentArriveView() {
        return isSwitch ? mDepFlipper : mArrFlipper;
    }

    private TextView getCurrentArriveTextView() {
        return (TextView) getCurrentArriveView().getCurrentView();
    }

    private void setDepArrCity(String depCity, String arrCity) {
        getCurrentDepartTextView().setText(depCity);
        getCurrentArriveTextView().setText(arrCity);
    }

    /**
     * Keeps at most MAX_RECORD routes, most recent first, with no two entries sharing both depart
     * and arrive codes. Names are not compared. Example: stored [A-B, C-D] and a search for C-D
     * gives [C-D, A-B].
     */
    private void saveSearchRecord() {
        LinkedList<CityAndCode> linkedList = new LinkedList<>();
        String value = StorageUtil.getSearchRecordFromSp(getActivity());
        if (!TextUtils.isEmpty(value)) {
            List<CityAndCode> list = JSON.parseArray(value, CityAndCode.class);
            linkedList.addAll(list);
            Iterator<CityAndCode> iterator = linkedList.iterator();
            while (iterator.hasNext()) {
                CityAndCode cityAndCode = iterator.next();
                if (TextUtils.equals(cityAndCode.arriveCityCode, mCurrentDepArrCity.arriveCityCode) && TextUtils
                        .equals(cityAndCode.departCityCode, mCurrentDepArrCity.departCityCode)) {
                    iterator.remove();
                }
            }
        }
        // push adds at the head; pollLast then trims the oldest entries beyond MAX_RECORD.
        linkedList.push(mCurrentDepArrCity);
        while (linkedList.size() > MAX_RECORD) {
            linkedList.pollLast();
        }
        StorageUtil.saveSearchRecord2Sp(getActivity(), JSON.toJSONString(linkedList));
        generateHistoryView();
    }

    /**
     * Parses the stored JSON; an empty value gives an immutable empty list.
     */
    private List<CityAndCode> getSearchRecordList() {
        return TextUtils.isEmpty(StorageUtil.getSearchRecordFromSp(getActivity())) ? Collections.<CityAndCode>emptyList
                () : JSON.parseArray(StorageUtil.getSearchRecordFromSp(getActivity()), CityAndCode.class);
    }

    /**
     * Clears the stored records and hides the section. mHistoryContainer keeps its child views
     * until the next generateHistoryView.
     */
    private void deleteRecord() {
        StorageUtil.saveSearchRecord2Sp(getActivity(), "");
        mHistoryView.setVisibility(View.GONE);
    }

    private CityAndCode getDefaultDepArrCityItem() {
        return !getSearchRecordList().isEmpty() ? getSearchRecordList().get(0) : mDefaultDepArrCity;
    }

    /**
     * Route as kept in the search history JSON. De-duplication compares only the two codes.
     */
    static class CityAndCode implements Serializable {
        /**
         * 出发地名称
         */
        public String departCityName;
        /**
         * 出发地Code
         */
        public String departCityCode;
        /**
         * 到达点名称
         */
        public String arriveCityName;
        /**
         * 到达点Code
         */
        public String arriveCityCode;
    }

    /**
     * The result arrives asynchronously. Until then mLocationCity is null and the station pages
     * get no "location".
     */
    private void getLocation() {
        LBSLocationManagerProxy.getInstance().requestLocationUpdates(getActivity(), new LBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation lbsLocation) {
                if (lbsLocation != null) {
                    mLocationCity = lbsLocation.getCity();
                }
            }

            @Override
            public void onLocationFailed(int errorCode) {

            }
        });
    }

    /**
     * Builds a fresh object instead of writing into the current one, because mCurrentDepArrCity
     * may be the same instance as mDefaultDepArrCity or a history entry.
     */
    private void exchangeCityAndCode() {
        CityAndCode newData = new CityAndCode();
        newData.departCityName = mCurrentDepArrCity.arriveCityName;
        newData.departCityCode = mCurrentDepArrCity.arriveCityCode;
        newData.arriveCityName = mCurrentDepArrCity.departCityName;
        newData.arriveCityCode = mCurrentDepArrCity.departCityCode;
        mCurrentDepArrCity = newData;
    }

    /**
     * Keeps "all" exclusive of the specific train types and makes sure at least one box stays
     * checked. The CheckBox has already toggled itself when onClick runs, so a tap on a checked
     * "all" box unchecks it and this puts it back.
     */
    class SeatTypeCheckedChangeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == mTrainTypeAll) {
                mTrainTypeAll.setChecked(true);
                mTrainTypeGDC.setChecked(false);
                mTrainTypeZTK.setChecked(false);
            } else {
                // Example: with ZTK unchecked, unchecking GDC leaves no specific type, so it falls
                // back to "all" alone.
                if (mTrainTypeGDC.isChecked() || mTrainTypeZTK.isChecked()) {
                    mTrainTypeAll.setChecked(false);
                } else {
                    mTrainTypeAll.setChecked(true);
                    mTrainTypeGDC.setChecked(false);
                    mTrainTypeZTK.setChecked(false);
                }
            }
        }
    }
}

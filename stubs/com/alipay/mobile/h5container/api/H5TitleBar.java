// Stand-in for the H5 container's title bar: back button, title, close button, option menu and divider.
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;

public class H5TitleBar implements H5TitleView {
    protected View contentView;
    public ImageButton btBack;
    public ImageButton btClose;
    private final ImageButton btOption;
    private final LinearLayout contentBgView;
    private final TextView mainTitleView;
    private final View divider;
    private final Context context;

    public H5TitleBar(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        contentBgView = new LinearLayout(context);
        contentBgView.setOrientation(LinearLayout.HORIZONTAL);
        contentBgView.setGravity(Gravity.CENTER_VERTICAL);
        btBack = new ImageButton(context);
        btClose = new ImageButton(context);
        btOption = new ImageButton(context);
        FrameLayout titleLayout = new FrameLayout(context);
        titleLayout.setId(com.alipay.mobile.nebula.R.id.h5_title_bar_layout);
        mainTitleView = new TextView(context);
        mainTitleView.setGravity(Gravity.CENTER);
        titleLayout.addView(mainTitleView, -1, -1);
        contentBgView.addView(btBack);
        contentBgView.addView(titleLayout, new LinearLayout.LayoutParams(0, -1, 1f));
        contentBgView.addView(btClose);
        contentBgView.addView(btOption);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        root.addView(contentBgView, -1, -2);
        root.addView(divider, new LinearLayout.LayoutParams(-1, 1));
        contentView = root;
        showCloseButton(false);
        showOptionMenu(false);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public View getContentBgView() {
        return contentBgView;
    }

    public View getDivider() {
        return divider;
    }

    public TextView getMainTitleView() {
        return mainTitleView;
    }

    public void setTitle(String title) {
        mainTitleView.setText(title);
    }

    public void showBackButton(boolean show) {
        btBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showCloseButton(boolean show) {
        btClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showOptionMenu(boolean show) {
        btOption.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Colours the status bar of the hosting activity. */
    public void openTranslucentStatusBarSupport(int statusColor) {
        // Window.setStatusBarColor exists only from API 21.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setStatusBarColor(statusColor);
        }
    }

    void bind(final H5Page page) {
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.back();
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.exitPage();
            }
        });
    }
}

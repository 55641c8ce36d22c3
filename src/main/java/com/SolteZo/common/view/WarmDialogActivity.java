/*
 * Shows a dialog-styled activity built from the dialog_warm layout, with a title, a scrollable
 * content text and up to two buttons, cancel and sure. Title and content are read from the
 * launching Intent's "title" and "content" extras in onCreate. Button labels come from the chained
 * setters, which take effect only if they are called on this same instance before onCreate runs. A
 * click on cancel or sure reports false or true to the optional OnCloseListener and then finishes
 * the activity.
 */
package com.SolteZo.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.SolteZo.api.R;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class WarmDialogActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView titleTxt;
    private TextView cancelTxt;
    private TextView middleTxt;
    private TextView contentTxt;
    private OnCloseListener listener;
    private String title;
    private String content;
    private Context mContext;
    private String positiveName;
    private String negativeName;
    private String minddleName;
    private View btnView;

    public WarmDialogActivity() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only references
        // ClassVerifier.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public WarmDialogActivity setTitle(String title) {
        this.title = title;
        return this;
    }

    public WarmDialogActivity setContent(String content) {
        this.content = content;
        return this;
    }

    public WarmDialogActivity setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public WarmDialogActivity setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public WarmDialogActivity setMiddleButton(String name){
        this.minddleName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warm);
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        middleTxt = (TextView) findViewById(R.id.sure);
        middleTxt.setOnClickListener(this);
        btnView = findViewById(R.id.btn_view);
        Intent intent = getIntent();
        // These extras replace any values given to setTitle or setContent. A missing extra yields
        // null, which leaves the content empty and the title at the layout's own text.
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        contentTxt.setText(content);
        contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(minddleName)) {
            middleTxt.setVisibility(View.VISIBLE);
            middleTxt.setText(minddleName);
        } else {
            middleTxt.setVisibility(View.GONE);
        }

        // btn_view follows cancel's visibility. For example, negativeName "No" with no middle
        // label shows cancel and btn_view and hides sure.
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setVisibility(View.VISIBLE);
            cancelTxt.setText(negativeName);
            btnView.setVisibility(View.VISIBLE);
        } else {
            cancelTxt.setVisibility(View.GONE);
            btnView.setVisibility(View.GONE);
        }
        // positiveName is never shown as a label and only counts in this check. With all three
        // labels empty, sure is shown with the layout's own text so the activity can still be
        // closed; with only positiveName set, no button is visible.
        if (TextUtils.isEmpty(negativeName) && TextUtils.isEmpty(positiveName) && TextUtils.isEmpty(minddleName)) {
            middleTxt.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            if (null != listener) {
                listener.onClick(this, false);
            }
            finish();

        } else if (i == R.id.submit) {
            // For the submit id the listener gets true, but the activity is not finished.
            if (null != listener) {
                listener.onClick(this, true);
            }


        } else if (i == R.id.sure) {
            if (null != listener) {
                listener.onClick(this, true);
            }
            finish();

        }
    }

    public interface OnCloseListener {
        /**
         * The condition is always true, so sInjector always holds String.class.
         */
        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        void onClick(Activity dialog, boolean confirm);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.listener = onCloseListener;
    }
}

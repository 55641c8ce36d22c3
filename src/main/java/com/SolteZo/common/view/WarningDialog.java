/*
 * Builds a plain Dialog from the dialog_warning layout, with a title, a scrollable content text
 * and up to two buttons, cancel and sure. Constructors and chained setters store the texts and an
 * optional OnCloseListener. onCreate then inflates the layout and initView applies them, so the
 * setters must be called before the dialog is first shown. Clicking cancel or sure reports false
 * or true to the listener and dismisses the dialog, and show() stops an outside touch from
 * cancelling it.
 */
package com.SolteZo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SolteZo.api.R;
import com.alipay.android.hackbyte.ClassVerifier;

public class WarningDialog extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView cancelTxt;
    private TextView sureTxt;
    private TextView contentTxt;
    private OnCloseListener listener;
    private String title;
    private String content;
    private Context mContext;
    private String positiveName;
    private String cancelName;
    private String sureName;
    private View btnView;

    public WarningDialog(Context context) {
        // Uses R.style.dialog as the theme, as do the other constructors that take no theme
        // argument.
        super(context, R.style.dialog);
        this.mContext = context;
        // Boolean.FALSE unboxes to false, so this block never runs; it only references
        // ClassVerifier.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public WarningDialog(Context context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }

    public WarningDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public WarningDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Passes the cancelable flag and cancel listener on to Dialog without setting content or a
     * listener.
     */
    protected WarningDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public WarningDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public WarningDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public WarningDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public WarningDialog setNegativeButton(String name) {
        this.cancelName = name;
        return this;
    }

    public WarningDialog setMiddleButton(String name) {
        this.sureName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        sureTxt = (TextView) findViewById(R.id.sure);
        sureTxt.setOnClickListener(this);
        btnView = findViewById(R.id.btn_view);
        contentTxt.setText(content);
        contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The sure button shows sureName if it is set, else positiveName, so setMiddleButton wins
        // over setPositiveButton. For example, sureName "OK" with positiveName "Yes" gives "OK".
        if (!TextUtils.isEmpty(sureName)) {
            sureTxt.setVisibility(View.VISIBLE);
            sureTxt.setText(sureName);
        } else if (!TextUtils.isEmpty(positiveName)) {
            sureTxt.setVisibility(View.VISIBLE);
            sureTxt.setText(positiveName);
        } else {
            sureTxt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelName)) {
            cancelTxt.setVisibility(View.VISIBLE);
            cancelTxt.setText(cancelName);
            btnView.setVisibility(View.VISIBLE);
        } else {
            cancelTxt.setVisibility(View.GONE);
            btnView.setVisibility(View.GONE);
            //取消按钮不显示的时候，加大确定按钮的权重宽度
            int height = sureTxt.getLayoutParams().height;
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, height, 6);
            sureTxt.setLayoutParams(layoutParam);
        }
        // With no label set, sure is still shown with the layout's text, so the dialog can be
        // closed. A positiveName alone is shown on sure.
        if (TextUtils.isEmpty(cancelName) && TextUtils.isEmpty(positiveName) && TextUtils.isEmpty(sureName)) {
            sureTxt.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            // An empty or null title clears any text the layout gives the title view.
            titleTxt.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            if (null != listener) {
                listener.onClick(this, false);
            }
            dismiss();

        } else if (i == R.id.submit) {
            // For the submit id the listener gets true, but the dialog stays open.
            if (null != listener) {
                listener.onClick(this, true);
            }


        } else if (i == R.id.sure) {
            if (null != listener) {
                listener.onClick(this, true);
            }
            dismiss();

        }
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show() on every show, so touches outside the dialog never cancel it.
        setCanceledOnTouchOutside(false);
    }

    public interface OnCloseListener {
        /**
         * The condition is always true, so sInjector always holds String.class.
         */
        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        /**
         * confirm is false for cancel and true for sure or submit.
         */
        void onClick(Dialog dialog, boolean confirm);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.listener = onCloseListener;
    }
}

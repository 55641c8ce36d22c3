/*
 * Upgrade prompt driven by a ClientUpgradeRes with OK and cancel buttons, handed out through a
 * static holder so one dialog per context is reused. getInstance creates or returns the held
 * dialog, and show(ClientUpgradeRes) fills it after super.show() has run onCreate. dismiss clears
 * the holder so that the next request builds a fresh dialog.
 */
package com.SolteZo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.SolteZo.common.R;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener {
    private VersionUpdateDialog.OnCloseListener listener;
    private Context mContext;
    /**
     * Set in getInstance and cleared in dismiss; shared by every caller of getInstance.
     */
    private static VersionUpdateDialog versionUpdateDialog;
    private TextView messageTxt;
    private TextView titleTxt;
    private TextView okBtn;
    private TextView cancelBtn;
    private View btnView;

    /**
     * Double-checked creation. A new instance is built when none exists or when the held one was
     * created with a different context.
     */
    public static VersionUpdateDialog getInstance(Context context){
        // Contexts are compared by identity, so a call with a different context object, e.g. a new
        // Activity instance, replaces the held dialog with one bound to that context.
        if(versionUpdateDialog == null || versionUpdateDialog.mContext != context){
            synchronized (VersionUpdateDialog.class){
                if(versionUpdateDialog == null || versionUpdateDialog.mContext != context)
                    versionUpdateDialog = new VersionUpdateDialog(context);
            }
        }
        return versionUpdateDialog;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private VersionUpdateDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
    }

    private void initView(){
        messageTxt = (TextView)findViewById(R.id.message);
        titleTxt = (TextView)findViewById(R.id.title);
        cancelBtn = (TextView)findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        okBtn = (TextView)findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        btnView = findViewById(R.id.btn_view);
        messageTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            if(listener!=null){
                listener.onClick(this, false);
            }
            dismiss();
        } else if (id == R.id.ok_btn) {
            if(listener!=null){
                listener.onClick(this, true);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the holder only if it still points to this dialog, so dismissing an older,
        // replaced instance does not drop a newer one.
        if (versionUpdateDialog == this) {
            versionUpdateDialog = null;
        }
    }

    public void show(ClientUpgradeRes clientUpgradeRes) {
        super.show();
        messageTxt.setText(!TextUtils.isEmpty(clientUpgradeRes.guideMemo) ? clientUpgradeRes.guideMemo : "");
        // Status 206 hides cancel and its separator and makes the dialog non-cancelable. Any other
        // or null status shows them again, so a reused instance does not keep the previous state.
        if (clientUpgradeRes.resultStatus != null && clientUpgradeRes.resultStatus == 206){
            cancelBtn.setVisibility(View.GONE);
            btnView.setVisibility(View.GONE);
            setCancelable(false);
        }else {
            cancelBtn.setVisibility(View.VISIBLE);
            btnView.setVisibility(View.VISIBLE);
            setCancelable(true);
        }
    }
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.listener = onCloseListener;
    }

    public interface OnCloseListener{
         void onClick(Dialog dialog, boolean confirm);
    }
}

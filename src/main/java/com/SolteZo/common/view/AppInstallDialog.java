/*
 * Shows an upgrade prompt built from a ClientUpgradeRes, with an OK and a cancel button whose
 * clicks go to an optional listener. The layout is inflated and its views are looked up in
 * onCreate, so show(ClientUpgradeRes) must call super.show() before it touches them. After that,
 * each show call fills in the message and decides whether the cancel path is offered.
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

public class AppInstallDialog extends Dialog implements View.OnClickListener{
    /**
     * Optional; when it is null a click still dismisses the dialog, it just reports nothing.
     */
    private AppInstallDialog.OnCloseListener listener;
    private Context mContext;
    private TextView messageTxt;
    private TextView titleTxt;
    private TextView okBtn;
    private TextView cancelBtn;
    private View btnView;

    public AppInstallDialog(Context context) {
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
        // Lets a long guide text scroll inside the message view instead of being cut off at the
        // view's height.
        messageTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Routes by view id: cancel_btn reports false and ok_btn reports true. In both cases the
     * listener runs before dismiss, while the dialog is still showing, and clicks from any other
     * id are ignored.
     */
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

    /**
     * super.show() has to run first, because the first show triggers onCreate and that is where
     * messageTxt, cancelBtn and btnView are looked up. A null or empty guideMemo shows empty
     * text. Visibility is reset on every call, so one instance can be reused for either status.
     */
    public void show(ClientUpgradeRes clientUpgradeRes) {
        super.show();
        messageTxt.setText(!TextUtils.isEmpty(clientUpgradeRes.guideMemo) ? clientUpgradeRes.guideMemo : "");
        // Status 206 hides the cancel button and its separator view and blocks cancelling, leaving
        // OK as the only button; any other status, including null, restores both.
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

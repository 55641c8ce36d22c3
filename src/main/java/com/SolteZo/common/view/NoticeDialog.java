/*
 * Configurable notice dialog with a title, scrollable content and up to two buttons, where
 * pressing back also closes the hosting Activity. Callers set text through the chaining setters or
 * constructors before the first show, because onCreate reads those fields once when it builds the
 * views. Button clicks go to an optional listener with a confirm flag. Back dismisses the dialog
 * and posts a delayed message that makes the Handler finish the Activity, and touch-outside cancel
 * is switched off on every show.
 */
package com.SolteZo.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SolteZo.api.R;

public class NoticeDialog extends Dialog implements View.OnClickListener{
    /**
     * Message code the handler treats as a request to finish the Activity.
     */
    private static final int ACTIVITY_FINISH = 1;
    private NoticeDialog.OnCloseListener listener;
    private Context mContext;
    private TextView contentTxt;
    private TextView middleTxt;
    private TextView titleTxt;
    private TextView cancelTxt;
    private View btnView;
    private String content;
    private String title;
    private String  positiveName;
    private String minddleName;
    private String negativeName;
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the dialog, and handleMessage runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only an Activity context can be finished; with any other context the message is
            // consumed and nothing happens.
            if (msg.what == ACTIVITY_FINISH && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        }
    };

    public NoticeDialog(Context context) {

        super(context, R.style.dialog);
        mContext = context;
    }

    /**
     *  设置样式
     * @param context
     * @param style
     * @param content 内容
     */
    public NoticeDialog(Context context, int style, String content) {
        super(context, style);
        mContext = context;
        this.content = content;
    }

    public NoticeDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public NoticeDialog(Context context, int style, String content,OnCloseListener listener) {
        super(context, style);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected NoticeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext =context;
    }

    public NoticeDialog setTitle(String title){
        this.title = title;
        return this;
    }
    public NoticeDialog setContent(String content){
        this.content = content;
        return this;
    }

    public NoticeDialog setPositiveButton(String name){
        positiveName = name;
        return this;
    }

    public NoticeDialog setNegativeButton(String name){
        negativeName = name;
        return this;
    }

    public NoticeDialog setMiddleButton(String name){
        minddleName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warm);
        initView();
    }

    private void initView(){
        contentTxt = (TextView)findViewById(R.id.content);
        titleTxt = (TextView)findViewById(R.id.title);
        cancelTxt = (TextView)findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        middleTxt=(TextView)findViewById(R.id.sure);
        middleTxt.setOnClickListener(this);
        btnView = findViewById(R.id.btn_view);

        contentTxt.setText(content);
        contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

        // One middle button carries either the middle or the positive label, and the middle name
        // wins when both are set; e.g. middle "Later" and positive "OK" shows "Later".
        if(!TextUtils.isEmpty(minddleName)){
            middleTxt.setVisibility(View.VISIBLE);
            middleTxt.setText(minddleName);
        }else if(!TextUtils.isEmpty(positiveName)){
            middleTxt.setVisibility(View.VISIBLE);
            middleTxt.setText(positiveName);
        }else{
            middleTxt.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setVisibility(View.VISIBLE);
            cancelTxt.setText(negativeName);
            btnView.setVisibility(View.VISIBLE);

        }else{
            // With no negative label the cancel button and its divider go away, and the middle
            // button is given width 0 and weight 6 at its old height so it fills the row.
            cancelTxt.setVisibility(View.GONE);
            btnView.setVisibility(View.GONE);
            int height = middleTxt.getLayoutParams().height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 6);
            middleTxt.setLayoutParams(params);
        }

        // When no label at all is set, the middle button is made visible again, overriding the
        // GONE above, and keeps whatever text the layout gives it.
        if(TextUtils.isEmpty(negativeName) && TextUtils.isEmpty(positiveName) && TextUtils.isEmpty(minddleName)){
            middleTxt.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }else{
            titleTxt.setText("");
        }
    }

    /**
     * cancel and sure report false and true and then dismiss; submit reports true but leaves the
     * dialog open, so the listener decides whether to close it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if(listener!=null){
                listener.onClick(this, false);
            }
            dismiss();
        } else if (id == R.id.submit) {
            if(listener!=null){
                listener.onClick(this, true);
            }
        } else if (id == R.id.sure) {
            if(listener !=null){
                listener.onClick(this,true);
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(false);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.listener = onCloseListener;
    }

    public interface OnCloseListener{
        public void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * dialogDismiss closes the dialog and schedules the Activity finish, and super.onKeyDown still
     * runs so the default back handling also applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogDismiss();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when the dialog is not showing, so a second call after dismiss schedules no
     * extra finish. The finish arrives 200 ms later, after dismiss has already run.
     */
    public void dialogDismiss() {
        if (isShowing()) {
            handler.sendEmptyMessageDelayed(ACTIVITY_FINISH, 200);
            dismiss();
        }
    }

}

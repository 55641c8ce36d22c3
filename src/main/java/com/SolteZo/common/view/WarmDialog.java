/*
 * Configurable dialog with a title, scrollable content and up to two buttons, whose clicks go to
 * an optional listener as a confirm flag. Text comes from the constructors and chaining setters
 * and is read only in onCreate, so it has to be set before the first show. Touch-outside cancel is
 * turned off on every show, while back-key cancel keeps the Dialog default.
 */
package com.SolteZo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SolteZo.api.R;

public class WarmDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private TextView contentTxt;
    private TextView middleTxt;
    private TextView titleTxt;
    private TextView cancelTxt;
    private View btnView;
    private String content;
    private String title;
    private String  positiveName;
    /**
     * When set, this label wins over positiveName, because both are shown on the same sure button.
     */
    private String minddleName;
    private String negativeName;


    public WarmDialog(Context context) {

        super(context, R.style.dialog);
        mContext = context;
    }

    /**
     *  设置样式
     * @param context
     * @param style
     * @param content 内容
     */
    public WarmDialog(Context context, int style, String content) {
        super(context, style);
        mContext = context;
        this.content = content;
    }

    public WarmDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public WarmDialog(Context context, int style, String content,OnCloseListener listener) {
        super(context, style);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected WarmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext =context;
    }

    public WarmDialog setTitle(String title){
        this.title = title;
        return this;
    }
    public WarmDialog setContent(String content){
        this.content = content;
        return this;
    }

    public WarmDialog setPositiveButton(String name){
        positiveName = name;
        return this;
    }

    public WarmDialog setNegativeButton(String name){
        negativeName = name;
        return this;
    }

    public WarmDialog setMiddleButton(String name){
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

        // Content is set even when null, which leaves the view empty; scrolling keeps long content
        // inside the view's bounds.
        contentTxt.setText(content);
        contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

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
            // Without a negative label the cancel button and divider are removed, and the sure
            // button is laid out again with width 0 and weight 6 so it takes the whole row at its
            // previous height.
            cancelTxt.setVisibility(View.GONE);
            btnView.setVisibility(View.GONE);
            int height = middleTxt.getLayoutParams().height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 6);
            middleTxt.setLayoutParams(params);
        }

        // With no label set at all, the sure button is forced visible again, reversing the GONE
        // above, and keeps the layout's own text.
        if(TextUtils.isEmpty(negativeName) && TextUtils.isEmpty(positiveName) && TextUtils.isEmpty(minddleName)){
            middleTxt.setVisibility(View.VISIBLE);
        }

        // An empty title clears the title view's text rather than hiding the view.
        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }else{
            titleTxt.setText("");
        }
    }

    /**
     * cancel reports false and sure reports true, each followed by dismiss; submit reports true
     * without dismissing, leaving the listener to close the dialog.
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

    /**
     * confirm is false for cancel and true for sure or submit; the callback always runs before any
     * dismiss.
     */
    public interface OnCloseListener{
         void onClick(Dialog dialog, boolean confirm);
    }
}

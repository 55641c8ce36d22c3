/*
 * Dialog with an optional title, optional content, a vertical list of buttons fed from a JSONArray
 * and an optional next button, laid out in one of two layouts. dialogType, title, content and the
 * next label are read in onCreate, so they must be set before the first show. setData needs the
 * adapter that initView creates, so it works only after the dialog has been created. The next
 * button reports result -1 to the listener, and the list buttons are handled by
 * VerticalBtnAdapter, which is given this dialog.
 */
package com.SolteZo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.SolteZo.api.R;
import com.SolteZo.common.adapter.VerticalBtnAdapter;
import com.alibaba.fastjson.JSONArray;

public class VerticalWarmDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private TextView contentTxt;

    private TextView titleTxt;
    private TextView nextTxt;
    private VerticalBtnAdapter adapter;
    private byte dialogType;//0:warning 1.warm
    private String content;
    private String title;
    private String  positiveName;
    private String nextName;
    private String negativeName;


    public VerticalWarmDialog(Context context) {

        super(context, R.style.dialog);
        mContext = context;
    }

    /**
     *  设置样式
     * @param context
     * @param style
     * @param content 内容
     */
    public VerticalWarmDialog(Context context, int style, String content) {
        super(context, style);
        mContext = context;
        this.content = content;
    }

    public VerticalWarmDialog(Context context, String content, VerticalWarmDialog.OnCloseListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public VerticalWarmDialog(Context context, int style, String content,VerticalWarmDialog.OnCloseListener listener) {
        super(context, style);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected VerticalWarmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext =context;
    }

    public VerticalWarmDialog setTitle(String title){
        this.title = title;
        return this;
    }
    public VerticalWarmDialog setContent(String content){
        this.content = content;
        return this;
    }

    public VerticalWarmDialog setNextButton(String name){
        nextName = name;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field defaults to 0, so without setDialogType the warning layout is used; the choice
        // is made once, when the dialog is first created.
        if(dialogType == 0){
            setContentView(R.layout.dialog_warning_vertical);
        }else if(dialogType ==1){
            setContentView(R.layout.dialog_warm_vertical);
        }
        initView();
    }

    private void initView(){
        contentTxt = (TextView)findViewById(R.id.content);
        titleTxt = (TextView)findViewById(R.id.title);
        nextTxt=(TextView)findViewById(R.id.next);
        nextTxt.setOnClickListener(this);
        // Items are stacked vertically by a LinearLayoutManager, and the adapter receives this
        // dialog along with the context.
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new VerticalBtnAdapter(mContext,this);
        recyclerView.setAdapter(adapter);

        if(!TextUtils.isEmpty(nextName)){
            nextTxt.setVisibility(View.VISIBLE);
            nextTxt.setText(nextName);
        }else{
            nextTxt.setVisibility(View.GONE);
        }
        // A null or empty title or content hides its view entirely rather than leaving a blank
        // gap.
        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }else{
            titleTxt.setText("");
            titleTxt.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(content)){
            contentTxt.setText(content);
            contentTxt.setVisibility(View.VISIBLE);
        }else{
            contentTxt.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the next id is handled here; it reports -1 and then dismisses.
        if (id == R.id.next) {
            if(listener !=null){
                listener.onClick(this, -1);
            }
            dismiss();
        }
    }

    /**
     * Passes the array to the adapter and returns the adapter so the caller can configure it
     * further; adapter stays null until onCreate has run.
     */
    public VerticalBtnAdapter setData(JSONArray array){
        adapter.setData(array);
        return adapter;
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
     * -1 is the value sent by the next button.
     */
    public interface OnCloseListener{
        public void onClick(Dialog dialog, int result);
    }

    /**
     * Must be called before the first show, since onCreate reads it; 0 selects the warning layout
     * and 1 the warm layout.
     */
    public void setDialogType(byte dialogType) {
        this.dialogType = dialogType;
    }

}

/*
 * Shows one button per JSON object in the array given to setData, stacked in a RecyclerView. Each
 * button takes its label from the object's "text" value and its style from its "primary" flag. A
 * tap passes the constructor's dialog and the tapped row's position to the OnCloseListener, if one
 * is set. No rows appear until setData supplies an array.
 */
package com.SolteZo.common.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SolteZo.api.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

//按钮列表（垂直）
public class VerticalBtnAdapter extends RecyclerView.Adapter {

    private Context context;

    private final LayoutInflater mLayoutInflater;

    // 按钮点击回调接口
    public interface OnCloseListener {
        /**
         * Receives the dialog handed to the adapter's constructor and the adapter position of the
         * tapped button.
         */
        void onClick(Dialog dialog, int position);
    }

    private int index;

    private JSONArray jsonArray;

    private Dialog dialog;

    public VerticalBtnAdapter(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
        // Built once from the constructor's context and reused to inflate every row.
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // 布局文件中的TextView作为按钮
        View view = mLayoutInflater.inflate(R.layout.item_vertical_btn, parent, false);
        //为每个控件注册事件
        BtnHolder holder = new BtnHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BtnHolder mHolder = (BtnHolder) holder;
        // Each array element must be a JSONObject, or this cast throws; position stays below
        // getItemCount, so get is in range.
        JSONObject jsonObject = (JSONObject)jsonArray.get(position);
        String title = jsonObject.getString("text");
        mHolder.btn.setText(title);
        index = position;

        boolean primary;
        // A missing "primary" key makes getBoolean return null, so it is checked before unboxing
        // and treated as false.
        if (jsonObject.getBoolean("primary") == null){
            primary = false;
        }else {
            primary = jsonObject.getBoolean("primary");

        }

        // Both branches set text colour and background, because holders are recycled and a row
        // would otherwise keep the previous item's style.
        if (primary){
            mHolder.btn.setTextColor(this.context.getResources().getColor(R.color.white));
            mHolder.btn.setBackgroundResource(R.drawable.blue_corner_selector);
        }else {
            mHolder.btn.setTextColor(this.context.getResources().getColor(R.color.blue_text_selector));
            mHolder.btn.setBackgroundResource(R.drawable.white_corner_selector);
        }


    }

    @Override
    public int getItemCount() {
        // A null array, before setData is first called, gives zero rows rather than a
        // NullPointerException.
        return jsonArray == null ? 0 : jsonArray.size();
    }

    public void setData(JSONArray data){
        this.jsonArray = data;
        // The whole array is replaced, so every row is rebound rather than only changed ranges.
        notifyDataSetChanged();
    }


    public class BtnHolder extends RecyclerView.ViewHolder {

        public TextView btn;

        public BtnHolder(View itemView) {
            super(itemView);
            // The click listener is attached once per holder, when it is created, so rebinding a
            // recycled holder does not stack extra listeners.
            btn = (TextView) itemView.findViewById(R.id.item_btn);
            //注册点击事件
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the click happens, so it matches whichever
                        // item is bound to this holder at that moment.
                        listener.onClick(dialog, getPosition());
                    }
                }
            });
        }
    }

    private OnCloseListener listener;


    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }
}

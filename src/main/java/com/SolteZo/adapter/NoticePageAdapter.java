/*
 * Shows each PushInfoBean in a RecyclerView as one train departure notice, built from the order
 * number, train code, stations and the formatted date and time. It has a single view type, and
 * every row inflates item_notice_show. The list is stored by setData without notifying the view,
 * so the caller must trigger the refresh.
 */
package com.SolteZo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.utils.TimeUtils;
import com.SolteZo.launcher.R;

import java.util.List;

public class NoticePageAdapter extends RecyclerView.Adapter<NoticePageAdapter.PushInfoHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until setData is called, and getItemCount returns 0 while it is null.
     */
    List<PushInfoBean> data;
    private Context context;
    public NoticePageAdapter(Activity context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PushInfoHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        PushInfoHolder pHolder;
        // One layout for every row, whatever view type is passed in.
        View inflate = mLayoutInflater.inflate(R.layout.item_notice_show, null);
        pHolder = new PushInfoHolder(inflate);
        return pHolder;
    }

    @Override
    public void onBindViewHolder(PushInfoHolder viewHolder, int position) {
        // Called only for positions below data.size(), so data is non-null here.
        PushInfoBean item = data.get(position);
        String date = TimeUtils.getFormatDate7(item.train_date);
        String time = TimeUtils.getFormatTime4(item.start_time);
        String strShow = "通知:您购买的订单号为"+" "+item.sequence_no+" 的"+" "+item.station_train_code+" "+"次列车从 "+
                item.from_station_name+" "+"到"+" "+item.to_station_name+"，将于"+" "+date+" "+time+" "+"发车，"+"请提前合理安排行程。";
        viewHolder.textContent.setText(strShow);
    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        return data.size();
    }

    /**
     * Stores the caller's list by reference.
     */
    public void setData(List<PushInfoBean> data) {
        this.data = data;
    }

    public class PushInfoHolder extends RecyclerView.ViewHolder {
        TextView textContent;

        public PushInfoHolder(View view) {
            super(view);
            textContent = (TextView) view.findViewById(R.id.item_text_content);
        }
    }
}

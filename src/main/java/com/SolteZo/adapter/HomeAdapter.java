/*
 * Shows each PushInfoBean in a RecyclerView as one train departure notice, with its order number,
 * train code, stations, date and time. The caller supplies the list through setData, which only
 * stores the reference, so any refresh of the list must be triggered by the caller. Every view
 * type inflates the same item_notice_show layout, and each HomeHolder caches its text view for
 * binding.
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

/**
 * Holds the notice list set by setData; it stays null until then, and getItemCount reports 0 in
 * that case.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {
    private LayoutInflater mLayoutInflater;
    List<PushInfoBean> data;
    private Context context;
    public HomeAdapter(Activity context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        HomeHolder holder = null;
        // Each branch inflates the same layout. Because getItemViewType is not overridden,
        // RecyclerView passes the default type 0, which is the ordinal of ITEM_TYPE_TICKET.
        if (type == ITEM_TYPE_HOME.ITEM_TYPE_TICKET.ordinal()) {
            View inflate = mLayoutInflater.inflate(R.layout.item_notice_show, null);
            holder = new HomeHolder(inflate);
        }
        else if (type == ITEM_TYPE_HOME.ITEM_TYPE_1.ordinal()) {
            View inflate = mLayoutInflater.inflate(R.layout.item_notice_show, null);
            holder = new HomeHolder(inflate);
        }
        else if (type == ITEM_TYPE_HOME.ITEM_TYPE_2.ordinal()) {
            View inflate = mLayoutInflater.inflate(R.layout.item_notice_show, null);
            holder = new HomeHolder(inflate);
        }
        else if (type == ITEM_TYPE_HOME.ITEM_TYPE_3.ordinal()) {
            View inflate = mLayoutInflater.inflate(R.layout.item_notice_show, null);
            holder = new HomeHolder(inflate);
        }
        else {
            View inflate = mLayoutInflater.inflate(R.layout.item_notice_show, null);
            holder = new HomeHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeHolder viewHolder, int position) {
        // data is non-null here because getItemCount returns 0 while it is null.
        PushInfoBean item = data.get(position);
        // train_date and start_time are formatted by the TimeUtils helpers and placed into a fixed
        // Chinese sentence with the order number, train code and both station names.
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
     * Stores the caller's list by reference without notifying the RecyclerView.
     */
    public void setData(List<PushInfoBean> data) {
        this.data = data;
    }

    /**
     * Ordinals 0 to 3 are the values onCreateViewHolder compares the view type against.
     */
    public enum ITEM_TYPE_HOME {
        ITEM_TYPE_TICKET, ITEM_TYPE_1, ITEM_TYPE_2, ITEM_TYPE_3;
    }

    /**
     * Looks up item_text_content once per holder so binding does not search the view tree again.
     */
    public class HomeHolder extends RecyclerView.ViewHolder {
        TextView textContent;

        public HomeHolder(View view) {
            super(view);
            textContent = (TextView) view.findViewById(R.id.item_text_content);
        }
    }
}

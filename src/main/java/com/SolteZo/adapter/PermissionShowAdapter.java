/*
 * Shows four fixed rows in a RecyclerView, each with a title, an icon and a description taken from
 * three parallel resource arrays by position. The divider view is hidden on the last row only.
 */
package com.SolteZo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolteZo.launcher.R;

/**
 * pics, texts and titles are indexed together; getItemCount uses pics, so the other two arrays
 * need at least as many entries.
 */
public class PermissionShowAdapter extends RecyclerView.Adapter {
    private int[] pics = {
            R.drawable.location_info,
            R.drawable.log_info,
            R.drawable.info_uasge,
            R.drawable.info_disclosure,
    };

    private int[] texts = {
            R.string.location_info,
            R.string.log_info,
            R.string.info_usage,
            R.string.info_disclosure,
    };

    private int[] titles = {
            R.string.location_info_title,
            R.string.log_info_title,
            R.string.info_usage_title,
            R.string.info_disclosure_title,
    };

    private final LayoutInflater mLayoutInflater;
    private Context context;

    public PermissionShowAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PermissionShowHolder(mLayoutInflater.inflate(R.layout.item_permission_show, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PermissionShowHolder.
        final PermissionShowHolder secHolder = (PermissionShowHolder) holder;
        secHolder.title.setText(this.titles[position]);
        secHolder.imageView.setImageResource(pics[position]);
        secHolder.text.setText(texts[position]);
        // With four entries only position 3 hides its divider. INVISIBLE keeps the divider's
        // space, and the else branch restores it when a recycled holder is reused for another row.
        if (position == pics.length - 1)
            secHolder.line.setVisibility(View.INVISIBLE);
        else
            secHolder.line.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return pics.length;
    }

    /**
     * Caches the four views of item_permission_show: icon, title, description and the divider
     * line.
     */
    public class PermissionShowHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView text;
        public View line;

        public PermissionShowHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            text = (TextView) itemView.findViewById(R.id.text);
            line = itemView.findViewById(R.id.view);
        }
    }

}

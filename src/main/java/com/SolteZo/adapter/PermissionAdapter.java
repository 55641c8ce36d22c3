/*
 * Lists four permissions in a RecyclerView: location, file read and write, camera and phone state,
 * each shown with an icon. The labels and icons are fixed parallel arrays set up in the
 * constructor, and a row's position indexes both arrays.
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

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionHolder>{

    /**
     * Parallel arrays: imageList[i] is the icon for dataList[i], so both must keep the same
     * length, because getItemCount counts only dataList.
     */
    private String[] dataList;
    private int[]imageList;
    private LayoutInflater mLayoutInflater;
    private Context context;

    public PermissionAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        dataList = new String[]{"定位", "文件读写", "相机", "手机状态"};
        imageList = new int[]{R.drawable.ticket_car, R.drawable.ticket_time, R.drawable.ticket_meal, R.drawable.ticket_service};
    }

    @Override
    public PermissionHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Passing the parent with attach set to false applies its layout params and leaves
        // attaching the view to RecyclerView.
        View view = mLayoutInflater.inflate(R.layout.item_permission, viewGroup,false);
        return new PermissionHolder(view);
    }

    @Override
    public void onBindViewHolder(PermissionHolder permissionHolder, int position) {
        permissionHolder.permissionTv.setText(dataList[position]);
        permissionHolder.permissionImg.setImageResource(imageList[position]);
    }

    @Override
    public int getItemCount() {
        return dataList.length;
    }

    public class PermissionHolder extends RecyclerView.ViewHolder{
        TextView permissionTv;
        ImageView permissionImg;
        public PermissionHolder(View view) {
            super(view);
            permissionTv = (TextView)view.findViewById(R.id.permission_text);
            permissionImg = (ImageView)view.findViewById(R.id.permission_image);
        }
    }
}

package com.SolteZo.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 推拉选择适配器接口
 */
public interface WheelViewAdapter {
    /**
     * The condition is always true, so this always holds String.class and the ClassVerifier branch
     * is never taken.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * 获取id对应itemView。
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取 item个数。
     */
    int getItemsCount();

    /**
     * 获取  empty item view，
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册数据集观察者。
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册数据集观察者。
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * Sets the selected item index
     * 
     * @param index the item index
     */
    void setSelectItemIndex(int index);
}

/*
 * Serves a wheel's item texts from an array, where each index maps to one element shown as text,
 * and swapping the array notifies data-change observers.
 */
package com.SolteZo.widget.wheel.adapters;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 数组转轮适配器实现类
 *
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
    // items
    private T items[];

    /**
     * 构建一个新的转轮适配器
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
        // Boolean.FALSE unboxes to false, so this log call never runs.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..length-1 return null instead of throwing; index 3 on a 3-element
        // array gives null.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            // Elements that are not already text are shown through toString().
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    /**
     * Replaces the backing array and fires the data-changed notification, so registered observers
     * learn that the count and texts may differ.
     */
    public void setItemSource(T[] itemSource){
    	this.items = itemSource;
        notifyDataChangedEvent();
    }
}

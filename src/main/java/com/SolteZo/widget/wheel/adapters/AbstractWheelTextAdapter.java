/*
 * Supplies text item views to a wheel. getItem checks the index against getItemsCount, reuses or
 * inflates a view, finds its TextView, fills it from the subclass's getItemText and marks the item
 * at selectedIndex as selected. Views come from the resource ids set through the setters, or from
 * a centered TextView while an id is still 0, so the setters only affect views inflated after they
 * are called. Registered observers sit in a list that notifyDataChangedEvent walks when a subclass
 * reports a change.
 */
package com.SolteZo.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts: each item is the layout set with setItemResource (or a
 * plain TextView), its text put into the view set with setItemTextResource (or the root).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    private int itemResourceId;
    private int itemTextResourceId;
    private int emptyItemResourceId;
    /**
     * -1 leaves every item unselected until setSelectItemIndex is called, because getItem only
     * compares indexes that are 0 or more.
     */
    private int selectedIndex = -1;
    /**
     * Duplicates are allowed; an observer registered twice is told twice, and each unregister
     * removes one entry.
     */
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Text of the item at index, or null when there is none. */
    public abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null instead of a view, and so does every index when
        // getItemsCount returns 0.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is not inflated again; only its text and selected state are refreshed
        // below.
        if (convertView == null) {
            convertView = inflate(itemResourceId, parent);
        }
        TextView textView = textView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as empty, so a recycled view never keeps the text of an earlier
            // item.
            textView.setText(text == null ? "" : text);
            // Writing false for the other items clears a selection left on a recycled view. For
            // example, with selectedIndex 3, index 3 is selected and index 4 is not.
            textView.setSelected(index == selectedIndex);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(emptyItemResourceId, parent);
        }
        TextView textView = textView(convertView);
        if (textView != null) {
            // Clears text left over from a recycled item view.
            textView.setText("");
        }
        return convertView;
    }

    @Override
    public void setSelectItemIndex(int index) {
        // The index is only stored; views already shown keep their state until getItem fills them
        // again.
        selectedIndex = index;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels showing this adapter that its items changed. */
    protected void notifyDataChangedEvent() {
        // Walks a copy, so an observer can unregister itself inside onChanged without a
        // ConcurrentModificationException.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    private View inflate(int resource, ViewGroup parent) {
        // Id 0 means no layout was set, so a centered TextView with 16 pixels of top and bottom
        // padding is built instead.
        if (resource == 0) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
            return tv;
        }
        // attachToRoot is false: parent only supplies layout params, and the view comes back
        // unattached.
        return LayoutInflater.from(context).inflate(resource, parent, false);
    }

    private TextView textView(View view) {
        // The text view id is tried first. If it is 0 or finds no TextView, the root is used when
        // it is a TextView; otherwise null is returned and callers leave the view unfilled.
        if (itemTextResourceId != 0) {
            View v = view.findViewById(itemTextResourceId);
            if (v instanceof TextView) {
                return (TextView) v;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }
}

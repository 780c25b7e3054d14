package com.rentenia.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {

    /**
     * 提供一个view的计数
     * 
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * @param index
     * @param recycledView
     *            recycledView
     * @param parent
     *            parent
     * @return index处的条目
     */
    public View getItem(int index, View recycledView, ViewGroup parent);

    /**
     * @param recycledView
     *            recycled View
     * @param parent
     *            parent
     * @return 空白条目
     */
    public View getEmptyItem(View recycledView, ViewGroup parent);

    /**
     * 注册观察者
     * 
     * @param observer
     *            new observer
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册观察者
     * 
     * @param observer
     *            the observer being unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}

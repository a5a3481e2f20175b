/*
 * Contract for the data source of a wheel view: it gives the item count, builds or reuses a view
 * per index and an empty filler view, and registers data-set observers.
 */
package cn.zenrorel.eky.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	public int getItemsCount();
	public View getItem(int index, View convertView, ViewGroup parent);
	public View getEmptyItem(View convertView, ViewGroup parent);
	public void registerDataSetObserver(DataSetObserver observer);
	public void unregisterDataSetObserver(DataSetObserver observer);
}

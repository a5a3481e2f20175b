/*
 * Supplies TextViews showing minValue + index for each of maxValue - minValue + 1 indexes, plus
 * blank TextViews for empty slots. A convertView is reused when it is a TextView, and each view is
 * restyled with centred bold sans-serif text at textSize dp and 8 dp of vertical padding.
 * Observers are kept in a DataSetObservable that the wheel registers with.
 */
package cn.zenrorel.eky.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items for the whole numbers from minValue to maxValue, shown as text; getItemText can be
 * overridden to show an item differently.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private int textSize = 24;
    private final DataSetObservable observable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * The text of the item at index, its number by default.
     */
    public CharSequence getItemText(int index) {
        // E.g. minValue 1990 and index 5 give "1995"; an index outside the items gives null.
        return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
    }

    /**
     * In dp.
     */
    public void setTextSize(int textSize) {
        // Only views styled after this call pick up the new size; WheelView keeps a cached row
        // height until invalidateWheel is called.
        this.textSize = textSize;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, e.g. 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    private TextView textView(View convertView) {
        // Reuses the passed view only when it is a TextView and restyles it fully, so a recycled
        // view carries no leftover style.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Converts 8 dp to pixels with the display's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}

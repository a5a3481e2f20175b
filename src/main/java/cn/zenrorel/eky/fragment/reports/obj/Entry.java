/*
 * Base chart entry: a date range, an int value y, the source record mData of type T and an
 * optional detail mDeTail of type D. Entries sort by y.
 */
package cn.zenrorel.eky.fragment.reports.obj;

import androidx.annotation.NonNull;

import java.util.Calendar;

public class Entry<T,D> implements Comparable<Entry>{
    /**
     * 开始日期
     */
    public Calendar start;

    /**
     * 结束日期
     */
    public Calendar end;


    /**
     * 数值
     */
    public int y = 0;

    public Entry(int y) {
        this.y = y;
    }

    public Entry(T data) {
        mData= data;
    }

    public Entry(Calendar start, Calendar end, int y, T mData){
        this.start = start;
        this.end = end;
        this.y = y;
        this.mData= mData;
    }

    public Entry(Calendar start, Calendar end, int y) {
        this(start, end, y, null);
    }
    public T mData;

    public D mDeTail;

    @Override
    public int compareTo(@NonNull Entry entry) {
        return y-entry.y;
    }
}

/*
 * Lays out half-open intervals [lower, upper) side by side, the way overlapping entries share
 * columns in a timeline. rearrangeStripsByGroup sorts the strips by lower, splits them into
 * clusters chained together by overlap, and passes each cluster to rearrangeStrips. That method
 * puts every strip in the first column where it overlaps nothing, then writes back the cluster's
 * column count, the strip's column index and how many columns it may cover from there. index,
 * count and span stay 0 until one of these methods has run.
 */
package cn.zenrorel.service.util;

import java.util.ArrayList;
import java.util.Collections;

public class Strip implements Comparable<Strip>  {
    public int upper;
    public int lower;
    private int index;
    private int span;
    private int count;

    public int getIndex(){
        return index;
    }
    public int getCount(){
        return count;
    }
    public int getSpan(){
        return span;
    }

    public boolean isOverlapped(Strip other){
        // Touching ends do not count: [0,10) and [10,20) do not overlap.
        return lower < other.upper && upper > other.lower;
    }

    public boolean isOverlapped(ArrayList<Strip> group){
        for(int index = 0; index < group.size(); index++){
            Strip current = group.get(index);
            if(isOverlapped(current)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(Strip another) {
        return this.lower - another.lower;
    }

    public static void rearrangeStripsByGroup(ArrayList<? extends Strip> strips){
        Collections.sort(strips);

        ArrayList<ArrayList<Strip>> groups = new ArrayList<>();
        int maxUpper = -1;
        ArrayList<Strip> currentGroup = null;

        for(Strip strip : strips){

            // maxUpper is the highest upper seen so far, so a strip starting at or after it cannot
            // overlap any earlier strip and opens a new cluster; with [0,10), [5,15), [15,20) the
            // third strip stands alone.
            if(strip.lower >= maxUpper) {
                if(currentGroup != null) {
                    groups.add(currentGroup);
                }
                currentGroup = new ArrayList<>();
            }
            else {
                if(currentGroup == null) {
                    currentGroup = new ArrayList<>();
                }
            }

            currentGroup.add(strip);
            maxUpper = Math.max(maxUpper, strip.upper);
        }

        if(currentGroup != null){
            groups.add(currentGroup);
        }

        for(ArrayList<Strip> group : groups){
            rearrangeStrips(group);
        }
    }

    /**
     * Columns are filled first-fit in list order, so the result depends on that order.
     */
    public static void rearrangeStrips(ArrayList<? extends Strip> strips){
        ArrayList<ArrayList<Strip>> groups = new ArrayList<>();

        for(Strip strip : strips){
            boolean inserted = false;
            for(ArrayList<Strip> group : groups){
                if(!strip.isOverlapped(group)){
                    inserted = true;
                    group.add(strip);
                    break;
                }
            }

            if(!inserted){
                ArrayList<Strip> newGroup = new ArrayList<>();
                groups.add(newGroup);
                newGroup.add(strip);
            }
        }

        int count = groups.size();
        for(int index = 0; index < count; index++){
            ArrayList<Strip> group = groups.get(index);
            for(Strip strip : group){
                strip.count = count;
                strip.index = index;
                strip.span = 1;
                // widen the strip over following columns it does not overlap
                int start = index + 1;
                // Example: A[0,10), B[0,3), C[1,4), D[5,10) get columns 0, 1, 2, 1; D overlaps
                // nothing in column 2 and gets span 2.
                while (start < count && !strip.isOverlapped(groups.get(start))){
                    strip.span += 1;
                    start += 1;
                }

            }
        }
    }



}

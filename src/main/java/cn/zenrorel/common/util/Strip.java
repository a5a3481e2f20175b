/*
 * Lays out intervals from lower to upper side by side in columns. rearrangeStripsByGroup sorts
 * strips by lower and splits them into groups whose intervals chain into each other, then
 * rearrangeStrips gives each strip of a group a column index, the group's column count and how
 * many columns it can widen into to its right. Results are written into each strip's index, count
 * and span fields.
 */
package cn.zenrorel.common.util;

import java.util.ArrayList;
import java.util.Collections;

public class Strip implements Comparable<Strip> {
  public int lower; // lower bound value
  public int upper; // upper bound value
  private int index; // column index
  private int count; // max strip columns
  private int span;  // strip columns to span

  public int getIndex() {
    return index;
  }

  public int getCount() {
    return count;
  }

  public int getSpan() {
    return span;
  }

  /**
   * Intervals are half-open: [0,10) and [10,20) touch but do not overlap.
   */
  public boolean isOverlapped(Strip o) {
    return lower < o.upper && upper > o.lower;
  }

  public boolean isOverlapped(ArrayList<Strip> list) {
    for (int i = 0; i < list.size(); i++) {
      Strip o = list.get(i);
      if (isOverlapped(o)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int compareTo(Strip another) {
    // Orders by lower bound only; strips with equal lowers compare as equal.
    return lower - another.lower;
  }

  public static void rearrangeStripsByGroup(ArrayList<? extends Strip> list) {
    Collections.sort(list);
    ArrayList<ArrayList<Strip>> groupList = new ArrayList<>();
    ArrayList<Strip> temp = null;
    int maxUpper = -1;

    for (Strip o : list) {
      // A strip starting at or after the largest upper seen so far starts a new group: [0,10),
      // [5,15), [15,20) form the groups {[0,10), [5,15)} and {[15,20)}.
      if (o.lower >= maxUpper) {
        if (temp != null) {
          groupList.add(temp);
        }
        temp = new ArrayList<>();
      } else {
        // Reached only when the first strip's lower is below -1, the initial maxUpper.
        if (temp == null) {
          temp = new ArrayList<>();
        }
      }
      temp.add(o);
      maxUpper = Math.max(maxUpper, o.upper);
    }

    if (temp != null) {
      groupList.add(temp);
    }

    for (ArrayList<Strip> group : groupList) {
      rearrangeStrips(group);
    }
  }


  public static void rearrangeStrips(ArrayList<? extends Strip> list) {
    // 1st pass: put strips into non-overlapping columns
    ArrayList<ArrayList<Strip>> columns = new ArrayList<>();
    // First fit: each strip goes into the first column where it overlaps nothing, otherwise into a
    // new column.
    for (Strip r : list) {
      boolean isInserted = false;
      for (ArrayList<Strip> c : columns) {
        if (!r.isOverlapped(c)) {
          c.add(r);
          isInserted = true;
          break;
        }
      }
      if (!isInserted) {
        ArrayList<Strip> c = new ArrayList<>();
        columns.add(c);
        c.add(r);
      }
    }

    // Every strip of the list gets the same count.
    int cc = columns.size();
    // 2nd pass: assign index, count
    for (int i = 0; i < cc; i++) {
      ArrayList<Strip> c = columns.get(i);
      for (Strip r : c) {
        r.count = cc;
        r.index = i;
        r.span = 1;
        // 3rd pass: calculate span
        for (int j = i + 1; j < cc; j++) {
          ArrayList<Strip> nc = columns.get(j);
          if (r.isOverlapped(nc)) {
            break;
          } else {
            r.span++;
          }
        }
      }
    }
  }
}

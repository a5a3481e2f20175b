/*
 * Fixed calendar grid size and the pager's starting page index.
 */
package cn.zenrorel.agenda.calendar;

public class Const {
    //日期的行，六行
    public static final int TOTAL_ROW = 6;
    //日期的列，七列
    public static final int TOTAL_COL = 7;
    //ViewPager 的初始页位置
    public static final int CURRENT_PAGER_INDEX = 1000;

}

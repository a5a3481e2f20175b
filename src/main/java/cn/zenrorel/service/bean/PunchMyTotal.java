/*
 * Holds a month's punch summary as nested public-field beans. Per-state items each carry a count
 * and a list of week entries, and each week holds runs of days and individual days.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

public class PunchMyTotal extends BaseBean {

    public int weekDay;
    public int daysInMonth;
    public int weeksInMonth;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        public int state;
        public String displayName;
        public String scheduleName;
        public int count;
        public List<WeeksInMonthBean> weeksInMonth;

        public static class WeeksInMonthBean implements Serializable{
            public List<ContWeekDaysBean> contWeekDays;
            public List<WeekDaysBean> weekDays;

            public static class ContWeekDaysBean implements Serializable {
                public int count;
                public int startIndex;
                public List<Integer> items;
            }

            public static class WeekDaysBean implements Serializable {
                public int day;
                /**
                 * Typed as Object, so its concrete type depends on whatever fills it, and readers
                 * must check it before casting.
                 */
                public Object duty;
            }
        }
    }
}

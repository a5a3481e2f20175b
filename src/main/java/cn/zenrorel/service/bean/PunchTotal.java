/*
 * Summarises attendance counts, with per-state items that each list providers and their counts.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.List;

public class PunchTotal extends BaseBean {

    public int attendanceCount;
    public int actualAttendanceCount;
    public boolean isNoConfig;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        public String displayName;
        public String scheduleName;
        public int state;
        public List<ProvidersGroupByIDItem> providersGroupByID;

        /**
         * A non-static inner class, so each instance holds a reference to an enclosing ItemsBean.
         */
        public class ProvidersGroupByIDItem implements Serializable {
            public String name;
            public int providerId;
            public int count;
        }
    }
}

/*
 * One page of a paged visit list: pageIndex and pageCount place the page, totalCount counts all
 * entries, and items holds the entries on this page.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.service.bean.medical.MedicalRecord;

import java.util.List;

public class TodayMedicalRecord extends BaseBean {

    public int pageCount;
    public int pageIndex;
    public int totalCount;
    public List<ItemsBean> items;

    /**
     * One visit entry; taskStatus holds a numeric code and taskStatusStr a text form, each stored
     * as received.
     */
    public static class ItemsBean{
        public int appointmentId;
        public String doctorName;
        public boolean isFirstVisit;
        public MedicalRecord medicalRecord;
        public String name;
        public String officeName;
        public int officeId;
        public int patientId;
        public String patientName;
        public String privateId;
        public String startTime;
        public int taskStatus;
        public String taskStatusStr;
        public int id;
    }
}

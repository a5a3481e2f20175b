/*
 * Holds one page of today's visit entries, each naming patient, office, appointment and task
 * status and carrying its full MedicalRecord.
 */
package cn.zenrorel.common.bean;

import java.util.List;

public class TodayMedicalRecord extends BaseBean {

    public int pageIndex;
    public int pageCount;
    public int totalCount;
    public List<ItemsBean> items;

    /**
     * Ids here are int, while MedicalRecord stores its ids as long.
     */
    public static class ItemsBean {

        public int id;
        public int officeId;
        public String officeName;
        public int appointmentId;
        public String startTime;
        public int patientId;
        public String privateId;
        public String name;
        public boolean isFirstVisit;
        public String doctorName;
        public int taskStatus;
        public String taskStatusStr;
        public MedicalRecord medicalRecord;


    }
}

/*
 * Holds one provider's punch records for one date. The first and last punch are kept in their own
 * fields beside the full list.
 */
package cn.zenrorel.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import cn.zenrorel.service.bean.PunchRecord;

/**
 * 当日的首次打卡记录和末次打卡记录
 */
public class PunchCell extends BaseBean implements Serializable {
    private long providerId;
    private String recordDate;
    /**
     * getFirstRecord and setFirstRecord use this field, and the Last pair uses last. Nothing here
     * derives them from records, so they have to be set along with the list.
     */
    private PunchRecord first;
    private PunchRecord last;
    /**
     * Starts as an empty list, but setRecords stores whatever it is given, including null.
     */
    private List<PunchRecord> records = new ArrayList<PunchRecord>();

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public PunchRecord getFirstRecord() {
        return first;
    }

    public void setFirstRecord(PunchRecord firstRecord) {
        this.first = firstRecord;
    }

    public PunchRecord getLastRecord() {
        return last;
    }

    public void setLastRecord(PunchRecord lastRecord) {
        this.last = lastRecord;
    }

    public List<PunchRecord> getRecords() {
        return records;
    }

    public void setRecords(List<PunchRecord> records) {
        this.records = records;
    }

}

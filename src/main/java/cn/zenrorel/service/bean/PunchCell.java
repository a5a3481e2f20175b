/*
 * Groups one provider's punch records for a single date string, with separate slots for the first
 * and last record beside the full list. The list starts as an empty ArrayList, so getRecords
 * returns a list until setRecords replaces it. The first and last slots start null and are set on
 * their own; nothing ties them to the list.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PunchCell extends BaseBean implements Serializable {

	private long providerId;

	private String recordDate;

	private PunchRecord first;

	private PunchRecord last;

	private List<PunchRecord> records = new ArrayList<>();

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

	public void setFirstRecord(PunchRecord first) {
		this.first = first;
	}

	public PunchRecord getLastRecord() {
		return last;
	}

	public void setLastRecord(PunchRecord last) {
		this.last = last;
	}

	public List<PunchRecord> getRecords() {
		return records;
	}

	public void setRecords(List<PunchRecord> records) {
		this.records = records;
	}

}

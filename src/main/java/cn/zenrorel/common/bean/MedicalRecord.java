/*
 * Holds one patient visit's medical record as a serializable bean and turns its five Record lists
 * into display text. Each String[] getter passes one list to getRecords with a type code that
 * picks which Record field to read. getRecordList joins those arrays with the advice, complaint
 * and history texts into an ordered label-to-text map. compareTo orders records by appointment
 * time, newest first.
 */
package cn.zenrorel.common.bean;

import android.text.TextUtils;

import cn.zenrorel.common.rest.RestHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import cn.zenrorel.service.bean.Record;

public class MedicalRecord extends BaseBean implements Comparable<MedicalRecord>, Serializable {

    /**
     * Read and written directly as public fields; no accessor in this class covers appointment or
     * archive.
     */
    public Appointment appointment;
    private long id;
    private long officeId;

    private long appointId;

    private long patientId;
    private long doctorId;
    private String doctorName;
    private int chargeOrderId;

    private String appointDateTime;
    private String recordDateTime;
    private String chiefComplaint;
    private String history;
    private String pastHistory;

    private String advice;
    private String comment;

    private boolean firstVisit;


    private long nurseId;
    private String nurseName;

    /**
     * The five lists start empty rather than null. The setters still accept null, which is why
     * each String[] getter below checks for null before converting.
     */
    private List<Record> diagnoseRecordList = new ArrayList<>();
    private List<Record> cureRecordList = new ArrayList<>();
    private List<Record> oralCheckRecordList = new ArrayList<>();
    private List<Record> radiologyCheckRecordList = new ArrayList<>();
    private List<Record> treatmentPlanList = new ArrayList<>();

    public String archive;

    /**
     * Plain flag with its own accessor pair; nothing else in this class reads it.
     */
    private boolean frozen_;

    public boolean isFrozen_() {
        return frozen_;
    }

    public void setFrozen_(boolean frozen_) {
        this.frozen_ = frozen_;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public long getAppointId() {
        return appointId;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public String getAppointDateTime() {
        return appointDateTime;
    }

    public void setAppointDateTime(String appointDateTime) {
        this.appointDateTime = appointDateTime;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public boolean isFirstVisit() {
        return firstVisit;
    }

    public void setFirstVisit(boolean firstVisit) {
        this.firstVisit = firstVisit;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRecordDateTime() {
        return recordDateTime;
    }

    public void setRecordDateTime(String recordDateTime) {
        this.recordDateTime = recordDateTime;
    }

    public int getChargeOrderId() {
        return chargeOrderId;
    }

    public void setChargeOrderId(int chargeOrderId) {
        this.chargeOrderId = chargeOrderId;
    }

    public List<Record> getDiagnoseRecordList() {
        return diagnoseRecordList;
    }

    public void setDiagnoseRecordList(List<Record> diagnoseRecordList) {
        this.diagnoseRecordList = diagnoseRecordList;
    }

    public List<Record> getCureRecordList() {
        return cureRecordList;
    }

    public void setCureRecordList(List<Record> cureRecordList) {
        this.cureRecordList = cureRecordList;
    }

    public List<Record> getOralCheckRecordList() {
        return oralCheckRecordList;
    }

    public void setOralCheckRecordList(List<Record> oralCheckRecordList) {
        this.oralCheckRecordList = oralCheckRecordList;
    }

    public List<Record> getRadiologyCheckRecordList() {

        return radiologyCheckRecordList;
    }

    public void setRadiologyCheckRecordList(List<Record> radiologyCheckRecordList) {
        this.radiologyCheckRecordList = radiologyCheckRecordList;
    }

    public List<Record> getTreatmentPlanList() {
        return treatmentPlanList;
    }

    public void setTreatmentPlanList(List<Record> treatmentPlanList) {
        this.treatmentPlanList = treatmentPlanList;
    }


    /**
     * Type 1 reads each Record's description. The result is null only when the list itself is
     * null; otherwise it is an array the size of the list.
     */
    public String[] getOralCheckRecords() {
        String[] oral = null;
        if (getOralCheckRecordList() != null) {
            oral = getRecords(getOralCheckRecordList(), 1);
        }
        return oral;
    }

    /**
     * Type 3 reads each Record's diagnose text.
     */
    public String[] getDiagnoseRecords() {
        String[] oral = null;
        if (getDiagnoseRecordList() != null) {
            oral = getRecords(getDiagnoseRecordList(), 3);
        }
        return oral;
    }

    /**
     * Type 4 reads each Record's plan content.
     */
    public String[] getTreatmentPlans() {
        String[] oral = null;
        if (getTreatmentPlanList() != null) {
            oral = getRecords(getTreatmentPlanList(), 4);
        }
        return oral;
    }

    /**
     * Type 2 reads each Record's cure text.
     */
    public String[] getCureRecords() {
        String[] oral = null;
        if (getCureRecordList() != null) {
            oral = getRecords(getCureRecordList(), 2);
        }
        return oral;
    }

    /**
     * Type 1 reads the description, the same field the oral check records use.
     */
    public String[] getRadiologyCheckRecords() {
        String[] oral = null;
        if (getRadiologyCheckRecordList() != null) {
            oral = getRecords(getRadiologyCheckRecordList(), 1);
        }
        return oral;
    }

    /**
     * Builds an array the size of the list and fills slot i from records[i], using the field
     * chosen by type (1 description, 2 cure, 3 diagnose, 4 plan content). A slot stays null when
     * the text is null or empty, when type is outside 1 to 4, or when reading the record throws. A
     * null element, for example, raises an exception that is printed and skipped. So three records
     * whose second has an empty description give {d1, null, d3} for type 1.
     */
    String[] getRecords(List<Record> records, int type) {
        String[] ret = new String[records.size()];
        for (int i = 0; i < records.size(); i++) {
            try {
                Record record = records.get(i);
                String n = "";
                switch (type) {
                    case 1:
                        n = record.getDescription();
                        break;
                    case 2:
                        n = record.getCure();
                        break;
                    case 3:
                        n = record.getDiagnose();
                        break;
                    case 4:
                        n = record.getPlanContent();
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(n)) {
                    ret[i] = n;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;

    }

    /**
     * Sorts the newest appointment first: with two parsed dates it returns date2.compareTo(date1),
     * the reverse of natural order. A record whose appointDateTime RestHelper.getDate turns into
     * null sorts after every dated one, and two undated records compare equal. Sorting [undated,
     * Monday, Tuesday] therefore yields [Tuesday, Monday, undated].
     */
    @Override
    public int compareTo(MedicalRecord another) {

        Date date1 = RestHelper.getDate(getAppointDateTime());
        Date date2 = RestHelper.getDate(another.getAppointDateTime());

        return date1 == null ? (date2 == null ? 0 : 1) : (date2 == null ? -1 : date2.compareTo(date1));

    }


    /**
     * Returns a LinkedHashMap, so iteration keeps insertion order: diagnosis, cure, treatment
     * plan, advice, oral check, radiology check, chief complaint, present history, past history.
     * Each list section ends every non-empty string with a newline, so entries "A", null, "B" give
     * "A\nB\n". A section with no non-empty strings is left out, and so is an empty advice or
     * history text.
     */
    public Map<String, String> getRecordList() {
        Map<String, String> recordList = new LinkedHashMap<>();

        String dsc = "";
        // Each getter is called twice, so its array is rebuilt from the list once for the null
        // check and again for the loop.
        if (getDiagnoseRecords() != null) {
            for (String s : getDiagnoseRecords()) {
                if (!TextUtils.isEmpty(s)) {
                    dsc += s;
                    dsc += "\n";
                }
            }
            if (!TextUtils.isEmpty(dsc)) {
                recordList.put("诊断", dsc);
            }

        }
        String cure = "";

        if (getCureRecords() != null) {
            for (String s : getCureRecords()) {
                if (!TextUtils.isEmpty(s)) {
                    cure += s;
                    cure += "\n";
                }
            }
            if (!TextUtils.isEmpty(cure)) {
                recordList.put("处置", cure);
            }
        }

        String treatment = "";

        if (getTreatmentPlans() != null) {
            for (String s : getTreatmentPlans()) {
                if (!TextUtils.isEmpty(s)) {
                    treatment += s;
                    treatment += "\n";
                }
            }
            if (!TextUtils.isEmpty(treatment)) {
                recordList.put("治疗方案", treatment);
            }
        }

        if (!TextUtils.isEmpty(getAdvice())) {
            recordList.put("医嘱", getAdvice());
        }


        String oralCheck = "";

        if (getOralCheckRecords() != null) {
            for (String s : getOralCheckRecords()) {
                if (!TextUtils.isEmpty(s)) {
                    oralCheck += s;
                    oralCheck += "\n";
                }
            }
            if (!TextUtils.isEmpty(oralCheck)) {
                recordList.put("口腔检查", oralCheck);
            }
        }

        String radiology = "";

        if (getRadiologyCheckRecords() != null) {
            for (String s : getRadiologyCheckRecords()) {
                if (!TextUtils.isEmpty(s)) {
                    radiology += s;
                    radiology += "\n";
                }
            }
            if (!TextUtils.isEmpty(radiology)) {
                recordList.put("辅助检查", radiology);
            }
        }

        if (!TextUtils.isEmpty(getChiefComplaint())) {
            recordList.put("主诉", getChiefComplaint());
        }

        if (!TextUtils.isEmpty(getHistory())) {
            recordList.put("现病史", getHistory());
        }

        if (!TextUtils.isEmpty(getPastHistory())) {
            recordList.put("既往史", getPastHistory());
        }

        return recordList;
    }


    /**
     * transient keeps this flag out of Java serialization, so a deserialized copy reads false.
     */
    public transient boolean isChecked = false;
}

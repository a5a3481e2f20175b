/*
 * Holds one appointment record, moved to and from JSON through BaseBean, and derives display state
 * from its flags. getStatusString, getAppStatusColor and getAppStatusRes test the same flags in
 * the same order: checked out first, plain booked last. getDrawable and getDrawable2 take their
 * color from getAppStatusColor, so the label, color and background chosen for one appointment
 * always agree. The procedures list feeds getProceduresString and getTransactions. compareTo
 * orders appointments newest start time first, parsing times with RestHelper.getDate. Only the
 * setters change state.
 */
package cn.zenrorel.common.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;

import cn.zenrorel.common.R;
import cn.zenrorel.common.rest.RestHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Procedure;
import cn.zenrorel.service.bean.Transaction;

public class Appointment extends BaseBean implements Comparable<Appointment>, Serializable {

    private long id;
    /**
     * Start and end times are kept as strings; within this class only compareTo parses startTime,
     * and nothing here parses endTime.
     */
    private String startTime, endTime;
    private String notes;
    /**
     * getDoctorName treats a doctorId of 0 or -1 as no doctor assigned and then ignores
     * doctorName.
     */
    private long doctorId;
    private String doctorName;
    private String department;
    private String finalPrice;

    private long patientId;
    private Patient patient;
    private boolean isFirstVisit;
    /**
     * These state booleans are independent, so several can be true at once; the status methods
     * settle overlaps by a fixed precedence instead of rejecting them.
     */
    private boolean isCompleted, isCheckedIn, isCheckedOut;
    private long operatoryId;
    private String stateLastUpdated;
    /**
     * isCancelled, like isPending, is stored and exposed but not read by the status text, color or
     * background methods, so a cancelled appointment shows whatever its other flags give.
     */
    private boolean isCancelled;
    private boolean isConfirmed;
    private boolean isFailed;
    private boolean isLeft;
    private boolean isConsulting;
    private boolean isPending;
    private boolean isSeated;

    private String sourceType;
    private long appointApplyId;

    private String creatorName;
    /**
     * Stored as int, but getRecordCreatedUser widens it to long, while the setter still takes an
     * int.
     */
    private int recordCreatedUser;
    private String recordCreatedTime;
    private String recordUpdatedTime;
    private long officeId;
    private String  officeName;
    private long  assistantId;
    private String  assistantName;


    public boolean isPending() {
        return isPending;
    }

    public void setIsPending(boolean isPending) {
        this.isPending = isPending;
    }

    public String getRecordUpdatedTime() {
        return recordUpdatedTime;
    }

    public void setRecordUpdatedTime(String recordUpdatedTime) {
        this.recordUpdatedTime = recordUpdatedTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isFirstVisit() {
        return isFirstVisit;
    }

    public void setIsFirstVisit(boolean firstVisit) {
        isFirstVisit = firstVisit;
    }

    public String getDoctorName() {
        // For example, with doctorId -1 and doctorName set, the result is still the "未指定医生" label,
        // not the stored name.
        return doctorId == 0 || doctorId == -1? "未指定医生": doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isCheckedIn() {
        return isCheckedIn;
    }

    public void setIsCheckedIn(boolean checkedIn) {
        isCheckedIn = checkedIn;
    }

    public boolean isCheckedOut() {
        return isCheckedOut;
    }

    public void setIsCheckedOut(boolean checkedOut) {
        isCheckedOut = checkedOut;
    }

    public boolean isSeated() {
        return isSeated;
    }

    public void setIsSeated(boolean seated) {
        isSeated = seated;
    }

    public long getOperatoryId() {
        return operatoryId;
    }

    public void setOperatoryId(long operatoryId) {
        this.operatoryId = operatoryId;
    }

    public String getStateLastUpdated() {
        return stateLastUpdated;
    }

    public void setStateLastUpdated(String stateLastUpdated) {
        this.stateLastUpdated = stateLastUpdated;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setIsCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public void setIsConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setIsFailed(boolean failed) {
        isFailed = failed;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public long getAppointApplyId() {
        return appointApplyId;
    }

    public void setAppointApplyId(long appointApplyId) {
        this.appointApplyId = appointApplyId;
    }

    public long getRecordCreatedUser() {
        return recordCreatedUser;
    }

    public void setRecordCreatedUser(int recordCreatedUser) {
        this.recordCreatedUser = recordCreatedUser;
    }

    public String getRecordCreatedTime() {
        return recordCreatedTime;
    }

    public void setRecordCreatedTime(String recordCreatedTime) {
        this.recordCreatedTime = recordCreatedTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * May be null until set; getProceduresString and getTransactions both treat null as an empty
     * list.
     */
    private List<Procedure> procedures;

    public List<Procedure> getProcedures() {
        return procedures;
    }

    public void setProcedures(List<Procedure> procedures) {
        this.procedures = procedures;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }


    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }



    public long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public boolean isConsulting() {
        return isConsulting;
    }

    public void setIsConsulting(boolean isConsulting) {
        this.isConsulting = isConsulting;
    }

    /**
     * Joins the transaction names of the procedures with commas, skipping procedures with no
     * transaction and transactions with a null name. For example, names "A", null and "B" give
     * "A,B". A null or empty list gives "".
     */
    public String getProceduresString(){
        String opsStr = "";
        if (getProcedures() != null) {
            for (Procedure procedure : getProcedures()) {
                if (procedure.getTransaction() != null) {
                    String s = procedure.getTransaction().getName();
                    if (s != null) {
                        // A comma is added only after something has been appended. An empty name
                        // leaves the length at 0, so "" followed by "B" gives "B" with no leading
                        // comma.
                        if (opsStr.length() > 0) {
                            opsStr = opsStr + ",";
                        }
                        opsStr = opsStr + s;
                    }
                }
            }
        }
        return opsStr;
    }

    /**
     * Builds a new list on each call and skips procedures whose transaction is null. The elements
     * are the procedures' own Transaction objects, so editing one edits the procedure's
     * transaction, while adding to or removing from the list does not.
     */
    public List<Transaction> getTransactions(){
        List<Transaction> transactions = new ArrayList<>();
        if (getProcedures() != null) {
            for (Procedure procedure : getProcedures()) {
                if (procedure.getTransaction() != null) {
                   transactions.add(procedure.getTransaction());
                }
            }
        }
        return transactions;
    }

    
    /**
     * Orders by start time, latest first. For example, if this starts at 10:00 and another at
     * 09:00, date2.compareTo(date1) is negative and this one sorts ahead. Equal start times
     * compare as 0.
     */
    @Override
    public int compareTo(Appointment another) {
        Date date1 = RestHelper.getDate(this.getStartTime());
        // A start time that RestHelper.getDate returns null for counts as the epoch. In this
        // descending order it sorts after any appointment dated after 1970, and two such
        // appointments compare equal.
        if (date1 == null) {
            date1 = new Date(0);
        }
        Date date2 = RestHelper.getDate(another.getStartTime());
        if (date2 == null) {
            date2 = new Date(0);
        }



        // The operands are reversed from the usual date1.compareTo(date2), which makes the
        // ordering descending.
        return date2.compareTo(date1);
    }

    public long getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(long assistantId) {
        this.assistantId = assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    //是否可以修改
    public boolean isCanModify(){
        // Only leaving or checking out locks the appointment; completed, seated, failed or
        // confirmed ones still count as modifiable.
        if(!isLeft && !isCheckedOut){
            return true;
        }
        return false;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    /**
     * Labels returned by getStatusString, one for each branch of its precedence chain; STATUS_APPT
     * covers an appointment with none of the tested flags set.
     */
    private static String STATUS_NONE = "";
    private static String STATUS_APPT = "已预约";
    private static String STATUS_CONFIRMED = "已确认";
    private static String STATUS_CHECK_IN = "已挂号";
    private static String STATUS_LEFT = "已离开";
    private static String STATUS_FAIL = "失约";
    private static String STATUS_COMPLETED = "治疗完成";//已完成
    private static String STATUS_CONSULT = "咨询中";
    private static String STATUS_SEATED = "治疗中";
    private static String STATUS_CHECK_OUT = "已结账";


    public String getStatusString() {
        // The first true flag wins, in this order: checked out, left, completed, seated,
        // consulting, checked in, failed, confirmed. Anything else gives STATUS_APPT. For example,
        // with both isCheckedIn and isFailed true the result is STATUS_CHECK_IN. Changing this
        // order means changing getAppStatusColor and getAppStatusRes the same way.
        return (isCheckedOut() ? STATUS_CHECK_OUT :
                (isLeft() ? STATUS_LEFT :
                (isCompleted() ? STATUS_COMPLETED :
                (isSeated() ? STATUS_SEATED :
                        (isConsulting() ?STATUS_CONSULT :(isCheckedIn() ? STATUS_CHECK_IN :
                                (isFailed() ? STATUS_FAIL :
                                        (isConfirmed() ? STATUS_CONFIRMED :
                                                (!isConfirmed() ? STATUS_APPT  : STATUS_NONE)))))))));
    }

    public int getAppStatusColor(Context context) {
        // Starts as color_appt, and the final unconfirmed branch sets the same value, so an
        // appointment with no tested flags set gets color_appt.
        int res = R.color.color_appt;
        if (isCheckedOut()) {
            res = R.color.color_checkedOut;
        } else if (isLeft()) {
            res = R.color.color_left;
        } else if (isCompleted()) {
            res = R.color.color_completed;
        } else if (isSeated()) {
            res = R.color.color_seated;
        } else if (isConsulting()) {
            res = R.color.color_consulting;
        }  else if (isCheckedIn()) {
            res = R.color.color_checkedIn;
        }  else if (isFailed()) {
            res = R.color.color_failed;
        } else if (isConfirmed()) {
            res = R.color.color_confirmed;
        } else if (!isConfirmed()) {
            res = R.color.color_appt;
        }

        // Turns the chosen color resource id into an actual color value through the context's
        // resources, so callers receive a color, not a resource id.
        return context.getResources().getColor(res);
    }

    /**
     * Same precedence as getStatusString, but it returns a drawable resource id and needs no
     * Context; the caller resolves it.
     */
    public int getAppStatusRes(){
        int res = R.drawable.bg_appt;
        if (isCheckedOut()) {
            res = R.drawable.bg_checkedout;
        } else if (isLeft()) {
            res = R.drawable.bg_left;
        } else if (isCompleted()) {
            res = R.drawable.bg_completed;
        }else if (isSeated()) {
            res = R.drawable.bg_seated;
        } else if (isConsulting()) {
            res = R.drawable.bg_consulting;
        } else if (isCheckedIn()) {
            res = R.drawable.bg_checkedin;
        } else if (isFailed()) {
            res = R.drawable.bg_failed;
        } else if (isConfirmed()) {
            res = R.drawable.bg_confirmed;
        } else if (!isConfirmed()) {
            res = R.drawable.bg_appt;
        }

        return res;
    }

    public Drawable getDrawable(Context context) {
        // mutate() gives this drawable its own state, so the setColor call below does not recolor
        // other drawables loaded from the same resource. The casts assume layer 0 is a
        // RotateDrawable wrapping a GradientDrawable; any other layout throws ClassCastException.
        LayerDrawable draw = (LayerDrawable) context.getResources().getDrawable(R.drawable.appt_status_drawable).mutate();
        RotateDrawable d0 = (RotateDrawable) draw.getDrawable(0);
        GradientDrawable shape = (GradientDrawable) d0.getDrawable();
        // The status color from getAppStatusColor fills only the rotated shape in layer 0; any
        // other layers keep their resource colors.
        shape.setColor(getAppStatusColor(context));
        return draw;
    }

    public Drawable getDrawable2(Context context) {
        // Works like getDrawable but on a second layered resource, with the same layer-0 shape
        // expected and the same ClassCastException if it is laid out differently.
        LayerDrawable draw = (LayerDrawable) context.getResources().getDrawable(R.drawable.appt_status_drawable2).mutate();
        RotateDrawable d0 = (RotateDrawable) draw.getDrawable(0);
        GradientDrawable shape = (GradientDrawable) d0.getDrawable();
        shape.setColor(getAppStatusColor(context));
        return draw;
    }
}

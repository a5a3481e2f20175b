/*
 * Holds one appointment or schedule entry as a serializable bean, with patient, staff, office,
 * timing and a set of boolean status flags. Most getters and setters just move field values. The
 * derived methods test those flags in one fixed priority order (left, checked out, completed,
 * seated, consulting, checked in, failed, confirmed) to pick a status label, color, background
 * resource or tinted drawable, so these must be changed together. Procedures flatten into
 * transaction names or a transaction list. Appointments sort by start time, latest first, and
 * equality rests on id alone.
 */
package cn.zenrorel.service.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;

import cn.zenrorel.service.R;
import cn.zenrorel.service.bean.appt.AppointmentAction;
import cn.zenrorel.service.rest.RestHelper;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class Appointment extends BaseBean implements Comparable<Appointment>, Serializable, IPickerViewData {

    /**
     * 预约
     */
    public final static int BIZ_APPT = 1;

    /**
     * 排班
     */
    public final static int BIZ_SCHEDULE = 2;

    /**
     * May be null; getDisplayName then shows a question mark when operation is enabled.
     */
    private Patient patient;
    private String department;
    private String finalPrice;
    private long officeId;
    private String officeName;
    private long id;
    /**
     * Kept as text. getPickerViewText throws if Joda cannot parse it, while compareTo treats a
     * value that RestHelper.getDate cannot turn into a Date as the epoch.
     */
    private String startTime;
    private String endTime;
    private String message;
    private long assistantId;
    private String assistantName;
    private long patientId;
    // 排班类型
    private int bizType;
    /**
     * getDoctorName reads 0 or -1 here as no doctor assigned.
     */
    private long doctorId;
    private long assigneeProviderId;
    private String assigneeProviderName;
    private String content;
    private String doctorName;
    private String notes;
    private boolean isFirstVisit;
    /**
     * Several status flags can be true at once; the derived status methods show only the first one
     * in their priority order.
     */
    private boolean isCompleted;
    private boolean isCheckedIn;
    private boolean isCheckedOut;
    // 治疗中
    private boolean isSeated;
    // 咨询中
    private boolean isConsulting;
    private long operatoryId;
    private String stateLastUpdated;
    private boolean isCancelled;
    // 已确认
    private boolean isConfirmed;
    // 已离开
    private boolean isLeft;
    // 已失约
    private boolean isFailed;
    //待预约
    private boolean isPending;
    /**
     * May be null; getProceduresString and getTransactions treat null as an empty list.
     */
    private List<Procedure> procedures;
    // 治疗类型
    private String sourceType;
    // 预约申请关联id
    private long appointApplyId;
    /**
     * Stored as int; its getter widens it to long.
     */
    private int recordCreatedUser;
    // 操作人
    private String creatorName;
    private String recordCreatedTime;
    private String recordUpdatedTime;

    /**
     * 患者来源
     */
    private String sourceName;

    /**
     * 订单状态
     */
    private int orderStatus;

    /**
     * 咨询人员id
     */
    private long consultantId;

    /**
     * 咨询人员name
     */
    private String consultantName;

    /**
     * 挂号方式
     */
    private String checkInType;

    private List<AppointmentAction> nextActions;

    /**
     * 编辑该 appointment 是否需要重新选择准备
     */
    private boolean isCheckAppointmentResource;

    /**
     * 排班资源是否存在，如果不存在则表示资源已经被删除
     */
    private boolean hasApptSource;

    /**
     * 交易颜色
     */
    private String transactionColor;

    /**
     * 该排班是否允许操作 true=允许
     */
    private boolean operationEnable;

    /**
     * Among the derived methods only canCheckIn reads this flag; the status label, color and
     * background ignore it.
     */
    public boolean isPending() {
        return isPending;
    }

    public void setIsPending(boolean pending) {
        isPending = pending;
    }

    public String getRecordUpdatedTime() {
        return recordUpdatedTime;
    }

    public void setRecordUpdatedTime(String recordUpdatedTime) {
        this.recordUpdatedTime = recordUpdatedTime;
    }

    // region Getter / Setter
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

    public void setIsFirstVisit(boolean isFirstVisit) {
        this.isFirstVisit = isFirstVisit;
    }

    /**
     * An id of 0 or -1 means no doctor is assigned, so the fixed label replaces any stored name.
     * For example, doctorId -1 with doctorName set still returns 未指定医生.
     */
    public String getDoctorName() {
        if (doctorId == 0 || doctorId == -1) {
            return "未指定医生";
        } else {
            return doctorName;
        }
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public boolean isCheckedIn() {
        return isCheckedIn;
    }

    public void setIsCheckedIn(boolean isCheckedIn) {
        this.isCheckedIn = isCheckedIn;
    }

    public boolean isCheckedOut() {
        return isCheckedOut;
    }

    public void setIsCheckedOut(boolean isCheckedOut) {
        this.isCheckedOut = isCheckedOut;
    }

    public boolean isSeated() {
        return isSeated;
    }

    public void setIsSeated(boolean isSeated) {
        this.isSeated = isSeated;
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

    public void setIsCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public void setIsConfirmed(boolean isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setIsFailed(boolean isFailed) {
        this.isFailed = isFailed;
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

    public void setIsLeft(boolean left) {
        isLeft = left;
    }

    public boolean isConsulting() {
        return isConsulting;
    }

    public void setIsConsulting(boolean consulting) {
        isConsulting = consulting;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(long consultantId) {
        this.consultantId = consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    /**
     * Joins transaction names in list order, skipping procedures with no transaction or a null
     * name. For example, names A, null, B give A,B. Returns an empty string when procedures is
     * null or nothing is named.
     */
    public String getProceduresString() {
        String proceduresString = "";
        if (this.getProcedures() != null) {
            for (Procedure procedure : this.getProcedures()) {
                if (procedure.getTransaction() == null) {
                    continue;
                }
                String name = procedure.getTransaction().getName();
                if (name == null)
                    continue;
                // The comma goes in only after something has been written, so the result never
                // starts with a separator.
                if (proceduresString.length() > 0) {
                    proceduresString += ",";
                }
                proceduresString += name;
            }
        }
        return proceduresString;
    }

    /**
     * Builds a new list on each call, never null, with the non-null transactions in procedure
     * order. Adding to it or removing from it leaves procedures as it is, though the Transaction
     * objects are shared.
     */
    public List<Transaction> getTransactions() {
        List<Transaction> transactions = new ArrayList<>();
        if (this.getProcedures() != null) {
            for (Procedure procedure : this.getProcedures()) {
                if (procedure.getTransaction() != null) {
                    transactions.add(procedure.getTransaction());
                }
            }
        }
        return transactions;
    }

    /**
     * Orders by start time, latest first.
     */
    @Override
    public int compareTo(Appointment other) {
        // A start time that RestHelper.getDate gives back as null becomes the epoch, so such
        // entries sort after all dated ones instead of failing.
        Date startTime = RestHelper.getDate(getStartTime());
        if (startTime == null) {
            startTime = new Date(0);
        }
        Date otherStartTime = RestHelper.getDate(other.getStartTime());
        if (otherStartTime == null) {
            otherStartTime = new Date(0);
        }
        // Comparing other against this reverses natural order. For example, this at 10:00 and
        // other at 09:00 gives a negative result, so this sorts first.
        return otherStartTime.compareTo(startTime);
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

    /**
     * Only the left and checked-out flags block edits here; completed, cancelled or failed entries
     * still count as modifiable.
     */
    public boolean isCanModify() {
        /**
         * 已离开、已结账的不允许修改。
         */
        return !isLeft && !isCheckedOut;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getCheckInType() {
        return checkInType;
    }

    public void setCheckInType(String checkInType) {
        this.checkInType = checkInType;
    }

    public List<AppointmentAction> getNextActions() {
        return nextActions;
    }

    public void setNextActions(List<AppointmentAction> nextActions) {
        this.nextActions = nextActions;
    }

    /**
     * The first true flag in this chain wins. For example, an entry both checked in and seated
     * reads 治疗中 because seated is tested first. Cancelled and pending play no part, and an entry
     * with none of the tested flags set reads 已预约.
     */
    public String getStatusString() {
        if (this.isLeft()) {
            return "已离开";
        } else if (this.isCheckedOut()) {
            return "已结账";
        } else if (this.isCompleted()) {
            return "治疗完成";
        } else if (this.isSeated()) {
            return "治疗中";
        } else if (this.isConsulting()) {
            return "咨询中";
        } else if (this.isCheckedIn()) {
            return "已挂号";
        } else if (this.isFailed()) {
            return "失约";
        } else if (this.isConfirmed()) {
            return "已确认";
        } else if (!this.isConfirmed()) {
            return "已预约";
        }
        return "";
    }

    /**
     * Follows the same order as getStatusString but maps each state to a color resource. The
     * result is then resolved to a color value through the context's resources. The starting value
     * color_appt is also what the final unconfirmed branch picks.
     */
    public int getAppStatusColor(Context context) {
        int color = R.color.color_appt;
        if (this.isLeft()) {
            color = R.color.color_left;
        } else if (this.isCheckedOut()) {
            color = R.color.color_checkedOut;
        } else if (this.isCompleted()) {
            color = R.color.color_completed;
        } else if (this.isSeated()) {
            color = R.color.color_seated;
        } else if (this.isConsulting()) {
            color = R.color.color_consulting;
        } else if (this.isCheckedIn()) {
            color = R.color.color_checkedIn;
        } else if (this.isFailed()) {
            color = R.color.color_appt_failed;
        } else if (this.isConfirmed()) {
            color = R.color.color_confirmed;
        } else if (!this.isConfirmed()) {
            color = R.color.color_appt;
        }
        return context.getResources().getColor(color);
    }

    public String getTransactionColor() {

        return transactionColor;
    }

    public void setTransactionColor(String transactionColor) {
        this.transactionColor = transactionColor;
    }

    /**
     * Follows the same order again but returns a drawable resource id, not a loaded drawable, so
     * the caller resolves it.
     */
    public int getAppStatusRes() {
        int resid = R.drawable.bg_appt;
        if (this.isLeft()) {
            resid = R.drawable.bg_left;
        } else if (this.isCheckedOut()) {
            resid = R.drawable.bg_checkedout;
        } else if (this.isCompleted()) {
            resid = R.drawable.bg_completed;
        } else if (this.isSeated()) {
            resid = R.drawable.bg_seated;
        } else if (this.isConsulting()) {
            resid = R.drawable.bg_consulting;
        } else if (this.isCheckedIn()) {
            resid = R.drawable.bg_checkedin;
        } else if (this.isFailed()) {
            resid = R.drawable.bg_failed;
        } else if (this.isConfirmed()) {
            resid = R.drawable.bg_confirmed;
        } else if (!this.isConfirmed()) {
            resid = R.drawable.bg_appt;
        }
        return resid;
    }

    public Drawable getDrawable(Context context){
        // mutate gives this drawable its own state, so setting the color does not change other
        // drawables loaded from the same resource.
        LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.appt_status_drawable).mutate();
        // Layer 0 must be a RotateDrawable wrapping a GradientDrawable, or these casts throw
        // ClassCastException; that inner shape is filled with the status color.
        RotateDrawable rotateDrawable = (RotateDrawable) layerDrawable.getDrawable(0);
        GradientDrawable gradientDrawable = (GradientDrawable) rotateDrawable.getDrawable();
        gradientDrawable.setColor(getAppStatusColor(context));
        return layerDrawable;
    }

    // endregion

    @Override
    public String getPickerViewText() {
        // Parses startTime with Joda's ISO parser and formats it as year, month, day, hour and
        // minute with Chinese unit characters. A missing or non-ISO start time makes this throw.
        return DateTime.parse(this.getStartTime()).toString("yyyy年MM月dd日 HH时mm分");
    }

    /**
     * Two appointments with the same id are equal whatever their other fields hold; any other
     * object falls back to the inherited equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Appointment) {
            return id == ((Appointment) obj).getId();
        }
        return super.equals(obj);
    }


    /**
     * True only when all nine flags below are false. isConfirmed is not among them, so a confirmed
     * appointment can still check in.
     */
    public boolean canCheckIn() {
        return !isLeft() && //离开
                !isCheckedOut() && //结账
                !isCompleted() && //完成
                !isSeated() && //治疗中
                !isConsulting() && //咨询
                !isCheckedIn() && //挂号
                !isFailed() && //失约
                !isPending &&//申请预约
                !isCancelled;//取消
    }

    public boolean isCheckAppointmentResource() {
        return isCheckAppointmentResource;
    }

    public void setCheckAppointmentResource(boolean checkAppointmentResource) {
        isCheckAppointmentResource = checkAppointmentResource;
    }

    public boolean isHasApptSource() {
        return hasApptSource;
    }

    public void setHasApptSource(boolean hasApptSource) {
        this.hasApptSource = hasApptSource;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getAssigneeProviderName() {
        return assigneeProviderName;
    }

    public void setAssigneeProviderName(String assigneeProviderName) {
        this.assigneeProviderName = assigneeProviderName;
    }

    public long getAssigneeProviderId() {
        return assigneeProviderId;
    }

    public void setAssigneeProviderId(long assigneeProviderId) {
        this.assigneeProviderId = assigneeProviderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isOperationEnable() {
        return operationEnable;
    }

    public void setOperationEnable(boolean operationEnable) {
        this.operationEnable = operationEnable;
    }

    /**
     * 界面显示的患者名称，无操作权限时显示提示
     *
     * @return the patient name
     */
    public String getDisplayName() {
        // With permission, a null patient shows ?; without permission, the placeholder is shown
        // even when a patient is present.
        if (isOperationEnable()) {
            return getPatient() == null ? "?" : getPatient().getName();
        } else {
            return "暂无权限";
        }
    }

}

/*
 * Holds one memo or task record as private fields with matching accessors, covering assignment,
 * completion, reminder settings and timing strings. No method derives or checks anything: each
 * getter returns what its setter stored, and unset fields stay 0, false or null. officeId and
 * officeName are set independently, so nothing keeps them consistent.
 */
package cn.zenrorel.service.bean;

public class Memo extends BaseBean {

    private long officeId;

    private long id;

    /**
     * memoType and status are bare int codes with no constants defined here, so an unset value
     * reads as 0.
     */
    private int memoType;

    private String subject;

    private String content;

    private String notes;

    /**
     * The assignee and the completer are each stored as a provider id plus a separate name;
     * changing one does not update the other.
     */
    private long assigneeProviderId;

    private String assigneeProviderName;

    /**
     * All time values in this class are Strings stored without parsing or format checks, so
     * comparing them as dates needs a parse step first.
     */
    private String dueTime;

    /**
     * These three boolean fields keep the "is" prefix, while their setters drop it (setPublic,
     * setImportant, setNeedRemind). That is the usual JavaBeans pairing for properties named
     * public, important and needRemind.
     */
    private boolean isPublic;

    private boolean isImportant;

    private boolean isNeedRemind;

    private String remindTime;

    private int status;

    private long completeProviderId;

    private String completeProviderName;

    private String completeTime;

    private String createUserName;

    /**
     * createUserName and recordCreatedUser are two separate strings; neither is filled from the
     * other.
     */
    private String recordCreatedUser;

    private String recordCreatedTime;
    private String startTime;
    private String endTime;
    /**
     * isTimeBlocked is a String, not a boolean, and getIsTimeBlocked returns it as stored without
     * converting it.
     */
    private String isTimeBlocked;
    private String officeName;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public int getMemoType() {
        return memoType;
    }

    public void setMemoType(int memoType) {
        this.memoType = memoType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getAssigneeProviderId() {
        return assigneeProviderId;
    }

    public void setAssigneeProviderId(long assigneeProviderId) {
        this.assigneeProviderId = assigneeProviderId;
    }

    public String getAssigneeProviderName() {
        return assigneeProviderName;
    }

    public void setAssigneeProviderName(String assigneeProviderName) {
        this.assigneeProviderName = assigneeProviderName;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public boolean isNeedRemind() {
        return isNeedRemind;
    }

    public void setNeedRemind(boolean needRemind) {
        isNeedRemind = needRemind;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted for status; no range check is made.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getCompleteProviderId() {
        return completeProviderId;
    }

    public void setCompleteProviderId(long completeProviderId) {
        this.completeProviderId = completeProviderId;
    }

    public String getCompleteProviderName() {
        return completeProviderName;
    }

    public void setCompleteProviderName(String completeProviderName) {
        this.completeProviderName = completeProviderName;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getRecordCreatedUser() {
        return recordCreatedUser;
    }

    public void setRecordCreatedUser(String recordCreatedUser) {
        this.recordCreatedUser = recordCreatedUser;
    }

    public String getRecordCreatedTime() {
        return recordCreatedTime;
    }

    public void setRecordCreatedTime(String recordCreatedTime) {
        this.recordCreatedTime = recordCreatedTime;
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

    public String getIsTimeBlocked() {
        return isTimeBlocked;
    }

    /**
     * Accepts any string, including null or empty, unchanged.
     */
    public void setIsTimeBlocked(String isTimeBlocked) {
        this.isTimeBlocked = isTimeBlocked;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }
}

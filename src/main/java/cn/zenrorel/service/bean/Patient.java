/*
 * Holds one patient record as a data-binding model. Plain fields are filled directly, while
 * setters of displayed values call notifyPropertyChanged with a BR id so bound views refresh.
 * Several getters build display text from raw fields: sex and marriage codes become labels, date
 * strings are reformatted to yyyy-MM-dd, and the source fields are joined with " | ". The setters
 * of those raw fields notify the derived ids. Contact getters and setters ask ValidateUtil about
 * the "patientMgmt.contact" permission through the transient context, so context and id must be
 * assigned before those calls. Nested types carry free-form fields, addresses, tags and online
 * consultation data.
 */
package cn.zenrorel.service.bean;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import cn.zenrorel.service.BR;
import cn.zenrorel.service.bean.system.Item;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Patient extends BaseBean implements Serializable{
    /**
     * Per-office cache filled by findSourceMap, keyed by officeId written as a string. Each value
     * maps level-2 source item names to the name of their parent item. Being static, it is shared
     * by every Patient and built at most once per office for the life of the process.
     */
    private static HashMap<String,HashMap<String,String>> officeMap = new HashMap<>();
    private static HashMap<String,String> officeSourceMap = new HashMap<>();
    public String firstVisit;
    public boolean isFirstVisit;
    public long id;
    public String name;
    public String nameCode;
    /**
     * -1 means no sex has been chosen, and getSexString shows "" for it. Code 0 is a real value
     * that shows the unknown label.
     */
    public int sex = -1;
    public int age;
    /**
     * Observable age text kept apart from the int age; setAge never touches it, so the two are not
     * kept in step here.
     */
    public ObservableField<String> ageField = new ObservableField<>();
    public String birth;
    public String typeName;
    public String nickName;
    public String cardNumber;
    public String createdAt;
    /**
     * Starts as an empty string rather than null.
     */
    public String pictureUrl_ = "";
    public String fullSizePictureUrl_;
    public boolean xOffice_;
    public String email;
    public String occupation;//职业
    public String qq;
    public String wxid;
    public String identityCard;
    public String homeAddress;
    public Area familyAddress;
    public String mobile;
    public String phoneNumber;
    /**
     * Reached only through getTelephoneNumberList and setTelephoneNumberList, which pass this very
     * list reference in and out.
     */
    private List<TelephoneNumber> phones_;
    public String weixin;
    public String idCardValidTo;
    public String idCardIssuer;
    public String marketCenterAccount;

    /**
     * These three strings, in this order, are the parts that getNewSourceType joins for display.
     */
    public String sourceTypeLevel1 = "";
    public String sourceType = "";
    public String refereeName = "";
    private long refereeId;

    public String notes;
    public boolean isArchived;
    public long officeId;
    public long developerId;
    public String developerName;
    private long advisorId;
    private String advisorName;
    public long attendantId;
    public String attendantName;
    public long dutyDoctorId;
    public String dutyDoctorName;
    public String dutyDoctorName_;
    public long consultantId;
    public String consultantName;
    public String bloodType;
    public String medicine;//用药史
    public String recordCreatedTime;
    public String doctorName;
    public Long doctorId;
    public String lastVisit;
    public double overdue;// 欠费金额
    public Long membershipId;
    public Long pictureId;
    public String patientType;//患者类型
    public String disease;//现病史
    public String medicineNow;//现病药史
    public long lastDoctorId;

    public int educationLevel;//学历
    public String passportNo;//护照号
    /**
     * -1 matches neither 1 nor 2, so getMarriageString shows "" until a code is set.
     */
    public int marriage = -1;//婚姻状况
    public String nationality;//国籍
    public String nation;//民族
    public String nativePlace;//籍贯
    public String job;//工作性质
    public String religion;//宗教信仰
    public long onlineConsultantId;//线上咨询师
    public String guardianName;//紧急联系人
    public Object guardian; //法定监护人
    public ArrayList<Tag> patientTagUseFullList;
    public boolean safeToDelete_;
    /**
     * Created eagerly so getValue and setValue work on a fresh patient without a null check.
     */
    public FreeField freeField = new FreeField();

    public boolean isGroupOffice = false;
    public boolean cureHistoryLimited_=true;
    /**
     * transient, so it is not written during serialization. After deserializing it is null, and
     * every permission-masking check below is skipped until a Context is assigned again.
     */
    public transient Context context;

    /**
     * Twenty free-form text slots that callers address by name through operationValue instead of
     * by field.
     */
    public static class FreeField implements Serializable{
        public long id;
        public String field1;
        public String field2;
        public String field3;
        public String field4;
        public String field5;
        public String field6;
        public String field7;
        public String field8;
        public String field9;
        public String field10;
        public String field11;
        public String field12;
        public String field13;
        public String field14;
        public String field15;
        public String field16;
        public String field17;
        public String field18;
        public String field19;
        public String field20;

        /**
         * Read path: passes isSetValue false, so the value argument is ignored and nothing is
         * stored.
         */
        public String getValue(String field){
            return this.operationValue(field,false,null);
        }

        public void setValue(String field,String value){
            this.operationValue(field,true,value);
        }

        /**
         * Compares the name, ignoring case, with "Field1" to "Field20". On a match it stores value
         * if asked and returns the slot's current value, which is the new value after a set.
         * Example: setValue("field3", "A") stores into field3, then getValue("FIELD3") returns
         * "A". A whole-string comparison keeps "Field1" from matching "Field10". Any other name
         * returns null and stores nothing. A null name throws NullPointerException at the first
         * comparison.
         */
        public String operationValue(String field,boolean isSetValue,String value){
            if (field.equalsIgnoreCase("Field1")){
                if(isSetValue)  this.field1 = value;
                return this.field1;
            }
            if (field.equalsIgnoreCase("Field2")){
                if(isSetValue)  this.field2 = value;
                return this.field2;
            }
            if (field.equalsIgnoreCase("Field3")){
                if(isSetValue)  this.field3 = value;
                return this.field3;
            }
            if (field.equalsIgnoreCase("Field4")){
                if(isSetValue)  this.field4 = value;
                return this.field4;
            }
            if (field.equalsIgnoreCase("Field5")){
                if(isSetValue)  this.field5 = value;
                return this.field5;
            }
            if (field.equalsIgnoreCase("Field6")){
                if(isSetValue)  this.field6 = value;
                return this.field6;
            }
            if (field.equalsIgnoreCase("Field7")){
                if(isSetValue)  this.field7 = value;
                return this.field7;
            }
            if (field.equalsIgnoreCase("Field8")){
                if(isSetValue)  this.field8 = value;
                return this.field8;
            }
            if (field.equalsIgnoreCase("Field9")){
                if(isSetValue)  this.field9 = value;
                return this.field9;
            }
            if (field.equalsIgnoreCase("Field10")){
                if(isSetValue)  this.field10 = value;
                return this.field10;
            }
            if (field.equalsIgnoreCase("Field11")){
                if(isSetValue)  this.field11 = value;
                return this.field11;
            }
            if (field.equalsIgnoreCase("Field12")){
                if(isSetValue)  this.field12 = value;
                return this.field12;
            }
            if (field.equalsIgnoreCase("Field13")){
                if(isSetValue)  this.field13 = value;
                return this.field13;
            }
            if (field.equalsIgnoreCase("Field14")){
                if(isSetValue)  this.field14 = value;
                return this.field14;
            }
            if (field.equalsIgnoreCase("Field15")){
                if(isSetValue)  this.field15 = value;
                return this.field15;
            }
            if (field.equalsIgnoreCase("Field16")){
                if(isSetValue)  this.field16 = value;
                return this.field16;
            }
            if (field.equalsIgnoreCase("Field17")){
                if(isSetValue)  this.field17 = value;
                return this.field17;
            }
            if (field.equalsIgnoreCase("Field18")){
                if(isSetValue)  this.field18 = value;
                return this.field18;
            }
            if (field.equalsIgnoreCase("Field19")){
                if(isSetValue)  this.field19 = value;
                return this.field19;
            }
            if (field.equalsIgnoreCase("Field20")){
                if(isSetValue)  this.field20 = value;
                return this.field20;
            }
            return null;
        }
    }

    /**
     * Structured address. addressType and ownerType default to 1, and every text part defaults to
     * "".
     */
    public static class Area implements Serializable{
        public int addressType = 1;
        public int id;
        public int ownerId;
        public int ownerType = 1;
        public String province = "";
        public String city = "";
        public String district = "";
        public String content = "";

        /**
         * Concatenates province, city, district and content in that order with no separator, each
         * passed through Utils.getNoNullString. Example: "P", "C", "D" and "No. 1" give "PCDNo.
         * 1".
         */
        public String getAddress() {
            return Utils.getNoNullString(province)+Utils.getNoNullString(city)+ Utils.getNoNullString( district) + Utils.getNoNullString(content);
        }

        /**
         * Same as getAddress without the content part; getHomeArea shows this text.
         */
        public String getArea() {
            return Utils.getNoNullString(province)+Utils.getNoNullString(city)+ Utils.getNoNullString( district) ;
        }
    }

    public static class RelationShip implements Serializable {
        public int patientId;
        public String patientName;
        public String relationMark;
        public String relationType;
    }

    public String lastDoctorName;

    public static class PrivateTag implements Serializable {
        public long id;
        public long ownerId;
        public long officeId;
        public String patientId;
        public String tagStr;
    }

    public static class SourceType implements Serializable{
        public long levelOneId;
        public String levelOneSourceName;
        public long levelTwoId;
        public String levelTwoSourceName;
        public String levelThreeId;
        public String levelThreeSourceName;
        public String nameCode;
        public String mobile;
    }

    /**
     * A tag attached to a patient and held in patientTagUseFullList.
     */
    public static class Tag implements Serializable {
        public String officeId;
        public String itemName;
        public String backgroundColor;
        public String patientId;
        public String tagName;
        public long tagId;
        private String abbreviation;

        /**
         * Prefers the stored abbreviation. If that is empty it falls back to the first character
         * of tagName, and if both are empty it returns "". Example: abbreviation null and tagName
         * "VIP" give "V".
         */
        public String getAbbreviation() {
            if(!TextUtils.isEmpty(abbreviation)){
                return abbreviation;
            }
            if(!TextUtils.isEmpty(tagName)){
                return tagName.substring(0,1);
            }
            return "";
        }

        /**
         * Two tags are equal when their tagId matches, whatever their names or colors. List
         * lookups such as contains or remove on tag lists therefore match by id alone. Anything
         * other than a Tag is never equal.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof Tag){
                return tagId == ((Tag)obj).tagId;

            }
            return false;
        }
    }

    /**
     * Exposed both as a public field and through the getter and setter below.
     */
    public PrivateTag privateTag;

    public PrivateTag getPrivateTag() {
        return privateTag;
    }

    public void setPrivateTag(PrivateTag privateTag) {
        this.privateTag = privateTag;
    }
    /**
     * Money totals held as float, separate from the double overdue field.
     */
    public float totalConsumption;
    public float overduePayment;
    public float balance;

    public float getTotalConsumption() {
        return totalConsumption;
    }

    public void setTotalConsumption(float totalConsumption) {
        this.totalConsumption = totalConsumption;
    }

    public float getOverduePayment() {
        return overduePayment;
    }

    public void setOverduePayment(float overduePayment) {
        this.overduePayment = overduePayment;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Bindable, and setDoctorName notifies BR.doctorName so views showing the doctor refresh.
     */
    @Bindable
    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
        notifyPropertyChanged(BR.doctorName);
    }

    /**
     * Created eagerly so consultation fields can be read or bound before any DTO is assigned.
     */
    public OnlineConsult onlineConsultDto = new OnlineConsult() ;

    public OnlineConsult getOnlineConsultDto() {
        return onlineConsultDto;
    }

    public void setOnlineConsultDto(OnlineConsult onlineConsultDto) {
        this.onlineConsultDto = onlineConsultDto;
    }

    /**
     * Consultation details held in private fields. Each setter stores its value and notifies only
     * its own BR id, so each bound view refreshes one field at a time.
     */
    public static class OnlineConsult extends BaseObservable implements Serializable{
        private String consultItems;
        private String content;
        private String method;

        private String reason;
        private String intention;
        private String intentionDesc;
        private String chiefComplaint;
        @Bindable
        public String getConsultItems() {
            return consultItems;
        }

        public void setConsultItems(String consultItems) {
            this.consultItems = consultItems;
            notifyPropertyChanged(BR.consultItems);
        }
        @Bindable
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
            notifyPropertyChanged(BR.content);
        }

        @Bindable
        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
            notifyPropertyChanged(BR.method);
        }

        @Bindable
        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
            notifyPropertyChanged(BR.reason);
        }

        @Bindable
        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
            notifyPropertyChanged(BR.intention);
        }

        @Bindable
        public String getIntentionDesc() {
            return intentionDesc;
        }

        public void setIntentionDesc(String intentionDesc) {
            this.intentionDesc = intentionDesc;
            notifyPropertyChanged(BR.intentionDesc);
        }

        @Bindable
        public String getChiefComplaint() {
            return chiefComplaint;
        }

        public void setChiefComplaint(String chiefComplaint) {
            this.chiefComplaint = chiefComplaint;
            notifyPropertyChanged(BR.chiefComplaint);
        }
    }

    public String getDutyDoctorName_() {
        return dutyDoctorName_;
    }

    public void setDutyDoctorName_(String dutyDoctorName_) {
        this.dutyDoctorName_ = dutyDoctorName_;
    }

    public boolean isSafeToDelete_() {
        return safeToDelete_;
    }

    public void setSafeToDelete_(boolean safeToDelete_) {
        this.safeToDelete_ = safeToDelete_;
    }

    /**
     * Starts as a new BodyCheck, so getMedicine reads from the body check by default.
     */
    public BodyCheck bodyCheck_ = new BodyCheck();

    public BodyCheck getBodyCheck() {
        return bodyCheck_;
    }

    public void setBodyCheck(BodyCheck record_) {
        this.bodyCheck_ = record_;
    }
    public boolean limited_;

    public boolean isLimited_() {
        return limited_;
    }

    public void setLimited_(boolean limited_) {
        this.limited_ = limited_;
    }

    public boolean isxOffice_() {
        return xOffice_;
    }

    public void setxOffice_(boolean xOffice_) {
        this.xOffice_ = xOffice_;
    }

    /**
     * Returns phones_ itself, which is null until setTelephoneNumberList has been called.
     */
    public List<TelephoneNumber> getTelephoneNumberList() {
        return phones_;
    }
    public void setCureHistoryLimited_(boolean cureHistoryLimited_) {
        this.cureHistoryLimited_ = cureHistoryLimited_;
    }

    /**
     * Primitive overload; the Long overload below unboxes its argument.
     */
    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public void setTelephoneNumberList(List<TelephoneNumber> phones_) {
        this.phones_ = phones_;
    }

    public String getPictureUrl_() {
        return pictureUrl_;
    }

    public void setPictureUrl_(String pictureUrl_) {
        this.pictureUrl_ = pictureUrl_;
    }

    public String getFullSizePictureUrl_() {
        return fullSizePictureUrl_;
    }

    public void setFullSizePictureUrl_(String fullSizePictureUrl_) {
        this.fullSizePictureUrl_ = fullSizePictureUrl_;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    /**
     * Backing field of getOfficeName and setOfficeName; it is not notified to bindings.
     */
    public String officeName;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Codes stored in sex and mapped to labels by getSexString.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    public String privateId;
    @Bindable
    public String getPrivateId() {
        return privateId;
    }
    
    public void setPrivateId(String privateId) {
        this.privateId = privateId;
        notifyPropertyChanged(BR.privateId);
    }

    @Bindable
    public String getName() {
        return name;
    }
    /**
     * Notifies BR.name so bound views pick up the new name.
     */
    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Notifies BR.sexString rather than a raw sex id, because views bind to the label that
     * getSexString builds.
     */
    public void setSex(int sex) {
        this.sex = sex;
        notifyPropertyChanged(BR.sexString);
    }

    /**
     * Maps 1 to "男" (male), 2 to "女" (female) and 0 to "未知" (unknown). Any other value, including
     * the default -1, gives "".
     */
    @Bindable
    public String getSexString(){
        if(sex == SEX_MALE)return "男";
        if(sex == SEX_FEMALE)return "女";
        if(sex == 0)return "未知";
        return "";
    }

    /**
     * Empty on purpose: the label is derived from sex, so text written here is discarded. Change
     * the value with setSex.
     */
    public void setSexString(String sexString){
    }

    public String getBirth() {
        return birth;
    }

    /**
     * Notifies birthString, the formatted form that views bind to.
     */
    public void setBirth(String birth) {
        this.birth = birth;
        notifyPropertyChanged(BR.birthString);
    }

    /**
     * Parses birth with RestHelper.getDate and formats the result as yyyy-MM-dd. Null or empty
     * birth gives "" without parsing.
     */
    @Bindable
    public String getBirthString(){
        if (!TextUtils.isEmpty(birth)){
            return (String) DateFormat.format("yyyy-MM-dd", RestHelper.getDate(birth));
        }else{
            return "";
        }
    }

    public void setBirthString(String birthString){

    }

    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    //注意：setEmail要在设置context后调用，否则取不到权限情况
    @Bindable
    public String getEmail(){
        // Returns asterisks only when all three hold: a context is set, the record is saved (id
        // above 0), and the user lacks the "patientMgmt.contact" permission. A new record with id
        // 0, or any patient without a context, shows the real value.
        if(context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return "**********";
        return email;
    }
    public void setEmail(String email){
        // Under the same three conditions the write is silently dropped with no notification.
        // Because it reads id, the id must be assigned before this setter as well.
        if(context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return;
        this.email = email;
        notifyPropertyChanged(BR.email);
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    @Bindable
    public String getQq(){
        // Same masking rule as getEmail, applied to the QQ value.
        if(context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return "**********";
        return qq;
    }
    public void setQq(String qq){
        // Same silent no-op as setEmail when the permission is missing on a saved record with a
        // context.
        if(context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return;
        this.qq = qq;
        notifyPropertyChanged(BR.qq);
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    @Bindable
    public String getIdentityCard() {

        // Same masking rule as getEmail, applied to the identity card number.
        if(context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return "**********";
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {

        // Blocked under the same conditions as setEmail; otherwise stores the number and notifies
        // BR.identityCard.
        if(context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return;
        this.identityCard = identityCard;
        notifyPropertyChanged(BR.identityCard);
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Bindable
    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
        notifyPropertyChanged(BR.bloodType);
    }

    /**
     * Returns the body check's medicine whenever bodyCheck_ is non-null. Since it starts as a new
     * BodyCheck, the medicine field is read only after setBodyCheck(null).
     */
    public String getMedicine() {
        if (getBodyCheck()!=null){
            return getBodyCheck().getMedicine();
        }
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    /**
     * A null doctorId reads as 0L, so callers can unbox the result without a null check.
     */
    public Long getDoctorId() {
        if(doctorId == null)return 0L;
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public String getFirstVisit() {
        return firstVisit;
    }

    /**
     * Notifies firstVisitString, the formatted text views bind to.
     */
    public void setFirstVisit(String firstVisit) {
        this.firstVisit = firstVisit;
        notifyPropertyChanged(BR.firstVisitString);
    }

    @Bindable
    public String getFirstVisitString(){
        if (!TextUtils.isEmpty(firstVisit)){
            return (String) DateFormat.format("yyyy-MM-dd", RestHelper.getDate(firstVisit));
        }else{
            return "";
        }
    }

    /**
     * Empty: the text is derived from firstVisit, so writes here are discarded.
     */
    public void setFirstVisitString(String firstVisitString){

    }

    @Bindable
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
        notifyPropertyChanged(BR.notes);
    }

    public double getOverdue() {
        return overdue;
    }

    public void setOverdue(double overdue) {
        this.overdue = overdue;
    }

    /**
     * Like getDoctorId, a null membershipId reads as 0L.
     */
    public Long getMembershipId() {
        if(membershipId==null){
            return 0L;
        }
        return membershipId;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(String lastVisite) {
        this.lastVisit = lastVisite;
    }

    public void setMembershipId(Long membershipId) {
        this.membershipId = membershipId;
    }

    public String getRecordCreatedTime() {
        return recordCreatedTime;
    }

    public void setRecordCreatedTime(String recordCreatedTime) {
        this.recordCreatedTime = recordCreatedTime;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }

    @Bindable
    public String getPatientType() {
        return patientType;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
        notifyPropertyChanged(BR.patientType);
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setIsArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    public long  getOfficeId() {
        return officeId;
    }
    /**
     * Long overload; auto-unboxing makes a null argument throw NullPointerException.
     */
    public void setOfficeId(Long officeId) {
        this.officeId = officeId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getMedicineNow() {
        return medicineNow;
    }

    public void setMedicineNow(String medicineNow) {
        this.medicineNow = medicineNow;
    }

    @Bindable
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        notifyPropertyChanged(BR.nickName);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public long getLastDoctorId() {
        return lastDoctorId;
    }

    public void setLastDoctorId(long lastDoctorId) {
        this.lastDoctorId = lastDoctorId;
    }

    public String getMarketCenterAccount() {
        return marketCenterAccount;
    }

    public void setMarketCenterAccount(String marketCenterAccount) {
        this.marketCenterAccount = marketCenterAccount;
    }

    public long getDutyDoctorId() {
        return dutyDoctorId;
    }

    public void setDutyDoctorId(long dutyDoctorId) {
        this.dutyDoctorId = dutyDoctorId;
    }

    @Bindable
    public String getDutyDoctorName() {
        return dutyDoctorName;
    }

    public void setDutyDoctorName(String dutyDoctorName) {
        this.dutyDoctorName = dutyDoctorName;
        notifyPropertyChanged(BR.dutyDoctorName);
    }

    public long getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(long consultantId) {
        this.consultantId = consultantId;
    }

    @Bindable
    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
        notifyPropertyChanged(BR.consultantName);
    }

    public long getAttendantId() {
        return attendantId;
    }

    public void setAttendantId(long attendantId) {
        this.attendantId = attendantId;
    }

    @Bindable
    public String getAttendantName() {
        return attendantName;
    }

    public void setAttendantName(String attendantName) {
        this.attendantName = attendantName;
        notifyPropertyChanged(BR.attendantName);
    }

    public long getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(long developerId) {
        this.developerId = developerId;
    }

    @Bindable
    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
        notifyPropertyChanged(BR.developerName);
    }

    @Bindable
    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
        notifyPropertyChanged(BR.weixin);
    }

    public Area getFamilyAddress() {
        return familyAddress;
    }

    public void setFamilyAddress(Area familyAddress) {
        // Notifies homeArea because the displayed area text is derived from familyAddress.
        this.familyAddress = familyAddress;
        notifyPropertyChanged(BR.homeArea);
    }

    public ArrayList<Tag> getPatientTagUseFullList() {
        return patientTagUseFullList;
    }

    public void setPatientTagUseFullList(ArrayList<Tag> patientTagUseFullList) {
        this.patientTagUseFullList = patientTagUseFullList;
    }

    public boolean needFillUpInfoForESignDoc;

    public String getSourceTypeLevel1() {
        return sourceTypeLevel1;
    }

    public void setSourceTypeLevel1(String sourceTypeLevel1) {
        this.sourceTypeLevel1 = sourceTypeLevel1;
    }

    public String getRefereeName() {
        return refereeName;
    }

    public void setRefereeId(long refereeId) {
        this.refereeId = refereeId;
    }

    /**
     * Notifies newSourceType because refereeName is one of the parts getNewSourceType joins.
     * setSourceType and setSourceTypeLevel1 send no notification of their own.
     */
    public void setRefereeName(String refereeName) {
        this.refereeName = refereeName;
        notifyPropertyChanged(BR.newSourceType);
    }

    /**
     * The context argument is not used; the result is the same as getNewSourceType().
     */
    public String getNewSourceType(Context context) {
        return getNewSourceType();
    }

    /**
     * Empty: the joined text is derived from three fields, so writes here are discarded.
     */
    public void setNewSourceType(String newSourceType) {

    }

    /**
     * Joins the non-empty values of sourceTypeLevel1, sourceType and refereeName in that order,
     * with " | " placed only between parts that are present. Example: "Ads", "" and "Ref" give
     * "Ads | Ref". All three empty or null give "".
     */
    @Bindable
    public String getNewSourceType() {
        String rt = "";
        if(!TextUtils.isEmpty(sourceTypeLevel1)){
            if(!TextUtils.isEmpty(rt)){
                rt = rt + " | ";
            }
            rt = rt + sourceTypeLevel1;
        }
        if(!TextUtils.isEmpty(sourceType)){
            if(!TextUtils.isEmpty(rt)){
                rt = rt + " | ";
            }
            rt = rt + sourceType;
        }
        if(!TextUtils.isEmpty(refereeName)){
            if(!TextUtils.isEmpty(rt)){
                rt = rt + " | ";
            }
            rt = rt + refereeName;
        }
        return rt;
    }



    /**
     * Looks up the level-1 name for a level-2 source name in this patient's office, building that
     * office's entry in officeMap on first use from the preset's new source types. The key
     * compared is the item name of the level-2 item, and any name not found gives "".
     */
    private String findSourceMap(String sourceTypeId,Context context){
        HashMap<String, String> stringStringHashMap = officeMap.get(officeId + "");

        // Reached only on the first lookup for this office. The map is cached afterwards even when
        // it is empty because no preset or no source types exist, so later calls never reload the
        // preset.
        if(stringStringHashMap == null){
            stringStringHashMap = new HashMap<>();
            Preset preset = PresetDataManage.getInstance(context).getPreset(officeId);
            if(preset != null && preset.getNewSourceTypes() != null){
                List<Item> newSourceTypes = preset.getNewSourceTypes();
                List<Item> items = new ArrayList<>();
                HashMap<String ,String> wellHashMap = new HashMap<>();
                // Level-2 items are set aside while every other item is indexed by id. This lets a
                // child be listed before its parent and still resolve.
                for (Item newSourceType : newSourceTypes) {
                    if (newSourceType.level == 2) items.add(newSourceType);
                    else wellHashMap.put(newSourceType.id+"",newSourceType.itemName);
                }

                for (Item well : items) {
                    // Example: items {id 5, level 1, "Online"} and {level 2, "Search", parentId 5}
                    // give the entry "Search" to "Online". A missing parent stores null. If two
                    // level-2 items share a name, the later one wins.
                    String name = wellHashMap.get(well.parentId + "");
                    stringStringHashMap.put(well.itemName,name);
                }
            }
            officeMap.put(officeId + "",stringStringHashMap);
        }
        // Both an unknown name and a null parent name come back as "".
        String s = stringStringHashMap.get(sourceTypeId);
        if(TextUtils.isEmpty(s)) return "";
        else return s;
    }

    @Bindable
    public String getIdCardIssuer() {
        return idCardIssuer;
    }

    public void setIdCardIssuer(String idCardIssuer) {
        this.idCardIssuer = idCardIssuer;
        notifyPropertyChanged(BR.idCardIssuer);
    }

    public String getIdCardValidTo() {
        return idCardValidTo;
    }

    /**
     * Notifies idCardValidToString, the formatted date views bind to.
     */
    public void setIdCardValidTo(String idCardValidTo) {
        this.idCardValidTo = idCardValidTo;
        notifyPropertyChanged(BR.idCardValidToString);
    }

    /**
     * Same yyyy-MM-dd formatting as getBirthString; null or empty idCardValidTo gives "".
     */
    @Bindable
    public String getIdCardValidToString() {
        if (!TextUtils.isEmpty(idCardValidTo)){
            return (String) DateFormat.format("yyyy-MM-dd", RestHelper.getDate(idCardValidTo));
        }else{
            return "";
        }
    }

    public void setIdCardValidToString(String idCardValidToString){

    }

    @Bindable
    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
        notifyPropertyChanged(BR.nationality);
    }

    @Bindable
    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
        notifyPropertyChanged(BR.nation);
    }

    @Bindable
    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
        notifyPropertyChanged(BR.nativePlace);
    }

    public int getMarriage() {
        return marriage;
    }

    /**
     * Notifies marriageString, since views show the label rather than the code.
     */
    public void setMarriage(int marriage) {
        this.marriage = marriage;
        notifyPropertyChanged(BR.marriageString);
    }

    /**
     * Code 2 gives "未婚" (unmarried) and 1 gives "已婚" (married); any other code, including the
     * default -1, gives "".
     */
    @Bindable
    public String getMarriageString(){
        if(marriage == 2)return "未婚";
        if(marriage == 1)return "已婚";
        return "";
    }

    public void setMarriageString(String marriageString){

    }

    @Bindable
    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
        notifyPropertyChanged(BR.job);
    }

    @Bindable
    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
        notifyPropertyChanged(BR.religion);
    }

    @Bindable
    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
        notifyPropertyChanged(BR.guardianName);
    }

    public int getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(int educationLevel) {
        this.educationLevel = educationLevel;
    }

    /**
     * Label text set on its own; setEducationLevel does not update it, so the code and the text
     * can differ.
     */
    public String educationLevelString;
    public void setEducationLevelString(String educationLevelString) {
        this.educationLevelString = educationLevelString;
        notifyPropertyChanged(BR.educationLevelString);
    }

    @Bindable
    public String getEducationLevelString(){
        return educationLevelString;
    }

    @Bindable
    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
        notifyPropertyChanged(BR.passportNo);
    }

    public long getOnlineConsultantId() {
        return onlineConsultantId;
    }

    /**
     * Notifies onlineConsultantName, but the name text is stored separately through
     * setOnlineConsultantName and is not changed here.
     */
    public void setOnlineConsultantId(long onlineConsultantId) {
        this.onlineConsultantId = onlineConsultantId;
        notifyPropertyChanged(BR.onlineConsultantName);
    }

    @Bindable
    public String getHomeArea(){
        // Masked like the contact fields. Otherwise returns province, city and district from
        // familyAddress, or "" when no address exists.
        if (context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return "**********";
        if (familyAddress==null){
            return "";
        }
        return familyAddress.getArea();
    }

    /**
     * Silently dropped under the contact masking rule. Otherwise it creates the Area on the first
     * write so content has somewhere to live. No notification is sent, so a bound view is not
     * refreshed by this call.
     */
    public void setHomeContent(String homeContent) {
        if (context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return;
        if (familyAddress==null){
            familyAddress = new Area();
        }
        familyAddress.content = homeContent;
    }

    @Bindable
    public String getHomeContent(){
        // Masked like the contact fields. Otherwise returns the street content of familyAddress,
        // which may itself be null, or "" when no address exists.
        if (context != null && !ValidateUtil.getInstance(context).isHasPermission("patientMgmt.contact", false) && id > 0)return "**********";
        if (familyAddress==null){
            return "";
        }
        return familyAddress.content;
    }

    /**
     * Empty: the area text is derived from familyAddress and is changed through setFamilyAddress.
     */
    public void setHomeArea(String homeArea) {
    }

    @Bindable
    public String getOnlineConsultantName() {
        // Reads onlineConsultantName_, which only setOnlineConsultantName writes.
        return onlineConsultantName_;
    }

    public void setOnlineConsultantName(String onlineConsultantName) {
        this.onlineConsultantName_ = onlineConsultantName;
        notifyPropertyChanged(BR.onlineConsultantName);
    }

    public String onlineConsultantName_;

    public String getLastDoctorName() {
        return lastDoctorName;
    }

    public void setLastDoctorName(String lastDoctorName) {
        this.lastDoctorName = lastDoctorName;
    }

    public long getAdvisorId() {
        return advisorId;
    }

    public void setAdvisorId(long advisorId) {
        this.advisorId = advisorId;
    }

    @Bindable
    public String getAdvisorName() {
        return advisorName;
    }

    /**
     * Notifies BR.advisorName. advisorId is private and changes only through setAdvisorId, which
     * sends no notification.
     */
    public void setAdvisorName(String advisorName) {
        this.advisorName = advisorName;
        notifyPropertyChanged(BR.advisorName);
    }

}

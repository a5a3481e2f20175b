/*
 * Holds public static String constants whose values are camelCase attribute keys. Blank lines
 * group them into name and age, staff identifiers, personal and contact details, medical history,
 * consultation content, and profile and identity document fields.
 */
package cn.zenrorel.customer.bean;

/**
 * 属性常量
 */
public class Constant {
    /**
     * Constant names and values do not always line up: PATIENT_NAME holds "patientName" while
     * PATIENT_AGE holds plain "age". Compare against the value, not against a key derived from the
     * constant's name.
     */
    public static String PATIENT_NAME = "patientName";
    public static String PATIENT_AGE = "age";

    /**
     * One key per staff role. Each value ends in "Id", and each differs only in the role word
     * before it.
     */
    public static String PATIENT_ADVISORID = "advisorId";
    public static String PATIENT_DEVELOPERID = "developerId";
    public static String PATIENT_DOCTORID = "doctorId";
    public static String PATIENT_CONSULTANTID = "consultantId";
    public static String PATIENT_ATTENDANTID = "attendantId";
    public static String PATIENT_DUTYDOCTORID = "dutyDoctorId";
    public static String PATIENT_ONLINECONSULTANTID="onlineConsultantId";


    /**
     * PRIVATE_ID has no PATIENT_ prefix, unlike the other constants, yet it belongs to the same
     * key set.
     */
    public static String PRIVATE_ID = "privateId";
    public static String PATIENT_SEX = "sex";
    public static String PATIENT_BIRTHDAY = "birthDay";

    public static String PATIENT_PHONENUMBER = "phoneNumber";
    public static String PATIENT_MOBILE = "mobile";
    public static String PATIENT_EDUCATIONLEVEL = "educationLevel";
    public static String PATIENT_JOB = "job";
    public static String PATIENT_MARRIAGE = "marriage";
    public static String PATIENT_EMAIL = "email";
    public static String PATIENT_WEIXIN = "weixin";
    public static String PATIENT_QQ = "qq";
    public static String PATIENT_HOMEADDRESS = "homeAddress";
    public static String PATIENT_NATIONALITY = "nationality";
    public static String PATIENT_NATIVEPLACE = "nativePlace";
    public static String PATIENT_GUARDIAN = "guardian";


    public static String PATIENT_BLOODTYPE = "bloodType";
    public static String PATIENT_RELIGION = "religion";
    public static String PATIENT_NATION = "nation";
    /**
     * "consultItems" here and "consultItem" under PATIENT_CONSULT_ITEM are two distinct keys that
     * differ only by the trailing s. Swapping the two constants changes which attribute is
     * addressed.
     */
    public static String PATIENT_CONSULTITEMS = "consultItems";
    public static String PATIENT_DISEASE = "disease";
    public static String PATIENT_MEDICINE = "medicine";
    public static String PATIENT_MEDICINENOW = "medicineNow";
    public static String PATIENT_SYMPTOM = "symptom";
    public static String PATIENT_NOTES = "notes";
    public static String PATIENT_TAGS = "tags";


    public static String PATIENT_METHOD = "method";
    public static String PATIENT_CONTENT = "content";
    public static String PATIENT_INTENTION = "intention";
    public static String PATIENT_INTENTIONDESC = "intentionDesc";
    public static String PATIENT_CHIEFCOMPLAINT = "chiefComplaint";
    public static String PATIENT_ICON = "patientIcon";

    /**
     * The key spelling differs from the constant name: ROUGHLY_EVALUATE maps to "roughlyEvaluate",
     * with no separator.
     */
    public static String PATIENT_ROUGHLY_EVALUATE = "roughlyEvaluate";
    public static String PATIENT_CONSULTNOTES = "consultNotes";
    public static String PATIENT_CONSULT_ITEM = "consultItem";


    /**
     * Profile and identity document keys. The identity card has three separate keys for the
     * number, issuer and validity end: identityCard, idCardIssuer and idCardValidTo.
     */
    public static String PATIENT_TYPE = "patientType";
    public static String PATIENT_SOURCETYPE = "sourceType";
    public static String PATIENT_NICKNAME = "nickName";
    public static String PATIENT_IDENTITYCARD = "identityCard";
    public static String PATIENT_IDCARDISSUER = "idCardIssuer";
    public static String PATIENT_IDCARDVALIDTO = "idCardValidTo";
    public static String PATIENT_PASSPORTNO = "passportNo";
    public static String PATIENT_PRIVATETAG = "privateTag";
    public static String PATIENT_FIRSTVISIT = "firstVisit";
    public static String PATIENT_FREE_FIELD = "freeField";


}

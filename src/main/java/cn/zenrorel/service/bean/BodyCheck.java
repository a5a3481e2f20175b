/*
 * Holds one patient's examination and oral-health questionnaire record as plain fields: free-text
 * history strings, yes/no habit flags and small counts, keyed by id, officeId and patientId.
 * Nothing in the class checks or links the values. Each getter returns exactly what its setter
 * last stored. Unset fields keep the Java defaults of 0, false or null.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;

public class BodyCheck extends BaseBean implements Serializable {
    /**
     * id is an int while patientId is a long, so only patientId can hold values beyond int range.
     * officeId is an int here, whereas Followup and Memo keep officeId as a long.
     */
    private int id;
    private int officeId;
    private long patientId;
    /**
     * None of the text fields has a default, so an unset one reads as null. Setters store null or
     * empty text unchanged, with no trimming or length limit.
     */
    private String disease;
    private String symptom;
    private String roughlyEvaluate;
    private String chiefComplaint;
    private String consultItem;
    private String medicine;
    private String medicineNow;
    /**
     * gestationalAge is a separate int; nothing ties it to isPregnant, so it keeps its value even
     * when isPregnant is false.
     */
    private boolean isPregnant;
    private int gestationalAge;
    private boolean isLactation;
    private int brushTimeDay;//每天刷几次
    private int brushTimeMinute;//每次几分钟
    /**
     * The habit and history flags from here down default to false, so a bean built without setting
     * them reports every habit as absent.
     */
    private boolean isElectricBrush;
    private boolean isDentalflos;
    private boolean isCreviceBrush;
    private boolean isMouthwashSlobber;
    private boolean isToothpick;
    /**
     * smokeTimeDay is a plain int with no range check; negative or very large values pass through
     * unchanged.
     */
    private int smokeTimeDay;
    private boolean isMolarTooth;
    private boolean isLikeHardFoot;
    private boolean isExtraction;
    private boolean isOrthodontics;
    private boolean isRepair;
    /**
     * isaTooth keeps its name as declared; its accessors are isaTooth() and setIsaTooth(...).
     */
    private boolean isaTooth;
    private boolean isDentizing;

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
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

    /**
     * Boolean fields are read with isX() but written with setIsX(...). Keep both names when
     * renaming, because JavaBeans introspection derives a property name from each accessor
     * separately: pregnant from isPregnant() and isPregnant from setIsPregnant.
     */
    public boolean isPregnant() {
        return isPregnant;
    }

    public void setIsPregnant(boolean isPregnant) {
        this.isPregnant = isPregnant;
    }

    public int getGestationalAge() {
        return gestationalAge;
    }

    public void setGestationalAge(int gestationalAge) {
        this.gestationalAge = gestationalAge;
    }

    public boolean isLactation() {
        return isLactation;
    }

    public void setIsLactation(boolean isLactation) {
        this.isLactation = isLactation;
    }

    /**
     * The per-day and per-session brushing counts are plain ints, so an unset count reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    public int getBrushTimeDay() {
        return brushTimeDay;
    }

    public void setBrushTimeDay(int brushTimeDay) {
        this.brushTimeDay = brushTimeDay;
    }

    public int getBrushTimeMinute() {
        return brushTimeMinute;
    }

    public void setBrushTimeMinute(int brushTimeMinute) {
        this.brushTimeMinute = brushTimeMinute;
    }

    public boolean isElectricBrush() {
        return isElectricBrush;
    }

    public void setIsElectricBrush(boolean isElectricBrush) {
        this.isElectricBrush = isElectricBrush;
    }

    public boolean isDentalflos() {
        return isDentalflos;
    }

    public void setIsDentalflos(boolean isDentalflos) {
        this.isDentalflos = isDentalflos;
    }

    public boolean isCreviceBrush() {
        return isCreviceBrush;
    }

    public void setIsCreviceBrush(boolean isCreviceBrush) {
        this.isCreviceBrush = isCreviceBrush;
    }

    public boolean isMouthwashSlobber() {
        return isMouthwashSlobber;
    }

    public void setIsMouthwashSlobber(boolean isMouthwashSlobber) {
        this.isMouthwashSlobber = isMouthwashSlobber;
    }

    public boolean isToothpick() {
        return isToothpick;
    }

    public void setIsToothpick(boolean isToothpick) {
        this.isToothpick = isToothpick;
    }

    public int getSmokeTimeDay() {
        return smokeTimeDay;
    }

    public void setSmokeTimeDay(int smokeTimeDay) {
        this.smokeTimeDay = smokeTimeDay;
    }

    public boolean isMolarTooth() {
        return isMolarTooth;
    }

    public void setIsMolarTooth(boolean isMolarTooth) {
        this.isMolarTooth = isMolarTooth;
    }

    public boolean isLikeHardFoot() {
        return isLikeHardFoot;
    }

    public void setIsLikeHardFoot(boolean isLikeHardFoot) {
        this.isLikeHardFoot = isLikeHardFoot;
    }

    public boolean isExtraction() {
        return isExtraction;
    }

    public void setIsExtraction(boolean isExtraction) {
        this.isExtraction = isExtraction;
    }

    public boolean isOrthodontics() {
        return isOrthodontics;
    }

    public void setIsOrthodontics(boolean isOrthodontics) {
        this.isOrthodontics = isOrthodontics;
    }

    public boolean isRepair() {
        return isRepair;
    }

    public void setIsRepair(boolean isRepair) {
        this.isRepair = isRepair;
    }

    public boolean isaTooth() {
        return isaTooth;
    }

    public void setIsaTooth(boolean isaTooth) {
        this.isaTooth = isaTooth;
    }

    public boolean isDentizing() {
        return isDentizing;
    }

    public void setIsDentizing(boolean isDentizing) {
        this.isDentizing = isDentizing;
    }

    public int getOfficeId() {
        return officeId;
    }

    public void setOfficeId(int officeId) {
        this.officeId = officeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getRoughlyEvaluate() {
        return roughlyEvaluate;
    }

    public void setRoughlyEvaluate(String roughlyEvaluate) {
        this.roughlyEvaluate = roughlyEvaluate;
    }


    /**
     * chiefComplaint and consultItem are free text, like disease and symptom, and neither is
     * parsed or validated here.
     */
    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public String getConsultItem() {
        return consultItem;
    }

    public void setConsultItem(String consultItem) {
        this.consultItem = consultItem;
    }
}

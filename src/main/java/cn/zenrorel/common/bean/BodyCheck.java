/*
 * Carries one patient's health and oral-habit questionnaire answers as plain fields with getters
 * and setters. A record is tied to a patient by patientId and to an office by officeId. It has no
 * logic of its own: JSON conversion, cloning and toString come from BaseBean. BaseBean works
 * through Gson, which reads the fields themselves rather than these accessors.
 */
package cn.zenrorel.common.bean;

import java.io.Serializable;

public class BodyCheck extends BaseBean implements Serializable {
    /**
     * id and officeId are int here while patientId is long, so values beyond the int range fit
     * only in patientId.
     */
    private  int    id;
    private int    officeId;
    private long   patientId;
    /**
     * The three text fields stay null until set, and no setter checks or trims its input.
     */
    private String medicine;
    private String disease;
    private String medicineNow;
    /**
     * Unset booleans read false and unset numbers read 0, so an unanswered question looks the same
     * as a no or zero answer.
     */
    private boolean isPregnant;
    /**
     * Stored independently of isPregnant; nothing here clears or checks gestationalAge when that
     * flag is false.
     */
    private int     gestationalAge;
    private boolean isLactation;
    /**
     * These count-style ints accept any value, negatives included, because no setter enforces a
     * range.
     */
    private int brushTimeDay;
    private int brushTimeMinute;
    private boolean isElectricBrush;
    private boolean isDentalflos;
    private boolean isCreviceBrush;
    private boolean isMouthwashSlobber;
    private boolean isToothpick;
    private int smokeTimeDay;
    private boolean isMolarTooth;
    private boolean isLikeHardFoot;
    private boolean isExtraction;
    private boolean isOrthodontics;
    private boolean isRepair;
    /**
     * Gson uses field names as JSON keys, so renaming a field such as isaTooth can change the JSON
     * this bean writes and reads.
     */
    private boolean isaTooth;
    private boolean isDentizing;


    /**
     * patientId links the record to a patient; it is 0 until set, and nothing here rejects that
     * value.
     */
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

    /**
     * Returns an int, whereas Appointment keeps its officeId as a long, so matching the two widens
     * this value.
     */
    public int getOfficeId() {
        return officeId;
    }

    public void setOfficeId(int officeId) {
        this.officeId = officeId;
    }

    /**
     * id is int-typed, so it comes back exactly as given to setId or as read from JSON.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Holds one electronic medical record: its header fields, free-text history, and five category
 * lists of Record entries (oral check, radiology check, diagnosis, treatment plan and cure), plus
 * a treatment advice list. The *List2 getters copy each entry's category-specific text into its
 * shared desc field. unDescAssignment later writes desc back into the category fields, so the two
 * must run in that order. getRecords and the get*Records wrappers flatten a list into a text
 * array. getRecordList joins those arrays into an ordered label-to-text map, and compareTo orders
 * records newest appointment first.
 */
package cn.zenrorel.service.bean.medical;

import android.text.TextUtils;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.service.rest.RestHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子病历
 */
public class MedicalRecord extends BaseBean implements Comparable<MedicalRecord>,Serializable{
    /**
     * Category labels whose positions 0 to 4 are oral check, radiology check, diagnosis, treatment
     * plan and cure; getCorrespondingList and getRecordList pick labels by these indexes, so
     * reordering the array changes which list each label reaches.
     */
    public static final String StringArrayAll[] = {"口腔检查","辅助检查","诊断","治疗方案","处置"};
    /**
     * Keys at the same indexes as StringArrayAll; both arrays must keep equal length and order
     * because EnglishChinsesPair pairs them by position.
     */
    public static final String EnglishStringArrayAll[] = {"oralCheck","radiologyCheck","diagnose","treatmentPlan","cure"};
    /**
     * Built once during static initialization from the two arrays above, so it follows their order
     * at class load.
     */
    public static final ChineseAndEnglish EnglishChinsesPair[] = new ChineseAndEnglish[]{
            new ChineseAndEnglish(EnglishStringArrayAll[0],StringArrayAll[0]),
            new ChineseAndEnglish(EnglishStringArrayAll[1],StringArrayAll[1]),
            new ChineseAndEnglish(EnglishStringArrayAll[2],StringArrayAll[2]),
            new ChineseAndEnglish(EnglishStringArrayAll[3],StringArrayAll[3]),
            new ChineseAndEnglish(EnglishStringArrayAll[4],StringArrayAll[4]),
    };

    private long id;//主键ID
    private long patientId;//患者ID
    private long appointId;//预约记录ID
    private long doctorId;//接诊医生ID
    private long officeId;//所处分院ID
    private String appointDateTime;//该病历相关预约信息的就诊时间
    private String chiefComplaint;//主诉
    private String history;//现病史
    private String pastHistory;//既往史
    private boolean firstVisit;//初复诊（1初诊，0复诊）
    private String advice;//医嘱
    private String doctorName;//接诊医生姓名
    private long nurseId;//主护士ID
    private String nurseName;//主护士姓名
    private String comment;//病历批语
    private String recordDateTime;//首次保存/草稿保存时间
    private int chargeOrderId;//收费单ID（凭证ID）
    private EsignInfo esignInfo;
    /**
     * Starts as an empty list, as do the Record lists below, so the getters return non-null unless
     * a setter stores null.
     */
    private List<MedicalField> fieldList = new ArrayList<>();  //病历正文所对应的字段
    private String layoutTemplateCode;
    private String layoutTemplateName;

    private List<Record> diagnoseRecordList = new ArrayList<>();  //诊断
    private List<Record> cureRecordList = new ArrayList<>();      //处置
    private List<Record> oralCheckRecordList = new ArrayList<>(); //口腔检查
    private List<Record> radiologyCheckRecordList = new ArrayList<>(); //辅助检查
    private List<Record> treatmentPlanList = new ArrayList<>();   //治疗方案
    /**
     * Read through getTreatmentAdviceList2 with the description flag; unDescAssignment does not
     * write its desc back.
     */
    private List<Record> treatmentAdviceList = new ArrayList<>();//医嘱记录

    private boolean frozen_;  //是否冻结
    public boolean isDraft = false;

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

    public List<MedicalField> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<MedicalField> fieldList) {
        this.fieldList = fieldList;
    }

    public String getLayoutTemplateCode() {
        return layoutTemplateCode;
    }

    public String getLayoutTemplateName() {
        return layoutTemplateName;
    }

    public void setLayoutTemplateName(String layoutTemplateName) {
        this.layoutTemplateName = layoutTemplateName;
    }

    public void setLayoutTemplateCode(String layoutTemplateCode) {
        this.layoutTemplateCode = layoutTemplateCode;
    }

    public List<Record> getDiagnoseRecordList() {
        return diagnoseRecordList;
    }

    /**
     * Copies each diagnosis entry's getDiagnose text into desc (flag 3) and returns the live
     * field, not a copy, so edits to the returned list change this record.
     */
    public List<Record> getDiagnoseRecordList2() {
        for (Record record : diagnoseRecordList) {
            descAssignment(record, 3);
        }
        return diagnoseRecordList;
    }

    public void setDiagnoseRecordList(List<Record> diagnoseRecordList) {
        this.diagnoseRecordList = diagnoseRecordList;
    }


    public List<Record> getCureRecordList() {
        return cureRecordList;
    }

    /**
     * Matches category against the Chinese labels; a null or unknown category, including the label
     * 治疗计划 used by getRecordList, falls through to the oral check list instead of throwing.
     */
    public List<Record> getCorrespondingList(String category) {
    	if(StringArrayAll[0].equals(category)) {
    		return oralCheckRecordList;
    	} else if(StringArrayAll[1].equals(category)) {
    		return radiologyCheckRecordList;
    	} else if(StringArrayAll[2].equals(category)) {
    		return diagnoseRecordList;
    	} else if(StringArrayAll[3].equals(category)) {
    		return treatmentPlanList;
    	} else if(StringArrayAll[4].equals(category)) {
    		return cureRecordList;
    	}
    	return oralCheckRecordList;
    }

    public EsignInfo getEsignInfo() {
        return esignInfo;
    }

    public void setEsignInfo(EsignInfo esignInfo) {
        this.esignInfo = esignInfo;
    }

    /**
     * Same pattern as getDiagnoseRecordList2, but copies getCure (flag 2).
     */
    public List<Record> getCureRecordList2() {
        for (Record record : cureRecordList) {
            descAssignment(record, 2);
        }
        return cureRecordList;
    }

    public void setCureRecordList(List<Record> cureRecordList) {
        this.cureRecordList = cureRecordList;
    }

    public List<Record> getOralCheckRecordList() {
        return oralCheckRecordList;
    }

    /**
     * Oral check entries copy getDescription (flag 1).
     */
    public List<Record> getOralCheckRecordList2() {
        for (Record record : oralCheckRecordList) {
            descAssignment(record, 1);
        }
        return oralCheckRecordList;
    }

    public List<Record> getTreatmentAdviceList() {

        return treatmentAdviceList;
    }

    /**
     * Also uses flag 1, copying getDescription into desc.
     */
    public List<Record> getTreatmentAdviceList2() {
        for (Record record : treatmentAdviceList) {
            descAssignment(record, 1);
        }
        return treatmentAdviceList;
    }

    /**
     * The only setter for treatmentAdviceList; no method without the 2 suffix exists for it.
     */
    public void setTreatmentAdviceList2(List<Record> treatmentAdviceList) {
        this.treatmentAdviceList = treatmentAdviceList;
    }

    /**
     * Chooses the source text by flag: 1 description, 2 cure, 3 diagnose, 4 plan content; any
     * other flag leaves desc as the empty string, which then overwrites record.desc.
     */
    private void descAssignment(Record record,int flag) {
        String desc = "";
        switch (flag) {
            case 1:
                desc = record.getDescription();
                break;
            case 2:
                desc = record.getCure();
                break;
            case 3:
                desc = record.getDiagnose();
                break;
            case 4:
                desc = record.getPlanContent();
                break;
        }
        record.desc = desc;
    }

    /**
     * Reverses the List2 getters: oral and radiology entries get desc into description only, while
     * diagnosis, plan and cure entries get it into both their own field and description. Whatever
     * desc holds is written, so each list's List2 getter should run first.
     */
    public void unDescAssignment() {
        for (Record record : oralCheckRecordList) {
            record.setDescription(record.desc);
        }

        for (Record record : radiologyCheckRecordList) {
            record.setDescription(record.desc);
        }

        for (Record record : diagnoseRecordList) {
            record.setDiagnose(record.desc);
            record.setDescription(record.desc);
        }

        for (Record record : treatmentPlanList) {
            record.setPlanContent(record.desc);
            record.setDescription(record.desc);
        }

        for (Record record : cureRecordList) {
            record.setCure(record.desc);
            record.setDescription(record.desc);
        }
    }


    public void setOralCheckRecordList(List<Record> oralCheckRecordList) {
        this.oralCheckRecordList = oralCheckRecordList;
    }

    public List<Record> getRadiologyCheckRecordList() {
        return radiologyCheckRecordList;
    }

    /**
     * Radiology entries use flag 1, like oral check.
     */
    public List<Record> getRadiologyCheckRecordList2() {
        for (Record record : radiologyCheckRecordList) {
            descAssignment(record, 1);
        }

        return radiologyCheckRecordList;
    }

    public void setRadiologyCheckRecordList(List<Record> radiologyCheckRecordList) {
        this.radiologyCheckRecordList = radiologyCheckRecordList;
    }

    public List<Record> getTreatmentPlanList() {
        return treatmentPlanList;
    }

    /**
     * Plan entries copy getPlanContent (flag 4).
     */
    public List<Record> getTreatmentPlanList2() {
        for (Record record : treatmentPlanList) {
            descAssignment(record, 4);
        }

    	return treatmentPlanList;
    }

    public void setTreatmentPlanList(List<Record> treatmentPlanList) {
        this.treatmentPlanList = treatmentPlanList;
    }

    /**
     * 利用上述方法，快速实现取得《口腔检查》详情
     * @return 返回String[]
     */
    public String[] getOralCheckRecords() {
    	// The list fields start as empty lists, so this null branch is taken only after the list
    	// was replaced by null; the same holds for the four wrappers below.
    	if(null != getOralCheckRecordList()) {
    		return getRecords(getOralCheckRecordList(),1);
    	} else {
    		return null;
    	}
    }
    
    /**
     * 利用上述方法，快速实现取得《诊断》详情
     * @return 返回String[]
     */
    public String[] getDiagnoseRecords() {
    	// Flags match descAssignment: diagnoses 3, cure 2, plans 4, and both check lists 1.
    	if(null != getDiagnoseRecordList()) {
    		return getRecords(getDiagnoseRecordList(),3);
    	} else {
    		return null;
    	}
    }
    
    /**
     * 利用上述方法，快速实现取得《治疗方案》详情
     * @return 返回String[]
     */
    public String[] getTreatmentPlans() {
    	if(null != getTreatmentPlanList()) {
    		return getRecords(getTreatmentPlanList(),4);
    	} else {
    		return null;
    	}
    }
    
    /**
     * 利用上述方法，快速实现取得《处置》详情
     * @return 返回String[]
     */
    public String[] getCureRecords() {
    	if(null != getCureRecordList()) {
    		return getRecords(getCureRecordList(),2);
    	} else {
    		return null;
    	}
    }
    
    /**
     * 利用上述方法，快速实现取得《辅助检查》详情
     * @return 返回String[]
     */
    public String[] getRadiologyCheckRecords() {
    	if(null != getRadiologyCheckRecordList()) {
    		return getRecords(getRadiologyCheckRecordList(),1);
    	} else {
    		return null;
    	}
    }
    
    /**
     * 取得指定列表
     * @param list 传入List<Record>
     * @return 返回String[]
     */
    String[] getRecords(List<Record> list,int flag) {
    	// Returns an array as long as the list. A slot stays null when the chosen text is null or
    	// empty, when flag is not 1 to 4, or when reading the entry throws; in that case the stack
    	// trace is printed and the loop continues. Example: descriptions "A", "" and null with
    	// flag 1 give {"A", null, null}.
    	String strRecords[] = new String[list.size()];
    	for(int x = 0;x < list.size();x++) {
    		try {
				Record rec = list.get(x);
				String desc = "";
		        switch (flag) {
		            case 1:
		                desc = rec.getDescription();
		                break;
		            case 2:
		                desc = rec.getCure();
		                break;
		            case 3:
		                desc = rec.getDiagnose();
		                break;
		            case 4:
		                desc = rec.getPlanContent();
		                break;
		        }
		        // Empty text is left as null rather than stored, so callers must skip null slots.
		        if(!TextUtils.isEmpty(desc)) {
		        	strRecords[x] = desc;
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return strRecords;
    }

    @Override
    public int compareTo(MedicalRecord another) {
        // RestHelper.getDate parses appointDateTime; when it yields null on one side, that record
        // sorts after any record with a date, and two null dates compare equal.
        Date thisDate = RestHelper.getDate(this.getAppointDateTime());
        Date thatDate = RestHelper.getDate(another.getAppointDateTime());
        if(thisDate == null){
            if(thatDate == null){
                return 0;
            }else {
                return 1;
            }
        }else {
            if(thatDate == null){
                return -1;
            }else {
                // The operands are swapped so that a later appointment compares as smaller: if
                // this date is later, thatDate.compareTo(thisDate) is negative and this record
                // sorts first.
                return thatDate.compareTo(thisDate);//按时间从大到小
            }
        }
    }

    /**
     * Plain holder for electronic signature details; it implements Serializable so a serialized
     * MedicalRecord can carry it in esignInfo.
     */
    public static class EsignInfo implements Serializable {
        public String signTime;
        public String signerName;
        public String documentName;
        public int esignStatus;
        public String esignDescription;


    }
    
    /**
     * Uses a LinkedHashMap so iteration keeps insertion order. Each list section joins its
     * non-empty texts, each followed by a newline, and is left out when nothing remains; for
     * example, diagnoses {"A", null, "B"} give "A\nB\n". Each get*Records method runs twice per
     * section, once for the null check and once for the loop.
     */
    public Map<String,String> getRecordList() {
    	Map<String,String> map = new LinkedHashMap<String,String>();

        //此处重新排列好历史病历展示时各种记录的排列顺序
        //目前顺序为： 诊断 处置 治疗计划 医嘱 口腔检查 辅助检查
        if (getDiagnoseRecords() != null) {
            String tempStr = "";
            for (String diagnose : getDiagnoseRecords()) {
                if (!TextUtils.isEmpty(diagnose)) {
                    tempStr += diagnose;
                    tempStr += "\n";
                }
            }
            if (!TextUtils.isEmpty(tempStr)) {
                map.put(StringArrayAll[2], tempStr);
            }
        }

        if (getCureRecords() != null) {
            String tempStr = "";
            for (String cure : getCureRecords()) {
                if (!TextUtils.isEmpty(cure)) {
                    tempStr += cure;
                    tempStr += "\n";
                }
            }
            if (!TextUtils.isEmpty(tempStr)) {
                map.put(StringArrayAll[4], tempStr);
            }
        }

        if (getTreatmentPlans() != null) {
            String tempStr = "";
            for (String plan : getTreatmentPlans()) {
                if (!TextUtils.isEmpty(plan)) {
                    tempStr += plan;
                    tempStr += "\n";
                }
            }
            if (!TextUtils.isEmpty(tempStr)) {
                // The plan section uses the literal 治疗计划, not StringArrayAll[3] (治疗方案), so this
                // key matches no entry of StringArrayAll.
                map.put("治疗计划", tempStr);
            }
        }

        // Advice is stored as is, without a trailing newline, and only when non-empty.
        if (!TextUtils.isEmpty(getAdvice())) {
            map.put("医嘱", getAdvice());
        }


        if (getOralCheckRecords() != null) {
            String tempStr = "";
            for (String str : getOralCheckRecords()) {
                if (!TextUtils.isEmpty(str)) {
                    tempStr += str;
                    tempStr += "\n";
                }
            }
            if (!TextUtils.isEmpty(tempStr)) {
                map.put(StringArrayAll[0], tempStr);
            }
        }

        if (getRadiologyCheckRecords() != null) {
            String tempStr = "";
            for (String str : getRadiologyCheckRecords()) {
                if (!TextUtils.isEmpty(str)) {
                    tempStr += str;
                    tempStr += "\n";
                }
            }
            if (!TextUtils.isEmpty(tempStr)) {
                map.put(StringArrayAll[1], tempStr);
            }
        }




        // Chief complaint, present history and past history are added after the radiology section,
        // so they come last when the map is iterated.
        if(!TextUtils.isEmpty(getChiefComplaint())) {
        	map.put("主诉",getChiefComplaint());
        }

        if(!TextUtils.isEmpty(getHistory())) {
        	map.put("现病史",getHistory());
        }
        
        if(!TextUtils.isEmpty(getPastHistory())) {
        	map.put("既往史",getPastHistory());
        }
    	return map;
    	
    }
    
    public static class ChineseAndEnglish {
    	public String chinese;
    	public String english;
    	/**
    	 * Parameters take English first, then Chinese, the reverse of the field declaration order.
    	 */
    	public ChineseAndEnglish(String english,String chinese) {
    		this.chinese = chinese;
    		this.english = english;
    	}
    }

    /**
     * The transient modifier leaves this flag out of Java serialization, so a deserialized record
     * reads false.
     */
    public transient boolean isChecked = false;

    public Appointment appointment;

    public String archive;

    public String patientName;	// 患者姓名
}

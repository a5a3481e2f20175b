/*
 * Renders a medical record as a form built from a template, then writes edited values back into
 * that record. setTemplateEntity builds one divided vertical container per template group and one
 * child view per field, choosing the view type from the field's inputType. It indexes each child
 * by fieldCode in four maps, which the update and read methods share. setMedicalRecord turns the
 * record's fixed properties and record lists into models keyed by fieldCode and pushes them into
 * those views, and getMedicalRecord does the reverse. Call setIsEidt before setTemplateEntity, and
 * call setTemplateEntity before setMedicalRecord or getMedicalRecord.
 */
package cn.zenrorel.medical.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.core.widget.divide.DividerLinearLayout;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.InspectModel;
import cn.zenrorel.medical.model.LabelModel;
import cn.zenrorel.medical.model.TemplateFieldModel;
import cn.zenrorel.medical.model.TemplateGroup;
import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.medical.model.ToothModel;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.service.bean.medical.MedicalField;
import cn.zenrorel.service.bean.medical.MedicalRecord;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadMedicalContentView extends FrameLayout {
    /**
     * Set by setMedicalRecord. getMedicalRecord overwrites its text fields and clears and refills
     * its lists in place, then returns this same object.
     */
    MedicalRecord mMedicalRecord;
    /**
     * Read only while views are built or filled. Changing it after setTemplateEntity does not
     * restyle views already created, though later updateFields calls copy it into group views.
     */
    boolean isEdit = false;
    TemplateModel mTemplateModel;
    OnSubItemClickedListener mOnSubItemClickedListener;
    LinearLayout mMedicalContent;
    /**
     * Each of the maps below is keyed by fieldCode. A later field with the same code replaces the
     * earlier entry, but the earlier view stays in the layout. ArrayMap does not keep insertion
     * order, so every loop over these maps visits entries in key order.
     */
    private Map<String, EditTypeGroupView> mTypeGroupViewMap = new ArrayMap<>();
    private Map<String, PadEditTypeToothView> mTypeToothViewMap = new ArrayMap<>();
    /**
     * Text rows whose fieldCode maps to a fixed MedicalRecord property, such as "301" for the
     * chief complaint. mTypeTextViewMap holds free text rows, which are saved as MedicalField
     * entries instead.
     */
    private Map<String, TitleContentWithLine> mNamedTextViewMap = new ArrayMap<>();
    private Map<String, TitleContentWithLine> mTypeTextViewMap = new ArrayMap<>();
    /**
     * One container per template group, in template order. setMedicalRecord uses it to hide a
     * whole group when none of its children are visible in view mode.
     */
    private List<DividerLinearLayout> mGroupLayout = new ArrayList<>();

    /**
     * Callbacks fire when a child view is tapped, so the host can open an editor. It then pushes
     * the result back through the matching update method.
     */
    public interface OnSubItemClickedListener{
         void onTypeGroupClicked(EditTypeGroupView view);
        void OnTypeToothImageViewClicked(PadEditTypeToothView view,ToothModel toothEntity);
        void onTypeTextClicked(TitleContentWithLine textView,LabelModel entity);
    }

    /**
     * Each constructor inflates the same layout into this frame and caches the inner LinearLayout
     * that holds the group containers.
     */
    public PadMedicalContentView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_medical_content_view, this, true);
        mMedicalContent = findViewById(R.id.medical_content);
    }
    public PadMedicalContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_medical_content_view, this, true);
        mMedicalContent = findViewById(R.id.medical_content);
    }
    public PadMedicalContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_medical_content_view, this, true);
        mMedicalContent = findViewById(R.id.medical_content);
    }
    public void setOnSubItemClickedListener(OnSubItemClickedListener listener){
        this.mOnSubItemClickedListener = listener;
    }

    /**
     * Must be called before setTemplateEntity to take effect, because the flag is copied into
     * dividers, line styles and child views as they are built.
     */
    public void setIsEidt(boolean isEdit){
        this.isEdit=isEdit;
    }

    /**
     * Rebuilds the whole form from scratch. All views and index maps are cleared first, so calling
     * it again does not leave stale entries that update or read methods could still reach. The
     * template must be non-null and have non-null groups.
     */
    public void setTemplateEntity(TemplateModel templateModel) {
        this.mTemplateModel = templateModel;
        mMedicalContent.removeAllViews();
        mGroupLayout.clear();
        mNamedTextViewMap.clear();
        mTypeGroupViewMap.clear();
        mTypeTextViewMap.clear();
        mTypeToothViewMap.clear();
        for (TemplateGroup group:templateModel.groups ) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            DividerLinearLayout container= new DividerLinearLayout(getContext());
            container.setDividerPaddingLeft(DimenUtils.dip2px(getContext(),16));
            container.setBackgroundColor(getContext().getResources().getColor(R.color.main_white));
            container.setOrientation(LinearLayout.VERTICAL);
            container.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.shape_divide_vertical_f5f5f5));
            // In edit mode, dividers separate the rows and the rows get no underline. In view
            // mode, there are no dividers and each row draws its own line.
            if(isEdit){
                container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            }else{
                container.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            }
            for(TemplateFieldModel model:group.fieldEntities){
                // Dispatch on inputType. Codes 6 and 0 become free text rows, and 99, 10 and 8
                // become group views. Codes in TOOTH_TYPE or NOMAL_TYPE are checked in that order,
                // and any other code adds no view. The order matters if a code appears in more
                // than one set.
                if(model.inputType == 6 || model.inputType == 0){
                    addTypeText(container,model,model.inputType);
                }else if(model.inputType == 99){
                    addTypeGroup(container,model);
                }else if(TemplateFieldModel.TOOTH_TYPE.contains(model.inputType)){
                    // For tooth and named text fields, the fieldCode is replaced by the inputType
                    // as a string, for example 304 becomes "304". This lets setMedicalRecord and
                    // getMedicalRecord find those views by the fixed codes they use.
                    model.fieldCode=model.inputType+"";
                    addToothImageView(container,model);
                }else if(TemplateFieldModel.NOMAL_TYPE.contains(model.inputType)){
                    model.fieldCode=model.inputType+"";
                    addTypeText(container,model,model.inputType);
                }else if(model.inputType == 10
                        || model.inputType == 8){
                    addTypeGroup(container,model);
                }
            }
            // The container is added even when no field produced a child. In view mode,
            // setMedicalRecord then hides such an empty group.
            mGroupLayout.add(container);
            mMedicalContent.addView(container,layoutParams);
        }
    }


    /**
     * Adds one title and content row whose tag is a LabelModel copied from the field. The click
     * callback receives that model so the host knows which fieldCode to update. inputType decides
     * which text map indexes the row.
     */
    public void addTypeText(DividerLinearLayout container, TemplateFieldModel fieldEntity, int inputType){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TitleContentWithLine titleContentWithLine = new TitleContentWithLine(getContext());
        // The content starts empty, and the third argument is the hint, built from the field name.
        titleContentWithLine.initTitleAndContent(fieldEntity.fieldName,"","请输入"+fieldEntity.fieldName);
        if(isEdit){
            titleContentWithLine.setHasLine(false);
        }else{
            titleContentWithLine.setHasLine(true);
        }
        titleContentWithLine.setTitleSize(14);
        titleContentWithLine.setTitleColor(getContext().getResources().getColor(R.color.main_text_color));
        titleContentWithLine.setLineContentColor(getContext().getResources().getColor(R.color.color_a4a5a9));
        titleContentWithLine.setPadding(DimenUtils.dip2px(getContext(),15),DimenUtils.dip2px(getContext(),10),
                DimenUtils.dip2px(getContext(),15),DimenUtils.dip2px(getContext(),10));
        // The same LabelModel is both stored as the view tag and captured by the click lambda.
        // getMedicalRecord later reads the tag to recover the fieldCode of a free text row.
        LabelModel labelEntity = new LabelModel();
        labelEntity.fieldCode = fieldEntity.fieldCode;
        labelEntity.phraseType = fieldEntity.phraseType;
        labelEntity.name= fieldEntity.fieldName;
        titleContentWithLine.setTag(labelEntity);
        titleContentWithLine.setOnClickListener(v -> {
            if(mOnSubItemClickedListener!=null){
                mOnSubItemClickedListener.onTypeTextClicked(titleContentWithLine,labelEntity);
            }
            // The click is reported to the analytics helper after the host callback runs.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        container.addView(titleContentWithLine,layoutParams);
        // Input types 6 and 0 are free fields; the rest map to fixed record properties
        if(inputType == 6 || inputType == 0){
            this.mTypeTextViewMap.put(labelEntity.fieldCode,titleContentWithLine);
        }else{
            this.mNamedTextViewMap.put(labelEntity.fieldCode,titleContentWithLine);
        }
    }

    /**
     * Adds a group view backed by an InspectModel parsed from the template field. That model is
     * kept inside the view and later mutated by updateFields and read by getMedicalRecord and
     * getImages.
     */
    public void addTypeGroup(DividerLinearLayout container, TemplateFieldModel fieldEntity){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        EditTypeGroupView typeGroupView = new EditTypeGroupView(getContext());
        typeGroupView.isEdit=isEdit;
        InspectModel entity = new InspectModel();
        entity.parseTemplate(fieldEntity);
        typeGroupView.setTitle(fieldEntity.fieldName);
        typeGroupView.setInspectEntity(entity);
        container.addView(typeGroupView,layoutParams);
        // The host is handed the whole group view rather than a single label, so it can read and
        // replace the group's InspectModel.
        typeGroupView.setOnMultipleLabelViewClickedListener(view -> {
            if(mOnSubItemClickedListener!=null){
                mOnSubItemClickedListener.onTypeGroupClicked(typeGroupView);
            }
        });
        this.mTypeGroupViewMap.put(fieldEntity.fieldCode,typeGroupView);
    }

    /**
     * Adds a tooth chart view for one field code. It is indexed before being added to the
     * container, and its recordType and phraseType come from the template field.
     */
    public void addToothImageView(DividerLinearLayout container, TemplateFieldModel fieldEntity){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        PadEditTypeToothView toothImageView = new PadEditTypeToothView(getContext(),fieldEntity.fieldCode);
        toothImageView.setEdit(isEdit);
        toothImageView.setTitle(fieldEntity.fieldName);
        toothImageView.recordType = fieldEntity.inputType;
        toothImageView.phraseType = fieldEntity.phraseType;
        this.mTypeToothViewMap.put(fieldEntity.fieldCode,toothImageView);
        toothImageView.setOnImageClickListener(entity -> {
            if(mOnSubItemClickedListener!=null){
                mOnSubItemClickedListener.OnTypeToothImageViewClicked(toothImageView,entity);
            }
        });
        container.addView(toothImageView,layoutParams);
    }

    /**
     * The update methods below do nothing when no view exists for the model's fieldCode, for
     * example when the template lacks that field.
     */
    public void updateTypeGroup(InspectModel groupEntity){
        if(mTypeGroupViewMap.get(groupEntity.fieldCode)!=null){
            mTypeGroupViewMap.get(groupEntity.fieldCode).setInspectEntity(groupEntity);
        }
    }
    public void updateToothImageView(ToothModel toothEntity){
        if(mTypeToothViewMap.get(toothEntity.fieldCode)!=null){
            mTypeToothViewMap.get(toothEntity.fieldCode).updateTooth(toothEntity);
        }
    }
    /**
     * Checks both text maps, so the same method updates either a free text row or a named row for
     * the given code.
     */
    public void updateTypeText(LabelModel typeTextEntity){
        if(mTypeTextViewMap.get(typeTextEntity.fieldCode)!=null){
            mTypeTextViewMap.get(typeTextEntity.fieldCode).setContent(typeTextEntity.text);
        }
        if(mNamedTextViewMap.get(typeTextEntity.fieldCode)!=null){
            mNamedTextViewMap.get(typeTextEntity.fieldCode).setContent(typeTextEntity.text);
        }
    }

    /**
     * Feeds stored free field values into the form. A null list skips the filling but still runs
     * the hiding pass below.
     */
    public void updateFields(List<MedicalField> entities){

        if(entities!=null){
            for(MedicalField field:entities){
                // Each field is offered to every group view, not just the one whose key matches.
                // Each group's InspectModel.acceptValue decides whether the field belongs to it,
                // and the view is refreshed after every field.
                for(Map.Entry<String,EditTypeGroupView> entry:mTypeGroupViewMap.entrySet()){
                    EditTypeGroupView typeGroupView = entry.getValue();
                    typeGroupView.isEdit=isEdit;
                    InspectModel entity = typeGroupView.getInspectEntity();
                    entity.acceptValue(field);
                    typeGroupView.updateView();
                }
                // Free text rows are matched by exact fieldCode. Named rows are not touched here,
                // because setMedicalRecord fills them from record properties.
                TitleContentWithLine textView = mTypeTextViewMap.get(field.fieldCode);
                if(textView!=null){
                    textView.setContent((field).fieldValue);
                }
            }
        }
        // In view mode, any free text row still empty after filling is hidden. Rows hidden by an
        // earlier call are never shown again, since nothing here sets them back to VISIBLE.
        for(Map.Entry<String,TitleContentWithLine> entry:mTypeTextViewMap.entrySet()){
            TitleContentWithLine textView = entry.getValue();
            boolean isVisible = !TextUtils.isEmpty(textView.getValue());
            if(!isEdit) {
                if (!isVisible) {
                    textView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The map is keyed by the field codes used in setMedicalRecord, "304" to "309". A tooth view
     * with no list, or an empty list, keeps its current content and is hidden only in view mode.
     */
    public void updateToothImageView(Map<String,List<ToothModel>> entitis){
        for(Map.Entry<String,PadEditTypeToothView> entry:mTypeToothViewMap.entrySet()){
            String fieldCode=entry.getKey();
            PadEditTypeToothView toothImageView = entry.getValue();
            List<ToothModel> toothEntity = entitis.get(fieldCode);
            if(toothEntity!=null && !toothEntity.isEmpty()) {
                toothImageView.updateTooths(toothEntity);
            }else{
                if(!isEdit) {
                    toothImageView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Only codes that have a named view are considered, so labels for absent codes are ignored. If
     * two labels share a code, the last one in the list wins. In view mode, a row with no matching
     * label is hidden.
     */
    public void updateTypeText(List<LabelModel> entities){
        for(Map.Entry<String,TitleContentWithLine> entry:mNamedTextViewMap.entrySet()){
            String fieldCode=entry.getKey();
            TitleContentWithLine textView = entry.getValue();
            boolean isVisible = false;
            for(LabelModel labelEntity:entities){
                if(TextUtils.equals(labelEntity.fieldCode,fieldCode)){
                    textView.setContent(labelEntity.text);
                    isVisible=true;
                }
            }
            if(!isEdit) {
                if (!isVisible) {
                    textView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Converts the record into the view models and pushes them in a fixed order: named text, then
     * tooth lists, then free fields, then hiding empty groups. Group hiding must come last,
     * because it depends on the visibility that the earlier steps set.
     */
    public void setMedicalRecord(MedicalRecord medical){
        this.mMedicalRecord = medical;
        List<LabelModel> entities = new ArrayList<>();
        // Only non-empty properties become labels. An empty chief complaint therefore counts as
        // absent, and in view mode its row is hidden.
        if(!TextUtils.isEmpty(medical.getChiefComplaint())) {
            LabelModel labelEntity = new LabelModel();
            labelEntity.fieldCode = "301";
            labelEntity.text = medical.getChiefComplaint();
            entities.add(labelEntity);
        }
        if(!TextUtils.isEmpty(medical.getHistory())) {
            LabelModel labelEntity = new LabelModel();
            labelEntity.fieldCode = "302";
            labelEntity.text = medical.getHistory();
            entities.add(labelEntity);
        }
        if(!TextUtils.isEmpty(medical.getPastHistory())) {
            LabelModel labelEntity = new LabelModel();
            labelEntity.fieldCode = "303";
            labelEntity.text = medical.getPastHistory();
            entities.add(labelEntity);
        }
        if(!TextUtils.isEmpty(medical.getAdvice())) {
            LabelModel labelEntity = new LabelModel();
            labelEntity.fieldCode = "310";
            labelEntity.text = medical.getAdvice();
            entities.add(labelEntity);
        }
        if(!TextUtils.isEmpty(medical.archive)) {
            LabelModel labelEntity = new LabelModel();
            labelEntity.fieldCode = "311";
            labelEntity.text = medical.archive;
            entities.add(labelEntity);
        }
        if(!TextUtils.isEmpty(medical.getComment())) {
            LabelModel labelEntity = new LabelModel();
            labelEntity.fieldCode = "312";
            labelEntity.text = medical.getComment();
            entities.add(labelEntity);
        }

        // Named text codes used here: 301 chief complaint, 302 history, 303 past history, 310
        // advice, 311 archive and 312 comment. getMedicalRecord reads the same codes back.
        updateTypeText(entities);

        // Tooth list codes used here: 304 oral check, 305 radiology check, 306 diagnosis, 307
        // treatment advice, 308 treatment plan and 309 cure records. A list is added to the map
        // only when it has at least one record.
        Map<String,List<ToothModel>> teethEntities = new HashMap<>();
        if(medical.getOralCheckRecordList()!=null && !medical.getOralCheckRecordList2().isEmpty()){
            List<ToothModel> toothEntities = new ArrayList<>();
            teethEntities.put("304",toothEntities);
            int count = medical.getOralCheckRecordList2().size();
            for(Record record:medical.getOralCheckRecordList2()){
                ToothModel entity = new ToothModel();
                // Ids count down from the list size, so three records get ids 3, 2 and 1 in list
                // order.
                entity.id=count--;
                entity.fieldCode="304";
                entity.text = record.desc;
                // Each record's FDI tooth regions are parsed into the tooth model, and the
                // record's description becomes its text.
                entity.paresCode(record.getFdiToothRegions());
                toothEntities.add(entity);
            }
        }
        if(medical.getRadiologyCheckRecordList()!=null && !medical.getRadiologyCheckRecordList2().isEmpty()){
            List<ToothModel> toothEntities = new ArrayList<>();
            teethEntities.put("305",toothEntities);
            int count = medical.getRadiologyCheckRecordList2().size();
            for(Record record:medical.getRadiologyCheckRecordList2()){
                ToothModel entity = new ToothModel();
                entity.id=count--;
                entity.fieldCode="305";
                entity.text = record.desc;
                entity.paresCode(record.getFdiToothRegions());
                toothEntities.add(entity);
            }
        }
        if(medical.getDiagnoseRecordList()!=null && !medical.getDiagnoseRecordList2().isEmpty()){
            List<ToothModel> toothEntities = new ArrayList<>();
            teethEntities.put("306",toothEntities);
            int count = medical.getDiagnoseRecordList2().size();
            for(Record record:medical.getDiagnoseRecordList2()){
                ToothModel entity = new ToothModel();
                entity.id=count--;
                entity.fieldCode="306";
                entity.text = record.desc;
                entity.paresCode(record.getFdiToothRegions());
                toothEntities.add(entity);
            }
        }
        if(medical.getTreatmentAdviceList2()!=null && !medical.getTreatmentAdviceList2().isEmpty()){
            List<ToothModel> toothEntities = new ArrayList<>();
            teethEntities.put("307",toothEntities);
            int count = medical.getTreatmentAdviceList2().size();
            for(Record record:medical.getTreatmentAdviceList2()){
                ToothModel entity = new ToothModel();
                entity.id=count--;
                entity.fieldCode="307";
                entity.text = record.desc;
                entity.paresCode(record.getFdiToothRegions());
                toothEntities.add(entity);
            }
        }

        if(medical.getTreatmentPlanList()!=null && !medical.getTreatmentPlanList2().isEmpty()){
            List<ToothModel> toothEntities = new ArrayList<>();
            teethEntities.put("308",toothEntities);
            int count = medical.getTreatmentPlanList2().size();
            for(Record record:medical.getTreatmentPlanList2()){
                ToothModel entity = new ToothModel();
                entity.id=count--;
                entity.fieldCode="308";
                entity.text = record.desc;
                entity.paresCode(record.getFdiToothRegions());
                toothEntities.add(entity);
            }
        }

        if(medical.getTreatmentAdviceList2()!=null && !medical.getTreatmentAdviceList2().isEmpty()){
            List<ToothModel> toothEntities = new ArrayList<>();
            teethEntities.put("307",toothEntities);
            int count = medical.getTreatmentAdviceList2().size();
            for(Record record:medical.getTreatmentAdviceList2()){
                ToothModel entity = new ToothModel();
                entity.id=count--;
                entity.fieldCode="307";
                entity.text = record.desc;
                entity.paresCode(record.getFdiToothRegions());
                toothEntities.add(entity);
            }
        }

        if(medical.getCureRecordList2()!=null && !medical.getCureRecordList2().isEmpty()){
            List<ToothModel> toothEntities = new ArrayList<>();
            teethEntities.put("309",toothEntities);
            int count = medical.getCureRecordList2().size();
            for(Record record:medical.getCureRecordList2()){
                ToothModel entity = new ToothModel();
                entity.id=count--;
                entity.fieldCode="309";
                entity.text = record.desc;
                entity.paresCode(record.getFdiToothRegions());
                toothEntities.add(entity);
            }
            for(ToothModel toothEntity:toothEntities){
            }
        }

        // Tooth views whose code has no entry in teethEntities are hidden in view mode.
        updateToothImageView(teethEntities);

        updateFields(medical.getFieldList());

        // In view mode, hide groups whose children are all hidden
        if(!isEdit) {
            for(DividerLinearLayout groupLayout:mGroupLayout){
                boolean isVisible=false;
                // A group counts as visible if at least one child is VISIBLE. Children that are
                // INVISIBLE count the same as GONE.
                for(int i=0;i<groupLayout.getChildCount();i++){
                    View child = groupLayout.getChildAt(i);
                    if(child.getVisibility()!=View.VISIBLE){
                        continue;
                    }
                    isVisible=true;
                }
                if(!isVisible){
                    groupLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Requires setTemplateEntity and setMedicalRecord to have run first, since both fields are
     * dereferenced. Calling it again repeats the same overwrite and rebuild, so the lists never
     * collect duplicates from earlier calls.
     */
    public MedicalRecord getMedicalRecord(){
        this.mMedicalRecord.setLayoutTemplateCode(this.mTemplateModel.templateCode);
        // When the template has no view for a named code, the property is set to an empty string
        // rather than left with its loaded value.
        if(mNamedTextViewMap.get("301")!=null) {
            mMedicalRecord.setChiefComplaint(mNamedTextViewMap.get("301").getValue());
        }else{
            mMedicalRecord.setChiefComplaint("");
        }
        if(mNamedTextViewMap.get("302")!=null) {
            mMedicalRecord.setHistory(mNamedTextViewMap.get("302").getValue());
        }else{
            mMedicalRecord.setHistory("");
        }
        if(mNamedTextViewMap.get("303")!=null) {
            mMedicalRecord.setPastHistory(mNamedTextViewMap.get("303").getValue());
        }else{
            mMedicalRecord.setPastHistory("");
        }
        if(mNamedTextViewMap.get("310")!=null) {
            mMedicalRecord.setAdvice(mNamedTextViewMap.get("310").getValue());
        }else{
            mMedicalRecord.setAdvice("");
        }
        if(mNamedTextViewMap.get("311")!=null) {
            mMedicalRecord.archive=mNamedTextViewMap.get("311").getValue();
        }else{
            mMedicalRecord.archive="";
        }
        if(mNamedTextViewMap.get("312")!=null) {
            mMedicalRecord.setComment(mNamedTextViewMap.get("312").getValue());
        }else{
            mMedicalRecord.setComment("");
        }
        // Each tooth list is cleared and rebuilt from its view. If no view exists for the code, or
        // the view reports isAddedEmpty, the list stays empty.
        mMedicalRecord.getOralCheckRecordList().clear();
        PadEditTypeToothView toothImageView = mTypeToothViewMap.get("304");
        if(toothImageView!=null){
            if(!toothImageView.isAddedEmpty()) {
                for (ToothModel toothEntity : toothImageView.getToothEntities()) {
                    // Each tooth model is converted back into a Record, in the order the view
                    // returns them.
                    Record record = toothEntity.toRecord();
                    mMedicalRecord.getOralCheckRecordList().add(record);
                }
            }
        }

        mMedicalRecord.getRadiologyCheckRecordList().clear();
        toothImageView = mTypeToothViewMap.get("305");
        if(toothImageView!=null){
            if(!toothImageView.isAddedEmpty()) {
                for (ToothModel toothEntity : toothImageView.getToothEntities()) {
                    Record record = toothEntity.toRecord();
                    mMedicalRecord.getRadiologyCheckRecordList().add(record);
                }
            }
        }

        mMedicalRecord.getDiagnoseRecordList().clear();
        toothImageView = mTypeToothViewMap.get("306");
        if(toothImageView!=null){
            if(!toothImageView.isAddedEmpty()) {
                for (ToothModel toothEntity : toothImageView.getToothEntities()) {
                    Record record = toothEntity.toRecord();
                    mMedicalRecord.getDiagnoseRecordList().add(record);
                }
            }
        }

        mMedicalRecord.getCureRecordList().clear();
        toothImageView = mTypeToothViewMap.get("309");
        if(toothImageView!=null){
            if(!toothImageView.isAddedEmpty()) {
                for (ToothModel toothEntity : toothImageView.getToothEntities()) {
                    Record record = toothEntity.toRecord();
                    mMedicalRecord.getCureRecordList().add(record);
                }
            }
        }

        mMedicalRecord.getTreatmentPlanList().clear();
        toothImageView = mTypeToothViewMap.get("308");
        if(toothImageView!=null){
            if(!toothImageView.isAddedEmpty()) {
                for (ToothModel toothEntity : toothImageView.getToothEntities()) {
                    Record record = toothEntity.toRecord();
                    mMedicalRecord.getTreatmentPlanList().add(record);
                }
            }
        }

        mMedicalRecord.getTreatmentAdviceList().clear();
        toothImageView = mTypeToothViewMap.get("307");
        if(toothImageView!=null){
            if(!toothImageView.isAddedEmpty()) {
                for (ToothModel toothEntity : toothImageView.getToothEntities()) {
                    Record record = toothEntity.toRecord();
                    mMedicalRecord.getTreatmentAdviceList().add(record);
                }
            }
        }

        // The field list is rebuilt from the group views first and then from non-empty free text
        // rows. Free text rows left empty are dropped, not saved as empty values.
        mMedicalRecord.getFieldList().clear();
        // Each group contributes whatever its InspectModel.getFieldValue returns. Because ArrayMap
        // iterates in key order, the saved field order follows the fieldCode keys, not the layout.
        for(Map.Entry<String,EditTypeGroupView> entry: mTypeGroupViewMap.entrySet()){
            EditTypeGroupView groupView = entry.getValue();
            InspectModel entity = groupView.getInspectEntity();
            mMedicalRecord.getFieldList().addAll(entity.getFieldValue());
        }

        for(Map.Entry<String,TitleContentWithLine> entry: mTypeTextViewMap.entrySet()){
            TitleContentWithLine titleContentWithLine = entry.getValue();
            // The tag set in addTypeText supplies the fieldCode. This cast relies on every view in
            // this map having been created there.
            LabelModel labelEntity = (LabelModel) titleContentWithLine.getTag();
            if(!TextUtils.isEmpty(titleContentWithLine.getValue())){
                MedicalField field = new MedicalField();
                field.fieldCode=labelEntity.fieldCode;
                field.fieldValue = titleContentWithLine.getValue();
                mMedicalRecord.getFieldList().add(field);
            }
        }
        return mMedicalRecord;
    }

    /**
     * Gathers the images of all group views into one new list, in map key order. It is empty when
     * the template has no group fields.
     */
    public List<InspectModel.Images> getImages(){
        List<InspectModel.Images> imagess = new ArrayList<>();
        for(Map.Entry<String,EditTypeGroupView> entry: mTypeGroupViewMap.entrySet()){
            imagess.addAll(entry.getValue().getInspectEntity().getImages());
        }
        return imagess;
    }

    /**
     * Returns a new list, so the caller can change it without changing the index. The tooth views
     * themselves are the live ones shown in the layout.
     */
    public List<PadEditTypeToothView> getToothViews(){
        List<PadEditTypeToothView> typeToothViews = new ArrayList<>();
        for(Map.Entry<String,PadEditTypeToothView> entry : mTypeToothViewMap.entrySet()){
            typeToothViews.add(entry.getValue());
        }
        return typeToothViews;
    }
}

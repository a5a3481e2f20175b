/*
 * Builds a read-or-edit view of a medical record from a template. setTemplateEntity creates one
 * DividerLinearLayout per TemplateGroup and, for each field, a text row, a group view or a tooth
 * view chosen by its inputType. It indexes these views in four maps keyed by field code.
 * setMedicalRecord fills the views from a MedicalRecord and, outside edit mode, hides rows and
 * groups left empty; getMedicalRecord writes the views' values back into that same record. Calls
 * must run in the order setIsEidt, setTemplateEntity, setMedicalRecord, getMedicalRecord, and
 * clicks on any row are forwarded to one OnSubItemClickedListener.
 */
package cn.zenrorel.medical.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MedicalContentView extends FrameLayout {

    /**
     * Container inflated from the layout; setTemplateEntity adds every group layout to it, so each
     * constructor must look it up.
     */
    LinearLayout mMedicalContent;
    OnSubItemClickedListener mOnSubItemClickedListener;
    boolean isEdit = false;//是否是编辑态
    /**
     * The record passed to setMedicalRecord. getMedicalRecord writes into this same object and
     * returns it, so the caller's record is changed in place.
     */
    MedicalRecord mMedicalRecord;
    TemplateModel mTemplateModel;

    /**
     * Group views keyed by template fieldCode. A duplicate code replaces the earlier entry, so
     * only the last view with that code is filled, updated and read back, although both stay on
     * screen.
     */
    private Map<String, EditTypeGroupView> mTypeGroupViewMap = new ArrayMap<>();
    /**
     * Tooth views keyed by fieldCode, which setTemplateEntity sets to the input type as text, so
     * inputType 304 is stored under "304".
     */
    private Map<String, EditTypeToothView> mTypeToothViewMap = new ArrayMap<>();
    /**
     * Text rows whose input type is in NOMAL_TYPE, keyed like the tooth views. They are filled
     * from named record properties, not from the field list.
     */
    private Map<String, TitleContentWithLine> mNamedTextViewMap = new ArrayMap<>();
    /**
     * Free text rows for input types 0 and 6. They are filled from and saved to the record's field
     * list.
     */
    private Map<String, TitleContentWithLine> mTypeTextViewMap = new ArrayMap<>();
    /**
     * Group layouts in creation order. setMedicalRecord walks them in view mode to hide groups
     * with no visible child.
     */
    private List<DividerLinearLayout> mGroupLayout = new ArrayList<>();

    /**
     * All three constructors inflate the same layout into this view and look up the container,
     * because setTemplateEntity relies on mMedicalContent being set.
     */
    public MedicalContentView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_medical_content_view, this, true);
        mMedicalContent = findViewById(R.id.medical_content);
    }

    public MedicalContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_medical_content_view, this, true);
        mMedicalContent = findViewById(R.id.medical_content);
    }

    public MedicalContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_medical_content_view, this, true);
        mMedicalContent = findViewById(R.id.medical_content);
    }

    /**
     * May be null or left unset; each click handler checks for null before forwarding.
     */
    public void setOnSubItemClickedListener(OnSubItemClickedListener listener) {
        mOnSubItemClickedListener = listener;
    }

    /**
     * The flag is read while views are built, so it must be set before setTemplateEntity to affect
     * dividers, row lines and the child views' edit state.
     */
    public void setIsEidt(boolean isEidt) {
        this.isEdit = isEidt;
    }

    /**
     * Rebuilds from scratch: old views and all four maps are cleared first, so calling it again
     * never leaves stale entries. A null model or group list fails with a NullPointerException.
     */
    public void setTemplateEntity(TemplateModel templateModel) {
        this.mTemplateModel = templateModel;

        mMedicalContent.removeAllViews();
        mNamedTextViewMap.clear();
        mTypeGroupViewMap.clear();
        mTypeTextViewMap.clear();
        mTypeToothViewMap.clear();
        mGroupLayout.clear();


        for (TemplateGroup group : mTemplateModel.groups) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            DividerLinearLayout group_layout = new DividerLinearLayout(getContext());
            group_layout.setDividerPaddingLeft(DimenUtils.dip2px(getContext(), 16));
            group_layout.setBackgroundColor(getContext().getResources().getColor(R.color.main_white));
            group_layout.setOrientation(LinearLayout.VERTICAL);
            group_layout.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.shape_divide_vertical_f5f5f5));
            // In edit mode the group draws dividers between rows. In view mode it draws none, and
            // addTypeText gives each row its own line instead.
            if (isEdit) {
                group_layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            } else {
                group_layout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            }

            // input types 6 and 0 are free text, 99 is an inspect group, 10 and 8 are option groups
            for (TemplateFieldModel model : group.fieldEntities) {
                // Branch order decides the view for an input type found in more than one test; the
                // first match wins. An input type that matches no branch produces no view and is
                // skipped.
                if (model.inputType == 6
                        || model.inputType == 0) {
                    addTypeText(group_layout, model, model.inputType);
                } else if (model.inputType == 99) {
                    addTypeGroup(group_layout, model);
                } else if (TemplateFieldModel.TOOTH_TYPE.contains(model.inputType)) {
                    // Overwrites the template's fieldCode with the input type as text, for example
                    // 304 becomes "304". This is the key setMedicalRecord and getMedicalRecord use
                    // to find the tooth view.
                    model.fieldCode = model.inputType + "";
                    addToothImageView(group_layout, model);
                } else if (TemplateFieldModel.NOMAL_TYPE.contains(model.inputType)) {
                    // Same rewrite for named rows, so inputType 301 is looked up as "301" when the
                    // chief complaint is filled and read back.
                    model.fieldCode = model.inputType + "";
                    addTypeText(group_layout, model, model.inputType);
                } else if (model.inputType == 10
                        || model.inputType == 8) {
                    addTypeGroup(group_layout, model);
                }
            }

            // Kept so setMedicalRecord can hide the whole group later if all of its rows end up
            // hidden.
            mGroupLayout.add(group_layout);
            mMedicalContent.addView(group_layout, params1);
        }
    }

    /**
     * Adds one titled row with empty content and a hint built from the field name. It stores a
     * LabelModel as the view's tag and registers the row in one of two maps depending on
     * inputType.
     */
    public void addTypeText(DividerLinearLayout group_layout, TemplateFieldModel model, int inputType) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TitleContentWithLine textView = new TitleContentWithLine(getContext());
        textView.initTitleAndContent(model.fieldName, "", "请输入" + model.fieldName);
        // View mode shows a line under each row because the group layout shows no dividers then.
        if (isEdit) {
            textView.setHasLine(false);
        } else {
            textView.setHasLine(true);
        }
        textView.setTitleSize(14);
        textView.setTitleColor(getContext().getResources().getColor(R.color.main_text_color));
        textView.setLineContentColor(getContext().getResources().getColor(R.color.color_a4a5a9));
        textView.setPadding(DimenUtils.dip2px(getContext(), 15),
                DimenUtils.dip2px(getContext(), 10), DimenUtils.dip2px(getContext(), 15),
                DimenUtils.dip2px(getContext(), 10));

        LabelModel labelModel = new LabelModel();
        labelModel.fieldCode = model.fieldCode;
        labelModel.phraseType = model.phraseType;
        labelModel.name = model.fieldName;
        // getMedicalRecord reads this tag back to recover the fieldCode when saving free text
        // rows.
        textView.setTag(labelModel);

        textView.setOnClickListener(v -> {
            if (mOnSubItemClickedListener != null) {
                mOnSubItemClickedListener.onTypeTextClicked(textView, labelModel);
            }
            // Tracking is reported on every click, even when no listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        group_layout.addView(textView, params);

        // The map chosen here decides how the row is filled and saved. Types 0 and 6 go through
        // the field list; all others go through named record properties.
        if (inputType == 0
                || inputType == 6) {
            mTypeTextViewMap.put(labelModel.fieldCode, textView);
        } else {
            mNamedTextViewMap.put(labelModel.fieldCode, textView);
        }
    }

    /**
     * Builds a group view from an InspectModel parsed from the template field. Its edit flag is
     * set before setInspectEntity so it can be drawn for the current mode. The view is keyed by
     * the template's own fieldCode, which is not rewritten for these types.
     */
    public void addTypeGroup(DividerLinearLayout layout_group, TemplateFieldModel model) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditTypeGroupView typeGroupView = new EditTypeGroupView(getContext());
        typeGroupView.isEdit = isEdit;
        InspectModel inspectModel = new InspectModel();
        inspectModel.parseTemplate(model);
        typeGroupView.setTitle(model.fieldName);
        typeGroupView.setInspectEntity(inspectModel);
        layout_group.addView(typeGroupView, params);

        typeGroupView.setOnMultipleLabelViewClickedListener((view) -> {
            if (mOnSubItemClickedListener != null) {
                mOnSubItemClickedListener.onTypeGroupClicked(typeGroupView);
            }
        });

        mTypeGroupViewMap.put(model.fieldCode, typeGroupView);
    }

    /**
     * Creates a tooth view for one section, copying the input type and phrase type onto it. It
     * registers the view under its fieldCode before adding it to the group.
     */
    public void addToothImageView(DividerLinearLayout layout_group, TemplateFieldModel model) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditTypeToothView typeToothView = new EditTypeToothView(getContext(), model.fieldCode);
        typeToothView.setEdit(isEdit);
        typeToothView.setTitle(model.fieldName);
        typeToothView.recordType = model.inputType;
        typeToothView.phraseType = model.phraseType;
        mTypeToothViewMap.put(model.fieldCode, typeToothView);

        typeToothView.setOnImageClickListener((toothModel) -> {
            if (mOnSubItemClickedListener != null) {
                mOnSubItemClickedListener.OnTypeToothImageViewClicked(typeToothView, toothModel);
            }
        });

        layout_group.addView(typeToothView, params);
    }

    /**
     * Replaces the inspect entity of the group view with the same fieldCode. A code with no
     * registered view is ignored.
     */
    public void updateTypeGroup(InspectModel model) {
        if (mTypeGroupViewMap.get(model.fieldCode) != null) {
            mTypeGroupViewMap.get(model.fieldCode).setInspectEntity(model);
        }
    }

    /**
     * Forwards a single tooth change, either an add or a delete depending on isDel, to the view
     * for the model's fieldCode. Unknown codes are ignored.
     */
    public void updateToothImageView(ToothModel model, boolean isDel) {
        if (mTypeToothViewMap.get(model.fieldCode) != null) {
            mTypeToothViewMap.get(model.fieldCode).updateTooth(model, isDel);
        }
    }

    /**
     * Checks both text maps, so one label updates whichever row owns its code, free text or named.
     */
    public void updateTypeText(LabelModel labelEntity) {
        if (mTypeTextViewMap.get(labelEntity.fieldCode) != null) {
            mTypeTextViewMap.get(labelEntity.fieldCode).setContent(labelEntity.text);
        }

        if (mNamedTextViewMap.get(labelEntity.fieldCode) != null) {
            mNamedTextViewMap.get(labelEntity.fieldCode).setContent(labelEntity.text);
        }
    }

    /**
     * Every field is offered to every group view, so F fields and G group views make F×G
     * acceptValue and updateView calls. Matching a field to its group is left to acceptValue. Free
     * text rows are filled only on an exact fieldCode match.
     */
    public void updateFields(List<MedicalField> fields) {
        if (fields != null) {
            for (MedicalField field : fields) {
                for (Map.Entry<String, EditTypeGroupView> entry : mTypeGroupViewMap.entrySet()) {
                    EditTypeGroupView view = entry.getValue();
                    // Resets each group view to the current mode before redrawing it.
                    view.isEdit = isEdit;
                    view.getInspectEntity().acceptValue(field);
                    view.updateView();
                }

                TitleContentWithLine textView = mTypeTextViewMap.get(field.fieldCode);
                if (textView != null) {
                    textView.setContent(field.fieldValue);
                }
            }
        }

        // Runs even when fields is null. In view mode every free text row still without a value is
        // hidden; in edit mode nothing is hidden, so the user can type.
        for (Map.Entry<String, TitleContentWithLine> entry : mTypeTextViewMap.entrySet()) {
            TitleContentWithLine view = entry.getValue();
            boolean isEmpty = TextUtils.isEmpty(view.getValue());

            if (!isEdit && isEmpty) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tooth view gets the list stored under its fieldCode. A missing or empty list leaves the
     * view untouched in edit mode and hides it in view mode. List entries with no matching view
     * are ignored.
     */
    public void updateToothImageView(Map<String, List<ToothModel>> toothModelMap) {
        for (Map.Entry<String, EditTypeToothView> entry : mTypeToothViewMap.entrySet()) {
            String fieldCode = entry.getKey();
            EditTypeToothView view = entry.getValue();

            List<ToothModel> toothModels = toothModelMap.get(fieldCode);
            if (toothModels != null && !toothModels.isEmpty()) {
                view.updateTooths(toothModels);
            } else {
                if (!isEdit) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For each named row, every label with the same code sets its content, so a later duplicate
     * label wins. Rows that no label matches are hidden in view mode. Labels with no row are
     * ignored.
     */
    public void updateTypeText(List<LabelModel> labels) {
        for (Map.Entry<String, TitleContentWithLine> entry : mNamedTextViewMap.entrySet()) {
            String fieldCode = entry.getKey();
            TitleContentWithLine view = entry.getValue();

            boolean isVisibility = false;
            for (LabelModel labelEntity : labels) {
                if (TextUtils.equals(labelEntity.fieldCode, fieldCode)) {

                    view.setContent(labelEntity.text);
                    isVisibility = true;
                }

            }
            if (!isEdit) {
                if (!isVisibility) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills all views from the record in three steps: named text, tooth sections, then the field
     * list. After that, in view mode, it hides any group whose rows are all hidden. The template
     * must already be built, since only registered views are filled.
     */
    public void setMedicalRecord(MedicalRecord record) {
        this.mMedicalRecord = record;
        // Empty properties get no label, so their rows end up hidden in view mode by
        // updateTypeText.
        List<LabelModel> labels = new ArrayList<>();
        if (!TextUtils.isEmpty(record.getChiefComplaint())) {
            LabelModel labelModel = new LabelModel();
            labelModel.fieldCode = "301";
            labelModel.text = record.getChiefComplaint();
            labels.add(labelModel);
        }
        if (!TextUtils.isEmpty(record.getHistory())) {
            LabelModel labelModel = new LabelModel();
            labelModel.fieldCode = "302";
            labelModel.text = record.getHistory();
            labels.add(labelModel);
        }

        if (!TextUtils.isEmpty(record.getPastHistory())) {
            LabelModel labelModel = new LabelModel();
            labelModel.fieldCode = "303";
            labelModel.text = record.getPastHistory();
            labels.add(labelModel);
        }
        if (!TextUtils.isEmpty(record.getAdvice())) {
            LabelModel labelModel = new LabelModel();
            labelModel.fieldCode = "310";
            labelModel.text = record.getAdvice();
            labels.add(labelModel);
        }

        if (!TextUtils.isEmpty(record.archive)) {
            LabelModel labelModel = new LabelModel();
            labelModel.fieldCode = "311";
            labelModel.text = record.archive;
            labels.add(labelModel);
        }
        if (!TextUtils.isEmpty(record.getComment())) {
            LabelModel labelModel = new LabelModel();
            labelModel.fieldCode = "312";
            labelModel.text = record.getComment();
            labels.add(labelModel);
        }

        updateTypeText(labels);

        Map<String, List<ToothModel>> toothModels = new HashMap<>();

        // Only sections with records get a map key. A tooth view whose section is empty gets no
        // list and is hidden in view mode.
        if (record.getOralCheckRecordList() != null && !record.getOralCheckRecordList2().isEmpty()) {
            List<ToothModel> oralCheckModels = new ArrayList<>();
            toothModels.put("304", oralCheckModels);

            // Ids count down from the list size. With three records, the first gets id 3, the
            // second 2 and the third 1.
            int id = record.getOralCheckRecordList2().size();
            for (Record record1 : record.getOralCheckRecordList2()) {
                ToothModel oralCheckModel = new ToothModel();
                oralCheckModel.id = id--;
                oralCheckModel.fieldCode = "304";
                oralCheckModel.text = record1.desc;
                // Each model carries the same fieldCode as its map key, so later single-item
                // updates through updateToothImageView reach this view.
                oralCheckModel.paresCode(record1.getFdiToothRegions());
                oralCheckModels.add(oralCheckModel);
            }
        }

        if (record.getRadiologyCheckRecordList() != null
                && !record.getRadiologyCheckRecordList2().isEmpty()) {
            List<ToothModel> oralCheckModels = new ArrayList<>();
            toothModels.put("305", oralCheckModels);

            int id = record.getRadiologyCheckRecordList2().size();
            for (Record record1 : record.getRadiologyCheckRecordList2()) {
                ToothModel oralCheckModel = new ToothModel();
                oralCheckModel.id = id--;
                oralCheckModel.fieldCode = "305";
                oralCheckModel.text = record1.desc;
                oralCheckModel.paresCode(record1.getFdiToothRegions());
                oralCheckModels.add(oralCheckModel);
            }
        }

        if (record.getDiagnoseRecordList() != null
                && !record.getDiagnoseRecordList2().isEmpty()) {
            List<ToothModel> oralCheckModels = new ArrayList<>();
            toothModels.put("306", oralCheckModels);

            int id = record.getDiagnoseRecordList2().size();
            for (Record record1 : record.getDiagnoseRecordList2()) {
                ToothModel oralCheckModel = new ToothModel();
                oralCheckModel.id = id--;
                oralCheckModel.fieldCode = "306";
                oralCheckModel.text = record1.desc;
                oralCheckModel.paresCode(record1.getFdiToothRegions());
                oralCheckModels.add(oralCheckModel);
            }
        }

        if (record.getTreatmentPlanList() != null
                && !record.getTreatmentPlanList2().isEmpty()) {
            List<ToothModel> oralCheckModels = new ArrayList<>();
            toothModels.put("308", oralCheckModels);

            int id = record.getTreatmentPlanList2().size();
            for (Record record1 : record.getTreatmentPlanList2()) {
                ToothModel oralCheckModel = new ToothModel();
                oralCheckModel.id = id--;
                oralCheckModel.fieldCode = "308";
                oralCheckModel.text = record1.desc;
                oralCheckModel.paresCode(record1.getFdiToothRegions());
                oralCheckModels.add(oralCheckModel);
            }
        }
        if (record.getTreatmentAdviceList2() != null
                && !record.getTreatmentAdviceList2().isEmpty()) {
            List<ToothModel> treatmentAdviceModels = new ArrayList<>();
            toothModels.put("307", treatmentAdviceModels);

            int id = record.getTreatmentAdviceList2().size();
            for (Record record1 : record.getTreatmentAdviceList2()) {
                ToothModel treatmentAdviceModel = new ToothModel();
                treatmentAdviceModel.id = id--;
                treatmentAdviceModel.fieldCode = "307";
                treatmentAdviceModel.text = record1.desc;
                treatmentAdviceModel.paresCode(record1.getFdiToothRegions());
                treatmentAdviceModels.add(treatmentAdviceModel);
            }
        }
        if (record.getCureRecordList2() != null
                && !record.getCureRecordList2().isEmpty()) {
            List<ToothModel> cureModels = new ArrayList<>();
            toothModels.put("309", cureModels);

            int id = record.getCureRecordList2().size();
            for (Record record1 : record.getCureRecordList2()) {
                ToothModel cureModel = new ToothModel();
                cureModel.id = id--;
                cureModel.fieldCode = "309";
                cureModel.text = record1.desc;
                cureModel.paresCode(record1.getFdiToothRegions());
                cureModels.add(cureModel);
            }

            for (ToothModel model1 : cureModels) {

            }
        }

        // Group hiding must come last, because it depends on the visibility that this call,
        // updateTypeText and updateFields have just set on each row.
        updateToothImageView(toothModels);
        updateFields(record.getFieldList());

        // A group counts as visible if any child is VISIBLE; children that are INVISIBLE count as
        // hidden too. This class never sets a view back to VISIBLE, so rows hidden here only
        // return when setTemplateEntity builds new views.
        if (!isEdit) {
            for (DividerLinearLayout view : mGroupLayout) {
                boolean isVisible = false;
                for (int i = 0; i < view.getChildCount(); i++) {
                    View view1 = view.getChildAt(i);
                    if (view1.getVisibility() == View.VISIBLE) {
                        isVisible = true;
                    }
                }

                if (!isVisible) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns null when no template is set. Otherwise it overwrites the record from
     * setMedicalRecord with the views' current values and returns that same instance.
     */
    public MedicalRecord getMedicalRecord() {

        if (mTemplateModel == null) {
            return null;
        }

        mMedicalRecord.setLayoutTemplateCode(mTemplateModel.templateCode);
        if (mTemplateModel != null) {
            mMedicalRecord.setLayoutTemplateCode(mTemplateModel.templateCode);
        } else {
            mMedicalRecord.setLayoutTemplateCode("");
        }

        // A template without a row for a code saves an empty string for that property, clearing
        // any earlier value.
        if (mNamedTextViewMap.get("301") != null) {
            mMedicalRecord.setChiefComplaint(mNamedTextViewMap.get("301").getValue());
        } else {
            mMedicalRecord.setChiefComplaint("");
        }

        if (mNamedTextViewMap.get("302") != null) {
            mMedicalRecord.setHistory(mNamedTextViewMap.get("302").getValue());
        } else {
            mMedicalRecord.setHistory("");
        }

        if (mNamedTextViewMap.get("303") != null) {
            mMedicalRecord.setPastHistory(mNamedTextViewMap.get("303").getValue());
        } else {
            mMedicalRecord.setPastHistory("");
        }

        if (mNamedTextViewMap.get("310") != null) {
            mMedicalRecord.setAdvice(mNamedTextViewMap.get("310").getValue());
        } else {
            mMedicalRecord.setAdvice("");
        }
        if (mNamedTextViewMap.get("311") != null) {
            mMedicalRecord.archive = mNamedTextViewMap.get("311").getValue();
        } else {
            mMedicalRecord.archive = "";
        }
        if (mNamedTextViewMap.get("312") != null) {
            mMedicalRecord.setComment(mNamedTextViewMap.get("312").getValue());
        } else {
            mMedicalRecord.setComment("");
        }

        // Each list is cleared before it is refilled, so repeated calls don't add duplicates. A
        // section with no view, or whose view reports isAddedEmpty, is saved empty.
        mMedicalRecord.getOralCheckRecordList().clear();
        EditTypeToothView oralCheckToothView = mTypeToothViewMap.get("304");
        if (oralCheckToothView != null && !oralCheckToothView.isAddedEmpty()) {
            for (ToothModel model : oralCheckToothView.getToothEntities()) {
                mMedicalRecord.getOralCheckRecordList().add(model.toRecord());
            }
        }
        mMedicalRecord.getRadiologyCheckRecordList().clear();
        EditTypeToothView radioCheckToothView = mTypeToothViewMap.get("305");
        if (radioCheckToothView != null && !radioCheckToothView.isAddedEmpty()) {
            for (ToothModel model : radioCheckToothView.getToothEntities()) {
                mMedicalRecord.getRadiologyCheckRecordList().add(model.toRecord());
            }
        }

        mMedicalRecord.getDiagnoseRecordList().clear();
        EditTypeToothView diagnoseToothView = mTypeToothViewMap.get("306");
        if (diagnoseToothView != null && !diagnoseToothView.isAddedEmpty()) {
            for (ToothModel model : diagnoseToothView.getToothEntities()) {
                mMedicalRecord.getDiagnoseRecordList().add(model.toRecord());
            }
        }

        mMedicalRecord.getCureRecordList().clear();
        EditTypeToothView cureToothView = mTypeToothViewMap.get("309");
        if (cureToothView != null && !cureToothView.isAddedEmpty()) {
            for (ToothModel model : cureToothView.getToothEntities()) {
                mMedicalRecord.getCureRecordList().add(model.toRecord());
            }
        }

        mMedicalRecord.getTreatmentPlanList().clear();
        EditTypeToothView treatmentPlanToothView = mTypeToothViewMap.get("308");
        if (treatmentPlanToothView != null && !treatmentPlanToothView.isAddedEmpty()) {
            for (ToothModel model : treatmentPlanToothView.getToothEntities()) {
                mMedicalRecord.getTreatmentPlanList().add(model.toRecord());
            }
        }
        mMedicalRecord.getTreatmentAdviceList().clear();
        EditTypeToothView treatmentAdviceToothView = mTypeToothViewMap.get("307");
        if (treatmentAdviceToothView != null && !treatmentAdviceToothView.isAddedEmpty()) {
            for (ToothModel model : treatmentAdviceToothView.getToothEntities()) {
                mMedicalRecord.getTreatmentAdviceList().add(model.toRecord());
            }
        }

        // The field list is rebuilt from scratch: first the values of every group view, then the
        // free text rows.
        mMedicalRecord.getFieldList().clear();
        for (Map.Entry<String, EditTypeGroupView> entry : mTypeGroupViewMap.entrySet()) {
            EditTypeGroupView view = entry.getValue();
            InspectModel templateEntity = view.getInspectEntity();
            mMedicalRecord.getFieldList().addAll(templateEntity.getFieldValue());
        }

        // Free text rows without a value are left out, not saved as empty strings.
        for (Map.Entry<String, TitleContentWithLine> entry : mTypeTextViewMap.entrySet()) {
            TitleContentWithLine view = entry.getValue();
            LabelModel labelModel = (LabelModel) view.getTag();
            if (!TextUtils.isEmpty(view.getValue())) {
                MedicalField field = new MedicalField();
                field.fieldCode = labelModel.fieldCode;
                field.fieldValue = view.getValue();
                mMedicalRecord.getFieldList().add(field);
            }
        }
        return mMedicalRecord;
    }


    /**
     * Collects the images of every group view's InspectModel into a new list, in map iteration
     * order.
     */
    public List<InspectModel.Images> getImages() {
        List<InspectModel.Images> images = new ArrayList<>();
        for (Map.Entry<String, EditTypeGroupView> entry : mTypeGroupViewMap.entrySet()) {
            EditTypeGroupView view = entry.getValue();
            InspectModel model = view.getInspectEntity();
            images.addAll(model.getImages());
        }
        return images;
    }

    /**
     * Returns a new list each call, but it holds the live tooth views, not copies.
     */
    public List<EditTypeToothView> getToothViews() {
        List<EditTypeToothView> toothViews = new ArrayList<>();
        for (Map.Entry<String, EditTypeToothView> entry : mTypeToothViewMap.entrySet()) {
            toothViews.add(entry.getValue());
        }
        return toothViews;
    }

    /**
     * Receives clicks from the rows this view builds; each callback gets the clicked child view so
     * the caller can update it.
     */
    public interface OnSubItemClickedListener {
        void onTypeGroupClicked(EditTypeGroupView view);

        /**
         * Gets the row and the LabelModel created in addTypeText, with its fieldCode, phraseType
         * and field name.
         */
        void onTypeTextClicked(TitleContentWithLine view, LabelModel labelEntity);

        /**
         * Gets the tooth view and the ToothModel passed by its image click listener.
         */
        void OnTypeToothImageViewClicked(EditTypeToothView view, ToothModel model);
    }
}

/*
 * Keeps a scrollable form for editing one patient in step with a Patient bean and a
 * CustomerEditViewModel. Setters and change callbacks set bits in mDirtyFlags and ask for a
 * rebind. executeBindings then reads and clears those bits and writes only the views whose inputs
 * changed. The view model's config data decides which rows are shown and which are required, and
 * its permission checks decide each selector's arrow and hint. Clicks on the rows go to view model
 * handlers by source id. Edits made in four value rows and the notes field are written back into
 * the Patient through the inverse listeners.
 */
package cn.zenrorel.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.bean.Constant;

/**
 * Implements the click Listener interface so that all nine row listeners end in the one
 * _internalCallbackOnClick method, which tells them apart by the integer id each was built with.
 */
public class LayoutCustomerEditPatientInfoBindingImpl extends LayoutCustomerEditPatientInfoBinding implements cn.zenrorel.customer.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included sub-layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get fixed slots 13 to 17 in the bindings
        // array, so they can still be handed to the superclass as fields. Slots 0 to 12 hold the
        // bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tags_layout, 13);
        sViewsWithIds.put(R.id.my_tags_layout, 14);
        sViewsWithIds.put(R.id.medicine_layout, 15);
        sViewsWithIds.put(R.id.disease_layout, 16);
        sViewsWithIds.put(R.id.medicineNow_layout, 17);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Container for the notes section. Its visibility follows the config data's show flag for
     * notes.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * Marker that is visible only when notes are configured as required.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Notes input. It is two-way bound: Patient notes fill its text, and typing writes back
     * through mboundView12androidTextAttrChanged.
     */
    @NonNull
    private final android.widget.EditText mboundView12;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback67;
    /**
     * Each mCallback field wraps this binding with a source id from 1 to 9, and each is attached
     * to one row during the first full bind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback68;
    @Nullable
    private final android.view.View.OnClickListener mCallback65;
    @Nullable
    private final android.view.View.OnClickListener mCallback64;
    @Nullable
    private final android.view.View.OnClickListener mCallback66;
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback69;
    @Nullable
    private final android.view.View.OnClickListener mCallback61;

    /**
     * mapBindings walks the inflated tree into an 18-slot array: slots 0 to 12 come from layout
     * tags and 13 to 17 come from sViewsWithIds.
     */
    public LayoutCustomerEditPatientInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * The 3 passed to the superclass is the number of observable slots, which are 0 for the
     * patient, 1 for the config bean and 2 for the config LiveData. It must match the cases
     * handled in onFieldChange.
     */
    private LayoutCustomerEditPatientInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[3]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[4]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[8]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[7]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[9]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[2]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[1]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[5]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[16]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[15]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[17]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[6]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[14]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[13]
            );
        // Clears the layout tags that mapBindings used to find each bound view, so the views no
        // longer carry them.
        this.customerConsultant.setTag(null);
        this.customerDeveloper.setTag(null);
        this.customerDisease.setTag(null);
        this.customerMedicine.setTag(null);
        this.customerMedicineNow.setTag(null);
        this.customerOnlineConsultantId.setTag(null);
        this.customerSouceType.setTag(null);
        this.customerTags.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.EditText) bindings[12];
        this.mboundView12.setTag(null);
        this.myTags.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback67 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 7);
        mCallback68 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 8);
        mCallback65 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 5);
        mCallback64 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 4);
        mCallback66 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 6);
        mCallback62 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 2);
        mCallback63 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 3);
        mCallback69 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 9);
        mCallback61 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind. Without it, no values, listeners or visibility would be
        // written until some variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-rebind bit. Every mask tested directly on mDirtyFlags in
                // executeBindings includes it, so one pass after this writes every view and also
                // attaches the listeners.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags count, because the layout has no child bindings to
            // ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than patient or viewModel, so callers can tell
        // that the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.patient == variableId) {
            setPatient((cn.zenrorel.service.bean.Patient) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPatient(@Nullable cn.zenrorel.service.bean.Patient Patient) {
        // Observes the new Patient in slot 0, replacing the previous registration, so that its
        // later property notifications reach onFieldChange case 0.
        updateRegistration(0, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            // Bit 0x1 is part of every patient mask (0x301, 0x211, 0x281, 0x221, 0x241), so a new
            // Patient refreshes all five patient-backed values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.patient);
        // Only schedules the work. The views change later, in executeBindings.
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel ViewModel) {
        // Only the reference is stored here. Its config LiveData and that LiveData's value are
        // registered during executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in masks 0x208 and 0x20e, so a new view model recomputes permissions, hints
            // and every row's show and required state.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the registration calls: 0 for the patient, 1 for the config bean and 2
        // for the config LiveData. Unknown slots return false so that no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangePatient((cn.zenrorel.service.bean.Patient) object, fieldId);
            case 1 :
                return onChangeViewModelConfigDataGetValue((cn.zenrorel.customer.bean.ConfigDataBean) object, fieldId);
            case 2 :
                return onChangeViewModelConfigData((androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean>) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each Patient property change to a single bit. For example, a notes change sets 0x100,
     * which only masks 0x301 and 0x3f1 contain, so the pass rewrites the notes text alone.
     * Unlisted properties return false and cause no rebind.
     */
    private boolean onChangePatient(cn.zenrorel.service.bean.Patient Patient, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.newSourceType) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.onlineConsultantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.consultantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.developerName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.notes) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Any change on the config bean sets 0x2, which only mask 0x20e contains, so every row's show
     * and required state is recomputed.
     */
    private boolean onChangeViewModelConfigDataGetValue(cn.zenrorel.customer.bean.ConfigDataBean ConfigDataBean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A new value posted to the config LiveData sets 0x4, which also falls under 0x20e, and that
     * pass registers the new bean in slot 1.
     */
    private boolean onChangeViewModelConfigData(androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean> ViewModelConfigData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and zeroes them under the lock. A change that arrives during this pass
        // therefore sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Works on local copies of the variables so that a setter running at the same time cannot
        // swap them mid-pass.
        cn.zenrorel.service.bean.Patient patient = mPatient;
        cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
        // Every derived value starts as false, null or 0. A block that is skipped leaves its
        // defaults unused, because each write below is guarded by the same mask as the block that
        // computes it.
        boolean patientRequiredSourceType = false;
        boolean patientRequiredConsultantid = false;
        java.lang.String patientOnlineConsultantName = null;
        boolean patientShowNotes = false;
        boolean patientShowOnlineconsultantid = false;
        boolean patientRequiredDisease = false;
        boolean patientShowDisease = false;
        boolean patientRequiredMedicine = false;
        boolean patientRequiredNotes = false;
        java.lang.String patientNewSourceType = null;
        boolean patientRequiredOnlineconsultantid = false;
        java.lang.String patientDeveloperName = null;
        boolean patientRequiredPrivateTags = false;
        boolean viewModelPermissionSourceType = false;
        boolean patientRequiredMedicinenow = false;
        java.lang.String patientNotes = null;
        boolean patientShowMedicine = false;
        boolean patientShowPrivateTags = false;
        boolean viewModelShowConsult = false;
        boolean viewModelPermissionDeveloperId = false;
        java.lang.String patientConsultantName = null;
        boolean patientRequiredTags = false;
        boolean patientShowDeveloperId = false;
        boolean patientShowTags = false;
        boolean patientShowMedicinenow = false;
        boolean viewModelPermissionConsultantid = false;
        boolean viewModelPermissionOnlineconsultantid = false;
        boolean patientRequiredDeveloperId = false;
        boolean patientShowSourceType = false;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean> viewModelConfigData = null;
        boolean patientShowConsultantid = false;
        java.lang.String viewModelPermissionDeveloperIdHint = null;
        java.lang.String viewModelPermissionOnlineconsultantidHint = null;
        java.lang.String viewModelPermissionConsultantidHint = null;
        java.lang.String viewModelPermissionSourceTypeHint = null;
        int patientShowNotesVisibility = 0;
        int patientRequiredNotesVisibility = 0;
        boolean patientShowPrivateTagsViewModelShowConsult = false;

        // Mask 0x20e covers a full rebind, a new view model, a new config LiveData value or a
        // config bean change. Everything the config or permissions decide is computed here.
        if ((dirtyFlags & 0x20eL) != 0) {

                // Attribute keys used to ask both the permission check and the config bean about
                // each patient field.
                java.lang.String patientAttrConsultantId = Constant.PATIENT_CONSULTANTID;
                java.lang.String patientAttrOnlineConsultantId = Constant.PATIENT_ONLINECONSULTANTID;
                java.lang.String patientAttrMedicineNow = Constant.PATIENT_MEDICINENOW;
                java.lang.String patientAttrMedicine = Constant.PATIENT_MEDICINE;
                java.lang.String patientAttrSourceType = Constant.PATIENT_SOURCETYPE;
                java.lang.String patientAttrTags = Constant.PATIENT_TAGS;
                java.lang.String patientAttrNotes = Constant.PATIENT_NOTES;
                java.lang.String patientAttrPrivateTag = Constant.PATIENT_PRIVATETAG;
                java.lang.String patientAttrDeveloperId = Constant.PATIENT_DEVELOPERID;
                java.lang.String patientAttrDisease = Constant.PATIENT_DISEASE;
            // Permissions depend only on the view model, so they are re-read only on a full rebind
            // or a new view model (0x208), not on config changes.
            if ((dirtyFlags & 0x208L) != 0) {


                    // With a null view model, all four permissions stay false, so every selector
                    // gets no arrow and the second of its two hint strings.
                    if (viewModel != null) {
                        // read viewModel.hasPermission(patientAttrDeveloperId)
                        viewModelPermissionDeveloperId = viewModel.hasPermission(patientAttrDeveloperId);
                        // read viewModel.hasPermission(patientAttrOnlineConsultantId)
                        viewModelPermissionOnlineconsultantid = viewModel.hasPermission(patientAttrOnlineConsultantId);
                        // read viewModel.hasPermission(patientAttrConsultantId)
                        viewModelPermissionConsultantid = viewModel.hasPermission(patientAttrConsultantId);
                        // read viewModel.hasPermission(patientAttrSourceType)
                        viewModelPermissionSourceType = viewModel.hasPermission(patientAttrSourceType);
                    }
                // These branches set bits above 0x200 only in the local copy, to record which side
                // was taken. mDirtyFlags was already cleared, so none of these bits last past this
                // pass.
                if((dirtyFlags & 0x208L) != 0) {
                    if(viewModelPermissionDeveloperId) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x208L) != 0) {
                    if(viewModelPermissionOnlineconsultantid) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x208L) != 0) {
                    if(viewModelPermissionConsultantid) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                if((dirtyFlags & 0x208L) != 0) {
                    if(viewModelPermissionSourceType) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // hint text depends on whether the user may pick a value
                    viewModelPermissionDeveloperIdHint = ((viewModelPermissionDeveloperId) ? ("\u8bf7\u9009\u62e9\u5f00\u53d1\u4eba\u5458") : ("\u6682\u65e0\u6743\u9650"));
                    // Each hint picks between two fixed strings on the same permission flag, and
                    // the second string is the same for all four rows.
                    viewModelPermissionOnlineconsultantidHint = ((viewModelPermissionOnlineconsultantid) ? ("\u8bf7\u9009\u62e9\u7f51\u7535\u54a8\u8be2\u5e08") : ("\u6682\u65e0\u6743\u9650"));
                    viewModelPermissionConsultantidHint = ((viewModelPermissionConsultantid) ? ("\u8bf7\u9009\u62e9\u54a8\u8be2\u5e08") : ("\u6682\u65e0\u6743\u9650"));
                    viewModelPermissionSourceTypeHint = ((viewModelPermissionSourceType) ? ("\u8bf7\u9009\u62e9\u6765\u6e90") : ("\u6682\u65e0\u6743\u9650"));
            }

                // read viewModel.getConfigData()
                viewModelConfigData = null;
                // The LiveData is fetched again on each pass, so a view model that returns a
                // different LiveData gets it registered in slot 2 instead of the old one.
                if (viewModel != null) {
                    viewModelConfigData = viewModel.getConfigData();
                }
                cn.zenrorel.customer.bean.ConfigDataBean configDataBeanGetValue = null;
            // Observes the LiveData in slot 2 so that a new posted value arrives at onFieldChange
            // case 2.
            updateLiveDataRegistration(2, viewModelConfigData);
            if (viewModelConfigData != null) {
                // read viewModel.getConfigData().getValue()
                configDataBeanGetValue = viewModelConfigData.getValue();
            }
            // Observes the current bean in slot 1, replacing any earlier bean, so that changes
            // inside it arrive at case 1.
            updateRegistration(1, configDataBeanGetValue);


            // With no view model, no LiveData or no value, every show and required flag stays
            // false, and each row is hidden and not required.
            if (configDataBeanGetValue != null) {
                // read viewModel.getConfigData().getValue().isShow(patientAttrSourceType)
                patientShowSourceType = configDataBeanGetValue.isShow(patientAttrSourceType);
                // read viewModel.getConfigData().getValue().isShow(patientAttrMedicine)
                patientShowMedicine = configDataBeanGetValue.isShow(patientAttrMedicine);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrDeveloperId)
                patientRequiredDeveloperId = configDataBeanGetValue.isRequired(patientAttrDeveloperId);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrMedicine)
                patientRequiredMedicine = configDataBeanGetValue.isRequired(patientAttrMedicine);
                // read viewModel.getConfigData().getValue().isShow(patientAttrNotes)
                patientShowNotes = configDataBeanGetValue.isShow(patientAttrNotes);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrDisease)
                patientRequiredDisease = configDataBeanGetValue.isRequired(patientAttrDisease);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrPrivateTag)
                patientRequiredPrivateTags = configDataBeanGetValue.isRequired(patientAttrPrivateTag);
                // read viewModel.getConfigData().getValue().isShow(patientAttrOnlineConsultantId)
                patientShowOnlineconsultantid = configDataBeanGetValue.isShow(patientAttrOnlineConsultantId);
                // read viewModel.getConfigData().getValue().isShow(patientAttrConsultantId)
                patientShowConsultantid = configDataBeanGetValue.isShow(patientAttrConsultantId);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrTags)
                patientRequiredTags = configDataBeanGetValue.isRequired(patientAttrTags);
                // read viewModel.getConfigData().getValue().isShow(patientAttrMedicineNow)
                patientShowMedicinenow = configDataBeanGetValue.isShow(patientAttrMedicineNow);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrOnlineConsultantId)
                patientRequiredOnlineconsultantid = configDataBeanGetValue.isRequired(patientAttrOnlineConsultantId);
                // read viewModel.getConfigData().getValue().isShow(patientAttrDeveloperId)
                patientShowDeveloperId = configDataBeanGetValue.isShow(patientAttrDeveloperId);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrMedicineNow)
                patientRequiredMedicinenow = configDataBeanGetValue.isRequired(patientAttrMedicineNow);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrNotes)
                patientRequiredNotes = configDataBeanGetValue.isRequired(patientAttrNotes);
                // read viewModel.getConfigData().getValue().isShow(patientAttrPrivateTag)
                patientShowPrivateTags = configDataBeanGetValue.isShow(patientAttrPrivateTag);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrSourceType)
                patientRequiredSourceType = configDataBeanGetValue.isRequired(patientAttrSourceType);
                // read viewModel.getConfigData().getValue().isShow(patientAttrTags)
                patientShowTags = configDataBeanGetValue.isShow(patientAttrTags);
                // read viewModel.getConfigData().getValue().isShow(patientAttrDisease)
                patientShowDisease = configDataBeanGetValue.isShow(patientAttrDisease);
                // read viewModel.getConfigData().getValue().isRequired(patientAttrConsultantId)
                patientRequiredConsultantid = configDataBeanGetValue.isRequired(patientAttrConsultantId);
            }
            // A notes show flag of false yields GONE rather than INVISIBLE below, so the hidden
            // notes section takes no space.
            if ((dirtyFlags & 0x20eL) != 0) {
                if(patientShowNotes) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // The required marker for notes uses the same VISIBLE or GONE choice, driven by the
            // required flag.
            if ((dirtyFlags & 0x20eL) != 0) {
                if(patientRequiredNotes) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x20eL) != 0) {
                // Bit 0x2000 is the one recorded branch read later. It makes the view model's
                // show-consult flag be read only when private tags are configured as shown.
                if(patientShowPrivateTags) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // read viewModel.getConfigData().getValue().isShow(patientAttrNotes) ? View.VISIBLE : View.GONE
            patientShowNotesVisibility = ((patientShowNotes) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.getConfigData().getValue().isRequired(patientAttrNotes) ? View.VISIBLE : View.GONE
            patientRequiredNotesVisibility = ((patientRequiredNotes) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x3f1 covers a full rebind, a new or fully changed Patient, and each of the five
        // single-property bits, so only the properties that changed are read.
        if ((dirtyFlags & 0x3f1L) != 0) {


            if ((dirtyFlags & 0x301L) != 0) {

                    // A null Patient leaves every text value null, and those nulls are written
                    // into the views.
                    if (patient != null) {
                        // read patient.getNotes()
                        patientNotes = patient.getNotes();
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {
                        if (patient != null) {
                            // read patient.getNewSourceType()
                            patientNewSourceType = patient.getNewSourceType();
                        }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (patient != null) {
                        // read patient.getDeveloperName()
                        patientDeveloperName = patient.getDeveloperName();
                    }
            }
                    if ((dirtyFlags & 0x221L) != 0) {

                        if (patient != null) {
                            // read patient.getOnlineConsultantName()
                            patientOnlineConsultantName = patient.getOnlineConsultantName();
                        }
                    }
                    if ((dirtyFlags & 0x241L) != 0) {

                        if (patient != null) {
                            // read patient.getConsultantName()
                            patientConsultantName = patient.getConsultantName();
                        }
                    }
        }
        // This is reached only through the local bit 0x2000. When private tags are not shown,
        // getShowConsult is never called and stays false.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getShowConsult()
                    viewModelShowConsult = viewModel.getShowConsult();
                }
            if((dirtyFlags & 0x2000L) != 0) {
                if(viewModelShowConsult) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        }

        // Example: show flag true and showConsult false gives false, show flag false gives false
        // without reading showConsult, and only true with true shows the private tag row.
        if ((dirtyFlags & 0x20eL) != 0) {

                // private tags are shown only when configured and the consult section is enabled
                patientShowPrivateTagsViewModelShowConsult = ((patientShowPrivateTags) ? (viewModelShowConsult) : (false));
        }
        // batch finished
        if ((dirtyFlags & 0x241L) != 0) {
            // api target 1

            this.customerConsultant.setTvValue(patientConsultantName);
        }
        // Listeners do not depend on any variable, so they are attached only on a full rebind.
        // Each row keeps its one listener from the first pass.
        if ((dirtyFlags & 0x200L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerConsultant, customerConsultantattrChanged);
            // Each value listener is set before the matching click listener. Both stay for the
            // life of the binding.
            this.customerConsultant.setOnClickListener(mCallback63);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerDeveloper, customerDeveloperattrChanged);
            this.customerDeveloper.setOnClickListener(mCallback64);
            this.customerDisease.setOnClickListener(mCallback68);
            this.customerMedicine.setOnClickListener(mCallback67);
            this.customerMedicineNow.setOnClickListener(mCallback69);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerOnlineConsultantId, customerOnlineConsultantIdattrChanged);
            this.customerOnlineConsultantId.setOnClickListener(mCallback62);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerSouceType, customerSouceTypeattrChanged);
            this.customerSouceType.setOnClickListener(mCallback61);
            this.customerTags.setOnClickListener(mCallback65);
            // Only the after-change slot of the text watcher is used. It sends each edit of the
            // notes field to the inverse listener that writes Patient notes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView12, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView12androidTextAttrChanged);
            this.myTags.setOnClickListener(mCallback66);
        }
        // Same 0x20e mask as the block that computed these flags, so each row's show and required
        // state is written only when it was recomputed.
        if ((dirtyFlags & 0x20eL) != 0) {
            // api target 1

            this.customerConsultant.setRequire(patientRequiredConsultantid);
            // Each selector row takes its show flag straight from the config bean, unlike the
            // private tag row, whose show flag also depends on showConsult.
            this.customerConsultant.setShow(patientShowConsultantid);
            this.customerDeveloper.setRequire(patientRequiredDeveloperId);
            this.customerDeveloper.setShow(patientShowDeveloperId);
            this.customerDisease.setRequire(patientRequiredDisease);
            this.customerDisease.setShow(patientShowDisease);
            this.customerMedicine.setRequire(patientRequiredMedicine);
            this.customerMedicine.setShow(patientShowMedicine);
            this.customerMedicineNow.setRequire(patientRequiredMedicinenow);
            this.customerMedicineNow.setShow(patientShowMedicinenow);
            this.customerOnlineConsultantId.setRequire(patientRequiredOnlineconsultantid);
            this.customerOnlineConsultantId.setShow(patientShowOnlineconsultantid);
            this.customerSouceType.setRequire(patientRequiredSourceType);
            this.customerSouceType.setShow(patientShowSourceType);
            this.customerTags.setRequire(patientRequiredTags);
            this.customerTags.setShow(patientShowTags);
            // Shows or removes the whole notes container using the visibility worked out from the
            // config bean.
            this.mboundView10.setVisibility(patientShowNotesVisibility);
            this.mboundView11.setVisibility(patientRequiredNotesVisibility);
            this.myTags.setRequire(patientRequiredPrivateTags);
            // Uses the combined flag, so configuring private tags as shown is not enough on its
            // own when showConsult is false.
            this.myTags.setShow(patientShowPrivateTagsViewModelShowConsult);
        }
        // Same 0x208 mask as the permission block, so arrows and hints change only when the view
        // model is replaced or on a full rebind.
        if ((dirtyFlags & 0x208L) != 0) {

                // api target 1

                this.customerConsultant.setHaveArrow(viewModelPermissionConsultantid);
                // The hint goes with the arrow: a permitted row shows an arrow and the first hint,
                // and a refused row shows neither the arrow nor that hint.
                this.customerConsultant.setTvHint(viewModelPermissionConsultantidHint);
                this.customerDeveloper.setHaveArrow(viewModelPermissionDeveloperId);
                this.customerDeveloper.setTvHint(viewModelPermissionDeveloperIdHint);
                this.customerOnlineConsultantId.setHaveArrow(viewModelPermissionOnlineconsultantid);
                this.customerOnlineConsultantId.setTvHint(viewModelPermissionOnlineconsultantidHint);
                this.customerSouceType.setHaveArrow(viewModelPermissionSourceType);
                this.customerSouceType.setTvHint(viewModelPermissionSourceTypeHint);
        }
        // Each value write below uses its own property bit plus 0x1 and 0x200, so editing one
        // Patient field rewrites only its own row.
        if ((dirtyFlags & 0x281L) != 0) {
            // api target 1

            this.customerDeveloper.setTvValue(patientDeveloperName);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            // api target 1

            this.customerOnlineConsultantId.setTvValue(patientOnlineConsultantName);
        }
        // The source type row shows the Patient's new source type value.
        if ((dirtyFlags & 0x211L) != 0) {
            // api target 1

            this.customerSouceType.setTvValue(patientNewSourceType);
        }
        // Notes are written through the binding adapter's setText, which skips the write when the
        // text already matches, so the cursor stays where it is while the user types.
        if ((dirtyFlags & 0x301L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, patientNotes);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source ids: 1 source type, 2 online consultant, 3 consultant, 4 developer, 5 tags, 6 my
        // tags, 7 medicine, 8 disease, 9 current medicine. With a null view model, a click does
        // nothing.
        switch(sourceId) {
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onMedicineClicked();
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onDiseaseClicked();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onTagsClicked();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onDeveloperClicked();
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onMyTagsClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onOnlineConsultantClicked();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onConsultantClicked();
                }
                break;
            }
            case 9: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onMedicineNowClicked();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onSourceTypeClicked();
                }
                break;
            }
        }
    }
    // callback impl for InverseBindingListener methods
    private androidx.databinding.InverseBindingListener customerConsultantattrChanged = new androidx.databinding.InverseBindingListener() {

        // Runs when the consultant row reports a value change. It copies the row's text back into
        // the Patient's consultant name.
        @Override
        public void onChange() {
            // Inverse of patient.consultantName
            //         is patient.setConsultantName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerConsultant.getTvValue();

            // localize variables for thread safety
            // patient
            cn.zenrorel.service.bean.Patient patient = mPatient;
            // patient != null
            boolean patientJavaLangObjectNull = false;



            // With no Patient bound, the edited value is dropped and nothing else happens.
            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {



                // If the Patient sends a notification for this property, onChangePatient sets
                // 0x40, and the next pass writes the same text back into the row.
                patient.setConsultantName(((java.lang.String) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener customerDeveloperattrChanged = new androidx.databinding.InverseBindingListener() {

        // Same write-back pattern for the developer row, which goes into the Patient's developer
        // name.
        @Override
        public void onChange() {
            // Inverse of patient.developerName
            //         is patient.setDeveloperName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerDeveloper.getTvValue();

            // localize variables for thread safety
            // patient
            cn.zenrorel.service.bean.Patient patient = mPatient;
            // patient != null
            boolean patientJavaLangObjectNull = false;



            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {



                patient.setDeveloperName(((java.lang.String) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener customerOnlineConsultantIdattrChanged = new androidx.databinding.InverseBindingListener() {

        // Same write-back pattern for the online consultant row, which goes into the Patient's
        // online consultant name.
        @Override
        public void onChange() {
            // Inverse of patient.onlineConsultantName
            //         is patient.setOnlineConsultantName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerOnlineConsultantId.getTvValue();

            // localize variables for thread safety
            // patient
            cn.zenrorel.service.bean.Patient patient = mPatient;
            // patient != null
            boolean patientJavaLangObjectNull = false;



            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {



                patient.setOnlineConsultantName(((java.lang.String) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener customerSouceTypeattrChanged = new androidx.databinding.InverseBindingListener() {

        // The source type row's text goes into the Patient's new source type, the same property
        // that bit 0x10 refreshes.
        @Override
        public void onChange() {
            // Inverse of patient.newSourceType
            //         is patient.setNewSourceType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerSouceType.getTvValue();

            // localize variables for thread safety
            // patient != null
            boolean patientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient patient = mPatient;



            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {



                patient.setNewSourceType(((java.lang.String) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView12androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called by the text watcher after each edit. It reads the EditText's text as a string and
        // stores it as the Patient's notes.
        @Override
        public void onChange() {
            // Inverse of patient.notes
            //         is patient.setNotes((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView12);

            // localize variables for thread safety
            // patient != null
            boolean patientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient patient = mPatient;



            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {



                // If this notification reaches onChangePatient, it sets 0x100, and the following
                // setText sees matching text and leaves the field as it is.
                patient.setNotes(((java.lang.String) callbackArg_0));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a Patient object to a scrolling form of twenty labelled fields in both directions and
 * keeps the form in step with the patient. setPatient and the two change handlers set bits in
 * mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits, re-reads
 * only the patient properties whose bits are set, and pushes each value into its view. In the
 * other direction, one InverseBindingListener per view copies the view's current text back into
 * the held patient. Those listeners are attached only during a full rebind, so the constructor's
 * call to invalidateAll must run before edits can flow back.
 */
package cn.zenrorel.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import cn.zenrorel.customer.BR;

/**
 * Concrete binding for the customer base-info layout. It holds the root ScrollView and one
 * dirty-bit word. The twenty field views are passed to the superclass, and this class reads them
 * as fields such as customerAge and customerType.
 */
public class LayoutCustomerBaseInfoBindingImpl extends LayoutCustomerBaseInfoBinding  {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no nested
     * bindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no extra views are looked up by id alone. mapBindings fills the bindings array
     * only from the views the layout tags for binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * One bit per thing that can go stale. 0x1 is the patient reference and 0x2 is
     * patient.ageField. 0x8 through 0x200000 are the individual patient properties, from name up
     * to educationLevelString. 0x400000 means rebind everything and attach the listeners. The
     * initial -1 sets every bit, but the constructor's invalidateAll replaces it with 0x400000
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point used when inflating or binding an existing view tree. mapBindings walks
     * root and collects 21 tagged views (indices 0 to 20) into an array that the private
     * constructor unpacks by index.
     */
    public LayoutCustomerBaseInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Index 0 is the root ScrollView. Indices 1 to 20 are the field widgets. The array order does
     * not follow the field order, so each cast below must match the index the layout gave that
     * view.
     */
    private LayoutCustomerBaseInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 tells the superclass how many observable local slots this binding tracks. It
        // matches the two localFieldId cases, 0 for the patient and 1 for its ageField, handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[4]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[3]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[17]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[20]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[18]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[8]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[9]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[7]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[15]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[14]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[1]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[12]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[11]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[13]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[10]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[19]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[6]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[16]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[2]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[5]
            );
        // Clears the tag on each bound view after mapBindings has used it to find that view, so
        // the tag no longer holds the layout's marker.
        this.customerAge.setTag(null);
        this.customerBirth.setTag(null);
        this.customerBloodType.setTag(null);
        this.customerEducationLevel.setTag(null);
        this.customerGuardian.setTag(null);
        this.customerIdCardIssuer.setTag(null);
        this.customerIdCardValidTo.setTag(null);
        this.customerIdNumber.setTag(null);
        this.customerJob.setTag(null);
        this.customerMarriage.setTag(null);
        this.customerName.setTag(null);
        this.customerNation.setTag(null);
        this.customerNationality.setTag(null);
        this.customerNativePlace.setTag(null);
        this.customerNickName.setTag(null);
        this.customerPassportNo.setTag(null);
        this.customerPrivateId.setTag(null);
        this.customerReligion.setTag(null);
        this.customerSex.setTag(null);
        this.customerType.setTag(null);
        // The root view is kept as a field of its own because the superclass takes only the twenty
        // field views.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so that the binding can later be found again from
        // that view.
        setRootTag(root);
        // Schedules the first full bind. This sets 0x400000, which makes executeBindings read
        // every patient property and attach every inverse listener.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with the single "everything" bit instead of OR-ing into them. That
     * is enough because every view's mask in executeBindings includes 0x400000.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        // Called outside the lock so that the scheduling of executeBindings does not run while
        // this object's monitor is held.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit, including 0x400000, is still waiting for executeBindings
     * to clear it. No included bindings exist to check.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable by its BR id. The result is false for any id that is neither patient
     * nor viewModel, which tells the caller that this layout has no such variable. A value of the
     * wrong type fails with a ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.patient == variableId) {
            setPatient((cn.zenrorel.service.bean.Patient) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores a new patient and schedules a rebind of everything that depends on it. Passing null
     * clears the form on the next bind, because every read in executeBindings is skipped when the
     * patient is null.
     */
    public void setPatient(@Nullable cn.zenrorel.service.bean.Patient Patient) {
        // Moves the property-change observer in slot 0 from the old patient to the new one.
        // Without this, changes to the new patient would never reach onChangePatient. With null,
        // the old observer is simply dropped.
        updateRegistration(0, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            // 0x1 is part of every property mask in executeBindings, so all patient-derived views
            // are refreshed, not just one.
            mDirtyFlags |= 0x1L;
        }
        // Lets anything observing this binding itself learn that its patient variable was
        // replaced.
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }
    /**
     * Only stores the reference. executeBindings never reads mViewModel, so no dirty bit is set
     * and no rebind is requested.
     */
    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    /**
     * Called through the observers registered by updateRegistration. localFieldId is the slot (0
     * for the patient, 1 for ageField) and fieldId is the BR id of the property that changed.
     * Returning true makes the binding schedule a rebind. Returning false means nothing shown here
     * depends on the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePatient((cn.zenrorel.service.bean.Patient) object, fieldId);
            // Slot 1 holds whatever ObservableField executeBindings last registered, so the cast
            // matches what updateRegistration(1, ...) was given.
            case 1 :
                return onChangePatientAgeField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // Any other slot number is ignored, because only two slots were declared in the
        // constructor.
        return false;
    }
    /**
     * Maps a patient property id to its dirty bit so that the next bind re-reads only that
     * property. For example, a notification for BR.job sets 0x10000. In executeBindings only the
     * job mask 0x410001 then matches, so only getJob is called and only customerJob is set.
     */
    private boolean onChangePatient(cn.zenrorel.service.bean.Patient Patient, int fieldId) {
        // BR._all means the whole object changed. Setting 0x1 rather than each bit works because
        // every property mask in executeBindings includes 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.sexString) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.birthString) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.patientType) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.privateId) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.identityCard) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.idCardIssuer) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.idCardValidToString) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.nickName) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.nationality) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.nation) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.nativePlace) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.marriageString) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.job) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.religion) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.bloodType) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.guardianName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.passportNo) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.educationLevelString) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            // educationLevelString uses the highest per-property bit, just below the full-rebind
            // bit 0x400000, so the bits fit the 0x7ffffb test in executeBindings.
            return true;
        }
        // Property ids that no view in this layout shows are ignored, and no rebind is requested
        // for them.
        return false;
    }
    /**
     * Handles notifications from the ageField ObservableField. An ObservableField reports its
     * changes with the BR._all id, so that is the only case that marks 0x2 and triggers a rebind
     * of the age view. Any other id is ignored.
     */
    private boolean onChangePatientAgeField(androidx.databinding.ObservableField<java.lang.String> PatientAgeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the age view's text back into patient.ageField. Because the write goes through
     * ObservableField.set, it notifies only when the value actually differs, and that notification
     * returns through onChangePatientAgeField as bit 0x2.
     */
    private InverseBindingListener customerAgevalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.ageField
            //         is patient.ageField.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerAge);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient.ageField
            androidx.databinding.ObservableField<java.lang.String> viewModelPatientAgeField = null;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;
            // patient.ageField != null
            boolean viewModelPatientAgeFieldJavaLangObjectNull = false;

            // Reads the current patient when the edit happens, not when the listener was created,
            // so edits always go to whichever patient setPatient stored last.
            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            // With no patient set, the typed text is not stored anywhere. The view keeps it until
            // the next bind overwrites it.
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatientAgeField = viewModelPatient.ageField;

                viewModelPatientAgeFieldJavaLangObjectNull = (viewModelPatientAgeField) != (null);
                // A patient whose ageField is null also drops the edit, because unlike the other
                // properties age has no setter to call.
                if (viewModelPatientAgeFieldJavaLangObjectNull) {

                    viewModelPatientAgeField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Listener pattern for the content-style views: the value comes from the view's getTvValue
     * instead of the static getEvValue used for the edit views, and then goes through a plain
     * patient setter.
     */
    private InverseBindingListener customerBirthtvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.birthString
            //         is patient.setBirthString((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerBirth.getTvValue();
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setBirthString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Edit-view listener for blood type. The view text is read with the static getEvValue and
     * handed to setBloodType, and only when a patient is present.
     */
    private InverseBindingListener customerBloodTypevalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.bloodType
            //         is patient.setBloodType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerBloodType);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setBloodType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the selected education level back as a string through setEducationLevelString.
     * executeBindings reads the same property through getEducationLevelString.
     */
    private InverseBindingListener customerEducationLeveltvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.educationLevelString
            //         is patient.setEducationLevelString((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerEducationLevel.getTvValue();
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setEducationLevelString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the guardian text back through setGuardianName. The edit is lost if no patient has
     * been set yet.
     */
    private InverseBindingListener customerGuardianvalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.guardianName
            //         is patient.setGuardianName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerGuardian);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setGuardianName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerIdCardIssuervalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.idCardIssuer
            //         is patient.setIdCardIssuer((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerIdCardIssuer);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setIdCardIssuer(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the ID card validity text back through setIdCardValidToString. The reverse direction
     * reads getIdCardValidToString under bit 0x400.
     */
    private InverseBindingListener customerIdCardValidTotvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.idCardValidToString
            //         is patient.setIdCardValidToString((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerIdCardValidTo.getTvValue();
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setIdCardValidToString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends the customerIdNumber view's text into the patient's identityCard property, so the view
     * name and the property name differ here.
     */
    private InverseBindingListener customerIdNumbervalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.identityCard
            //         is patient.setIdentityCard((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerIdNumber);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setIdentityCard(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerJobvalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.job
            //         is patient.setJob((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerJob);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setJob(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerMarriagetvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.marriageString
            //         is patient.setMarriageString((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerMarriage.getTvValue();
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setMarriageString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the name view's text into the patient through setName. The forward direction uses
     * dirty bit 0x8.
     */
    private InverseBindingListener customerNamevalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.name
            //         is patient.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerName);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerNationvalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.nation
            //         is patient.setNation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNation);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setNation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerNationalitytvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.nationality
            //         is patient.setNationality((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerNationality.getTvValue();
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setNationality(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerNativePlacevalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.nativePlace
            //         is patient.setNativePlace((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNativePlace);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setNativePlace(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerNickNamevalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.nickName
            //         is patient.setNickName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNickName);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setNickName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerPassportNovalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.passportNo
            //         is patient.setPassportNo((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerPassportNo);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setPassportNo(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the private id text back through setPrivateId. The reverse direction uses dirty bit
     * 0x80.
     */
    private InverseBindingListener customerPrivateIdvalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.privateId
            //         is patient.setPrivateId((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerPrivateId);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setPrivateId(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerReligionvalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.religion
            //         is patient.setReligion((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerReligion);
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setReligion(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the sex view's value back as a string through setSexString. The forward direction
     * reads getSexString under bit 0x10.
     */
    private InverseBindingListener customerSextvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.sexString
            //         is patient.setSexString((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerSex.getTvValue();
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setSexString(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends the customerType view's value into the patient's patientType property, so the view
     * name and the property name differ here.
     */
    private InverseBindingListener customerTypetvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of patient.patientType
            //         is patient.setPatientType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerType.getTvValue();
            // patient != null
            boolean viewModelPatientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient viewModelPatient = null;

            viewModelPatient = mPatient;

            viewModelPatientJavaLangObjectNull = (viewModelPatient) != (null);
            if (viewModelPatientJavaLangObjectNull) {

                viewModelPatient.setPatientType(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Applies pending changes to the views. It first takes the dirty bits, then reads the patient
     * properties those bits call for into locals, and then writes only the matching views. The
     * reads and the writes use the same mask per field, so a view is never set from a local that
     * was not read in the same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and causes another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field patient.name
        java.lang.String viewModelPatientName = null;
        // field patient.nation
        java.lang.String viewModelPatientNation = null;
        // field patient.marriageString
        java.lang.String viewModelPatientMarriageString = null;
        // field patient.birthString
        java.lang.String viewModelPatientBirthString = null;
        // field patient.privateId
        java.lang.String viewModelPatientPrivateId = null;
        // field patient.sexString
        java.lang.String viewModelPatientSexString = null;
        // field patient.nativePlace
        java.lang.String viewModelPatientNativePlace = null;
        // field patient.idCardIssuer
        java.lang.String viewModelPatientIdCardIssuer = null;
        // field patient
        cn.zenrorel.service.bean.Patient viewModelPatient = null;
        // field patient.guardianName
        java.lang.String viewModelPatientGuardianName = null;
        // field patient.bloodType
        java.lang.String viewModelPatientBloodType = null;
        // field patient.ageField.get()
        java.lang.String viewModelPatientAgeFieldGet = null;
        // field patient.educationLevelString
        java.lang.String viewModelPatientEducationLevelString = null;
        // field patient.job
        java.lang.String viewModelPatientJob = null;
        // field patient.nationality
        java.lang.String viewModelPatientNationality = null;
        // field patient.idCardValidToString
        java.lang.String viewModelPatientIdCardValidToString = null;
        // field patient.religion
        java.lang.String viewModelPatientReligion = null;
        // field patient.nickName
        java.lang.String viewModelPatientNickName = null;
        // field patient.identityCard
        java.lang.String viewModelPatientIdentityCard = null;
        // field patient.patientType
        java.lang.String viewModelPatientPatientType = null;
        // field patient.passportNo
        java.lang.String viewModelPatientPassportNo = null;
        // field patient.ageField
        androidx.databinding.ObservableField<java.lang.String> viewModelPatientAgeField = null;

        // Read once so that every property in this pass comes from the same patient, even if
        // setPatient runs during the bind.
        viewModelPatient = mPatient;
        // 0x7ffffb covers bits 0x1 through 0x400000 except 0x4. When any of them is set, at least
        // one patient-derived value must be recomputed. Values left unread stay null.
        if ((dirtyFlags & 0x7ffffbL) != 0) {


            // Each property test ORs three bits: its own, 0x1 (patient replaced) and 0x400000
            // (full rebind). For bloodType that is 0x40000 + 0x1 + 0x400000 = 0x440001, so any of
            // those three causes a fresh read.
            if ((dirtyFlags & 0x440001L) != 0) {

                    // With a null patient the local stays null, and the view below is then set to
                    // null, which clears the previous patient's value.
                    if (viewModelPatient != null) {
                        // read patient.bloodType
                        viewModelPatientBloodType = viewModelPatient.getBloodType();
                    }
            }
            if ((dirtyFlags & 0x410001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.job
                        viewModelPatientJob = viewModelPatient.getJob();
                    }
            }
            if ((dirtyFlags & 0x480001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.guardianName
                        viewModelPatientGuardianName = viewModelPatient.getGuardianName();
                    }
            }
            if ((dirtyFlags & 0x600001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.educationLevelString
                        viewModelPatientEducationLevelString = viewModelPatient.getEducationLevelString();
                    }
            }
            if ((dirtyFlags & 0x400021L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.birthString
                        viewModelPatientBirthString = viewModelPatient.getBirthString();
                    }
            }
            if ((dirtyFlags & 0x420001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.religion
                        viewModelPatientReligion = viewModelPatient.getReligion();
                    }
            }
            if ((dirtyFlags & 0x404001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.nativePlace
                        viewModelPatientNativePlace = viewModelPatient.getNativePlace();
                    }
            }
            if ((dirtyFlags & 0x400101L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.identityCard
                        viewModelPatientIdentityCard = viewModelPatient.getIdentityCard();
                    }
            }
            if ((dirtyFlags & 0x400041L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.patientType
                        viewModelPatientPatientType = viewModelPatient.getPatientType();
                    }
            }
            if ((dirtyFlags & 0x400401L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.idCardValidToString
                        viewModelPatientIdCardValidToString = viewModelPatient.getIdCardValidToString();
                    }
            }
            if ((dirtyFlags & 0x402001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.nation
                        viewModelPatientNation = viewModelPatient.getNation();
                    }
            }
            // Age is read in two steps, first the ObservableField from the patient and then its
            // current value. Its mask 0x400003 therefore also includes 0x2, which only
            // onChangePatientAgeField sets.
            if ((dirtyFlags & 0x400003L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.ageField
                        viewModelPatientAgeField = viewModelPatient.ageField;
                    }

                    // Re-points slot 1 at the current ageField on each pass. After a patient swap
                    // the new patient's ageField is observed and the old one is dropped. If the
                    // patient or its ageField is null, the slot observes nothing.
                    updateRegistration(1, viewModelPatientAgeField);


                    // A null ageField leaves the age text null, which clears the age view below.
                    if (viewModelPatientAgeField != null) {
                        // read patient.ageField.get()
                        viewModelPatientAgeFieldGet = viewModelPatientAgeField.get();
                    }
            }
            if ((dirtyFlags & 0x408001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.marriageString
                        viewModelPatientMarriageString = viewModelPatient.getMarriageString();
                    }
            }
            if ((dirtyFlags & 0x401001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.nationality
                        viewModelPatientNationality = viewModelPatient.getNationality();
                    }
            }
            if ((dirtyFlags & 0x400801L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.nickName
                        viewModelPatientNickName = viewModelPatient.getNickName();
                    }
            }
            if ((dirtyFlags & 0x400081L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.privateId
                        viewModelPatientPrivateId = viewModelPatient.getPrivateId();
                    }
            }
            if ((dirtyFlags & 0x400201L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.idCardIssuer
                        viewModelPatientIdCardIssuer = viewModelPatient.getIdCardIssuer();
                    }
            }
            // Name uses 0x8 as its own bit. A notification for BR.name alone gives 0x8, which
            // matches only this mask and the name view write.
            if ((dirtyFlags & 0x400009L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.name
                        viewModelPatientName = viewModelPatient.getName();
                    }
            }
            if ((dirtyFlags & 0x400011L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.sexString
                        viewModelPatientSexString = viewModelPatient.getSexString();
                    }
            }
            // Passport number uses bit 0x100000, so its mask is 0x500001.
            if ((dirtyFlags & 0x500001L) != 0) {

                    if (viewModelPatient != null) {
                        // read patient.passportNo
                        viewModelPatientPassportNo = viewModelPatient.getPassportNo();
                    }
            }
        }
        // The age view is written when its field, the patient or everything changed, using the
        // same 0x400003 mask as the read above.
        if ((dirtyFlags & 0x400003L) != 0) {

            // Edit-style views are written through the static setValue helper on
            // CommonTitleEditView. Content-style views use the instance method setTvValue.
            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerAge, viewModelPatientAgeFieldGet);
        }
        // Listeners are attached only on a full rebind, that is after the constructor's or a later
        // invalidateAll. They are not re-attached when the patient changes. That is enough because
        // each listener reads mPatient when it fires instead of capturing a patient.
        if ((dirtyFlags & 0x400000L) != 0) {

            // The three TextViewBindingAdapter callbacks are passed as null, so only the inverse
            // listener is attached, and it is what copies the age text back into patient.ageField.
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerAge, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerAgevalueAttrChanged);
            // Content-style views take a value-changed listener instead of a text watcher, which
            // matches their getTvValue and setTvValue pair.
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerBirth, customerBirthtvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerBloodType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerBloodTypevalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerEducationLevel, customerEducationLeveltvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerGuardian, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerGuardianvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerIdCardIssuer, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerIdCardIssuervalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerIdCardValidTo, customerIdCardValidTotvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerIdNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerIdNumbervalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerJob, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerJobvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerMarriage, customerMarriagetvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNamevalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerNation, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNationvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerNationality, customerNationalitytvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerNativePlace, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNativePlacevalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerNickName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNickNamevalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerPassportNo, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerPassportNovalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerPrivateId, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerPrivateIdvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerReligion, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerReligionvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerSex, customerSextvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerType, customerTypetvValueAttrChange);
        }
        // From here on each write repeats its read's mask. Birth uses 0x400021: bit 0x20, plus the
        // patient and full-rebind bits.
        if ((dirtyFlags & 0x400021L) != 0) {

            this.customerBirth.setTvValue(viewModelPatientBirthString);
        }
        // Blood type uses the same 0x440001 mask as its read, so a stale local is never written to
        // the view.
        if ((dirtyFlags & 0x440001L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerBloodType, viewModelPatientBloodType);
        }
        if ((dirtyFlags & 0x600001L) != 0) {

            this.customerEducationLevel.setTvValue(viewModelPatientEducationLevelString);
        }
        if ((dirtyFlags & 0x480001L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerGuardian, viewModelPatientGuardianName);
        }
        if ((dirtyFlags & 0x400201L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerIdCardIssuer, viewModelPatientIdCardIssuer);
        }
        if ((dirtyFlags & 0x400401L) != 0) {

            this.customerIdCardValidTo.setTvValue(viewModelPatientIdCardValidToString);
        }
        if ((dirtyFlags & 0x400101L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerIdNumber, viewModelPatientIdentityCard);
        }
        if ((dirtyFlags & 0x410001L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerJob, viewModelPatientJob);
        }
        if ((dirtyFlags & 0x408001L) != 0) {

            this.customerMarriage.setTvValue(viewModelPatientMarriageString);
        }
        // Edit views are written by setValue with the string read above, which may be null when no
        // patient is set.
        if ((dirtyFlags & 0x400009L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerName, viewModelPatientName);
        }
        if ((dirtyFlags & 0x402001L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerNation, viewModelPatientNation);
        }
        if ((dirtyFlags & 0x401001L) != 0) {

            this.customerNationality.setTvValue(viewModelPatientNationality);
        }
        if ((dirtyFlags & 0x404001L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerNativePlace, viewModelPatientNativePlace);
        }
        if ((dirtyFlags & 0x400801L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerNickName, viewModelPatientNickName);
        }
        if ((dirtyFlags & 0x500001L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerPassportNo, viewModelPatientPassportNo);
        }
        if ((dirtyFlags & 0x400081L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerPrivateId, viewModelPatientPrivateId);
        }
        if ((dirtyFlags & 0x420001L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerReligion, viewModelPatientReligion);
        }
        if ((dirtyFlags & 0x400011L) != 0) {

            this.customerSex.setTvValue(viewModelPatientSexString);
        }
        if ((dirtyFlags & 0x400041L) != 0) {

            // Patient type is written last and only when bit 0x40, the patient bit or the
            // full-rebind bit is set.
            this.customerType.setTvValue(viewModelPatientPatientType);
        }
    }
}

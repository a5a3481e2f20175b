/*
 * Keeps a scrolling form of twenty patient rows in step with a Patient object and a
 * CustomerEditViewModel, in both directions. Setters and change callbacks only OR bits into
 * mDirtyFlags under a lock and ask for a rebind. executeBindings later takes a snapshot of those
 * bits, clears them, re-reads only the values whose bits are set, and pushes those values into the
 * widgets. The view model's config data sets each row's show and require state, and its
 * permissions decide which rows can be edited and which hint they show. Edits in the widgets flow
 * back into the patient through the inverse listeners, and taps on the picker-style rows reach
 * view model handlers by source id.
 */
package cn.zenrorel.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.customer.BR;

/**
 * Implements the click-listener callback interface so that the seven OnClickListener instances
 * built in the constructor can call back into _internalCallbackOnClick, each passing its own
 * source id.
 */
public class LayoutCustomerEditBaseInfoBindingImpl extends LayoutCustomerEditBaseInfoBinding implements cn.zenrorel.customer.generated.callback.OnClickListener.Listener {

    /**
     * Null, so mapBindings is given no include entries and collects only this layout's own views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Also null, so mapBindings is given no extra table that maps view ids to array indices.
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
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback70;
    /**
     * Each of the seven click listeners carries a source id from 1 to 7, set in the constructor.
     * That id, not the number in the field name, selects the case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback71;
    @Nullable
    private final android.view.View.OnClickListener mCallback74;
    /**
     * mCallback76 has source id 7 and is attached to customerEducationLevel, while mCallback75 has
     * id 6 and is attached to customerMarriage. The declaration order of these fields does not
     * follow id order.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback76;
    @Nullable
    private final android.view.View.OnClickListener mCallback75;
    @Nullable
    private final android.view.View.OnClickListener mCallback72;
    @Nullable
    private final android.view.View.OnClickListener mCallback73;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener customerAgevalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Age is the one inverse listener that writes into the patient's ObservableField instead
        // of calling a setter. Both the patient and its ageField must be non-null, or the typed
        // value is dropped. The field's change notice then comes back through slot 2 and sets
        // dirty bit 0x4.
        @Override
        public void onChange() {
            // getEvValue is the static reader for edit-style rows. The picker-style rows below
            // call getTvValue on the widget instead.
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerAge);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                androidx.databinding.ObservableField<java.lang.String> patientAgeField = patient.ageField;
                if ((patientAgeField) != (null)) {
                    patientAgeField.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * The birth row is a picker-style row, and its text is set by a picker rather than typed. This
     * listener is handed to setValueChangedListener and copies the displayed text into the patient
     * as a string.
     */
    private androidx.databinding.InverseBindingListener customerBirthtvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = customerBirth.getTvValue();
            cn.zenrorel.service.bean.Patient patient = mPatient;
            // With no patient bound, the picked text is discarded and nothing is stored for later.
            if ((patient) != (null)) {
                patient.setBirthString(callbackArg_0);
            }
        }
    };
    /**
     * Edit-style rows all follow one pattern: read the edit text and, if a patient is bound, pass
     * it to the matching setter. If setBloodType notifies BR.bloodType, onChangePatient sets
     * 0x100000 and the next pass writes the same text back into customerBloodType.
     */
    private androidx.databinding.InverseBindingListener customerBloodTypevalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerBloodType);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setBloodType(callbackArg_0);
            }
        }
    };
    /**
     * Taps on the education level row go through source id 7 to onEducationLevelClicked. Whatever
     * text the row then displays comes back here and is stored via setEducationLevelString.
     */
    private androidx.databinding.InverseBindingListener customerEducationLeveltvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = customerEducationLevel.getTvValue();
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                // The patient receives the displayed string, not a code, so any conversion is done
                // inside setEducationLevelString.
                patient.setEducationLevelString(callbackArg_0);
            }
        }
    };
    /**
     * Reads the guardian row's edit text and stores it with setGuardianName. If that setter
     * notifies BR.guardianName, bit 0x200000 is set and the row is refreshed.
     */
    private androidx.databinding.InverseBindingListener customerGuardianvalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerGuardian);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setGuardianName(callbackArg_0);
            }
        }
    };
    /**
     * Stores the ID card issuer text. Its dirty bit is 0x800, and the matching read in
     * executeBindings uses mask 0x1000802.
     */
    private androidx.databinding.InverseBindingListener customerIdCardIssuervalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerIdCardIssuer);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setIdCardIssuer(callbackArg_0);
            }
        }
    };
    /**
     * The ID card validity row is picker-style. Source id 4 opens onIdCardValidToClicked, and the
     * displayed result is copied back with setIdCardValidToString.
     */
    private androidx.databinding.InverseBindingListener customerIdCardValidTotvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = customerIdCardValidTo.getTvValue();
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setIdCardValidToString(callbackArg_0);
            }
        }
    };
    /**
     * Stores the ID number text with setIdentityCard. When the view model lacks that permission,
     * executeBindings calls setEdit(false) on the row, so typing there is not expected.
     */
    private androidx.databinding.InverseBindingListener customerIdNumbervalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerIdNumber);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setIdentityCard(callbackArg_0);
            }
        }
    };
    /**
     * Stores the job text with setJob. Its dirty bit is 0x40000.
     */
    private androidx.databinding.InverseBindingListener customerJobvalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerJob);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setJob(callbackArg_0);
            }
        }
    };
    /**
     * The marriage row is picker-style. Source id 6 opens onMarriageClicked, and the displayed
     * string returns here into setMarriageString.
     */
    private androidx.databinding.InverseBindingListener customerMarriagetvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = customerMarriage.getTvValue();
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setMarriageString(callbackArg_0);
            }
        }
    };
    /**
     * Stores the name text with setName. A BR.name notice from that setter sets only bit 0x20, so
     * only the name row is rewritten on the next pass.
     */
    private androidx.databinding.InverseBindingListener customerNamevalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerName);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setName(callbackArg_0);
            }
        }
    };
    /**
     * Stores the nation text. Its dirty bit is 0x8000, which is distinct from nationality's
     * 0x4000.
     */
    private androidx.databinding.InverseBindingListener customerNationvalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNation);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setNation(callbackArg_0);
            }
        }
    };
    /**
     * The nationality row is picker-style. Source id 5 opens onNationalityClicked, and the
     * displayed text is stored with setNationality.
     */
    private androidx.databinding.InverseBindingListener customerNationalitytvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = customerNationality.getTvValue();
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setNationality(callbackArg_0);
            }
        }
    };
    /**
     * Stores the native place text. Its dirty bit is 0x10000.
     */
    private androidx.databinding.InverseBindingListener customerNativePlacevalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNativePlace);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setNativePlace(callbackArg_0);
            }
        }
    };
    /**
     * Stores the nickname text. Its dirty bit is 0x2000.
     */
    private androidx.databinding.InverseBindingListener customerNickNamevalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerNickName);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setNickName(callbackArg_0);
            }
        }
    };
    /**
     * Stores the passport number text. Its dirty bit is 0x400000.
     */
    private androidx.databinding.InverseBindingListener customerPassportNovalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerPassportNo);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setPassportNo(callbackArg_0);
            }
        }
    };
    /**
     * Stores the private ID text. Like the ID number row, this row becomes non-editable through
     * setEdit(false) when the view model lacks the PRIVATE_ID permission.
     */
    private androidx.databinding.InverseBindingListener customerPrivateIdvalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerPrivateId);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setPrivateId(callbackArg_0);
            }
        }
    };
    /**
     * Stores the religion text. Its dirty bit is 0x80000.
     */
    private androidx.databinding.InverseBindingListener customerReligionvalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerReligion);
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setReligion(callbackArg_0);
            }
        }
    };
    /**
     * The sex row is picker-style. Source id 1 opens onGenderClicked, and the displayed text is
     * stored with setSexString.
     */
    private androidx.databinding.InverseBindingListener customerSextvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = customerSex.getTvValue();
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setSexString(callbackArg_0);
            }
        }
    };
    /**
     * The patient type row is picker-style. Source id 3 opens onPatientTypeClicked, and the
     * displayed text is stored with setPatientType.
     */
    private androidx.databinding.InverseBindingListener customerTypetvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = customerType.getTvValue();
            cn.zenrorel.service.bean.Patient patient = mPatient;
            if ((patient) != (null)) {
                patient.setPatientType(callbackArg_0);
            }
        }
    };

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces that with the
     * single full-refresh bit 0x1000000. Bit map: 0x1 config value, 0x2 patient, 0x4 age field,
     * 0x8 config LiveData, 0x10 view model, 0x20 to 0x800000 one patient property each, 0x1000000
     * full refresh.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * 21 is the size of the view array that mapBindings fills: index 0 is the root ScrollView and
     * indices 1 to 20 are the field rows.
     */
    public LayoutCustomerEditBaseInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 passed to super is the number of observed slots, which matches cases 0 to 3 in
     * onFieldChange.
     */
    private LayoutCustomerEditBaseInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type at its array index. Edit rows are
        // CommonTitleEditView and picker rows are CommonTitleContentView.
        super(bindingComponent, root, 4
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
        // The tags that mapBindings used to locate these views are cleared once the views are held
        // in fields.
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
        // Index 0 is the root ScrollView. It receives no data; only its tag is cleared.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so the binding library can look the binding up from
        // the view later.
        setRootTag(root);
        // listeners
        mCallback70 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 1);
        // The source ids map to rows through the views these listeners are attached to in
        // executeBindings: 1 sex, 2 birth, 3 type, 4 ID validity, 5 nationality, 6 marriage, 7
        // education level.
        mCallback71 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 2);
        mCallback74 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 5);
        mCallback76 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 7);
        mCallback75 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 6);
        mCallback72 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 3);
        mCallback73 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 4);
        // Must come last, after every listener exists, because the first executeBindings pass
        // attaches the click listeners and the inverse listeners to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any pending bits are replaced. Nothing is lost
                // because every mask in executeBindings includes this full-refresh bit.
                mDirtyFlags = 0x1000000L;
        }
        // Asks the base class to schedule executeBindings rather than running it here, so several
        // setters in a row lead to a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, including the all-ones starting value before
            // invalidateAll has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than the two handled below leaves the state untouched and returns false, so
        // the caller can tell the variable was not accepted.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if a caller passes an object of the wrong type
            // under this id.
            setViewModel((cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel) variable);
        }
        else if (BR.patient == variableId) {
            setPatient((cn.zenrorel.service.bean.Patient) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The view model itself is not registered for change notices; only its configData LiveData and
     * that LiveData's value are watched, from executeBindings. Setting it raises 0x10, which
     * re-reads the permissions, hints and config on the next pass.
     */
    @Override
    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setPatient(@Nullable cn.zenrorel.service.bean.Patient Patient) {
        // Registering slot 1 before the field is stored routes the new patient's property notices
        // to onChangePatient, and updateRegistration also drops the listener on any earlier
        // patient. Bit 0x2 is in all twenty patient-row masks, so every patient-backed row
        // refreshes.
        updateRegistration(1, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given at registration: 0 config value, 1 patient, 2 age
        // field, 3 config LiveData. Returning true tells the base class a rebind is needed; false
        // means the notice is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConfigDataGetValue((cn.zenrorel.customer.bean.ConfigDataBean) object, fieldId);
            case 1 :
                return onChangePatient((cn.zenrorel.service.bean.Patient) object, fieldId);
            case 2 :
                return onChangePatientAgeField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelConfigData((androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean>) object, fieldId);
        }
        // An unknown slot is reported as unchanged, so it causes no rebind.
        return false;
    }
    /**
     * Only a whole-object notice (BR._all) counts; other field ids from the bean are ignored. A
     * counted notice re-applies every show and require flag, since 0x1 selects the whole config
     * block.
     */
    private boolean onChangeViewModelConfigDataGetValue(cn.zenrorel.customer.bean.ConfigDataBean ViewModelConfigDataGetValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each known patient property maps to its own bit, so only that row's value is re-read. A
     * whole-object notice sets 0x2, which selects every patient row.
     */
    private boolean onChangePatient(cn.zenrorel.service.bean.Patient Patient, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.sexString) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.birthString) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.patientType) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.privateId) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.identityCard) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.idCardIssuer) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.idCardValidToString) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.nickName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.nationality) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.nation) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.nativePlace) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.marriageString) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.job) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.religion) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.bloodType) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.guardianName) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.passportNo) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.educationLevelString) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        // Property ids not listed here return false and cause no rebind. Age changes are not
        // handled here; they arrive through slot 2.
        return false;
    }
    /**
     * An ObservableField reports changes with the whole-object id, so BR._all is the only case to
     * handle here. It sets 0x4, which selects only the age row.
     */
    private boolean onChangePatientAgeField(androidx.databinding.ObservableField<java.lang.String> PatientAgeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Swapping the LiveData itself sets 0x8, which, like 0x1, re-runs the whole config block and
     * re-registers slots 3 and 0.
     */
    private boolean onChangeViewModelConfigData(androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean> ViewModelConfigData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear happen under the lock. Bits set by a notice that arrives
            // during this pass stay in mDirtyFlags and trigger the next pass instead of being
            // wiped.
            mDirtyFlags = 0;
        }
        // Every local starts at false or null. When the view model, config value or patient is
        // null, the affected rows are therefore given false or null.
        boolean viewModelShowIdentityCard = false;
        boolean viewModelConfigDataGetValueRequirePassport = false;
        boolean viewModelConfigDataGetValueShowReligion = false;
        java.lang.String patientNativePlace = null;
        boolean viewModelConfigDataGetValueShowBloodType = false;
        java.lang.String patientSexString = null;
        java.lang.String patientReligion = null;
        boolean viewModelHavePrivateIdPermission = false;
        boolean viewModelConfigDataGetValueRequireEducationLevel = false;
        boolean viewModelConfigDataGetValueRequirePrivateId = false;
        java.lang.String patientNationality = null;
        java.lang.String patientIdCardIssuer = null;
        boolean viewModelConfigDataGetValueShowAge = false;
        java.lang.String patientPrivateId = null;
        java.lang.String patientIdCardValidToString = null;
        java.lang.String patientJob = null;
        // mViewModel and mPatient are each read once into locals, so the whole pass uses one pair
        // even if a setter runs meanwhile.
        cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
        java.lang.String patientNickName = null;
        java.lang.String viewModelIdentityCardHint = null;
        java.lang.String patientAgeFieldGet = null;
        java.lang.String patientBloodType = null;
        java.lang.String patientBirthString = null;
        boolean viewModelConfigDataGetValueRequireJob = false;
        java.lang.String patientName = null;
        boolean viewModelConfigDataGetValueRequireAge = false;
        boolean viewModelConfigDataGetValueRequireSex = false;
        boolean viewModelCanModifyPatientType = false;
        boolean viewModelConfigDataGetValueShowGuardian = false;
        java.lang.String patientPatientType = null;
        java.lang.String viewModelPatientTypeHint = null;
        cn.zenrorel.customer.bean.ConfigDataBean viewModelConfigDataGetValue = null;
        boolean viewModelConfigDataGetValueRequireBirth = false;
        cn.zenrorel.service.bean.Patient patient = mPatient;
        boolean viewModelConfigDataGetValueShowIdCardIssuer = false;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean> viewModelConfigData = null;
        boolean viewModelConfigDataGetValueRequireNickName = false;
        java.lang.String patientNation = null;
        java.lang.String viewModelPrivateIdHint = null;
        java.lang.String patientGuardianName = null;
        boolean viewModelConfigDataGetValueRequireNativePlace = false;
        java.lang.String patientEducationLevelString = null;
        boolean viewModelConfigDataGetValueRequireMarriage = false;
        boolean viewModelConfigDataGetValueRequireType = false;
        boolean viewModelConfigDataGetValueRequireNation = false;
        androidx.databinding.ObservableField<java.lang.String> patientAgeField = null;
        boolean viewModelConfigDataGetValueShowNationality = false;
        boolean viewModelConfigDataGetValueShowSex = false;
        boolean viewModelHavePatientTypePermission = false;
        boolean viewModelHaveIdentityCardPermission = false;
        boolean viewModelConfigDataGetValueShowJob = false;
        java.lang.String patientMarriageString = null;
        boolean viewModelConfigDataGetValueShowMarriage = false;
        java.lang.String patientPassportNo = null;
        boolean viewModelConfigDataGetValueShowBirth = false;
        boolean viewModelConfigDataGetValueShowPatientType = false;
        boolean viewModelConfigDataGetValueShowEducationLevel = false;
        boolean viewModelConfigDataGetValueShowName = false;
        boolean viewModelConfigDataGetValueRequireReligion = false;
        boolean viewModelConfigDataGetValueShowPassportNo = false;
        boolean viewModelConfigDataGetValueRequireIdCardValidTo = false;
        boolean viewModelConfigDataGetValueShowIdCardValidTo = false;
        boolean viewModelConfigDataGetValueShowPrivateId = false;
        boolean viewModelConfigDataGetValueRequireIdCardIssuer = false;
        boolean viewModelConfigDataGetValueShowNickName = false;
        boolean viewModelConfigDataGetValueRequireName = false;
        boolean viewModelConfigDataGetValueRequireGuardian = false;
        boolean viewModelConfigDataGetValueRequireIdentityCard = false;
        boolean viewModelConfigDataGetValueRequireBloodType = false;
        boolean viewModelConfigDataGetValueShowNation = false;
        boolean viewModelConfigDataGetValueRequireNationality = false;
        boolean viewModelConfigDataGetValueShowNativePlace = false;
            // Declared last among the patient locals. It is filled only when the mask for bit
            // 0x400 or a whole-patient change matches.
            java.lang.String patientIdentityCard = null;

        // 0x1000019 combines view model (0x10), config LiveData (0x8), config value (0x1) and full
        // refresh. Any of these re-reads the whole config block.
        if ((dirtyFlags & 0x1000019L) != 0) {

            // Permissions depend only on the view model, so they are re-read when it is set (0x10)
            // or on full refresh, but not when only the config changes.
            if ((dirtyFlags & 0x1000010L) != 0) {

                    // With a null view model all three permissions stay false, so each row gets
                    // the second hint string and setEdit(false).
                    if (viewModel != null) {
                        // read viewModel.hasPermission(Constant.PRIVATE_ID)
                        viewModelHavePrivateIdPermission = viewModel.hasPermission(cn.zenrorel.customer.bean.Constant.PRIVATE_ID);
                        // read viewModel.canModifyPatientType()
                        viewModelCanModifyPatientType = viewModel.canModifyPatientType();
                        // read viewModel.hasPermission(Constant.PATIENT_IDENTITYCARD)
                        viewModelHaveIdentityCardPermission = viewModel.hasPermission(cn.zenrorel.customer.bean.Constant.PATIENT_IDENTITYCARD);
                        // read viewModel.hasPermission(Constant.PATIENT_TYPE)
                        viewModelHavePatientTypePermission = viewModel.hasPermission(cn.zenrorel.customer.bean.Constant.PATIENT_TYPE);
                    }
                // These high bits are ORed only into the local snapshot, to record which
                // permission branch was taken. They never reach mDirtyFlags.
                if ((dirtyFlags & 0x1000010L) != 0) {
                    if (viewModelHavePrivateIdPermission) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x1000010L) != 0) {
                    if (viewModelHaveIdentityCardPermission) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if ((dirtyFlags & 0x1000010L) != 0) {
                    if (viewModelHavePatientTypePermission) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }

                    // Each hint is one of two fixed strings chosen by the permission. The second
                    // string is the same in all three rows.
                    viewModelPrivateIdHint = ((viewModelHavePrivateIdPermission) ? ("\u8bf7\u8f93\u5165\u75c5\u5386\u53f7") : ("\u6682\u65e0\u6743\u9650"));
                    viewModelIdentityCardHint = ((viewModelHaveIdentityCardPermission) ? ("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7") : ("\u6682\u65e0\u6743\u9650"));
                    viewModelPatientTypeHint = ((viewModelHavePatientTypePermission) ? ("\u8bf7\u9009\u62e9\u7c7b\u578b") : ("\u6682\u65e0\u6743\u9650"));
            }

                // This runs even when only 0x1 or 0x8 is set, because the LiveData and its value
                // must be re-registered on every config pass.
                if (viewModel != null) {
                    // read viewModel.configData
                    viewModelConfigData = viewModel.getConfigData();
                }
                // Slot 3 watches the LiveData itself; in the data binding library, its changes are
                // delivered only while a lifecycle owner is set on the binding. A null LiveData
                // clears the slot.
                updateLiveDataRegistration(3, viewModelConfigData);

                // getValue is null until the LiveData has been given a value, and in that case the
                // config reads below are skipped.
                if (viewModelConfigData != null) {
                    // read viewModel.configData.getValue()
                    viewModelConfigDataGetValue = viewModelConfigData.getValue();
                }
                // Slot 0 watches the current config value in place of any earlier one, so a later
                // whole-object notice from that bean sets 0x1.
                updateRegistration(0, viewModelConfigDataGetValue);

                // With no config value, every show and require flag stays false. A pass before the
                // config arrives therefore calls setShow(false) and setRequire(false) on all
                // twenty rows.
                if (viewModelConfigDataGetValue != null) {
                    // Each row makes two lookups, isRequired and isShow, with its own Constant
                    // key, so every config pass makes forty lookups.
                    viewModelConfigDataGetValueRequireIdentityCard = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_IDENTITYCARD);
                    viewModelConfigDataGetValueShowName = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_NAME);
                    viewModelConfigDataGetValueShowSex = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_SEX);
                    viewModelConfigDataGetValueShowNickName = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_NICKNAME);
                    viewModelConfigDataGetValueRequireType = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_TYPE);
                    viewModelConfigDataGetValueRequireNationality = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_NATIONALITY);
                    viewModelConfigDataGetValueShowNationality = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_NATIONALITY);
                    viewModelConfigDataGetValueRequireAge = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_AGE);
                    viewModelConfigDataGetValueShowPassportNo = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_PASSPORTNO);
                    viewModelConfigDataGetValueRequireEducationLevel = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_EDUCATIONLEVEL);
                    viewModelConfigDataGetValueShowBloodType = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_BLOODTYPE);
                    viewModelConfigDataGetValueShowNation = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_NATION);
                    viewModelConfigDataGetValueShowNativePlace = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_NATIVEPLACE);
                    viewModelConfigDataGetValueShowBirth = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_BIRTHDAY);
                    viewModelConfigDataGetValueRequireIdCardValidTo = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_IDCARDVALIDTO);
                    viewModelConfigDataGetValueRequireNation = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_NATION);
                    viewModelConfigDataGetValueShowAge = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_AGE);
                    viewModelConfigDataGetValueShowReligion = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_RELIGION);
                    viewModelConfigDataGetValueRequireIdCardIssuer = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_IDCARDISSUER);
                    viewModelConfigDataGetValueRequireMarriage = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_MARRIAGE);
                    viewModelConfigDataGetValueRequirePassport = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_PASSPORTNO);
                    viewModelConfigDataGetValueShowGuardian = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_GUARDIAN);
                    viewModelConfigDataGetValueRequireName = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_NAME);
                    viewModelConfigDataGetValueRequireJob = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_JOB);
                    viewModelConfigDataGetValueShowMarriage = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_MARRIAGE);
                    // The private ID row uses Constant.PRIVATE_ID, the same key as its permission
                    // check, while the other rows here use PATIENT_ keys.
                    viewModelConfigDataGetValueShowPrivateId = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PRIVATE_ID);
                    viewModelConfigDataGetValueRequireNickName = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_NICKNAME);
                    viewModelConfigDataGetValueShowPatientType = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_TYPE);
                    viewModelConfigDataGetValueShowIdCardIssuer = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_IDCARDISSUER);
                    viewModelConfigDataGetValueRequireReligion = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_RELIGION);
                    viewModelConfigDataGetValueRequireGuardian = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_GUARDIAN);
                    viewModelConfigDataGetValueRequireBirth = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_BIRTHDAY);
                    viewModelConfigDataGetValueShowJob = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_JOB);
                    viewModelConfigDataGetValueRequirePrivateId = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PRIVATE_ID);
                    viewModelConfigDataGetValueRequireBloodType = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_BLOODTYPE);
                    viewModelConfigDataGetValueRequireSex = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_SEX);
                    // Despite its name, viewModelShowIdentityCard comes from the config bean, not
                    // the view model. It is the ID number row's show flag.
                    viewModelShowIdentityCard = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_IDENTITYCARD);
                    viewModelConfigDataGetValueShowIdCardValidTo = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_IDCARDVALIDTO);
                    viewModelConfigDataGetValueShowEducationLevel = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_EDUCATIONLEVEL);
                    viewModelConfigDataGetValueRequireNativePlace = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_NATIVEPLACE);
                }
        }
        // 0x1ffffe6 combines the patient bit 0x2, the age field bit 0x4, every property bit from
        // 0x20 to 0x800000, and full refresh. If none of these is set, all patient reads are
        // skipped.
        if ((dirtyFlags & 0x1ffffe6L) != 0) {
                // Each row's mask is full refresh, plus whole patient (0x2), plus that property's
                // bit. A patient swap re-reads every row, while a single property notice re-reads
                // only one.
                if ((dirtyFlags & 0x1200002L) != 0) {
                        // With a null patient the local stays null, and null is written to the
                        // guardian row below.
                        if (patient != null) {
                            // read patient.guardianName
                            patientGuardianName = patient.getGuardianName();
                        }
                }
                if ((dirtyFlags & 0x1800002L) != 0) {
                        if (patient != null) {
                            // read patient.educationLevelString
                            patientEducationLevelString = patient.getEducationLevelString();
                        }
                }
                if ((dirtyFlags & 0x1080002L) != 0) {
                        if (patient != null) {
                            // read patient.religion
                            patientReligion = patient.getReligion();
                        }
                }
                if ((dirtyFlags & 0x1000102L) != 0) {
                        if (patient != null) {
                            // read patient.patientType
                            patientPatientType = patient.getPatientType();
                        }
                }
                if ((dirtyFlags & 0x1008002L) != 0) {
                        if (patient != null) {
                            // read patient.nation
                            patientNation = patient.getNation();
                        }
                }
                if ((dirtyFlags & 0x1020002L) != 0) {
                        if (patient != null) {
                            // read patient.marriageString
                            patientMarriageString = patient.getMarriageString();
                        }
                }
                if ((dirtyFlags & 0x1000202L) != 0) {
                        if (patient != null) {
                            // read patient.privateId
                            patientPrivateId = patient.getPrivateId();
                        }
                }
                if ((dirtyFlags & 0x1000802L) != 0) {
                        if (patient != null) {
                            // read patient.idCardIssuer
                            patientIdCardIssuer = patient.getIdCardIssuer();
                        }
                }
                if ((dirtyFlags & 0x1000022L) != 0) {
                        if (patient != null) {
                            // read patient.name
                            patientName = patient.getName();
                        }
                }
                if ((dirtyFlags & 0x1100002L) != 0) {
                        if (patient != null) {
                            // read patient.bloodType
                            patientBloodType = patient.getBloodType();
                        }
                }
                if ((dirtyFlags & 0x1040002L) != 0) {
                        if (patient != null) {
                            // read patient.job
                            patientJob = patient.getJob();
                        }
                }
                if ((dirtyFlags & 0x1000082L) != 0) {
                        if (patient != null) {
                            // read patient.birthString
                            patientBirthString = patient.getBirthString();
                        }
                }
                if ((dirtyFlags & 0x1010002L) != 0) {
                        if (patient != null) {
                            // read patient.nativePlace
                            patientNativePlace = patient.getNativePlace();
                        }
                }
                if ((dirtyFlags & 0x1000402L) != 0) {
                        if (patient != null) {
                            // read patient.identityCard
                            patientIdentityCard = patient.getIdentityCard();
                        }
                }
                if ((dirtyFlags & 0x1001002L) != 0) {
                        if (patient != null) {
                            // read patient.idCardValidToString
                            patientIdCardValidToString = patient.getIdCardValidToString();
                        }
                }
                // Age is the only row with two triggers: 0x2 when the patient changes and 0x4 when
                // its ageField reports a change.
                if ((dirtyFlags & 0x1000006L) != 0) {
                        if (patient != null) {
                            // read patient.ageField
                            patientAgeField = patient.ageField;
                        }
                        // Re-registers slot 2 on the current patient's ageField each time this
                        // runs, so after a patient swap the old field no longer triggers rebinds.
                        // A null field clears the slot.
                        updateRegistration(2, patientAgeField);


                        // get is called only on a non-null field; otherwise the age row is given
                        // null.
                        if (patientAgeField != null) {
                            // read patient.ageField.get()
                            patientAgeFieldGet = patientAgeField.get();
                        }
                }
                if ((dirtyFlags & 0x1004002L) != 0) {
                        if (patient != null) {
                            // read patient.nationality
                            patientNationality = patient.getNationality();
                        }
                }
                if ((dirtyFlags & 0x1002002L) != 0) {
                        if (patient != null) {
                            // read patient.nickName
                            patientNickName = patient.getNickName();
                        }
                }
                if ((dirtyFlags & 0x1000042L) != 0) {
                        if (patient != null) {
                            // read patient.sexString
                            patientSexString = patient.getSexString();
                        }
                }
                if ((dirtyFlags & 0x1400002L) != 0) {
                        if (patient != null) {
                            // read patient.passportNo
                            patientPassportNo = patient.getPassportNo();
                        }
                }
        }
        // batch finished

        if ((dirtyFlags & 0x1000006L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerAge, patientAgeFieldGet);
        }
        // Uses the same mask as the config read block, so the show and require flags are applied
        // exactly when they were re-read.
        if ((dirtyFlags & 0x1000019L) != 0) {
            // api target 1

            this.customerAge.setRequire(viewModelConfigDataGetValueRequireAge);
            // Age takes its show and require flags from Constant.PATIENT_AGE. Its value comes from
            // the separate ageField path, not from a getter.
            this.customerAge.setShow(viewModelConfigDataGetValueShowAge);
            this.customerBirth.setRequire(viewModelConfigDataGetValueRequireBirth);
            this.customerBirth.setShow(viewModelConfigDataGetValueShowBirth);
            this.customerBloodType.setRequire(viewModelConfigDataGetValueRequireBloodType);
            this.customerBloodType.setShow(viewModelConfigDataGetValueShowBloodType);
            this.customerEducationLevel.setRequire(viewModelConfigDataGetValueRequireEducationLevel);
            this.customerEducationLevel.setShow(viewModelConfigDataGetValueShowEducationLevel);
            this.customerGuardian.setRequire(viewModelConfigDataGetValueRequireGuardian);
            this.customerGuardian.setShow(viewModelConfigDataGetValueShowGuardian);
            this.customerIdCardIssuer.setRequire(viewModelConfigDataGetValueRequireIdCardIssuer);
            this.customerIdCardIssuer.setShow(viewModelConfigDataGetValueShowIdCardIssuer);
            this.customerIdCardValidTo.setRequire(viewModelConfigDataGetValueRequireIdCardValidTo);
            this.customerIdCardValidTo.setShow(viewModelConfigDataGetValueShowIdCardValidTo);
            this.customerIdNumber.setRequire(viewModelConfigDataGetValueRequireIdentityCard);
            // The ID number row's show flag comes from viewModelShowIdentityCard, and its require
            // flag uses the same PATIENT_IDENTITYCARD key.
            this.customerIdNumber.setShow(viewModelShowIdentityCard);
            this.customerJob.setRequire(viewModelConfigDataGetValueRequireJob);
            this.customerJob.setShow(viewModelConfigDataGetValueShowJob);
            this.customerMarriage.setRequire(viewModelConfigDataGetValueRequireMarriage);
            this.customerMarriage.setShow(viewModelConfigDataGetValueShowMarriage);
            this.customerName.setRequire(viewModelConfigDataGetValueRequireName);
            this.customerName.setShow(viewModelConfigDataGetValueShowName);
            this.customerNation.setRequire(viewModelConfigDataGetValueRequireNation);
            this.customerNation.setShow(viewModelConfigDataGetValueShowNation);
            this.customerNationality.setRequire(viewModelConfigDataGetValueRequireNationality);
            this.customerNationality.setShow(viewModelConfigDataGetValueShowNationality);
            this.customerNativePlace.setRequire(viewModelConfigDataGetValueRequireNativePlace);
            this.customerNativePlace.setShow(viewModelConfigDataGetValueShowNativePlace);
            this.customerNickName.setRequire(viewModelConfigDataGetValueRequireNickName);
            this.customerNickName.setShow(viewModelConfigDataGetValueShowNickName);
            this.customerPassportNo.setRequire(viewModelConfigDataGetValueRequirePassport);
            this.customerPassportNo.setShow(viewModelConfigDataGetValueShowPassportNo);
            this.customerPrivateId.setRequire(viewModelConfigDataGetValueRequirePrivateId);
            this.customerPrivateId.setShow(viewModelConfigDataGetValueShowPrivateId);
            this.customerReligion.setRequire(viewModelConfigDataGetValueRequireReligion);
            this.customerReligion.setShow(viewModelConfigDataGetValueShowReligion);
            this.customerSex.setRequire(viewModelConfigDataGetValueRequireSex);
            this.customerSex.setShow(viewModelConfigDataGetValueShowSex);
            this.customerType.setRequire(viewModelConfigDataGetValueRequireType);
            this.customerType.setShow(viewModelConfigDataGetValueShowPatientType);
        }
        // Only the full-refresh bit attaches listeners, so they are set on the first pass and
        // after invalidateAll, never on ordinary edits or clicks. Edit rows get a text watcher
        // whose only non-null part is the inverse listener.
        if ((dirtyFlags & 0x1000000L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerAge, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerAgevalueAttrChanged);
            // Picker rows get a value-changed listener for the write-back plus a click listener
            // that opens the view model's chooser.
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerBirth, customerBirthtvValueAttrChange);
            // Taps on the birth row go through mCallback71, source id 2, to onBirthDayClicked.
            this.customerBirth.setOnClickListener(mCallback71);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerBloodType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerBloodTypevalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerEducationLevel, customerEducationLeveltvValueAttrChange);
            // Taps on the education level row go through source id 7 to onEducationLevelClicked.
            this.customerEducationLevel.setOnClickListener(mCallback76);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerGuardian, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerGuardianvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerIdCardIssuer, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerIdCardIssuervalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerIdCardValidTo, customerIdCardValidTotvValueAttrChange);
            // Taps on the ID validity row go through source id 4 to onIdCardValidToClicked.
            this.customerIdCardValidTo.setOnClickListener(mCallback73);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerIdNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerIdNumbervalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerJob, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerJobvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerMarriage, customerMarriagetvValueAttrChange);
            // Taps on the marriage row go through source id 6 to onMarriageClicked.
            this.customerMarriage.setOnClickListener(mCallback75);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNamevalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerNation, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNationvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerNationality, customerNationalitytvValueAttrChange);
            // Taps on the nationality row go through source id 5 to onNationalityClicked.
            this.customerNationality.setOnClickListener(mCallback74);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerNativePlace, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNativePlacevalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerNickName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNickNamevalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerPassportNo, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerPassportNovalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerPrivateId, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerPrivateIdvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerReligion, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerReligionvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerSex, customerSextvValueAttrChange);
            // Taps on the sex row go through source id 1 to onGenderClicked.
            this.customerSex.setOnClickListener(mCallback70);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerType, customerTypetvValueAttrChange);
            // Taps on the patient type row go through source id 3 to onPatientTypeClicked,
            // whatever canModifyPatientType returns; that check controls only the arrow.
            this.customerType.setOnClickListener(mCallback72);
        }
        // Picker rows take their values through setTvValue, and edit rows through the static
        // CommonTitleEditView.setValue.
        if ((dirtyFlags & 0x1000082L) != 0) {
            // api target 1

            this.customerBirth.setTvValue(patientBirthString);
        }
        // Runs on 0x100000 or a whole-patient change, so an edit echoed back by setBloodType
        // rewrites only this row.
        if ((dirtyFlags & 0x1100002L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerBloodType, patientBloodType);
        }
        // Shows the patient's education level string. A null patient gives a null value here.
        if ((dirtyFlags & 0x1800002L) != 0) {
            // api target 1

            this.customerEducationLevel.setTvValue(patientEducationLevelString);
        }
        // Writes the guardian name, and the mask matches the read above, so the value is always
        // freshly read when written.
        if ((dirtyFlags & 0x1200002L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerGuardian, patientGuardianName);
        }
        // Writes the ID card issuer for bit 0x800 or a whole-patient change.
        if ((dirtyFlags & 0x1000802L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerIdCardIssuer, patientIdCardIssuer);
        }
        // Writes the ID validity string for bit 0x1000 or a whole-patient change.
        if ((dirtyFlags & 0x1001002L) != 0) {
            // api target 1

            this.customerIdCardValidTo.setTvValue(patientIdCardValidToString);
        }
        // Writes the ID number for bit 0x400 or a whole-patient change, whatever the edit
        // permission is.
        if ((dirtyFlags & 0x1000402L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerIdNumber, patientIdentityCard);
        }
        // Editability and hints follow permissions, so these six calls run only when the view
        // model is set or on full refresh.
        if ((dirtyFlags & 0x1000010L) != 0) {
            // api target 1

            this.customerIdNumber.setEdit(viewModelHaveIdentityCardPermission);
            // With permission the row gets the first hint string, and without it the shared second
            // string.
            this.customerIdNumber.setEvHint(viewModelIdentityCardHint);
            this.customerPrivateId.setEdit(viewModelHavePrivateIdPermission);
            this.customerPrivateId.setEvHint(viewModelPrivateIdHint);
            // The arrow depends on canModifyPatientType, a separate check from the PATIENT_TYPE
            // permission, which here only chooses the hint.
            this.customerType.setHaveArrow(viewModelCanModifyPatientType);
            this.customerType.setTvHint(viewModelPatientTypeHint);
        }
        // Writes the job for bit 0x40000 or a whole-patient change.
        if ((dirtyFlags & 0x1040002L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerJob, patientJob);
        }
        // Writes the marriage string for bit 0x20000 or a whole-patient change.
        if ((dirtyFlags & 0x1020002L) != 0) {
            // api target 1

            this.customerMarriage.setTvValue(patientMarriageString);
        }
        // Writes the name for bit 0x20 or a whole-patient change; this is the write reached in the
        // BR.name example above.
        if ((dirtyFlags & 0x1000022L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerName, patientName);
        }
        // Writes the nation for bit 0x8000 or a whole-patient change.
        if ((dirtyFlags & 0x1008002L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerNation, patientNation);
        }
        // Writes the nationality for bit 0x4000 or a whole-patient change.
        if ((dirtyFlags & 0x1004002L) != 0) {
            // api target 1

            this.customerNationality.setTvValue(patientNationality);
        }
        // Writes the native place for bit 0x10000 or a whole-patient change.
        if ((dirtyFlags & 0x1010002L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerNativePlace, patientNativePlace);
        }
        // Writes the nickname for bit 0x2000 or a whole-patient change.
        if ((dirtyFlags & 0x1002002L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerNickName, patientNickName);
        }
        // Writes the passport number for bit 0x400000 or a whole-patient change.
        if ((dirtyFlags & 0x1400002L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerPassportNo, patientPassportNo);
        }
        // Writes the private ID for bit 0x200 or a whole-patient change, whatever the edit
        // permission is.
        if ((dirtyFlags & 0x1000202L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerPrivateId, patientPrivateId);
        }
        // Writes the religion for bit 0x80000 or a whole-patient change.
        if ((dirtyFlags & 0x1080002L) != 0) {
            // api target 1

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerReligion, patientReligion);
        }
        // Writes the sex string for bit 0x40 or a whole-patient change.
        if ((dirtyFlags & 0x1000042L) != 0) {
            // api target 1

            this.customerSex.setTvValue(patientSexString);
        }
        // Writes the patient type for bit 0x100 or a whole-patient change.
        if ((dirtyFlags & 0x1000102L) != 0) {
            // api target 1

            this.customerType.setTvValue(patientPatientType);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each listener was given in the constructor. Ids outside 1 to 7 fall
        // to default and do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // mViewModel is copied to a local before the null check, so a concurrent
                // setViewModel(null) cannot clear it between the check and the call. With no view
                // model the tap is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onGenderClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Reached from the birth row. Any value it leads to comes back through the
                    // birth inverse listener.
                    viewModel.onBirthDayClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Reached from the patient type row, even when canModifyPatientType is false.
                    viewModel.onPatientTypeClicked();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Reached from the ID validity row. The result comes back through
                    // setIdCardValidToString.
                    viewModel.onIdCardValidToClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Reached from the nationality row. The result comes back through
                    // setNationality.
                    viewModel.onNationalityClicked();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Reached from the marriage row. The result comes back through
                    // setMarriageString.
                    viewModel.onMarriageClicked();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Reached from the education level row. The result comes back through
                    // setEducationLevelString.
                    viewModel.onEducationLevelClicked();
                }
                break;
            }
            // Any other id is ignored without error.
            default:
                break;
        }
    }
}

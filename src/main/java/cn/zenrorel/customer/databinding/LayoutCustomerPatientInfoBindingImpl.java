/*
 * Binds a Patient's consultant, online consultant, source type and developer names to four
 * title/content rows and its notes to an EditText, and writes user edits from those five views
 * back into the same Patient. The constructor maps the views, clears their tags and calls
 * invalidateAll, so the first executeBindings fills every view and installs the inverse listeners.
 * Afterwards setPatient and observable property changes set bits in mDirtyFlags, and
 * executeBindings consumes those bits to refresh only the affected views. The view model is stored
 * but never read during binding.
 */
package cn.zenrorel.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;

public class LayoutCustomerPatientInfoBindingImpl extends LayoutCustomerPatientInfoBinding {

    /**
     * No included layouts are declared, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are found by id, and their slots 6 to 13 follow slots
        // 0 to 5, which are filled from binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.customer_tags, 6);
        sViewsWithIds.put(R.id.tags_layout, 7);
        sViewsWithIds.put(R.id.customer_medicine, 8);
        sViewsWithIds.put(R.id.medicine_layout, 9);
        sViewsWithIds.put(R.id.customer_disease, 10);
        sViewsWithIds.put(R.id.disease_layout, 11);
        sViewsWithIds.put(R.id.customer_medicineNow, 12);
        sViewsWithIds.put(R.id.medicineNow_layout, 13);
    }
    /**
     * The root ScrollView and the notes EditText carry no id, so they are reachable only through
     * these private fields.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.EditText mboundView5;

    public LayoutCustomerPatientInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the hierarchy once and fills a 14-slot array, with slots 0 to 5 taken
        // from binding tags and slots 6 to 13 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutCustomerPatientInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single observed variable, the patient, registered
        // at slot 0 in setPatient.
        super(bindingComponent, root, 1
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[3]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[4]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[10]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[8]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[12]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[2]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[1]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[6]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[11]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[9]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[13]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[7]
            );
        // Only the six tagged views had binding tags, so only they need clearing once mapping has
        // located them.
        this.customerConsultant.setTag(null);
        this.customerDeveloper.setTag(null);
        this.customerOnlineConsultantId.setTag(null);
        this.customerSouceType.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView5.setTag(null);
        // Setting the root tag links this binding to its root view so later lookups from that view
        // return this instance.
        setRootTag(root);
        // Forces the first pass to write every view and install every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x80 is part of every mask tested in
                // executeBindings, so it already implies every narrower bit.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by generated variable id and returns false for any id this layout does not
        // declare.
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

    public void setPatient(@Nullable cn.zenrorel.service.bean.Patient Patient) {
        // Registration comes first so the old patient's listener is dropped and the new one
        // attached at slot 0, and a null patient simply leaves nothing registered.
        updateRegistration(0, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            // Bit 0x1 means the whole patient changed, and every patient-derived view's mask
            // contains it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }
    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel ViewModel) {
        // Only stores the reference, and since executeBindings never reads mViewModel, no dirty
        // bit or rebind is needed here.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so every other field id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePatient((cn.zenrorel.service.bean.Patient) object, fieldId);
        }
        return false;
    }
    private boolean onChangePatient(cn.zenrorel.service.bean.Patient Patient, int fieldId) {
        // Maps each patient property to its own bit (newSourceType 0x4, onlineConsultantName 0x8,
        // consultantName 0x10, developerName 0x20, notes 0x40), and returning true asks the base
        // class to rebind, while an unlisted property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.newSourceType) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.onlineConsultantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.consultantName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.developerName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.notes) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives mid-pass sets fresh bits
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String consultantNamePatient = null;
        // Reading mPatient once keeps every view in this pass on the same instance even if
        // setPatient runs concurrently.
        cn.zenrorel.service.bean.Patient patient = mPatient;
        java.lang.String onlineConsultantNamePatient = null;
        java.lang.String newSourceTypePatient = null;
        java.lang.String developerNamePatient = null;
        java.lang.String notesPatient = null;

        // 0xfd is every used bit except 0x2, so no getter runs unless a patient bit or a full
        // refresh is pending.
        if ((dirtyFlags & 0xfdL) != 0) {

                // Each view's mask is 0x80 | 0x1 | its property bit, for example 0x91 = 0x80 +
                // 0x10 + 0x1, and with a null patient the value stays null so the view is cleared.
                if ((dirtyFlags & 0x91L) != 0 && patient != null) {
                    // read patient.consultantName
                    consultantNamePatient = patient.getConsultantName();
                }
                if ((dirtyFlags & 0x89L) != 0 && patient != null) {
                    // read patient.onlineConsultantName
                    onlineConsultantNamePatient = patient.getOnlineConsultantName();
                }
                if ((dirtyFlags & 0x85L) != 0 && patient != null) {
                    // read patient.newSourceType
                    newSourceTypePatient = patient.getNewSourceType();
                }
                if ((dirtyFlags & 0xa1L) != 0 && patient != null) {
                    // read patient.developerName
                    developerNamePatient = patient.getDeveloperName();
                }
                if ((dirtyFlags & 0xc1L) != 0 && patient != null) {
                    // read patient.notes
                    notesPatient = patient.getNotes();
                }
        }
        // For a consultantName change, dirtyFlags is 0x10, only masks containing 0x10 match (0x91
        // here), and so only this row is rewritten.
        if ((dirtyFlags & 0x91L) != 0) {

            this.customerConsultant.setTvValue(consultantNamePatient);
        }
        // Listeners are installed only on a full refresh, which the constructor guarantees for the
        // first pass, so replacing the patient does not reinstall them.
        if ((dirtyFlags & 0x80L) != 0) {

            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerConsultant, customerConsultanttvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerDeveloper, customerDevelopertvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerOnlineConsultantId, customerOnlineConsultantIdtvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerSouceType, customerSouceTypetvValueAttrChange);
            // The before-change and on-change callbacks are null, and only the after-change step
            // feeds the inverse listener that copies the text into patient notes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.customerDeveloper.setTvValue(developerNamePatient);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.customerOnlineConsultantId.setTvValue(onlineConsultantNamePatient);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.customerSouceType.setTvValue(newSourceTypePatient);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // A null patient or null notes passes null text to the EditText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, notesPatient);
        }
    }
    // Listener Stub Implementations
    private InverseBindingListener customerConsultanttvValueAttrChange = new InverseBindingListener() {
        // Copies the row's current value into the patient being shown, and when no patient is set
        // the edit is dropped.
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



            // The null check uses the local copy so a concurrent setPatient cannot change the
            // target between the check and the write.
            patientJavaLangObjectNull = (patient) != (null);
            if (patientJavaLangObjectNull) {




                patient.setConsultantName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerDevelopertvValueAttrChange = new InverseBindingListener() {
        // Same write-back pattern as the consultant row, targeting developerName.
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




                patient.setDeveloperName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerOnlineConsultantIdtvValueAttrChange = new InverseBindingListener() {
        // Same write-back pattern, taking the online consultant row's value into
        // onlineConsultantName.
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




                patient.setOnlineConsultantName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener customerSouceTypetvValueAttrChange = new InverseBindingListener() {
        // Same write-back pattern, storing the source type row's value as newSourceType.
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




                patient.setNewSourceType(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {
        // Fired from the EditText's after-text-changed hook installed in executeBindings, and
        // reads the current text as a String.
        @Override
        public void onChange() {
            // Inverse of patient.notes
            //         is patient.setNotes((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // patient != null
            boolean patientJavaLangObjectNull = false;
            // patient
            cn.zenrorel.service.bean.Patient patient = mPatient;



            patientJavaLangObjectNull = (patient) != (null);
            // With no patient set, typed notes stay only in the EditText and are not stored
            // anywhere.
            if (patientJavaLangObjectNull) {




                patient.setNotes(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

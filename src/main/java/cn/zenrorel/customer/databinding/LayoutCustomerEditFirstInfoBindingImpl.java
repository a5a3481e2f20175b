/*
 * Keeps a dirty-flag word that the setters and field-change callbacks OR bits into. requestRebind
 * schedules executeBindings, which takes and clears the flags under the lock, reads only the
 * patient and view-model values whose bits are set, refreshes the observed slots, and then writes
 * each row whose mask matches. Row visibility and required marks follow the config LiveData value,
 * the advisor row follows the view model's advisor permission, and the 0x400 pass wires click
 * stubs, hints and write-back listeners. Clicks go through numbered stubs to
 * _internalCallbackOnClick, and edits flow back into the patient through the
 * InverseBindingListener fields.
 */
package cn.zenrorel.customer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.bean.ConfigDataBean;
import cn.zenrorel.customer.bean.Constant;
import cn.zenrorel.customer.generated.callback.OnClickListener;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Patient;

/**
 * Binds a Patient and a CustomerEditViewModel to the first-visit page of the edit form, as the
 * consult page does: configData decides which rows show and which are required, the five rows
 * show the patient's first visit, doctors, attendant and advisor and write edits back, the chief
 * complaint and consult item rows (binding_6, binding_7) open their pickers, and the symptom and
 * evaluation inputs, inside the blocks binding_8 and binding_10, are bound both ways to
 * patient.bodyCheck_.
 * Flag bits: 0x1 patient, 0x2 configData value, 0x4 configData LiveData, 0x8 bodyCheck_, 0x10
 * view model, 0x20 firstVisitString, 0x40 doctorName, 0x80 dutyDoctorName, 0x100 attendantName,
 * 0x200 advisorName, 0x400 full rebind.
 */
public class LayoutCustomerEditFirstInfoBindingImpl extends LayoutCustomerEditFirstInfoBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two tag layouts have no expression and are found by id, after the 12 bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_info_chief_layout, 12);
        sViewsWithIds.put(R.id.first_info_consult_layout, 13);
    }
    // views
    @NonNull
    private final View mboundView0;
    @NonNull
    private final CommonTitleContentView mboundView6;
    @NonNull
    private final CommonTitleContentView mboundView7;
    @NonNull
    private final View mboundView8;
    @NonNull
    private final View mboundView10;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback53;
    @Nullable
    private final View.OnClickListener mCallback54;
    @Nullable
    private final View.OnClickListener mCallback55;
    @Nullable
    private final View.OnClickListener mCallback56;
    @Nullable
    private final View.OnClickListener mCallback57;
    @Nullable
    private final View.OnClickListener mCallback58;
    @Nullable
    private final View.OnClickListener mCallback59;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutCustomerEditFirstInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the length of the bindings array; its indices match the casts in the next
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutCustomerEditFirstInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed slots: 0 patient, 1 configData value, 2 configData LiveData, 3 bodyCheck_.
        super(bindingComponent, root, 4
            , (CommonTitleContentView) bindings[5]
            , (CommonTitleContentView) bindings[4]
            , (CommonTitleContentView) bindings[3]
            , (CommonTitleContentView) bindings[2]
            , (CommonTitleContentView) bindings[1]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[9]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[12]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[13]
            );
        // The binding tags used to locate these views are cleared once the views are found, and
        // setRootTag ties the root to this binding.
        this.customerAdvisor.setTag(null);
        this.customerAttendant.setTag(null);
        this.customerDutyDoctor.setTag(null);
        this.customerFirstDoctor.setTag(null);
        this.customerFirstime.setTag(null);
        this.etRoughlyEvaluate.setTag(null);
        this.etSymptom.setTag(null);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (CommonTitleContentView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (CommonTitleContentView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView10 = (View) bindings[10];
        this.mboundView10.setTag(null);
        setRootTag(root);
        // listeners
        mCallback53 = new OnClickListener(this, 1);
        mCallback54 = new OnClickListener(this, 2);
        mCallback55 = new OnClickListener(this, 3);
        mCallback56 = new OnClickListener(this, 4);
        mCallback57 = new OnClickListener(this, 5);
        mCallback58 = new OnClickListener(this, 6);
        mCallback59 = new OnClickListener(this, 7);
        // Starts with a full rebind, which also installs the listeners and hints.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x400 alone selects every block in
                // executeBindings, because each mask includes it; for example, 0x421 contains
                // 0x400.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variables are matched by their BR ids. Any other id returns false, so the caller knows
        // it was not taken.
        if (BR.patient == variableId) {
            setPatient((Patient) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((CustomerEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPatient(@Nullable Patient Patient) {
        // Observed in slot 0; null drops the previous patient's listener.
        updateRegistration(0, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            // 0x1 makes executeBindings re-read all five patient rows and bodyCheck_, since masks
            // 0x421 through 0x601 and 0x409 each include it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CustomerEditViewModel ViewModel) {
        // The view model object itself is not observed; only its configData LiveData is, in slot
        // 2, once executeBindings has run.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 makes the next pass re-read configData and recheck the advisor permission.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangePatient((Patient) object, fieldId);
            case 1 :
                return onChangeAll(fieldId, 0x2L);
            case 2 :
                // 0x4 makes the next pass read the LiveData's current value and move slot 1 onto
                // that value object.
                return onChangeAll(fieldId, 0x4L);
            case 3 :
                return onChangeAll(fieldId, 0x8L);
        }
        return false;
    }
    /**
     * Returns true only for properties this layout shows, so the framework schedules a rebind only
     * for those.
     */
    private boolean onChangePatient(Patient Patient, int fieldId) {
        // Each row's property has its own bit, so a change rewrites only that row.
        long flag;
        // _all marks 0x1, which rewrites every patient row. A named property marks only its own
        // row: notifying doctorName sets 0x40, and only customerFirstDoctor is rewritten, through
        // mask 0x441.
        if (fieldId == BR._all) {
            flag = 0x1L;
        } else if (fieldId == BR.firstVisitString) {
            flag = 0x20L;
        } else if (fieldId == BR.doctorName) {
            flag = 0x40L;
        } else if (fieldId == BR.dutyDoctorName) {
            flag = 0x80L;
        } else if (fieldId == BR.attendantName) {
            flag = 0x100L;
        } else if (fieldId == BR.advisorName) {
            flag = 0x200L;
        } else {
            // Other patient properties do not appear in this layout, so false tells the framework
            // that nothing here changed.
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= flag;
        }
        return true;
    }
    private boolean onChangeAll(int fieldId, long flag) {
        // configData, its value and bodyCheck_ count only whole-object notifications.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the thread chosen by requestRebind and writes only the rows whose flags are set in
     * this pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a change that arrives during the bind
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Patient patient = mPatient;
        CustomerEditViewModel viewModel = mViewModel;
        String patientFirstVisitString = null;
        String patientDoctorName = null;
        String patientDutyDoctorName = null;
        String patientAttendantName = null;
        String patientAdvisorName = null;
        BodyCheck patientBodyCheck = null;
        String patientBodyCheckSymptom = null;
        String patientBodyCheckRoughlyEvaluate = null;
        MutableLiveData<ConfigDataBean> viewModelConfigData = null;
        ConfigDataBean config = null;
        boolean advisorPermission = false;
        String advisorHint = null;

        if (patient != null) {
            // 0x421 means full rebind, a new patient or a firstVisitString notification. Each
            // getter is called only when its row is due.
            if ((dirtyFlags & 0x421L) != 0) {
                // read patient.firstVisitString
                patientFirstVisitString = patient.getFirstVisitString();
            }
            if ((dirtyFlags & 0x441L) != 0) {
                // read patient.doctorName
                patientDoctorName = patient.getDoctorName();
            }
            if ((dirtyFlags & 0x481L) != 0) {
                // read patient.dutyDoctorName
                patientDutyDoctorName = patient.getDutyDoctorName();
            }
            if ((dirtyFlags & 0x501L) != 0) {
                // read patient.attendantName
                patientAttendantName = patient.getAttendantName();
            }
            if ((dirtyFlags & 0x601L) != 0) {
                // read patient.advisorName
                patientAdvisorName = patient.getAdvisorName();
            }
        }
        // 0x409 means full rebind, a new patient or a whole-object change of bodyCheck_. A null
        // patient leaves patientBodyCheck null, which clears slot 3.
        if ((dirtyFlags & 0x409L) != 0) {
                if (patient != null) {
                    // read patient.bodyCheck_
                    patientBodyCheck = patient.bodyCheck_;
                }
                // Re-registered on each pass, so observation follows the current bodyCheck_.
                updateRegistration(3, patientBodyCheck);
                if (patientBodyCheck != null) {
                    patientBodyCheckSymptom = patientBodyCheck.getSymptom();
                    patientBodyCheckRoughlyEvaluate = patientBodyCheck.getRoughlyEvaluate();
                }
        }
        // 0x416 covers full rebind, the view model, the configData LiveData and its value. Slot 2
        // follows the current LiveData and slot 1 its current value, so when a new value object is
        // posted, the old one stops being observed.
        if ((dirtyFlags & 0x416L) != 0) {
                if (viewModel != null) {
                    // read viewModel.configData
                    viewModelConfigData = viewModel.getConfigData();
                }
                // Passing null, when there is no view model, clears slot 2.
                updateLiveDataRegistration(2, viewModelConfigData);
                if (viewModelConfigData != null) {
                    // read viewModel.configData.value
                    config = viewModelConfigData.getValue();
                }
                updateRegistration(1, config);
        }
        // Rechecked only on 0x410, that is, on a full rebind or when a view model is set.
        if ((dirtyFlags & 0x410L) != 0) {
                if (viewModel != null) {
                    advisorPermission = viewModel.hasPermission(Constant.PATIENT_ADVISORID);
                }
                advisorHint = advisorPermission ? "请选择专属顾问" : "暂无权限";
        }
        // With no view model or no config every row is hidden and none is required.
        if ((dirtyFlags & 0x416L) != 0) {
            this.customerFirstime.setShow(config != null && config.isShow(Constant.PATIENT_FIRSTVISIT));
            this.customerFirstime.setRequire(config != null && config.isRequired(Constant.PATIENT_FIRSTVISIT));
            this.customerFirstDoctor.setShow(config != null && config.isShow(Constant.PATIENT_DOCTORID));
            this.customerFirstDoctor.setRequire(config != null && config.isRequired(Constant.PATIENT_DOCTORID));
            this.customerDutyDoctor.setShow(config != null && config.isShow(Constant.PATIENT_DUTYDOCTORID));
            this.customerDutyDoctor.setRequire(config != null && config.isRequired(Constant.PATIENT_DUTYDOCTORID));
            this.customerAttendant.setShow(config != null && config.isShow(Constant.PATIENT_ATTENDANTID));
            this.customerAttendant.setRequire(config != null && config.isRequired(Constant.PATIENT_ATTENDANTID));
            this.customerAdvisor.setShow(config != null && config.isShow(Constant.PATIENT_ADVISORID));
            this.customerAdvisor.setRequire(config != null && config.isRequired(Constant.PATIENT_ADVISORID));
            this.mboundView6.setShow(config != null && config.isShow(Constant.PATIENT_CHIEFCOMPLAINT));
            this.mboundView6.setRequire(config != null && config.isRequired(Constant.PATIENT_CHIEFCOMPLAINT));
            this.mboundView7.setShow(config != null && config.isShow(Constant.PATIENT_CONSULT_ITEM));
            this.mboundView7.setRequire(config != null && config.isRequired(Constant.PATIENT_CONSULT_ITEM));
            // The symptom and evaluation blocks have no required mark. Only their visibility is
            // bound, and they are GONE when not shown.
            this.mboundView8.setVisibility(config != null && config.isShow(Constant.PATIENT_SYMPTOM) ? View.VISIBLE : View.GONE);
            this.mboundView10.setVisibility(config != null && config.isShow(Constant.PATIENT_ROUGHLY_EVALUATE) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x410L) != 0) {
            // Without permission the advisor row loses its arrow, but its click stub stays
            // attached.
            this.customerAdvisor.setHaveArrow(advisorPermission);
            this.customerAdvisor.setTvHint(advisorHint);
        }
        // Click listeners, hints and write-back listeners are attached once, on the full rebind.
        if ((dirtyFlags & 0x400L) != 0) {
            this.customerFirstime.setOnClickListener(mCallback53);
            this.customerFirstime.setTvHint("请选择初诊日期");
            this.customerFirstDoctor.setOnClickListener(mCallback54);
            this.customerFirstDoctor.setTvHint("请选择初诊医生");
            this.customerDutyDoctor.setOnClickListener(mCallback55);
            this.customerDutyDoctor.setTvHint("请选择责任医生");
            this.customerAttendant.setOnClickListener(mCallback56);
            this.customerAttendant.setTvHint("请选择专属客服");
            this.customerAdvisor.setOnClickListener(mCallback57);
            // The advisor row gets no fixed hint here; its hint comes from the permission block
            // above.
            this.mboundView6.setOnClickListener(mCallback58);
            this.mboundView6.setTvHint("请选择就诊主诉");
            this.mboundView7.setOnClickListener(mCallback59);
            this.mboundView7.setTvHint("请选择咨询项目");
            // Each row's value-changed listener is the matching inverse listener below, which
            // copies the row's value into the patient.
            CommonTitleContentView.setValueChangedListener(this.customerFirstime, customerFirstimetvValueAttrChange);
            CommonTitleContentView.setValueChangedListener(this.customerFirstDoctor, customerFirstDoctortvValueAttrChange);
            CommonTitleContentView.setValueChangedListener(this.customerDutyDoctor, customerDutyDoctortvValueAttrChange);
            CommonTitleContentView.setValueChangedListener(this.customerAttendant, customerAttendanttvValueAttrChange);
            CommonTitleContentView.setValueChangedListener(this.customerAdvisor, customerAdvisortvValueAttrChange);
            // Only the after-text-changed slot is used; it writes the field back into bodyCheck_.
            TextViewBindingAdapter.setTextWatcher(this.etSymptom, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etSymptomandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etRoughlyEvaluate, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etRoughlyEvaluateandroidTextAttrChanged);
        }
        // On a full rebind with no patient, every row is given a null value.
        if ((dirtyFlags & 0x421L) != 0) {
            this.customerFirstime.setTvValue(patientFirstVisitString);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            this.customerFirstDoctor.setTvValue(patientDoctorName);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            this.customerDutyDoctor.setTvValue(patientDutyDoctorName);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            this.customerAttendant.setTvValue(patientAttendantName);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.customerAdvisor.setTvValue(patientAdvisorName);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            // setText returns early for equal text, so a value the watcher just wrote back does not
            // reset the field.
            TextViewBindingAdapter.setText(this.etSymptom, patientBodyCheckSymptom);
            TextViewBindingAdapter.setText(this.etRoughlyEvaluate, patientBodyCheckRoughlyEvaluate);
        }
    }
    // inverse binding code: each copies its row's value into the patient; with no patient (or no
    // bodyCheck_) the edit is dropped.
    private InverseBindingListener customerFirstimetvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // mPatient is read when the edit happens, so edits go to whichever patient is bound at
            // that moment.
            Patient patient = mPatient;
            if (patient != null) {
                patient.setFirstVisitString(customerFirstime.getTvValue());
            }
        }
    };
    private InverseBindingListener customerFirstDoctortvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            Patient patient = mPatient;
            if (patient != null) {
                patient.setDoctorName(customerFirstDoctor.getTvValue());
            }
        }
    };
    private InverseBindingListener customerDutyDoctortvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            Patient patient = mPatient;
            if (patient != null) {
                patient.setDutyDoctorName(customerDutyDoctor.getTvValue());
            }
        }
    };
    private InverseBindingListener customerAttendanttvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            Patient patient = mPatient;
            if (patient != null) {
                patient.setAttendantName(customerAttendant.getTvValue());
            }
        }
    };
    private InverseBindingListener customerAdvisortvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            Patient patient = mPatient;
            if (patient != null) {
                patient.setAdvisorName(customerAdvisor.getTvValue());
            }
        }
    };
    private InverseBindingListener etSymptomandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text lands in the bodyCheck_ held by the patient at edit time, which is the
            // object that executeBindings registers in slot 3.
            Patient patient = mPatient;
            if (patient != null && patient.bodyCheck_ != null) {
                patient.bodyCheck_.setSymptom(TextViewBindingAdapter.getTextString(etSymptom));
            }
        }
    };
    private InverseBindingListener etRoughlyEvaluateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString turns the field's current text into a String before it is stored.
            Patient patient = mPatient;
            if (patient != null && patient.bodyCheck_ != null) {
                patient.bodyCheck_.setRoughlyEvaluate(TextViewBindingAdapter.getTextString(etRoughlyEvaluate));
            }
        }
    };
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // mViewModel is read at click time, so clicks before a view model is set do nothing.
        CustomerEditViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // The source ids match the stubs built in the constructor: 1 first-visit row, 2 first
        // doctor, 3 duty doctor, 4 attendant, 5 advisor, 6 chief complaint row, 7 consult item
        // row.
        switch(sourceId) {
            case 1:
                viewModel.onFirstVisitClicked();
                break;
            case 2:
                viewModel.onFirtDoctorClicked();
                break;
            case 3:
                viewModel.onDutyDotorClicked();
                break;
            case 4:
                viewModel.onAttendantClicked();
                break;
            case 5:
                viewModel.onAdvisorClicked();
                break;
            case 6:
                viewModel.onFirstInfoChiefClicked();
                break;
            case 7:
                viewModel.onFirstInfoConsultItemClicked();
                break;
        }
    }
}

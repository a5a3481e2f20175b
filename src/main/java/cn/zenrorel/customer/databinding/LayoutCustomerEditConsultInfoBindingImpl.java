/*
 * Keeps the consult-info form and its data in step in both directions. Setters and change
 * callbacks OR bits into mDirtyFlags, and each rebind snapshots and clears them. The rebind then
 * refreshes only the views whose masks match, from the patient's online-consult record and the
 * view model's config flags. Edits flow back through five InverseBindingListeners, which copy a
 * view's current text into the matching setter of that record. Clicks on the five rows reach
 * _internalCallbackOnClick by source id, which calls the matching view-model handler. Every read
 * and write of mDirtyFlags is made under the instance lock.
 */
package cn.zenrorel.customer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.generated.callback.OnClickListener;

/**
 * The class implements OnClickListener.Listener so that each of the five click wrappers made in
 * the constructor calls back into _internalCallbackOnClick with its own id.
 */
public class LayoutCustomerEditConsultInfoBindingImpl extends LayoutCustomerEditConsultInfoBinding implements OnClickListener.Listener {

    /**
     * A null value means the layout includes no nested bindings to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views that carry an id but no binding expression are listed here. The two
        // FlowLayouts land in slots 12 and 13 of the bindings array, and the constructor casts
        // them from those slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chief_layout, 12);
        sViewsWithIds.put(R.id.consult_item_layout, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * These views carry no id of their own, so they are held privately by the index they got in
     * mapBindings: 0 root, 4 to 6 content, 9 to 11 consult notes.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.EditText mboundView11;
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final EditText mboundView6;
    @NonNull
    private final LinearLayout mboundView9;
    /**
     * Each wrapper forwards to _internalCallbackOnClick with the id given in the constructor: 1
     * chief, 2 contact, 3 consult item, 4 intent, 5 intent description.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutCustomerEditConsultInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 14-slot array, one slot per indexed view from 0
        // to 13, which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutCustomerEditConsultInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed here is the number of observable slots: 0 patient, 1 config value, 2 config
        // LiveData, 3 online-consult record. onFieldChange switches on these same ids.
        super(bindingComponent, root, 4
            , (cn.zenrorel.core.widget.FlowLayout) bindings[12]
            , (cn.zenrorel.core.widget.FlowLayout) bindings[13]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[1]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[2]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[3]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[7]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[8]
            );
        // The layout's tags only serve to locate each view during mapBindings, and they are
        // cleared once the references are held.
        this.customerChief.setTag(null);
        this.customerConsultContact.setTag(null);
        this.customerConsultItem.setTag(null);
        this.customerIntent.setTag(null);
        this.customerIntentDesc.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.EditText) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root to this binding, so DataBindingUtil lookups on the root return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback49 = new OnClickListener(this, 4);
        // The wrappers must exist before the first pass, because that pass attaches them in the
        // 0x400 block.
        mCallback47 = new OnClickListener(this, 2);
        mCallback50 = new OnClickListener(this, 5);
        mCallback48 = new OnClickListener(this, 3);
        mCallback46 = new OnClickListener(this, 1);
        // Replaces the all-ones starting value with 0x400 and schedules the first pass. That pass
        // reads every source, sets every view and installs the listeners and hints.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings contains 0x400, so this single bit
                // refreshes every view. The block guarded by 0x400 alone (listeners, hints and
                // text watchers) runs only on such a pass.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is waiting, including the 0x400 set at construction, so
            // it stays true until executeBindings has consumed the latest changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes the value by its BR id. It returns false for any id this layout does not declare,
        // so the caller can tell that the value was ignored.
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

    public void setPatient(@Nullable cn.zenrorel.service.bean.Patient Patient) {
        // Slot 0 moves its listener to the new patient before the field changes, or drops it on
        // null. Events from the old patient then stop marking this binding dirty.
        updateRegistration(0, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            // 0x1 lies in the patient mask 0x7e9 and in each per-field mask, so every form value
            // is reread from the new patient on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }
    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel ViewModel) {
        // The view model itself is not registered as an observable; only its configData is, inside
        // executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 matches only the config mask 0x416, so a new view model refreshes the show and
            // require flags without rereading patient text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration.
        // Returning true tells the base class to schedule a rebind, and any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangePatient((cn.zenrorel.service.bean.Patient) object, fieldId);
            case 1 :
                return onChangeViewModelConfigDataGetValue((cn.zenrorel.customer.bean.ConfigDataBean) object, fieldId);
            case 2 :
                return onChangeViewModelConfigData((androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean>) object, fieldId);
            case 3 :
                return onChangePatientOnlineConsultDto((cn.zenrorel.service.bean.Patient.OnlineConsult) object, fieldId);
        }
        return false;
    }
    private boolean onChangePatient(cn.zenrorel.service.bean.Patient Patient, int fieldId) {
        // Only a whole-object notification marks the patient dirty; notifications for any single
        // property id of the patient return false and change nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfigDataGetValue(cn.zenrorel.customer.bean.ConfigDataBean ConfigDataBean, int fieldId) {
        // Any whole-object change of the config value sets 0x2, which reruns the config block so
        // every show and require flag is recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfigData(androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean> ViewModelConfigData, int fieldId) {
        // A new LiveData value arrives as a whole-object change. 0x4 reruns the config block,
        // which reads the new value and moves slot 1 onto it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePatientOnlineConsultDto(cn.zenrorel.service.bean.Patient.OnlineConsult PatientOnlineConsultDto, int fieldId) {
        // A whole-record change sets 0x8, which is in every per-field mask, so all five texts are
        // rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.method) {
            // Each known property has its own bit, so only its view is rewritten. For example, a
            // reason change sets 0x200, which matches only 0x609 among the per-field masks, so
            // only mboundView11 gets new text.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.content) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.intention) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.intentionDesc) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.reason) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are 0x1 patient, 0x2 config value, 0x4 config LiveData, 0x8 whole record, 0x10
        // view model, 0x20 method, 0x40 content, 0x80 intention, 0x100 intentionDesc, 0x200 reason
        // and 0x400 full refresh.
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the lock, so bits set while this pass runs
            // stay for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at null, false and 0. A missing patient, record or config therefore
        // pushes null text, false flags and View.GONE, never values left over from an earlier
        // pass.
        cn.zenrorel.service.bean.Patient.OnlineConsult patientOnlineConsultDto = null;
        java.lang.String patientOnlineConsultDtoMethod = null;
        java.lang.String patientOnlineConsultDtoContent = null;
        java.lang.String patientOnlineConsultDtoIntention = null;
        java.lang.String patientOnlineConsultDtoIntentionDesc = null;
        java.lang.String patientOnlineConsultDtoReason = null;
        cn.zenrorel.service.bean.Patient patient = mPatient;
        cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel = mViewModel;
        boolean viewModelConfigDataGetValueIsShowPATIENTMETHOD = false;
        boolean viewModelConfigDataGetValueIsShowPATIENTINTENTION = false;
        boolean viewModelConfigDataGetValueIsShowPATIENTCONSULTITEMS = false;
        boolean viewModelConfigDataGetValueIsShowPATIENTINTENTIONDESC = false;
        boolean viewModelConfigDataGetValueIsShowPATIENTCHIEFCOMPLAINT = false;
        boolean viewModelConfigDataGetValueIsShowPATIENTCONSULTNOTES = false;
        boolean viewModelConfigDataGetValueIsShowPATIENTCONTENT = false;
        boolean viewModelConfigDataGetValueIsRequiredPATIENTMETHOD = false;
        boolean viewModelConfigDataGetValueIsRequiredPATIENTINTENTION = false;
        boolean viewModelConfigDataGetValueIsRequiredPATIENTCONSULTITEMS = false;
        boolean viewModelConfigDataGetValueIsRequiredPATIENTINTENTIONDESC = false;
        boolean viewModelConfigDataGetValueIsRequiredPATIENTCHIEFCOMPLAINT = false;
        boolean viewModelConfigDataGetValueIsRequiredPATIENTCONSULTNOTES = false;
        boolean viewModelConfigDataGetValueIsRequiredPATIENTCONTENT = false;
        int viewModelConfigDataGetValueIsRequiredPATIENTCONSULTNOTESViewVISIBLEViewGONE = 0;
        int viewModelConfigDataGetValueIsShowPATIENTCONTENTViewVISIBLEViewGONE = 0;
        int viewModelConfigDataGetValueIsShowPATIENTCONSULTNOTESViewVISIBLEViewGONE = 0;
        int viewModelConfigDataGetValueIsRequiredPATIENTCONTENTViewVISIBLEViewGONE = 0;
        cn.zenrorel.customer.bean.ConfigDataBean viewModelConfigDataGetValue = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.customer.bean.ConfigDataBean> viewModelConfigData = null;

        // 0x7e9 is 0x1, 0x8, 0x20, 0x40, 0x80, 0x100, 0x200 and 0x400 combined, so any
        // patient-side change rereads the record.
        if ((dirtyFlags & 0x7e9L) != 0) {



                if (patient != null) {
                    // read patient.onlineConsultDto
                    patientOnlineConsultDto = patient.getOnlineConsultDto();
                }
                // Slot 3 is re-registered on each such pass, which keeps the listener on whatever
                // record the patient holds now; a null record drops it.
                updateRegistration(3, patientOnlineConsultDto);


                if (patientOnlineConsultDto != null) {
                    // A field is read only when its own bit, 0x8, 0x1 or 0x400 is set. For
                    // example, flags of 0x20 read the method alone, and the other four strings
                    // stay null but are also not pushed.
                    if ((dirtyFlags & 0x429L) != 0) {
                        // read patient.onlineConsultDto.method
                        patientOnlineConsultDtoMethod = patientOnlineConsultDto.getMethod();
                    }
                    if ((dirtyFlags & 0x449L) != 0) {
                        // read patient.onlineConsultDto.content
                        patientOnlineConsultDtoContent = patientOnlineConsultDto.getContent();
                    }
                    if ((dirtyFlags & 0x489L) != 0) {
                        // read patient.onlineConsultDto.intention
                        patientOnlineConsultDtoIntention = patientOnlineConsultDto.getIntention();
                    }
                    if ((dirtyFlags & 0x509L) != 0) {
                        // read patient.onlineConsultDto.intentionDesc
                        patientOnlineConsultDtoIntentionDesc = patientOnlineConsultDto.getIntentionDesc();
                    }
                    if ((dirtyFlags & 0x609L) != 0) {
                        // read patient.onlineConsultDto.reason
                        patientOnlineConsultDtoReason = patientOnlineConsultDto.getReason();
                    }
                }
        }
        // batch finished

        if ((dirtyFlags & 0x416L) != 0) {

                // This block runs for 0x2, 0x4, 0x10 or 0x400. For example, setViewModel sets
                // 0x10, and 0x10 & 0x416 is non-zero, so configData is fetched and observed in
                // slot 2 and its value is observed in slot 1.
                if (viewModel != null) {
                    // read viewModel.configData
                    viewModelConfigData = viewModel.getConfigData();
                }
                // A LiveData registration only observes while the binding has a lifecycle owner
                // set. Without one, a later config value is not picked up.
                updateLiveDataRegistration(2, viewModelConfigData);


                if (viewModelConfigData != null) {
                    // read viewModel.configData.value
                    viewModelConfigDataGetValue = viewModelConfigData.getValue();
                }
                // Slot 1 follows the current value object, so whole-object changes on it also set
                // 0x2.
                updateRegistration(1, viewModelConfigDataGetValue);


                // With no view model, LiveData or value, every flag stays false and all four
                // visibilities below become View.GONE.
                if (viewModelConfigDataGetValue != null) {
                    // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_METHOD)
                    viewModelConfigDataGetValueIsShowPATIENTMETHOD = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_METHOD);
                    // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_INTENTION)
                    viewModelConfigDataGetValueIsShowPATIENTINTENTION = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_INTENTION);
                    // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTITEMS)
                    viewModelConfigDataGetValueIsShowPATIENTCONSULTITEMS = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTITEMS);
                    // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_INTENTIONDESC)
                    viewModelConfigDataGetValueIsShowPATIENTINTENTIONDESC = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_INTENTIONDESC);
                    // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CHIEFCOMPLAINT)
                    viewModelConfigDataGetValueIsShowPATIENTCHIEFCOMPLAINT = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CHIEFCOMPLAINT);
                    // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_INTENTION)
                    viewModelConfigDataGetValueIsRequiredPATIENTINTENTION = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_INTENTION);
                    // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CHIEFCOMPLAINT)
                    viewModelConfigDataGetValueIsRequiredPATIENTCHIEFCOMPLAINT = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CHIEFCOMPLAINT);
                    // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CONTENT)
                    viewModelConfigDataGetValueIsRequiredPATIENTCONTENT = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CONTENT);
                    // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTNOTES)
                    viewModelConfigDataGetValueIsShowPATIENTCONSULTNOTES = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTNOTES);
                    // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTITEMS)
                    viewModelConfigDataGetValueIsRequiredPATIENTCONSULTITEMS = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTITEMS);
                    // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTNOTES)
                    viewModelConfigDataGetValueIsRequiredPATIENTCONSULTNOTES = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTNOTES);
                    // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_INTENTIONDESC)
                    viewModelConfigDataGetValueIsRequiredPATIENTINTENTIONDESC = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_INTENTIONDESC);
                    // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_METHOD)
                    viewModelConfigDataGetValueIsRequiredPATIENTMETHOD = viewModelConfigDataGetValue.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_METHOD);
                    // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CONTENT)
                    viewModelConfigDataGetValueIsShowPATIENTCONTENT = viewModelConfigDataGetValue.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CONTENT);
                }
                // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTNOTES) ? View.VISIBLE : View.GONE
                viewModelConfigDataGetValueIsRequiredPATIENTCONSULTNOTESViewVISIBLEViewGONE = ((viewModelConfigDataGetValueIsRequiredPATIENTCONSULTNOTES) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CONTENT) ? View.VISIBLE : View.GONE
                viewModelConfigDataGetValueIsShowPATIENTCONTENTViewVISIBLEViewGONE = ((viewModelConfigDataGetValueIsShowPATIENTCONTENT) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.configData.value.isShow(cn.zenrorel.customer.bean.Constant.PATIENT_CONSULTNOTES) ? View.VISIBLE : View.GONE
                viewModelConfigDataGetValueIsShowPATIENTCONSULTNOTESViewVISIBLEViewGONE = ((viewModelConfigDataGetValueIsShowPATIENTCONSULTNOTES) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.configData.value.isRequired(cn.zenrorel.customer.bean.Constant.PATIENT_CONTENT) ? View.VISIBLE : View.GONE
                viewModelConfigDataGetValueIsRequiredPATIENTCONTENTViewVISIBLEViewGONE = ((viewModelConfigDataGetValueIsRequiredPATIENTCONTENT) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x416L) != 0) {

                    // mboundView4 and mboundView9 follow the show flags for content and consult
                    // notes. mboundView5 and mboundView10 follow the required flags for the same
                    // keys.
                    mboundView4.setVisibility(viewModelConfigDataGetValueIsShowPATIENTCONTENTViewVISIBLEViewGONE);
                    mboundView5.setVisibility(viewModelConfigDataGetValueIsRequiredPATIENTCONTENTViewVISIBLEViewGONE);
                    mboundView9.setVisibility(viewModelConfigDataGetValueIsShowPATIENTCONSULTNOTESViewVISIBLEViewGONE);
                    mboundView10.setVisibility(viewModelConfigDataGetValueIsRequiredPATIENTCONSULTNOTESViewVISIBLEViewGONE);
                    // The five rows get plain booleans, and how setShow and setRequire render them
                    // is decided inside CommonTitleContentView.
                    this.customerChief.setShow(viewModelConfigDataGetValueIsShowPATIENTCHIEFCOMPLAINT);
                    this.customerChief.setRequire(viewModelConfigDataGetValueIsRequiredPATIENTCHIEFCOMPLAINT);
                    this.customerConsultContact.setShow(viewModelConfigDataGetValueIsShowPATIENTMETHOD);
                    this.customerConsultContact.setRequire(viewModelConfigDataGetValueIsRequiredPATIENTMETHOD);
                    this.customerConsultItem.setShow(viewModelConfigDataGetValueIsShowPATIENTCONSULTITEMS);
                    this.customerConsultItem.setRequire(viewModelConfigDataGetValueIsRequiredPATIENTCONSULTITEMS);
                    this.customerIntent.setShow(viewModelConfigDataGetValueIsShowPATIENTINTENTION);
                    this.customerIntent.setRequire(viewModelConfigDataGetValueIsRequiredPATIENTINTENTION);
                    this.customerIntentDesc.setShow(viewModelConfigDataGetValueIsShowPATIENTINTENTIONDESC);
                    this.customerIntentDesc.setRequire(viewModelConfigDataGetValueIsRequiredPATIENTINTENTIONDESC);
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {

                // This runs only on a full refresh. The click wrappers and hint texts do not
                // depend on any variable, so later passes skip it.
                this.customerChief.setOnClickListener(mCallback46);
                this.customerChief.setTvHint("请选择就诊主诉");
                this.customerConsultContact.setOnClickListener(mCallback47);
                this.customerConsultContact.setTvHint("请选择沟通方式");
                this.customerConsultItem.setOnClickListener(mCallback48);
                this.customerConsultItem.setTvHint("请选择咨询项目");
                this.customerIntent.setOnClickListener(mCallback49);
                this.customerIntent.setTvHint("请选择到店意向");
                this.customerIntentDesc.setOnClickListener(mCallback50);
                this.customerIntentDesc.setTvHint("请选择意向说明");
            // These listeners start the reverse flow: when a row's value or a field's text
            // changes, the matching InverseBindingListener below copies it into the record.
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerConsultContact, customerConsultContacttvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerIntent, customerIntenttvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerIntentDesc, customerIntentDesctvValueAttrChange);
            // The before and on-change callbacks are null. The final argument is the inverse
            // listener, which runs whenever the text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView11, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView11androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
        }
        // batch finished
        if ((dirtyFlags & 0x429L) != 0) {

            // customerChief and customerConsultItem receive no value here; only their show and
            // require flags, click handler and hint are bound.
            this.customerConsultContact.setTvValue(patientOnlineConsultDtoMethod);
        }
        if ((dirtyFlags & 0x489L) != 0) {

            this.customerIntent.setTvValue(patientOnlineConsultDtoIntention);
        }
        if ((dirtyFlags & 0x509L) != 0) {

            this.customerIntentDesc.setTvValue(patientOnlineConsultDtoIntentionDesc);
        }
        if ((dirtyFlags & 0x609L) != 0) {

            // TextViewBindingAdapter.setText returns without touching the view when the text is
            // unchanged, so echoing a value the user just typed does not reset the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, patientOnlineConsultDtoReason);
        }
        if ((dirtyFlags & 0x449L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, patientOnlineConsultDtoContent);
        }
    }
    // inverse binding code
    private InverseBindingListener customerConsultContacttvValueAttrChange = new InverseBindingListener() {
        // Reads the row's current value first, then stores it as the record's method. When the
        // patient or its record is null, nothing is stored and the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of patient.onlineConsultDto.method
            //         is patient.getOnlineConsultDto().setMethod((java.lang.String) callbackArg_0)
                // localize variables for thread safety
                // patient
                cn.zenrorel.service.bean.Patient patient = mPatient;
                // patient != null
                boolean patientJavaLangObjectNull = false;
                // patient.onlineConsultDto != null
                boolean patientOnlineConsultDtoJavaLangObjectNull = false;
                // patient.onlineConsultDto.method = callbackArg_0
                java.lang.String patientOnlineConsultDtoMethodCallbackArg0 = customerConsultContact.getTvValue();
                // patient.onlineConsultDto
                cn.zenrorel.service.bean.Patient.OnlineConsult patientOnlineConsultDto = null;



                // mPatient is read once into a local, so the null test and the write use the same
                // object even if setPatient runs at the same time.
                patientJavaLangObjectNull = (patient) != (null);
                if (patientJavaLangObjectNull) {


                    patientOnlineConsultDto = patient.getOnlineConsultDto();

                    patientOnlineConsultDtoJavaLangObjectNull = (patientOnlineConsultDto) != (null);
                    if (patientOnlineConsultDtoJavaLangObjectNull) {




                        // If this setter notifies BR.method, onChangePatientOnlineConsultDto turns
                        // that into 0x20, and the rebind writes the same value back into the row.
                        patientOnlineConsultDto.setMethod(patientOnlineConsultDtoMethodCallbackArg0);
                    }
                }
        }
    };
    private InverseBindingListener customerIntenttvValueAttrChange = new InverseBindingListener() {
        // Works like the contact listener, but copies the intent row's value into the record's
        // intention. It skips the write when the patient or record is null.
        @Override
        public void onChange() {
            // Inverse of patient.onlineConsultDto.intention
            //         is patient.getOnlineConsultDto().setIntention((java.lang.String) callbackArg_0)
                // localize variables for thread safety
                // patient
                cn.zenrorel.service.bean.Patient patient = mPatient;
                // patient != null
                boolean patientJavaLangObjectNull = false;
                // patient.onlineConsultDto != null
                boolean patientOnlineConsultDtoJavaLangObjectNull = false;
                // patient.onlineConsultDto.intention = callbackArg_0
                java.lang.String patientOnlineConsultDtoIntentionCallbackArg0 = customerIntent.getTvValue();
                // patient.onlineConsultDto
                cn.zenrorel.service.bean.Patient.OnlineConsult patientOnlineConsultDto = null;



                patientJavaLangObjectNull = (patient) != (null);
                if (patientJavaLangObjectNull) {


                    patientOnlineConsultDto = patient.getOnlineConsultDto();

                    patientOnlineConsultDtoJavaLangObjectNull = (patientOnlineConsultDto) != (null);
                    if (patientOnlineConsultDtoJavaLangObjectNull) {




                        patientOnlineConsultDto.setIntention(patientOnlineConsultDtoIntentionCallbackArg0);
                    }
                }
        }
    };
    private InverseBindingListener customerIntentDesctvValueAttrChange = new InverseBindingListener() {
        // Copies the intent-description row's value into the record's intentionDesc, and skips the
        // write when the patient or record is null.
        @Override
        public void onChange() {
            // Inverse of patient.onlineConsultDto.intentionDesc
            //         is patient.getOnlineConsultDto().setIntentionDesc((java.lang.String) callbackArg_0)
                // localize variables for thread safety
                // patient
                cn.zenrorel.service.bean.Patient patient = mPatient;
                // patient != null
                boolean patientJavaLangObjectNull = false;
                // patient.onlineConsultDto != null
                boolean patientOnlineConsultDtoJavaLangObjectNull = false;
                // patient.onlineConsultDto.intentionDesc = callbackArg_0
                java.lang.String patientOnlineConsultDtoIntentionDescCallbackArg0 = customerIntentDesc.getTvValue();
                // patient.onlineConsultDto
                cn.zenrorel.service.bean.Patient.OnlineConsult patientOnlineConsultDto = null;



                patientJavaLangObjectNull = (patient) != (null);
                if (patientJavaLangObjectNull) {


                    patientOnlineConsultDto = patient.getOnlineConsultDto();

                    patientOnlineConsultDtoJavaLangObjectNull = (patientOnlineConsultDto) != (null);
                    if (patientOnlineConsultDtoJavaLangObjectNull) {




                        patientOnlineConsultDto.setIntentionDesc(patientOnlineConsultDtoIntentionDescCallbackArg0);
                    }
                }
        }
    };
    private InverseBindingListener mboundView11androidTextAttrChanged = new InverseBindingListener() {
        // Copies the consult-notes field mboundView11 into the record's reason. getTextString
        // turns the view's text into a String before the null checks.
        @Override
        public void onChange() {
            // Inverse of patient.onlineConsultDto.reason
            //         is patient.getOnlineConsultDto().setReason((java.lang.String) callbackArg_0)
                // localize variables for thread safety
                // patient
                cn.zenrorel.service.bean.Patient patient = mPatient;
                // patient != null
                boolean patientJavaLangObjectNull = false;
                // patient.onlineConsultDto
                cn.zenrorel.service.bean.Patient.OnlineConsult patientOnlineConsultDto = null;
                // patient.onlineConsultDto != null
                boolean patientOnlineConsultDtoJavaLangObjectNull = false;
                // patient.onlineConsultDto.reason = callbackArg_0
                java.lang.String patientOnlineConsultDtoReasonCallbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView11);



                // If the patient is null, the typed reason is not saved anywhere, and a later
                // rebind from a new patient overwrites the field.
                patientJavaLangObjectNull = (patient) != (null);
                if (patientJavaLangObjectNull) {


                    patientOnlineConsultDto = patient.getOnlineConsultDto();

                    patientOnlineConsultDtoJavaLangObjectNull = (patientOnlineConsultDto) != (null);
                    if (patientOnlineConsultDtoJavaLangObjectNull) {




                        patientOnlineConsultDto.setReason(patientOnlineConsultDtoReasonCallbackArg0);
                    }
                }
        }
    };
    private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {
        // Copies the content field mboundView6 into the record's content, under the same null
        // rules as the other listeners.
        @Override
        public void onChange() {
            // Inverse of patient.onlineConsultDto.content
            //         is patient.getOnlineConsultDto().setContent((java.lang.String) callbackArg_0)
                // localize variables for thread safety
                // patient
                cn.zenrorel.service.bean.Patient patient = mPatient;
                // patient.onlineConsultDto
                cn.zenrorel.service.bean.Patient.OnlineConsult patientOnlineConsultDto = null;
                // patient != null
                boolean patientJavaLangObjectNull = false;
                // patient.onlineConsultDto.content = callbackArg_0
                java.lang.String patientOnlineConsultDtoContentCallbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
                // patient.onlineConsultDto != null
                boolean patientOnlineConsultDtoJavaLangObjectNull = false;



                patientJavaLangObjectNull = (patient) != (null);
                if (patientJavaLangObjectNull) {


                    patientOnlineConsultDto = patient.getOnlineConsultDto();

                    patientOnlineConsultDtoJavaLangObjectNull = (patientOnlineConsultDto) != (null);
                    if (patientOnlineConsultDtoJavaLangObjectNull) {




                        // A content change notified by the record sets 0x40, whose mask 0x449
                        // makes the next pass call setText. That call is a no-op when the text
                        // already matches.
                        patientOnlineConsultDto.setContent(patientOnlineConsultDtoContentCallbackArg0);
                    }
                }
        }
    };
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel viewModel;
        // The sourceId is fixed per row by the constructor. A click before any view model is set
        // does nothing.
        switch(sourceId) {
            case 4: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // The mViewModel field is read once, so the null test and the call use the same
                // instance.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Source id 4 belongs to the intent row.
                    viewModel.onDealWillClicked();
                }
                break;
            }
            case 5: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Source id 5 belongs to the intent-description row.
                    viewModel.onIntentionDescClicked();
                }
                break;
            }
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Source id 2 belongs to the contact row.
                    viewModel.onCommunmethodClicked();
                }
                break;
            }
            case 3: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Source id 3 belongs to the consult-item row.
                    viewModel.onConsultClicked();
                }
                break;
            }
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Source id 1 belongs to the chief row.
                    viewModel.onChiefClicked();
                }
                break;
            }
        }
    }
}

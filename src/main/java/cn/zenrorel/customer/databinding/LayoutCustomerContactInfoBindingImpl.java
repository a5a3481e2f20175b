/*
 * Binds a Patient and a CustomerInfoViewModel to the contact-info views in both directions.
 * Setters and Patient property callbacks only set bits in mDirtyFlags_0 and request a rebind.
 * executeBindings later snapshots and clears those bits, then pushes just the affected Patient
 * values into the views; the view model feeds only customerWeixin.setShow. Edits in the views come
 * back through five InverseBindingListener fields that write into the current Patient, and a click
 * on customerWeixin reaches the view model through mCallback51. Bit 0x80 is set only by
 * invalidateAll, which the constructor calls, so the first pass also attaches every listener.
 */
package cn.zenrorel.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;

public class LayoutCustomerContactInfoBindingImpl extends LayoutCustomerContactInfoBinding implements cn.zenrorel.customer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have an id but no expression, so mapBindings can place them in bindings[6]
     * and bindings[7] after the root and the five bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mobile_number_wrap, 6);
        sViewsWithIds.put(R.id.phone_number_wrap, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.EditText mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener customerBirthtvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPatient.homeArea
            //         is mPatient.setHomeArea((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerBirth.getTvValue();
            // localize variables for thread safety
            // mPatient
            cn.zenrorel.service.bean.Patient mPatient = LayoutCustomerContactInfoBindingImpl.this.mPatient;
            // mPatient != null
            boolean mPatientJavaLangObjectNull = false;



            mPatientJavaLangObjectNull = (mPatient) != (null);
            if (mPatientJavaLangObjectNull) {




                // The view value is read first and dropped if no Patient is bound. customerBirth's
                // tvValue is paired with homeArea here and in executeBindings, so the two
                // directions stay in step.
                mPatient.setHomeArea(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Attached to customerEmail as a text watcher in executeBindings; it reads the text through
     * CommonTitleEditView.getEvValue and writes it to the bound Patient, if one is bound.
     */
    private androidx.databinding.InverseBindingListener customerEmailvalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPatient.email
            //         is mPatient.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerEmail);
            // localize variables for thread safety
            // mPatient
            cn.zenrorel.service.bean.Patient mPatient = LayoutCustomerContactInfoBindingImpl.this.mPatient;
            // mPatient != null
            boolean mPatientJavaLangObjectNull = false;



            mPatientJavaLangObjectNull = (mPatient) != (null);
            if (mPatientJavaLangObjectNull) {




                mPatient.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the email listener, for customerQq and Patient.setQq.
     */
    private androidx.databinding.InverseBindingListener customerQqvalueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPatient.qq
            //         is mPatient.setQq((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = cn.zenrorel.core.widget.CommonTitleEditView.getEvValue(customerQq);
            // localize variables for thread safety
            // mPatient
            cn.zenrorel.service.bean.Patient mPatient = LayoutCustomerContactInfoBindingImpl.this.mPatient;
            // mPatient != null
            boolean mPatientJavaLangObjectNull = false;



            mPatientJavaLangObjectNull = (mPatient) != (null);
            if (mPatientJavaLangObjectNull) {




                mPatient.setQq(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Registered through CommonTitleContentView.setValueChangedListener, so it fires when
     * customerWeixin's tvValue changes, and it writes to Patient.setWeixin.
     */
    private androidx.databinding.InverseBindingListener customerWeixintvValueAttrChange = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPatient.weixin
            //         is mPatient.setWeixin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = customerWeixin.getTvValue();
            // localize variables for thread safety
            // mPatient
            cn.zenrorel.service.bean.Patient mPatient = LayoutCustomerContactInfoBindingImpl.this.mPatient;
            // mPatient != null
            boolean mPatientJavaLangObjectNull = false;



            mPatientJavaLangObjectNull = (mPatient) != (null);
            if (mPatientJavaLangObjectNull) {




                mPatient.setWeixin(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Watches the plain EditText at bindings[5] and writes its text to Patient.setHomeContent;
     * TextViewBindingAdapter.getTextString converts the CharSequence to a String.
     */
    private androidx.databinding.InverseBindingListener mboundView5androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPatient.homeContent
            //         is mPatient.setHomeContent((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // mPatient
            cn.zenrorel.service.bean.Patient mPatient = LayoutCustomerContactInfoBindingImpl.this.mPatient;
            // mPatient != null
            boolean mPatientJavaLangObjectNull = false;



            mPatientJavaLangObjectNull = (mPatient) != (null);
            if (mPatientJavaLangObjectNull) {




                mPatient.setHomeContent(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x80 before
     * any caller can see the binding.
     */
    private long mDirtyFlags_0 = -1L;
    public LayoutCustomerContactInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills 8 slots: index 0 is the root ScrollView, 1 to
        // 5 are the views carrying expressions, and 6 to 7 are the id-only views from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutCustomerContactInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves observer slot 0, which setPatient fills; the array
        // order is qq at 1, email at 2, weixin at 3 and birth at 4.
        super(bindingComponent, root, 1
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[4]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[2]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[1]
            , (cn.zenrorel.core.widget.CommonTitleContentView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.customerBirth.setTag(null);
        this.customerEmail.setTag(null);
        this.customerQq.setTag(null);
        this.customerWeixin.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView5.setTag(null);
        // Tags the root so a later bind or getBinding on this view finds this instance.
        setRootTag(root);
        // listeners
        mCallback51 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 1);
        // Ensures the first executeBindings runs every branch, including the one that attaches
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x80 is part of every mask tested in executeBindings,
                // so any other pending bits are already covered by one full pass.
                mDirtyFlags_0 = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including a lone view-model bit.
            if (mDirtyFlags_0 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Lets generic code set variables by BR id; an id this layout does not declare returns
        // false and changes nothing.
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

    public void setPatient(@Nullable cn.zenrorel.service.bean.Patient Patient) {
        // Registers the new Patient under local field 0 so its property notifications reach
        // onFieldChange; the previous Patient's registration is replaced.
        updateRegistration(0, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            // Bit 0x1 is part of every Patient mask, so a new Patient refreshes all five
            // Patient-backed views but not the view-model branch.
            mDirtyFlags_0 |= 0x1L;
        }
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }
    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel ViewModel) {
        // No observer is registered here, so changes inside the view model never trigger a rebind;
        // only assigning a view model sets bit 0x2.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags_0 |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the Patient, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePatient((cn.zenrorel.service.bean.Patient) object, fieldId);
        }
        return false;
    }
    private boolean onChangePatient(cn.zenrorel.service.bean.Patient Patient, int fieldId) {
        // Each known property maps to its own bit, and BR._all falls back to the whole-Patient bit
        // 0x1. For example, a qq notification sets 0x4, which in executeBindings matches only 0xfd
        // and 0x85, so only customerQq is reset. True asks the base class for a rebind, while an
        // unknown property returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags_0 |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.qq) {
            synchronized(this) {
                    mDirtyFlags_0 |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.email) {
            synchronized(this) {
                    mDirtyFlags_0 |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.weixin) {
            synchronized(this) {
                    mDirtyFlags_0 |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.homeArea) {
            synchronized(this) {
                    mDirtyFlags_0 |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.homeContent) {
            synchronized(this) {
                    mDirtyFlags_0 |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, so a change arriving while views are updated
            // sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags_0;
            mDirtyFlags_0 = 0;
        }
        java.lang.String patientQq = null;
        java.lang.String patientHomeContent = null;
        java.lang.String patientHomeArea = null;
        boolean viewModelShowWeiChat = false;
        java.lang.String patientEmail = null;
        cn.zenrorel.service.bean.Patient patient = mPatient;
        java.lang.String patientWeixin = null;
        cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel viewModel = mViewModel;

        // 0xfd covers every bit except the view-model bit 0x2. A view-model-only change (dirty
        // 0x2) therefore skips every Patient getter.
        if ((dirtyFlags & 0xfdL) != 0) {


            // Each property mask is the whole-Patient bit 0x1, the invalidate bit 0x80 and one
            // property bit (0x85 for qq). A null Patient leaves the local null, so that view is
            // then set to null.
            if ((dirtyFlags & 0x85L) != 0) {

                    if (patient != null) {
                        // read patient.qq
                        patientQq = patient.getQq();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (patient != null) {
                        // read patient.homeContent
                        patientHomeContent = patient.getHomeContent();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (patient != null) {
                        // read patient.homeArea
                        patientHomeArea = patient.getHomeArea();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                    if (patient != null) {
                        // read patient.email
                        patientEmail = patient.getEmail();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (patient != null) {
                        // read patient.weixin
                        patientWeixin = patient.getWeixin();
                    }
            }
        }
        if ((dirtyFlags & 0x82L) != 0) {

                // With no view model the local stays false, so customerWeixin.setShow(false) runs.
                if (viewModel != null) {
                    // read viewModel.showWeiChat
                    viewModelShowWeiChat = viewModel.showWeiChat();
                }
        }
        // The view setters use the same masks as the reads above, so a local left at its default
        // because its read branch was skipped is never written to a view.
        if ((dirtyFlags & 0xa1L) != 0) {

            this.customerBirth.setTvValue(patientHomeArea);
        }
        // Listeners are attached only when 0x80 is set, that is after invalidateAll; later Patient
        // or view-model changes keep the ones already in place.
        if ((dirtyFlags & 0x80L) != 0) {

            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerBirth, customerBirthtvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerEmailvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleEditView.setTextWatcher(this.customerQq, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerQqvalueAttrChanged);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.customerWeixin, customerWeixintvValueAttrChange);
            this.customerWeixin.setOnClickListener(mCallback51);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerEmail, patientEmail);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            cn.zenrorel.core.widget.CommonTitleEditView.setValue(this.customerQq, patientQq);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            this.customerWeixin.setTvValue(patientWeixin);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            this.customerWeixin.setShow(viewModelShowWeiChat);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, patientHomeContent);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click with no view model bound is ignored.
        if (viewModelJavaLangObjectNull) {




            viewModel.onBindWeichatClicked();
        }
    }
    /* flag mapping
        flag 0 (0x1L): patient
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): patient.qq
        flag 3 (0x8L): patient.email
        flag 4 (0x10L): patient.weixin
        flag 5 (0x20L): patient.homeArea
        flag 6 (0x40L): patient.homeContent
        flag 7 (0x80L): null
    flag mapping end*/
}

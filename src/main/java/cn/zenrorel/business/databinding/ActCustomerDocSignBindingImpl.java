/*
 * Keeps the customer document sign screen in step with CustomerDocSignVM. It watches four LiveData
 * values from the view model and turns them into two checkbox icons, an event value for the root
 * container and the sign order field. It also routes clicks and field edits back to the view
 * model. Changes are recorded as bits in mDirtyFlags under a lock, and requestRebind schedules
 * executeBindings. executeBindings takes and clears the bits, re-reads only the groups whose bits
 * are set, then writes the views. The click listeners and the inverse listener read mViewModel
 * when they fire, so swapping the view model never needs new listeners.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;

/**
 * Implements the click-callback interface so that both container listeners funnel into
 * _internalCallbackOnClick with their source ids.
 */
public class ActCustomerDocSignBindingImpl extends ActCustomerDocSignBinding implements cn.zenrorel.business.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an android id are found by id and stored at these indexes of the
        // bindings array (6 to 11). Indexes 0 to 5 are views reached through their binding tags
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.tvEditEmployeeLabel, 7);
        sViewsWithIds.put(R.id.tvEditEmployee, 8);
        sViewsWithIds.put(R.id.rvEmployee, 9);
        sViewsWithIds.put(R.id.tvCancel, 10);
        sViewsWithIds.put(R.id.tvSubmit, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Container whose clicks go to mCallback2. mboundView3 gets mCallback3, and mboundView0 is the
     * root that receives the event value.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Both callbacks are created once in the constructor and carry source ids 1 and 2.
     * _internalCallbackOnClick uses these ids to pick the view-model method.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActCustomerDocSignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, one slot for each index from 0 to 11 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActCustomerDocSignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed LiveData slots: 0 is family-sign selection, 1 is sign order,
        // 2 is the event value and 3 is patient-sign selection. These match onFieldChange and the
        // updateLiveDataRegistration calls.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (cn.zenrorel.lib.widget.field.SelectorField) bindings[5]
            , (cn.zenrorel.business.component.LCToolbar) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            );
        // Views found through binding tags have those tags cleared once they are mapped, which
        // leaves getTag null for other code.
        this.ivPatientFamilySign.setTag(null);
        this.ivPatientSign.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.sSignOrder.setTag(null);
        // Marks root as belonging to this binding, so DataBindingUtil.getBinding and bind can find
        // it later.
        setRootTag(root);
        // listeners
        mCallback2 = new cn.zenrorel.business.generated.callback.OnClickListener(this, 1);
        mCallback3 = new cn.zenrorel.business.generated.callback.OnClickListener(this, 2);
        // Sets the full-refresh bit, so the first executeBindings writes every view and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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

    /**
     * Accepts only BR.viewModel. Any other id returns false and changes nothing. A non-null value
     * that is not a CustomerDocSignVM fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.business.customer.document.sign.CustomerDocSignVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x10, which every group mask includes, so all four LiveData are re-read and
     * re-observed from the new view model. Passing null drops observation and returns the views to
     * their defaults.
     */
    public void setViewModel(@Nullable cn.zenrorel.business.customer.document.sign.CustomerDocSignVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding that viewModel changed, then schedules a rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPatientFamilySignSelectedLv((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelSignOrderLv((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelEventBean((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean>) object, fieldId);
            case 3 :
                return onChangeViewModelPatientSignSelectedLv((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPatientFamilySignSelectedLv(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPatientFamilySignSelectedLv, int fieldId) {
        // LiveData changes arrive with field id BR._all, and only those mark bit 0x1. Any other
        // field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSignOrderLv(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSignOrderLv, int fieldId) {
        // Sign order changes set 0x2, which only the sign order group (mask 0x32) reads.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEventBean(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> ViewModelEventBean, int fieldId) {
        // Event value changes set 0x4, which only the event group (mask 0x34) reads.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPatientSignSelectedLv(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPatientSignSelectedLv, int fieldId) {
        // 0x8 feeds the 0x38 group, which recomputes the patient-sign icon.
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
        // Copies and clears the bits under the lock. Changes that arrive during the rest of this
        // method then set fresh bits and trigger another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelSignOrderLvGetValue = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> viewModelEventBean = null;
        int viewModelPatientSignSelectedLvGetValueIvPatientSignAndroidDrawableIcSelectedBlueSquareIvPatientSignAndroidDrawableIcUnselectedSquare = 0;
        java.lang.Boolean viewModelPatientFamilySignSelectedLvGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelPatientFamilySignSelectedLv = null;
        java.lang.Boolean viewModelPatientSignSelectedLvGetValue = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxViewModelPatientSignSelectedLvGetValueIvPatientSignAndroidDrawableIcSelectedBlueSquareIvPatientSignAndroidDrawableIcUnselectedSquare = null;
        cn.zenrorel.business.base.EventBean viewModelEventBeanGetValue = null;
        // Reads mViewModel once, so every group sees the same view model even if setViewModel runs
        // meanwhile.
        cn.zenrorel.business.customer.document.sign.CustomerDocSignVM viewModel = mViewModel;
        int viewModelPatientFamilySignSelectedLvGetValueIvPatientFamilySignAndroidDrawableIcSelectedBlueSquareIvPatientFamilySignAndroidDrawableIcUnselectedSquare = 0;
        boolean viewModelPatientFamilySignSelectedLvGetValueBoxPatientFamilySignSelectedLvGetValue = false;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxViewModelPatientFamilySignSelectedLvGetValueIvPatientFamilySignAndroidDrawableIcSelectedBlueSquareIvPatientFamilySignAndroidDrawableIcUnselectedSquare = null;
        boolean viewModelPatientSignSelectedLvGetValueBoxPatientSignSelectedLvGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSignOrderLv = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelPatientSignSelectedLv = null;

        // 0x3f covers the bits 0x1 to 0x20. The branch bits 0x40 to 0x200 are set only inside this
        // block.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a sign order emission leaves dirtyFlags at 0x2. 0x2 & 0x32 is nonzero, but
            // 0x2 & 0x31, 0x34 and 0x38 are all zero. So only the sign order is re-read, and only
            // setFieldValue runs below.
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.signOrderLv
                    viewModelSignOrderLv = viewModel.getSignOrderLv();
                }
                // Moves slot 1's observer onto the current LiveData, or removes it when the view
                // model or its LiveData is null. LiveData observation takes effect only once the
                // binding has a lifecycle owner.
                updateLiveDataRegistration(1, viewModelSignOrderLv);


                if (viewModelSignOrderLv != null) {
                    // read viewModel.signOrderLv.getValue()
                    viewModelSignOrderLvGetValue = viewModelSignOrderLv.getValue();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.patientFamilySignSelectedLv
                        viewModelPatientFamilySignSelectedLv = viewModel.getPatientFamilySignSelectedLv();
                    }
                    updateLiveDataRegistration(0, viewModelPatientFamilySignSelectedLv);


                    // A null LiveData leaves the value null. safeUnbox below turns that into
                    // false, so the icon shows as unselected.
                    if (viewModelPatientFamilySignSelectedLv != null) {
                        // read viewModel.patientFamilySignSelectedLv.getValue()
                        viewModelPatientFamilySignSelectedLvGetValue = viewModelPatientFamilySignSelectedLv.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.patientFamilySignSelectedLv.getValue())
                    viewModelPatientFamilySignSelectedLvGetValueBoxPatientFamilySignSelectedLvGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPatientFamilySignSelectedLvGetValue);
                if((dirtyFlags & 0x31L) != 0) {
                    // Records the branch taken in the local copy only: 0x80 when selected, 0x40
                    // otherwise. mDirtyFlags is not touched.
                    if(viewModelPatientFamilySignSelectedLvGetValueBoxPatientFamilySignSelectedLvGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.patientFamilySignSelectedLv.getValue()) ? @drawable/ic_selected_blue_square : @drawable/ic_unselected_square
                    viewModelPatientFamilySignSelectedLvGetValueIvPatientFamilySignAndroidDrawableIcSelectedBlueSquareIvPatientFamilySignAndroidDrawableIcUnselectedSquare = ((viewModelPatientFamilySignSelectedLvGetValueBoxPatientFamilySignSelectedLvGetValue) ? (R.drawable.ic_selected_blue_square) : (R.drawable.ic_unselected_square));

                    // read androidx.databinding.ViewDataBinding.getDrawableFromResource(ivPatientFamilySign, androidx.databinding.ViewDataBinding.safeUnbox(viewModel.patientFamilySignSelectedLv.getValue()) ? @drawable/ic_selected_blue_square : @drawable/ic_unselected_square)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelPatientFamilySignSelectedLvGetValueIvPatientFamilySignAndroidDrawableIcSelectedBlueSquareIvPatientFamilySignAndroidDrawableIcUnselectedSquare = getDrawableFromResource(ivPatientFamilySign, viewModelPatientFamilySignSelectedLvGetValueIvPatientFamilySignAndroidDrawableIcSelectedBlueSquareIvPatientFamilySignAndroidDrawableIcUnselectedSquare);
            }
            // The event value is forwarded as it is, and may be null.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.eventBean
                        viewModelEventBean = viewModel.getEventBean();
                    }
                    updateLiveDataRegistration(2, viewModelEventBean);


                    if (viewModelEventBean != null) {
                        // read viewModel.eventBean.getValue()
                        viewModelEventBeanGetValue = viewModelEventBean.getValue();
                    }
            }
            // Same steps as the family-sign group, using slot 3 and branch bits 0x200 and 0x100.
            // For example, a false or null value picks ic_unselected_square.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.patientSignSelectedLv
                        viewModelPatientSignSelectedLv = viewModel.getPatientSignSelectedLv();
                    }
                    updateLiveDataRegistration(3, viewModelPatientSignSelectedLv);


                    if (viewModelPatientSignSelectedLv != null) {
                        // read viewModel.patientSignSelectedLv.getValue()
                        viewModelPatientSignSelectedLvGetValue = viewModelPatientSignSelectedLv.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.patientSignSelectedLv.getValue())
                    viewModelPatientSignSelectedLvGetValueBoxPatientSignSelectedLvGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPatientSignSelectedLvGetValue);
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelPatientSignSelectedLvGetValueBoxPatientSignSelectedLvGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.patientSignSelectedLv.getValue()) ? @drawable/ic_selected_blue_square : @drawable/ic_unselected_square
                    viewModelPatientSignSelectedLvGetValueIvPatientSignAndroidDrawableIcSelectedBlueSquareIvPatientSignAndroidDrawableIcUnselectedSquare = ((viewModelPatientSignSelectedLvGetValueBoxPatientSignSelectedLvGetValue) ? (R.drawable.ic_selected_blue_square) : (R.drawable.ic_unselected_square));

                    // read androidx.databinding.ViewDataBinding.getDrawableFromResource(ivPatientSign, androidx.databinding.ViewDataBinding.safeUnbox(viewModel.patientSignSelectedLv.getValue()) ? @drawable/ic_selected_blue_square : @drawable/ic_unselected_square)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelPatientSignSelectedLvGetValueIvPatientSignAndroidDrawableIcSelectedBlueSquareIvPatientSignAndroidDrawableIcUnselectedSquare = getDrawableFromResource(ivPatientSign, viewModelPatientSignSelectedLvGetValueIvPatientSignAndroidDrawableIcSelectedBlueSquareIvPatientSignAndroidDrawableIcUnselectedSquare);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // The icon is resolved with ivPatientFamilySign's context. The local is assigned only
            // when mask 0x31 was true above, so this mask must stay equal to the compute mask or
            // the view gets a null drawable.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivPatientFamilySign, androidxDatabindingViewDataBindingSafeUnboxViewModelPatientFamilySignSelectedLvGetValueIvPatientFamilySignAndroidDrawableIcSelectedBlueSquareIvPatientFamilySignAndroidDrawableIcUnselectedSquare);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivPatientSign, androidxDatabindingViewDataBindingSafeUnboxViewModelPatientSignSelectedLvGetValueIvPatientSignAndroidDrawableIcSelectedBlueSquareIvPatientSignAndroidDrawableIcUnselectedSquare);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // setEventBean receives the root container and the current event value. The value is
            // null when there is no view model or no value.
            cn.zenrorel.business.util.ViewKt.setEventBean(this.mboundView0, viewModelEventBeanGetValue);
        }
        // Listeners are attached only on a full refresh (0x20). They read mViewModel when fired,
        // so a new view model needs no re-attachment.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView1.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            // Registers the inverse listener, so edits in sSignOrder flow back into signOrderLv.
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.sSignOrder, (androidx.databinding.InverseBindingListener)sSignOrderfieldValueAttrChanged);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Pushes the current sign order into the field. The value may be null.
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.sSignOrder, viewModelSignOrderLvGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by the source id given to each callback at construction. Any other id is
        // ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.business.customer.document.sign.CustomerDocSignVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // A click before a view model is set, or after it is cleared, does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onPatientSignClick();
                }
                break;
            }
            // Source id 2 comes from mCallback3 on mboundView3.
            case 2: {
                // localize variables for thread safety
                // viewModel
                cn.zenrorel.business.customer.document.sign.CustomerDocSignVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onPatientFamilySignClick();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener sSignOrderfieldValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when sSignOrder reports a change. It reads the field's value through getFieldValue
        // and stores it in signOrderLv. When there is no view model or no LiveData, the edit is
        // dropped. Once slot 1 is observed, the stored value comes back through bit 0x2 and is
        // written to the field on the next pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.signOrderLv.getValue()
            //         is viewModel.signOrderLv.setValue((java.lang.Integer) callbackArg_0)
            java.lang.Object callbackArg_0 = cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.getFieldValue(sSignOrder);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.business.customer.document.sign.CustomerDocSignVM viewModel = mViewModel;
            // viewModel.signOrderLv != null
            boolean viewModelSignOrderLvJavaLangObjectNull = false;
            // viewModel.signOrderLv
            androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSignOrderLv = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSignOrderLv = viewModel.getSignOrderLv();

                viewModelSignOrderLvJavaLangObjectNull = (viewModelSignOrderLv) != (null);
                if (viewModelSignOrderLvJavaLangObjectNull) {




                    // The field's value must be an Integer or null, or this cast throws.
                    // MutableLiveData.setValue must be called on the main thread.
                    viewModelSignOrderLv.setValue(((java.lang.Integer) callbackArg_0));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the customer document preview screen to its view model. One LiveData, the event bean, is
 * observed and passed to the root layout. The submit button gets a click listener that calls the
 * model's submit. setViewModel and LiveData changes set bits in mDirtyFlags, and executeBindings
 * clears them and writes the root's event. The listener is attached only on the full pass that the
 * constructor's invalidateAll triggers.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;

public class ActCustomerDocPreviewBindingImpl extends ActCustomerDocPreviewBinding implements cn.zenrorel.business.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The toolbar and content views get fixed slots 2 and 3. The root (0) and tvSubmit (1) are
        // located by tag.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tvCOntent, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    public ActCustomerDocPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the bindings array size, covering slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActCustomerDocPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed slot, used for the event bean LiveData.
        super(bindingComponent, root, 1
            , (cn.zenrorel.business.component.LCToolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tag mapBindings used to find the submit button.
        this.tvSubmit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new cn.zenrorel.business.generated.callback.OnClickListener(this, 1);
        // mCallback4 is built just above with source ID 1 and is attached to tvSubmit during the
        // first pass that this call triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that attaches the click listener, and it is set only here.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.business.customer.document.sign.CustomerDocPreviewVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.zenrorel.business.customer.document.sign.CustomerDocPreviewVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls inside mask 0x7, so a new model rereads the event bean and moves its
            // registration.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 matches the slot passed to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEventBean((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEventBean(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> ViewModelEventBean, int fieldId) {
        // Only BR._all marks the event dirty. Other IDs return false, and no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so changes during the pass set fresh
            // bits.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.zenrorel.business.base.EventBean viewModelEventBeanValue = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> viewModelEventBean = null;
        cn.zenrorel.business.customer.document.sign.CustomerDocPreviewVM viewModel = mViewModel;

        // 0x7 covers the event (0x1), the model (0x2) and the full pass (0x4).
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getEventBean()
                    viewModelEventBean = viewModel.getEventBean();
                }
                // Runs even with a null LiveData, so slot 0 follows the current model's value.
                updateLiveDataRegistration(0, viewModelEventBean);


                if (viewModelEventBean != null) {
                    // read viewModel.getEventBean().getValue()
                    viewModelEventBeanValue = viewModelEventBean.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // A null event is passed when there is no model or value.
            cn.zenrorel.business.util.ViewKt.setEventBean(this.mboundView0, viewModelEventBeanValue);
        }
        // Only the full pass (0x4) attaches the listener. Model or event changes leave the
        // existing listener in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.tvSubmit.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        cn.zenrorel.business.customer.document.sign.CustomerDocPreviewVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Reads mViewModel once into a local, so the null check and the call use the same object.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // A click made while no model is set does nothing. sourceId is not checked because
            // there is only one listener.
            viewModel.submit();
        }
    }
    // callback impls
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /* flag mapping
        flag 0 (0x1L): viewModel.getEventBean()
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flog mapping end*/
}

/*
 * Binds the SMS-send layout: it locates the views once, puts a single click listener on the send
 * view, and forwards each click to the current view model's sendMessage. State is a bit mask in
 * mDirtyFlags, guarded by this object's lock. Bit 0x2 means a full rebind is pending and bit 0x1
 * means the view model was replaced. executeBindings consumes the mask, but only bit 0x2 leads to
 * any work, because the click handler reads mViewModel at click time instead of copying it into
 * the views.
 */
package cn.zenrorel.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;

public class FragmentCustomerSmsSendBindingImpl extends FragmentCustomerSmsSendBinding implements cn.zenrorel.customer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills. Slot 0 (the root) and slot 1
        // (the send view) are absent here; their tags are cleared after lookup.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message_content, 2);
        sViewsWithIds.put(R.id.code_count, 3);
        sViewsWithIds.put(R.id.message_count, 4);
        sViewsWithIds.put(R.id.remained_count, 5);
        sViewsWithIds.put(R.id.modify_phone, 6);
        sViewsWithIds.put(R.id.phone_number, 7);
    }
    // state
    private long mDirtyFlags = -1L;

    public FragmentCustomerSmsSendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 8 slots, indexed as in sViewsWithIds,
        // before the private constructor unpacks it. mDirtyFlags starts with every bit set until
        // invalidateAll narrows it to 0x2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentCustomerSmsSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order and follows sViewsWithIds: codeCount comes from
        // slot 3, messageContent from slot 2 and send from slot 1. A local field count of 0 means
        // no observable fields are watched.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.EditText) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags on the root and the send view are cleared once read. setRootTag then ties this
        // binding to root, so a later bind on that view finds it.
        this.mboundView0.setTag(null);
        this.send.setTag(null);
        setRootTag(root);
        // listeners
        mCallback52 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 1);
        // The callback with source id 1 exists before this call, so the first executeBindings has
        // a listener to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the mask becomes exactly 0x2 whatever was pending.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            setViewModel((cn.zenrorel.customer.mvvm.viewmodel.CustomerSmsSendModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.CustomerSmsSendModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings, but with only bit 0x1 set that pass changes no
        // view.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change report never marks anything dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change that arrives mid-pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.zenrorel.customer.mvvm.viewmodel.CustomerSmsSendModel viewModel = mViewModel;

        if ((dirtyFlags & 0x2L) != 0) {
            // Only a full rebind reattaches the listener. A new view model needs none, because the
            // callback looks up mViewModel itself.
            this.send.setOnClickListener(mCallback52);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        cn.zenrorel.customer.mvvm.viewmodel.CustomerSmsSendModel viewModel = mViewModel;



        // sourceId is not checked, since this binding creates a single callback. With no view
        // model set, a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.sendMessage();
        }
    }
}

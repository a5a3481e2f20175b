/*
 * Keeps three text inputs and three MutableLiveData<String> fields of CustomerInfoComplementVM in
 * step in both directions. Anything that changes the shown data sets bits in mDirtyFlags under the
 * object's lock and asks for a rebind. executeBindings later takes and clears those bits, reads
 * only the LiveData whose bits are set, re-registers its observer and pushes the text into the
 * matching input. Typed text travels back through the three InverseBindingListeners into the
 * LiveData, whose observer reports through onFieldChange and so starts the next pass. The
 * constructor must finish with invalidateAll, since that first pass is what installs the text
 * watchers.
 */
package cn.zenrorel.business.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;
import cn.zenrorel.business.component.LCToolbar;
import cn.zenrorel.business.customer.CustomerInfoComplementVM;

/**
 * The three inputs (binding_1..3) are bound both ways to the view model's identityCardLv,
 * passportNumberLv and medicareCardNumberLv, which submit reads. Flag bits: 0x1, 0x2 and 0x4 one
 * of those LiveData changed, 0x8 the view model was replaced, 0x10 full rebind.
 */
public class ActCustomerInfoComplementBindingImpl extends ActCustomerInfoComplementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no expression go to slots 4 to 8 of the bindings array, which the
        // private constructor casts and hands to the superclass as the toolbar and four text
        // views; slots 0 to 3 are found by mapBindings through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tvHint, 5);
        sViewsWithIds.put(R.id.tvRequiredHint, 6);
        sViewsWithIds.put(R.id.tvCancel, 7);
        sViewsWithIds.put(R.id.tvSubmit, 8);
    }
    @NonNull
    private final View mboundView0;
    @NonNull
    private final EditText mboundView1;
    @NonNull
    private final EditText mboundView2;
    @NonNull
    private final EditText mboundView3;
    // Each listener writes its input's text into its LiveData; with no view model the edit is dropped.
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads mViewModel once, so the null check and the write use the same object even if
            // setViewModel runs in between.
            CustomerInfoComplementVM viewModel = mViewModel;
            if (viewModel != null && viewModel.getIdentityCardLv() != null) {
                // setValue notifies the observer registered on field 0, so this write comes back
                // as bit 0x1 and a later setText on the same input.
                viewModel.getIdentityCardLv().setValue(TextViewBindingAdapter.getTextString(mboundView1));
            }
        }
    };
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            CustomerInfoComplementVM viewModel = mViewModel;
            if (viewModel != null && viewModel.getPassportNumberLv() != null) {
                // Same path as the identity input, landing on field 1 and bit 0x2.
                viewModel.getPassportNumberLv().setValue(TextViewBindingAdapter.getTextString(mboundView2));
            }
        }
    };
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            CustomerInfoComplementVM viewModel = mViewModel;
            if (viewModel != null && viewModel.getMedicareCardNumberLv() != null) {
                // Same path again, on field 2 and bit 0x4.
                viewModel.getMedicareCardNumberLv().setValue(TextViewBindingAdapter.getTextString(mboundView3));
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public ActCustomerInfoComplementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 to 3 for the bound views, 4 to 8 for the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActCustomerInfoComplementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: 0 identityCardLv, 1 passportNumberLv, 2 medicareCardNumberLv.
        super(bindingComponent, root, 3
            , (LCToolbar) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (View) bindings[0];
        // Clearing the tag that mapBindings used to locate the view leaves the tag free for other
        // use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag attaches this binding to the root view so it can be looked up from that view
        // again.
        setRootTag(root);
        // Runs last because the pass it schedules reads mboundView1 to mboundView3, which must
        // already be assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone is enough, since every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        // Only schedules executeBindings; the views change on a later pass.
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
            setViewModel((CustomerInfoComplementVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CustomerInfoComplementVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // ORs so LiveData bits already pending are not lost; 0x8 is part of all three read
            // masks.
            mDirtyFlags |= 0x8L;
        }
        // Tells property listeners of this binding that BR.viewModel changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // All three fields are LiveData, which report BR._all; local field n sets bit 1 << n.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 3) {
            synchronized(this) {
                    // For example, a change on medicareCardNumberLv arrives as local field 2 and
                    // sets 1 << 2 = 0x4.
                    mDirtyFlags |= 1L << localFieldId;
            }
            // Returning true makes the base class schedule a rebind for that bit.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the same lock means a change that lands during
            // this pass sets fresh bits and is picked up by the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerInfoComplementVM viewModel = mViewModel;
        MutableLiveData<String> viewModelIdentityCardLv = null;
        MutableLiveData<String> viewModelPassportNumberLv = null;
        MutableLiveData<String> viewModelMedicareCardNumberLv = null;
        String identityCard = null;
        String passportNumber = null;
        String medicareCardNumber = null;

        // 0x19 is 0x1 | 0x8 | 0x10. For example, after setViewModel the flags are 0x8, and 0x8 &
        // 0x19 = 0x8, so this block and the two after it all run.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.identityCardLv
                    viewModelIdentityCardLv = viewModel.getIdentityCardLv();
                }
                // Moves the observer for field 0 onto the current LiveData, or drops it when there
                // is none; LiveData is only observed once a lifecycle owner is set on the binding.
                updateLiveDataRegistration(0, viewModelIdentityCardLv);
                if (viewModelIdentityCardLv != null) {
                    // getValue returns null before any value is set, and that null flows on to
                    // setText.
                    identityCard = viewModelIdentityCardLv.getValue();
                }
        }
        // 0x1a is 0x2 | 0x8 | 0x10: passport changed, new view model, or full rebind.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.passportNumberLv
                    viewModelPassportNumberLv = viewModel.getPassportNumberLv();
                }
                updateLiveDataRegistration(1, viewModelPassportNumberLv);
                if (viewModelPassportNumberLv != null) {
                    passportNumber = viewModelPassportNumberLv.getValue();
                }
        }
        // 0x1c is 0x4 | 0x8 | 0x10, the same test for the medicare input.
        if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.medicareCardNumberLv
                    viewModelMedicareCardNumberLv = viewModel.getMedicareCardNumberLv();
                }
                updateLiveDataRegistration(2, viewModelMedicareCardNumberLv);
                if (viewModelMedicareCardNumberLv != null) {
                    medicareCardNumber = viewModelMedicareCardNumberLv.getValue();
                }
        }
        // setText skips text that is already equal, so a value the watcher just wrote back ends the cycle.
        if ((dirtyFlags & 0x19L) != 0) {
            // A null value with an already empty input leaves the input untouched.
            TextViewBindingAdapter.setText(this.mboundView1, identityCard);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, passportNumber);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, medicareCardNumber);
        }
        // The watchers are installed once, on the full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            // Each call replaces the watcher this adapter put on the input before and adds one
            // that calls the given listener after each edit; because the listeners read mViewModel
            // when they fire, a new view model needs no reinstall.
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
        }
    }
}

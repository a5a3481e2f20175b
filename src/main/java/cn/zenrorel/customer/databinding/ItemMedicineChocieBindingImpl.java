/*
 * Binds one selectable item row. The text view shows the view model's name, the image view shows a
 * checked or unchecked drawable chosen from the isSelect field, and a click on the frame calls
 * onSelectClicked. The name and isSelect observable fields are watched in local slots 0 and 1, so
 * a change to either sets a dirty bit and schedules executeBindings. mDirtyFlags, guarded by this
 * object's lock, uses 0x1 for a name change, 0x2 for an isSelect change, 0x4 for a replaced view
 * model and 0x8 for a full rebind.
 */
package cn.zenrorel.customer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;

public class ItemMedicineChocieBindingImpl extends ItemMedicineChocieBinding implements cn.zenrorel.customer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @Nullable
    private final android.view.View.OnClickListener mCallback60;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final FrameLayout mboundView2;
    @NonNull
    private final ImageView mboundView3;

    static {
        sIncludes = null;
        // With no id map, mapBindings finds every bound view through its layout tag.
        sViewsWithIds = null;
    }

    // state
    private long mDirtyFlags = -1L;

    public ItemMedicineChocieBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, in this index order: the root layout, the text view, the frame and the image
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemMedicineChocieBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives slot 0 to the name observer and slot 1 to the isSelect
        // observer, matching the updateRegistration calls.
        super(bindingComponent, root, 2
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        // The binding tags are cleared after lookup, and setRootTag ties this binding to root.
        setRootTag(root);
        // listeners
        mCallback60 = new cn.zenrorel.customer.generated.callback.OnClickListener(this, 1);
        // The click callback with source id 1 already exists, so the first pass can attach it to
        // the frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is included in both masks 0xd and 0xe, so the first pass writes the text,
            // writes the drawable and attaches the listener.
            mDirtyFlags = 0x8L;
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
            setViewModel((cn.zenrorel.customer.mvvm.viewmodel.MedicineChocieModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable cn.zenrorel.customer.mvvm.viewmodel.MedicineChocieModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new model refreshes the name and the drawable
            // and re-registers both observers. The click listener is left alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers match the updateRegistration calls. Any other slot is declined and
                // causes no rebind.
                return onChangeViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsSelect((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        // Only a report whose fieldId equals BR._all marks the name dirty. Returning false for any
        // other fieldId means no rebind is requested.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSelect(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsSelect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock lets changes that arrive during this pass set
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.zenrorel.customer.mvvm.viewmodel.MedicineChocieModel viewModel = mViewModel;
        java.lang.String viewModelNameGet = null;
        android.graphics.drawable.Drawable viewModelIsSelectDrawable = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // For example, a lone name change gives dirtyFlags 0x1: 0x1 & 0xd is nonzero and 0x1 &
            // 0xe is zero, so the text is recomputed and the drawable is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                // Re-points slot 0 at the current model's name field, dropping the observer on any
                // earlier one. A null argument just removes the observer.
                updateRegistration(0, viewModelName);

                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
            }
            // Only an isSelect change (0x2), a new model (0x4) or a full rebind (0x8) recomputes
            // the drawable; a name change alone (0x1) does not.
            long selectFlags = dirtyFlags & 0xeL;
            if (selectFlags != 0) {
                androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsSelect = null;
                if (viewModel != null) {
                    // read viewModel.isSelect
                    viewModelIsSelect = viewModel.isSelect();
                }
                // Re-points slot 1 at the current model's isSelect field, in the same way as slot
                // 0.
                updateRegistration(1, viewModelIsSelect);

                // a missing field or value counts as not selected
                boolean viewModelIsSelectGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSelect != null ? viewModelIsSelect.get() : null);
                if (selectFlags != 0) {
                    if (viewModelIsSelectGet) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // Both drawables are loaded through the image view's resources; true picks
                // ic_blue_checked and false picks ic_blue_uncheck.
                viewModelIsSelectDrawable = ((viewModelIsSelectGet) ? (getDrawableFromResource(mboundView3, R.drawable.ic_blue_checked)) : (getDrawableFromResource(mboundView3, R.drawable.ic_blue_uncheck)));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // When there is no model or no name field, viewModelNameGet stays null and the text is
            // set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelNameGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on a full rebind, since the callback reads mViewModel
            // at click time.
            this.mboundView2.setOnClickListener(mCallback60);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, viewModelIsSelectDrawable);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // viewModel
        cn.zenrorel.customer.mvvm.viewmodel.MedicineChocieModel viewModel = mViewModel;
        // mViewModel != null
        boolean mViewModelJavaLangObjectNull = false;



        // sourceId is not checked, because this binding has a single callback. A click before any
        // view model is set does nothing.
        mViewModelJavaLangObjectNull = (viewModel) != (null);
        if (mViewModelJavaLangObjectNull) {


            viewModel.onSelectClicked();
        }
    }
}

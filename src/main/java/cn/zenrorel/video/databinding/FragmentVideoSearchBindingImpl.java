/*
 * Two-way binding between the searchName EditText and the view model's mSearchString LiveData in
 * the fragment_video_search layout. The dirty bits are 0x1 when the LiveData changes, 0x2 when the
 * view model is replaced and 0x4 on a full invalidate. Construction runs invalidateAll, so the
 * first executeBindings sees 0x4. Any set bit makes executeBindings re-read the LiveData,
 * re-register it as observable slot 0 and push its value into the EditText. Only bit 0x4 installs
 * the text watcher. From then on, each edit runs the inverse listener, which writes the text back
 * into the LiveData, and that triggers the next 0x1 pass.
 */
package cn.zenrorel.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.video.BR;
import cn.zenrorel.video.R;
import cn.zenrorel.video.mvvm.viewmodel.VideoSearchViewModel;

public class FragmentVideoSearchBindingImpl extends FragmentVideoSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are indices into the mapBindings array; slot 1 is not in this table, yet
        // the constructor takes the EditText from it.
        sViewsWithIds.put(R.id.header_view, 2);
        sViewsWithIds.put(R.id.cancel, 3);
        sViewsWithIds.put(R.id.ll_search, 4);
        sViewsWithIds.put(R.id.list_view, 5);
        sViewsWithIds.put(R.id.no_data, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    // Writes the edited search text back into viewModel.mSearchString
    private InverseBindingListener searchNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the EditText's current text as a String; this is the value written back.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(searchName);
            // viewModel.mSearchString != null
            boolean viewModelMSearchStringJavaLangObjectNull = false;
            VideoSearchViewModel viewModel = mViewModel;
            MutableLiveData<String> viewModelMSearchString = null;

            // If the view model or its LiveData is null, the edit is dropped and nothing is
            // written.
            viewModelMSearchStringJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMSearchStringJavaLangObjectNull) {

                viewModelMSearchString = viewModel.getMSearchString();

                viewModelMSearchStringJavaLangObjectNull = (viewModelMSearchString) != (null);
                if (viewModelMSearchStringJavaLangObjectNull) {

                    // LiveData.setValue must run on the main thread; the text watcher callback
                    // that invokes this listener runs there.
                    viewModelMSearchString.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears the flags.
     */
    private long mDirtyFlags = -1L;

    public FragmentVideoSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 7: the root in slot 0, the EditText in slot 1 and the five ids from
        // sViewsWithIds in slots 2 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentVideoSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for the mSearchString LiveData as local field
        // 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (LinearLayout) bindings[2]
            , (CompoundedLoadRecyclerView) bindings[5]
            , (FrameLayout) bindings[4]
            , (FrameLayout) bindings[6]
            , (EditText) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The EditText's tag is cleared as well, because it is the view this binding writes to.
        this.searchName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full rebind, and it is the only bit that makes executeBindings
                // attach the text watcher.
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
                setViewModel((VideoSearchViewModel) variable);
            } else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VideoSearchViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Sets bit 0x2, notifies observers of the viewModel property, then schedules
            // executeBindings to read the new model's LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Case 0 is the LiveData slot that executeBindings registers.
            case 0 :
                return onChangeViewModelMSearchString((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMSearchString(MutableLiveData<String> ViewModelMSearchString, int fieldId) {
        // Only BR._all is handled; any other field id is ignored and reported as no change.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelMStringValue = null;
        VideoSearchViewModel viewModel = mViewModel;
        MutableLiveData<String> viewModelMSearchString = null;

        // Mask 0x7 covers all three bits; for example, after a LiveData change the flags are 0x1,
        // 0x1 & 0x7 is nonzero, so the value is re-read.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.mSearchString
                    viewModelMSearchString = viewModel.getMSearchString();
                }
                // Runs even when the LiveData is null, which replaces whatever was registered
                // before in slot 0; LiveData observation through a binding only works if a
                // lifecycle owner is set on it.
                updateLiveDataRegistration(0, viewModelMSearchString);

                if (viewModelMSearchString != null) {
                    // read viewModel.mSearchString.getValue()
                    viewModelMStringValue = viewModelMSearchString.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText returns early when the text is unchanged, which stops
            // a write-back from the inverse listener from resetting the cursor or looping.
            TextViewBindingAdapter.setText(this.searchName, viewModelMStringValue);
        }
        // For flags of 0x1 or 0x2, the test against 0x4 is zero, so the watcher is installed only
        // once, on the initial full pass.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.searchName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, searchNameandroidTextAttrChanged);
        }
    }
}

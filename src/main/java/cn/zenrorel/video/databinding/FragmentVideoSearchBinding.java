/*
 * Abstract binding for the fragment_video_search layout. It holds final references to six views: a
 * search EditText, a cancel TextView, a header LinearLayout, two FrameLayouts and a
 * CompoundedLoadRecyclerView. It also holds a bindable VideoSearchViewModel. The overloads without
 * a component forward to the ones that take one, passing DataBindingUtil's default component. The
 * inflate paths use this layout id, and the bind paths resolve a binding for an already inflated
 * view. The subclass implements setViewModel and links the EditText to the model.
 */
package cn.zenrorel.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.video.R;
import cn.zenrorel.video.mvvm.viewmodel.VideoSearchViewModel;

public abstract class FragmentVideoSearchBinding extends ViewDataBinding {

    /**
     * The constructor parameters run in alphabetical order, unlike the field declarations; the
     * subclass passes its array slots in this parameter order, so reordering them would swap views
     * of the same type, such as the two FrameLayouts.
     */
    protected FragmentVideoSearchBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView cancel, LinearLayout headerView, CompoundedLoadRecyclerView listView, FrameLayout llSearch, FrameLayout noData, EditText searchName) {
        super(bindingComponent, root, localFieldCount);
        this.cancel = cancel;
        this.headerView = headerView;
        this.listView = listView;
        this.llSearch = llSearch;
        this.noData = noData;
        this.searchName = searchName;
    }

    @NonNull
    public final EditText searchName;
    @NonNull
    public final TextView cancel;
    @NonNull
    public final LinearLayout headerView;
    @NonNull
    public final FrameLayout llSearch;
    @NonNull
    public final CompoundedLoadRecyclerView listView;
    @NonNull
    public final FrameLayout noData;

    @Bindable
    protected VideoSearchViewModel mViewModel;

    @NonNull
    public static FragmentVideoSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Equivalent to the four-argument overload called with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated views are added to root as part of inflation.
        return (FragmentVideoSearchBinding) DataBindingUtil.<FragmentVideoSearchBinding>inflate(inflater, R.layout.fragment_video_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentVideoSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null and attachToRoot is false, so the caller must attach the returned
        // root view.
        return (FragmentVideoSearchBinding) DataBindingUtil.<FragmentVideoSearchBinding>inflate(inflater, R.layout.fragment_video_search, null, false, bindingComponent);
    }

    public static FragmentVideoSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVideoSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only for a view inflated from fragment_video_search.
        return (FragmentVideoSearchBinding) bind(bindingComponent, view, R.layout.fragment_video_search);
    }

    /**
     * The subclass implementation marks the binding dirty and schedules a rebind, so the EditText
     * picks up the new model's search string.
     */
    public abstract void setViewModel(@Nullable VideoSearchViewModel viewModel);

    @Nullable
    public VideoSearchViewModel getViewModel() {
        return mViewModel;
    }
}

/*
 * Abstract binding for the fragment_video_categories_select layout: it holds one
 * CompoundedLoadRecyclerView reference and a bindable VideoTypeViewModel. The overloads without a
 * component forward to the ones that take one, passing the default component. The inflate paths
 * use DataBindingUtil with this layout id, and the bind paths resolve a binding for an already
 * inflated view. The subclass defines what setViewModel does; getViewModel simply returns the
 * stored reference.
 */
package cn.zenrorel.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.video.R;
import cn.zenrorel.video.mvvm.viewmodel.VideoTypeViewModel;

public abstract class FragmentVideoCategoriesSelectBinding extends ViewDataBinding {

    /**
     * localFieldCount is passed on as the number of observable slots; the list view reference is
     * final and fixed for the binding's life.
     */
    protected FragmentVideoCategoriesSelectBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CompoundedLoadRecyclerView listView) {
        super(bindingComponent, root, localFieldCount);
        this.listView = listView;
    }

    @NonNull
    public final CompoundedLoadRecyclerView listView;

    @Bindable
    protected VideoTypeViewModel mViewModel;

    @NonNull
    public static FragmentVideoCategoriesSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so this matches the four-argument form called with that
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoCategoriesSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentVideoCategoriesSelectBinding) DataBindingUtil.<FragmentVideoCategoriesSelectBinding>inflate(inflater, R.layout.fragment_video_categories_select, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentVideoCategoriesSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoCategoriesSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null and attachToRoot is false, so the caller must attach the returned
        // root view.
        return (FragmentVideoCategoriesSelectBinding) DataBindingUtil.<FragmentVideoCategoriesSelectBinding>inflate(inflater, R.layout.fragment_video_categories_select, null, false, bindingComponent);
    }

    public static FragmentVideoCategoriesSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVideoCategoriesSelectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast is valid only for a view inflated from fragment_video_categories_select.
        return (FragmentVideoCategoriesSelectBinding) bind(bindingComponent, view, R.layout.fragment_video_categories_select);
    }

    /**
     * Each concrete binding decides whether setting the view model also schedules a rebind.
     */
    public abstract void setViewModel(@Nullable VideoTypeViewModel viewModel);

    @Nullable
    public VideoTypeViewModel getViewModel() {
        return mViewModel;
    }
}

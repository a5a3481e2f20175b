/*
 * Abstract binding for the fragment_video_categories layout: it holds final references to three
 * views of that layout (a LinearLayout, a HorizontalScrollView and a CompoundedLoadRecyclerView)
 * and offers static factories to create or attach a binding. The overloads without a
 * DataBindingComponent forward to the ones that take one, passing DataBindingUtil's default
 * component. The inflate paths go through DataBindingUtil with this layout id. The bind paths
 * resolve a binding for a view that is already inflated. The concrete subclass builds the instance
 * and supplies the view references.
 */
package cn.zenrorel.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.video.R;

public abstract class FragmentVideoCategoriesBinding extends ViewDataBinding {

    /**
     * localFieldCount is handed to ViewDataBinding as the number of observable slots; the three
     * views are stored in final fields, so they stay fixed for the life of the binding.
     */
    protected FragmentVideoCategoriesBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout categories, HorizontalScrollView hsv, CompoundedLoadRecyclerView listView) {
        super(bindingComponent, root, localFieldCount);
        this.categories = categories;
        this.hsv = hsv;
        this.listView = listView;
    }

    @NonNull
    public final LinearLayout categories;
    @NonNull
    public final HorizontalScrollView hsv;
    @NonNull
    public final CompoundedLoadRecyclerView listView;

    @NonNull
    public static FragmentVideoCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, so both overloads give the same result when no
        // custom component is set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentVideoCategoriesBinding) DataBindingUtil.<FragmentVideoCategoriesBinding>inflate(inflater, R.layout.fragment_video_categories, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentVideoCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the caller must add the returned
        // root view to a hierarchy itself.
        return (FragmentVideoCategoriesBinding) DataBindingUtil.<FragmentVideoCategoriesBinding>inflate(inflater, R.layout.fragment_video_categories, null, false, bindingComponent);
    }

    public static FragmentVideoCategoriesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVideoCategoriesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks up the binding for a view already inflated from fragment_video_categories; the
        // cast holds only for that layout id.
        return (FragmentVideoCategoriesBinding) bind(bindingComponent, view, R.layout.fragment_video_categories);
    }
}

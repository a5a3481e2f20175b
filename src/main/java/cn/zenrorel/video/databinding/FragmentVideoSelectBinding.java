/*
 * Abstract binding for the fragment_video_select layout, with no bindable variables. It holds
 * final references to six views: a bottom LinearLayout, three TextViews (maxCount, sendCount and
 * version), a TabLayout and a ViewPager. The overloads without a DataBindingComponent forward to
 * the ones that take one, passing the default component. The inflate paths call DataBindingUtil
 * with this layout id, and the bind paths resolve a binding for a view that is already inflated. A
 * concrete subclass supplies the view references through the constructor.
 */
package cn.zenrorel.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.video.R;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentVideoSelectBinding extends ViewDataBinding {

    /**
     * The parameters run in alphabetical order, unlike the fields; three of them are TextViews, so
     * a subclass that passes them in the wrong order would still compile but would hand over the
     * wrong views.
     */
    protected FragmentVideoSelectBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout buttomTip, TextView maxCount, TextView sendCount, TabLayout tabLayout, TextView version, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.buttomTip = buttomTip;
        this.maxCount = maxCount;
        this.sendCount = sendCount;
        this.tabLayout = tabLayout;
        this.version = version;
        this.viewPager = viewPager;
    }

    @NonNull
    public final LinearLayout buttomTip;
    @NonNull
    public final TextView maxCount;
    @NonNull
    public final TextView sendCount;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView version;
    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public static FragmentVideoSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so this matches the four-argument form called
        // with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root supplies layout parameters only, and the caller adds the
        // view.
        return (FragmentVideoSelectBinding) DataBindingUtil.<FragmentVideoSelectBinding>inflate(inflater, R.layout.fragment_video_select, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null, so the root's layout parameters are not resolved against any
        // container, and the caller must attach the view.
        return (FragmentVideoSelectBinding) DataBindingUtil.<FragmentVideoSelectBinding>inflate(inflater, R.layout.fragment_video_select, null, false, bindingComponent);
    }

    public static FragmentVideoSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVideoSelectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast is valid only for a view inflated from fragment_video_select.
        return (FragmentVideoSelectBinding) bind(bindingComponent, view, R.layout.fragment_video_select);
    }
}

/*
 * Declares the binding type for the fragment_product_setting_info layout, which carries a single
 * ProductDetailVM. Subclasses supply setViewModel. Every static inflate and bind helper goes
 * through DataBindingUtil with this layout's resource id and uses the default component when none
 * is given.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.product.detail.ProductDetailVM;

public abstract class FragmentProductSettingInfoBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected ProductDetailVM mViewModel;

    /**
     * _localFieldCount sizes the observer slots a subclass can register.
     */
    protected FragmentProductSettingInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations store the model and schedule a rebind. Null is allowed.
     */
    public abstract void setViewModel(@Nullable ProductDetailVM ViewModel);

    @Nullable
    public ProductDetailVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentProductSettingInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProductSettingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        // A null parent with attachToRoot false returns a view tree not attached to any parent.
        return androidx.databinding.DataBindingUtil.<FragmentProductSettingInfoBinding>inflate(inflater, cn.zenrorel.business.R.layout.fragment_product_setting_info, null, false, component);
    }

    @NonNull
    public static FragmentProductSettingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProductSettingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        // With attachToRoot true, the inflated tree is added to root.
        return androidx.databinding.DataBindingUtil.<FragmentProductSettingInfoBinding>inflate(inflater, cn.zenrorel.business.R.layout.fragment_product_setting_info, root, attachToRoot, component);
    }

    public static FragmentProductSettingInfoBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProductSettingInfoBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent component) {
        // Binds a view already inflated from this layout. The layout id selects which binding
        // class is created.
        return (FragmentProductSettingInfoBinding)bind(component, view, cn.zenrorel.business.R.layout.fragment_product_setting_info);
    }
}

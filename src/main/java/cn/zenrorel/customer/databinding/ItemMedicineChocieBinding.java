/*
 * Declares the handle for the item_medicine_chocie layout. It exposes no view fields, only a
 * bindable MedicineChocieModel slot. The static inflate and bind overloads end in
 * DataBindingUtil.inflate or ViewDataBinding.bind with that layout, so the concrete class for it
 * does the view lookup and applies the model later passed to setViewModel.
 */
package cn.zenrorel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.MedicineChocieModel;

public abstract class ItemMedicineChocieBinding extends ViewDataBinding {

    /**
     * Null until setViewModel stores a value; getViewModel returns it as it stands.
     */
    @Bindable
    protected MedicineChocieModel mViewModel;

    /**
     * There are no view fields to receive, so only the component, root and observable slot count
     * go to the base class.
     */
    protected ItemMedicineChocieBinding(DataBindingComponent _bindingComponent, View _root,
                                        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable MedicineChocieModel viewModel);

    @Nullable
    public MedicineChocieModel getViewModel() {
        return mViewModel;
    }

    /**
     * root supplies layout parameters, and the item is added to it only when attachToRoot is true.
     * The default component is used.
     */
    @NonNull
    public static ItemMedicineChocieBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMedicineChocieBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemMedicineChocieBinding>inflate(inflater, R.layout.item_medicine_chocie, root, attachToRoot, component);
    }

    /**
     * Uses no parent, so no container layout parameters are applied at inflation.
     */
    @NonNull
    public static ItemMedicineChocieBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMedicineChocieBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemMedicineChocieBinding>inflate(inflater, R.layout.item_medicine_chocie, null, false, component);
    }

    /**
     * Attaches to a view already inflated from item_medicine_chocie, using the default component.
     */
    public static ItemMedicineChocieBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMedicineChocieBinding bind(@NonNull View view,
                                                 @Nullable DataBindingComponent component) {
        return (ItemMedicineChocieBinding) bind(component, view, R.layout.item_medicine_chocie);
    }
}

/*
 * Declares the views and factory methods for the customer document preview layout: a toolbar, a
 * content text and a submit button. The subclass supplies setViewModel and the binding logic. The
 * inflate and bind overloads all resolve through DataBindingUtil with act_customer_doc_preview,
 * using the default component when none is passed.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.R;
import cn.zenrorel.business.component.LCToolbar;
import cn.zenrorel.business.customer.document.sign.CustomerDocPreviewVM;

public abstract class ActCustomerDocPreviewBinding extends ViewDataBinding {
    @NonNull
    public final LCToolbar toolbar;
    /**
     * The field name tvCOntent matches the view ID, so a rename must happen in both places.
     */
    @NonNull
    public final TextView tvCOntent;
    @NonNull
    public final TextView tvSubmit;
    @Bindable
    protected CustomerDocPreviewVM mViewModel;

    /**
     * The views are passed in the order the subclass casts them from its bindings array.
     */
    protected ActCustomerDocPreviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LCToolbar toolbar, TextView tvCOntent, TextView tvSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.tvCOntent = tvCOntent;
        this.tvSubmit = tvSubmit;
    }

    /**
     * The subclass implementation marks the binding dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable CustomerDocPreviewVM viewModel);

    @Nullable
    public CustomerDocPreviewVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActCustomerDocPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot decides whether the inflated root is added to root.
     */
    @NonNull
    public static ActCustomerDocPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ActCustomerDocPreviewBinding>inflate(inflater, R.layout.act_customer_doc_preview, root, attachToRoot, component);
    }

    @NonNull
    public static ActCustomerDocPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActCustomerDocPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        // A null parent with no attachment returns a detached view tree.
        return DataBindingUtil.<ActCustomerDocPreviewBinding>inflate(inflater, R.layout.act_customer_doc_preview, null, false, component);
    }

    public static ActCustomerDocPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes that the view was inflated from act_customer_doc_preview.
     */
    public static ActCustomerDocPreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActCustomerDocPreviewBinding)bind(component, view, R.layout.act_customer_doc_preview);
    }
}

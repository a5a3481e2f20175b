/*
 * Declares the view fields and the factory methods for the customer document list layout. Its
 * subclass supplies setViewModel and the binding logic. The inflate overloads all go through
 * DataBindingUtil with the act_customer_doc_list layout, using the default component when none is
 * given. The bind overloads attach to a view that is already inflated.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.zenrorel.business.R;
import cn.zenrorel.business.component.LCToolbar;
import cn.zenrorel.business.customer.document.CustomerDocListVM;

/**
 * Views are exposed as public final fields set once in the constructor, so callers reach them
 * without calling findViewById.
 */
public abstract class ActCustomerDocListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeLayout;
    @NonNull
    public final LCToolbar toolbar;
    @NonNull
    public final TextView tvFilterDate;
    @NonNull
    public final TextView tvFilterStatus;
    @NonNull
    public final TextView tvFilterTemplate;
    @NonNull
    public final View vFilterLine;
    @NonNull
    public final View vFilterLine2;
    @NonNull
    public final View vLine;
    @Bindable
    protected CustomerDocListVM mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve. The view
     * arguments come in the order the subclass casts them from its bindings array.
     */
    protected ActCustomerDocListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, SwipeRefreshLayout swipeLayout, LCToolbar toolbar, TextView tvFilterDate,
        TextView tvFilterStatus, TextView tvFilterTemplate, View vFilterLine, View vFilterLine2, View vLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeLayout = swipeLayout;
        this.toolbar = toolbar;
        this.tvFilterDate = tvFilterDate;
        this.tvFilterStatus = tvFilterStatus;
        this.tvFilterTemplate = tvFilterTemplate;
        this.vFilterLine = vFilterLine;
        this.vFilterLine2 = vFilterLine2;
        this.vLine = vLine;
    }

    /**
     * Implemented by the subclass, which decides whether setting the model triggers a rebind.
     */
    public abstract void setViewModel(@Nullable CustomerDocListVM viewModel);

    @Nullable
    public CustomerDocListVM getViewModel() {
        return mViewModel;
    }

    /**
     * Delegates to the four-argument overload with the default binding component.
     */
    @NonNull
    public static ActCustomerDocListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActCustomerDocListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil chooses the concrete binding class for this layout. attachToRoot decides
        // whether the inflated root is added to root.
        return DataBindingUtil.<ActCustomerDocListBinding>inflate(inflater, R.layout.act_customer_doc_list, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, through the default component.
     */
    @NonNull
    public static ActCustomerDocListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActCustomerDocListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        // A null parent with attachToRoot false returns a detached view tree.
        return DataBindingUtil.<ActCustomerDocListBinding>inflate(inflater, R.layout.act_customer_doc_list, null, false, component);
    }

    /**
     * Uses the default component.
     */
    public static ActCustomerDocListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActCustomerDocListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Binds to an existing view tree. The cast assumes that the view was inflated from
        // act_customer_doc_list.
        return (ActCustomerDocListBinding)bind(component, view, R.layout.act_customer_doc_list);
    }
}

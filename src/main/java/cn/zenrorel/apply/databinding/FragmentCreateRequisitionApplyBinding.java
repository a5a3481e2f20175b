/*
 * Declares typed handles to the views of the fragment_create_requisition_apply layout. These are
 * the applyOffice, applyType and applyReceiveName item rows, the applyReceiveNote edit field, the
 * add button, the compoundedRecyclerView list, and the save and submit buttons. The inflate
 * overloads create the layout, and the bind overloads wrap one that already exists. All of them
 * pass the layout id to the data binding library, which returns the concrete subclass with these
 * fields filled by its constructor.
 */
package cn.zenrorel.apply.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.core.widget.CompoundedRecyclerView;

@SuppressWarnings("unchecked")
public abstract class FragmentCreateRequisitionApplyBinding extends ViewDataBinding {

    /**
     * Each field is set once in the constructor; names mirror the layout ids, so
     * apply_receive_note becomes applyReceiveNote.
     */
    @NonNull
    public final TextView add;

    @NonNull
    public final ClickableItemView applyOffice;

    @NonNull
    public final ClickableItemView applyReceiveName;

    @NonNull
    public final CommonTitleEditView applyReceiveNote;

    @NonNull
    public final ClickableItemView applyType;

    @NonNull
    public final CompoundedRecyclerView compoundedRecyclerView;

    @NonNull
    public final TextView save;

    @NonNull
    public final TextView submit;

    /**
     * The subclass passes 0 observable fields, and the view parameters follow alphabetical field
     * order rather than layout order.
     */
    protected FragmentCreateRequisitionApplyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView add, ClickableItemView applyOffice, ClickableItemView applyReceiveName, CommonTitleEditView applyReceiveNote, ClickableItemView applyType, CompoundedRecyclerView compoundedRecyclerView, TextView save, TextView submit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.add = add;
        this.applyOffice = applyOffice;
        this.applyReceiveName = applyReceiveName;
        this.applyReceiveNote = applyReceiveNote;
        this.applyType = applyType;
        this.compoundedRecyclerView = compoundedRecyclerView;
        this.save = save;
        this.submit = submit;
    }

    /**
     * Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
     * called.
     */
    @NonNull
    public static FragmentCreateRequisitionApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the tree joins root; otherwise a non-null root only lends layout
     * parameters.
     */
    @NonNull
    public static FragmentCreateRequisitionApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentCreateRequisitionApplyBinding) DataBindingUtil.<FragmentCreateRequisitionApplyBinding>inflate(inflater, cn.zenrorel.apply.R.layout.fragment_create_requisition_apply, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCreateRequisitionApplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the result is detached and its root has no generated
     * layout parameters.
     */
    @NonNull
    public static FragmentCreateRequisitionApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentCreateRequisitionApplyBinding) DataBindingUtil.<FragmentCreateRequisitionApplyBinding>inflate(inflater, cn.zenrorel.apply.R.layout.fragment_create_requisition_apply, null, false, component);
    }

    public static FragmentCreateRequisitionApplyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from fragment_create_requisition_apply.
     */
    public static FragmentCreateRequisitionApplyBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (FragmentCreateRequisitionApplyBinding)bind(component, view, cn.zenrorel.apply.R.layout.fragment_create_requisition_apply);
    }
}

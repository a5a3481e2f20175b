/*
 * Declares typed handles to the views of the fragment_article_apply_search layout, together with
 * the static methods that produce them. The views are the searchText input with its cancel button,
 * the compoundedRecyclerView result list, the selected list, and the bottom bar holding
 * amountCount and next. The inflate overloads and the bind overloads both pass that layout id to
 * the data binding library. The library returns the concrete subclass, whose constructor has
 * filled every field.
 */
package cn.zenrorel.apply.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.CustomListView;

@SuppressWarnings("unchecked")
public abstract class FragmentArticleApplySearchBinding extends ViewDataBinding {

    /**
     * Every field is final and set once in the constructor; names follow the layout ids, so
     * search_text becomes searchText.
     */
    @NonNull
    public final TextView amountCount;

    @NonNull
    public final LinearLayout buttomWarp;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final CompoundedRecyclerView compoundedRecyclerView;

    @NonNull
    public final TextView next;

    @NonNull
    public final LinearLayout operationPanel;

    @NonNull
    public final FrameLayout operationPanelBg;

    @NonNull
    public final LinearLayout searchHeader;

    @NonNull
    public final EditText searchText;

    @NonNull
    public final CustomListView selectedList;

    /**
     * The subclass passes 0 for _localFieldCount, so no observable fields are tracked; the view
     * parameters arrive in alphabetical field order.
     */
    protected FragmentArticleApplySearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView amountCount, LinearLayout buttomWarp, TextView cancel, CompoundedRecyclerView compoundedRecyclerView, TextView next, LinearLayout operationPanel, FrameLayout operationPanelBg, LinearLayout searchHeader, EditText searchText, CustomListView selectedList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountCount = amountCount;
        this.buttomWarp = buttomWarp;
        this.cancel = cancel;
        this.compoundedRecyclerView = compoundedRecyclerView;
        this.next = next;
        this.operationPanel = operationPanel;
        this.operationPanelBg = operationPanelBg;
        this.searchHeader = searchHeader;
        this.searchText = searchText;
        this.selectedList = selectedList;
    }

    /**
     * Delegates with the default component, which is null unless one was registered with
     * DataBindingUtil.setDefaultComponent.
     */
    @NonNull
    public static FragmentArticleApplySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root supplies layout parameters and, when attachToRoot is true, also receives the inflated
     * tree.
     */
    @NonNull
    public static FragmentArticleApplySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentArticleApplySearchBinding) DataBindingUtil.<FragmentArticleApplySearchBinding>inflate(inflater, cn.zenrorel.apply.R.layout.fragment_article_apply_search, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentArticleApplySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached with no parent, so no layout parameters are generated for the root view.
     */
    @NonNull
    public static FragmentArticleApplySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentArticleApplySearchBinding) DataBindingUtil.<FragmentArticleApplySearchBinding>inflate(inflater, cn.zenrorel.apply.R.layout.fragment_article_apply_search, null, false, component);
    }

    public static FragmentArticleApplySearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from fragment_article_apply_search instead of inflating a new
     * one.
     */
    public static FragmentArticleApplySearchBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (FragmentArticleApplySearchBinding)bind(component, view, cn.zenrorel.apply.R.layout.fragment_article_apply_search);
    }
}

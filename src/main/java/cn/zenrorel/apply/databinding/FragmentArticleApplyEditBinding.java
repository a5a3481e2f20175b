/*
 * Declares typed handles to the views of the fragment_article_apply_edit layout, together with the
 * static methods that produce them. Callers either inflate the layout through an inflate overload
 * or wrap an already inflated view through bind. Both paths pass that layout id to the data
 * binding library, which returns the concrete subclass with every view handed to the protected
 * constructor. After that, the public final fields such as searchHeader, catagoryList, childList,
 * horizontalItems, selectedList and buttomWarp give direct access to the views without any
 * findViewById lookups.
 */
package cn.zenrorel.apply.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.apply.view.ItemSelectView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.CustomListView;

/**
 * Instances come only from the concrete subclass, while inflate and bind return this abstract
 * type, so callers depend only on the public view fields.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentArticleApplyEditBinding extends ViewDataBinding {

    /**
     * Each view field is final and assigned once in the constructor; its name follows the layout
     * id, so amount_count becomes amountCount and buttom_warp becomes buttomWarp.
     */
    @NonNull
    public final TextView amountCount;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final LinearLayout buttomWarp;

    @NonNull
    public final RecyclerView catagoryList;

    @NonNull
    public final CompoundedLoadRecyclerView childList;

    @NonNull
    public final RelativeLayout filterItems;

    @NonNull
    public final LinearLayout horizontalItems;

    @NonNull
    public final ItemSelectView itemSelects;

    @NonNull
    public final TextView next;

    @NonNull
    public final RelativeLayout openChild;

    @NonNull
    public final LinearLayout operationPanel;

    @NonNull
    public final FrameLayout operationPanelBg;

    @NonNull
    public final HorizontalScrollView scrollItems;

    @NonNull
    public final FrameLayout search;

    @NonNull
    public final LinearLayout searchHeader;

    @NonNull
    public final CustomListView selectedList;

    /**
     * Receives views the subclass has already located; _localFieldCount tells the base class how
     * many observable fields to track, and the subclass passes 0. The view parameters arrive in
     * alphabetical field order, not in layout order.
     */
    protected FragmentArticleApplyEditBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView amountCount, ImageView arrow, LinearLayout buttomWarp, RecyclerView catagoryList, CompoundedLoadRecyclerView childList, RelativeLayout filterItems, LinearLayout horizontalItems, ItemSelectView itemSelects, TextView next, RelativeLayout openChild, LinearLayout operationPanel, FrameLayout operationPanelBg, HorizontalScrollView scrollItems, FrameLayout search, LinearLayout searchHeader, CustomListView selectedList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountCount = amountCount;
        this.arrow = arrow;
        this.buttomWarp = buttomWarp;
        this.catagoryList = catagoryList;
        this.childList = childList;
        this.filterItems = filterItems;
        this.horizontalItems = horizontalItems;
        this.itemSelects = itemSelects;
        this.next = next;
        this.openChild = openChild;
        this.operationPanel = operationPanel;
        this.operationPanelBg = operationPanelBg;
        this.scrollItems = scrollItems;
        this.search = search;
        this.searchHeader = searchHeader;
        this.selectedList = selectedList;
    }

    /**
     * Delegates with the default component, which is null unless one was registered through
     * DataBindingUtil.setDefaultComponent.
     */
    @NonNull
    public static FragmentArticleApplyEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true the inflated tree is added to root; when false, a non-null root
     * only supplies layout parameters. The cast narrows the library's generic result to this
     * binding type.
     */
    @NonNull
    public static FragmentArticleApplyEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentArticleApplyEditBinding) DataBindingUtil.<FragmentArticleApplyEditBinding>inflate(inflater, cn.zenrorel.apply.R.layout.fragment_article_apply_edit, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the returned root view has no generated layout parameters until
     * it is added somewhere.
     */
    @NonNull
    public static FragmentArticleApplyEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentArticleApplyEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentArticleApplyEditBinding) DataBindingUtil.<FragmentArticleApplyEditBinding>inflate(inflater, cn.zenrorel.apply.R.layout.fragment_article_apply_edit, null, false, component);
    }

    public static FragmentArticleApplyEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from fragment_article_apply_edit, and reuses the layout id so
     * the library can pick the matching binding.
     */
    public static FragmentArticleApplyEditBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (FragmentArticleApplyEditBinding)bind(component, view, cn.zenrorel.apply.R.layout.fragment_article_apply_edit);
    }
}

/*
 * Implements the brand zone binding: it finds the layout's views, watches four LiveData values of
 * BrandZoneVM and copies their values onto views when a rebind runs. Setting the view model, or a
 * change in any watched LiveData, sets bits in mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits under the object lock, re-reads only the model parts whose bits
 * are set, re-registers their observers and applies the results. Bits 0 to 3 belong to
 * brandDetailBean, eventBean, articleViewVisible and introViewVisible, bit 4 to the view model and
 * bit 5 to a full invalidation.
 */
package cn.zenrorel.business.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;

public class ActCommunityBrandZoneBindingImpl extends ActCommunityBrandZoneBinding {

    /**
     * Null because no included layouts are mapped into the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view resource ids to slots 6 to 22 of the bindings array. Slots 0 to 5 are filled
        // from the binding tags of views that carry expressions, and 23 slots in all are passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.appbar, 7);
        sViewsWithIds.put(R.id.vBanner, 8);
        sViewsWithIds.put(R.id.rvIntroVideo, 9);
        sViewsWithIds.put(R.id.vEntrance, 10);
        sViewsWithIds.put(R.id.trainingVideoContainer, 11);
        sViewsWithIds.put(R.id.manageVideoContainer, 12);
        sViewsWithIds.put(R.id.tvArticleLine, 13);
        sViewsWithIds.put(R.id.tvArticleLabel, 14);
        sViewsWithIds.put(R.id.rvArticles, 15);
        sViewsWithIds.put(R.id.tabLayout, 16);
        sViewsWithIds.put(R.id.viewPager, 17);
        sViewsWithIds.put(R.id.clPermissionDenied, 18);
        sViewsWithIds.put(R.id.ivIcon, 19);
        sViewsWithIds.put(R.id.tvTitle, 20);
        sViewsWithIds.put(R.id.tvContent, 21);
        sViewsWithIds.put(R.id.tvTipConfirm, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * mboundView1 is driven by introViewVisible and mboundView4 by articleViewVisible, while
     * mboundView0, the root, receives eventBean; none has an id, so they are held privately.
     */
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView4;

    public ActCommunityBrandZoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns 23 slots, which the private
        // constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActCommunityBrandZoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of watched LiveData slots, matching ids 0 to 3 in
        // updateLiveDataRegistration and onFieldChange. The indices here must stay in step with
        // sViewsWithIds and the tag numbers: llEntrance (3), tvBrandDesc (2) and tvArticleMore (5)
        // come from tags, the rest from ids.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[16]
            , (cn.zenrorel.business.component.LCToolbar) bindings[6]
            , (androidx.fragment.app.FragmentContainerView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (com.youth.banner.Banner) bindings[8]
            , (com.youth.banner.Banner) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[17]
            );
        // Clears the binding tags that mapBindings used to find the views in slots 0 to 5.
        this.llEntrance.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.tvArticleMore.setTag(null);
        this.tvBrandDesc.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so every expression is applied
        // once, using null defaults until a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs bit 5, because every mask in executeBindings includes
                // 0x20, so this bit alone re-runs all four read-and-apply blocks.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.viewModel, so callers can tell this layout has no
        // such variable; a viewModel value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.business.community.brand.BrandZoneVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable cn.zenrorel.business.community.brand.BrandZoneVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 4 is part of every mask in executeBindings, so a new model re-reads all four
            // LiveData fields and moves their observers to the new model's LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings instead of running it, so several changes in a row are applied
        // in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given at registration: 0 brandDetailBean, 1 eventBean, 2
        // articleViewVisible, 3 introViewVisible. Returning true makes the caller request a
        // rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBrandDetailBean((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.community.bean.BrandDetailBean>) object, fieldId);
            case 1 :
                return onChangeViewModelEventBean((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean>) object, fieldId);
            case 2 :
                return onChangeViewModelArticleViewVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIntroViewVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBrandDetailBean(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.community.bean.BrandDetailBean> ViewModelBrandDetailBean, int fieldId) {
        // Only a BR._all report, the id sent for a LiveData value change, sets the bit; any other
        // field id changes nothing and returns false. The three handlers below follow the same
        // rule for bits 1 to 3.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEventBean(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> ViewModelEventBean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelArticleViewVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelArticleViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIntroViewVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIntroViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and resets the pending bits in one locked step, so a change arriving while
            // views are updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, 0 or false, so a null view model or LiveData value reaches the
        // apply step as these defaults.
        java.lang.Boolean viewModelArticleViewVisibleGetValue = null;
        cn.zenrorel.business.base.EventBean viewModelEventBeanGetValue = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.community.bean.BrandDetailBean> viewModelBrandDetailBean = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIntroViewVisible = null;
        java.lang.String viewModelBrandDetailBeanValueIntro = null;
        java.util.List<cn.zenrorel.business.community.bean.EntranceItem> viewModelBrandDetailBeanValueMediaDataNavItems = null;
        cn.zenrorel.business.community.bean.BrandDetailBean viewModelBrandDetailBeanValue = null;
        cn.zenrorel.business.community.bean.BrandMediaData viewModelBrandDetailBeanValueMediaData = null;
        int viewModelBrandDetailBeanValueExtArticlesSize = 0;
        cn.zenrorel.business.community.brand.BrandZoneVM viewModel = mViewModel;
        java.lang.Boolean viewModelIntroViewVisibleGetValue = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> viewModelEventBean = null;
        java.util.ArrayList<cn.zenrorel.business.community.bean.Article> viewModelBrandDetailBeanValueExtArticles = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelArticleViewVisible = null;
        boolean tvArticleMoreViewModelBrandDetailBeanValueExtArticlesSizeInt3 = false;
        boolean llEntranceViewModelBrandDetailBeanValueMediaDataNavItems = false;
        boolean tvBrandDescBooleanIsEmptyViewModelBrandDetailBeanValueIntro = false;

        // 0x3f covers bits 0 to 5; with none set, nothing is read, and every apply block is
        // skipped as well, since each of their masks lies inside it.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is bit 0 plus bits 4 and 5, so brandDetailBean is re-read when it changes, when
            // a new model is set, or after invalidateAll.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.brandDetailBean
                        viewModelBrandDetailBean = viewModel.getBrandDetailBean();
                    }
                    // Called even with null: registering null in slot 0 drops the observer on a
                    // previous model's LiveData, so an old model can no longer trigger rebinds.
                    updateLiveDataRegistration(0, viewModelBrandDetailBean);


                    if (viewModelBrandDetailBean != null) {
                        // read viewModel.brandDetailBean.value
                        viewModelBrandDetailBeanValue = viewModelBrandDetailBean.getValue();
                    }


                    // A null detail bean leaves the articles, intro and media data null.
                    // TextUtils.isEmpty treats both null and "" as empty, so either gives
                    // tvBrandDesc null text and a false flag.
                    if (viewModelBrandDetailBeanValue != null) {
                        // read viewModel.brandDetailBean.value.extArticles
                        viewModelBrandDetailBeanValueExtArticles = viewModelBrandDetailBeanValue.getExtArticles();
                        // read viewModel.brandDetailBean.value.intro
                        viewModelBrandDetailBeanValueIntro = viewModelBrandDetailBeanValue.getIntro();
                        // read viewModel.brandDetailBean.value.mediaData
                        viewModelBrandDetailBeanValueMediaData = viewModelBrandDetailBeanValue.getMediaData();
                    }


                    // The size stays 0 when extArticles is null; the tvArticleMore flag below is
                    // size > 3, so 4 articles give true and 3 give false.
                    if (viewModelBrandDetailBeanValueExtArticles != null) {
                        // read viewModel.brandDetailBean.value.extArticles.size()
                        viewModelBrandDetailBeanValueExtArticlesSize = viewModelBrandDetailBeanValueExtArticles.size();
                    }
                    if(viewModelBrandDetailBeanValueMediaData != null) {
                        // read viewModel.brandDetailBean.value.mediaData.navItems
                        viewModelBrandDetailBeanValueMediaDataNavItems = viewModelBrandDetailBeanValueMediaData.getNavItems();
                    }


                    // read viewModel.brandDetailBean.value.extArticles.size() > 3
                    tvArticleMoreViewModelBrandDetailBeanValueExtArticlesSizeInt3 = (viewModelBrandDetailBeanValueExtArticlesSize) > (3);
                    // read !TextUtils.isEmpty(viewModel.brandDetailBean.value.intro)
                    tvBrandDescBooleanIsEmptyViewModelBrandDetailBeanValueIntro = !android.text.TextUtils.isEmpty(viewModelBrandDetailBeanValueIntro);


                    // read viewModel.brandDetailBean.value.mediaData.navItems.isEmpty()
                    //noinspection ConstantConditions
                    if (viewModelBrandDetailBeanValueMediaDataNavItems != null) {
                        // A two-item list gives true and an empty list gives false.
                        llEntranceViewModelBrandDetailBeanValueMediaDataNavItems = !viewModelBrandDetailBeanValueMediaDataNavItems.isEmpty();
                    } else {
                        // Null navItems, which also follows from a null bean or null mediaData,
                        // counts as true here.
                        llEntranceViewModelBrandDetailBeanValueMediaDataNavItems = true;
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.eventBean
                        viewModelEventBean = viewModel.getEventBean();
                    }
                    // Slot 1 must match the case 1 branch of onFieldChange, or eventBean changes
                    // would set the wrong dirty bit.
                    updateLiveDataRegistration(1, viewModelEventBean);


                    if (viewModelEventBean != null) {
                        // read viewModel.eventBean.value
                        viewModelEventBeanGetValue = viewModelEventBean.getValue();
                    }
            }
            // 0x34 and 0x38 pair bits 2 and 3 with the model bits; their Boolean values may be
            // null and are passed on unchanged.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.articleViewVisible
                        viewModelArticleViewVisible = viewModel.getArticleViewVisible();
                    }
                    updateLiveDataRegistration(2, viewModelArticleViewVisible);


                    if (viewModelArticleViewVisible != null) {
                        // read viewModel.articleViewVisible.value
                        viewModelArticleViewVisibleGetValue = viewModelArticleViewVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.introViewVisible
                        viewModelIntroViewVisible = viewModel.getIntroViewVisible();
                    }
                    updateLiveDataRegistration(3, viewModelIntroViewVisible);


                    if (viewModelIntroViewVisible != null) {
                        // read viewModel.introViewVisible.value
                        viewModelIntroViewVisibleGetValue = viewModelIntroViewVisible.getValue();
                    }
            }
        }
        // Apply blocks use the same masks as the reads, so a view is only touched when the values
        // it depends on were re-read in this pass.
        if ((dirtyFlags & 0x31L) != 0) {

            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.llEntrance, llEntranceViewModelBrandDetailBeanValueMediaDataNavItems);
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.tvArticleMore, tvArticleMoreViewModelBrandDetailBeanValueExtArticlesSizeInt3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBrandDesc, viewModelBrandDetailBeanValueIntro);
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.tvBrandDesc, tvBrandDescBooleanIsEmptyViewModelBrandDetailBeanValueIntro);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The root receives the raw EventBean, which is null when eventBean or its value is
            // null.
            cn.zenrorel.business.util.ViewKt.setEventBean(this.mboundView0, viewModelEventBeanGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Receives the LiveData's Boolean as is, so a null value is passed rather than false.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView1, viewModelIntroViewVisibleGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView4, viewModelArticleViewVisibleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.brandDetailBean
        flag 1 (0x2L): viewModel.eventBean
        flag 2 (0x4L): viewModel.articleViewVisible
        flag 3 (0x8L): viewModel.introViewVisible
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}

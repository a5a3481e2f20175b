/*
 * Shows the fields of an ArticleApplyViewModel and of its InventoryTakeOrder in eight
 * CommonTitleContentView rows of the detail layout, and writes edits in six of those rows back
 * into the order. The shared state is a set of dirty-flag bits. setViewModel, invalidateAll and
 * whole-object change events from the observed order each set bits, and executeBindings clears
 * them and updates only the rows whose inputs changed. Six inverse listeners carry row text back
 * through the order's setters, while the two rows for type() and recordTime() only display values.
 * Every read and write of the flags happens inside synchronized(this), so a setter on another
 * thread cannot lose bits to a binding pass.
 */
package cn.zenrorel.apply.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import cn.zenrorel.apply.BR;
import cn.zenrorel.apply.R;

public class FragmentArticleApplyDetailBindingImpl extends FragmentArticleApplyDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view with an id a fixed slot in the bindings array. These are slots 9 to 14,
        // after slots 0 to 8, which the mboundView fields take.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status, 9);
        sViewsWithIds.put(R.id.article_list, 10);
        sViewsWithIds.put(R.id.buttom_warp, 11);
        sViewsWithIds.put(R.id.cancel, 12);
        sViewsWithIds.put(R.id.center_line, 13);
        sViewsWithIds.put(R.id.submit, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Rows 1 and 4 to 8 are two-way. Rows 2 and 3 only display results from the view model.
     */
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView1;
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView2;
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView3;
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView4;
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView5;
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView6;
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView7;
    @NonNull
    private final cn.zenrorel.core.widget.CommonTitleContentView mboundView8;

    /**
     * Entry point used by DataBinderMapperImpl. mapBindings walks the view tree and fills a
     * 15-slot array, slots 0 to 14, laid out as in sViewsWithIds and the fields below.
     */
    public FragmentArticleApplyDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentArticleApplyDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved. Slot 0 observes viewModel.inventoryTakeOrder, matching
        // updateRegistration(0, ...) and case 0 in onFieldChange. The casts follow the slot
        // numbers set in sViewsWithIds; for example, status comes from slot 9.
        super(bindingComponent, root, 1
            , (cn.zenrorel.core.widget.CustomListView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (cn.zenrorel.core.widget.CommonTitleContentView) bindings[8];
        this.mboundView8.setTag(null);
        // Comes after every field is assigned, because invalidateAll schedules the first
        // executeBindings, and that pass reads all the mboundView fields.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x4, yet that one bit passes every check in executeBindings (0x7, 0x6 and
     * 0x4). A full invalidation therefore rereads all values and reattaches the six listeners. Bit
     * meanings: 0x1 is the observed order, 0x2 is the view model, and 0x4 is set only here.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set. executeBindings zeroes the flags, so this turns false after a
     * pass and stays false until the next change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles only BR.viewModel and returns false for any other id, telling the caller this layout
     * has no such variable. A value of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 0x2, so the rebind it requests reads the new model. Bit
     * 0x2 passes the 0x7 and 0x6 checks but not 0x4, so all eight rows refresh while the listeners
     * stay as attached. A null model is accepted, and every row then receives null.
     */
    @Override
    public void setViewModel(@Nullable cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only slot 0 is ever registered, so any other localFieldId returns false and sets no flag.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInventoryTakeOrder((cn.zenrorel.apply.bean.InventoryTakeOrder) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, a change of the whole order, by setting 0x1 and returning true. For
     * any single-property id it returns false and leaves the flags untouched, so a change to one
     * order field alone does not refresh the rows through this path.
     */
    private boolean onChangeViewModelInventoryTakeOrder(cn.zenrorel.apply.bean.InventoryTakeOrder ViewModelInventoryTakeOrder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1tvValueAttrChange = new InverseBindingListener() {
        // Copies row 1's current text into the order's orderNumber. mViewModel is read once into a
        // local, so both null checks and the write use the same reference. With no view model or
        // no order, the edit is dropped. The setter is called whether or not the text differs from
        // the stored value.
        @Override
        public void onChange() {
            // Inverse of viewModel.inventoryTakeOrder.orderNumber
            //         is viewModel.inventoryTakeOrder.setOrderNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = mboundView1.getTvValue();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.inventoryTakeOrder
            cn.zenrorel.apply.bean.InventoryTakeOrder viewModelInventoryTakeOrder = null;
            // viewModel.inventoryTakeOrder != null
            boolean viewModelInventoryTakeOrderJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInventoryTakeOrder = viewModel.getInventoryTakeOrder();

                viewModelInventoryTakeOrderJavaLangObjectNull = (viewModelInventoryTakeOrder) != (null);
                if (viewModelInventoryTakeOrderJavaLangObjectNull) {




                    viewModelInventoryTakeOrder.setOrderNumber(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the row 1 listener: row 4's text goes into officeName, and it is dropped
     * when the view model or the order is null.
     */
    private InverseBindingListener mboundView4tvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inventoryTakeOrder.officeName
            //         is viewModel.inventoryTakeOrder.setOfficeName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = mboundView4.getTvValue();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.inventoryTakeOrder
            cn.zenrorel.apply.bean.InventoryTakeOrder viewModelInventoryTakeOrder = null;
            // viewModel.inventoryTakeOrder != null
            boolean viewModelInventoryTakeOrderJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInventoryTakeOrder = viewModel.getInventoryTakeOrder();

                viewModelInventoryTakeOrderJavaLangObjectNull = (viewModelInventoryTakeOrder) != (null);
                if (viewModelInventoryTakeOrderJavaLangObjectNull) {




                    viewModelInventoryTakeOrder.setOfficeName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Row 5's text goes into applicantName under the same two null checks.
     */
    private InverseBindingListener mboundView5tvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inventoryTakeOrder.applicantName
            //         is viewModel.inventoryTakeOrder.setApplicantName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = mboundView5.getTvValue();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.inventoryTakeOrder
            cn.zenrorel.apply.bean.InventoryTakeOrder viewModelInventoryTakeOrder = null;
            // viewModel.inventoryTakeOrder != null
            boolean viewModelInventoryTakeOrderJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInventoryTakeOrder = viewModel.getInventoryTakeOrder();

                viewModelInventoryTakeOrderJavaLangObjectNull = (viewModelInventoryTakeOrder) != (null);
                if (viewModelInventoryTakeOrderJavaLangObjectNull) {




                    viewModelInventoryTakeOrder.setApplicantName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Row 6's text goes into workflowExecutorName under the same two null checks.
     */
    private InverseBindingListener mboundView6tvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inventoryTakeOrder.workflowExecutorName
            //         is viewModel.inventoryTakeOrder.setWorkflowExecutorName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = mboundView6.getTvValue();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.inventoryTakeOrder
            cn.zenrorel.apply.bean.InventoryTakeOrder viewModelInventoryTakeOrder = null;
            // viewModel.inventoryTakeOrder != null
            boolean viewModelInventoryTakeOrderJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInventoryTakeOrder = viewModel.getInventoryTakeOrder();

                viewModelInventoryTakeOrderJavaLangObjectNull = (viewModelInventoryTakeOrder) != (null);
                if (viewModelInventoryTakeOrderJavaLangObjectNull) {




                    viewModelInventoryTakeOrder.setWorkflowExecutorName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Row 7's text goes into operatorName under the same two null checks.
     */
    private InverseBindingListener mboundView7tvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inventoryTakeOrder.operatorName
            //         is viewModel.inventoryTakeOrder.setOperatorName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = mboundView7.getTvValue();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.inventoryTakeOrder
            cn.zenrorel.apply.bean.InventoryTakeOrder viewModelInventoryTakeOrder = null;
            // viewModel.inventoryTakeOrder != null
            boolean viewModelInventoryTakeOrderJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInventoryTakeOrder = viewModel.getInventoryTakeOrder();

                viewModelInventoryTakeOrderJavaLangObjectNull = (viewModelInventoryTakeOrder) != (null);
                if (viewModelInventoryTakeOrderJavaLangObjectNull) {




                    viewModelInventoryTakeOrder.setOperatorName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Row 8's text goes into notes under the same two null checks.
     */
    private InverseBindingListener mboundView8tvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inventoryTakeOrder.notes
            //         is viewModel.inventoryTakeOrder.setNotes((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = mboundView8.getTvValue();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.inventoryTakeOrder
            cn.zenrorel.apply.bean.InventoryTakeOrder viewModelInventoryTakeOrder = null;
            // viewModel.inventoryTakeOrder != null
            boolean viewModelInventoryTakeOrderJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInventoryTakeOrder = viewModel.getInventoryTakeOrder();

                viewModelInventoryTakeOrderJavaLangObjectNull = (viewModelInventoryTakeOrder) != (null);
                if (viewModelInventoryTakeOrderJavaLangObjectNull) {




                    viewModelInventoryTakeOrder.setNotes(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Snapshots the flags and zeroes them under the lock. A bit set by another thread during this
     * pass therefore survives for the next pass instead of being lost. Example: with only 0x1 set
     * by onChangeViewModelInventoryTakeOrder, the 0x7 blocks reread the order and write rows 1 and
     * 4 to 8. The 0x6 and 0x4 blocks are skipped, leaving rows 2 and 3 and the listeners as they
     * were.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.inventoryTakeOrder.applicantName
        java.lang.String viewModelInventoryTakeOrderApplicantName = null;
        // localize variables for thread safety
        // viewModel.inventoryTakeOrder
        cn.zenrorel.apply.bean.InventoryTakeOrder viewModelInventoryTakeOrder = null;
        // viewModel.inventoryTakeOrder.operatorName
        java.lang.String viewModelInventoryTakeOrderOperatorName = null;
        // viewModel
        cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel viewModel = mViewModel;
        // viewModel.inventoryTakeOrder.workflowExecutorName
        java.lang.String viewModelInventoryTakeOrderWorkflowExecutorName = null;
        // viewModel.type()
        java.lang.String viewModelType = null;
        // viewModel.inventoryTakeOrder.orderNumber
        java.lang.String viewModelInventoryTakeOrderOrderNumber = null;
        // viewModel.recordTime()
        java.lang.String viewModelRecordTime = null;
        // viewModel.inventoryTakeOrder.notes
        java.lang.String viewModelInventoryTakeOrderNotes = null;
        // viewModel.inventoryTakeOrder.officeName
        java.lang.String viewModelInventoryTakeOrderOfficeName = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // type() and recordTime() are called only when the view model itself changed or
            // everything was invalidated. A change in the order alone never reaches them.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.type()
                    viewModelType = viewModel.type();
                    // read viewModel.recordTime()
                    viewModelRecordTime = viewModel.recordTime();
                }
            }


                // The order is reread for any dirty bit, because both a new view model and a new
                // order object change which order the rows show.
                if (viewModel != null) {
                    // read viewModel.inventoryTakeOrder
                    viewModelInventoryTakeOrder = viewModel.getInventoryTakeOrder();
                }
                // Points observation slot 0 at the order now held, or drops it when the order is
                // null, so later _all events come from the object on screen.
                updateRegistration(0, viewModelInventoryTakeOrder);


                // With no view model or no order, all six strings stay null and the rows below are
                // set to null.
                if (viewModelInventoryTakeOrder != null) {
                    // read viewModel.inventoryTakeOrder.workflowExecutorName
                    viewModelInventoryTakeOrderWorkflowExecutorName = viewModelInventoryTakeOrder.getWorkflowExecutorName();
                    // read viewModel.inventoryTakeOrder.applicantName
                    viewModelInventoryTakeOrderApplicantName = viewModelInventoryTakeOrder.getApplicantName();
                    // read viewModel.inventoryTakeOrder.orderNumber
                    viewModelInventoryTakeOrderOrderNumber = viewModelInventoryTakeOrder.getOrderNumber();
                    // read viewModel.inventoryTakeOrder.operatorName
                    viewModelInventoryTakeOrderOperatorName = viewModelInventoryTakeOrder.getOperatorName();
                    // read viewModel.inventoryTakeOrder.notes
                    viewModelInventoryTakeOrderNotes = viewModelInventoryTakeOrder.getNotes();
                    // read viewModel.inventoryTakeOrder.officeName
                    viewModelInventoryTakeOrderOfficeName = viewModelInventoryTakeOrder.getOfficeName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Rows 1 and 4 to 8 are written for any dirty bit, including when the view model is
            // null.
            this.mboundView1.setTvValue(viewModelInventoryTakeOrderOrderNumber);
            this.mboundView4.setTvValue(viewModelInventoryTakeOrderOfficeName);
            this.mboundView5.setTvValue(viewModelInventoryTakeOrderApplicantName);
            this.mboundView6.setTvValue(viewModelInventoryTakeOrderWorkflowExecutorName);
            this.mboundView7.setTvValue(viewModelInventoryTakeOrderOperatorName);
            this.mboundView8.setTvValue(viewModelInventoryTakeOrderNotes);
        }
        // The listeners depend on no data, so they are attached only on a full invalidation, which
        // the constructor triggers once.
        if ((dirtyFlags & 0x4L) != 0) {

            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView1, mboundView1tvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView4, mboundView4tvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView5, mboundView5tvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView6, mboundView6tvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView7, mboundView7tvValueAttrChange);
            cn.zenrorel.core.widget.CommonTitleContentView.setValueChangedListener(this.mboundView8, mboundView8tvValueAttrChange);
        }
        // Rows 2 and 3 take the results of type() and recordTime(). Under bit 0x1 alone those
        // locals would still be null, which is why this write is gated by 0x6 rather than 0x7.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView2.setTvValue(viewModelRecordTime);
            this.mboundView3.setTvValue(viewModelType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.inventoryTakeOrder
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

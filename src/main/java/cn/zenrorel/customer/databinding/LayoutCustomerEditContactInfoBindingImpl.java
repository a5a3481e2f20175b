/*
 * Binds a Patient's contact fields and a CustomerEditViewModel's permissions and field
 * configuration to the contact-info layout, and writes user edits back into the Patient. Setters
 * and observer callbacks only OR bits into mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits in one step, recomputes only the values whose
 * bits are set, and pushes them into the views. Three observed slots share that flag word: slot 0
 * is the Patient, slot 1 the current ConfigDataBean and slot 2 the LiveData holding it. Edits
 * travel back through the InverseBindingListener fields, and the one click callback forwards area
 * clicks to the view model.
 */
package cn.zenrorel.customer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.bean.ConfigDataBean;
import cn.zenrorel.customer.bean.Constant;
import cn.zenrorel.customer.generated.callback.OnClickListener;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel;
import cn.zenrorel.service.bean.Patient;

public class LayoutCustomerEditContactInfoBindingImpl extends LayoutCustomerEditContactInfoBinding implements OnClickListener.Listener {

    /**
     * No included layouts and no id-only views, so mapBindings finds every bound view through its
     * binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    /**
     * These views, like mboundView0, have no public field, and the suffix is their index in the
     * bindings array. For example, mboundView15 is the EditText whose text maps to
     * patient.homeContent.
     */
    @NonNull
    private final LinearLayout mboundView12;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final EditText mboundView15;
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final LinearLayout mboundView8;
    @NonNull
    private final TextView mboundView9;
    /**
     * Click listener for customerBirth. It is created in the constructor with source id 1 and
     * routed to _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback77;
    // Inverse Binding Event Handlers
    private InverseBindingListener customerBirthtvValueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when customerBirth reports a new value, which is copied into patient.homeArea.
            // With no Patient bound, the edit is dropped.
            String tvValue = customerBirth.getTvValue();
            // mPatient is copied to a local so a concurrent setPatient cannot turn it null between
            // the check and the setter call. The four listeners below do the same.
            Patient patient = mPatient;
            if (patient != null) {
                patient.setHomeArea(tvValue);
            }
        }
    };
    private InverseBindingListener customerEmailvalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the edit view's current text and stores it as the email. The QQ and WeChat
            // listeners below follow the same pattern for their fields.
            String evValue = CommonTitleEditView.getEvValue(customerEmail);
            Patient patient = mPatient;
            if (patient != null) {
                patient.setEmail(evValue);
            }
        }
    };
    private InverseBindingListener customerQqvalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String evValue = CommonTitleEditView.getEvValue(customerQq);
            Patient patient = mPatient;
            if (patient != null) {
                patient.setQq(evValue);
            }
        }
    };
    private InverseBindingListener customerWeixinvalueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String evValue = CommonTitleEditView.getEvValue(customerWeixin);
            Patient patient = mPatient;
            if (patient != null) {
                patient.setWeixin(evValue);
            }
        }
    };
    private InverseBindingListener mboundView15androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Takes the EditText content as a String and stores it as patient.homeContent.
            String textString = TextViewBindingAdapter.getTextString(mboundView15);
            Patient patient = mPatient;
            if (patient != null) {
                patient.setHomeContent(textString);
            }
        }
    };

    /**
     * mapBindings walks the root and fills a 16-slot array, one entry per tagged view by index.
     * The private constructor then casts each slot to its view type.
     */
    public LayoutCustomerEditContactInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutCustomerEditContactInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed slots (Patient, ConfigDataBean, LiveData) that onFieldChange
        // switches on. Slots 6, 10, 14, 2, 1, 3, 7 and 11 go to the public fields in the order the
        // base constructor declares them.
        super(bindingComponent, root, 3
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (CommonTitleContentView) bindings[14]
            , (CommonTitleEditView) bindings[2]
            , (CommonTitleEditView) bindings[1]
            , (CommonTitleEditView) bindings[3]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[11]
            );
        // Clears the tag that mapBindings used to locate each view, now that the view is held in a
        // field.
        this.addMoblie.setTag(null);
        this.addPhone.setTag(null);
        this.customerBirth.setTag(null);
        this.customerEmail.setTag(null);
        this.customerQq.setTag(null);
        this.customerWeixin.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (EditText) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mobileNumberWrap.setTag(null);
        this.phoneNumberWrap.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback77 = new OnClickListener(this, 1);
        // Must come after the views and mCallback77 are assigned, because the first
        // executeBindings uses both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 9 alone instead of ORing. That bit is inside every
                // mask in executeBindings (0x20e, 0x208, 0x3f1, 0x200, 0x211, 0x221, 0x241, 0x281,
                // 0x301), so the next pass recomputes and writes everything and attaches the
                // listeners.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet run for the latest change. This
            // includes the 0x200 set by invalidateAll in the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.patient or BR.viewModel, so the caller can tell
        // the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.patient == variableId) {
            setPatient((Patient) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((CustomerEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPatient(@Nullable Patient Patient) {
        // Registers the new Patient in slot 0 in place of the previous one, so its property
        // notifications reach onFieldChange. A null Patient leaves the slot with nothing observed.
        updateRegistration(0, Patient);
        this.mPatient = Patient;
        synchronized(this) {
            // Bit 0 alone makes executeBindings reread all five Patient fields, because every
            // Patient mask (0x211, 0x221, 0x241, 0x281, 0x301) contains 0x1. The view-model parts
            // are left untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.patient);
        super.requestRebind();
    }
    public void setViewModel(@Nullable CustomerEditViewModel viewModel) {
        // The view model itself is not observed here. Only its configData LiveData is, and that
        // registration happens in executeBindings.
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 3 is inside both 0x208 and 0x20e, so permissions are rechecked and configData is
            // fetched again from the new view model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration.
        // Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePatient((Patient) object, fieldId);
            case 1 :
                return onChangeViewModelConfigDataGetValue((ConfigDataBean) object, fieldId);
            case 2 :
                return onChangeViewModelConfigData((MutableLiveData<ConfigDataBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePatient(Patient Patient, int fieldId) {
        // BR._all means any property may have changed, so the whole Patient is marked. A
        // single-property notification sets only its own bit. For example, BR.email sets 0x20, and
        // the next pass rereads and writes only the email view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.qq) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == BR.email) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == BR.weixin) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == BR.homeArea) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == BR.homeContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Other Patient properties are not shown by this layout, so no rebind is requested.
        return false;
    }
    private boolean onChangeViewModelConfigDataGetValue(ConfigDataBean ViewModelConfigDataGetValue, int fieldId) {
        // Only BR._all is handled for the ConfigDataBean. A notification naming a single property
        // of the bean does not trigger a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfigData(MutableLiveData<ConfigDataBean> ViewModelConfigData, int fieldId) {
        // Fires when the LiveData holds a new value. Bit 2 reruns the config block, which calls
        // getValue() again and moves slot 1 onto the new bean.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags together under the lock means a change arriving during
        // this pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Patient patient = mPatient;
        CustomerEditViewModel viewModel = mViewModel;
        // These defaults stand when a source is null. With no view model, every permission stays
        // false. With no ConfigDataBean, every show and required value stays false, so those
        // sections are GONE.
        int homeAddressVisibility = 0;
        boolean qqRequired = false;
        boolean weixinRequired = false;
        int phoneNumberRequiredVisibility = 0;
        boolean emailRequired = false;
        int homeAddressRequiredVisibility = 0;
        boolean hasEmailPermission = false;
        String customerBirthHint = null;
        boolean hasHomeAddressPermission = false;
        int addMoblieVisibility = 0;
        boolean hasQqPermission = false;
        String customerEmailHint = null;
        boolean qqShow = false;
        boolean emailShow = false;
        int addPhoneVisibility = 0;
        int mobileRequiredVisibility = 0;
        String homeContentHint = null;
        String customerQqHint = null;
        int mobileNumberVisibility = 0;
        int phoneNumberVisibility = 0;
        String patientWeixin = null;
        String patientQq = null;
        String patientHomeContent = null;
        String patientHomeArea = null;
        String patientEmail = null;

        // 0x20e covers viewModel, configData, its value and the invalidate bit. The Constant keys
        // are read once here and shared by the permission and config lookups.
        if ((dirtyFlags & 0x20eL) != 0) {

                // read Constant.PATIENT_PHONENUMBER
                String constantPATIENTPHONENUMBER = Constant.PATIENT_PHONENUMBER;
                // read Constant.PATIENT_QQ
                String constantPATIENTQQ = Constant.PATIENT_QQ;
                // read Constant.PATIENT_EMAIL
                String constantPATIENTEMAIL = Constant.PATIENT_EMAIL;
                // read Constant.PATIENT_MOBILE
                String constantPATIENTMOBILE = Constant.PATIENT_MOBILE;
                // read Constant.PATIENT_HOMEADDRESS
                String constantPATIENTHOMEADDRESS = Constant.PATIENT_HOMEADDRESS;
                // read Constant.PATIENT_WEIXIN
                String constantPATIENTWEIXIN = Constant.PATIENT_WEIXIN;
            // Permissions depend only on the view model, so they are recomputed for bit 3 or 0x200
            // but not when only configData changes.
            if ((dirtyFlags & 0x208L) != 0) {
                    boolean hasPhoneNumberPermission = false;
                    boolean hasMobilePermission = false;

                    // With no view model, all permissions stay false. The add buttons then turn
                    // INVISIBLE, and each hint takes its no-permission text.
                    if (viewModel != null) {
                        hasEmailPermission = viewModel.hasPermission(constantPATIENTEMAIL);
                        hasPhoneNumberPermission = viewModel.hasPermission(constantPATIENTPHONENUMBER);
                        hasHomeAddressPermission = viewModel.hasPermission(constantPATIENTHOMEADDRESS);
                        hasMobilePermission = viewModel.hasPermission(constantPATIENTMOBILE);
                        hasQqPermission = viewModel.hasPermission(constantPATIENTQQ);
                    }
                if((dirtyFlags & 0x208L) != 0) {
                    if(hasPhoneNumberPermission) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x208L) != 0) {
                    if(hasHomeAddressPermission) {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x4000000L;
                    }
                }
                if((dirtyFlags & 0x208L) != 0) {
                    if(hasMobilePermission) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x208L) != 0) {
                    if(hasQqPermission) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x100000L;
                    }
                }

                // INVISIBLE rather than GONE keeps the space the add button occupies.
                addPhoneVisibility = ((hasPhoneNumberPermission) ? (View.VISIBLE) : (View.INVISIBLE));
                // One permission check chooses both address hints. It also later sets
                // customerBirth's arrow and the EditText's clickability and focusability.
                customerBirthHint = ((hasHomeAddressPermission) ? ("请选择地区") : ("暂无权限"));
                homeContentHint = ((hasHomeAddressPermission) ? ("请输入详细地址") : ("暂无权限"));
                addMoblieVisibility = ((hasMobilePermission) ? (View.VISIBLE) : (View.INVISIBLE));
                customerQqHint = ((hasQqPermission) ? ("请输入QQ") : ("暂无权限"));
                customerEmailHint = ((hasEmailPermission) ? ("请输入邮箱") : ("暂无权限"));
            }

            // read viewModel.getConfigData()
            MutableLiveData<ConfigDataBean> viewModelConfigData = null;
            // Read again on each config pass, so a new view model's LiveData replaces the old one
            // in slot 2.
            if (viewModel != null) {
                viewModelConfigData = viewModel.getConfigData();
            }
            updateLiveDataRegistration(2, viewModelConfigData);
            // read viewModel.configData.getValue()
            ConfigDataBean viewModelConfigDataGetValue = null;
            if (viewModelConfigData != null) {
                // getValue() can be null before the LiveData is first set. The bean is then
                // observed in slot 1, so its own change notifications also trigger rebinds.
                viewModelConfigDataGetValue = viewModelConfigData.getValue();
            }
            updateRegistration(1, viewModelConfigDataGetValue);

            boolean mobileShow = false;
            boolean phoneNumberShow = false;
            boolean phoneNumberRequired = false;
            boolean homeAddressShow = false;
            boolean mobileRequired = false;
            boolean homeAddressRequired = false;
            // Each show and required flag is looked up with the same Constant key used for the
            // permission checks.
            if (viewModelConfigDataGetValue != null) {
                weixinRequired = viewModelConfigDataGetValue.isRequired(constantPATIENTWEIXIN);
                mobileShow = viewModelConfigDataGetValue.isShow(constantPATIENTMOBILE);
                phoneNumberShow = viewModelConfigDataGetValue.isShow(constantPATIENTPHONENUMBER);
                phoneNumberRequired = viewModelConfigDataGetValue.isRequired(constantPATIENTPHONENUMBER);
                qqShow = viewModelConfigDataGetValue.isShow(constantPATIENTQQ);
                homeAddressShow = viewModelConfigDataGetValue.isShow(constantPATIENTHOMEADDRESS);
                mobileRequired = viewModelConfigDataGetValue.isRequired(constantPATIENTMOBILE);
                emailShow = viewModelConfigDataGetValue.isShow(constantPATIENTEMAIL);
                homeAddressRequired = viewModelConfigDataGetValue.isRequired(constantPATIENTHOMEADDRESS);
                emailRequired = viewModelConfigDataGetValue.isRequired(constantPATIENTEMAIL);
                qqRequired = viewModelConfigDataGetValue.isRequired(constantPATIENTQQ);
            }
            if((dirtyFlags & 0x20eL) != 0) {
                if(mobileShow) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }
            if((dirtyFlags & 0x20eL) != 0) {
                if(phoneNumberShow) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            if((dirtyFlags & 0x20eL) != 0) {
                if(phoneNumberRequired) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0x20eL) != 0) {
                if(homeAddressShow) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x20eL) != 0) {
                if(mobileRequired) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x20eL) != 0) {
                if(homeAddressRequired) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }

            // Hidden sections use GONE so they take no space, while required markers use INVISIBLE
            // so their space stays reserved. For example, mobile shown but not required gives
            // VISIBLE for mboundView4 and mobileNumberWrap, and INVISIBLE for mboundView5.
            mobileNumberVisibility = ((mobileShow) ? (View.VISIBLE) : (View.GONE));
            phoneNumberVisibility = ((phoneNumberShow) ? (View.VISIBLE) : (View.GONE));
            phoneNumberRequiredVisibility = ((phoneNumberRequired) ? (View.VISIBLE) : (View.INVISIBLE));
            homeAddressVisibility = ((homeAddressShow) ? (View.VISIBLE) : (View.GONE));
            mobileRequiredVisibility = ((mobileRequired) ? (View.VISIBLE) : (View.INVISIBLE));
            homeAddressRequiredVisibility = ((homeAddressRequired) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // 0x3f1 is bit 0 plus the five Patient property bits plus 0x200. Each getter runs only
        // when its own mask matches. For example, a qq change (0x10) matches 0x211 but not 0x221,
        // so the email view is not rewritten. With no Patient, the values stay null and null is
        // written to the matching views.
        if ((dirtyFlags & 0x3f1L) != 0) {

            if ((dirtyFlags & 0x211L) != 0 && patient != null) {
                patientQq = patient.getQq();
            }
            if ((dirtyFlags & 0x301L) != 0 && patient != null) {
                patientHomeContent = patient.getHomeContent();
            }
            if ((dirtyFlags & 0x281L) != 0 && patient != null) {
                patientHomeArea = patient.getHomeArea();
            }
            if ((dirtyFlags & 0x221L) != 0 && patient != null) {
                patientEmail = patient.getEmail();
            }
            if ((dirtyFlags & 0x241L) != 0 && patient != null) {
                patientWeixin = patient.getWeixin();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x208L) != 0) {

            // Permission results are applied here whether or not the sections are shown, and only
            // when permissions were recomputed.
            this.addMoblie.setVisibility(addMoblieVisibility);
            this.addPhone.setVisibility(addPhoneVisibility);
            this.customerBirth.setHaveArrow(hasHomeAddressPermission);
            this.customerBirth.setTvHint(customerBirthHint);
            this.customerEmail.setEdit(hasEmailPermission);
            this.customerEmail.setEvHint(customerEmailHint);
            this.customerQq.setEdit(hasQqPermission);
            this.customerQq.setEvHint(customerQqHint);
            this.mboundView15.setHint(homeContentHint);
            this.mboundView15.setClickable(hasHomeAddressPermission);
            this.mboundView15.setFocusable(hasHomeAddressPermission);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.customerBirth.setTvValue(patientHomeArea);
        }
        // 0x200 is set only by invalidateAll, so the value listeners and the click listener are
        // attached on a full rebind, not on every field update.
        if ((dirtyFlags & 0x200L) != 0) {

            CommonTitleContentView.setValueChangedListener(this.customerBirth, customerBirthtvValueAttrChange);
            this.customerBirth.setOnClickListener(mCallback77);
            CommonTitleEditView.setTextWatcher(this.customerEmail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerEmailvalueAttrChanged);
            CommonTitleEditView.setTextWatcher(this.customerQq, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerQqvalueAttrChanged);
            CommonTitleEditView.setTextWatcher(this.customerWeixin, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, customerWeixinvalueAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView15, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView15androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            CommonTitleEditView.setValue(this.customerEmail, patientEmail);
        }
        // customerWeixin receives only its required flag from the config. The passes here call no
        // setShow or setEdit on it.
        if ((dirtyFlags & 0x20eL) != 0) {

            this.customerEmail.setRequire(emailRequired);
            this.customerEmail.setShow(emailShow);
            this.customerQq.setRequire(qqRequired);
            this.customerQq.setShow(qqShow);
            this.customerWeixin.setRequire(weixinRequired);
            // The home-address section (mboundView12) and its required marker (mboundView13)
            // follow homeAddressShow and homeAddressRequired. Mobile and phone each drive two
            // views, the label row and its wrap, with the same visibility.
            this.mboundView12.setVisibility(homeAddressVisibility);
            this.mboundView13.setVisibility(homeAddressRequiredVisibility);
            this.mboundView4.setVisibility(mobileNumberVisibility);
            this.mboundView5.setVisibility(mobileRequiredVisibility);
            this.mboundView8.setVisibility(phoneNumberVisibility);
            this.mboundView9.setVisibility(phoneNumberRequiredVisibility);
            this.mobileNumberWrap.setVisibility(mobileNumberVisibility);
            this.phoneNumberWrap.setVisibility(phoneNumberVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            CommonTitleEditView.setValue(this.customerQq, patientQq);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            CommonTitleEditView.setValue(this.customerWeixin, patientWeixin);
        }
        // TextViewBindingAdapter.setText skips the write when the text already matches, so an echo
        // of the user's own edit does not reset the cursor.
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView15, patientHomeContent);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {

        // localize variables for thread safety
        CustomerEditViewModel viewModel = mViewModel;

        // sourceId is not checked because mCallback77, with id 1, is the only callback. A null
        // view model makes the click do nothing.
        if (viewModel != null) {

            viewModel.onAreaClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): patient
        flag 1 (0x2L): viewModel.configData.getValue()
        flag 2 (0x4L): viewModel.configData
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): patient.qq
        flag 5 (0x20L): patient.email
        flag 6 (0x40L): patient.weixin
        flag 7 (0x80L): patient.homeArea
        flag 8 (0x100L): patient.homeContent
        flag 9 (0x200L): null
    flag mapping end*/
}

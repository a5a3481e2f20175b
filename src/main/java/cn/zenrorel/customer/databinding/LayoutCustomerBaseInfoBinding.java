/*
 * Declares the handle for the layout_customer_base_info layout. It holds twenty customer views,
 * thirteen CommonTitleEditView and seven CommonTitleContentView, plus two bindable variables: a
 * CustomerInfoViewModel and a Patient. The constructor stores each view once. The static inflate
 * and bind overloads pass creation to DataBindingUtil.inflate or ViewDataBinding.bind with that
 * layout, so the concrete class for it locates the views and applies both variables. The two
 * setters are abstract, and the getters return mViewModel and mPatient as they stand.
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

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel;
import cn.zenrorel.service.bean.Patient;

public abstract class LayoutCustomerBaseInfoBinding extends ViewDataBinding {

    /**
     * Each view field is final, marked non-null and set once in the constructor, so code holding
     * this binding reads the views directly without looking them up again.
     */
    @NonNull
    public final CommonTitleEditView customerAge;
    @NonNull
    public final CommonTitleContentView customerBirth;
    @NonNull
    public final CommonTitleEditView customerBloodType;
    @NonNull
    public final CommonTitleContentView customerEducationLevel;
    @NonNull
    public final CommonTitleEditView customerGuardian;
    @NonNull
    public final CommonTitleEditView customerIdCardIssuer;
    @NonNull
    public final CommonTitleContentView customerIdCardValidTo;
    @NonNull
    public final CommonTitleEditView customerIdNumber;
    @NonNull
    public final CommonTitleEditView customerJob;
    @NonNull
    public final CommonTitleContentView customerMarriage;
    @NonNull
    public final CommonTitleEditView customerName;
    @NonNull
    public final CommonTitleEditView customerNation;
    @NonNull
    public final CommonTitleContentView customerNationality;
    @NonNull
    public final CommonTitleEditView customerNativePlace;
    @NonNull
    public final CommonTitleEditView customerNickName;
    @NonNull
    public final CommonTitleEditView customerPassportNo;
    @NonNull
    public final CommonTitleEditView customerPrivateId;
    @NonNull
    public final CommonTitleEditView customerReligion;
    @NonNull
    public final CommonTitleContentView customerSex;
    @NonNull
    public final CommonTitleContentView customerType;
    /**
     * Null until a value is stored; getViewModel returns this field unchanged.
     */
    @Bindable
    protected CustomerInfoViewModel mViewModel;
    /**
     * Kept separately from mViewModel; getPatient returns it unchanged, and it is null until a
     * value is stored.
     */
    @Bindable
    protected Patient mPatient;

    /**
     * Many neighbouring parameters share a type, so a swapped argument still compiles. They follow
     * the alphabetical order of the field names, and each is copied into the field of the same
     * name.
     */
    protected LayoutCustomerBaseInfoBinding(DataBindingComponent _bindingComponent, View _root,
                                            int _localFieldCount, CommonTitleEditView customerAge, CommonTitleContentView customerBirth,
                                            CommonTitleEditView customerBloodType, CommonTitleContentView customerEducationLevel,
                                            CommonTitleEditView customerGuardian, CommonTitleEditView customerIdCardIssuer,
                                            CommonTitleContentView customerIdCardValidTo, CommonTitleEditView customerIdNumber,
                                            CommonTitleEditView customerJob, CommonTitleContentView customerMarriage,
                                            CommonTitleEditView customerName, CommonTitleEditView customerNation,
                                            CommonTitleContentView customerNationality, CommonTitleEditView customerNativePlace,
                                            CommonTitleEditView customerNickName, CommonTitleEditView customerPassportNo,
                                            CommonTitleEditView customerPrivateId, CommonTitleEditView customerReligion,
                                            CommonTitleContentView customerSex, CommonTitleContentView customerType) {
        // _localFieldCount goes to the base class as the number of observable slots to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.customerAge = customerAge;
        this.customerBirth = customerBirth;
        this.customerBloodType = customerBloodType;
        this.customerEducationLevel = customerEducationLevel;
        this.customerGuardian = customerGuardian;
        this.customerIdCardIssuer = customerIdCardIssuer;
        this.customerIdCardValidTo = customerIdCardValidTo;
        this.customerIdNumber = customerIdNumber;
        this.customerJob = customerJob;
        this.customerMarriage = customerMarriage;
        this.customerName = customerName;
        this.customerNation = customerNation;
        this.customerNationality = customerNationality;
        this.customerNativePlace = customerNativePlace;
        this.customerNickName = customerNickName;
        this.customerPassportNo = customerPassportNo;
        this.customerPrivateId = customerPrivateId;
        this.customerReligion = customerReligion;
        this.customerSex = customerSex;
        this.customerType = customerType;
    }

    /**
     * Abstract; the concrete class decides how the view model reaches the views.
     */
    public abstract void setViewModel(@Nullable CustomerInfoViewModel viewModel);

    @Nullable
    public CustomerInfoViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Also abstract and independent of setViewModel, so each variable is set by its own call.
     */
    public abstract void setPatient(@Nullable Patient patient);

    @Nullable
    public Patient getPatient() {
        return mPatient;
    }

    /**
     * With attachToRoot false, root only lends layout parameters and the view is not added to it.
     * The default component is used.
     */
    @NonNull
    public static LayoutCustomerBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * component may be null; it is passed through to DataBindingUtil.inflate unchanged, together
     * with the layout id.
     */
    @NonNull
    public static LayoutCustomerBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<LayoutCustomerBaseInfoBinding>inflate(inflater, R.layout.layout_customer_base_info, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the view gets no container layout parameters until it is added
     * somewhere.
     */
    @NonNull
    public static LayoutCustomerBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCustomerBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable DataBindingComponent component) {
        return DataBindingUtil.<LayoutCustomerBaseInfoBinding>inflate(inflater, R.layout.layout_customer_base_info, null, false, component);
    }

    /**
     * For a view already inflated from layout_customer_base_info, using the default component.
     */
    public static LayoutCustomerBaseInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result of the base bind call is cast to this type; component may be null.
     */
    public static LayoutCustomerBaseInfoBinding bind(@NonNull View view,
                                                     @Nullable DataBindingComponent component) {
        return (LayoutCustomerBaseInfoBinding)bind(component, view, R.layout.layout_customer_base_info);
    }
}

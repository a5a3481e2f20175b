/*
 * Declares the typed view handle for the fragment_customer_sms_send layout: seven view fields set
 * once by the constructor, one bindable view-model slot, and static entry points that create or
 * attach an instance. Every inflate overload ends in DataBindingUtil.inflate with that layout, and
 * every bind overload ends in ViewDataBinding.bind. In both cases the concrete subclass for the
 * layout fills the fields and applies the view model. Callers inflate or bind first and then call
 * setViewModel; getViewModel returns whatever that setter stored.
 */
package cn.zenrorel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerSmsSendModel;

public abstract class FragmentCustomerSmsSendBinding extends ViewDataBinding {

    @NonNull
    public final TextView codeCount;
    @NonNull
    public final EditText messageContent;
    @NonNull
    public final TextView messageCount;
    @NonNull
    public final TextView modifyPhone;
    @NonNull
    public final EditText phoneNumber;
    @NonNull
    public final TextView remainedCount;
    @NonNull
    public final TextView send;
    /**
     * Null until setViewModel stores a value, and it may be set back to null.
     */
    @Bindable
    protected CustomerSmsSendModel mViewModel;

    /**
     * The views arrive already located by the caller, and each is copied into its final field.
     * _localFieldCount tells the base class how many observable slots to track.
     */
    protected FragmentCustomerSmsSendBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                             TextView codeCount, EditText messageContent, TextView messageCount, TextView modifyPhone,
                                             EditText phoneNumber, TextView remainedCount, TextView send) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeCount = codeCount;
        this.messageContent = messageContent;
        this.messageCount = messageCount;
        this.modifyPhone = modifyPhone;
        this.phoneNumber = phoneNumber;
        this.remainedCount = remainedCount;
        this.send = send;
    }

    /**
     * The concrete class in FragmentCustomerSmsSendBindingImpl stores the value in mViewModel,
     * marks it dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable CustomerSmsSendModel viewModel);

    @Nullable
    public CustomerSmsSendModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the new view is not added
     * to it, as with LayoutInflater. The default component is used.
     */
    @NonNull
    public static FragmentCustomerSmsSendBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCustomerSmsSendBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<FragmentCustomerSmsSendBinding>inflate(inflater, R.layout.fragment_customer_sms_send, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no container layout parameters until it is
     * added somewhere.
     */
    @NonNull
    public static FragmentCustomerSmsSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCustomerSmsSendBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable DataBindingComponent component) {
        return DataBindingUtil.<FragmentCustomerSmsSendBinding>inflate(inflater, R.layout.fragment_customer_sms_send, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from fragment_customer_sms_send, using the default
     * component.
     */
    public static FragmentCustomerSmsSendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCustomerSmsSendBinding bind(@NonNull View view,
                                                      @Nullable DataBindingComponent component) {
        return (FragmentCustomerSmsSendBinding)bind(component, view, R.layout.fragment_customer_sms_send);
    }
}

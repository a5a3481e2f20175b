/*
 * Shows a confirmation screen for signing up to a training sale and turns it into an order. A
 * post, training detail, sale and order number arrive as JSON strings in the fragment arguments.
 * onCreate parses them, onViewCreated binds the views, and updateView fills them in. The user can
 * attach an invitation code, which the server checks and which lowers the shown price, or remove
 * it again. Confirming sends the order and then moves to either the order detail or the payment
 * screen, depending on the enroll status the server returns.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.trainingservice.dialog.AddInvitaionCodeDialog;
import cn.zenrorel.community.fragment.trainingservice.dialog.InvitaionCodeDialog;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.training.InvitaionCode;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.OrderNumber;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.train.TrainInvitaionCodeFetcher;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认报名信息页面
 */
@Deprecated
public class TrainingConfirmFragment extends FragmentX {

    /**
     * Argument keys: buildPickBundle writes each model under its key as a JSON string, and
     * onCreate reads it back with the same key.
     */
    public static String ARG_POSTV2 = "postV2";
    public static String ARG_SALE = "sale";
    public static String ARG_ORDER_NUMBER = "ordernumber";
    public static String ARG_TRAINING = "train";

    /**
     * Models parsed from the arguments in onCreate; updateView and onConfirmClicked read them.
     */
    PostV2 _postV2;
    Sale _sale;
    OrderNumber _orderNumber;
    TrainingDetail _trainingDetail;

    /**
     * View references set in onViewCreated; they are null before it runs, so updateView must not
     * be called earlier.
     */
    TextView _tvTitle;
    TextView _tvPrice;
    TextView _tvSaleDesc;
    View _viewInvitaionCode;
    TextView _tvInvitaionPrice;
    TextView _tvSourcePrice;
    View _viewGift;
    TextView _tvGift;
    TextView _tvAddInvitationCode;
    TextView _tvInvitaionCode;
    EditText _etName;
    EditText _etPhoneNumber;

    /**
     * The invitation code now applied, or null when none is applied; it is set from the server
     * reply in onAddInvitationCodeClicked and cleared by tapping the same button again.
     */
    InvitaionCode _invitaionCode;

    /**
     * Puts an empty bundle in the container intent, so onCreate finds no arguments and falls back
     * to "{}" for every model.
     */
    public static Intent buildPickIntent(Context c) {
        Bundle b = new Bundle();
        return ContainerActivity.buildIntent(c,
                TrainingConfirmFragment.class, b, "");
    }

    /**
     * Calls toJsonString on each parameter directly, so all four must be non-null.
     */
    public static TrainingConfirmFragment buildPickBundle(PostV2 postV2, TrainingDetail trainingDetail, Sale groupon, OrderNumber orderNum) {
        TrainingConfirmFragment fragment = new TrainingConfirmFragment();

        Bundle b = new Bundle();
        b.putString(ARG_POSTV2, postV2.toJsonString());
        b.putString(ARG_TRAINING, trainingDetail.toJsonString());
        b.putString(ARG_SALE, groupon.toJsonString());
        b.putString(ARG_ORDER_NUMBER, orderNum.toJsonString());

        fragment.setArguments(b);
        return fragment;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    /**
     * Also sets the activity title to the same text, besides returning the centered action-bar
     * label.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());

        tv.setText("确认报名信息");
        getActivity().setTitle(tv.getText());
        tv.setSingleLine();
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    /**
     * The hosting activity must implement FragmentTransaction; the cast fails otherwise.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each missing argument defaults to the empty JSON object string "{}" before parsing.
        _postV2 = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_POSTV2, "{}"), PostV2
                .class);
        _trainingDetail = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_TRAINING, "{}"), TrainingDetail
                .class);
        _sale = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_SALE, "{}"), Sale
                .class);
        _orderNumber = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_ORDER_NUMBER, "{}"), OrderNumber
                .class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_confirm, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the action bar, whose left and center views come from the two overrides above.
        visibleActionBar();

        _tvTitle = (TextView) view.findViewById(R.id.title);
        _tvPrice = (TextView) view.findViewById(R.id.tv_price);
        _tvSaleDesc = (TextView) view.findViewById(R.id.tv_sale_desc);
        _viewInvitaionCode = view.findViewById(R.id.view_invitaion_code);
        _tvAddInvitationCode = (TextView) view.findViewById(R.id.tv_add_invitation_code);
        _tvInvitaionCode = (TextView) view.findViewById(R.id.tvInvitaionCode);
        _tvInvitaionPrice = (TextView) view.findViewById(R.id.tv_invitaion_price);
        _tvSourcePrice = (TextView) view.findViewById(R.id.tv_source_price);
        _viewGift = view.findViewById(R.id.view_gift);
        _tvGift = (TextView) view.findViewById(R.id.tv_gift);
        _etName = (EditText) view.findViewById(R.id.et_name);
        _etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);

        // Each listener runs its handler first and then reports the click to the Sensors Data
        // tracking helper.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            onConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.tv_invitaion).setOnClickListener(v -> {
            onInvitaionCodeClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.tv_add_invitation_code).setOnClickListener(v -> {
            onAddInvitationCodeClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Runs last because it writes into every view field bound above.
        updateView();
    }

    /**
     * Redraws the whole screen from the current fields; it is called again whenever an invitation
     * code is added or removed.
     */
    public void updateView() {
        if (_trainingDetail != null) {
            _tvTitle.setText(_trainingDetail.getTitle());
        }


        // Prefills from the session user on every call, so re-rendering after a code change
        // overwrites whatever was typed into the name and phone fields.
        User u = Session.getInstance(context).getCore().getUser();
        if (u != null) {
            if (u.getCertedProfile() != null && !TextUtils.isEmpty(u.getCertedProfile().getName()))
                _etName.setText(u.getCertedProfile().getName());

            if (u.getBindings() != null) {
                // Takes the external id of a binding whose source is "mobile"; the loop does not
                // break, so if there are several, the last one wins.
                for (Binding binding : u.getBindings()) {
                    if ("mobile".equals(binding.getSource())) {
                        _etPhoneNumber.setText("" + binding.getExternalId());
                    }
                }
            }
        }

        // With a code applied, the original sale price stays visible with strike-through, the
        // code's discount is shown with a leading minus, and the button changes to cancel.
        if (_invitaionCode != null) {
            _viewInvitaionCode.setVisibility(View.VISIBLE);
            _tvSourcePrice.setVisibility(View.VISIBLE);
            _tvAddInvitationCode.setText("取消邀请码");

            _tvInvitaionCode.setText(_invitaionCode.code);
            _tvInvitaionPrice.setText("-" + Tools.getPrice(_invitaionCode.price));

            _tvSourcePrice.getPaint().setAntiAlias(true);
            _tvSourcePrice.getPaint().setFlags(_tvSourcePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            _tvSourcePrice.setText(Tools.getPrice(_sale.getPrice()));

            // The final price is clamped at zero: sale 5000 minus code 1000 gives 4000, while sale
            // 5000 minus code 6000 gives -1000, which becomes 0.
            long price = _sale.getPrice() - _invitaionCode.price;
            if (price < 0)
                price = 0;

            if (_sale != null) {
                _tvPrice.setText(Tools.getPrice(price));
                if (TextUtils.isEmpty(_sale.getName()))
                    _tvSaleDesc.setVisibility(View.GONE);
                else {
                    _tvSaleDesc.setVisibility(View.VISIBLE);
                    _tvSaleDesc.setText(_sale.getName());
                }
            }

        } else {

            // Without a code, the discount row and original price are hidden, and the full sale
            // price is shown.
            _viewInvitaionCode.setVisibility(View.GONE);
            _tvSourcePrice.setVisibility(View.GONE);
            _tvAddInvitationCode.setText("添加");

            if (_sale != null) {
                _tvPrice.setText(Tools.getPrice(_sale.getPrice()));
                if (TextUtils.isEmpty(_sale.getName()))
                    _tvSaleDesc.setVisibility(View.GONE);
                else {
                    _tvSaleDesc.setVisibility(View.VISIBLE);
                    _tvSaleDesc.setText(_sale.getName());
                }
            }
        }


        // The gift row appears only when the training has non-empty complimentary text.
        if (TextUtils.isEmpty(_trainingDetail.getComplimentary())) {
            _viewGift.setVisibility(View.GONE);
        } else {
            _viewGift.setVisibility(View.VISIBLE);
            _tvGift.setText(_trainingDetail.getComplimentary());
        }
    }

    /**
     * Checks only that name and phone have length; whitespace-only input passes and no phone
     * format check is made.
     */
    void onConfirmClicked() {
        final String name = _etName.getText().toString();
        final String phoneNumber = _etPhoneNumber.getText().toString();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getContext(), "请输入电话号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // showProgressDialog returns the fetcher it was given, so the cast is to the instance just
        // created; the callback dismisses the progress dialog before looking at the result.
        TrainingFetcher fetcher = (TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View
                <DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                dismissProgressDialog();
                // If the reply or its order is null, nothing happens after the dialog closes and
                // the user stays on this screen.
                if (data.data != null) {
                    ResponseData<Order> response = (ResponseData<Order>) data.data;
                    if (response.getData() != null) {

                        if (_postV2!=null){
                            StringBuffer buffer = new StringBuffer();
                            if (!ListUtils.isEmpty(_postV2.getTags())){
                                for (Item item:(java.util.ArrayList<Item>) _postV2.getTags()) {
                                    buffer.append(item.getName());
                                }
                            }
                        }

                        // Status "2" posts a PayEvent and opens the order detail; any other status
                        // opens the payment screen with this page's label as its source.
                        if ("2".equals(response.getData().enroll_status.value)){        //已经支付
                            EventBus.getDefault().post(new PayEvent());
                            ((FragmentTransaction) getActivity()).transactionToNext(TrainingConfirmFragment.this, TrainingOrderDetailFragment.buildPickBundle(true, response.getData().id));
                        }else {
                            ((FragmentTransaction) getActivity()).transactionToNext(TrainingConfirmFragment.this, TrainingPayV2Fragment.buildPickBundle(false,response.getData().id,"报名确认页"));
                        }
                    }
                }
            }
        });

        // The request is sent only after the callback is registered; ids are sent as strings, and
        // an empty string stands for no invitation code.
        fetcher.postOrderCreate(_orderNumber.orderSn, _trainingDetail.id + "", _sale.id + "", name, phoneNumber,
                _invitaionCode == null ? "" : _invitaionCode.code);
    }

    /**
     * Opens the invitation-code dialog without reading or changing this fragment's state.
     */
    void onInvitaionCodeClicked() {
        InvitaionCodeDialog dialog = new InvitaionCodeDialog();
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Works as a toggle: with a code applied it just clears it and redraws; otherwise it asks for
     * a code and checks it with the server.
     */
    void onAddInvitationCodeClicked() {

        if (_invitaionCode != null) {
            _invitaionCode = null;
            updateView();
        } else {
            final AddInvitaionCodeDialog dialog = new AddInvitaionCodeDialog();
            dialog.setOnCodeListener(new AddInvitaionCodeDialog.OnAddInvitaionCodeDialogListener() {
                @Override
                public void onDissMiss(String code) {

                    // Runs when the add-code dialog hands back the entered code; the server reply
                    // decides whether it is accepted.
                    TrainInvitaionCodeFetcher fetcher = (TrainInvitaionCodeFetcher) showProgressDialog(R.string.loading, new
                            TrainInvitaionCodeFetcher(getContext()), new Fetcher.View<DataWrapper>() {
                        @Override
                        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                            // The dialog closes only when the server returns a code; otherwise it
                            // stays open for another try, and the progress dialog is dismissed in
                            // both cases.
                            if (data.data != null) {
                                ResponseData<InvitaionCode> response = (ResponseData<InvitaionCode>) data.data;
                                if (response.getData() != null) {
                                    _invitaionCode = response.getData();
                                    updateView();
                                    dialog.dismiss();
                                }
                            }
                            dismissProgressDialog();
                        }
                    });
                    // Looks the code up against this training's id.
                    fetcher.getInvitaionNumber(_trainingDetail.id, code);

                }
            });
            dialog.show(getFragmentManager(), "");
        }
    }
}

/*
 * Shows an enrollment confirmation screen for a training course and submits the order. A caller
 * builds the fragment with buildPickBundle, which stores the post, training detail, sale and order
 * number as JSON arguments. onCreate parses them back into fields, and onViewCreated binds the
 * views and fills them from those fields and the session user. When confirm is clicked with a
 * non-empty name and phone, the fragment posts an order create request. On a returned order it
 * logs an OrderSubmit event and moves the host activity to either the entered screen or the pay
 * screen, so the host must implement FragmentTransaction.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.bean.training.Order;
import cn.zenrorel.common.bean.training.OrderNumber;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.common.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.training.PayEvent;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.Tools;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 确认报名信息
 */

public class TrainingConfirmFragment extends FragmentX {
	/**
	 * Parsed in onCreate; its orderSn is sent with the order create request.
	 */
	OrderNumber _orderNumber;
	/**
	 * Only feeds the OrderSubmit event; when it is null the event is skipped.
	 */
	PostV2 _postV2;
	TrainingDetail _trainingDetail;
	/**
	 * Supplies the displayed price, the sale description and the sale id sent with the order.
	 */
	Sale _sale;

	@Bind(R.id.title) TextView _tvTitle;
	@Bind(R.id.tv_price) TextView _tvPrice;
	@Bind(R.id.tv_sale_desc) TextView _tvSaleDesc;
	@Bind(R.id.et_name) EditText _etName;
	@Bind(R.id.et_phone_number) EditText _etPhoneNumber;

	/**
	 * Argument keys shared by buildPickBundle and onCreate; each key holds one object as a JSON
	 * string.
	 */
	public static String ARG_POSTV2 = "postV2";
	public static String ARG_TRAINING = "train";
	public static String ARG_SALE = "sale";
	public static String ARG_ORDER_NUMBER = "ordernumber";

	/**
	 * Opens the fragment inside ContainerActivity with an empty argument bundle, so onCreate
	 * parses every field from its "{}" default.
	 */
	public static Intent buildPickIntent(Context context) {
		final Bundle args = new Bundle();
		return ContainerActivity.buildIntent(context, TrainingConfirmFragment.class, args, "");
	}

	/**
	 * All four objects are serialized with toJsonString, so none may be null here.
	 */
	public static TrainingConfirmFragment buildPickBundle(PostV2 postV2, TrainingDetail training, Sale sale, OrderNumber orderNumber) {
		TrainingConfirmFragment f = new TrainingConfirmFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_POSTV2, postV2.toJsonString());
		bundle.putString(ARG_TRAINING, training.toJsonString());
		bundle.putString(ARG_SALE, sale.toJsonString());
		bundle.putString(ARG_ORDER_NUMBER, orderNumber.toJsonString());
		f.setArguments(bundle);
		return f;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected View addActionBarLeftView() {
		ImageView iv = new ImageView(getContext());
		iv.setImageResource(R.drawable.ic_back_blue);
		return iv;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected View addActionBarCenterView() {
		TextView _centerView = new TextView(getContext());
		_centerView.setText("确认报名信息");
		_centerView.setSingleLine();
		_centerView.getPaint().setFakeBoldText(true);
		_centerView.setTextSize(16);
		_centerView.setTextColor(getResources().getColor(R.color.main_text_color));
		return _centerView;
	}

	@Override
	public void onActionBarLeftClick() {
		// Pops the back stack after the base handling; the host activity must implement
		// FragmentTransaction.
		super.onActionBarLeftClick();
		((FragmentTransaction) getActivity()).popBackStack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each argument falls back to "{}" when absent before being parsed into its bean type.
		_postV2 = (PostV2) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_POSTV2, "{}"), PostV2.class);
		_trainingDetail = (TrainingDetail) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_TRAINING, "{}"), TrainingDetail.class);
		_sale = (Sale) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_SALE, "{}"), Sale.class);
		_orderNumber = (OrderNumber) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_ORDER_NUMBER, "{}"), OrderNumber.class);

	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_training_confirm, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		visibleActionBar();
		// Binding must come before updateView, which writes into the bound views.
		ButterKnife.bind(this, view);
		updateView();
	}


	public void updateView() {
		if (_trainingDetail != null) {
			_tvTitle.setText(_trainingDetail.getTitle());
		}

		// When _sale is null, the price and description keep whatever the layout shows.
		if (_sale != null) {
			_tvPrice.setText(Tools.getPrice(_sale.getPrice()));
			// A sale without a name hides the description row instead of showing blank text.
			if (TextUtils.isEmpty(_sale.getName())) {
				_tvSaleDesc.setVisibility(View.GONE);
			} else {
				_tvSaleDesc.setVisibility(View.VISIBLE);
				_tvSaleDesc.setText(_sale.getName());
			}
		}
		// Prefills the form from the session user: the certified profile name if present, and the
		// external id of a "mobile" binding. With several mobile bindings the last one in the list
		// wins.
		User user = Session.getInstance(context).getCore().getUser();
		if (user != null) {
			if (user.getCertedProfile() != null && !TextUtils.isEmpty(user.getCertedProfile().getName())) {
				_etName.setText(user.getCertedProfile().getName());
			}
			if (user.getBindings() != null) {
				for (Binding binding : user.getBindings()) {
					if ("mobile".equals(binding.getSource())) {
						_etPhoneNumber.setText(String.valueOf(binding.getExternalId()));
					}
				}
			}
		}
	}

	private static JoinPoint.StaticPart onConfirmClickedJoinPoint;

	static {
		initJoinPoints();
	}

	/**
	 * Runs once from the static initializer; onConfirmClicked reuses this static join point for
	 * every click.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("TrainingConfirmFragment.java", TrainingConfirmFragment.class);
		onConfirmClickedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "onConfirmClicked", "cn.zenrorel.eky.fragment.trainingservice.TrainingConfirmFragment", "", "", "", "void"), 176);
	}

	@OnClick({R.id.tv_confirm})
	void onConfirmClicked() {
		// A new join point is made per click. The finally block hands it to the click aspect even
		// when validation stops early or the request throws.
		JoinPoint makeJP = Factory.makeJP(onConfirmClickedJoinPoint, this, this);
		try {
			String name = _etName.getText().toString();
			String phoneNumber = _etPhoneNumber.getText().toString();
			// Name is checked before phone, so with both fields empty only the name prompt is
			// shown.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(getContext(), "请输入电话号码", Toast.LENGTH_SHORT).show();
			} else {
				TrainingFetcher fetcher = (TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View<DataWrapper>() {
					@Override
					public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
						// Nothing happens when the response data or its order is missing.
						if (data.data != null) {
							ResponseData<Order> response = (ResponseData<Order>) data.data;
							if (response.getData() != null) {
								Order _order = response.getData();
								if (_postV2 != null) {
									StringBuilder sb = new StringBuilder();
									// Tag names are joined with no separator; for example, tags
									// "A" and "B" give "AB".
									if (!ListUtils.isEmpty(_postV2.getTags())) {
										ArrayList<Item> tags = _postV2.getTags();
										for (Item item : tags) {
											sb.append(item.getName());
										}
									}
									// course_price is the order price divided by 100.0; for
									// example, 1999 becomes 19.99.
									new EventBuilder("OrderSubmit").put("course_id", String.valueOf(_postV2.getId())).put("course_name", _postV2.getTitle()).put("course_tag", sb.toString()).put("course_price", _order.price / 100.0).put("order_id", String.valueOf(_order.id)).postEvent();
								}
								// An enroll_status value of "2" posts a PayEvent and opens
								// TrainingEnteredFragment with true. Any other value opens
								// TrainingPayFragment with false and a page label. Both screens
								// receive the order id.
								if ("2".equals(response.getData().enroll_status.value)) {
									EventBus.getDefault().post(new PayEvent());
									((FragmentTransaction) getActivity()).transactionToNext(TrainingConfirmFragment.this, TrainingEnteredFragment.buildPickBundle(true, response.getData().id));
								} else {
									((FragmentTransaction) getActivity()).transactionToNext(TrainingConfirmFragment.this, TrainingPayFragment.buildPickBundle(false, response.getData().id, "报名确认页"));
								}
							}
						}
					}
				});
				// Sent after the callback is registered, using the order number's orderSn together
				// with the training id and the sale id.
				fetcher.postOrderCreate(_orderNumber.orderSn, String.valueOf(_trainingDetail.id), String.valueOf(_sale.id), name, phoneNumber);
			}
		} finally {
			ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(makeJP);
		}
	}
}

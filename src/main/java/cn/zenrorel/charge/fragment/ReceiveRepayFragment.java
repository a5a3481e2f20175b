/*
 * Records repayment of an outstanding charge order. It loads the office's charge configuration and
 * the patient's membership, then shows payment rows seeded from the cached source order. The paid,
 * still-owed and change amounts are recomputed when an amount field loses focus or the keyboard
 * closes. State kept across view recreation lives in the nested Data holder, which is stored with
 * saveInstanceData, read back with restoreInstanceData, attached to its fetchers in onResume and
 * detached in onPause. Picking the payee, doctor, nurse or pay types opens chooser screens whose
 * answers arrive in onActivityResult. Save and charge both build a ChargeWrapV2 from the current
 * inputs and send it through one fetcher; onData then toasts, posts a ChargeOrderEvent and
 * finishes with RESULT_OK.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.service.MultiChoiceFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.AppVersionCompat;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReceiveRepayFragment extends FragmentX implements Fetcher.View<DataWrapper> {
  /**
   * Request codes passed to startActivityForResult and matched in onActivityResult; code 1 serves
   * both the single-choice picker that swaps one row's type and the multi-choice picker that edits
   * the whole row list.
   */
  public static final int REQUEST_CODE_SELECT_TYPE = 1;
  public static final int REQUEST_CODE_SELECT_USER = 2;
  public static final int REQUEST_CODE_SELECT_DOCTOR = 3;
  public static final int REQUEST_CODE_SELECT_NURSE = 4;

  //选择的收费人
  ClickableItemView mChargeName;
  //选择的收费doctor
  ClickableItemView mChargeDoctor;
  //选择的收费nurse
  ClickableItemView mChargeNurse;
  //支付方式
  PaymentAdapter _paymentAdapter;
  //添加支付方式
  View mAddPay;
  //收费还钱
  View mPayment;

  View mSave;
  CustomListView mPaymentWrap;
  EditText mEtDiscount;
  EditText mEtTotal;
  EditText mNote;
  EditText mFoucsView;
  View mButtomLine;

  TextView mTotalCost;
  TextView mOweCost;
  TextView mOddChange;

  //数据的缓存
  Data _data;
  /**
   * Set while the last layout pass looked like the soft keyboard was up; a change from true to
   * false triggers a refocus and a recompute.
   */
  boolean _isSoftOpen = false;

  /**
   * When the named feature switch is on, the V2 screen opens instead; otherwise this fragment is
   * hosted in ChatContainerActivity with an empty bundle.
   */
  public static Intent buildIntent(Context context) {

    if (AppVersionCompat.isEnable("saas_charge_performance_config_enable_v1")) {
      return ReceiveRepayFragmentV2.buildIntent(context);
    }

    return ChatContainerActivity.buildIntent(context,
            ReceiveRepayFragment.class,
            new Bundle(),
            "");
  }

  @TargetApi(23)
  @Override
  protected View addActionBarLeftView() {
    ImageView imageView = new ImageView(getContext());
    imageView.setImageResource(R.drawable.ic_back_blue);
    return imageView;
  }

  @TargetApi(23)
  @Override
  protected View addActionBarCenterView() {
    TextView textView = new TextView(getContext());
    textView.setText("收欠费");
    // The activity title is set to the same text shown in the bar.
    getActivity().setTitle(textView.getText());
    textView.getPaint().setFakeBoldText(true);
    textView.setTextSize(16);
    textView.setTextColor(getResources().getColor(R.color.main_text_color));

    return textView;
  }

  @Override
  public void onActionBarLeftClick() {
    getActivity().finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Attaches all four fetchers so that results arriving while visible reach onData. The note
    // field is re-enabled because a pay-row click disables it before opening the picker.
    _data.takeView(this);
    mNote.setEnabled(true);
  }

  @Override
  public void onPause() {
    super.onPause();
    // A null view detaches the fetchers, so results that arrive while paused are not delivered to
    // this fragment.
    _data.takeView(null);
  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    return inflater.inflate(R.layout.fragment_receive_owe,
            null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mChargeName = view.findViewById(R.id.charge_name);
    mChargeDoctor = view.findViewById(R.id.charge_doctor);
    mChargeNurse = view.findViewById(R.id.charge_nurse);
    mAddPay = view.findViewById(R.id.add_pay);
    mPayment = view.findViewById(R.id.payment);
    mSave = view.findViewById(R.id.save);
    mPaymentWrap = view.findViewById(R.id.payment_wrap);
    mEtDiscount = view.findViewById(R.id.et_discount);
    mEtTotal = view.findViewById(R.id.et_total);
    mNote = view.findViewById(R.id.note);
    mFoucsView = view.findViewById(R.id.foucs_view);
    mButtomLine = view.findViewById(R.id.buttom_line);

    mTotalCost = view.findViewById(R.id.total_cost);
    mOweCost = view.findViewById(R.id.owe_cost);
    mOddChange = view.findViewById(R.id.odd_change);

    mChargeName.setOnClickListener(this::onChargeUserClicked);
    mChargeDoctor.setOnClickListener(this::onChargeUserClicked);
    mChargeNurse.setOnClickListener(this::onChargeUserClicked);

    mAddPay.setOnClickListener(v -> {
      onAddPayClicked();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mPayment.setOnClickListener(v -> {
      onPaymentClicked();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    mSave.setOnClickListener(v -> {
      onSaveClick();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    visibleActionBar();

    // A null result means first creation; a restored Data means configs and membership were
    // already requested, so the network fetch further down is skipped.
    _data = (Data) restoreInstanceData();

    boolean needRefresh = false;
    if (_data == null) {

      _data = new Data(context);
      saveInstanceData(_data);
      needRefresh = true;
    }

    // The order being repaid is always re-read from the shared cache, even when _data was
    // restored.
    _data.chargeOrder = _data.configChargeCache.getChargeOrder();

    _paymentAdapter = new PaymentAdapter();
    mPaymentWrap.setAdapter(_paymentAdapter);
    mChargeDoctor.setTitle("医生");
    mChargeDoctor.setHint("请选择医生");
    mChargeNurse.setTitle("护士");
    mChargeNurse.setHint("请选择护士");
    mChargeName.setTitle("收费人");
    mChargeName.setHint("请选择收费人");

    _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;

    // On leaving the discount field, the value is clamped to 0..100 and written back through
    // String.valueOf, so 85 becomes "85.0". The total is then derived from planPrice and
    // discount/100 through NubmerCalculation.
    mEtDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          double discount = getPrice(mEtDiscount);
          discount = Math.min(discount, 100);
          if (discount > 100) {
            discount = 100;
          } else if (discount < 0) {
            discount = 0;
          }
          mEtDiscount.setText(String.valueOf(discount));
          double total = NubmerCalculation.create(planPrice)
                  .ride(discount / 100d)
                  .getValue();

          setPrice(mEtTotal, total);
          updateView();
        }
      }
    });

    // On leaving the total field, the total is capped at planPrice and the discount is
    // back-computed as a percentage. For example, 150 out of a planPrice of 200 gives 75.
    mEtTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          double priceTotal = getPrice(mEtTotal);
          priceTotal = Math.min(priceTotal, planPrice);
          setPrice(mEtTotal, priceTotal);
          double discount = priceTotal / planPrice;
          setPrice(mEtDiscount, discount * 100);
          updateView();
        }
      }
    });


    // hight is the full display height. A gap of more than 200dp between it and the top of the
    // bottom marker view is taken to mean the keyboard is open.
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    int hight = wm.getDefaultDisplay().getHeight();
    mEtTotal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        int offset = hight - mButtomLine.getTop();
        // The listener can fire after the fragment has detached, when there is no context for the
        // dip conversion.
        if (getContext() == null) return;
        if (offset > DimenUtils.dip2px(getContext(), 200)) {
          _isSoftOpen = true;
        } else {
          // When the keyboard closes, focus moves to the dedicated focus view. An amount field
          // that loses focus this way runs its listener above, and the summary is then recomputed.
          if (_isSoftOpen) {
            mFoucsView.requestFocus();
            updateView();
          }
          _isSoftOpen = false;
        }
      }
    });


    // Runs only on first creation. It shows loading and requests the office configs and the
    // patient's membership; both results come back through onData.
    if (needRefresh) {
      loading();
      _data.configFetcher.getConfigs(_data.officeId);
      _data.patientFetcher.getMembership(_data.configChargeCache.getCreatorInfo().patientId);
    }

    // Discount is stored as a percentage of planPrice. The initial total is planPrice scaled by
    // discount/100 and then passed through getTwoPointNumber before both fields are filled.
    planPrice = _data.chargeOrder.getPlanPrice();

    double discount = _data.chargeOrder.getDiscount();
    double total = NubmerCalculation.create(planPrice)
            .ride(discount / 100d)
            .getValue();
    total = NubmerCalculation.getTwoPointNumber(total);
    setPrice(mEtDiscount, discount);
    setPrice(mEtTotal, total);
  }

  /**
   * Plan price of the source order, set at the end of onViewCreated; the discount and total fields
   * are both expressed relative to it.
   */
  double planPrice = 0;

  /**
   * Refreshes the staff names and the three summary amounts from the current field contents. As a
   * side effect, it copies each bound row's text into PayType.amount and may rewrite an
   * advance-payment field.
   */
  public void updateView() {

    if (_data.chargeUser != null) {
      mChargeName.setValue(_data.chargeUser.getName());
    }

    if (_data.doctor != null) {
      mChargeDoctor.setValue(_data.doctor.getName());
    }

    if (_data.nurse != null) {
      mChargeNurse.setValue(_data.nurse.getName());
    }

    double charge = getPrice(mEtTotal);
    double total = 0;

    // Only rows already bound by the adapter have an editText; rows that have not been bound add
    // nothing to the total.
    for (PayType payType : _data.payTypes) {
      if (payType.editText != null) {
        String money = payType.editText.getText().toString();

        // The advance-payment row is capped at the membership balance plus the present amount. For
        // example, with a balance of 50 and a present amount of 10, an entry of 80 is rewritten as
        // "60.0". Without a membership the cap is 0.
        if (TextUtils.equals("预付款", payType.type)) {

          double max = 0;
          if (_data.membership != null) {
            max = _data.membership.getAdvancePaymentBalance() +
                    _data.membership.getAdvancePaymentPresentPrice();
          }

          if (TextUtils.isEmpty(money)) {
            money = "0";
          }

          double edit = Double.parseDouble(money);
          if (edit > max) {
            payType.editText.setText(String.valueOf(max));
          }
        }

        money = payType.editText.getText().toString();
        if (TextUtils.isEmpty(money)) {
          money = "0";
        }
        double amount = Double.parseDouble(money);
        total += amount;

        payType.amount = amount;
      }
    }

    // Owed is the charge minus the amount paid, and change is the amount paid minus the charge,
    // each floored at 0. With a charge of 170, paying 200 gives owed 0 and change 30, while paying
    // 150 gives owed 20 and change 0.
    double menoy2 = charge - total;
    if (menoy2 <= 0) {
      menoy2 = 0;
    }

    double odd = total - charge;
    if (odd <= 0) {
      odd = 0;
    }

    mTotalCost.setText(FormatUtils.formatMoney(total, 18, 18, 18));
    mOweCost.setText(FormatUtils.formatMoney(menoy2, 8, 8, 8));
    mOddChange.setText(FormatUtils.formatMoney(odd, 8, 8, 8));

    // Input limits on the two price fields are reapplied on every refresh.
    Tools.numberLimitEdit(mEtDiscount);
    Tools.numberLimitEdit(mEtTotal);

    //隐藏收费收款按钮
    Session session = Session.getInstance(getContext());
    ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
    // Without the charge-bill permission in the current office, the charge button is hidden;
    // nothing in this class shows it again.
    if (!validateUtil.isHasPermissionPatientChargeBill(session.getCurrentOffice().getId())) {
      mPayment.setVisibility(View.GONE);
    }
  }

  /**
   * Pairs the cached source order with a new repay order that refers to it by id. The repay order
   * carries the payee, doctor, nurse, discount, per-row payments, overdue amount, actual price,
   * office and note.
   */
  ChargeWrapV2 getChargeWrapV2() {
    ChargeWrapV2 wrap = new ChargeWrapV2();

    ChargeOrder source = _data.configChargeCache.getChargeOrder();
    wrap.setSrcOrder(source);

    ChargeOrder order = new ChargeOrder();
    order.setSourceChargeOrderId(source.getId());
    order.setPayee(_data.chargeUser);
    order.setDoctor(_data.doctor);
    order.setNurse(_data.nurse);

    double price = getPrice(mEtTotal);
    double discount = getPrice(mEtDiscount);
    order.setDiscount(discount);

    double totalCharge = 0;
    // Re-reads every bound row so that amount matches the text even if updateView has not run
    // since the last edit.
    for (PayType payType : _data.payTypes) {
      if (payType.editText != null) {
        double item = getPrice(payType.editText);
        totalCharge += item;
        payType.amount = item;
      }
    }

    // Allocates the entered total across the rows in list order. Each row gets its entered amount
    // until the remainder runs out, and later rows are added without a value set. With a total of
    // 100 and rows of 60 and 70, the payments are 60 and 40.
    List<Payment> payments = new ArrayList<>();
    double remain = price;
    for (PayType payType : _data.payTypes) {
      Payment p = new Payment();
      p.setName(payType.type);
      if (remain > 0) {
        if (remain > payType.amount) {
          remain = NubmerCalculation.create(remain)
                  .sub(payType.amount)
                  .getValue();
          p.setValue(payType.amount);
        } else {
          p.setValue(remain);
          remain = 0;
        }
      }
      payments.add(p);
    }
    order.setPayments(payments);

    // Overdue is the total minus the sum entered, floored at 0, and the actual price is the
    // smaller of the two. With a total of 100, entering 130 gives overdue 0 and actual price 100;
    // entering 80 gives overdue 20 and actual price 80.
    double debt = price - totalCharge;
    if (debt > 0) {
      order.setOverdue(debt);
    } else {
      order.setOverdue(0);
    }

    double actualPrice = totalCharge > price ? price : totalCharge;
    order.setActualPrice(actualPrice);

    order.setOrderType("detail");
    order.setOfficeId(source.getOfficeId());

    order.setComments(mNote.getText().toString());

    wrap.setRepayOrder(order);

    return wrap;
  }

  @Override
  public void onData(Fetcher<DataWrapper> fetcher, DataWrapper d) {
    // The config result rebuilds the cache for the office, then re-initialises Data from it and
    // redraws the rows; a null payload shows the load-failure state.
    if (fetcher instanceof ChargeConfigFetcher) {
      ResponseData data = (ResponseData) d.data;
      if (data != null) {
        List configModels = (List) data.getData();
        _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId,
                configModels);
        _data.init();
        _paymentAdapter.notifyDataSetChanged();
        updateView();
        loadingOk();
      } else {

        loadFail();
      }
    } else if (fetcher instanceof PatientFetcher) {
      if (d.data != null) {
        loadingOk();
        ResponseData<Membership> data = (ResponseData<Membership>) d.data;
        _data.membership = data.getData();
      }
    } else if (fetcher instanceof ChargeV2Fetcher) {
      dismissProgressDialog();
      String message = "";
      // The toast labels what 7 as save and what 8 as charge. With a null result, only the
      // progress dialog is dismissed and the screen stays open.
      if (d.what == 7) {
        message = "保存";
      } else if (d.what == 8) {
        message = "收费";
      }

      if (d.data != null) {
        ToastUtils.showShort(message + "成功");

        EventBus.getDefault().post(new ChargeOrderEvent());

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
      }
    }
  }

  /**
   * Holds the state kept across view recreation: the cache handle, selected staff, membership, the
   * editable pay rows, the enabled pay type names and the four fetchers, all built from one
   * context.
   */
  static class Data {

    ConfigChargeCache configChargeCache;
    long officeId;
    long patientId;
    ConfigChargeCache.Subtotal subtotal;
    Doctor chargeUser;
    Doctor doctor;
    Doctor nurse;
    /**
     * Index of the row whose type the single-choice picker is replacing; it is set before the
     * picker opens and read when the result returns.
     */
    int choosePostion;
    Membership membership;

    /**
     * payTypes are the rows on screen; pays holds the office's enabled pay type names, in the
     * order both pickers list them.
     */
    List<PayType> payTypes = new ArrayList<>();
    List<String> pays = new ArrayList<>();
    List<ConfigChargeCache.ConfigItem> items = new ArrayList<>();
    ChargeOrder chargeOrder;

    final ApptsOfPatientFetcher apptsOfPatientFetcher;
    final ChargeV2Fetcher chargeFetcher;
    final ChargeConfigFetcher configFetcher;
    final PatientFetcher patientFetcher;
    Context _context;

    Data(Context context) {
      _context = context;
      configChargeCache = ConfigChargeCache.getInstance(context);
      apptsOfPatientFetcher = new ApptsOfPatientFetcher(context);
      chargeFetcher = new ChargeV2Fetcher(context);
      configFetcher = new ChargeConfigFetcher(context);
      patientFetcher = new PatientFetcher(context);
    }

    /**
     * Requires the office config to be in the cache, and pays.get(0) needs at least one enabled
     * type. With no existing payments, one row of the first enabled type is seeded with the
     * order's actual price; otherwise one row is created per payment. No row is deletable.
     */
    public void init() {
      officeId = configChargeCache.getCreatorInfo().officeId;
      patientId = configChargeCache.getCreatorInfo().patientId;
      pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);
      ChargeOrder chargeOrder = configChargeCache.getChargeOrder();
      payTypes.clear();

      List<Payment> payments = chargeOrder.getPayments();


      if (ListUtils.isEmpty(payments)) {
        PayType payType = new PayType();
        payType.type = pays.get(0);
        payType.amount = configChargeCache.getChargeOrder().getActualPrice();
        payType.canDelete = false;
        payTypes.add(payType);
      } else {
        for (Payment payment : payments) {
          PayType payType = new PayType();
          payType.type = payment.getName();
          payType.amount = payment.getValue();
          payType.canDelete = false;
          payTypes.add(payType);
        }
      }

      chargeUser = chargeOrder.getPayee();
      doctor = chargeOrder.getDoctor();
      nurse = chargeOrder.getNurse();

      items.clear();

      items.addAll(configChargeCache.getCacheItems(officeId));
      subtotal = configChargeCache.getSubTotal(officeId);

      // The payee read from the order above is replaced by the session's provider.
      chargeUser = Session.getInstance(_context).getProvider();
    }

    /**
     * Passing null detaches all four fetchers.
     */
    void takeView(Fetcher.View v) {
      apptsOfPatientFetcher.takeView(v);
      chargeFetcher.takeView(v);
      configFetcher.takeView(v);
      patientFetcher.takeView(v);
    }

  }

  /**
   * Returns the code for the last online pay type found in the list, or an empty string when there
   * is none.
   */
  String getNetPayType(List<PayType> payTypes) {
    String netPayType = "";
    for (PayType payType : payTypes) {
      if (TextUtils.equals("支付宝", payType.type)) {
        netPayType = "alipay";
      } else if (TextUtils.equals("微信支付", payType.type)) {
        netPayType = "weixin";
      }
    }
    return netPayType;
  }

  boolean isNetPayType(String type) {
    return TextUtils.equals("支付宝", type) || TextUtils.equals("微信支付", type);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_CODE_SELECT_TYPE) {

        // A null "data" list means the single-choice picker answered. Its index maps back into
        // pays because the row click built the picker's list from pays in the same order. The
        // chosen type replaces the type of row choosePostion and keeps that row's amount.
        List<MultiChoiceFragment.Cell> result =
                (List<MultiChoiceFragment.Cell>) data.getSerializableExtra("data");
        if (result == null) {
          _data.payTypes.get(_data.choosePostion).type = _data.pays.get(data.getIntExtra("index", 0));
          _paymentAdapter.notifyDataSetChanged();
          return;
        }
        // Rebuilds the rows from the picked cells and drops any rows that were not picked. A
        // picked type that already has a row reuses it, keeping its amount and editText. A new
        // online type is skipped with a toast if the list being built already holds one. For
        // example, with existing rows [cash, A] and picks [cash, A, B], where A and B are online,
        // B is dropped.
        List<PayType> payTypes = new ArrayList<>();

        INNER:
        for (MultiChoiceFragment.Cell cell : result) {
          PayType p = null;
          // If several rows share a type, the last one found is reused.
          for (int i = 0; i < _data.payTypes.size(); i++) {
            PayType payType = _data.payTypes.get(i);
            if (TextUtils.equals(cell.type, payType.type)) {
              p = payType;
            }
          }

          if (p == null) {
            if (!TextUtils.isEmpty(getNetPayType(payTypes)) && isNetPayType(cell.type)) {
              Toast.makeText(getContext(), "支付宝和微信支付只能选择一个", Toast.LENGTH_SHORT).show();
              continue INNER;
            }

            p = new PayType();
            p.type = cell.type;
          }

          payTypes.add(p);
        }

        _data.payTypes.clear();
        _data.payTypes.addAll(payTypes);
        _paymentAdapter.notifyDataSetChanged();

      } else if (requestCode == REQUEST_CODE_SELECT_USER) {
        // The staff chooser returns its pick under "doctor" for all three roles.
        _data.chargeUser = (Doctor) data.getSerializableExtra("doctor");
        updateView();
      } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
        _data.doctor = (Doctor) data.getSerializableExtra("doctor");
        updateView();
      } else if (requestCode == REQUEST_CODE_SELECT_NURSE) {
        _data.nurse = (Doctor) data.getSerializableExtra("doctor");
        updateView();
      }
    }
  }

  /**
   * One payment row: its type name, the amount last copied from or seeded into it, and the
   * EditText the adapter bound it to most recently.
   */
  static class PayType {
    public String type;
    public double amount;
    public boolean canDelete;
    public EditText editText;
  }

  class PaymentAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return _data.payTypes.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

      if (view == null) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_payment,
                null);
      }

      View wrap = view.findViewById(R.id.pay_way_wrap);
      TextView name = view.findViewById(R.id.pay_way);
      EditText edit = view.findViewById(R.id.et_amount);
      View delete = view.findViewById(R.id.delete);
      // The delete control is hidden for every row.
      delete.setVisibility(position == 0 ? View.GONE : View.GONE);
      delete.setOnClickListener(x -> {
        _data.payTypes.remove(position);
        _paymentAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(x);
      });
      final PayType payType = _data.payTypes.get(position);
      // Binding links this row to its EditText and overwrites the text with the stored amount.
      // Typed values persist across a rebind only once updateView or getChargeWrapV2 has copied
      // them into amount.
      payType.editText = edit;
      name.setText(payType.type);
      edit.setText(FormatUtils.formatDouble(payType.amount, 14));

      wrap.setOnClickListener(v -> {

        // The note field is disabled while the picker is open and re-enabled in onResume.
        mNote.setEnabled(false);
        List<String> result = new ArrayList<>();

        for (String type : _data.pays) {

          // The advance-payment option is labelled with the balance available to spend, or 0
          // without a membership.
          if (TextUtils.equals("预付款", type)) {
            double max = 0;
            if (_data.membership != null) {
              max = _data.membership.getAdvancePaymentBalance() +
                      _data.membership.getAdvancePaymentPresentPrice();
            }

            result.add(type + " ¥" + NubmerCalculation.NumberFormat(max));
          } else {
            result.add(type);
          }

        }
        _data.choosePostion = position;
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), result);
        startActivityForResult(intent,
                ReceiveRepayFragment.REQUEST_CODE_SELECT_TYPE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      });

      Tools.numberLimitEdit(edit);

      return view;
    }
  }


  @SensorsDataInstrumented
  void onChargeUserClicked(View v) {
    Session s = Session.getInstance(getContext());
    String employeeType = "";
    int requestCode = 0;

    if (v.getId() == R.id.charge_name) {
      ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
      if (!validateUtil.isHasPermissionsPatientChargeChangePayee(s.getCurrentOffice().getId())) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      employeeType = "__all";
      requestCode = REQUEST_CODE_SELECT_USER;
    } else if (v.getId() == R.id.charge_doctor) {
      ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
      if (!validateUtil.isHasPermissionPatientChargeChangeDoctor(s.getCurrentOffice().getId())) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      employeeType = "医生";
      requestCode = REQUEST_CODE_SELECT_DOCTOR;
    } else if (v.getId() == R.id.charge_nurse) {
      employeeType = "护士";
      requestCode = REQUEST_CODE_SELECT_NURSE;
    }

    FragmentHelpWorkflow.startChooseStaffListFragment(this,
            null,
            _data.officeId,
            employeeType,
            requestCode);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Opens the multi-choice picker with the current rows pre-checked and every enabled type
   * offered. The advance-payment option is labelled with its available balance.
   */
  void onAddPayClicked() {

    List<MultiChoiceFragment.Cell> check = new ArrayList<>();

    for (PayType payType : _data.payTypes) {
      MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
      cell.displayName = payType.type;
      cell.type = payType.type;

      check.add(cell);
    }

    List<MultiChoiceFragment.Cell> result = new ArrayList<>();

    for (String type : _data.pays) {
      MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
      cell.type = type;
      if (TextUtils.equals("预付款", type)) {
        double max = 0;
        if (_data.membership != null) {
          max = _data.membership.getAdvancePaymentBalance() +
                  _data.membership.getAdvancePaymentPresentPrice();
        }

        cell.displayName = type + " ¥" + NubmerCalculation.NumberFormat(max);
        result.add(cell);
      } else {
        cell.displayName = type;
        result.add(cell);
      }
    }

    Intent intent = MultiChoiceFragment.buildIntent(getContext(), result, check, 1, 3);
    startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
  }

  /**
   * Charge and save send the same wrap and differ only in the fetcher call and the dialog text.
   * The result arrives in onData.
   */
  void onPaymentClicked() {
    showProgressDialog("正在收费...");
    _data.chargeFetcher.billRepay(getChargeWrapV2());
  }

  private void onSaveClick() {
    showProgressDialog("正在保存...");
    _data.chargeFetcher.updateRepay(getChargeWrapV2());
  }

  /**
   * Empty text counts as 0; text that does not parse makes Double.parseDouble throw a
   * NumberFormatException.
   */
  private double getPrice(EditText editText) {
    String price = editText.getText().toString();
    return TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
  }

  /**
   * Writes the value as formatted by NubmerCalculation.NumberFormat, which is also used to format
   * balance labels in the pickers.
   */
  private void setPrice(EditText editText, double total) {
    String s = String.valueOf(NubmerCalculation.NumberFormat(total));
    editText.setText(s);
  }

}

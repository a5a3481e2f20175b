/*
 * Shows an upgrade-application screen whose submit button reflects the current account's
 * application status. When the view is created, a saasf account that created its tenant asks
 * AccountFetcher for that status. The fragment is the fetcher's view only between onResume and
 * onPause, and replies are handled in onData. A status with upgradeApply false turns on
 * submission; submitting calls upGrade, and any non-status reply triggers a new status query, so
 * the button switches to its submitted state. Back and submit each post an Appapplication
 * analytics event, with apply set to false or true.
 */
package cn.zenrorel.eky.fragment.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;

public class AccountUpGradeFragment extends FragmentX implements Fetcher.View<DataWrapper> {
  Data _data;
  /**
   * False by default, so submit does nothing until a status reply with upgradeApply false arrives;
   * accounts that are not saasf creators never fetch a status and stay false.
   */
  boolean _needUpGrade;
  SassUser _sassUser;
  @Bind(R.id.submit)
  TextView _submit;

  public static AccountUpGradeFragment buildFragment() {
    return new AccountUpGradeFragment();
  }

  @Override
  protected View addActionBarLeftView() {
    ImageView imageView = new ImageView(getContext());
    imageView.setImageResource(R.drawable.ic_back_blue);
    return imageView;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  protected View addActionBarCenterView() {
    TextView centerView = new TextView(getContext());
    String title = "e看牙门诊管理系统";
    centerView.setText(title);
    getActivity().setTitle(title);
    centerView.getPaint().setFakeBoldText(true);
    centerView.setTextSize(16f);
    centerView.setTextColor(getResources().getColor(R.color.main_text_color));
    return centerView;
  }

  @Override
  public void onActionBarLeftClick() {
    super.onActionBarLeftClick();
    new EventBuilder("Appapplication")
            .put("apply", false)
            .postEvent();

    FragmentTransaction fragmentTransaction = (FragmentTransaction) getActivity();
    fragmentTransaction.popBackStack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_account_upgrade, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    visibleActionBar();
    if (_data == null) {
      _data = new Data(getContext());
    }
    // Read once here and reused in onData for the status query after submitting.
    _sassUser = Session.getInstance(getContext()).getSassUser();
    if ("saasf".equals(_sassUser.getType()) && _sassUser.isCreator()) {
      _data.accountFetcher.getSassFStatus(_sassUser.getTenantId());
      loading();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Setting the view on resume and clearing it on pause limits fetcher callbacks to the visible
    // fragment.
    _data.takeView(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    _data.takeView(null);
  }

  @Override
  public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
    if (fetcher instanceof AccountFetcher) {
      if (dataWrapper.data != null) {
        dismissProgressDialog();
        // upgrade application status
        if (dataWrapper.what == 12) {
          // Status reply: upgradeApply false enables submit with the blue background, while true
          // disables it and shows the grey submitted state.
          AccountFetcher.RespValue data = ((ResponseData<AccountFetcher.RespValue>) dataWrapper.data).getData();
          if (!data.upgradeApply) {
            _needUpGrade = true;
            _submit.setText("点击提交申请,专属顾问一对一服务");
            _submit.setBackgroundResource(R.drawable.bg_blue_gradient_left);
          } else {
            _needUpGrade = false;
            _submit.setText("申请已提交,请耐心等待专属顾问联系您");
            _submit.setBackgroundResource(R.drawable.bg_gray_alpha_4);
          }
        } else {
          // Any other what value is treated as the upGrade reply: it shows a success toast and
          // queries the status again, and the next reply greys out the button.
          Toast.makeText(getContext(), "提交成功!", Toast.LENGTH_SHORT).show();
          _data.accountFetcher.getSassFStatus(_sassUser.getTenantId());
        }
        loadingOk();
      } else {
        // A null data is treated as failure: the dialog closes and loadFail is called.
        dismissProgressDialog();
        loadFail();
      }
    }
  }

  @OnClick(R.id.submit)
  public void onUpGradeClicked() {
    // Ignores clicks once an application is submitted, and before any status has shown that one is
    // needed.
    if (!_needUpGrade)
      return;

    new EventBuilder("Appapplication")
            .put("apply", true)
            .postEvent();

    SassUser sassUser = Session.getInstance(getContext()).getSassUser();
    // Uses the Session's current user rather than _sassUser, though both come from getSassUser.
    _data.accountFetcher.upGrade(sassUser.getTenantId());
    showProgressDialog("正在提交...");
  }

  static class Data {
    final AccountFetcher accountFetcher;

    Data(Context context) {
      accountFetcher = new AccountFetcher(context);
    }

    void takeView(Fetcher.View view) {
      accountFetcher.takeView(view);
    }
  }
}

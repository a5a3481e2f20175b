/*
 * A full-screen overlay that lists the session's SaaS accounts and lets the user switch to an
 * account or to one of its offices. On attach, initClinics reads the accounts and current account
 * from Session and marks every "saas" entry as expanded. updateItems then rebuilds one row per
 * account, and addChildOffice adds office trees under the expanded folder rows. Tapping a
 * selectable row reports the chosen office and account to ChangeOfficeListener and then calls
 * dismiss. show and dismiss switch the background and panel visibility through the isShow flag.
 */
package cn.zenrorel.eky.view.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ChoosePopupV2 extends FrameLayout {

  @Bind(R.id.background)
  View background;
  @Bind(R.id.layout_pop)
  View layoutPop;
  /**
   * Set by show and cleared by dismiss; dismiss does nothing while it is false, so
   * OnDismissListener fires only when a shown popup is hidden.
   */
  private boolean isShow = false;
  private ChoosePopupV2.OnDismissListener _onDismissListener;
  @Bind(R.id.clinics)
  ViewGroup _clinics;
  /**
   * Accounts rendered by updateItems; each entry's toggle flag decides whether a folder row is
   * built expanded.
   */
  private List<SassUser> _sassUsers;
  /**
   * Current account from Session, compared against each row to mark the active account and office.
   */
  private SassUser _sassUser;
  private ChangeOfficeListener _listener;
  /**
   * Session cached at construction for addChildOffice; updateItems and initClinics fetch the
   * instance again instead.
   */
  private Session mSession;

  /**
   * Inflates the popup layout into this view, binds the fields, makes a tap on the dim background
   * close the popup, and starts hidden. The other two constructors repeat exactly these steps.
   */
  public ChoosePopupV2(Context context) {
    super(context);
    inflate(getContext(), R.layout.choose_layout_popup_v2, this);
    ButterKnife.bind(this);
    background.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // INVISIBLE hides both views but keeps their layout space, so show only has to flip visibility
    // back.
    background.setVisibility(View.INVISIBLE);
    layoutPop.setVisibility(View.INVISIBLE);

    mSession = Session.getInstance(getContext());
  }

  public ChoosePopupV2(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(getContext(), R.layout.choose_layout_popup_v2, this);
    ButterKnife.bind(this);
    background.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    background.setVisibility(View.INVISIBLE);
    layoutPop.setVisibility(View.INVISIBLE);

    mSession = Session.getInstance(getContext());
  }

  public ChoosePopupV2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(getContext(), R.layout.choose_layout_popup_v2, this);
    ButterKnife.bind(this);
    background.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    background.setVisibility(View.INVISIBLE);
    layoutPop.setVisibility(View.INVISIBLE);

    mSession = Session.getInstance(getContext());
  }

  public void setOnOfficeChanageListener(ChoosePopupV2.ChangeOfficeListener onChangeListener) {
    this._listener = onChangeListener;
  }

  public void setOnDismissListener(ChoosePopupV2.OnDismissListener onDismissListener) {
    this._onDismissListener = onDismissListener;
  }

  /**
   * Builds the list each time the view is attached. The following dismiss returns at once unless
   * the popup was already shown, so attaching alone never fires onDismiss.
   */
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.initClinics();
    this.dismiss();
  }

  public boolean isShow() {
    return this.isShow;
  }

  public void show() {
    this.isShow = true;
    this.background.setVisibility(VISIBLE);
    this.layoutPop.setVisibility(VISIBLE);
  }

  public void dismiss() {
    if (!this.isShow) {
      return;
    }
    this.isShow = false;
    this.background.setVisibility(INVISIBLE);
    this.layoutPop.setVisibility(INVISIBLE);
    if (this._onDismissListener != null) {
      this._onDismissListener.onDismiss();
    }
  }

  /**
   * Reloads the account list from Session, which replaces any list passed to set_sassUsers. It
   * expects getSassUsers to return a non-null list. Each "saas" account is set to expanded before
   * the rows are drawn.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public void initClinics() {

    _sassUsers = Session.getInstance(getContext()).getSassUsers();

    _sassUser = Session.getInstance(getContext()).getSassUser();

    for (SassUser m : _sassUsers) {
      if ("saas".equals(m.getType())) {
        m.setToggle(true); // 预设开放
      }
    }

    updateItems();

  }

  /**
   * Only stores the list; nothing is redrawn until updateItems or initClinics runs.
   */
  public void set_sassUsers(List<SassUser> _sassUsers) {
    this._sassUsers = _sassUsers;
  }

  /**
   * Clears the container and inflates one row per account in list order. The separator is hidden
   * on the last row. Accounts whose status is not normal get a state message and an errorAccount
   * click. Normal accounts get a click that either toggles a folder or selects the account's first
   * working office.
   */
  public void updateItems() { // 更新列表

    Session session = Session.getInstance(getContext());

    _clinics.removeAllViews();
    for (int i = 0; i < _sassUsers.size(); i++) {

      final SassUser m = _sassUsers.get(i);
      View view = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item_root, _clinics, false);
      TextView textView = (TextView) view.findViewById(R.id.lable);
      ImageView first_image = (ImageView) view.findViewById(R.id.first_image);
      View second_image = view.findViewById(R.id.second_image);
      second_image.setVisibility(View.INVISIBLE);
      final ImageView status_image = (ImageView) view.findViewById(R.id.status_image);
      final TextView status_text = (TextView) view.findViewById(R.id.status_text);
      final View is_select = view.findViewById(R.id.is_select);
      View view_line = view.findViewById(R.id.view_line);
      final View iv_notice = view.findViewById(R.id.iv_notice);
      iv_notice.setVisibility(View.INVISIBLE);

      textView.setText(m.getTenantName());
      textView.setTextColor(getResources().getColor(R.color.main_white));
      // With three accounts, only index 2 loses its separator line.
      if (i == _sassUsers.size() - 1) {
        view_line.setVisibility(INVISIBLE);
      }

      _clinics.addView(view);

      // Broken accounts still get the type icon, but the row shows the state message in place of
      // the tenant name and reports only errorAccount.
      if (!AccountStateUtil.normal(m)) { // 诊所状态不正常

        if ("saasf".equals(m.getType())) {
          first_image.setImageResource(R.drawable.ic_mine_person);
        } else if ("saas".equals(m.getType())) {
          first_image.setImageResource(R.drawable.ic_mine_enterprise);
        } else if ("saasp".equals(m.getType())) {
          first_image.setImageResource(R.drawable.ic_switch_person);
        }

        textView.setText(AccountStateUtil.stateMessage(m.getAccountStatus()));
        status_image.setImageResource(R.drawable.ic_arrow_right_withe);
        status_image.setVisibility(VISIBLE);
        status_text.setVisibility(View.GONE);
        view.setOnClickListener(new OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            if (ChoosePopupV2.this._listener != null) {
              ChoosePopupV2.this._listener.errorAccount(m);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });

      } else { // 正常诊所

        view.setOnClickListener(new OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {

            // A "saas" account with a non-zero user type is a folder. Tapping it only flips the
            // toggle flag, the child list visibility and the status label. The child rows
            // themselves are added only when updateItems runs while the flag is true.
            if ("saas".equals(m.getType()) && m.getUserType() != 0) { //大机构，文件夹类型

              m.setToggle(!m.isToggle()); // 开合状态变化

              LinearLayout child_list = (LinearLayout) view.findViewById(R.id.child_list);

              if (!m.isToggle()) {
                child_list.setVisibility(View.GONE);
                status_text.setText("展开");
              } else {
                child_list.setVisibility(View.VISIBLE);
                status_text.setText("收起");
              }

            } else {

              if (_listener != null) {

                // Selection uses the first working office. If the account has no working offices,
                // the listener is not called, but the popup still closes.
                if (m.getProvider().getWorkingOffices() != null && m.getProvider().getWorkingOffices().size() > 0) {
                  Office office = m.getProvider().getWorkingOffices().get(0);
                  _listener.officeChanage(office, m);
                }

              }

              dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });

        // Rows for other accounts show the arrow and tenant name. The per-type branches below then
        // set the icon and the current-account styling.
        boolean isSameAccount = AccountStateUtil.isSameAccount(_sassUser, m);

        if (!isSameAccount) {
          status_image.setImageResource(R.drawable.ic_arrow_right_withe);
          status_image.setVisibility(VISIBLE);
          status_text.setVisibility(View.GONE);
          textView.setText(m.getTenantName());
        }

        if ("saasf".equals(m.getType())) { // 个人

          first_image.setImageResource(R.drawable.ic_mine_person);

          if (isSameAccount) { // 相同账户
            first_image.setImageResource(R.drawable.ic_mine_person);
            textView.setTextColor(getResources().getColor(R.color.main_white));
            status_image.setImageResource(R.drawable.ic_arrow_right_withe);
            status_image.setVisibility(VISIBLE);
            status_text.setVisibility(View.GONE);
          }

        } else if ("saasp".equals(m.getType())) { // 个体

          first_image.setImageResource(R.drawable.ic_switch_person);

          if (isSameAccount) { // 相同账户
            first_image.setImageResource(R.drawable.ic_switch_person);
            textView.setTextColor(getResources().getColor(R.color.main_white));
            status_image.setImageResource(R.drawable.ic_arrow_right_withe);
            status_image.setVisibility(VISIBLE);
            status_text.setVisibility(View.GONE);
          }

        } else if ("saas".equals(m.getType())) { // 机构

          // Expanded folders show the status label, hide their own separator and fill child_list
          // from the provider's office tree. The current office is passed down so the active
          // office can be marked.
          if (m.getUserType() != 0) { // 大机构文件夹类型
            first_image.setImageResource(R.drawable.ic_mine_enterprise);
            LinearLayout child_list = (LinearLayout) view.findViewById(R.id.child_list);
            if (!m.isToggle()) {

              status_image.setImageResource(R.drawable.ic_arrow_right_withe);
              status_image.setVisibility(VISIBLE);
              status_text.setVisibility(View.GONE);
              child_list.setVisibility(View.GONE);

            } else {

              child_list.setVisibility(View.VISIBLE);
              status_image.setImageResource(R.drawable.ic_arrow_right_withe);
              status_image.setVisibility(View.GONE);
              status_text.setVisibility(View.VISIBLE);
              view_line.setVisibility(INVISIBLE);

              // A null tree or an empty tree leaves the expanded child list empty.
              if (m.getProvider().getTreeWorkingOffices() != null) {

                Office currentOffice = Session.getInstance(getContext()).getCurrentOffice();

                List<Office> offices = m.getProvider().getTreeWorkingOffices();

                if (!ListUtils.isEmpty(offices)) {
                  for (Office o : offices) {
                    addChildOffice(child_list, o, m, currentOffice);
                  }
                }
              }

            }
          } else {
            // A plain "saas" account (user type 0) marks itself as selected with is_select only
            // when it is the current account.
            first_image.setImageResource(R.drawable.ic_mine_enterprise);
            if (isSameAccount) { // 相同账户
              first_image.setImageResource(R.drawable.ic_mine_enterprise);
              textView.setTextColor(getResources().getColor(R.color.main_white));
              status_image.setImageResource(R.drawable.ic_arrow_right_withe);
              is_select.setVisibility(View.VISIBLE);
            } else {
              is_select.setVisibility(View.GONE);
            }

            if (m.getProvider().getWorkingOffices() != null && m.getProvider().getWorkingOffices().size() > 0) {
              List<Office> offices = m.getProvider().getWorkingOffices();

              // For each working office, one key is built from the tenant, office and provider ids
              // and looked up with type 0. A second key from the tenant and provider ids is looked
              // up with type 1. Any non-null result shows the notice dot, and nothing in this loop
              // hides it again.
              for (Office office : offices) { // 某一门店下是否有消息或通知
                String acountNoticeKey = m.getTenantId() + office.getId() + m.getProvider().getId();

                String providerNoticeKey = m.getTenantId() + m.getProvider().getId();

                if (session.getAccountNotice(acountNoticeKey, 0) != null
                        || session.getAccountNotice(providerNoticeKey, 1) != null) {
                  iv_notice.setVisibility(View.VISIBLE);
                }
              }
            }
          }
        }
      }

    }
  }

  /**
   * Adds one office row to the given list, then calls itself for each child office inside this
   * row's own child_list, so the nesting mirrors the office tree to any depth. Tapping the row
   * reports this office with its owning account and closes the popup. Tapping status_wrap only
   * folds or unfolds the children.
   */
  void addChildOffice(LinearLayout linearLayout, final Office office, final SassUser user, final Office currentOffice) {
    final View view = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item_v3, linearLayout, false);
    TextView textView = (TextView) view.findViewById(R.id.lable);
    final ImageView status_image = (ImageView) view.findViewById(R.id.status_image);
    final View item_content = view.findViewById(R.id.item_content);
    final View view_line = view.findViewById(R.id.view_line);
    final View status_line = view.findViewById(R.id.status_line);
    final View status_wrap = view.findViewById(R.id.status_wrap);
    final LinearLayout child_list = (LinearLayout) view.findViewById(R.id.child_list);
    view_line.setVisibility(VISIBLE);
    textView.setText(office.getAbbreviation());

    final View iv_notice = view.findViewById(R.id.iv_notice);
    final View is_select = view.findViewById(R.id.is_select);

    // -(90 - 0) = -90 degrees is the arrow angle for the unfolded state, which matches child_list
    // starting out visible.
    status_image.setRotation(-(90 - 0));
    view.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (_listener != null) {
          _listener.officeChanage(office, user);
        }

        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    status_wrap.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // Folding rotates the arrow to -(90 - 180) = 90 degrees; unfolding returns it to -90.
        if (child_list.getVisibility() == VISIBLE) {
          child_list.setVisibility(View.GONE);
          status_image.setRotation(-(90 - 180));
        } else {
          child_list.setVisibility(VISIBLE);
          status_image.setRotation(-(90 - 0));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    linearLayout.addView(view);

    // An office counts as selected only when both the account id and the office id match the
    // current session values. Both branches set the same background and text colour; only
    // is_select and the arrow visibility differ.
    if (_sassUser.getId() == user.getId() && currentOffice.getId() == office.getId()) { // 相同账户
      item_content.setBackgroundResource(R.color.color_color_1b2a37);
      textView.setTextColor(getResources().getColor(R.color.main_white));
      status_image.setVisibility(VISIBLE);
      is_select.setVisibility(View.VISIBLE);
    } else {
      is_select.setVisibility(View.GONE);
      item_content.setBackgroundResource(R.color.color_color_1b2a37);
      textView.setTextColor(getResources().getColor(R.color.main_white));
    }

    // Office notices are looked up with type 2, using a key from the tenant and office ids.
    // Provider notices use type 1 with the tenant and provider key, the same pair that updateItems
    // checks.
    String acountNoticeKey = user.getTenantId()
        + office.getId();

    String providerNoticeKey = user.getTenantId()
            + user.getProvider().getId();

    if (mSession.getAccountNotice(acountNoticeKey, 2) != null
            || mSession.getAccountNotice(providerNoticeKey, 1) != null) { // 如果有消息通知

      iv_notice.setVisibility(View.VISIBLE);
    }


    // Leaf offices hide the fold control and its divider, since they have no children to show.
    if (!ListUtils.isEmpty(office.getChilds())) {
      for (Office o : office.getChilds()) {
        addChildOffice(child_list, o, user, currentOffice);
      }
    } else {
      status_line.setVisibility(View.GONE);
      status_wrap.setVisibility(View.GONE);
    }

  }

  /**
   * Receives row selections. officeChanage gets the chosen office and the account that owns it.
   * errorAccount gets accounts whose status check failed.
   */
  public interface ChangeOfficeListener {

    void officeChanage(Office office, SassUser user);

    void errorAccount(SassUser user);
  }

  /**
   * Called after a shown popup has been hidden through dismiss.
   */
  public interface OnDismissListener {

    void onDismiss();
  }

}

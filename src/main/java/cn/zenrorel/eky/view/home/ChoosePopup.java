/*
 * A full-size overlay that lists the session's accounts as rows and lets the user pick an account
 * or, for expandable "saas" accounts, one of that account's offices. Each constructor inflates the
 * same layout, binds the three view fields, makes a tap on the background dismiss, and starts
 * hidden. Attaching to a window reloads the accounts from Session, sets the toggle on each "saas"
 * account and builds the rows. show and dismiss switch the background and panel visibility
 * together with the isShow flag. Row taps report through ChangeOfficeListener, and toggling an
 * expandable row rebuilds the whole list through updateItems.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ChoosePopup extends FrameLayout {

    @Bind(R.id.background)
    View background;
    @Bind(R.id.layout_pop)
    View layoutPop;
    @Bind(R.id.clinics)
    ViewGroup _clinics;

    /**
     * The current account from Session; each row is compared against it to find the active account
     * and office.
     */
    private SassUser _sassUser;
    /**
     * Accounts shown as rows, in list order; updateItems iterates it directly, so it must be
     * non-null before that call.
     */
    private List<SassUser> _sassUsers;

    private OnDismissListener _onDismissListener;
    private ChangeOfficeListener _listener;

    /**
     * Starts false, so a dismiss before any show returns early and does not fire the dismiss
     * listener.
     */
    private boolean isShow = false;

    /**
     * All three constructors do the same setup: inflate the layout into this view, bind the fields
     * only after inflation so their ids exist, route background taps to dismiss, and hide both
     * background and panel.
     */
    public ChoosePopup(Context context) {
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
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
    }

    /**
     * Same setup as the single-argument constructor, for inflation with XML attributes.
     */
    public ChoosePopup(Context context, AttributeSet attrs) {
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
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
    }

    /**
     * Same setup as the other constructors, with a default style attribute as well.
     */
    public ChoosePopup(Context context, AttributeSet attrs, int defStyleAttr) {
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
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
    }

    /**
     * A null listener is allowed; every call site checks for null before using it.
     */
    public void setOnOfficeChanageListener(ChangeOfficeListener listener) {
        this._listener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this._onDismissListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach reloads the list from Session and rebuilds the rows; the dismiss after it
        // only acts if the popup was showing, and then also notifies the listener.
        initClinics();
        dismiss();
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Does not rebuild rows; it reveals whatever updateItems last built.
     */
    public void show() {
        isShow = true;
        background.setVisibility(VISIBLE);
        layoutPop.setVisibility(VISIBLE);
    }

    public void dismiss() {
        // This guard stops repeated background or row taps from firing onDismiss more than once
        // per show.
        if (!isShow) {
            return;
        }
        isShow = false;
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
        if (_onDismissListener != null) {
            _onDismissListener.onDismiss();
        }
    }

    /**
     * Session supplies both the list and the current account; each "saas" entry gets its toggle
     * set to true before the rows are built, so such accounts with a nonzero user type start with
     * their office sub-rows listed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initClinics() {
        _sassUsers = Session.getInstance(getContext()).getSassUsers();
        _sassUser = Session.getInstance(getContext()).getSassUser();
        for (SassUser sassUser : _sassUsers) {
            if ("saas".equals(sassUser.getType())) {
                sassUser.setToggle(true);
            }
        }
        updateItems();
    }

    /**
     * Only replaces the list; no rows change until updateItems runs, and the next
     * onAttachedToWindow overwrites the list from Session.
     */
    public void set_sassUsers(List<SassUser> sassUsers) {
        this._sassUsers = sassUsers;
    }

    /**
     * Rebuilds every row from scratch: one row per account, plus, for a toggled "saas" account
     * with nonzero user type, one sub-row per working office placed right after it, since views
     * are added to _clinics in order.
     */
    public void updateItems() {
        final Session session = Session.getInstance(getContext());
        // Clearing first keeps repeated calls, such as from the toggle tap, from stacking
        // duplicate rows.
        _clinics.removeAllViews();
        for (int i = 0; i < _sassUsers.size(); i++) {
            final SassUser user = _sassUsers.get(i);
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item_v2,_clinics,false);
            TextView lable = (TextView) inflate.findViewById(R.id.lable);
            ImageView fisrtImage = (ImageView) inflate.findViewById(R.id.first_image);
            ImageView secondImage = (ImageView) inflate.findViewById(R.id.second_image);
            secondImage.setVisibility(INVISIBLE);
            ImageView statusImage = (ImageView) inflate.findViewById(R.id.status_image);
            TextView statusText = (TextView) inflate.findViewById(R.id.status_text);
            View view = inflate.findViewById(R.id.is_select);
            View viewLine = inflate.findViewById(R.id.view_line);
            // The notice dot starts hidden; only the notice lookups further down can reveal it on
            // an account row.
            View ivNodice = inflate.findViewById(R.id.iv_notice);
            ivNodice.setVisibility(View.INVISIBLE);
            lable.setText(user.getTenantName());
            lable.setTextColor(getResources().getColor(R.color.main_white));
            // Only the last account row hides its separator; with three accounts, only index 2
            // loses it.
            if (i == _sassUsers.size() - 1) {
                viewLine.setVisibility(View.INVISIBLE);
            }
            // The row is added before its icons and click handler are set, so the branches that
            // continue early still leave it in the list.
            _clinics.addView(inflate);
            //异常账户判断
            if (!AccountStateUtil.normal(user)) {
                // Accounts failing AccountStateUtil.normal get a type icon and the state message
                // in place of the tenant name, and a tap only reports errorAccount without
                // dismissing; continue skips all setup below for this account.
                if ("saasf".equals(user.getType())) {
                    fisrtImage.setImageResource(R.drawable.ic_mine_person);
                } else if ("saas".equals(user.getType())) {
                    fisrtImage.setImageResource(R.drawable.ic_mine_enterprise);
                } else if ("saasp".equals(user.getType())) {
                    fisrtImage.setImageResource(R.drawable.ic_switch_person);
                }

                lable.setText(AccountStateUtil.stateMessage(user.getAccountStatus()));
                statusImage.setImageResource(R.drawable.ic_arrow_right_withe);
                statusImage.setVisibility(VISIBLE);
                statusText.setVisibility(GONE);
                inflate.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (_listener != null) _listener.errorAccount(user);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                continue;
            }

            inflate.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Any type other than "saas", or a "saas" account with user type 0, picks the
                    // account directly: the first working office goes to officeChanage if the list
                    // is non-empty, and the popup closes even when no office was sent. Otherwise
                    // the tap flips the toggle and rebuilds all rows, leaving the popup open.
                    if (!"saas".equals(user.getType()) || user.getUserType() == 0) {
                        if (_listener != null && user.getProvider().getWorkingOffices() != null && user.getProvider().getWorkingOffices().size() > 0) {
                            Office o = user.getProvider().getWorkingOffices().get(0);
                            _listener.officeChanage(o, user);
                        }
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    user.setToggle(!user.isToggle());
                    updateItems();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // AccountStateUtil decides whether this row is the current account; the result drives
            // the arrow, text colour and selected marker below.
            boolean isSame = AccountStateUtil.isSameAccount(_sassUser, user);

            if (!isSame) {//不是当前账号，全部不打勾
                statusImage.setImageResource(R.drawable.ic_arrow_right_withe);
                statusImage.setVisibility(VISIBLE);
                statusText.setVisibility(GONE);
                lable.setText(user.getTenantName());
            }
            if ("saasf".equals(user.getType())) {//个人帐号
                fisrtImage.setImageResource(R.drawable.ic_mine_person);
                if (isSame) {//现在的账号就是个人账号
                    fisrtImage.setImageResource(R.drawable.ic_mine_person);
                    lable.setTextColor(getResources().getColor(R.color.main_white));
                    statusImage.setImageResource(R.drawable.ic_arrow_right_withe);
                    statusImage.setVisibility(VISIBLE);
                    statusText.setVisibility(GONE);
                }
            } else if ("saasp".equals(user.getType())) {//分时租赁
                fisrtImage.setImageResource(R.drawable.ic_switch_person);
                if (isSame) {//现在的账号就是分时租赁
                    fisrtImage.setImageResource(R.drawable.ic_switch_person);
                    lable.setTextColor(getResources().getColor(R.color.main_white));
                    statusImage.setImageResource(R.drawable.ic_arrow_right_withe);
                    statusImage.setVisibility(VISIBLE);
                    statusText.setVisibility(GONE);
                }
            } else if ("saas".equals(user.getType())) {//企业账号
                if (user.getUserType() != 0) {//老板
                    fisrtImage.setImageResource(R.drawable.ic_mine_enterprise);
                    if (!user.isToggle()) {//展开
                        statusImage.setImageResource(R.drawable.ic_arrow_right_withe);
                        statusImage.setVisibility(VISIBLE);
                        statusText.setVisibility(GONE);
                    } else {//收起
                        // With the toggle set, the arrow is removed, the status text is shown, and
                        // the account row's separator is hidden, since office sub-rows follow
                        // directly.
                        statusImage.setImageResource(R.drawable.ic_arrow_right_withe);
                        statusImage.setVisibility(GONE);
                        statusText.setVisibility(VISIBLE);
                        viewLine.setVisibility(View.INVISIBLE);
                        // Without an office list, continue moves on to the next account; nothing
                        // else in the loop remains for this one anyway.
                        if (user.getProvider().getWorkingOffices() == null) continue;
                        // The current office is read once per toggled account and compared by id
                        // with each office below.
                        Office o = Session.getInstance(getContext()).getCurrentOffice();
                        for (final Office office : user.getProvider().getWorkingOffices()) {
                            View secondInflate = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item_v2, _clinics,false);
                            TextView secondTvLable = (TextView) secondInflate.findViewById(R.id.lable);
                            ImageView ivFirst = (ImageView) secondInflate.findViewById(R.id.first_image);
                            ivFirst.setVisibility(View.INVISIBLE);
                            ImageView ivStatus = (ImageView) secondInflate.findViewById(R.id.status_image);
                            View contentView = secondInflate.findViewById(R.id.item_content);
                            View iv_view = secondInflate.findViewById(R.id.view_line);
                            iv_view.setVisibility(View.VISIBLE);
                            secondTvLable.setText(office.getAbbreviation());
                            View ivSecondNotice = secondInflate.findViewById(R.id.iv_notice);
                            View ivSelect2 = secondInflate.findViewById(R.id.is_select);
                            // A sub-row tap reports that office together with its owning account,
                            // then closes the popup.
                            secondInflate.setOnClickListener(new OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    if (_listener != null) _listener.officeChanage(office, user);
                                    dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            _clinics.addView(secondInflate);
                            // Only the office matching the current office's id, under the account
                            // matching the current account's id, shows the status image and
                            // selected marker; both branches set the same background and text
                            // colour.
                            if (_sassUser.getId() == user.getId() && o.getId() == office.getId()
                                    ) {
                                contentView.setBackgroundResource(R.color.color_color_1b2a37);
                                secondTvLable.setTextColor(getResources().getColor(R.color.main_white));
                                ivStatus.setVisibility(View.VISIBLE);
                                ivSelect2.setVisibility(View.VISIBLE);
                            } else {
                                ivSelect2.setVisibility(View.GONE);
                                contentView.setBackgroundResource(R.color.color_color_1b2a37);
                                secondTvLable.setTextColor(getResources().getColor(R.color.main_white));
                            }
                            // Keys are plain string joins: tenant 12 with office 7 gives "127". A
                            // kind-2 notice on the office key or a kind-1 notice on the provider
                            // key shows this sub-row's dot.
                            String key = user.getTenantId() + "" + office.getId();
                            String key2 = user.getTenantId() + "" + user.getProvider().getId();
                            if (session.getAccountNotice(key, 2) != null ||
                                    session.getAccountNotice(key2, 1) != null) {
                                ivSecondNotice.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {//非老板
                    fisrtImage.setImageResource(R.drawable.ic_mine_enterprise);
                    // The is_select marker is shown only on the current account's row and is
                    // removed from layout on the others.
                    if (isSame) {
                        fisrtImage.setImageResource(R.drawable.ic_mine_enterprise);
                        lable.setTextColor(getResources().getColor(R.color.main_white));
                        statusImage.setImageResource(R.drawable.ic_arrow_right_withe);

                        view.setVisibility(VISIBLE);
                    } else {
                        view.setVisibility(GONE);
                    }
                    // The account row's dot appears if any office has a kind-0 notice or the
                    // provider has a kind-1 notice; with tenant 3, office 4 and provider 5 the
                    // keys are "345" and "35".
                    if (user.getProvider().getWorkingOffices() != null && user.getProvider().getWorkingOffices().size() > 0) {
                        for (Office o : user.getProvider().getWorkingOffices()) {
                            String k = user.getTenantId() + "" + o.getId() + user.getProvider().getId();
                            String k2 = user.getTenantId() + "" + user.getProvider().getId();
                            if (session.getAccountNotice(k, 0) == null &&
                                    session.getAccountNotice(k2, 1) == null) {
                                continue;
                            }
                            ivNodice.setVisibility(VISIBLE);
                        }
                    }
                }
            }

        }
    }


    /**
     * Called from dismiss only after the popup has actually gone from shown to hidden.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * officeChanage receives a chosen office with its owning account, from either a direct account
     * tap, which sends the first working office, or an office sub-row; errorAccount receives an
     * account that failed the normal-state check.
     */
    public interface ChangeOfficeListener {
        void officeChanage(Office office, SassUser sassUser);
        void errorAccount(SassUser sassUser);
    }
}

/*
 * Drops a clinic-switch panel down over a dimmed background and lists the session's SaaS accounts.
 * Enterprise ("saas") accounts whose user type is not 0 expand to show their working offices. On
 * attach, initClinics reads the accounts from Session and updateItems rebuilds every row,
 * highlighting the current account or office and showing a notice dot from session notices. A row
 * click either toggles expansion and rebuilds, or reports the chosen office to
 * ChangeOfficeListener and slides the panel out. Abnormal accounts report errorAccount instead,
 * and isShow keeps dismiss from running when the panel is already hidden.
 */
package cn.zenrorel.eky.view.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

/**
 * 头部切换诊所
 */
public class ChoosePager extends FrameLayout {
    /**
     * Any list set here is replaced by the session's list the next time initClinics runs on
     * attach.
     */
    public void set_sassUsers(List<SassUser> _sassUsers) {
        this._sassUsers = _sassUsers;
    }

    /**
     * 当前账户
     */
    private SassUser _sassUser;
    /**
     * sass账户列表
     */
    private List<SassUser> _sassUsers;

    @Bind(R.id.background)
    View background;
    @Bind(R.id.layout_pop)
    View layoutPop;
    @Bind(R.id.clinics)
    ViewGroup _clinics;

    /**
     * Set true by show() and false only when the out-animation ends, so it stays true while the
     * panel slides away.
     */
    private boolean isShow = false;
    //事件监听
    private ChangeOfficeListener _listener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this._onDismissListener = onDismissListener;
    }

    private OnDismissListener _onDismissListener;

    public void setOnOfficeChanageListener(ChangeOfficeListener onOfficeChanageListener) {
        this._listener = onOfficeChanageListener;
    }

    /**
     * Each constructor inflates the popup into this frame, binds the three views, makes a
     * background tap dismiss, and starts with both layers hidden.
     */
    public ChoosePager(Context context) {
        super(context);

        inflate(getContext(), R.layout.choose_layout_popup, this);
        ButterKnife.bind(this);

        background.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With isShow false, dismiss() returns at once until show() is called.
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
    }

    /**
     * Same setup as the single-argument constructor, used when the view is created with
     * attributes.
     */
    public ChoosePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.choose_layout_popup, this);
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
     * Same setup again, with a default style attribute passed to the frame.
     */
    public ChoosePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.choose_layout_popup, this);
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
     * Reloads the accounts every time the view is attached, so session changes show up on the next
     * attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initClinics();
        // Does nothing here unless the panel was left showing.
        dismiss();
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The background and panel become visible at once, and only the panel slides down.
     */
    public void show() {
        isShow = true;
        background.setVisibility(VISIBLE);
        layoutPop.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        layoutPop.startAnimation(animation);
    }

    /**
     * Slides the panel up, and only when that animation ends hides both layers, clears isShow and
     * notifies the dismiss listener.
     */
    public void dismiss() {

        // Makes repeated calls while already hidden harmless, including the one from
        // onAttachedToWindow.
        if (!isShow) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShow = false;
                background.setVisibility(INVISIBLE);
                layoutPop.setVisibility(INVISIBLE);
                if (_onDismissListener != null) {
                    _onDismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutPop.startAnimation(animation);
    }


    /**
     * Loads the account list and the current account from Session, expands enterprise accounts and
     * builds the rows.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initClinics() {
        _sassUsers = Session.getInstance(getContext()).getSassUsers();
        _sassUser = Session.getInstance(getContext()).getSassUser();

        // Every "saas" account is set expanded here, so enterprise groups open fully each time the
        // view attaches.
        for (final SassUser sassUser : _sassUsers) {
            if ("saas".equals(sassUser.getType())) {
                sassUser.setToggle(true);
            }
        }

        updateItems();
    }

    public interface OnDismissListener {
        void onDismiss();
    }


    /**
     * Clears the list and adds one row per account in list order, each expanded enterprise
     * followed at once by its office rows.
     */
    public void updateItems() {
        Session session = Session.getInstance(getContext());
        // Removing all rows first lets toggling call this again without duplicating rows.
        _clinics.removeAllViews();

        for (int index = 0; index < _sassUsers.size(); index++) {
            final SassUser sassUser = _sassUsers.get(index);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item, _clinics, false);
            final TextView name = (TextView) view.findViewById(R.id.lable);
            final ImageView iconPersion = (ImageView) view.findViewById(R.id.first_image);
            final ImageView iconPersion2 = (ImageView) view.findViewById(R.id.second_image);
            iconPersion2.setVisibility(View.INVISIBLE);
            final ImageView icon = (ImageView) view.findViewById(R.id.status_image);
            final View view_line = view.findViewById(R.id.view_line);
            final ImageView iv_notice = (ImageView) view.findViewById(R.id.iv_notice);
            iv_notice.setVisibility(View.INVISIBLE);

            name.setText(sassUser.getTenantName());

            // Only the last account row loses its divider; an expanded enterprise row also hides
            // its own below.
            if (index == _sassUsers.size() - 1) {
                view_line.setVisibility(View.INVISIBLE); //this is last items, hide the line
            }
            _clinics.addView(view);
            //set selected data
            if (AccountStateUtil.normal(sassUser)) {
                // Clickable behaviour for accounts that AccountStateUtil.normal accepts; the other
                // accounts are handled in the else branch.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // An expandable enterprise row only flips its toggle and rebuilds; it does
                        // not pick an office or close the panel.
                        if ("saas".equals(sassUser.getType()) && sassUser.getUserType() != 0) {
                            sassUser.setToggle(!sassUser.isToggle());
                            updateItems();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // Any other account switches to its first working office, and only when it
                        // has at least one; the panel closes either way.
                        if (_listener != null && sassUser.getProvider().getWorkingOffices() != null && sassUser.getProvider().getWorkingOffices().size() > 0) {
                            Office firstOffice = sassUser.getProvider().getWorkingOffices().get(0);
                            _listener.officeChanage(firstOffice, sassUser);
                        }
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Decides the highlighted style for person and enterprise rows of user type 0.
                boolean isCurrentAccount = AccountStateUtil.isSameAccount(_sassUser, sassUser);

                //不是当前选中的诊所，显示未选中样式
                if (!isCurrentAccount) {
                    // Non-current rows get the collapsed arrow, white background and normal text;
                    // current rows keep the layout defaults until a type branch styles them.
                    icon.setImageResource(R.drawable.ic_switch_up);
                    view.setBackgroundResource(R.color.main_white);
                    name.setTextColor(getResources().getColor(R.color.main_text_color));
                }

                //设置诊所状态
                if ("saasf".equals(sassUser.getType())) {
                    iconPersion.setImageResource(R.drawable.ic_mine_person);
                    if (isCurrentAccount) {
                        iconPersion.setImageResource(R.drawable.ic_switch_person_selected);
                        view.setBackgroundResource(R.color.color_41cfed);
                        name.setTextColor(getResources().getColor(R.color.main_white));
                        icon.setImageResource(R.drawable.ic_switch_selected);
                    }
                } else if ("saasp".equals(sassUser.getType())) {
                    iconPersion.setImageResource(R.drawable.ic_switch_person);
                    if (isCurrentAccount) {
                        iconPersion.setImageResource(R.drawable.ic_switch_person_selected);
                        view.setBackgroundResource(R.color.color_41cfed);
                        name.setTextColor(getResources().getColor(R.color.main_white));
                        icon.setImageResource(R.drawable.ic_switch_selected);
                    }
                } else if ("saas".equals(sassUser.getType())) {//企业
                    //设置icon,和文字颜色
                    //判断角色
                    if (sassUser.getUserType() != 0) {//其它角色，可展开
                        // Expandable enterprise rows are never highlighted themselves; the current
                        // office among their child rows is.
                        iconPersion.setImageResource(R.drawable.ic_mine_enterprise);
                        view.setBackgroundResource(R.color.main_white);
                        if (!sassUser.isToggle()) {//折叠
                            icon.setImageResource(R.drawable.ic_switch_up);
                        } else {//展开
                            icon.setImageResource(R.drawable.ic_switch_down);
                            // The expanded parent hides its divider so its office rows follow it
                            // directly.
                            view_line.setVisibility(View.INVISIBLE);

                            if (sassUser.getProvider().getWorkingOffices() != null) {
                                // The session's current office, compared with each child office to
                                // find the one to highlight.
                                final Office workOff = Session.getInstance(getContext()).getCurrentOffice();
                                for (final Office office : sassUser.getProvider().getWorkingOffices()) {
                                    View viewOff = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item, _clinics, false);
                                    final TextView nameOff = (TextView) viewOff.findViewById(R.id.lable);
                                    final ImageView iconOffPersion = (ImageView) viewOff.findViewById(R.id.first_image);
                                    final ImageView iconOff = (ImageView) viewOff.findViewById(R.id.status_image);
                                    final View line = viewOff.findViewById(R.id.view_line);
                                    iconOffPersion.setVisibility(View.INVISIBLE);
                                    line.setVisibility(View.INVISIBLE);
                                    nameOff.setText(office.getAbbreviation());
                                    final ImageView ivNoticeClinic = (ImageView) viewOff.findViewById(R.id.iv_notice);
                                    viewOff.setOnClickListener(new OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            if (_listener != null) {
                                                _listener.officeChanage(office, sassUser);
                                            }
                                            dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    _clinics.addView(viewOff);
                                    // A child is highlighted only when both the account id and the
                                    // office id match the current session.
                                    if (_sassUser.getId() == sassUser.getId() && workOff.getId() == office.getId()) {
                                        viewOff.setBackgroundResource(R.color.color_41cfed);
                                        nameOff.setTextColor(getResources().getColor(R.color.main_white));
                                        iconOff.setVisibility(View.VISIBLE);
                                        iconOff.setImageResource(R.drawable.ic_switch_selected);
                                    } else {
                                        iconOff.setVisibility(View.INVISIBLE);
                                        viewOff.setBackgroundResource(R.color.color_f4f9fd);
                                        nameOff.setTextColor(getResources().getColor(R.color.main_text_color));
                                    }

                                    //notice
                                    String occonotiSessionKey2 = sassUser.getTenantId() + office.getId();
                                    String occonotiSessionKey = sassUser.getTenantId() + sassUser.getProvider().getId();
                                    // The clinic dot appears when a type-2 notice exists for the
                                    // tenant-and-office key or a type-1 notice exists for the
                                    // tenant-and-provider key.
                                    if (session.getAccountNotice(occonotiSessionKey2, 2) == null && session.getAccountNotice(occonotiSessionKey, 1) == null) {
                                    } else {
                                        ivNoticeClinic.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        // Enterprise accounts of user type 0 are not expandable, so they are
                        // styled like person accounts, highlighted when current.
                        iconPersion.setImageResource(R.drawable.ic_mine_enterprise);
                        if (isCurrentAccount) {
                            iconPersion.setImageResource(R.drawable.ic_switch_enterprise_selected);
                            view.setBackgroundResource(R.color.color_41cfed);
                            name.setTextColor(getResources().getColor(R.color.main_white));
                            icon.setImageResource(R.drawable.ic_switch_selected);
                        }

                        // The account row's dot appears if any working office has a type-0 notice
                        // for its key, or the provider-level type-1 key has one.
                        if (sassUser.getProvider().getWorkingOffices() != null && sassUser.getProvider().getWorkingOffices().size() > 0) {
                            for (Office o : sassUser.getProvider().getWorkingOffices()) {
                                String occonotiSessionKey = sassUser.getTenantId() + o.getId() + sassUser.getProvider().getId();
                                String occonotiSessionKey2 = sassUser.getTenantId() + sassUser.getProvider().getId();
                                if (session.getAccountNotice(occonotiSessionKey, 0) == null && session.getAccountNotice(occonotiSessionKey2, 1) == null) {
                                } else {
                                    iv_notice.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } else {
                // Abnormal accounts still get the icon for their type, but the name is replaced by
                // the state message.
                if ("saasf".equals(sassUser.getType())) {
                    iconPersion.setImageResource(R.drawable.ic_mine_person);
                } else if ("saas".equals(sassUser.getType())) {
                    iconPersion.setImageResource(R.drawable.ic_mine_enterprise);
                } else if ("saasp".equals(sassUser.getType())) {
                    iconPersion.setImageResource(R.drawable.ic_switch_person);
                }
                //异常账户
                name.setText(AccountStateUtil.stateMessage(sassUser.getAccountStatus()));
                view.setBackgroundResource(R.color.main_white);
                icon.setImageResource(R.drawable.ic_switch_up);
                // Reports the account through errorAccount and leaves the panel open.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (_listener != null) {
                            _listener.errorAccount(sassUser);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * officeChanage receives the chosen office with its account; errorAccount receives an account
     * that AccountStateUtil.normal rejected.
     */
    public interface ChangeOfficeListener {
        void officeChanage(Office currentOffice, SassUser currentUser);

        void errorAccount(SassUser sassUser);
    }
}

/*
 * Provides a drop-down panel, shown together with a background view, that lists the session's
 * accounts and lets the user pick an account or one of its working offices. On attach, initClinics
 * reads the account list and the current account from Session, expands the current "saas" account
 * and calls updateItems, which rebuilds every row from _sassUsers. A row click either flips an
 * expandable account's toggle and rebuilds the list, or reports the chosen Office through
 * ChangeOfficeListener and closes the panel. Accounts that fail AccountStateUtil.normal report
 * errorAccount instead. show and dismiss share the isShow flag, and dismiss hides the views and
 * fires OnDismissListener only after its slide-out animation ends.
 */
package cn.zenrorel.eky.home;

import android.annotation.TargetApi;
import android.content.Context;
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

import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.AccountStateUtil;

import java.util.List;

public class ChoosePager extends FrameLayout {

    /**
     * Shown and hidden together with layoutPop; a tap on it calls dismiss.
     */
    @Bind(R.id.background)
    View background;
    /**
     * Container whose children updateItems rebuilds from scratch on each call: one row per
     * account, plus office rows under an expanded account.
     */
    @Bind(R.id.clinics)
    ViewGroup _clinics;

    /**
     * The panel that slides in on show and slides out on dismiss.
     */
    @Bind(R.id.layout_pop)
    View layoutPop;

    /**
     * show sets this to true at once, but only the end of the dismiss animation sets it back to
     * false, so a second dismiss while the animation runs starts the animation again.
     */
    private boolean isShow = false;

    /**
     * Accounts listed by updateItems, set by initClinics or set_sassUsers; it must be non-null
     * before updateItems runs, because the loop calls size on it.
     */
    private List<SassUser> _sassUsers;
    /**
     * The account the session marks as current; rows that match it through
     * AccountStateUtil.isSameAccount are drawn highlighted.
     */
    private SassUser _sassUser;

    private ChangeOfficeListener _listener;

    private OnDismissListener _onDismissListener;

    /**
     * officeChanage receives the picked office and its account, and errorAccount receives an
     * account that is not in normal state.
     */
    public static interface ChangeOfficeListener {
        void officeChanage(Office office, SassUser sassUser);

        void errorAccount(SassUser sassUser);
    }

    public static interface OnDismissListener {
        void onDismiss();
    }

    public void setOnOfficeChanageListener(ChangeOfficeListener listener) {
        _listener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        _onDismissListener = listener;
    }

    /**
     * Each constructor inflates the popup layout into this view, binds the fields, and starts with
     * both the background and the panel hidden. Binding has to follow inflate, or the ids would
     * not be found.
     */
    public ChoosePager(Context context) {
        super(context);

        inflate(getContext(), R.layout.choose_layout_popup, this);
        ButterKnife.bind(this);

        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        background.setVisibility(INVISIBLE);

        this.layoutPop.setVisibility(INVISIBLE);

    }

    public ChoosePager(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.choose_layout_popup, this);
        ButterKnife.bind(this);

        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        background.setVisibility(INVISIBLE);

        this.layoutPop.setVisibility(INVISIBLE);
    }

    public ChoosePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.choose_layout_popup, this);
        ButterKnife.bind(this);

        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        background.setVisibility(INVISIBLE);

        this.layoutPop.setVisibility(INVISIBLE);
    }

    /**
     * Loading the accounts here rebuilds the list from the session each time the view is attached.
     * The dismiss call that follows has an effect only if show ran earlier.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        initClinics();
        dismiss();
    }

    public boolean isShow() {
        return this.isShow;
    }

    /**
     * Marks the panel as shown, makes both views visible and slides the panel in. It does not
     * check isShow, so a second call replays the animation.
     */
    public void show() {
        this.isShow = true;
        background.setVisibility(VISIBLE);
        this.layoutPop.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        this.layoutPop.startAnimation(animation);
    }

    /**
     * Does nothing while the panel is not shown. The views stay visible until the slide-out ends;
     * only then are they hidden, isShow cleared and the dismiss listener called.
     */
    public void dismiss() {
        if (this.isShow) {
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

    }


    /**
     * Reads the accounts and the current account from Session, marks the current account as
     * expanded when its type is "saas", and redraws. Toggle is only ever set to true here, so
     * every other account keeps the toggle it already had, and the loop needs getSassUsers to
     * return a non-null list.
     */
    @TargetApi(23)
    public void initClinics() {
        _sassUsers = Session.getInstance(getContext()).getSassUsers();
        _sassUser = Session.getInstance(getContext()).getSassUser();

        for (SassUser sassUser : _sassUsers) {
            if (AccountStateUtil.isSameAccount(_sassUser, sassUser) && "saas".equals(sassUser.getType())) {
                sassUser.setToggle(true);
            }
        }
        updateItems();
    }

    /**
     * Replaces the list without redrawing; call updateItems afterwards to show the new list.
     */
    public void set_sassUsers(List<SassUser> sassUsers) {
        this._sassUsers = sassUsers;
    }

    /**
     * Clears _clinics and adds one row per account in list order. An expanded "saas" account with
     * a nonzero role is followed directly by rows for each of its working offices, because those
     * rows are added inside the same loop iteration.
     */
    public void updateItems() {

        _clinics.removeAllViews();

        for (int i = 0; i < _sassUsers.size(); i++) {
            final SassUser user = _sassUsers.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item, _clinics, false);
            final TextView textview = (TextView) item.findViewById(R.id.lable);
            final ImageView firstImage = (ImageView) item.findViewById(R.id.first_image);
            item.findViewById(R.id.second_image).setVisibility(View.INVISIBLE);
            final ImageView statusImage = (ImageView) item.findViewById(R.id.status_image);
            final View view_line = item.findViewById(R.id.view_line);
            textview.setText(user.getTenantName());

            // Only the last account row hides its divider; with three accounts, that is the row
            // where i equals 2.
            if (i == _sassUsers.size() - 1) {
                view_line.setVisibility(View.INVISIBLE);
            }

            _clinics.addView(item);

            // An account that is not in normal state shows its state message in place of the
            // tenant name, and tapping it only reports errorAccount. It never expands and never
            // switches office.
            if (!AccountStateUtil.normal(user)) {
                if ("saasf".equals(user.getType())) {
                    firstImage.setImageResource(R.drawable.ic_switch_enterprise_free);
                } else if ("saas".equals(user.getType())) {
                    firstImage.setImageResource(R.drawable.ic_switch_enterprise);

                }
                textview.setText(AccountStateUtil.stateMessage(user.getAccountStatus()));
                item.setBackgroundResource(R.color.main_white);
                statusImage.setImageResource(R.drawable.ic_switch_up);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (_listener != null) {
                            _listener.errorAccount(user);
                        }
                    }
                });
            } else {
                // A "saas" account with a nonzero role opens or closes its office list and
                // redraws. Every other account switches to its first working office when it has
                // one, and the panel closes in both cases.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("saas".equals(user.getType()) && user.getRole() != 0) {
                            user.setToggle(!user.isToggle());
                            updateItems();
                        } else {
                            if (_listener != null && user.getProvider().getWorkingOffices() != null && user.getProvider().getWorkingOffices().size() > 0) {
                                Office office = user.getProvider().getWorkingOffices().get(0);
                                _listener.officeChanage(office, user);
                            }
                            dismiss();
                        }
                    }
                });

                boolean isCurrent = AccountStateUtil.isSameAccount(_sassUser, user);

                // The plain look is applied here to rows that are not current. The type branches
                // below then give the current row its highlighted look.
                if (!isCurrent) {
                    statusImage.setImageResource(R.drawable.ic_switch_up);
                    item.setBackgroundResource(R.color.main_white);
                    textview.setTextColor(getResources().getColor(R.color.main_text_color));
                }

                if ("saasf".equals(user.getType())) {
                    firstImage.setImageResource(R.drawable.ic_switch_enterprise_free);
                    if (isCurrent) {
                        firstImage.setImageResource(R.drawable.ic_switch_enterprise_free_selected);
                        item.setBackgroundResource(R.color.color_41cfed);
                        textview.setTextColor(getResources().getColor(R.color.main_white));
                        statusImage.setImageResource(R.drawable.ic_switch_selected);
                    }
                } else if ("saasp".equals(user.getType())) {
                    firstImage.setImageResource(R.drawable.ic_switch_person);
                    if (isCurrent) {
                        firstImage.setImageResource(R.drawable.ic_switch_person_selected);
                        item.setBackgroundResource(R.color.color_41cfed);
                        textview.setTextColor(getResources().getColor(R.color.main_white));
                        statusImage.setImageResource(R.drawable.ic_switch_selected);
                    }
                } else if ("saas".equals(user.getType())) {
                    // Expandable "saas" rows are never drawn as selected, whatever isCurrent says;
                    // the selection shows on the matching office row instead.
                    if (user.getRole() != 0) {
                        firstImage.setImageResource(R.drawable.ic_switch_enterprise);
                        item.setBackgroundResource(R.color.main_white);

                        if (!user.isToggle()) {
                            statusImage.setImageResource(R.drawable.ic_switch_up);
                        } else {
                            statusImage.setImageResource(R.drawable.ic_switch_down);
                            // The account row hides its divider when expanded, and each office row
                            // hides its own divider as well.
                            view_line.setVisibility(View.INVISIBLE);
                            if (user.getProvider().getWorkingOffices() != null) {
                                // Office rows are matched by id against the session's current
                                // office. With office id 7 and current office id 7, the row gets
                                // the highlighted background and the selected icon; any other
                                // office gets the light background and no status icon.
                                final Office currentOffice = Session.getInstance(getContext()).getCurrentOffice();
                                for (final Office office : user.getProvider().getWorkingOffices()) {
                                    final View child = LayoutInflater.from(getContext()).inflate(R.layout.choose_home_item, _clinics, false);
                                    final TextView childText = (TextView) child.findViewById(R.id.lable);
                                    ((ImageView) child.findViewById(R.id.first_image)).setVisibility(View.INVISIBLE);
                                    final ImageView childStatus = (ImageView) child.findViewById(R.id.status_image);
                                    final View childLine = child.findViewById(R.id.view_line);
                                    childLine.setVisibility(View.INVISIBLE);
                                    childText.setText(office.getName());
                                    // Tapping an office row reports that office with its account
                                    // and then closes the panel.
                                    child.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (_listener != null) {
                                                _listener.officeChanage(office, user);
                                            }
                                            dismiss();
                                        }
                                    });

                                    _clinics.addView(child);

                                    if (currentOffice.getId() == office.getId()) {
                                        child.setBackgroundResource(R.color.color_41cfed);
                                        childText.setTextColor(getResources().getColor(R.color.main_white));
                                        childStatus.setVisibility(View.VISIBLE);
                                        childStatus.setImageResource(R.drawable.ic_switch_selected);
                                    } else {
                                        childStatus.setVisibility(View.INVISIBLE);
                                        child.setBackgroundResource(R.color.color_f4f9fd);
                                        childText.setTextColor(getResources().getColor(R.color.main_text_color));
                                    }
                                }
                            }
                        }
                    } else {
                        // A "saas" account whose role is 0 cannot expand, and it is highlighted
                        // like the other types when it is the current account.
                        firstImage.setImageResource(R.drawable.ic_switch_enterprise);
                        if (isCurrent) {
                            firstImage.setImageResource(R.drawable.ic_switch_enterprise_selected);
                            item.setBackgroundResource(R.color.color_41cfed);
                            textview.setTextColor(getResources().getColor(R.color.main_white));
                            statusImage.setImageResource(R.drawable.ic_switch_selected);
                        }
                    }
                }
            }
        }


    }
}

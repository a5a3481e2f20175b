/*
 * Provides the right-hand drawer menu of the agenda screen, where the user picks the day, week or
 * list board and chooses doctor, room, status or follow-up staff filters. The four filter lists
 * are held here and shared by three instances of one grid adapter, each told by an integer which
 * list to show; a tapped item flips the isSelect flag on its AppointmentFilter entry. Nothing
 * reaches the Session until the confirm button copies the selected entries into it and posts an
 * EventBus event; reset only clears flags. Callers are expected to run initAppt or initFollowUp
 * before the menu is shown, then updateApptFilters to restore saved appointment selections, and
 * setMenuType picks which panel is visible.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.event.AgendFilterEvent;
import cn.zenrorel.agenda.event.AgendFollowupFilterEvent;
import cn.zenrorel.agenda.event.AgendMenuFollowupEvent;
import cn.zenrorel.agenda.event.AgendViewEvent;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.appt.AppointmentFilter;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Must be added as a direct child of a DrawerLayout, because the confirm handler and the view
 * switch methods cast getParent() to DrawerLayout and close its right drawer; any other parent
 * throws ClassCastException on those paths.
 */
public class AgendMenuView extends FrameLayout {
    /**
     * Order matters: initAppt gives the entry at index k the id k - 2, so the first label gets -2
     * (the select-all marker used by the click rules), the next -1, then 0, up to 7 for the tenth.
     * Saved status selections are matched back by label text in updateApptFilters, so renaming a
     * label stops an already saved selection from being restored.
     */
    private static final String[] APPT_STATUS = {"全部状态", "已预约", "已确认", "咨询中", "已挂号", "治疗中", "治疗完成", "已结账", "已离开", "失约"};
    /**
     * setMenuType treats any value other than MENU_APPT as MENU_FOLLOWUP.
     */
    public static final int MENU_APPT = 1;
    public static final int MENU_FOLLOWUP = 2;
    /**
     * Guards for initAppt and initFollowUp, which append to the filter lists; without them a
     * second call would add every entry again.
     */
    private boolean isInit = false;
    private boolean isInitFollowUp = false;
    /**
     * Selection state lives in each entry's isSelect flag. Once filled, index 0 of each list is
     * the catch-all entry with id -2, which the click handlers and confirm logic rely on; doctor
     * and room lists are filled only for users whose type is not 0.
     */
    private List<AppointmentFilter> doctorFilter = new ArrayList<>();
    private List<AppointmentFilter> roomFilter = new ArrayList<>();
    private List<AppointmentFilter> statusFilter = new ArrayList<>();
    private List<AppointmentFilter> followUpFilter = new ArrayList<>();
    /**
     * Copied from the Session in initAppt and used only there to pick the initial board icon.
     */
    private int currentAgendaType = 0;
    /**
     * Decides which branch the confirm button and item taps take; changed only through
     * setMenuType.
     */
    private int menuType = MENU_APPT;

    private View mApptMenu;
    private View mFollowUpMenu;
    private View mFontFilterView;

    private RecyclerView mGridView;
    private RecyclerView mStatusGridView;
    private RecyclerView mFollowUpGridView;
    private TextView label_1;
    private TextView label_2;
    private View label_1_line;
    private View label_2_line;
    ImageView agendDay;
    ImageView agendWeek;
    ImageView agendList;

    /**
     * All three are the same adapter class; agendFilterAdapter flips between doctor (1) and room
     * (2) with the tabs, statusFilterAdapter is set to 3 in initAppt and followUpFilterAdapter to
     * 4 in initFollowUp.
     */
    private AgendFilterAdapter agendFilterAdapter;
    private AgendFilterAdapter statusFilterAdapter;
    private AgendFilterAdapter followUpFilterAdapter;

    /**
     * Programmatic constructor: inflates the menu layout into this FrameLayout, binds its views,
     * wires every click handler and then attaches the three grids. The handlers refer to the
     * adapter fields assigned further down, which works because they only run on a click after
     * construction has finished.
     */
    public AgendMenuView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_agend_menu_view, this);
        mApptMenu = findViewById(R.id.appt_menu);
        mFollowUpMenu = findViewById(R.id.followup_menu);
        mFontFilterView = findViewById(R.id.font_filter);
        mGridView = findViewById(R.id.agenda_fiter);
        mStatusGridView = findViewById(R.id.status_fiter);
        mFollowUpGridView = findViewById(R.id.followup_fiter);
        label_1 = findViewById(R.id.label_1);
        label_2 = findViewById(R.id.label_2);
        label_1_line = findViewById(R.id.label_1_line);
        label_2_line = findViewById(R.id.label_2_line);
        agendDay = findViewById(R.id.agend_day);
        agendWeek = findViewById(R.id.agend_week);
        agendList = findViewById(R.id.agend_list);

        // Each board icon logs a tracking event and then delegates to its select method, which
        // updates the icons and, when the type changes, stores it and closes the drawer.
        agendDay.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selectDayView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        agendWeek.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selectWeekView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        agendList.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selecListView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        // The doctor and room tabs only switch what agendFilterAdapter shows; the current tab also
        // decides which list the confirm button saves.
        findViewById(R.id.select_doctor).setOnClickListener((view) -> {
            selectDoctorLabel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        findViewById(R.id.select_room).setOnClickListener((view) -> {
            selectRoomLabel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        // Clears the flags of all four lists, catch-all entries included, and redraws the grids;
        // the Session is untouched, so nothing changes on the board unless confirm is pressed
        // afterwards.
        findViewById(R.id.reset).setOnClickListener((view) -> {
            for (AppointmentFilter filter : doctorFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : roomFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : statusFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : followUpFilter) {
                filter.isSelect = false;
            }
            agendFilterAdapter.notifyDataSetChanged();
            statusFilterAdapter.notifyDataSetChanged();
            followUpFilterAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        // Read once here from the Session's user; a non-zero user type enables doctor and room
        // filtering. The lambda below captures this value, so a later change of user type is not
        // seen by this view.
        final boolean isClinic = Session.getInstance(getContext()).getSassUser().getUserType() != 0;
        findViewById(R.id.sure).setOnClickListener((view) -> {
            ApptBoardEventBuilder.switchconfirm();
            Session instance = Session.getInstance(getContext());
            // Follow-up mode: the selected entries are saved and two events are posted right away,
            // without the delay used in appointment mode.
            if (menuType != MENU_APPT) {
                List<AppointmentFilter> list = new ArrayList<>();
                // Once initFollowUp has filled the list, the catch-all is at index 0 and is met
                // first, so if it is selected the loop clears and stops at once. Example:
                // selections {catch-all, staff 5} give an empty list; {staff 5, staff 9} give
                // both. An empty saved list is read by initFollowUp as "select the catch-all".
                for (AppointmentFilter filter : followUpFilter) {
                    if (filter.isSelect) {
                        if (filter.id == -2) {
                            list.clear();
                            break;
                        } else {
                            list.add(filter);
                        }
                    }
                }
                instance.setAgendFollowUpFilter(list);
                EventBus.getDefault().post(new AgendFollowupFilterEvent());
                EventBus.getDefault().post(new AgendMenuFollowupEvent(false));
            } else {
                // In appointment mode the doctors list holds either doctor entries (type 1) or
                // room entries (type 2), chosen by the tab currently shown, so selections on the
                // hidden tab are not saved. Each entry keeps its type, which updateApptFilters
                // uses to send it back to the right list. A selected catch-all (id -2) is saved
                // like any other entry.
                List<AppointmentFilter> doctors = new ArrayList<>();
                List<AppointmentFilter> status = new ArrayList<>();
                if (isClinic) {
                    if (agendFilterAdapter.agendFilterType == 1) {
                        if (doctors.isEmpty()) {
                            for (AppointmentFilter doctorFilter : doctorFilter) {
                                if (doctorFilter.isSelect) {
                                    doctors.add(doctorFilter);
                                }
                            }
                        }
                    } else if (agendFilterAdapter.agendFilterType == 2) {
                        for (AppointmentFilter roomFilter : roomFilter) {
                            if (roomFilter.isSelect && roomFilter.isSelect) {
                                doctors.add(roomFilter);
                            }
                        }
                    }
                }
                // Statuses are collected for every user type, unlike doctors and rooms.
                for (AppointmentFilter statusFilter : statusFilter) {
                    if (statusFilter.isSelect) {
                        status.add(statusFilter);
                    }
                }
                // The Session is written before the event is scheduled, so receivers of
                // AgendFilterEvent read the new filters.
                instance.setAgendFilter(doctors);
                instance.setAgendApptStatusFilter(status);
                // Posted 300 ms later through this view's handler rather than immediately; the
                // drawer close below is requested before the event arrives.
                postDelayed(() -> EventBus.getDefault().post(new AgendFilterEvent()), 300);
            }
            DrawerLayout drawerLayout = (DrawerLayout) getParent();
            drawerLayout.closeDrawer(Gravity.RIGHT);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        // Every adapter starts with agendFilterType 1 (doctor list) until a tab or an init method
        // changes it.
        agendFilterAdapter = new AgendFilterAdapter();
        statusFilterAdapter = new AgendFilterAdapter();
        followUpFilterAdapter = new AgendFilterAdapter();
        // The section is hidden for non-clinic users, whose confirm never collects doctors or
        // rooms.
        if (!isClinic) {
            mFontFilterView.setVisibility(View.GONE);
        }
        // All three grids lay items out in three columns, scrolling vertically.
        mGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mGridView.setAdapter(agendFilterAdapter);

        mStatusGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mStatusGridView.setAdapter(statusFilterAdapter);

        mFollowUpGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mFollowUpGridView.setAdapter(followUpFilterAdapter);
    }

    /**
     * Constructor used when the view is inflated from XML; performs the same setup as the
     * one-argument constructor, so any change to one has to be copied to the other two.
     */
    public AgendMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_agend_menu_view, this);
        mApptMenu = findViewById(R.id.appt_menu);
        mFollowUpMenu = findViewById(R.id.followup_menu);
        mFontFilterView = findViewById(R.id.font_filter);
        mGridView = findViewById(R.id.agenda_fiter);
        mStatusGridView = findViewById(R.id.status_fiter);
        mFollowUpGridView = findViewById(R.id.followup_fiter);
        label_1 = findViewById(R.id.label_1);
        label_2 = findViewById(R.id.label_2);
        label_1_line = findViewById(R.id.label_1_line);
        label_2_line = findViewById(R.id.label_2_line);
        agendDay = findViewById(R.id.agend_day);
        agendWeek = findViewById(R.id.agend_week);
        agendList = findViewById(R.id.agend_list);

        agendDay.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selectDayView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        agendWeek.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selectWeekView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        agendList.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selecListView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        findViewById(R.id.select_doctor).setOnClickListener((view) -> {
            selectDoctorLabel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        findViewById(R.id.select_room).setOnClickListener((view) -> {
            selectRoomLabel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        findViewById(R.id.reset).setOnClickListener((view) -> {
            for (AppointmentFilter filter : doctorFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : roomFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : statusFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : followUpFilter) {
                filter.isSelect = false;
            }
            agendFilterAdapter.notifyDataSetChanged();
            statusFilterAdapter.notifyDataSetChanged();
            followUpFilterAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Same one-time capture of the user type as in the first constructor; the confirm handler
        // and the visibility check below both use it.
        final boolean isClinic = Session.getInstance(getContext()).getSassUser().getUserType() != 0;
        findViewById(R.id.sure).setOnClickListener((view) -> {
            ApptBoardEventBuilder.switchconfirm();
            Session instance = Session.getInstance(getContext());
            if (menuType != MENU_APPT) {
                List<AppointmentFilter> list = new ArrayList<>();
                for (AppointmentFilter filter : followUpFilter) {
                    if (filter.isSelect) {
                        if (filter.id == -2) {
                            list.clear();
                            break;
                        } else {
                            list.add(filter);
                        }
                    }
                }
                instance.setAgendFollowUpFilter(list);
                EventBus.getDefault().post(new AgendFollowupFilterEvent());
                EventBus.getDefault().post(new AgendMenuFollowupEvent(false));
            } else {
                List<AppointmentFilter> doctors = new ArrayList<>();
                List<AppointmentFilter> status = new ArrayList<>();
                if (isClinic) {
                    if (agendFilterAdapter.agendFilterType == 1) {
                        if (doctors.isEmpty()) {
                            for (AppointmentFilter doctorFilter : doctorFilter) {
                                if (doctorFilter.isSelect) {
                                    doctors.add(doctorFilter);
                                }
                            }
                        }
                    } else if (agendFilterAdapter.agendFilterType == 2) {
                        for (AppointmentFilter roomFilter : roomFilter) {
                            if (roomFilter.isSelect && roomFilter.isSelect) {
                                doctors.add(roomFilter);
                            }
                        }
                    }
                }
                for (AppointmentFilter statusFilter : statusFilter) {
                    if (statusFilter.isSelect) {
                        status.add(statusFilter);
                    }
                }
                instance.setAgendFilter(doctors);
                instance.setAgendApptStatusFilter(status);
                postDelayed(() -> EventBus.getDefault().post(new AgendFilterEvent()), 300);
            }
            DrawerLayout drawerLayout = (DrawerLayout) getParent();
            drawerLayout.closeDrawer(Gravity.RIGHT);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        agendFilterAdapter = new AgendFilterAdapter();
        statusFilterAdapter = new AgendFilterAdapter();
        followUpFilterAdapter = new AgendFilterAdapter();
        if (!isClinic) {
            mFontFilterView.setVisibility(View.GONE);
        }
        mGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mGridView.setAdapter(agendFilterAdapter);

        mStatusGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mStatusGridView.setAdapter(statusFilterAdapter);

        mFollowUpGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mFollowUpGridView.setAdapter(followUpFilterAdapter);
    }

    /**
     * Constructor with a default style attribute; its setup matches the other two constructors
     * line for line.
     */
    public AgendMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_agend_menu_view, this);
        mApptMenu = findViewById(R.id.appt_menu);
        mFollowUpMenu = findViewById(R.id.followup_menu);
        mFontFilterView = findViewById(R.id.font_filter);
        mGridView = findViewById(R.id.agenda_fiter);
        mStatusGridView = findViewById(R.id.status_fiter);
        mFollowUpGridView = findViewById(R.id.followup_fiter);
        label_1 = findViewById(R.id.label_1);
        label_2 = findViewById(R.id.label_2);
        label_1_line = findViewById(R.id.label_1_line);
        label_2_line = findViewById(R.id.label_2_line);
        agendDay = findViewById(R.id.agend_day);
        agendWeek = findViewById(R.id.agend_week);
        agendList = findViewById(R.id.agend_list);

        agendDay.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selectDayView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        agendWeek.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selectWeekView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        agendList.setOnClickListener((view) -> {
            ApptBoardEventBuilder.viewswitch();
            selecListView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        findViewById(R.id.select_doctor).setOnClickListener((view) -> {
            selectDoctorLabel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        findViewById(R.id.select_room).setOnClickListener((view) -> {
            selectRoomLabel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.reset).setOnClickListener((view) -> {
            for (AppointmentFilter filter : doctorFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : roomFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : statusFilter) {
                filter.isSelect = false;
            }
            for (AppointmentFilter filter : followUpFilter) {
                filter.isSelect = false;
            }
            agendFilterAdapter.notifyDataSetChanged();
            statusFilterAdapter.notifyDataSetChanged();
            followUpFilterAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The confirm handler built here closes over this value and over the shared filter lists,
        // not over copies.
        final boolean isClinic = Session.getInstance(getContext()).getSassUser().getUserType() != 0;
        findViewById(R.id.sure).setOnClickListener((view) -> {
            ApptBoardEventBuilder.switchconfirm();
            Session instance = Session.getInstance(getContext());
            if (menuType != MENU_APPT) {
                List<AppointmentFilter> list = new ArrayList<>();
                for (AppointmentFilter filter : followUpFilter) {
                    if (filter.isSelect) {
                        if (filter.id == -2) {
                            list.clear();
                            break;
                        } else {
                            list.add(filter);
                        }
                    }
                }
                instance.setAgendFollowUpFilter(list);
                EventBus.getDefault().post(new AgendFollowupFilterEvent());
                EventBus.getDefault().post(new AgendMenuFollowupEvent(false));
            } else {
                List<AppointmentFilter> doctors = new ArrayList<>();
                List<AppointmentFilter> status = new ArrayList<>();
                if (isClinic) {
                    if (agendFilterAdapter.agendFilterType == 1) {
                        if (doctors.isEmpty()) {
                            for (AppointmentFilter doctorFilter : doctorFilter) {
                                if (doctorFilter.isSelect) {
                                    doctors.add(doctorFilter);
                                }
                            }
                        }
                    } else if (agendFilterAdapter.agendFilterType == 2) {
                        for (AppointmentFilter roomFilter : roomFilter) {
                            if (roomFilter.isSelect && roomFilter.isSelect) {
                                doctors.add(roomFilter);
                            }
                        }
                    }
                }
                for (AppointmentFilter statusFilter : statusFilter) {
                    if (statusFilter.isSelect) {
                        status.add(statusFilter);
                    }
                }
                instance.setAgendFilter(doctors);
                instance.setAgendApptStatusFilter(status);
                postDelayed(() -> EventBus.getDefault().post(new AgendFilterEvent()), 300);
            }
            DrawerLayout drawerLayout = (DrawerLayout) getParent();
            drawerLayout.closeDrawer(Gravity.RIGHT);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        agendFilterAdapter = new AgendFilterAdapter();
        statusFilterAdapter = new AgendFilterAdapter();
        followUpFilterAdapter = new AgendFilterAdapter();
        if (!isClinic) {
            mFontFilterView.setVisibility(View.GONE);
        }
        mGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mGridView.setAdapter(agendFilterAdapter);

        mStatusGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mStatusGridView.setAdapter(statusFilterAdapter);

        mFollowUpGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mFollowUpGridView.setAdapter(followUpFilterAdapter);
    }

    /**
     * 设置菜单类型
     */
    public void setMenuType(int type) {
        // Only swaps panel visibility and the mode; it does not fill any list, so the matching
        // init method still has to be called.
        if (type == MENU_APPT) {
            menuType = MENU_APPT;
            mApptMenu.setVisibility(View.VISIBLE);
            mFollowUpMenu.setVisibility(View.GONE);
        } else {
            menuType = MENU_FOLLOWUP;
            mApptMenu.setVisibility(View.GONE);
            mFollowUpMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icons are always updated, but the Session write, the AgendViewEvent with type 0 and the
     * drawer close happen only when the stored type differs. initAppt relies on this: calling it
     * with the already stored type just refreshes the icons.
     */
    public void selectDayView() {
        agendWeek.setImageResource(R.drawable.ic_agenda_view_week);
        agendDay.setImageResource(R.drawable.ic_agenda_view_day_select);
        agendList.setImageResource(R.drawable.ic_agenda_view_list);
        Session session = Session.getInstance(getContext());
        if (session.getAgendaType() != 0) {
            session.setAgendaType(0);
            AgendViewEvent event = new AgendViewEvent();
            event.type = 0;
            EventBus.getDefault().post(event);
            DrawerLayout drawerLayout = (DrawerLayout) getParent();
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Same pattern as selectDayView with board type 1; the event and drawer close are skipped when
     * week is already stored.
     */
    public void selectWeekView() {
        agendWeek.setImageResource(R.drawable.ic_agenda_view_week_select);
        agendDay.setImageResource(R.drawable.ic_agenda_view_day);
        agendList.setImageResource(R.drawable.ic_agenda_view_list);
        Session session = Session.getInstance(getContext());
        if (session.getAgendaType() != 1) {
            session.setAgendaType(1);
            AgendViewEvent event = new AgendViewEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
            DrawerLayout drawerLayout = (DrawerLayout) getParent();
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Same pattern with board type 2 for the list board.
     */
    public void selecListView() {
        agendWeek.setImageResource(R.drawable.ic_agenda_view_week);
        agendDay.setImageResource(R.drawable.ic_agenda_view_day);
        agendList.setImageResource(R.drawable.ic_agenda_view_list_select);
        Session session = Session.getInstance(getContext());
        if (session.getAgendaType() != 2) {
            session.setAgendaType(2);
            AgendViewEvent event = new AgendViewEvent();
            event.type = 2;
            EventBus.getDefault().post(event);
            DrawerLayout drawerLayout = (DrawerLayout) getParent();
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Highlights the first tab label and underline and points agendFilterAdapter at doctorFilter;
     * notifyDataSetChanged is needed because the item count and rows come from a different list
     * after the switch.
     */
    public void selectDoctorLabel() {
        label_1.setTextColor(getResources().getColor(R.color.main_text_color));
        label_2.setTextColor(getResources().getColor(R.color.statusbar_gray));
        label_1_line.setVisibility(View.VISIBLE);
        label_2_line.setVisibility(View.INVISIBLE);
        agendFilterAdapter.agendFilterType = 1;
        agendFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of selectDoctorLabel: second tab highlighted and agendFilterAdapter switched to
     * roomFilter (type 2).
     */
    public void selectRoomLabel() {
        label_1.setTextColor(getResources().getColor(R.color.statusbar_gray));
        label_2.setTextColor(getResources().getColor(R.color.main_text_color));
        label_1_line.setVisibility(View.INVISIBLE);
        label_2_line.setVisibility(View.VISIBLE);
        agendFilterAdapter.agendFilterType = 2;
        agendFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the on-screen selection from the Session, discarding unconfirmed taps. It must run
     * after initAppt, because for clinic users an empty saved filter leads to doctorFilter.get(0),
     * which fails on an empty list.
     */
    public void updateApptFilters() {
        Session instance = Session.getInstance(getContext());
        for (AppointmentFilter filter : doctorFilter) {
            filter.isSelect = false;
        }
        for (AppointmentFilter filter : roomFilter) {
            filter.isSelect = false;
        }
        // Saved entries are routed by type: type 1 ids are matched in doctorFilter, anything else
        // in roomFilter. Example: saved {type 1 id 5, type 2 id 3} selects doctor 5 and room 3;
        // saved empty selects the doctor catch-all.
        if (instance.getSassUser().getUserType() != 0) {
            List<AppointmentFilter> agendFilter = instance.getAgendFilter();
            if (ListUtils.isEmpty(agendFilter)) {
                doctorFilter.get(0).isSelect = true;
            } else {
                for (AppointmentFilter filter : agendFilter) {
                    if (filter.type == 1) {
                        for (AppointmentFilter doctor : doctorFilter) {
                            if (filter.id == doctor.id) {
                                doctor.isSelect = true;
                            }
                        }
                    } else {
                        for (AppointmentFilter room : roomFilter) {
                            if (filter.id == room.id) {
                                room.isSelect = true;
                            }
                        }
                    }
                }
            }
        }
        // Statuses are matched by label text, not id, after every status flag is cleared.
        List<AppointmentFilter> agendApptStatusFilter = instance.getAgendApptStatusFilter();
        for (AppointmentFilter statusFilter : statusFilter) {
            statusFilter.isSelect = false;
        }
        for (AppointmentFilter statusFilter : statusFilter) {
            for (AppointmentFilter status : agendApptStatusFilter) {
                if (TextUtils.equals(statusFilter.label, status.label)) {
                    statusFilter.isSelect = true;
                }
            }
        }
        // Only the appointment grids are refreshed; the follow-up grid is not touched here.
        agendFilterAdapter.notifyDataSetChanged();
        statusFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the doctor, room and status lists once and restores the board icons; it does not
     * redraw the grids, which updateApptFilters does.
     */
    public void initAppt() {
        if (isInit) {
            return;
        }
        isInit = true;
        Session instance = Session.getInstance(getContext());
        currentAgendaType = instance.getAgendaType();
        // currentAgendaType equals the stored type here, so the select method only updates icons
        // and posts no event. A stored value outside 0 to 2 leaves every icon in its layout state.
        if (currentAgendaType == 0) {
            selectDayView();
        } else if (currentAgendaType == 1) {
            selectWeekView();
        } else if (currentAgendaType == 2) {
            selecListView();
        }
        // Doctor and room lists are built only for users whose type is not 0, which matches the
        // confirm handler collecting them only in that case.
        if (instance.getSassUser().getUserType() != 0) {
            List<Doctor> doctors = instance.getDoctors(true);
            AppointmentFilter filter = new AppointmentFilter();
            filter.type = 1;
            filter.id = -2;
            filter.label = "全部医生";
            doctorFilter.add(filter);
            for (Doctor doctor : doctors) {
                filter = new AppointmentFilter();
                filter.type = 1;
                filter.id = doctor.getId();
                filter.label = doctor.getName();
                doctorFilter.add(filter);
            }
            // Rooms come from the preset data of the current office; each Operator's id and
            // description become the entry's id and label.
            List<Operator> operatories = PresetDataManage.getInstance(getContext()).getPreset(Session.getInstance(getContext()).getCurrentOffice().getId()).getOperatories();
            filter = new AppointmentFilter();
            filter.type = 2;
            filter.id = -2;
            filter.label = "全部诊室";
            roomFilter.add(filter);
            for (Operator operator : operatories) {
                filter = new AppointmentFilter();
                filter.type = 2;
                filter.id = operator.getId();
                filter.label = operator.getDescription();
                roomFilter.add(filter);
            }
        }
        // Status ids are assigned in array order starting at -2: the first label gets -2, the
        // second -1, the third 0, and the tenth 7.
        int i = -2;
        for(String statusLabel : APPT_STATUS) {
            AppointmentFilter filter1 = new AppointmentFilter();
            filter1.type = 3;
            filter1.label = statusLabel;
            filter1.id = i++;
            statusFilter.add(filter1);
        }
        // Without this the status grid would keep the default type 1 and show doctor entries.
        statusFilterAdapter.agendFilterType = 3;
    }

    /**
     * Fills the follow-up staff list once and marks the entries saved in the Session, so unlike
     * the appointment lists it restores its selection during init.
     */
    public void initFollowUp() {
        if (isInitFollowUp) {
            return;
        }
        isInitFollowUp = true;
        Session instance = Session.getInstance(getContext());
        List<Doctor> doctors = instance.getAllStaff(false);
        // An empty saved list means no staff filter, so the catch-all starts selected.
        List<AppointmentFilter> list = instance.getAgendFollowUpFilter();
        AppointmentFilter all = new AppointmentFilter();
        all.id = -2;
        all.label = "全部随访人";
        if (list.isEmpty()) {
            all.isSelect = true;
        }
        followUpFilter.add(all);

        // Entries get an id and label but no type; follow-up taps are recognised through menuType
        // instead.
        for (Doctor doctor : doctors) {
            AppointmentFilter filter = new AppointmentFilter();
            filter.id = doctor.getId();
            filter.label = doctor.getName();
            for (AppointmentFilter select : list) {
                if (select.id == filter.id) {
                    filter.isSelect = true;
                }
            }
            followUpFilter.add(filter);
        }
        // Switches this adapter to the follow-up list (any type other than 1 to 3) and redraws it
        // with the restored flags.
        followUpFilterAdapter.agendFilterType = 4;
        followUpFilterAdapter.notifyDataSetChanged();
    }

    /**
     * One adapter class serves four lists; agendFilterType selects 1 doctors, 2 rooms, 3 statuses
     * and any other value follow-up staff. getItemCount and onBindViewHolder use the same switch
     * so that positions stay within the list being shown; after changing the type,
     * notifyDataSetChanged must be called.
     */
    private class AgendFilterAdapter extends RecyclerView.Adapter<ViewHolder> {
        public int agendFilterType = 1;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The list is read at bind time, so the rows always reflect the current isSelect flags
            // of the shared entries.
            if (agendFilterType == 1) {
                viewHolder.onBind(this, doctorFilter.get(i));
            } else if (agendFilterType == 2) {
                viewHolder.onBind(this, roomFilter.get(i));
            } else if (agendFilterType == 3) {
                viewHolder.onBind(this, statusFilter.get(i));
            } else {
                viewHolder.onBind(this, followUpFilter.get(i));
            }
        }

        @Override
        public int getItemCount() {
            if (agendFilterType == 1) {
                return doctorFilter.size();
            } else if (agendFilterType == 2) {
                return roomFilter.size();
            } else if (agendFilterType == 3) {
                return statusFilter.size();
            } else {
                return followUpFilter.size();
            }
        }
    }

    /**
     * Row built in code: a LinearLayout wrapper around one TextView, so the label can have margins
     * inside the grid cell.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ViewHolder(ViewGroup viewGroup) {
            super(new LinearLayout(viewGroup.getContext()));
            label = new TextView(viewGroup.getContext());
            // 12sp single-line centred text with 6dp padding on every side; the 4dp margins below
            // space the cells in the three-column grid.
            label.setTextSize(12);
            label.setGravity(Gravity.CENTER);
            label.setPadding(DimenUtils.dip2px(getContext(), 6), DimenUtils.dip2px(getContext(), 6), DimenUtils.dip2px(getContext(), 6), DimenUtils.dip2px(getContext(), 6));
            label.setSingleLine(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DimenUtils.dip2px(viewGroup.getContext(), 4), DimenUtils.dip2px(viewGroup.getContext(), 4), DimenUtils.dip2px(viewGroup.getContext(), 4), DimenUtils.dip2px(viewGroup.getContext(), 4));
            ((LinearLayout) itemView).addView(label, layoutParams);
        }

        /**
         * Called on every bind, so the click listener is replaced each time and always captures
         * the entry and adapter currently shown in this row.
         */
        void onBind(RecyclerView.Adapter adapter, AppointmentFilter filter) {
            label.setOnClickListener(v -> {
                if (menuType == MENU_APPT) {
                    // Doctor and room selections exclude each other: a doctor tap clears every
                    // room flag, and a room tap below clears every doctor flag.
                    if (filter.type == 1) {
                        ApptBoardEventBuilder.docswitch();
                        for (AppointmentFilter item : roomFilter) {
                            item.isSelect = false;
                        }
                        // Tapping the catch-all clears the whole list, and the toggle below then
                        // sets it, so it always ends up the only selected entry. Tapping a
                        // specific entry deselects index 0 first. Example: {catch-all on, A off, B
                        // off}, tap A gives catch-all off and A on.
                        if (filter.id == -2) {
                            for (AppointmentFilter item : doctorFilter) {
                                item.isSelect = false;
                            }
                        } else {
                            doctorFilter.get(0).isSelect = false;
                        }
                    } else if (filter.type == 2) {
                        ApptBoardEventBuilder.switchRoom();
                        for (AppointmentFilter item : doctorFilter) {
                            item.isSelect = false;
                        }
                        if (filter.id == -2) {
                            for (AppointmentFilter item : roomFilter) {
                                item.isSelect = false;
                            }
                        } else {
                            roomFilter.get(0).isSelect = false;
                        }
                    } else if (filter.type == 3) {
                        ApptBoardEventBuilder.statuswitch();
                        if (filter.id == -2) {
                            for (AppointmentFilter item : statusFilter) {
                                item.isSelect = false;
                            }
                        } else {
                            statusFilter.get(0).isSelect = false;
                        }
                    }
                } else if (menuType == MENU_FOLLOWUP) {
                    if (filter.id == -2) {
                        for (AppointmentFilter item : followUpFilter) {
                            item.isSelect = false;
                        }
                    } else {
                        followUpFilter.get(0).isSelect = false;
                    }

                    if (filter.id == -2) {
                        for (AppointmentFilter item : followUpFilter) {
                            item.isSelect = false;
                        }
                    } else {
                        followUpFilter.get(0).isSelect = false;
                    }
                }
                // Flips the tapped entry after the clearing above; an entry tapped a second time
                // is deselected, except the catch-all, which the clearing has just reset.
                if (filter.isSelect) {
                    filter.isSelect = false;
                } else {
                    filter.isSelect = true;
                }
                // The whole adapter is redrawn so the cleared catch-all or siblings update too;
                // room flags cleared from the doctor tab are redrawn only when the tab switch
                // notifies.
                adapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
            // Selected entries get the blue frame and blue text, others the gray background and
            // main text color.
            if (filter.isSelect) {
                label.setBackgroundResource(R.drawable.frame_blue);
                label.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                label.setBackgroundResource(R.drawable.bg_gray_main_2);
                label.setTextColor(getResources().getColor(R.color.main_text_color));
            }
            label.setText(filter.label);
        }
    }
}

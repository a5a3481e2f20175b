/*
 * Supplies appointment and schedule strips to an AgendaView. getItems loads one list per column
 * from the shared ApptCache and regroups each list that is not null. onCreateViewHolder picks a
 * week or day holder from the view's mode, and onBindViewHolder maps a strip to a fractional
 * rectangle before binding the holder. Each holder stores the bound appointment in a field that
 * its touch listener reads later, so press, click and long-press handling rely on onBind having
 * run first. Clicks open an appointment or schedule popup through the shared PopupOverlay, placed
 * at the screen height of the last press.
 */
package cn.zenrorel.agenda.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.view.AgendaView;
import cn.zenrorel.agenda.view.AppointmentDayItem;
import cn.zenrorel.agenda.view.ApptStripPopup;
import cn.zenrorel.agenda.view.BaseCalendarPager;
import cn.zenrorel.agenda.view.Consts;
import cn.zenrorel.agenda.view.MemoDayItem;
import cn.zenrorel.agenda.view.PageTouchListener;
import cn.zenrorel.agenda.view.ScheduleStripPopup;
import cn.zenrorel.agenda.view.SlantedView;
import cn.zenrorel.agenda.view.Tools;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.agenda.view.model.Item;
import cn.zenrorel.agenda.view.model.PanelColumnItem;
import cn.zenrorel.agenda.widget.PopupOverlay;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Strip;

import java.util.ArrayList;
import java.util.List;

public class AgendaDayAdapter implements AgendaView.Adapter<AgendaDayAdapter.BaseViewHolder, Item> {
    final Context mContext;
    final ApptCache mApptCache;
    final ApptStripPopup.PopupOperationListener mPopupOperationListener;
    /**
     * Not final: only the four-argument constructor assigns it, so with the three-argument
     * constructor it stays null and schedule popups receive null as their listener.
     */
    ScheduleStripPopup.PopupOperationListener mSchedulePopupOperationListener;

    final PopupOverlay mPopupOverlay;

    public AgendaDayAdapter(Context mContext, ApptStripPopup.PopupOperationListener popupOperationListener
            , ScheduleStripPopup.PopupOperationListener schedulePopupOperationListener, PopupOverlay popupOverlay) {
        this.mContext = mContext;
        mPopupOperationListener = popupOperationListener;
        mSchedulePopupOperationListener = schedulePopupOperationListener;
        this.mPopupOverlay = popupOverlay;
        // Both constructors take the same cache singleton, so every adapter reads from one shared
        // store.
        mApptCache = ApptCache.getInstance();
    }

    public AgendaDayAdapter(Context mContext, ApptStripPopup.PopupOperationListener popupOperationListener
            , PopupOverlay popupOverlay) {
        this.mContext = mContext;
        mPopupOperationListener = popupOperationListener;
        this.mPopupOverlay = popupOverlay;
        mApptCache = ApptCache.getInstance();
    }

    @Override
    public ArrayList[] getItems(List<PanelColumnItem> columns) {
        // The returned array holds one list per column; an entry may be null, which the loop below
        // skips.
        ArrayList[] items = mApptCache.loadAppts(columns);

        for (ArrayList item : items) {
            if (item != null) {
                // The call's result is not kept, so any regrouping acts on the list itself; it
                // runs before the array is returned, so the view receives the regrouped order.
                Strip.rearrangeStripsByGroup(item);
            }
        }

        return items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(AgendaView agendaView) {
        // Only Week mode gets the week holder; every other mode falls through to the day layout.
        if (agendaView.getMode() == BaseCalendarPager.Mode.Week){
            return new WeekViewHolder(agendaView);
        }
        return new DayViewHolder(agendaView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, Item data, RectF rectF) {
        // The rectangle is filled before the holder binds, and it holds fractions of the panel
        // rather than pixels; passing an Item where a Strip is expected means Item is a Strip
        // subtype.
        setToLogicalFrame(data, rectF);
        holder.onBind(data);
    }


    /**
     * Inner rather than static, so subclasses can reach the adapter's listeners, overlay and color
     * list.
     */
    abstract class BaseViewHolder extends FreeLayout.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);

        }

        abstract void onBind(Item data);
    }


    /**
     * Maps minutes to a vertical fraction and the column slot to a horizontal fraction. For
     * example, with a start of 480 and a total of 720, a strip from 540 to 600 gets top 60/720 ≈
     * 0.083 and bottom 120/720 ≈ 0.167. Index 1, span 1 and count 3 give left 0.333 and right
     * 0.667. The float cast makes the divisions fractional, and times outside the window produce
     * values below 0 or above 1.
     */
    void setToLogicalFrame(Strip strip, RectF rectF) {
        float top = (float)(strip.lower - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
        float bottom = (float)(strip.upper - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
        float left = (float)strip.getIndex() / strip.getCount();
        float right = (float)(strip.getIndex() + strip.getSpan()) / strip.getCount();
        rectF.set(left, top, right, bottom);
    }



    /**
     * Ids in first-seen order; an id's position is its color index, and entries are never removed,
     * so indices stay stable for the adapter's lifetime.
     */
    final List<Long> mColorIn = new ArrayList<>();

    /**
     * Returns a stable color index for the appointment: by doctor for user type 1, otherwise by office.
     */
    public int getColorIndex(Context context, Appointment appt) {
        // Office ids key the colors for every user type except 1, which uses doctor ids; both
        // share this one list. The linear contains/indexOf scan means offices seen as 7, 3, 7 get
        // indices 0, 1, 0.
        Session session = Session.getInstance(context);
        if (session.getUserType() != 1) {
            if (mColorIn.contains(appt.getOfficeId())) {
                return mColorIn.indexOf(appt.getOfficeId());
            } else {
                mColorIn.add(appt.getOfficeId());
                return mColorIn.size() - 1;
            }
        } else {
            if (mColorIn.contains(appt.getDoctorId())) {
                return mColorIn.indexOf(appt.getDoctorId());
            } else {
                mColorIn.add(appt.getDoctorId());
                return mColorIn.size() - 1;
            }
        }
    }

    public Drawable getBgDrawable(Context context, int color, boolean isLeft) {
            // The 2dp radius is converted to pixels; isLeft rounds the top corners, otherwise the
            // bottom ones.
            int topradius = isLeft ? DimenUtils.dip2px(context, 2) : 0;
            int bottomradius = isLeft ? 0 : DimenUtils.dip2px(context, 2);
            // RoundRectShape reads corner pairs clockwise from top-left, so the first four values
            // round the top two corners and the last four the bottom two.
            RoundRectShape roundRectShape = new RoundRectShape(new float[]{topradius, topradius, topradius, topradius
                    , bottomradius, bottomradius, bottomradius, bottomradius},
                    null, null);

            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(color);
            return shapeDrawable;

    }

    public Drawable getBgDrawableLeft(Context context, int color, boolean isLeft) {
            int topradius = isLeft ? DimenUtils.dip2px(context, 2) : 0;
            int bottomradius = isLeft ? 0 : DimenUtils.dip2px(context, 2);
            // The array order here is top-left and bottom-left taking topradius and the right side
            // taking bottomradius, so with isLeft only the left corners are rounded, unlike
            // getBgDrawable's top corners.
            RoundRectShape roundRectShape = new RoundRectShape(new float[]{
                    topradius, topradius, bottomradius, bottomradius
                    , bottomradius, bottomradius, topradius, topradius},
                    null, null);

            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(color);
            return shapeDrawable;

    }

    class DayViewHolder extends BaseViewHolder {
        /**
         * Vertical offset of the last press inside the item, kept so onClicked can anchor the
         * popup where the finger was.
         */
        int _hitY;
        /**
         * Written by onBind and read later by the delayed memo runnable, so the runnable sees
         * whatever value the holder has when it runs.
         */
        boolean isMini = false;
        private Appointment _appt;
        int[] _color;
        RelativeLayout rlAppt;
        AppointmentDayItem appointmentDayItem;
        View _leftLine;
        View _leftLine1;
        View memoTopTip;
        SlantedView _status;
        RelativeLayout rlMemo;
        MemoDayItem memoDayItem;

        public DayViewHolder(final AgendaView parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flex_appt_day_view_item, parent, false));
            _leftLine = view.findViewById(R.id.left_line);
            _leftLine1 = view.findViewById(R.id.left_line_1);
            rlAppt = (RelativeLayout) view.findViewById(R.id.rl_appt);
            appointmentDayItem = (AppointmentDayItem) view.findViewById(R.id.appointmentDayItem);
            memoTopTip = view.findViewById(R.id.memo_top_tip);
            rlMemo = (RelativeLayout) view.findViewById(R.id.rl_memo);
            memoDayItem = (MemoDayItem) view.findViewById(R.id.memoDayItem);
            _status = (SlantedView) view.findViewById(R.id.ic_status);
            view.setOnTouchListener(new PageTouchListener(view) {

                @Override
                @TargetApi(23)
                protected void onPressed(MotionEvent e, boolean pressed) {
                    if (pressed) {
                        // The press offset is stored before click handling, which reads it
                        // afterwards.
                        _hitY = (int) e.getY();
                        // Pressed state sets the status color's alpha to 204 of 255, about 80%, in
                        // both bar variants.
                        _leftLine.setBackground(getBgDrawable(DayViewHolder.this.view.getContext(), Tools.changeAlpha(_appt.getAppStatusColor(DayViewHolder.this.view.getContext()), 204), true));
                        _leftLine1.setBackground(getBgDrawableLeft(DayViewHolder.this.view.getContext(), Tools.changeAlpha(_appt.getAppStatusColor(DayViewHolder.this.view.getContext()), 204), true));
                        appointmentDayItem.setBackgroundColor(Tools.getApptColor80(_appt));
                        appointmentDayItem.setAppointment(_appt);
                    } else {
                        // Release restores the same colors that onBind sets, undoing the pressed
                        // tint.
                        appointmentDayItem.setBackgroundColor(Tools.getApptColor(_appt));
                        appointmentDayItem.setBackgroudLightColor(Tools.getAccessibleTextColor(_appt.getTransactionColor()));
                        _leftLine.setBackground(getBgDrawable(DayViewHolder.this.view.getContext(), _appt.getAppStatusColor(DayViewHolder.this.view.getContext()), true));
                        _leftLine1.setBackground(getBgDrawableLeft(DayViewHolder.this.view.getContext(), _appt.getAppStatusColor(DayViewHolder.this.view.getContext()), true));
                    }
                }

                @Override
                protected void onClicked() {
                    // bizType 1: appointment, 2: schedule
                    if (_appt.getBizType() == 1) {
                        int[] location = new int[]{0, 0};
                        DayViewHolder.this.view.getLocationOnScreen(location);
                        // Popup height is the view's screen top plus the press offset; a view at
                        // 400 pressed 30 pixels down anchors the popup at 430.
                        int _y = location[1] + _hitY;
                        ApptStripPopup popup = new ApptStripPopup(mContext, _appt);
                        popup.setPopupOperationListener(mPopupOperationListener);
                        mPopupOverlay.popup(popup.getView(), DayViewHolder.this.view
                                , _y, null);
                    } else if (_appt.getBizType() == 2) {
                        int[] location = new int[]{0, 0};
                        DayViewHolder.this.view.getLocationOnScreen(location);
                        int _y = location[1] + _hitY;
                        ScheduleStripPopup popup = new ScheduleStripPopup(mContext, _appt);
                        popup.setPopupOperationListener(mSchedulePopupOperationListener);
                        mPopupOverlay.popup(popup.getView(), DayViewHolder.this.view
                                , _y, null);
                    }

                }

                @Override
                public void onLongPress(MotionEvent event) {
                    // Drag starts and the analytics event is sent only when the appointment allows
                    // operations; super runs either way.
                    if (_appt.isOperationEnable()) {
                        parent.onLongClick(DayViewHolder.this.view);
                        new EventBuilder("EditAppointment")
                                .put("operation_way", "长按拖拽")
                                .put("schedule_model", "日")
                                .postEvent();
                    }
                    super.onLongPress(event);
                }
            });
        }

        @Override
        @TargetApi(23)
        void onBind(Item data) {
            _appt = data.appt;
            // strips shorter than 17 minutes use the compact layout
            if (TextUtils.isEmpty(_appt.getStartTime()) || TextUtils.isEmpty(_appt.getEndTime())) {
                isMini = false;
            } else if (RestHelper.getDate(_appt.getEndTime()).getTime() - RestHelper.getDate(_appt.getStartTime()).getTime() < 17 * 60 * 1000) {
                isMini = true;
            } else {
                isMini = false;
            }
            // Tagging the view with the appointment lets code that holds only the view look up
            // what it shows.
            view.setTag(R.id.appts, _appt);
            _color = Tools.getColor(getColorIndex(view.getContext(), _appt));
            appointmentDayItem.setBackgroundColor(Tools.getApptColor(_appt));
            _leftLine.setBackground(getBgDrawable(view.getContext(), _appt.getAppStatusColor(view.getContext()), true));
            _leftLine1.setBackground(getBgDrawableLeft(view.getContext(), _appt.getAppStatusColor(view.getContext()), true));
            appointmentDayItem.setBackgroudLightColor(Tools.getAccessibleTextColor(_appt.getTransactionColor()));
            if (_appt.getBizType() == 1) {
                rlAppt.setVisibility(View.VISIBLE);
                rlMemo.setVisibility(View.GONE);

                appointmentDayItem.setAppointment(_appt);
            } else {
                rlAppt.setVisibility(View.GONE);
                rlMemo.setVisibility(View.VISIBLE);
                memoDayItem.setAppointment(_appt);
                // The tip decision runs 500 ms later and reads the holder's fields at that time,
                // so a holder rebound in between applies the newer isMini and memo state.
                memoDayItem.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tip is hidden when the memo item reports showing its right-hand
                        // content, and shown otherwise.
                        if (memoDayItem.ismShowRight()) {
                            memoTopTip.setVisibility(View.GONE);
                        } else {
                            memoTopTip.setVisibility(View.VISIBLE);
                        }
                        if (isMini) {
                            memoTopTip.setVisibility(View.GONE);
                        }
                    }
                }, 500);

            }

            // Mini strips swap to the left-rounded bar and hide the memo tip at once; the delayed
            // runnable hides it again for mini strips.
            if (isMini) {
                _leftLine.setVisibility(View.GONE);
                _leftLine1.setVisibility(View.VISIBLE);
                memoTopTip.setVisibility(View.GONE);
            } else {
                _leftLine.setVisibility(View.VISIBLE);
                _leftLine1.setVisibility(View.GONE);
            }
        }
    }

    class WeekViewHolder extends BaseViewHolder {
        int _hitY;
        private Appointment _appt;
        int[] _color;
        View _leftLine;
        AppointmentDayItem appointmentDayItem;
        SlantedView _status;
        View memoTopTip;
        View rlMemo;
        MemoDayItem memoDayItem;

        public WeekViewHolder(final AgendaView parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flex_agenda_appt_week_view_item, parent, false));
            appointmentDayItem = (AppointmentDayItem) view.findViewById(R.id.appointmentDayItem);
            _leftLine = view.findViewById(R.id.left_line);
            _status = (SlantedView) view.findViewById(R.id.ic_status);
            memoTopTip = view.findViewById(R.id.memo_top_tip);
            rlMemo = view.findViewById(R.id.rl_memo);
            memoDayItem = (MemoDayItem) view.findViewById(R.id.memoDayItem);
            view.setOnTouchListener(new PageTouchListener(view) {

                @Override
                @TargetApi(23)
                protected void onPressed(MotionEvent e, boolean pressed) {
                    if (pressed) {
                        _hitY = (int) e.getY();
                        // Unlike the day holder, the week bar takes a flat color rather than a
                        // rounded drawable.
                        _leftLine.setBackgroundColor(Tools.changeAlpha(_appt.getAppStatusColor(WeekViewHolder.this.view.getContext()), 204));
                        appointmentDayItem.setBackgroundColor(Tools.getApptColor80(_appt));
                    } else {
                        _leftLine.setBackgroundColor(_appt.getAppStatusColor(WeekViewHolder.this.view.getContext()));
                        appointmentDayItem.setBackgroundColor(Tools.getApptColor(_appt));
                        appointmentDayItem.setBackgroudLightColor(Tools.getAccessibleTextColor(_appt.getTransactionColor()));
                    }
                }

                @Override
                protected void onClicked() {
                    // bizType 1: appointment, 2: schedule
                    if (_appt.getBizType() == 1) {
                        int[] location = new int[]{0, 0};
                        WeekViewHolder.this.view.getLocationOnScreen(location);
                        int _y = location[1] + _hitY;
                        ApptStripPopup popup = new ApptStripPopup(mContext, _appt);
                        popup.setPopupOperationListener(mPopupOperationListener);
                        mPopupOverlay.popup(popup.getView(), WeekViewHolder.this.view
                                , _y, null);
                    } else if (_appt.getBizType() == 2) {
                        int[] location = new int[]{0, 0};
                        WeekViewHolder.this.view.getLocationOnScreen(location);
                        int _y = location[1] + _hitY;
                        ScheduleStripPopup popup = new ScheduleStripPopup(mContext, _appt);
                        popup.setPopupOperationListener(mSchedulePopupOperationListener);
                        mPopupOverlay.popup(popup.getView(), WeekViewHolder.this.view
                                , _y, null);
                    }
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    // Here the analytics event below is sent on every long press, even when the
                    // drag is not started.
                    if (_appt.isOperationEnable()) {
                        parent.onLongClick(WeekViewHolder.this.view);
                    }
                    new EventBuilder("EditAppointment")
                            .put("operation_way", "长按拖拽")
                            .put("schedule_model", "周")
                            .postEvent();
                    super.onLongPress(event);
                }
            });
        }

        @Override
        @TargetApi(23)
        void onBind(Item item) {
            _appt = item.appt;
            // Each branch sets the visibility of every part it uses, so a recycled holder does not
            // keep the other type's layout; a bizType other than 1 or 2 changes nothing.
            if (_appt.getBizType() == 1) {
                _leftLine.setVisibility(View.VISIBLE);
                appointmentDayItem.setVisibility(View.VISIBLE);
                rlMemo.setVisibility(View.GONE);
                view.setTag(R.id.appts, _appt);
                _color = Tools.getColor(getColorIndex(mContext, _appt));
                _leftLine.setBackgroundColor(_appt.getAppStatusColor(view.getContext()));
                appointmentDayItem.setBackgroundColor(Tools.getApptColor(_appt));
                appointmentDayItem.setAppointment(_appt);
                appointmentDayItem.setBackgroudLightColor(Tools.getAccessibleTextColor(_appt.getTransactionColor()));
                // The status marker is hidden but still given the status color.
                _status.setVisibility(View.GONE);
                _status.setColor(_appt.getAppStatusColor(mContext));
            } else if (_appt.getBizType() == 2) {
                _leftLine.setVisibility(View.GONE);
                appointmentDayItem.setVisibility(View.GONE);
                rlMemo.setVisibility(View.VISIBLE);
                memoTopTip.setVisibility(View.VISIBLE);
                memoDayItem.setAppointment(_appt);
                memoDayItem.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tip is hidden when the label text at 8sp is wider than the tip
                        // itself, measured after the 500 ms delay so the tip's width is read at
                        // that time.
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTextSize(DimenUtils.sp2px(mContext, 8));
                        float temp = paint.measureText("日程");
                        if (temp > memoTopTip.getWidth()) {
                            memoTopTip.setVisibility(View.GONE);
                        }
                        // Strips shorter than 17 minutes (1,020,000 ms) also lose the tip.
                        if (RestHelper.getDate(_appt.getEndTime()).getTime() - RestHelper.getDate(_appt.getStartTime()).getTime() < 17 * 60 * 1000) {
                            memoTopTip.setVisibility(View.GONE);
                        }
                    }
                }, 500);

            }
        }
    }

}

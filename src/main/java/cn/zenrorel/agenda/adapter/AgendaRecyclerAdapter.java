/*
 * Builds and draws the agenda list. getItems asks the shared ApptCache for appointment lists for
 * the given panel columns and flattens them into one list. onCreateViewHolder makes one ApptHolder
 * per item view, and onBindViewHolder passes each item's appointment to ApptHolder.onBind. onBind
 * chooses between two layouts inside one inflated item: a memo layout for bizType other than 0 and
 * 1, and an appointment layout for 0 and 1 that hides detail fields when operations are disabled.
 * A click then acts on the appointment bound last, based on its bizType and whether operations are
 * enabled.
 */
package cn.zenrorel.agenda.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.fragment.ScheduleDetialFragment;
import cn.zenrorel.agenda.view.AgendaRecyclerView;
import cn.zenrorel.agenda.view.Tools;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.agenda.view.model.Item;
import cn.zenrorel.agenda.view.model.PanelColumnItem;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AgendaRecyclerAdapter implements AgendaRecyclerView.Adapter<Object, AgendaRecyclerView.BaseViewHolder> {

    /**
     * Shared cache instance that every getItems call loads from.
     */
    ApptCache mApptCache = ApptCache.getInstance();

    @Override
    public ArrayList<Object> getItems(List<PanelColumnItem> columns) {

        // One list per array entry; the array itself or any entry may be null.
        ArrayList[] listAppt = mApptCache.loadAppts(columns);

        ArrayList<Object> items = new ArrayList<>();

        // A null array gives an empty result; null or empty lists are skipped and the rest are
        // appended in array order.
        if (listAppt != null) {
            for (ArrayList appts : listAppt) {

                if (appts == null || appts.isEmpty()) {
                    continue;
                }
                items.addAll(appts);

            }
        }
        return items;
    }

    @Override
    public AgendaRecyclerView.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context, which the holder keeps for resources, inflation and starting
        // activities.
        ApptHolder holder = new ApptHolder(parent.getContext(), parent);
        return holder;
    }


    @Override
    public void onBindViewHolder(AgendaRecyclerView.BaseViewHolder holder, int position, Object item, int dayInMonth) {

        // Only ApptHolder instances are bound, and item must be an Item because it is cast before
        // its appt is read.
        if (holder instanceof ApptHolder) {
            ((ApptHolder) holder).onBind(((Item) item).appt);
        }

    }

    /**
     * Holds one inflated item view whose appointment and memo containers are switched per bound
     * appointment.
     */
    public static class ApptHolder extends AgendaRecyclerView.BaseViewHolder<Appointment> implements View.OnClickListener {

        Context _context;

        TextView name;

        TextView project;
        TextView apptTime;
        TextView apptDoctor;
        TextView apptConsultor;
        View _status;
        TextView labText;
        TextView apptNote;

        TextView time_title;
        TextView time_beigin;
        TextView time_end;

        ImageView first;
        TextView subject;

        View bottomLine;
        View _leftLine;

        TextView duering;
        TextView memoTime;
        TextView memoJoiner;
        TextView clinic;

        View _llAppt;
        View _llMemo;
        View _timeWrap;

        Appointment _appt;

        /**
         * Each holder has its own formatters: format gives 24-hour hour:minute text, and
         * formatDate gives the calendar date used by the memo layout.
         */
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");

        public ApptHolder(Context context, ViewGroup parent) {
            // Inflated without attaching to parent, which supplies only the layout parameters.
            super(LayoutInflater.from(context).inflate(R.layout.item_agenda_appointment, parent, false));
            _context = context;
            // The whole item is clickable, so onClick relies on onBind having set _appt first.
            itemView.setOnClickListener(this);
            init();
        }

        /**
         * Looks up every child view once so that onBind only sets text and visibility.
         */
        void init() {
            _llAppt= itemView.findViewById(R.id.ll_appointment);
            _llMemo= itemView.findViewById(R.id.ll_memo);

            _timeWrap=itemView.findViewById(R.id.time_wrap);

            _status = itemView.findViewById(R.id.status);
            _leftLine = itemView.findViewById(R.id.left_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);

            name = itemView.findViewById(R.id.name);

            time_title = itemView.findViewById(R.id.time_title);
            time_beigin = itemView.findViewById(R.id.time_beign);
            time_end = itemView.findViewById(R.id.time_end);

            project = itemView.findViewById(R.id.project);
            labText = itemView.findViewById(R.id.label);
            first = itemView.findViewById(R.id.first);

            apptTime = itemView.findViewById(R.id.appt_time);
            apptDoctor = itemView.findViewById(R.id.appt_doctor);
            apptConsultor = itemView.findViewById(R.id.appt_consultor);
            apptNote = itemView.findViewById(R.id.note);
            subject=itemView.findViewById(R.id.subject);
            duering=itemView.findViewById(R.id.memo_duering);
            memoTime=itemView.findViewById(R.id.memo_time);
            memoJoiner=itemView.findViewById(R.id.memo_joiner);
            clinic=itemView.findViewById(R.id.clinic);
        }


        @Override
        public void onBind(Appointment appt) {
            // Kept so that onClick acts on the appointment shown last.
            _appt = appt;

            //非预约类型（bizType 不为 0、1）按备忘样式显示
            if (_appt.getBizType() != 1 && _appt.getBizType() != 0)
            {
                // Each branch sets both containers, so only the layout for this appointment is
                // visible.
                _llAppt.setVisibility(View.GONE);
                _llMemo.setVisibility(View.VISIBLE);

                subject.setText(_appt.getContent());

                Date st= RestHelper.getDate(appt.getStartTime());
                Date et=RestHelper.getDate(appt.getEndTime());
                Calendar cal=Calendar.getInstance();
                // Stays "?" unless both start and end parse.
                String time="?";
                if (st!=null&&et!=null)
                {
                    cal.setTime(st);
                    // A start hour below 12 picks 上午, so a 09:30 start gives 上午 followed by the
                    // formatted time, and a 14:00 start gives 下午.
                    time=(cal.get(Calendar.HOUR_OF_DAY)<12?"上午":"下午")+ Utils.format24hTime(st);
                    cal.setTime(et);
                    // An end at hour 0 is written as 24:00, so an entry ending at midnight reads
                    // as ending that day rather than at 00:00.
                    time+=(cal.get(Calendar.HOUR_OF_DAY)==0?" - 24:00":(" - "+Utils.format24hTime(et)));
                }
                // The date comes from the start time only.
                memoTime.setText("日期: "+(st!=null?formatDate.format(st):"?"));
                duering.setText("时长: "+time);

                memoJoiner.setText("医生: "+_appt.getDoctorName());
                clinic.setText("诊所: "+_appt.getOfficeName());
                bottomLine.setVisibility(View.VISIBLE);
                // Returns early so none of the appointment fields are touched for a memo.
                return;
            }

            _llAppt.setVisibility(View.VISIBLE);
            _llMemo.setVisibility(View.GONE);

            // Drives the hiding of the status label, project, consultant and notes further down.
            boolean disableOp = !_appt.isOperationEnable();

            name.setText(_appt.getDisplayName());

            // The first color tints the left bar, but only when the loaded drawable is a
            // GradientDrawable; otherwise the drawable is used as loaded.
            int color[] = Tools.getColor(0);

            Drawable drawable = _context.getResources().getDrawable(R.drawable.bg_blue_gradient_left);
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(color[0]);
            }
            _leftLine.setBackground(drawable);

            //时间
            Date st= RestHelper.getDate(_appt.getStartTime());
            Date et=RestHelper.getDate(_appt.getEndTime());
            Calendar cal=Calendar.getInstance();
            // Times that do not parse (a pending appointment may have no end) show as "?" instead
            // of failing.
            if (st!=null)
            {
                cal.setTime(st);
                // Same morning or afternoon rule as the memo layout, applied only when the start
                // parsed.
                if (cal.get(Calendar.HOUR_OF_DAY)<12)
                {
                    time_title.setText("上午");
                }
                else{
                    time_title.setText("下午");
                }
            }
            time_beigin.setText(st!=null?format.format(st):"?");
            time_end.setText(et!=null?format.format(et):"?");

            StringBuilder builder = new StringBuilder();
            builder.append("时间: ");
            // A pending entry shows 待定 without reading the times; the other path formats st and et
            // directly, so it needs both of them to have parsed.
            if (_appt.isPending()) {
                builder.append("待定");
            } else {
                builder.append(format.format(st));
                builder.append("-");
                cal.setTime(et);
                // Midnight rule again: 09:00 to 00:00 shows as 时间: 09:00-24:00.
                if (cal.get(Calendar.HOUR_OF_DAY)==0)
                {
                    builder.append("24:00");
                }
                else{
                    builder.append(format.format(et));
                }
            }
            apptTime.setText(builder.toString());

            //项目

            project.setText("项目: "+_appt.getProceduresString());

            //医生
            apptDoctor.setText("医生: " + _appt.getDoctorName());

            //状态
            labText.setVisibility(View.VISIBLE);
            // Both the color and the text come from the appointment's status.
            labText.setTextColor(_appt.getAppStatusColor(_context));
            labText.setText(_appt.getStatusString());

            //时间状态的显示
            if (_appt.isPending()) {
                // INVISIBLE keeps the time column's space while the pending status marker shows;
                // GONE on the other side frees the marker's space.
                _timeWrap.setVisibility(View.INVISIBLE);
                _status.setVisibility(View.VISIBLE);

            } else {
                _timeWrap.setVisibility(View.VISIBLE);
                _status.setVisibility(View.GONE);
            }

            // These lines override the VISIBLE set above: when operations are disabled, the status
            // label and project are hidden.
            labText.setVisibility(disableOp ? View.GONE : View.VISIBLE);
            project.setVisibility(disableOp ? View.GONE : View.VISIBLE);

            //咨询师
            if (!TextUtils.isEmpty(_appt.getConsultantName()) && !disableOp) {
                // The consultant line shows only when a name exists and operations are enabled;
                // notes follow the same rule below.
                apptConsultor.setVisibility(View.VISIBLE);
                apptConsultor.setText("咨询师: " + _appt.getConsultantName());
            } else {
                apptConsultor.setVisibility(View.GONE);
            }

            //备注
            if (!TextUtils.isEmpty(_appt.getNotes()) && !disableOp) {
                apptNote.setVisibility(View.VISIBLE);
                apptNote.setText("备注: " + _appt.getNotes());
            } else {
                apptNote.setVisibility(View.GONE);
            }

            //初诊
            if (_appt.isFirstVisit() && _appt.isOperationEnable()) {
                // The first-visit marker likewise needs operations enabled.
                first.setVisibility(View.VISIBLE);
            } else {
                first.setVisibility(View.GONE);
            }

            bottomLine.setVisibility(View.VISIBLE);

        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if(_appt.getBizType()==2)//bizType 2 打开日程详情
            {
                // Starts an activity from the holder's context, keyed by the appointment id.
                Intent intent= ScheduleDetialFragment.buildIntent(_context,_appt.getId());
                _context.startActivity(intent);
            }
            else if (_appt.isOperationEnable()) {
                // Other bizTypes open the appointment detail only when operations are enabled;
                // otherwise a short no-permission toast is shown.
                FragmentHelpWorkflow.startAppointmentDetailFragment(_appt);
            } else {
                ToastUtils.showShort("暂无权限");
            }
            // Runs after whichever branch was taken, for every click.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}

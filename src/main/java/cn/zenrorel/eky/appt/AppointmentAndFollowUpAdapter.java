/*
 * Feeds a RecyclerView from one mixed list in which each element's class picks its row: a String
 * gives a label row, an Appointment an appointment card, and a Followup a follow-up card.
 * getItemViewType maps the class to a type constant, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder casts the same element back for that holder. A separate list of
 * Header entries, each tied to a position in the data list, drives StickyHeaderDecoration through
 * the section methods. Tapping a card starts an activity for result from the owning fragment, with
 * request codes 1 and 2 for appointments and 4 for follow-ups.
 */
package cn.zenrorel.eky.appt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentDetailFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.eky.fragment.followup.FollowNoteDetailFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.rest.RestHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppointmentAndFollowUpAdapter extends RecyclerView.Adapter implements StickyHeaderDecoration.HeaderAdapter<StickyHeaderDecoration.HeaderViewHolder> {
    /**
     * Row type codes: getItemViewType returns them, and onCreateViewHolder builds a LabelHolder
     * for any value other than TYPE_APPT and TYPE_FOLLOWUP.
     */
    private final int TYPE_LABEL = 0;
    private final int TYPE_FOLLOWUP = 1;
    private final int TYPE_APPT = 2;

    private Context _context;

    /**
     * Section headers in ascending position order; getSectionForPosition scans them front to back
     * and depends on that order.
     */
    private List<Header> _headers;

    private FragmentX _fragment;

    /**
     * Raw list held by reference; its elements are Strings, Appointments or Followups, and their
     * classes alone decide each row's type.
     */
    private List _data;

    public AppointmentAndFollowUpAdapter(FragmentX fragment, List data, List<Header> headers) {
        _fragment = fragment;
        _context = fragment.getContext();
        _data = data;
        _headers = headers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_APPT)
            return new ApptHolder(_fragment, parent);
        else if (viewType == TYPE_FOLLOWUP)
            return new FollowUpHoler(_fragment, parent);
        else
            return new LabelHolder(_context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class was chosen in onCreateViewHolder from the class of the element at this
        // position, so the cast of the element matches the holder.
        if (holder instanceof ApptHolder) {
            ((ApptHolder) holder).onBind((Appointment) _data.get(position));
        } else if (holder instanceof FollowUpHoler) {
            ((FollowUpHoler) holder).onBind((Followup) _data.get(position));
        } else {

            ((LabelHolder) holder).onBind((String) _data.get(position));

        }
    }

    @Override
    public int getItemCount() {
        return _data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any other class falls to RecyclerView's default view type.
        Object obj = _data.get(position);
        if (obj instanceof String)
            return TYPE_LABEL;
        else if (obj instanceof Appointment)
            return TYPE_APPT;
        else if (obj instanceof Followup) {
            return TYPE_FOLLOWUP;
        } else
            return super.getItemViewType(position);
    }

    /**
     * Inner rather than static because its constructor inflates with the adapter's _context; its
     * two views are looked up with findViewById in the field initializers.
     */
    class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {
        @Bind(R.id.label)
        TextView _lable = (TextView) view.findViewById(R.id.label);
        @Bind(R.id.icon)
        ImageView _icon = (ImageView) view.findViewById(R.id.icon);

        public SHHeader(ViewGroup parent) {
            super(LayoutInflater.from(_context).inflate(R.layout.items_lebel, parent, false));
        }

        /**
         * The label is shown through toString, so any object can serve as a header label; imgId is
         * a drawable resource id.
         */
        void onBind(Header v) {
            _lable.setText(v.label.toString());
            _icon.setImageResource(v.imgId);
        }
    }

    @Override
    public Object[] getSections() {
        return _headers.toArray();
    }

    /**
     * Maps a section index to the data position of its header.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        return _headers.get(sectionIndex).position;
    }

    /**
     * Walks the headers in order and returns the index of the header at position, or of the one
     * before the first header past it. With headers at 0, 5 and 9, position 3 gives 0, position 5
     * gives 1, and position 12 runs past the loop and gives 2. A position before the first header
     * gives -1, and an empty list gives 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < _headers.size(); i++) {
            Header header = _headers.get(i);
            if (position < header.position) {
                return i - 1;
            } else if (position == header.position) {
                return i;
            }
        }
        return Math.max(0, _headers.size() - 1);
    }

    /**
     * One sticky header: the source of its label text, the position in the data list where its
     * section starts, and an icon resource.
     */
    public static class Header {
        public Object label;
        public int position;
        public int imgId;

        public Header(Object label, int position, int imgId) {
            this.label = label;
            this.position = position;
            this.imgId = imgId;
        }
    }

    /**
     * Returns 0 for every appointment, so ApptHolder always tints with Tools.getColor(0).
     */
    public static int getColorIndex(Context context, Appointment appt) {
        return 0;
    }

    @Override
    public int getHeaderViewGravity(int position) {
        return Gravity.TOP;
    }

    /**
     * Every section has header type 0 and gravity TOP, so onCreateHeaderViewHolder always builds
     * an SHHeader.
     */
    @Override
    public int getHeaderViewType(int section) {
        return 0;
    }

    @Override
    public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return new SHHeader(parent);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder viewHolder, int sectionIndex) {
        if (viewHolder instanceof SHHeader) {
            ((SHHeader) viewHolder).onBind(_headers.get(sectionIndex));
        }
    }

    /**
     * Label rows wrap a bare View made in code rather than an inflated layout, and onBind ignores
     * the string, so these rows show no content.
     */
    public static class LabelHolder extends AgendaRecyclerView.BaseViewHolder<String> {
        @Bind(R.id.label)
        TextView _lable;
        Context _context;

        public LabelHolder(Context context, ViewGroup parent) {
            super(new View(context));
            _context = context;
        }

        @Override
        public void onBind(String time) {

        }
    }

    public static class FollowUpHoler extends AgendaRecyclerView.BaseViewHolder<Followup> implements View.OnClickListener {
        FragmentX _fragment;
        Context _context;

        @Bind(R.id.patient_name)
        TextView nameAndTime;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.result)
        TextView result;

        Followup _followup;
        SimpleDateFormat format = new SimpleDateFormat("MM\u6708dd\u65e5");

        /**
         * Inflates the follow-up row, makes the whole row the click target handled by onClick,
         * then binds the four TextViews.
         */
        public FollowUpHoler(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_followup_new, parent, false));
            _fragment = fragment;
            _context = fragment.getContext();
            itemView.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Keeps the follow-up so onClick can read its id; the status badge takes both its text and
         * its background resource from the follow-up.
         */
        @Override
        public void onBind(Followup data) {
            _followup = data;
            nameAndTime.setText(_followup.getPatientName());
            content.setText(data.getVisitContent());
            result.setText(data.getVisitResult());
            status.setText(data.getStatus());
            status.setBackgroundResource(data.getFollowupStatusRes());
        }


        /**
         * Logs an analytics event and opens the follow-up note detail for this follow-up's id.
         * Request code 4 lets the fragment tell this result apart from the appointment codes 1 and
         * 2. The closing call reports the click to the SensorsData SDK.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            _fragment.onEvent("schedule_revisit_choose");
            Intent intent = FollowNoteDetailFragment.buildIntent(_context, _followup.getId());
            _fragment.startActivityForResult(intent, 4);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public static class ApptHolder extends AgendaRecyclerView.BaseViewHolder<Appointment> implements View.OnClickListener {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.status)
        View _status;
        @Bind(R.id.left_line)
        View _leftLine;
        @Bind(R.id.time_title)
        TextView time_title;
        @Bind(R.id.time_beign)
        TextView time_beigin;
        @Bind(R.id.time_end)
        TextView time_end;
        @Bind(R.id.project)
        TextView project;
        @Bind(R.id.label)
        TextView labText;
        @Bind(R.id.first)
        TextView first;
        @Bind(R.id.time_wrap)
        View _timeWrap;

        /**
         * Set in onBind and read by onClick, so it refers to the appointment last bound to this
         * holder.
         */
        Appointment _appt;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        FragmentX _fragment;
        Context _context;

        public ApptHolder(FragmentX fragment, ViewGroup parent) {
            super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.items_appointment, parent, false));
            _fragment = fragment;
            _context = _fragment.getContext();
            ButterKnife.bind(this, itemView);
            itemView.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
            itemView.setOnClickListener(this);
        }

        /**
         * Fills the card: the left line is tinted with the first entry of the colour array for the
         * appointment's colour index, a missing patient shows as "?", and the start and end times
         * are formatted as HH:mm.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onBind(Appointment appt) {
            _appt = appt;
            int colorIndex = AppointmentAndFollowUpAdapter.getColorIndex(_context, _appt);
            int[] color = Tools.getColor(colorIndex);
            name.setText(appt.getPatient() == null ? "?" : appt.getPatient().getName());
            Drawable drawable = _context.getResources().getDrawable(R.drawable.appt_status_bg_blue);
            if (drawable instanceof GradientDrawable) {
                GradientDrawable shape = (GradientDrawable) drawable;
                shape.setColor(color[0]);
            }
            _leftLine.setBackground(drawable);
            Date dateFrom = RestHelper.getDate(appt.getStartTime());
            Date dateTo = RestHelper.getDate(appt.getEndTime());
            Calendar calendar = Calendar.getInstance();
            // Times that do not parse (a pending appointment may have no end) show as "?" instead
            // of failing.
            if (dateFrom != null) {
                calendar.setTime(dateFrom);
                // The hour of day picks the period label: a 09:30 start gives hour 9, which is
                // under 12, so the first label; 12:00 gives hour 12 and the second label.
                if (calendar.get(Calendar.HOUR_OF_DAY) < 12)
                    time_title.setText("\u4e0a\u5348");
                else
                    time_title.setText("\u4e0b\u5348");
            }
            time_beigin.setText(dateFrom != null ? format.format(dateFrom) : "?");
            time_end.setText(dateTo != null ? format.format(dateTo) : "?");
            project.setText(appt.getProceduresString());
            // INVISIBLE rather than GONE keeps the marker's space, so cards with and without it
            // keep the same layout.
            if (appt.isFirstVisit())
                first.setVisibility(View.VISIBLE);
            else
                first.setVisibility(View.INVISIBLE);
            labText.setVisibility(View.VISIBLE);
            labText.setBackgroundResource(_appt.getAppStatusRes());
            labText.setText(_appt.getStatusString());
            // Pending appointments hide the time block but keep its space, and show the status
            // view; other appointments show the times and drop the status view with GONE.
            if (appt.isPending()) {
                _timeWrap.setVisibility(View.INVISIBLE);
                _status.setVisibility(View.VISIBLE);
            } else {
                _timeWrap.setVisibility(View.VISIBLE);
                _status.setVisibility(View.GONE);
            }
        }

        /**
         * Logs an analytics event, then opens the edit screen with request code 1 for a pending
         * appointment, or the detail view screen with request code 2 otherwise, and finally
         * reports the click to SensorsData.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            _fragment.onEvent("schedule_orderchoose_list");
            if (_appt.isPending()) {
                Intent intent = AppointmentEditFragment.buildIntent(_context, _appt, 1);
                _fragment.startActivityForResult(intent, 1);
            } else {
                Intent intent = AppointmentDetailFragment.buildViewIntent(_context, _appt);
                _fragment.startActivityForResult(intent, 2);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}

/*
 * Shows follow-ups as a list: getItems fetches them from the shared ApptCache for the given
 * columns. Each one is bound by FollowUpHoler, which fills its text fields from the follow-up and
 * opens its detail page on click.
 */
package cn.zenrorel.agenda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.view.AgendaRecyclerView;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.agenda.view.model.PanelColumnItem;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AgendaFollowUpAdapter implements AgendaRecyclerView.Adapter<Object, AgendaRecyclerView.BaseViewHolder> {


    ApptCache mApptCache = ApptCache.getInstance();

    @Override
    public ArrayList<Object> getItems(List<PanelColumnItem> panelColumnItems) {
        // The double cast through a raw ArrayList turns the cache's list into a list of Object
        // without copying; onBindViewHolder then casts each element back to Followup.
        return (ArrayList<Object>) (ArrayList) mApptCache.loadFolloups(panelColumnItems);
    }

    @Override
    public AgendaRecyclerView.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the follow-up layout.
        return new FollowUpHoler(parent);
    }

    @Override
    public void onBindViewHolder(AgendaRecyclerView.BaseViewHolder holder, int section, Object o, int idx) {
        // Holders of any other type are left unbound, and a non-Followup item would fail the cast.
        if (holder instanceof FollowUpHoler) {
            ((FollowUpHoler) holder).onBind((Followup) o);
        }
    }

    public static class FollowUpHoler extends AgendaRecyclerView.BaseViewHolder<Followup> implements View.OnClickListener {
        TextView name;
        TextView time;
        TextView content;
        TextView status;
        TextView result;
        TextView over;
        Followup _followup;
        /**
         * Each holder keeps its own formatter; the text is year/month/day followed by the weekday
         * from YMD.getWeek.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Context _context;

        public FollowUpHoler(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_note, parent, false));
            _context = parent.getContext();
            // The borderless selectable background gives touch feedback for the click listener set
            // next.
            this.itemView.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
            this.itemView.setOnClickListener(this);
            time = (TextView) this.itemView.findViewById(R.id.time);
            name = (TextView) this.itemView.findViewById(R.id.name);
            content = (TextView) this.itemView.findViewById(R.id.content);
            status = (TextView) this.itemView.findViewById(R.id.status);
            result = (TextView) this.itemView.findViewById(R.id.result);
            over = (TextView) this.itemView.findViewById(R.id.over);

        }

        @Override
        public void onBind(Followup followup) {
            _followup = followup;
            // With an empty visit time the time text is cleared, so a recycled holder does not show
            // the text from its previous bind.
            if (!TextUtils.isEmpty(followup.getVisitDateTime())) {
                String timeString =  format.format(RestHelper.getDate(followup.getVisitDateTime())) + " " + YMD.getWeek(RestHelper.getDate(followup.getVisitDateTime()));
                time.setText(timeString);
            } else {
                time.setText("");
            }
            name.setText(_followup.getPatientName());
            content.setText(_followup.getVisitContent());
            result.setText(_followup.getOtherProviderName());
            status.setText(_followup.getStatus());
            status.setTextColor(followup.getStatusColor(_context));
            // The overdue label is set in both branches so a recycled holder resets it.
            if(_followup.isVisitTimeExceed()){
                over.setVisibility(View.VISIBLE);
            } else {
                over.setVisibility(View.GONE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // an id of -1 marks a follow-up without detail page
            if (_followup.getId() != -1L) {
                FragmentHelpWorkflow.startFollowDetailFragment(_followup.getId());
            }
            // Click tracking runs whether or not a detail page was opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}

/*
 * Feeds revisit records into a RecyclerView: each row is inflated from item_revisit_note and
 * filled from one ReVisitItem with date, patient, content, visitor, colored status, type and an
 * overdue marker. The adapter keeps the list by reference, so setList swaps what getItemCount and
 * onBindViewHolder read. Row taps go to an optional ItemClick with the row position, then to the
 * SensorsData tracker.
 */
package cn.zenrorel.visit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.bean.ReVisitItem;
import cn.zenrorel.visit.clicklintener.ItemClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.List;

public class RevisitListAdapter  extends RecyclerView.Adapter<RevisitListAdapter.ViewHolder> {

    private List<ReVisitItem> items;
    private Context mContext;
    private ItemClick click;
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");


    public RevisitListAdapter(Context context, List<ReVisitItem> items) {
        this.mContext = context;
        this.items = items;
    }

    public void setClick(ItemClick c) {
        this.click = c;
    }

    public void setList(List<ReVisitItem>  list){
        this.items = list ;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_revisit_note, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReVisitItem item = items.get(position) ;
        // getDisplayTime picks visitTime for a state-1 record that has one, otherwise planTime.
        String time = item.getDisplayTime() ;
        if(!TextUtils.isEmpty(time)){
            // The string is parsed by RestHelper.getDate and shown as yyyy/MM/dd, a space, then
            // the week text from YMD.getWeek for the same date.
            time = format.format(RestHelper.getDate(time)) + " " + YMD.getWeek(RestHelper.getDate(time)) ;
            holder.mTime.setText(time);
        }else{
            // Rows are recycled, so an empty time must clear text left by an earlier item.
            holder.mTime.setText("");
        }
        holder.mName.setText(item.patientName);
        holder.mContent.setText(item.content);
        holder.mResult.setText(item.visitorName);
        holder.mStatus.setText(item.stateText);
        holder.mStatus.setTextColor(item.getStatusColor(mContext));
        holder.mType.setText(item.type);
        if(item.isVisitTimeExceed){
            holder.mOver.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE frees the marker's space; setting visibility in both
            // branches stops a recycled row from keeping an earlier item's marker.
            holder.mOver.setVisibility(View.GONE);
        }
        // Each bind installs a fresh listener that captures this bind's position; the ItemClick
        // field is read at tap time, so setClick may be called after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (click != null) {
                    click.onItemC(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTime,mName ,mContent  ,mResult ,mStatus ,mType ,mOver,mLableResult;
        LinearLayout mContentWrap ;

        /**
         * Views are looked up by id once per holder, so each bind only sets values.
         */
        public ViewHolder(View v) {
            super(v);
            this.mTime = (TextView) v.findViewById(R.id.time);
            this.mName = (TextView) v.findViewById(R.id.name);
            this.mContent = (TextView) v.findViewById(R.id.content);
            this.mContentWrap = (LinearLayout) v.findViewById(R.id.content_wrap);
            this.mResult = (TextView) v.findViewById(R.id.result);
            this.mStatus = (TextView) v.findViewById(R.id.status);
            this.mOver = (TextView) v.findViewById(R.id.over);
            this.mType = (TextView) v.findViewById(R.id.type);
        }
    }
}

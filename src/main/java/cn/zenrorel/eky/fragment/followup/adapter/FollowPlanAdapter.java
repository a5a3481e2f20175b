/*
 * Displays a list of follow-up plan actions as editable cards in a RecyclerView and routes edits
 * back to the list elements and the hosting fragment. onBindViewHolder fills each card from its
 * FollowupRuleActions and ties the content EditText to that element through a per-holder
 * TextWatcher. Clicks on the doctor, date, content, item, person and delete controls go to the
 * listeners supplied through the setters, after the clicked position is recorded in select. The
 * list is held by reference, so typing in the text box changes the caller's objects directly.
 */
package cn.zenrorel.eky.fragment.followup.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.followup.FollowPlansBuildFragment;
import cn.zenrorel.service.bean.followup.FollowupRuleActions;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FollowPlanAdapter extends RecyclerView.Adapter<FollowPlanAdapter.FollowHolder>{
    private FollowPlansBuildFragment.DoctorListner doctorListner;
    private FollowPlansBuildFragment.TimeListner timeListner;
    private FollowPlansBuildFragment.ContentListner contentListner;
    private FollowPlansBuildFragment.ItemListner itemListner;
    private FollowPlansBuildFragment.PersonListner personListner;
    private FollowPlansBuildFragment.DeleteListner deleteListner;
    /**
     * Row index of the last click that reached a listener. It stays 0 until then, and a click
     * whose listener is unset leaves it unchanged.
     */
    private int select = 0;
    private List<FollowupRuleActions> plans;
    private Context mContext;

    public FollowPlanAdapter(Context context, List<FollowupRuleActions> plans) {
        this.plans = plans;
        this.mContext = context;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setPlans(List<FollowupRuleActions> planList){
        this.plans = planList;
    }

    public int getSelect() {
        return select;
    }

    public void setDoctorListner(FollowPlansBuildFragment.DoctorListner listner){
        this.doctorListner = listner;
    }

    public void setTimeListner(FollowPlansBuildFragment.TimeListner listner){
        this.timeListner = listner;
    }

    public void setContentListner(FollowPlansBuildFragment.ContentListner listner){
        this.contentListner = listner;
    }

    public void setItemListner(FollowPlansBuildFragment.ItemListner listner){
        this.itemListner = listner;
    }

    public void setPersonListner(FollowPlansBuildFragment.PersonListner listner){
        this.personListner = listner;
    }

    public void setDeleteListner(FollowPlansBuildFragment.DeleteListner listner) {
        this.deleteListner = listner;
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_plan_edit, parent, false);
        return new FollowHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowHolder holder, int position) {
        if(plans != null){
            FollowupRuleActions d = plans.get(position);
            // The label counts from one: position 0 shows the suffix 1, and position 4 shows the
            // suffix 5.
            holder.name.setText("计划"+(position+1));
            holder.tvDoctor.setText(d.plan.doctor);
            holder.tvPerson.setText(d.plan.person);
            holder.tvContent.setText(d.plan.contentTitle);
            // A recycled holder still carries the watcher of the row it showed before. Detaching
            // it before setText keeps that text from being written into the old row's element; for
            // example, a holder moving from plan 1 to plan 4 would otherwise copy plan 4's content
            // into plan 1.
            if (holder.contentWatcher != null) {
                holder.etContent.removeTextChangedListener(holder.contentWatcher);
            }
            holder.etContent.setText(d.plan.content);
            holder.contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Both fields receive the full current text on every edit, so customContent
                    // and plan.content are equal after typing.
                    d.customContent = holder.etContent.getText().toString();
                    d.plan.content = holder.etContent.getText().toString();
                }
            };
            holder.etContent.addTextChangedListener(holder.contentWatcher);
            holder.tvItem.setText(d.plan.item);
            holder.tvDate.setText(d.plan.data);

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    plans.remove(position);
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Each picker click stores the bound position in select before notifying, so the
            // listener and a later getSelect call agree on the row. The analytics click is tracked
            // even when no listener is set.
            holder.doctorWrap.setOnClickListener(v->{
                if(doctorListner != null){
                    select = position;
                    doctorListner.onDoctorClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            holder.tvDate.setOnClickListener(v->{
                if(timeListner != null){
                    select = position;
                    timeListner.onTimeClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            holder.contentWrap.setOnClickListener(v->{
                if(contentListner != null){
                    select = position;
                    contentListner.onContentClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            holder.itemWrap.setOnClickListener(v->{
                if(itemListner != null){
                    select = position;
                    itemListner.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            holder.personWrap.setOnClickListener(v->{
                if(personListner != null){
                    select = position;
                    personListner.onPersonClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // Deletion is left to deleteListner; this handler does not change plans itself.
            holder.delete.setOnClickListener(v->{
                if(deleteListner != null){
                    select = position;
                    deleteListner.onDeleteClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView does not bind any card while plans is
        // null.
        return plans == null ? 0 : plans.size();
    }

    /**
     * Holds one card's views, filled by ButterKnife in the constructor. It also keeps the
     * TextWatcher currently attached to etContent so the next bind can detach it.
     */
    class FollowHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.followup_time)
        LinearLayout followupTime;
        @Bind(R.id.tv_doctor)
        TextView tvDoctor;
        @Bind(R.id.doctor_wrap)
        LinearLayout doctorWrap;
        @Bind(R.id.tv_item)
        TextView tvItem;
        @Bind(R.id.item_wrap)
        LinearLayout itemWrap;
        @Bind(R.id.tv_person)
        TextView tvPerson;
        @Bind(R.id.person_wrap)
        LinearLayout personWrap;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.content_wrap)
        LinearLayout contentWrap;
        @Bind(R.id.et_content)
        EditText etContent;
        @Bind(R.id.delete)
        LinearLayout delete;
        TextWatcher contentWatcher;

        public FollowHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

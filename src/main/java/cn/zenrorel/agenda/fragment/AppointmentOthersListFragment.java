/*
 * Full-screen list of appointments opened through its own container activity. buildPickIntent
 * packs a list of AgendaItem as JSON together with a title, type and date. onCreate parses them
 * back and asks ApptCache for either padding or out appointments for that date. The inner adapter
 * then renders each result with AgendaRecyclerAdapter's appointment holder. The action bar shows a
 * back icon that finishes the activity and a bold centred title.
 */
package cn.zenrorel.agenda.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.adapter.AgendaRecyclerAdapter;
import cn.zenrorel.agenda.view.model.AgendaItem;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppointmentOthersListFragment extends FragmentX {

    RecyclerView mRecyclerView;

    List<Appointment> mAppointments = new ArrayList<>();

    private static final String ARG_JSON = "json";

    private static final String ARG_TITLE = "title";

    private static final String ARG_TYPE = "type";

    private static final String ARG_DATE = "date";

    /**
     * TYPE_PADDING is also the default when no type is passed; every other value, not just
     * TYPE_OUT, takes the out branch in onCreate.
     */
    public static final int TYPE_PADDING = 0;

    public static final int TYPE_OUT = 1;

    /**
     * The list travels as a JSON string in the arguments rather than as objects, so AgendaItem
     * must serialise cleanly through GSONUtil.
     */
    public static Intent buildPickIntent(Context context, String title, int type, int date, List<AgendaItem> list) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, GSONUtil.BeanToString(list));
        bundle.putString(ARG_TITLE, title);
        bundle.putInt(ARG_TYPE, type);
        bundle.putInt(ARG_DATE, date);
        return ContainerActivity.buildIntent(context, AppointmentOthersListFragment.class, bundle, "");
    }

    public AppointmentOthersListFragment() {
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_black);
        return back;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        // The same text also becomes the host activity's title.
        getActivity().setTitle(title.getText());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Finishing the activity closes the whole screen, since this fragment is its only content.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments fall back to an empty JSON array, the padding type and date 0.
        String json = Utils.getArgumentString(this, ARG_JSON, "[]");
        int type = Utils.getArgumentInt(this, ARG_TYPE, TYPE_PADDING);
        int date = Utils.getArgumentInt(this, ARG_DATE, 0);
        List<AgendaItem> list = GSONUtil.buildGson().fromJson(json, new TypeToken<List<AgendaItem>>() {
        }.getType());
        // Cleared so the list holds only this load's result before the view reads it.
        mAppointments.clear();
        // For example, type 0 calls loadPaddingAppts(date, list), while type 1 calls
        // loadOutAppts(date, list).
        if (type == TYPE_PADDING) mAppointments.addAll(ApptCache.getInstance().loadPaddingAppts(date, list));
        else mAppointments.addAll(ApptCache.getInstance().loadOutAppts(date, list));
     }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_others_list, null);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        mRecyclerView = view.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is already filled in onCreate before the view exists, so the adapter needs no
        // change notification.
        mRecyclerView.setAdapter(new Adapter());

    }

    /**
     * Every row shares one view type and binds straight from the enclosing fragment's
     * mAppointments.
     */
    public class Adapter extends RecyclerView.Adapter<AgendaRecyclerAdapter.ApptHolder> {
        ApptCache mApptCache;

        @Override
        public AgendaRecyclerAdapter.ApptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AgendaRecyclerAdapter.ApptHolder(getContext(), parent);
        }

        @Override
        public void onBindViewHolder(AgendaRecyclerAdapter.ApptHolder holder, int position) {
            // Position indexes mAppointments directly, which stays in range because getItemCount
            // returns that list's size.
            Appointment appointment = mAppointments.get(position);
            holder.onBind(appointment);
        }

        @Override
        public int getItemCount() {
            return mAppointments.size();
        }
    }

}

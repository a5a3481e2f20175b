/*
 * Shows an on-duty or off-duty punch confirmation in a floating centered activity, built from a
 * punch record and a work flag passed through buildIntent. onCreate reads both from the arguments,
 * initView inflates the layout, and onViewCreated binds the views and fills them. The record's
 * validity picks the header, background and text colours, the work flag picks the labels, and the
 * record time is reformatted to hours and minutes. The i_see button closes the activity.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PunchRecord;
import cn.zenrorel.service.rest.SRestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PunchRemindFragment extends FragmentX {
    public static final String ARG_RECORD = "record";
    public static final String ARG_IS_WORK = "iswork";
    /**
     * The record travels in the bundle as a Serializable; isWork chooses between the start-of-work
     * and end-of-work wording.
     */
    public static Intent buildIntent(Context context, PunchRecord punchRecord, boolean isWork) {
        Bundle b = new Bundle();
        b.putSerializable(ARG_RECORD, punchRecord);
        b.putBoolean(ARG_IS_WORK, isWork);
        return FloatingCenterActivity.buildIntent(context, PunchRemindFragment.class, b, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // true is passed as the fallback for a missing flag, which selects the start-of-work
        // wording.
        punchRecord = (PunchRecord) Utils.getArgumentSerializable(this, ARG_RECORD);
        isWork = Utils.getArgumentBoolean(this, ARG_IS_WORK, true);
    }

    private PunchRecord punchRecord;
    private boolean isWork;
    @Bind(R.id.punch_address)
    TextView _punch_address;
    @Bind(R.id.punch_info)
    LinearLayout _punch_info;
    @Bind(R.id.punch_work)
    TextView _punch_work;
    @Bind(R.id.pubch_time)
    TextView _pubch_time;
    @Bind(R.id.punch_message)
    TextView _punch_message;
    @Bind(R.id.punch_header)
    RelativeLayout _punch_header;
    @Bind(R.id.punch_header_invalid)
    RelativeLayout _punch_header_invalid;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater does not apply the root's XML layout
        // parameters.
        return inflater.inflate(R.layout.fragment_punch_remind, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the null check, so with no record the screen still inflates but
        // keeps its layout defaults.
        ButterKnife.bind(this, view);
        if(null == punchRecord) {
            return ;
        }
        // An invalid record shows only the invalid header and leaves the address unset. The blue
        // background and accent colour are used only for a valid record, and gray otherwise.
        boolean isValid = punchRecord.isValid();
        if(isValid) {
            _punch_header.setVisibility(View.VISIBLE);
            _punch_header_invalid.setVisibility(View.GONE);
            _punch_address.setText(punchRecord.getAddress());
        } else {
            _punch_header.setVisibility(View.GONE);
            _punch_header_invalid.setVisibility(View.VISIBLE);
        }
        _punch_work.setText(isWork ? "上班" : "下班");
        _punch_message.setText(isWork ? "成功，从开心的工作开始！" : "为今天努力的自己点个赞!");
        _punch_info.setBackgroundResource(isValid ? R.drawable.bg_blue_100 : R.drawable.bg_gray_100);
        _punch_work.setTextColor(getResources().getColor(isValid ? R.color.color_01a7ca : R.color.color_9ca0aa));
        _pubch_time.setTextColor(getResources().getColor(isValid ? R.color.color_01a7ca : R.color.color_9ca0aa));
        // The stored time is parsed with the shared REST date format and shown as hours and
        // minutes. If parsing fails, the exception is caught without action and the time view
        // keeps its layout text.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d;
        try {
            d = SRestHelper.DATE_FORMAT.parse(punchRecord.getRecordTime());
            _pubch_time.setText(""+sdf.format(d));
        } catch (ParseException e) {
        }
    }

    @OnClick(R.id.i_see)
    void onISeeClick() {
        // Finishing the host activity closes the whole floating screen, not just this fragment.
        getActivity().finish();
    }
}

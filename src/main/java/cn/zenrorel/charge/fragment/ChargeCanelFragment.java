/*
 * Collects a written reason for voiding a charge order and submits the cancellation. The order id
 * and office id come from the arguments and default to 0 when absent. Requests go through a
 * ChargeV2Fetcher kept in a Data holder, which is reused through restoreInstanceData when one was
 * saved. The holder is attached as a view in onResume and detached in onPause. Confirm rejects an
 * empty reason, then sends the request and shows a progress dialog. A reply with data posts a
 * ChargeOrderEvent on the default EventBus and finishes the activity; any reply closes the dialog.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class ChargeCanelFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument keys read in onCreate and written by buildIntent.
     */
    public static final String ARG_ID = "order_id";
    public static final String ARG_OFFICE_ID = "office_id";
    Data _data;
    EditText _note;
    long _id;
    long _officeId;

    public static Intent buildIntent(Context context, long id, long officeId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putLong(ARG_OFFICE_ID, officeId);
        return ContainerActivity.buildIntent(
                context,
                ChargeCanelFragment.class,
                bundle,
                "");
    }

    /**
     * The fragment is created without arguments, so _id and _officeId stay 0.
     */
    public static ChargeCanelFragment getFragment() {
        ChargeCanelFragment fragment = new ChargeCanelFragment();
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView actionBarImage = new ImageView(getContext());
        actionBarImage.setImageResource(R.drawable.ic_back_blue);
        return actionBarImage;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("作废原因");
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Back closes the whole hosting activity rather than popping a fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _id = Utils.getArgumentLong(this, ARG_ID, 0L);
        _officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // _data is set in onViewCreated, which runs before onResume, so it is non-null here.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge_canel, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _note = (EditText) view.findViewById(R.id.note);

        // A Data saved earlier through saveInstanceData is reused. Only when none comes back is a
        // new one created and saved.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            onConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof ChargeV2Fetcher) {
            // A reply without data skips both the event and finish, so the screen stays open and
            // only the dialog closes; the user can press confirm again.
            if (data.data != null) {
                {
                    ChargeOrderEvent event = new ChargeOrderEvent();
                    // The event is posted before the activity finishes, so subscribers learn that
                    // the order changed.
                    EventBus.getDefault().post(event);
                }

                {
                    getActivity().finish();
                }
            }
            dismissProgressDialog();
        }
    }

    void onConfirmClicked() {
        String string = _note.getText().toString();
        // TextUtils.isEmpty only catches null or zero length, so a reason made only of spaces
        // still passes.
        if (TextUtils.isEmpty(string)) {
            Toast.makeText(getContext(), "请输入作废原因。", Toast.LENGTH_SHORT).show();
            return;
        }
        // The reply comes back through onData, which also dismisses the dialog shown next.
        _data.chargeV2Fetcher.cancelCharge(_id, _officeId, string);
        showProgressDialog("请稍后...");
    }

    /**
     * Holds the fetcher so that the same instance can be handed back through saveInstanceData and
     * restoreInstanceData.
     */
    static class Data {
        final ChargeV2Fetcher chargeV2Fetcher;

        Data(Context context) {
            chargeV2Fetcher = new ChargeV2Fetcher(context);
        }

        /**
         * Passing null detaches this fragment from the fetcher's replies.
         */
        void takeView(Fetcher.View view) {
            chargeV2Fetcher.takeView(view);
        }
    }
}

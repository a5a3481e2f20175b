/*
 * Shows one outbound order in two tabs, order information and order items, on top of the shared
 * in/out detail screen. The base class drives the flow: it takes tab titles from setTabTitle,
 * loads data through requestDate, builds the pager from createOrderAdapter, and configures the
 * action button through getBtnStatus. Depending on the order status, the button either confirms
 * the order or voids it, with both calls going through the shared mOperateRecordFetcher, or the
 * button area is hidden. Every tab page receives the loaded mInOutDetail as a serialized argument.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OutOrderDetailFragment extends InOrderBaseDetailFragment {

    public static Intent buildPickIntent(Context context, int orderID) {
        // Defaults is_Order_list_come_in to false.
        return buildPickIntent(context, orderID, false);
    }

    public static Intent buildPickIntent(Context context, int orderID, boolean is_Order_list_come_in) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_orderID", orderID);
        bundle.putBoolean("is_Order_list_come_in", is_Order_list_come_in);
        // The arguments bundle carries the order id and flag, and ContainerActivity hosts this
        // fragment with them.
        return ContainerActivity.buildIntent(context, OutOrderDetailFragment.class, bundle, "");
    }

    @Override
    protected void setTabTitle(String[] titles) {
        // Fills the array the base class passes in, so that array needs at least two slots.
        titles[0] = "出库信息";
        titles[1] = "出库物品";
    }

    @Override
    protected void requestDate() {
        // Loads the detail of orderId through the shared fetcher; the numeric code is passed
        // through unchanged.
        mOperateRecordFetcher.getOperateRecordDetail(103, orderId);
    }

    @Override
    protected InOrderBaseDetailAdapter createOrderAdapter() {
        return new OutOrderDetailAdapter(getChildFragmentManager());
    }

    @Override
    protected void getBtnStatus(TextView view, int status) {
        // Status 0 shows the confirm button and status 1 shows the void button; status 2, 3 and
        // any other value hide the whole button container.
        switch (status) {
            case 0:
                view.setText("确认并出库");
                view.setBackgroundResource(R.drawable.shape_corner_2_bg_common_gradient);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The progress dialog is shown before the request goes out; both buttons
                        // act on the same orderId.
                        showProgressDialog("");
                        mOperateRecordFetcher.confirmOrder(105, orderId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 1:
                view.setText("作废");
                // The void button uses a plain colour, unlike the gradient drawable on the confirm
                // button.
                view.setBackgroundColor(Color.parseColor("#fe7065"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        showProgressDialog("");
                        mOperateRecordFetcher.deleteOrder(107, orderId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 2:
            case 3:
            default:
                mFl_status.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected String getTitle() {
        return "出库单详情";
    }

    /**
     * Page adapter for the two tabs, built by createOrderAdapter with the child fragment manager.
     */
    private class OutOrderDetailAdapter extends InOrderBaseDetailAdapter {

        OutOrderDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page gets a new bundle that references mInOutDetail as it is when getItem runs,
            // and the information tab reads its fields directly, so the detail is expected to be
            // loaded before the pages are created.
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_detail", mInOutDetail);
            // Position 0 is the information tab, and any other position gets the items tab.
            if (position == 0) {
                OutOrderDetailMessageFragment fragment = new OutOrderDetailMessageFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                InOutOrderDetailProductFragment fragment = new InOutOrderDetailProductFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }
}

/*
 * Inbound-order detail screen that fills in the base class's hooks. It requests the detail with
 * code 102 and names the two tabs. It builds a pager whose two pages share the loaded InOutDetail.
 * It draws the status button for state 0, state 1 or any other state. The button sends a confirm
 * (104) or a void (106), and the base class's onData sends each result back to getBtnStatus.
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
import cn.zenrorel.service.util.ValidateUtil;

/**
 * 入库单详情
 */
public class InOrderDetailFragment extends InOrderBaseDetailFragment {

    @Override
    protected void setTabTitle(String[] mTitles) {
        // Index 0 titles the info page and index 1 the product page, matching the adapter's
        // positions.
        mTitles[0] = "入库信息";
        mTitles[1] = "入库物品";
    }

    @Override
    protected void requestDate() {
        // Code 102 is one of the codes that onData treats as a detail result.
        mOperateRecordFetcher.getOperateRecordDetail(102, orderId);
    }

    @Override
    protected InOrderBaseDetailAdapter createOrderAdapter() {
        // Pages sit inside this fragment, so they are managed by the child fragment manager.
        return new InOrderDetailAdapter(getChildFragmentManager());
    }

    private class InOrderDetailAdapter extends InOrderBaseDetailAdapter {

        InOrderDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Both pages get the same detail object, which is already set by the time the adapter
            // exists.
            bundle.putSerializable(BUNDLE_DETAIL, mInOutDetail);

            // The count is 2, so any position other than 0 is position 1, the product list.
            if (position == 0) {
                InOrderDetailMessageFragment fragment = new InOrderDetailMessageFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                InOutOrderDetailProductFragment fragment = new InOutOrderDetailProductFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }

    public static Intent buildPickIntent(Context context, int id) {
        // Opening without the list flag makes back navigation use the activity-stack rule.
        return buildPickIntent(context, id, false);
    }

    public static Intent buildPickIntent(Context context, int id, boolean is_Order_list_come_in) {
        Bundle bundle = new Bundle();
        bundle.putInt(InOrderBaseDetailFragment.arg_orderID, id);
        bundle.putBoolean(BUNDLE_IS_ORDER_LIST_COME_IN, is_Order_list_come_in);
        return ContainerActivity.buildIntent(context, InOrderDetailFragment.class, bundle, "");
    }

    @Override
    protected void getBtnStatus(TextView mBtn_submit, int state) {
        switch (state) {
            //待确认
            case 0:
                // State 0 offers the confirm action.
                mBtn_submit.setText("确认并入库");
                mBtn_submit.setBackgroundResource(R.drawable.shape_corner_2_bg_common_gradient);
                mBtn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("");
                        // A successful 104 reply makes onData redraw this button for state 1.
                        mOperateRecordFetcher.confirmOrder(104, orderId);
                    }
                });
                break;
            //已确认
            case 1:
                // State 1 offers the void action.
                mBtn_submit.setText("作废");
                mBtn_submit.setBackgroundColor(Color.parseColor("#fe7065"));
                mBtn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The void request is sent only when the permission check passes;
                        // otherwise the click does nothing.
                        if (ValidateUtil.getInstance(getContext()).isHasPermission("inventoryOperation.stockOrderCancel", true)) {
                            showProgressDialog("请稍后...");
                            // A successful 106 reply makes onData call back with state 2.
                            mOperateRecordFetcher.deleteOrder(106, orderId);
                        }
                    }
                });
                break;
            default:
                // State 2, or any other value, hides the whole status container. For example,
                // after a void the button row disappears.
                mFl_status.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitle() {
        // Shown as the action bar title.
        return "入库单详情";
    }
}

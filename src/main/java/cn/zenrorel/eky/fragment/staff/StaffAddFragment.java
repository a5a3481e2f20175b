/*
 * Lets the user enter a name and phone number for each new staff member, one input row per member,
 * and posts them as a single invitation through a StaffFetcher. The invite button adds rows until
 * existing plus new members reach five, and each row's delete button removes that row and
 * renumbers the rest. The action bar's right item gathers all rows into the Data object before
 * posting. Data, which holds the fetcher and the member list, is restored or created in
 * onViewCreated, and the fragment registers with the fetcher in onResume. onData returns the
 * created members to the caller as JSON with RESULT_OK.
 */
package cn.zenrorel.eky.fragment.staff;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.staff.StaffMember;
import cn.zenrorel.service.fetcher.StaffFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class StaffAddFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument key for the count of members that already exist; onCreate reads it with 0 as the
     * default.
     */
    private static final String MEMBER_NUMBER = "member_number";
    /**
     * Cap on existing plus newly added members; addStaffView compares against it.
     */
    private static final int MAX_NUMBER = 5;

    /**
     * Result extra key; onData stores the created StaffMember's JSON under it.
     */
    public static final String RESULT_MEMBER = "result_member";

    @Bind(R.id.staff_list)
    LinearLayout _staff_list;
    @Bind(R.id.invite_staff_wrap)
    RelativeLayout _invite_staff_wrap;
    @Bind(R.id.invite_staff)
    Button _invite_staff;

    private int _member_number;
    private SassUser _sassUser;

    /**
     * Set in onViewCreated; onResume, onDestroy and the invite action all dereference it.
     */
    private Data _data;

    /**
     * Wraps the fragment in a ContainerActivity intent, titled with the same label the action bar
     * shows. number is the existing-member count, which shrinks the room left for new rows.
     */
    public static Intent buildIntent(Context context, int number) {
        Bundle bundle = new Bundle();
        bundle.putInt(MEMBER_NUMBER, number);
        return ContainerActivity.buildIntent(context, StaffAddFragment.class,
                bundle, "添加成员");
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("添加成员");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("邀请");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Sends nothing unless every row is filled in. fillData can succeed with no rows at all, for
     * example after the only row is deleted; members is then empty and a toast says so. The
     * progress dialog shown below is dismissed in onData.
     */
    @Override
    public void onActionBarRightClick() {
        if (!fillData()) {
            return;
        }
        if (_data.members.isEmpty()) {
            Toast.makeText(context, "还未添加成员",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("正在发送邀请");
        // Posts _data.staffMember for the session user's tenant; the Data constructor handed it
        // the member list that fillData has just rebuilt.
        _data.staffFetcher.post(_sassUser.getTenantId(), _data.staffMember);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument counts as zero existing members, which leaves room for five rows.
        _member_number = Utils.getArgumentInt(this, MEMBER_NUMBER, 0);
        _sassUser = Session.getInstance(context).getSassUser();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_add, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();

        /**============== 初始化参数 =================*/
        Object object = restoreInstanceData();
        // Reuses a Data object when restoreInstanceData returns one, so the same fetcher and
        // member list carry over. Otherwise a fresh one is created and passed to saveInstanceData.
        if (object instanceof Data) {
            _data = (Data) object;
        }

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // Starts the form with one empty row. If existing members already reach the cap,
        // addStaffView only shows the limit toast and adds no row.
        addStaffView();

        hideSoftInput();
    }

    /**
     * Rebuilds members from scratch on every call by reading each row's name and phone in order.
     * It stops at the first row with an empty name (checked first) or an empty phone, toasts that
     * row's ordinal title and returns false; members then holds only the rows before it. With no
     * rows it returns true and members is empty.
     */
    private boolean fillData() {
        _data.members.clear();
        Member member_;
        for (int index = 0; index < _staff_list.getChildCount(); index++) {
            View view = _staff_list.getChildAt(index);
            EditText staff_name = (EditText) view.findViewById(R.id.staff_name);
            EditText staff_phone = (EditText) view.findViewById(R.id.staff_phone);
            String name = staff_name.getText().toString();
            String phone = staff_phone.getText().toString();

            if (TextUtils.isEmpty(name)) {
                Toast.makeText(context, getMemberTitle(index) + "姓名为空",
                        Toast.LENGTH_LONG).show();
                return false;
            } else if (TextUtils.isEmpty(phone)) {
                Toast.makeText(context, getMemberTitle(index) + "手机号为空",
                        Toast.LENGTH_LONG).show();
                return false;
            } else {
                member_ = new Member();
                member_.setName(name);
                member_.setPhone(phone);
                _data.members.add(member_);
            }
        }
        return true;
    }

    /**
     * Appends one titled input row, refusing once existing plus shown rows reach MAX_NUMBER.
     * Example with _member_number 2: sum 0 gives 2 and sum 1 gives 3, so rows are added. At sum 2
     * the total is 4, equal to MAX_NUMBER - 1, so the button is disabled and greyed before the
     * last row is added. A further call hits 5 and only toasts.
     */
    private void addStaffView() {
        int sum = _staff_list.getChildCount();
        if (sum + _member_number >= MAX_NUMBER) {
            Toast.makeText(context, "成员添加数量已达上限", Toast.LENGTH_SHORT).show();
            return;
        } else if (sum + _member_number == (MAX_NUMBER - 1)) {
            _invite_staff.setText("成员已满");
            _invite_staff.setEnabled(false);
            _invite_staff.setBackgroundColor(getResources().getColor(R.color.main_gray));
        }


        // Inflated without a parent, so addView gives the row the LinearLayout's default layout
        // params.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_staff_add, null);
        Button delete = (Button) itemView.findViewById(R.id.staff_delete);
        TextView title = (TextView) itemView.findViewById(R.id.staff_title);
        // Deleting a row frees a slot, so the invite button gets back its normal label, state and
        // background. The remaining rows are then renamed to match their new positions.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener captures itemView, so each delete button removes its own row
                // whatever that row's current index.
                _staff_list.removeView(itemView);
                _invite_staff.setText("添加成员");
                _invite_staff.setEnabled(true);
                _invite_staff.setBackgroundResource(R.drawable.bg_staff_add);
                updateView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // sum is the new row's index before it is added, so the title follows its position.
        title.setText(getMemberTitle(sum));
        _staff_list.addView(itemView);
    }

    /**
     * Renames rows by their current index after a removal. Indices beyond 4 keep their previous
     * title.
     */
    private void updateView() {
        for (int i = 0; i < _staff_list.getChildCount(); i++) {
            View view = _staff_list.getChildAt(i);
            TextView title = (TextView) view.findViewById(R.id.staff_title);
            switch (i) {
                case 0:
                    title.setText("成员一");
                    break;
                case 1:
                    title.setText("成员二");
                    break;
                case 2:
                    title.setText("成员三");
                    break;
                case 3:
                    title.setText("成员四");
                    break;
                case 4:
                    title.setText("成员五");
                    break;
            }
        }
    }

    @OnClick(R.id.invite_staff)
    void onInviteStaff() {
        addStaffView();
    }

    @Override
    public void onResume() {
        super.onResume();

        /**------------ 注册服务 ------------**/
        _data.staffFetcher.takeView(this);
    }

    /**
     * The fetcher keeps this fragment as its view from onResume until this call clears it, not
     * only while the fragment is resumed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        /**------------ 取消注册服务 ------------**/
        _data.staffFetcher.takeView(null);
    }

    /**
     * Acts only on StaffFetcher results and dismisses the progress dialog for each one; if
     * data.data is null nothing else happens. A non-null StaffMember payload goes back to the
     * caller as JSON with RESULT_OK and the activity finishes. Otherwise the server's error
     * message is shown, or a generic failure toast when there is none.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof StaffFetcher) {
            dismissProgressDialog();
            if (data.data != null) {
                ResponseData responseData = (ResponseData) data.data;
                StaffMember staffMember = (StaffMember) responseData.getData();
                if (staffMember != null) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_MEMBER, staffMember.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else {
                    ResponseError responseError = responseData.getError();
                    if (responseError != null) {
                        Toast.makeText(context, responseError.message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Maps a zero-based row index to its ordinal label; any index outside 0 to 4 falls back to the
     * first label.
     */
    private String getMemberTitle(int number) {
        String text = "";
        switch (number) {
            case 0:
                text = "成员一";
                break;
            case 1:
                text = "成员二";
                break;
            case 2:
                text = "成员三";
                break;
            case 3:
                text = "成员四";
                break;
            case 4:
                text = "成员五";
                break;
            default:
                text = "成员一";
        }
        return text;
    }

    /**
     * Per-screen state passed to saveInstanceData: the fetcher, the request body and the member
     * list handed to that body.
     */
    static class Data {
        final StaffFetcher staffFetcher;

        StaffMember staffMember;
        ArrayList<Member> members;

        /**
         * members is created first so the same list can be given to staffMember before fillData
         * fills it.
         */
        Data(Context context) {
            members = new ArrayList<>();
            staffMember = new StaffMember();
            staffMember.setMembers(members);
            staffFetcher = new StaffFetcher(context);
        }
    }
}

/*
 * Lets the user build a list of text tags and hands it back to the caller as an activity result.
 * The caller's current selection comes in through the arguments as mList and is drawn as removable
 * chips in mAddTagLayout. The list grows when the user types a tag or taps one of the saved tags
 * that the presenter loads into mMyTagLayout. Both paths move a repeated tag to the end instead of
 * duplicating it, and setLayoutTags redraws the chips after every change. Saving returns mList
 * under MY_SELECT_TAGS; closing finishes without setting a result.
 */
package cn.zenrorel.visit.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.mvp.presenter.MyTagsPresenter;
import cn.zenrorel.visit.mvp.view.MyTagsView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/visit/ReVisitMyTagsFragment")
public class ReVisitMyTagsFragment extends FragmentX implements MyTagsView {

    LinearLayout mTagsWrap;
    RelativeLayout mSearchBox;
    EditText mEdit;
    LinearLayout mRight;
    ImageView mCancel;
    TextView mAddview;
    FlowLayout mAddTagLayout;
    FlowLayout mMyTagLayout;

    MyTagsPresenter mPresenter;
    /**
     * Tags chosen so far, in the order they will be returned; onViewCreated replaces this list
     * with the one read from the arguments.
     */
    List<String> mList = new ArrayList<>();

    /**
     * When true, a typed tag is also passed to the presenter's saveTags; buildPickIntent never
     * puts FPATIENT, so screens opened through it read false.
     */
    boolean mFromPatient;

    public ReVisitMyTagsFragment() {

    }

    /**
     * Packs the current selection and the office id into the arguments and wraps the fragment in
     * ContainerActivity; the edited list only comes back if the caller starts this intent for a
     * result.
     */
    public static Intent buildPickIntent(Context context, ArrayList<String> type, long officeId) {
        Bundle args = new Bundle();
        args.putSerializable(Args.MY_SELECT_TAGS, type);
        args.putSerializable(Args.OFFICEID, officeId);
        return ContainerActivity.buildIntent(context, ReVisitMyTagsFragment.class, args, "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.closetags);
        return iv;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        getActivity().setTitle(title.getText());
        //将字体设置为粗体
        title.getPaint().setFakeBoldText(true);
        title.setText("添加我的标签");
        title.setTextSize(16.0F);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14.0F);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // An empty selection is refused with a toast and the screen stays open, so a RESULT_OK
        // from here always carries at least one tag.
        if (ListUtils.isEmpty(mList)) {
            ToastUtil.setToast(getContext(), "请完善标签信息");
            return;
        }
        Intent t = new Intent();
        t.putStringArrayListExtra(Args.MY_SELECT_TAGS, (ArrayList<String>) mList);
        getActivity().setResult(Activity.RESULT_OK, t);
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_my_tags, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        initData();
        initView();
        // The selection is read after the listeners are attached; setLayoutTags then draws it as
        // removable chips.
        mList = (List<String>) Utils.getArgumentSerializable(this, Args.MY_SELECT_TAGS);
        mFromPatient = Utils.getArgumentBoolean(this, Args.FPATIENT, false);

        setLayoutTags(mAddTagLayout, mList, true);
    }

    private void initData() {
        mPresenter = new MyTagsPresenter(this);
        // Requests the saved tags for the office, passing -1 when there is no OFFICEID argument;
        // the list comes back through responseTags.
        mPresenter.myTags(Utils.getArgumentLong(this, Args.OFFICEID, -1L));
    }

    private void initView() {
        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text grays out and disables the add button and hides the clear icon, so a
                // blank tag can't be added while the field is empty; typing any character turns
                // both back on.
                if (TextUtils.isEmpty(mEdit.getText().toString())) {
                    mAddview.setBackgroundResource(R.drawable.bg_gray_20);
                    mAddview.setEnabled(false);
                    mCancel.setVisibility(View.INVISIBLE);
                } else {
                    mAddview.setBackgroundResource(R.drawable.bg_blue_20);
                    mAddview.setEnabled(true);
                    mCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        //删除图标
        mCancel.setOnClickListener(v -> {
            mEdit.getText().clear();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //添加
        mAddview.setOnClickListener(v -> {

            // A tag already in mList is removed and then appended again, so it moves to the end
            // instead of repeating: with mList [A, B] and input A, the list becomes [B, A]. The
            // break right after the removal stops the for-each loop from going on over the changed
            // list.
            String sTag = mEdit.getText().toString();
            for (String s : mList) {
                if (sTag.equals(s)) {
                    mList.remove(s);
                    break;
                }
            }
            //保存标签
            if (mFromPatient) {
                mPresenter.saveTags(sTag);
            }
            mEdit.getText().clear();
            mList.add(sTag);

            setLayoutTags(mAddTagLayout, mList, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    public void responseTags(List<String> list) {
        // A null or empty result leaves the saved-tag layout as it was.
        if (list != null && !ListUtils.isEmpty(list)) {
            setLayoutTags(mMyTagLayout, list, false);
        }
    }

    /**
     * Rebuilds a chip layout from scratch out of list. With isChoose true, each chip shows a
     * delete icon, and tapping it removes the chip from list and from the layout without a full
     * redraw. With isChoose false, tapping a chip moves or appends its text to the end of mList
     * and redraws mAddTagLayout. Clearing the layout first keeps repeated calls from stacking
     * duplicate chips, and an empty list leaves the layout empty.
     */
    void setLayoutTags(FlowLayout layout, List<String> list, boolean isChoose) {
        layout.removeAllViews();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (String info : list) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_patient_tag_data, layout, false);
            ((TextView) (view.findViewById(R.id.name))).setText(info);
            //我的标签使用可选背景
            if (layout == mMyTagLayout) {
                view.setBackgroundResource(R.drawable.selector_choose_tags);
            }
            ImageView deleteImg = (ImageView) view.findViewById(R.id.tag_delete);
            if (isChoose) {
                deleteImg.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Only the first equal entry is removed, so if the text appears twice one
                        // copy stays; the view removed is the tapped chip itself.
                        list.remove(info);
                        layout.removeView(view);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                deleteImg.setVisibility(View.GONE);
                view.setOnClickListener(v -> {
                    // Same move-to-end rule as the add button: tapping saved tag B while mList is
                    // [B, C] gives [C, B].
                    for (String s : mList) {
                        if (s.equals(info)) {
                            mList.remove(s);
                            break;
                        }
                    }
                    mList.add(info);
                    setLayoutTags(mAddTagLayout, mList, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            layout.addView(view);
        }
    }
}

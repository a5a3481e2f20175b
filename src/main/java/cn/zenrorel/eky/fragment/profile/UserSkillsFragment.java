/*
 * Lets the user build a set of skill tags by typing them or tapping suggestions, then returns the
 * set to the caller on save. The starting selection arrives as a serialized list in the arguments
 * and becomes mList. The add button, suggestion taps and selected-tag deletes all change that
 * list. setLayoutTags redraws a FlowLayout from a list and wires delete or pick behavior depending
 * on the layout. getSkillTags turns the returned extra into display text.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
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
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.profile.UserSkillsPresenter;
import cn.zenrorel.eky.mvp.view.profile.UserSkillsView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class UserSkillsFragment extends FragmentX implements UserSkillsView {
    public static String SKILL_TAGS = "SKILL_TAGS";
    LinearLayout mTagsWrap;
    RelativeLayout mSearchBox;
    EditText mEdit;
    LinearLayout mRight;
    ImageView mCancel;
    TextView mAddview;
    FlowLayout mAddTagLayout;
    FlowLayout mMyTagLayout;
    UserSkillsPresenter mPresenter;
    List<String> mList;

    /**
     * The tag list travels as a Serializable under SKILL_TAGS. onViewCreated reads it back with
     * the same key, and the save result reuses the key.
     */
    public static Intent buildPickIntent(Context context, ArrayList<String> tagsId) {
        Bundle args = new Bundle();
        args.putSerializable(SKILL_TAGS, tagsId);
        return ContainerActivity.buildIntent(context, UserSkillsFragment.class, args, "");
    }

    /**
     * Joins the result tags with a full-width comma and no comma after the last one, e.g.
     * ["a","b","c"] gives "a，b，c"; an empty list gives "".
     */
    public static String getSkillTags(Intent data) {
        List<String> tags = data.getStringArrayListExtra(SKILL_TAGS);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            if (i != tags.size() - 1) {
                builder.append(tags.get(i) + "，");
            } else {
                builder.append(tags.get(i));
            }
        }
        return builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Close icon: onActionBarLeftClick finishes the activity without setting a result.
     */
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.closetags);

        return view;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView view = new TextView(getContext());
        Activity activity = getActivity();
        activity.setTitle(view.getText());
        TextPaint p = view.getPaint();
        p.setFakeBoldText(true);
        view.setText("擅长领域");
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        TextView view = new TextView(getContext());
        view.setText("保存");
        view.setTextSize(14);
        view.setTextColor(getResources().getColor(R.color.main_blue));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        Activity activity = getActivity();
        activity.finish();
    }

    /**
     * Save returns the current mList with RESULT_OK under SKILL_TAGS, where getSkillTags can read
     * it. The raw cast requires mList to be an ArrayList.
     */
    @Override
    public void onActionBarRightClick() {
        Intent data = new Intent();
        data.putStringArrayListExtra(SKILL_TAGS, (ArrayList) mList);
        Activity activity = getActivity();

        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_my_tags, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        //绑定
        BindView.bindView(this, view);
        //初始化VIew
        initView();
        // Fields are bound and listeners installed before the lists are drawn. A missing argument
        // starts an empty selection, so the add and pick handlers can append to mList.
        mList = (List<String>) Utils.getArgumentSerializable(this, SKILL_TAGS);
        if (mList == null) {
            mList = new ArrayList<String>();
        }
        // The top layout shows the deletable selection; the bottom one shows the fixed suggestions
        // from allTags.
        setLayoutTags(mAddTagLayout, mList, true);
        setLayoutTags(mMyTagLayout, allTags(), false);
    }

    /**
     * Builds a new fixed suggestion list on each call; responseTags can replace what the
     * suggestion layout shows.
     */
    List<String> allTags() {
        List<String> list = new ArrayList<>();
        list.add("种植");
        list.add("微创修复");
        list.add("智齿拔除");
        list.add("牙齿美白");
        list.add("超声波洁牙");
        list.add("窝沟封闭");
        list.add("根管治疗");
        list.add("儿牙");
        list.add("牙周炎的系统治疗");
        list.add("牙周手术");
        list.add("隐形正畸");
        list.add("牙周正畸");
        return list;
    }

    private void initView() {
        //输入框内容变化时更新添加按钮和清除按钮
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input disables and greys the add button and hides the clear icon; any text
                // enables both.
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
        //取消按钮
        mCancel.setOnClickListener(v -> {
            mEdit.getText().clear();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Adding a tag that already exists removes its first copy and appends it again, so tags
        // stay unique and move to the end, e.g. [A,B] plus A gives [B,A]. The break is needed
        // because removing inside the for-each and continuing would throw
        // ConcurrentModificationException.
        mAddview.setOnClickListener(v -> {
            String tag = mEdit.getText().toString();
            for (String s : mList) {
                if (tag.equals(s)) {
                    mList.remove(s);
                    break;
                }
            }
            mEdit.getText().clear();
            mList.add(tag);
            setLayoutTags(mAddTagLayout, mList, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void responseTags(List<String> list) {
        // A null or empty result leaves the current suggestions in place.
        if (list != null && !ListUtils.isEmpty(list)) {
            setLayoutTags(mMyTagLayout, list, false);
        }
    }

    /**
     * Clears the layout and inflates one tag view per entry. With isAdd, tapping a view removes
     * its tag from the passed list and removes the view, without a full redraw. Otherwise a tap
     * moves the tag into mList the same way the add button does and redraws the selection.
     */
    void setLayoutTags(FlowLayout layout, List<String> tags, boolean isAdd) {
        layout.removeAllViews();
        if (!ListUtils.isEmpty(tags)) {
            for (String s : tags) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_patient_tag_data, layout, false);
                TextView tagName = (TextView) view.findViewById(R.id.name);
                tagName.setText(s);
                // Identity check: only the suggestion layout gets the selectable background.
                if (layout == mMyTagLayout) {
                    view.setBackgroundResource(R.drawable.selector_choose_tags);
                }
                ImageView del = (ImageView) view.findViewById(R.id.tag_delete);
                if (isAdd) {
                    del.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // tags is mList when drawing the selection, so this changes what save
                            // returns; remove drops the first equal string.
                            tags.remove(s);
                            layout.removeView(view);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    del.setVisibility(View.GONE);
                    view.setOnClickListener(v -> {
                        for (String s2 : mList) {
                            if (s2.equals(tagName.getText().toString())) {
                                mList.remove(s2);
                                break;
                            }
                        }
                        mList.add(tagName.getText().toString());
                        setLayoutTags(mAddTagLayout, mList, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                layout.addView(view);
            }
        }
    }
}

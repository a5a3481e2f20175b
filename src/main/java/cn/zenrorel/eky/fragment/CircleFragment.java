/*
 * A screen shown inside ContainerActivity with a bold custom title and two tappable entries.
 * onCreate hides the container's own toolbar, then onViewCreated binds the click handlers and
 * shows the fragment's action bar, whose centre view comes from addActionBarCenterView. Each
 * resume records a "home_find" event, and the study entry opens the study post list.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.study.StudyPostListFragment;

public class CircleFragment extends FragmentX {

    /**
     * The empty bundle and empty string are handed to ContainerActivity unchanged.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, CircleFragment.class, new Bundle(), "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * doctor 圈子工具栏 不用显示
         */
        if (getActivity() instanceof ContainerActivity) {
            ((ContainerActivity)getActivity()).inVisiableToolBar();
        }
    }

    @Override public void onResume() {
        super.onResume();

        onEvent("home_find");
    }

    @Override protected View initView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        // Inflates without a parent, so layout params on the root of fragment_circle are not
        // applied.
        return inflater.inflate(R.layout.fragment_circle, null);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here because the views exist only after initView returns.
        ButterKnife.bind(this, view);
        visibleActionBar();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("圈子");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16.0f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @OnClick(R.id.doctor_circle) void onCircleClick () {
    }

    @OnClick(R.id.study_wrap) void onStudyClick () {
        startActivity(StudyPostListFragment.buildPickIntent(getContext()));
    }
}

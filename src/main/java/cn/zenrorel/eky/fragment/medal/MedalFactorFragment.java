/*
 * Shows a medal's influence factor and an action button, chosen by whether the medal is owned and
 * whether the user holds doctor certification. buildIntent puts the medal in the arguments and
 * opens this fragment inside a container activity. onViewCreated reads the medal back, fills the
 * texts from it and its first level, and posts a view-screen analytics event. The button leads to
 * a share screen when the user is certified and to identity editing otherwise; back finishes the
 * host activity.
 */
package cn.zenrorel.eky.fragment.medal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.profile.IdentityEditFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Utils;

public class MedalFactorFragment extends FragmentX {

    public static final String ARG_MEDAL="medal";

    private Medal medal;

    @Bind(R.id.show)
    TextView show;

    @Bind(R.id.tv_factor)
    TextView tvFactor;

    @Bind(R.id.tv_current_factor)
    TextView tvCurrentFactor;

    /**
     * Packs the medal into arguments under ARG_MEDAL for onViewCreated to read back.
     */
    public static Intent buildIntent(Context context, Medal medal) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDAL, medal);
        return ContainerActivity.buildIntent(context, MedalFactorFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medal_factor, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after initView has supplied the view, so the fields used below are
        // set.
        ButterKnife.bind(this, view);

        medal = (Medal) Utils.getArgumentSerializable(this, ARG_MEDAL);
        // Without a medal argument, the views keep their layout defaults and no event is posted.
        if (medal != null) {
            // Reads the first level, so the medal must carry at least one level.
            Medal.Level level = medal.getLevels().get(0);
            // An owned medal shows its mark value and the level notes; only the button label
            // depends on certification.
            if (medal.isOwnEnable()) {
                if (medal.isDoctorCert()) {
                    show.setText("炫耀一下");
                    tvFactor.setText(medal.getMarkValue());
                    tvCurrentFactor.setText(level.getNotes());
                } else {
                    show.setText("去认证");
                    tvFactor.setText(medal.getMarkValue());
                    tvCurrentFactor.setText(level.getNotes());
                }
            } else {
                // A certified user without the medal gets no button, a fixed explanation of how
                // the factor is computed, and a placeholder value. An uncertified user gets the
                // certification button and the level description.
                if (medal.isDoctorCert()) {
                    show.setVisibility(View.GONE);
                    tvCurrentFactor.setText("您的影响因子由发帖数量、帖子讨论热度、点赞、转发多维度计算得出，发帖数量越多，影响力越大，分数越高。");
                    tvFactor.setText("暂无");
                } else {
                    show.setText("去认证");
                    tvFactor.setText("暂无");
                    tvCurrentFactor.setText(level.getDesc());
                }
            }
            new EventBuilder("")
                    .put("$title", "勋章详情")
                    .put("$screen_name", level.getName())
                    .postViewScreenEvent();
        }
    }

    @OnClick(R.id.show)
    public void onShowClicked() {
        // Branches on certification alone; in the unowned, certified case the button is hidden, so
        // this runs only when the button is visible.
        if(medal.isDoctorCert()){
            //炫耀一下
            startActivity(MedalShareFactorFragment.buildIntent(getContext(), medal));
        }else {
            //去认证
            startActivity(IdentityEditFragment.buildIntent(getContext()));
        }
    }


    @OnClick(R.id.back)
    public void onBackClicked() {
        // Finishes the whole container activity rather than popping a fragment.
        getActivity().finish();
    }

}

package cn.zenrorel.eky.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

/**
 * First stage of MainActivity: shows the app icon for 500 ms, then moves on to the stage the
 * stored state asks for.
 */
public class SplashFragment extends FragmentX {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(0xffffffff);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.ic_launcher);
        root.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.postDelayed(() -> {
            if (isAdded() && getActivity() instanceof MainActivity) {
                nextStage((MainActivity) getActivity(), true);
            }
        }, 500);
    }

    /**
     * The introduction on a first run (when withIntroduce), then login without a token, the main
     * screen (community tab for users without a SaaS account) once a clinic was chosen, else the
     * clinic choice.
     */
    public static void nextStage(MainActivity activity, boolean withIntroduce) {
        Session session = Session.getInstance(activity);
        if (withIntroduce && Settings.getInstance(activity).shouldDisplayIntroduce(false)) {
            activity.transitTo(IntroduceFragment.class);
        } else if (TextUtils.isEmpty(session.getAccessToken())) {
            activity.transitTo(SimpleLoginFragment.class);
        } else if (session.isPersonal()) {
            activity.mainStageFlags(102);
        } else if (session.isLogon()) {
            activity.mainStage();
        } else {
            activity.transitTo(ChooseClinicFragment.class);
        }
    }
}

/*
 * Plays a single video URL taken from the fragment arguments in a player view, with a back button
 * and an orientation toggle. isPortrait records the orientation last requested; changeScreenType
 * requests the opposite one, and onConfigurationChanged reacts to the resulting configuration by
 * toggling fullscreen, the status bar colour and the player's layout. The player is paused and
 * resumed with the fragment lifecycle.
 */
package cn.zenrorel.eky.fragment.introducevideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.EkyVideoView;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.VideoContainerActivity;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VideoPlayFragmentOld extends FragmentX {
    /**
     * The only argument read; an absent value passes an empty string to the player.
     */
    private static final String ARG_URL = "url";
    @Bind(R.id.eky_video_view)
    EkyVideoView mVideoView;
    boolean isPortrait = true;

    /**
     * Wraps the URL in the argument Bundle and starts the fragment inside VideoContainerActivity.
     */
    public static Intent buildPickIntent(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        return VideoContainerActivity.buildIntent(context, VideoPlayFragmentOld.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());
        centerView.setText("医患视频");
        getActivity().setTitle(centerView.getText());
        centerView.setSingleLine();
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(16);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume follow the fragment lifecycle so playback stops while the screen is not
        // in front.
        mVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's XML layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_video_play_old, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A black bar matches the portrait branch of onConfigurationChanged, since isPortrait
        // starts true.
        updateStarBar(android.R.color.black);
        // Binding must precede the setUrl call and all other uses of mVideoView.
        ButterKnife.bind(this, view);
        mVideoView.setUrl(Utils.getArgumentString(this, ARG_URL, ""));
        VideoPlayFragmentOld fragment = this;
        view.findViewById(R.id.requested_orientation_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onRequestedOrientation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        view.findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * In landscape, back returns to portrait instead of finishing the activity.
     */
    void onBackClicked() {
        if (!isPortrait) {
            changeScreenType();
        } else {
            getActivity().finish();
        }
    }

    void onRequestedOrientation() {
        changeScreenType();
    }

    /**
     * Flips isPortrait and requests a fixed orientation, for example true becomes false with a
     * landscape request; the visual switch happens in onConfigurationChanged.
     */
    void changeScreenType() {
        if (isPortrait) {
            isPortrait = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isPortrait = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVideoView.getLayoutParams();
        // Reads orientation from the current resources: portrait clears fullscreen with a black
        // bar, and any other orientation sets fullscreen with a transparent bar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            updateStarBar(android.R.color.black);
            mVideoView.changeScreenType(true);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            updateStarBar(android.R.color.transparent);
            mVideoView.changeScreenType(false);
        }
    }
}

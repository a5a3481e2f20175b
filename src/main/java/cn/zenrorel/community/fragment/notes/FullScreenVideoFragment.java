/*
 * Plays one video full screen inside a video container activity, using a URL, a cover URL and a
 * duration passed in the launch arguments. buildPickIntent packs those arguments, onViewCreated
 * reads them back into the video view, and the lifecycle callbacks pass resume, pause and destroy
 * on to that same view. initView forces landscape before the layout is inflated, and
 * onConfigurationChanged sets the window's full-screen flag and the player height from whatever
 * orientation is actually in effect. isPortrait tracks only the orientations requested through
 * changeScreenType, which onBackPressed and onBackClicked consult; the landscape request in
 * initView leaves it at true.
 */
package cn.zenrorel.community.fragment.notes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.zenrorel.community.R;
import cn.zenrorel.community.widget.CustomPostVideoView;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.VideoContainerActivity;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

public class FullScreenVideoFragment extends FragmentX implements OnBackPressListener {
    private static final String ARG_URL = "url";
    private static final String ARG_COVER_URL = "cover_url";
    private static final String ARG_TOTALTIME = "totalTime";
    CustomPostVideoView _customVideoView;
    @State boolean _isSupport = false;
    ImageView _back;
    boolean isCurrentRunningForeground = true;
    boolean isPortrait = true;

    /**
     * The three keys written here are the ones onViewCreated reads back, so renaming one side
     * without the other makes that value fall back to its default (empty string or 0).
     */
    public static Intent buildPickIntent(Context context, String url, String coverUrl, long totalTime) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_TOTALTIME, totalTime);
        arguments.putString(ARG_URL, url);
        arguments.putString(ARG_COVER_URL, coverUrl);
        return VideoContainerActivity.buildIntent(context, FullScreenVideoFragment.class, arguments, "");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // _customVideoView is assigned in onViewCreated, which the fragment lifecycle runs before
        // onResume, onPause and onDestroy reach it.
        _customVideoView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        _customVideoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _customVideoView.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = _customVideoView.getLayoutParams();
        // Portrait leaves full screen and shrinks the player to a fixed 220 dp strip, converted to
        // pixels for the device density.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = DimenUtils.dip2px(getContext(), 220);
            _customVideoView.changeScreenType(true);
        } else {
            // Landscape hides the status bar and stretches the player to the full display height
            // in pixels.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            _customVideoView.changeScreenType(false);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape is requested before inflation, so the player starts in the full-screen layout.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return inflater.inflate(R.layout.fragment_full_screen_video, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = Utils.getArgumentString(this, ARG_URL, "");
        String coverUrl = Utils.getArgumentString(this, ARG_COVER_URL, "");
        long totalTime = Utils.getArgumentLong(this, ARG_TOTALTIME, 0);

        _customVideoView = view.findViewById(R.id.custom_video_view);
        TextView currentTime = view.findViewById(R.id.current_time);

        // The duration is multiplied by 1000 before formatting, so a totalTime of 90 is passed on
        // as 90000.
        currentTime.setText(Tools.getTimeString(totalTime * 1000));

        // Despite its id, this control closes the activity rather than rotating it.
        view.findViewById(R.id.requested_orientation).setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _back = (ImageView) view.findViewById(R.id.back);
        _customVideoView.setMsURI(url);
        _customVideoView.setCoverUrl(coverUrl);
        _back.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The request is made through the activity with code 1, so any answer goes to the
        // activity's permission callback, not to this fragment.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getHeight();
    }

    /**
     * Mirrors onBackPressed: when not portrait it only rotates back, otherwise it closes the
     * activity.
     */
    void onBackClicked() {
        if (!isPortrait) {
            changeScreenType();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Flips isPortrait and asks the activity for the matching fixed orientation; the resulting
     * layout changes happen in onConfigurationChanged.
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
    public boolean onBackPressed(Activity activity) {
        if (!isPortrait) {
            changeScreenType();
            return true;
        }
        return false;
    }
}

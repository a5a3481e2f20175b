/*
 * Hosts a video player screen. It either plays a URL given in the arguments or, when there is
 * none, asks a fetcher for playback authorization by uid and source type, and it lets the user add
 * or remove a favourite. The fetcher sits in a Data holder that is reused through
 * restoreInstanceData when one is returned, and it is attached to this fragment in onResume and
 * detached in onPause. onData switches on the result's what code: 1 sets the video source and
 * barrage text, while 2 and 3 update isFav. isFav survives state saving through Icepick, and
 * isPortrait drives the orientation requests whose configuration change switches fullscreen on or
 * off.
 */
package cn.zenrorel.eky.fragment.introducevideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.AliVideoView;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.VideoContainerActivity;
import cn.zenrorel.service.bean.IntroduceVideo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.event.VideoFavEvent;
import cn.zenrorel.service.fetcher.IntroduceVideoFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/workflow/VideoPlayFragment")
public class VideoPlayFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Argument keys. A non-empty ARG_URL selects direct playback; otherwise ARG_UID and
     * ARG_SOUCETYPE are sent with the play request and the favourite requests.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_UID = "uid";
    private static final String ARG_SOUCETYPE = "sourceType";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_SHOW_FAV_ICON = "showFavIcon";
    @Bind(R.id.eky_video_view)
    AliVideoView mVideoView;
    /**
     * Assigned in onViewCreated, which runs before onResume and onPause, so both can call takeView
     * on it.
     */
    Data _data;
    /**
     * Holds the orientation last requested by changeScreenType, not the measured one; it is not in
     * saved state, so every new instance starts at true.
     */
    boolean isPortrait = true;
    /**
     * Set from the isFav argument only on a fresh start, then replaced by each favourite response
     * in onData.
     */
    @State
    boolean isFav = false;

    /**
     * Puts uid, sourceType and image in the arguments but no url, so the fragment takes the fetch
     * path; showFavIcon is absent, so the favourite icon shows because that argument defaults to
     * true.
     */
    public static Intent buildPickIntent(Context context, String uid, String sourceType, String videoImage) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_UID, uid);
        bundle.putString(ARG_SOUCETYPE, sourceType);
        bundle.putString(ARG_IMAGE, videoImage);
        return VideoContainerActivity.buildIntent(context, VideoPlayFragment.class, bundle, "");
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
        // The activity title gets the same text as the centre view.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so a restored isFav is already in place when that method
        // skips the argument default.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
        // Detaches the fragment from the fetcher while paused; onResume attaches it again.
        _data.takeView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.resume();
        _data.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the fragment is destroyed.
        mVideoView.destory();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's XML layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_video_play, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A black bar matches the portrait branch of onConfigurationChanged, which is the starting
        // state since isPortrait begins true.
        updateStarBar(android.R.color.black);
        // Binding must come before any use of mVideoView below.
        ButterKnife.bind(this, view);
        VideoPlayFragment fragment = this;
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

        view.findViewById(R.id.requested_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is chosen from the current isFav, but isFav itself only changes when
                // onData gets a what 2 or 3 response, so rapid taps before a reply send the same
                // request again.
                if (isFav) {
                    _data.postV2Fetcher.deleteFav(Utils.getArgumentString(fragment, ARG_UID, ""));
                } else {
                    _data.postV2Fetcher.postFav(Utils.getArgumentString(fragment, ARG_UID, ""), Utils.getArgumentString(fragment, ARG_SOUCETYPE, ""));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // showFavIcon defaults to true; only an explicit false hides the favourite button and its
        // divider.
        if (!Utils.getArgumentBoolean(this, ARG_SHOW_FAV_ICON, true)) {
            view.findViewById(R.id.vLine).setVisibility(View.GONE);
            view.findViewById(R.id.requested_fav).setVisibility(View.GONE);
        }

        // A Data returned from the previous instance keeps its fetcher; otherwise a new one is
        // created and registered for the next recreation.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }
        mVideoView.setTitle(Utils.getArgumentString(fragment, "title", ""));

        // The argument value sets isFav unless it was restored from saved state.
        if (savedInstanceState == null) {
            isFav = Utils.getArgumentBoolean(fragment, "isFav", Boolean.FALSE);
        }
        mVideoView.setFavImage(isFav);

        // An empty url, as built by buildPickIntent, triggers getPlay, and the cover is set later
        // in onData; with a url, the cover comes from the image argument at once.
        String url = Utils.getArgumentString(fragment, ARG_URL, "");
        if (TextUtils.isEmpty(url)) {
            _data.postV2Fetcher.getPlay(Utils.getArgumentString(fragment, ARG_UID, ""), Utils.getArgumentString(fragment, ARG_SOUCETYPE, ""));
        } else {
            mVideoView.setUrl(url);
            mVideoView.setCoverUrl(Utils.getArgumentString(fragment, ARG_IMAGE, ""));
        }
    }

    /**
     * In landscape, back returns to portrait instead of closing the screen.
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
     * Flips isPortrait and locks the requested orientation; the window flags and player layout are
     * adjusted in onConfigurationChanged when the resulting configuration arrives.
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
        // Reads orientation from the current resources: portrait leaves fullscreen with a black
        // bar, and any other orientation enters fullscreen with a transparent bar.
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

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // what 1 carries the playback authorization; a what 1 result with null data falls through
        // to loadFail.
        if (data.data != null && data.what == 1) {
            ResponseData auth = (ResponseData) data.data;
            if (auth.getData() != null) {
                mVideoView.setDataSource((IntroduceVideo.VidAuth) auth.getData());
                mVideoView.setCoverUrl(Utils.getArgumentString(this, ARG_IMAGE, ""));
                Session session = Session.getInstance(getContext());
                String mUserName;
                // Barrage text example: an empty abbreviation gives the office name, while
                // abbreviation A and provider P give A-P.
                if (TextUtils.isEmpty(session.getCurrentOffice().getAbbreviation())) {
                    mUserName = session.getCurrentOffice().getName();
                } else {
                    mUserName = session.getCurrentOffice().getAbbreviation() + "-" + session.getSassUser().getProvider().getName();
                }
                mVideoView.setBarrageText(mUserName);
            }
        } else if (data.what == 2 || data.what == 3) {
            // The response boolean is the new favourite state: true shows the success toast and
            // false the cancel toast, and a VideoFavEvent is posted on the default EventBus either
            // way.
            if (data.data != null && ((ResponseData) data.data).getData() != null) {
                ResponseData responseData = (ResponseData) data.data;
                isFav = (boolean) responseData.getData();
                if ((boolean) responseData.getData()) {
                    ToastUtil.setToast(getContext(), "收藏成功");
                } else {
                    ToastUtil.setToast(getContext(), "取消收藏");
                }
                mVideoView.setFavImage((boolean) responseData.getData());

                EventBus.getDefault().post(new VideoFavEvent());
            }
        } else {
            // Reached for any other what code and for what 1 without data.
            loadFail();
        }
    }

    /**
     * Holds the fetcher, so one instance can outlive the fragment through saveInstanceData;
     * takeView passes the fragment, or null, to it.
     */
    static class Data {
        IntroduceVideoFetcher postV2Fetcher;
        public Data(Context context) {
            postV2Fetcher = new IntroduceVideoFetcher(context);
        }
        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
        }
    }
}

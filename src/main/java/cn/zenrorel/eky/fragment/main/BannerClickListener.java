/*
 * Handles a tap on one home banner. It first records a "BannerClick" analytics event. It then
 * routes the banner's URL in one of two ways: links with scheme eky, host webview and first path
 * segment outerLink open a web view on their url parameter, and any other URL goes to
 * NavigationUtil, whose JSON result becomes a PostEvent once the fragment resumes. Any exception
 * along the way falls back to opening the note itself in StudyViewPostFragment.
 */
package cn.zenrorel.eky.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.event.PostEvent;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.NavigationUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

class BannerClickListener implements View.OnClickListener {
    /**
     * The adapter is used only to reach its fragment, for the context, the entrance event and
     * deferred work.
     */
    final HomeFragmentV2.MyPagerAdapter adapter;
    final Note note;

    BannerClickListener(HomeFragmentV2.MyPagerAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The event is logged before any navigation, so the tap is counted even when the URL is
        // unusable and the fallback runs.
        new EventBuilder("BannerClick")
                .put("banner_id", String.valueOf(note.getId()))
                .put("banner_name", "首页banner")
                .put("banner_type", "首页")
                .postEvent();

        try {
            Uri uri = Uri.parse(note.getUrl());
            if ("eky".equals(uri.getScheme())
                    && "webview".equals(uri.getHost())
                    && !uri.getPathSegments().isEmpty()
                    && "outerLink".equals(uri.getPathSegments().get(0))) {
                String targetUrl = uri.getQueryParameter("url");
                // A missing or empty url parameter ends the tap with no navigation and no entrance
                // event.
                if (!TextUtils.isEmpty(targetUrl)) {
                    adapter.fragment.postEntranceStartViewEvent(note.getId());
                    // `getQueryParameter` has already decoded the value once; it is passed on
                    // as is.
                    FragmentHelpProfile.startWebViewFragment(targetUrl);
                }
            } else {
                NavigationUtil.handle(adapter.fragment.getContext(), uri, (json) -> {
                    if (json != null) {
                        // The post waits until the fragment resumes, and a null JSON result posts
                        // nothing.
                        adapter.fragment.scheduleOnResume(() -> {
                            PostEvent event = new PostEvent();
                            event.postV2 = RestHelper.getInstanceByJSON(json, PostV2.class);
                            EventBus.getDefault().post(event);
                        });
                    }
                });
            }
        } catch (Exception e) {
            // This runs for any exception thrown while parsing or routing, and it sends the whole
            // note as JSON to the post viewer.
            Intent intent = StudyViewPostFragment.buildViewIntent(adapter.fragment.getContext(), note.toJsonString(), false);
            adapter.fragment.getContext().startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * On each tick, moves from the Timer's background thread onto the activity's UI thread and
 * advances the banner through changeBanner.
 */
package cn.zenrorel.eky.fragment.main;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {

    final HomeFragmentV2 fragment;

    BannerTimerTask(HomeFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(() -> fragment.changeBanner());
    }
}

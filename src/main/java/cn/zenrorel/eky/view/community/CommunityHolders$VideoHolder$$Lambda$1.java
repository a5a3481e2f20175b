/*
 * Forwards a click to the VideoHolder's _lambda$onBind$0 together with the Item captured when the
 * listener was made. The holder learns both which item and which view was tapped.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import cn.zenrorel.service.bean.community.Item;

final class CommunityHolders$VideoHolder$$Lambda$1 implements View.OnClickListener {
    private final CommunityHolders.VideoHolder arg$1;
    private final Item arg$2;

    private CommunityHolders$VideoHolder$$Lambda$1(CommunityHolders.VideoHolder videoHolder, Item item) {
        this.arg$1 = videoHolder;
        this.arg$2 = item;
    }

    private static View.OnClickListener get$Lambda(CommunityHolders.VideoHolder videoHolder, Item item) {
        return new CommunityHolders$VideoHolder$$Lambda$1(videoHolder, item);
    }

    /**
     * Public entry point; the private get$Lambda does the same, and neither reuses instances.
     */
    public static View.OnClickListener lambdaFactory$(CommunityHolders.VideoHolder videoHolder, Item item) {
        return new CommunityHolders$VideoHolder$$Lambda$1(videoHolder, item);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onBind$0(this.arg$2, view);
    }
}

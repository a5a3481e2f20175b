/*
 * Click listener that carries a LiveHolder and the Item it was built for. On a tap it hands both,
 * plus the tapped view, to the holder's _lambda$onBind$0.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import cn.zenrorel.service.bean.community.Item;

final class CommunityHolders$LiveHolder$$Lambda$1 implements View.OnClickListener {
    private final CommunityHolders.LiveHolder arg$1;
    private final Item arg$2;

    private CommunityHolders$LiveHolder$$Lambda$1(CommunityHolders.LiveHolder liveHolder, Item item) {
        this.arg$1 = liveHolder;
        this.arg$2 = item;
    }

    private static View.OnClickListener get$Lambda(CommunityHolders.LiveHolder liveHolder, Item item) {
        return new CommunityHolders$LiveHolder$$Lambda$1(liveHolder, item);
    }

    /**
     * Each call builds a new listener, so two listeners for the same holder and item are distinct
     * objects.
     */
    public static View.OnClickListener lambdaFactory$(CommunityHolders.LiveHolder liveHolder, Item item) {
        return new CommunityHolders$LiveHolder$$Lambda$1(liveHolder, item);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onBind$0(this.arg$2, view);
    }
}

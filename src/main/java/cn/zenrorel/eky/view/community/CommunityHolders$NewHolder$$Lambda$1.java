/*
 * Holds a NewHolder and one Item; onClick passes that item and the clicked view to the holder's
 * _lambda$onBind$0. Each listener acts on the item captured when it was made, not on whatever the
 * holder shows later.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import cn.zenrorel.service.bean.community.Item;

final class CommunityHolders$NewHolder$$Lambda$1 implements View.OnClickListener {
    private final CommunityHolders.NewHolder arg$1;
    private final Item arg$2;

    private CommunityHolders$NewHolder$$Lambda$1(CommunityHolders.NewHolder newHolder, Item item) {
        this.arg$1 = newHolder;
        this.arg$2 = item;
    }

    private static View.OnClickListener get$Lambda(CommunityHolders.NewHolder newHolder, Item item) {
        return new CommunityHolders$NewHolder$$Lambda$1(newHolder, item);
    }

    /**
     * Returns a fresh listener on every call.
     */
    public static View.OnClickListener lambdaFactory$(CommunityHolders.NewHolder newHolder, Item item) {
        return new CommunityHolders$NewHolder$$Lambda$1(newHolder, item);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onBind$0(this.arg$2, view);
    }
}

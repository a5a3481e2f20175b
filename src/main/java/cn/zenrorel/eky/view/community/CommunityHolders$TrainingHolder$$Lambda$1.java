/*
 * Listener pairing a TrainingHolder with an Item; a tap calls the holder's _lambda$onBind$0 with
 * that item and the tapped view. lambdaFactory$ and the private get$Lambda each build a new
 * instance per call. Both fields are final, so a listener never switches to another item.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import cn.zenrorel.service.bean.community.Item;

final class CommunityHolders$TrainingHolder$$Lambda$1 implements View.OnClickListener {
    private final CommunityHolders.TrainingHolder arg$1;
    private final Item arg$2;

    private CommunityHolders$TrainingHolder$$Lambda$1(CommunityHolders.TrainingHolder trainingHolder, Item item) {
        this.arg$1 = trainingHolder;
        this.arg$2 = item;
    }

    private static View.OnClickListener get$Lambda(CommunityHolders.TrainingHolder trainingHolder, Item item) {
        return new CommunityHolders$TrainingHolder$$Lambda$1(trainingHolder, item);
    }

    public static View.OnClickListener lambdaFactory$(CommunityHolders.TrainingHolder trainingHolder, Item item) {
        return new CommunityHolders$TrainingHolder$$Lambda$1(trainingHolder, item);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onBind$0(this.arg$2, view);
    }
}

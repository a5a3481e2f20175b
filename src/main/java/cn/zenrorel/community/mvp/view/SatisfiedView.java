/*
 * Callbacks SatisfiedPresenter uses for the tag-check result, a share link, and the signal that
 * enterStat was answered.
 */
package cn.zenrorel.community.mvp.view;

import cn.zenrorel.service.bean.community.SatisfiedCheckInfo;
import cn.zenrorel.service.bean.community.SatisfiedShareLink;
import cn.zenrorel.service.mvp.View;

public interface SatisfiedView extends View {

    public void hasTag(SatisfiedCheckInfo satisfiedCheckInfo);
    public void shareLink(SatisfiedShareLink satisfiedShareLink);
    public void entreStar();
}

/*
 * Callbacks an activity screen implements to receive tag-check info, a share link, and the signal
 * that enterStat was answered.
 */
package cn.zenrorel.community.mvp.view;

import cn.zenrorel.service.bean.community.SatisfiedCheckInfo;
import cn.zenrorel.service.bean.community.SatisfiedShareLink;
import cn.zenrorel.service.mvp.View;

public interface ActivityView extends View {

    public void hasTag(SatisfiedCheckInfo satisfiedCheckInfo);
    public void shareLink(SatisfiedShareLink satisfiedShareLink);
    public void entreStar();
}

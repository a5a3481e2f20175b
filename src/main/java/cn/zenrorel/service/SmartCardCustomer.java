/*
 * Two links for a customer brought in by a smart business card, one to a track page and one to a
 * follow-up page, both settable and null until set.
 */
package cn.zenrorel.service;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 智能名片带来的客户：轨迹页与跟进页的链接
 */
public class SmartCardCustomer extends BaseBean {

    private String trackLink;
    private String followLink;

    public String getTrackLink() {
        return trackLink;
    }

    public void setTrackLink(String trackLink) {
        this.trackLink = trackLink;
    }

    public String getFollowLink() {
        return followLink;
    }

    public void setFollowLink(String followLink) {
        this.followLink = followLink;
    }
}

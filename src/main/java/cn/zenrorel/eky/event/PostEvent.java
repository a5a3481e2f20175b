/*
 * Carries a single PostV2 in a public field as an event.
 */
package cn.zenrorel.eky.event;

import cn.zenrorel.common.bean.community.PostV2;

public class PostEvent {
    public PostV2 postV2;
}

/*
 * Event carrying an optional PostV2 and a boolean flag. The no-argument constructor leaves the
 * post null and the flag false, while the other constructor sets only the flag.
 */
package cn.zenrorel.service.event;

import cn.zenrorel.service.bean.community.PostV2;

/**
 * activity or Fragement 回来后更新
 */
public class PostEvent {

    public PostV2 postV2;//服务中心发布事件

    public boolean ekySecretaryMessage = false;

    public PostEvent() {
    }

    public PostEvent(boolean isekySecretaryMessage) {
        ekySecretaryMessage = isekySecretaryMessage;
    }


}

/*
 * An event object carrying a single SassUser in its public sassUser field.
 */
package cn.zenrorel.eky.event;

import cn.zenrorel.service.bean.SassUser;

public class AccountStateEvent {
    public SassUser sassUser;
}

/*
 * An event object carrying one staff Member in its public member field.
 */
package cn.zenrorel.eky.event;

import cn.zenrorel.service.bean.staff.Member;

public class InvitingEvent {
    public Member member;
}

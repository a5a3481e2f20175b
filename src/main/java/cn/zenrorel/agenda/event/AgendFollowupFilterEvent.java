package cn.zenrorel.agenda.event;

/**
 * 跟进筛选 事件
 */

public class AgendFollowupFilterEvent {

}

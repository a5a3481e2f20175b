package cn.zenrorel.agenda.event;

/**
 * 预约筛选 事件
 */

public class AgendFilterEvent {

}

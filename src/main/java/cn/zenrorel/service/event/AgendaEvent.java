/*
 * Event with one boolean, isModify, which is false unless the sender sets it.
 */
package cn.zenrorel.service.event;

/**
 * 添加编辑 日程完成
 */
public class AgendaEvent {

    public boolean isModify;
}

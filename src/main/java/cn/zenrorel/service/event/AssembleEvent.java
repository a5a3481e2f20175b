package cn.zenrorel.service.event;

/**
 * store 拼团结果发送
 */
public class AssembleEvent {
}

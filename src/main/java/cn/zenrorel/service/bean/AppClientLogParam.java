package cn.zenrorel.service.bean;

/**
 * APP 日志数据
 */
public class AppClientLogParam extends BaseBean {

    /**
     * 机构端 appid
     */
    public String contextId;

    /**
     * 业务模块
     */
    public String bizModule;

    /**
     * 日志级别
     */
    public String level;

    /**
     * pad 端唯一 id
     */
    public String uuid;

    /**
     * 发生页面的名称
     */
    public String pageName;

    /**
     * 日志内容
     */
    public String content;
}

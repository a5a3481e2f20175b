// Stand-in for the WeChat Work (WeWork) open SDK (not served by any registry): a message and who sends it.
package com.tencent.wework.api.model;

public class BaseMessage {
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}

// Stand-in for the WeChat Work (WeWork) open SDK (not served by any registry): a file message.
package com.tencent.wework.api.model;

public class WWMediaFile extends BaseMessage {
    public String fileName;
    public String filePath;
}

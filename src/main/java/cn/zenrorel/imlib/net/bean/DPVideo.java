/*
 * Video payload filled by fastjson in INetConversationParse.paseDpVideo.
 */
package cn.zenrorel.imlib.net.bean;

public class DPVideo {
    public String url;
    public String name;
    public String coverImgUrl;
}

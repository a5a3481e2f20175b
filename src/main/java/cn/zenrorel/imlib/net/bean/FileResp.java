/*
 * Plain holder of url, type and mediaId strings, without behavior.
 */
package cn.zenrorel.imlib.net.bean;

public class FileResp {
    public String url;
    public String type;
    public String mediaId;
}

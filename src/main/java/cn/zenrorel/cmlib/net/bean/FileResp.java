/*
 * Holds the URL and media id returned for an uploaded file.
 */
package cn.zenrorel.cmlib.net.bean;

public class FileResp {
    public String url;
    public String mediaId;
}

/*
 * Flat holder for a share page: background and intro URLs, status, title, name, intro, snake_case
 * share fields, Weibo text, and user-auth and participant flags.
 */
package cn.zenrorel.service.bean.community;

public class SatisfiedShareLink {
    public String bkgUrl;
    public String introUrl;
    public int status;
    public String title;
    public String name;
    public String intro;
    public String share_title;
    public String share_content;
    public String share_link;
    public String share_image;
    public boolean needUserAuth;
    public String wei_bo_share_content;
    public boolean isParticipant;
}

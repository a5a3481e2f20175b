/*
 * Reply bean with one field, the IM access token string.
 */
package cn.zenrorel.imlib.net.bean;

public class TokenResp {
    public String im_access_token;
}

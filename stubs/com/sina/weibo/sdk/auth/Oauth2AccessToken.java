// Stand-in for the Weibo SDK 4.x (not served by any registry): an access token (never issued here).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}

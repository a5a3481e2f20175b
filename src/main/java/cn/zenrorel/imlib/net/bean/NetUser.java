/*
 * Server user record; paseNetUser copies name and imageUrl, loadConversation also uses id.
 */
package cn.zenrorel.imlib.net.bean;

public class NetUser {

    public String name;
    public String id;
    public String imageUrl;

}

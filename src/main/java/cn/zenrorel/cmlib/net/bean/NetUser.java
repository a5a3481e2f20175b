/*
 * Plain holder for a user's id, display name and image URL.
 */
package cn.zenrorel.cmlib.net.bean;

public class NetUser {
    public String id ;
    public String name ;
    public String imageUrl ;
}

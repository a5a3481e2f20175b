/*
 * Generic envelope whose data field carries the typed payload of a reply.
 */
package cn.zenrorel.cmlib.net.bean;

public class Response<T> {
    public T data;
}

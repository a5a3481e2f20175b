package cn.zenrorel.imlib.net.bean;

/**
 * Generic wrapper of every HTTP reply. The parser returns null when data is null.
 */
public class Response<T> {
    public T data;
}

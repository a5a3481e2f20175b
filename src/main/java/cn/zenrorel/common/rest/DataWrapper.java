package cn.zenrorel.common.rest;

/**
 * Holds a rest response together with the data parsed from it, the data id
 * and the request code passed by a fetcher.
 */
public class DataWrapper<T> {
    public String id;
    public RestResponse restResponse;
    public T data;
    public int what;

    public int rsCode;
}

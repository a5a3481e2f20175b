/*
 * Generic holder with public mutable fields that pairs typed data with a request id, two int codes
 * and the RestResponse it came from.
 */
package cn.zenrorel.service.rest;

public class DataWrapper<T> {
    public int what;
    public int rsCode;
    public String id;
    public RestResponse restResponse;
    public T data;
}

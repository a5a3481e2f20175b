/*
 * Wraps a chat response as a result code, a message and an ImRespStatus body.
 */
package cn.zenrorel.service.bean.interrogation;

public class ImResp {

    public int result;
    public String msg;
    public ImRespStatus body;
}

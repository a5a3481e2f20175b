/*
 * Response holder: integer result code, a status body and message text.
 */
package cn.zenrorel.common.bean.interrogation;

public class ImResp {
    public int result;
    public ImRespStatus body;
    public String msg;
}

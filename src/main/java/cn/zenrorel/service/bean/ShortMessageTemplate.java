/*
 * Holds one text message template's id, name, category, body and disabled flag as public fields.
 */
package cn.zenrorel.service.bean;

public class ShortMessageTemplate extends BaseBean {

    public String category;
    public boolean isDisabled;
    public long    id;
    public String  name;
    public String content;

}

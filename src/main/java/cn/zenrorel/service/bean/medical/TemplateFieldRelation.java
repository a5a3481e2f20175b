/*
 * Public-field holder tying template and field codes to input type, default value, and enable-when
 * field, value and operator.
 */
package cn.zenrorel.service.bean.medical;

public class TemplateFieldRelation {
    public int id;
    public String templateCode;
    public String fieldCode;
    public int inputType;
    public String defaultValue;
    public String enableWhenFieldCode;
    public String enableWhenFieldValue;
    public int enableWhenOperator;
}

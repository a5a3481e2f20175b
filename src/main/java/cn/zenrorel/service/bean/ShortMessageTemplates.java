/*
 * Wraps a list of ShortMessageTemplate entries as one bean.
 */
package cn.zenrorel.service.bean;

import java.util.List;

public class ShortMessageTemplates extends BaseBean {

    public List<ShortMessageTemplate> templates;

}

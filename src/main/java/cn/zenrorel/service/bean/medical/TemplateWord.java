/*
 * Word library data in three levels: a main type holds sub types, each holding items whose text is
 * itemContent.
 */
package cn.zenrorel.service.bean.medical;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

/**
 * 词库对象,用来封装服务端返回的数据
 */
public class TemplateWord extends BaseBean {
    public String mainType;

    /**
     * Starts null until assigned, like the nested lists.
     */
    public List<SubType> subTypes;

    /**
     * 词库的子类型,在词库类型的里面
     */
    public static class SubType {
        /**
         * 词库子类型的名字
         */
        public String subType;
        /**
         * 内部存放着子类型的项
         */
        public List<Item> items;
    }

    /**
     * 词库的子类型项
     */
    public static class Item {
        /**
         * 项的具体内容
         */
        public String itemContent;
    }
}

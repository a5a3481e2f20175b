/*
 * Read-only appointment item: id, name, category and color. Procedure refers to it by id.
 */
package cn.zenrorel.service.bean;

/**
 * 预约项目
 */
public class Transaction extends BaseBean {

    private long id;
    private String name;
    private String category;
    private String color;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }
}

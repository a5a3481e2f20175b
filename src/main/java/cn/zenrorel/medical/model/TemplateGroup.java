package cn.zenrorel.medical.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields shown together in one card of the record form.
 */
public class TemplateGroup implements Serializable {
    public String category;
    public List<TemplateFieldModel> fieldEntities = new ArrayList<>();
}

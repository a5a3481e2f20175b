package cn.zenrorel.medical.model;

import java.io.Serializable;

/**
 * A text row of the record: which field it is, its phrase library and its text.
 */
public class LabelModel implements Serializable {
    public String fieldCode;
    public String phraseType;
    public String name;
    public String text;
}

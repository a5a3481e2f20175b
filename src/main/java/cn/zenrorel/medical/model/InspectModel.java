/*
 * Holds a template field as a tree of Group objects and moves record values into and out of it.
 * parseTemplate must run first. An image field (type 8 or 10) gets one group; any other type gets
 * one group per sub field, and each group recurses into its own sub fields. acceptValue writes a
 * saved MedicalField into every matching group. getFieldValue, getCheckedValues and getImages read
 * the tree back through all(), which flattens it. Being Serializable, the model can be passed in a
 * Bundle.
 */
package cn.zenrorel.medical.model;

import android.text.TextUtils;

import cn.zenrorel.service.bean.medical.MedicalField;
import cn.zenrorel.service.bean.medical.MedicalPicture;
import cn.zenrorel.service.bean.medical.TemplateFieldRelation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An inspect field (99: radio and text sub groups) or an image field (10: one named image, 8: a
 * list of images), holding what the user chose. Values travel as MedicalFields keyed by fieldCode.
 */
public class InspectModel implements Serializable {
    public String fieldCode;
    public String name;
    public int type;
    /** The image group of a type 8 or 10 field. */
    public Group group;
    /** The sub groups of a type 99 field. */
    public List<Group> groups = new ArrayList<>();

    /**
     * groups is appended to and never cleared, so each call adds its sub fields again.
     */
    public void parseTemplate(TemplateFieldModel model) {
        fieldCode = model.fieldCode;
        name = model.fieldName;
        type = model.inputType;
        if (type == 8 || type == 10) {
            group = toGroup(model);
        } else {
            // The field itself gets no group here, only its sub fields. subFields is iterated
            // directly, so it must not be null.
            for (TemplateFieldModel sub : model.subFields) {
                groups.add(toGroup(sub));
            }
        }
    }

    private static Group toGroup(TemplateFieldModel m) {
        Group g = new Group();
        g.type = m.inputType;
        g.title = m.fieldName;
        g.fieldCode = m.fieldCode;
        if (!TextUtils.isEmpty(m.fieldValue)) {
            // The option list is split on commas, trimmed, and empty entries are dropped, e.g. "A,
            // B,,C " gives [A, B, C].
            for (String v : m.fieldValue.split(",")) {
                if (!TextUtils.isEmpty(v.trim())) g.values.add(v.trim());
            }
        }
        // inputValue is not copied; it stays null until acceptValue sees the relation's field.
        if (m.relation != null) {
            TemplateFieldRelation r = m.relation;
            g.relation = new SubGroupRelation();
            g.relation.fieldCode = r.fieldCode;
            g.relation.inputType = r.inputType;
            g.relation.defaultValue = r.defaultValue;
            g.relation.enableWhenFieldValue = r.enableWhenFieldValue;
        }
        // The image's fieldCode is set on every group, image type or not, so images added later
        // carry the group's code.
        g.image.fieldCode = m.fieldCode;
        for (TemplateFieldModel sub : m.subFields) {
            g.subGroups.add(toGroup(sub));
        }
        return g;
    }

    /** Every group, sub groups included. */
    private List<Group> all() {
        // The order is depth first: the image group, then each group followed by its sub groups.
        List<Group> list = new ArrayList<>();
        if (group != null) list.add(group);
        for (Group g : groups) g.collect(list);
        return list;
    }

    /** Takes the value of a record field that belongs to this model; others are ignored. */
    public void acceptValue(MedicalField field) {
        // Every group is checked, so one field can fill several groups with the same code, and
        // also a relation's input.
        for (Group g : all()) {
            if (TextUtils.equals(g.fieldCode, field.fieldCode)) {
                if (g.type == 10) {
                    // A field without a picture keeps the image already held.
                    if (field.picture != null) g.image.setPicture(field.picture);
                } else if (g.type == 8) {
                    // The list is replaced, and a null pictures list leaves it empty.
                    g.images.clear();
                    if (field.pictures != null) {
                        for (MedicalPicture p : field.pictures) {
                            Images images = new Images();
                            images.fieldCode = g.fieldCode;
                            images.setPicture(p);
                            g.images.add(images);
                        }
                    }
                } else {
                    // Any other type takes the value as is, null included.
                    g.selectValue = field.fieldValue;
                }
            }
            if (g.relation != null && !TextUtils.isEmpty(g.relation.fieldCode)
                    && TextUtils.equals(g.relation.fieldCode, field.fieldCode)) {
                g.relation.inputValue = field.fieldValue;
            }
        }
    }

    /** The record fields for what is chosen: values, enabled extra inputs, uploaded images. */
    public List<MedicalField> getFieldValue() {
        List<MedicalField> fields = new ArrayList<>();
        for (Group g : all()) {
            if (g.type == 10) {
                // An id of 0 marks an image that is empty or deleted, so it sends nothing.
                if (g.image.id != 0) {
                    MedicalField f = field(g.fieldCode, null);
                    f.picture = g.image.toPicture();
                    fields.add(f);
                }
            } else if (g.type == 8) {
                // A non-empty list is sent even when all its ids are 0, which gives an empty
                // pictures list.
                if (!g.images.isEmpty()) {
                    MedicalField f = field(g.fieldCode, null);
                    f.pictures = new ArrayList<>();
                    for (Images images : g.images) {
                        if (images.id != 0) f.pictures.add(images.toPicture());
                    }
                    fields.add(f);
                }
            } else if (g.type != 99 && !TextUtils.isEmpty(g.selectValue)) {
                fields.add(field(g.fieldCode, g.selectValue));
                if (g.relationEnabled() && !TextUtils.isEmpty(g.relation.inputValue)) {
                    fields.add(field(g.relation.fieldCode, g.relation.inputValue));
                }
            }
        }
        return fields;
    }

    private static MedicalField field(String code, String value) {
        MedicalField f = new MedicalField();
        f.fieldCode = code;
        f.fieldValue = value;
        return f;
    }

    /** The chosen values as shown on the form, e.g. "松动度:II 2". */
    public List<String> getCheckedValues() {
        List<String> values = new ArrayList<>();
        for (Group g : all()) {
            if (g.type == 8 || g.type == 10 || g.type == 99 || TextUtils.isEmpty(g.selectValue)) continue;
            // With no title, only the value is shown, e.g. "II".
            String text = (TextUtils.isEmpty(g.title) ? "" : g.title + ":") + g.selectValue;
            if (g.relationEnabled() && !TextUtils.isEmpty(g.relation.inputValue)) {
                text += " " + g.relation.inputValue;
            }
            values.add(text);
        }
        return values;
    }

    public boolean hasImage() {
        return !getImages().isEmpty();
    }

    /** Images that have a file or address, both image kinds. */
    public List<Images> getImages() {
        List<Images> list = new ArrayList<>();
        for (Group g : all()) {
            // Images count by path rather than id, so a chosen file that is not yet uploaded is
            // included.
            if (g.type == 10 && !TextUtils.isEmpty(g.image.getFilePath())) {
                list.add(g.image);
            } else if (g.type == 8) {
                for (Images images : g.images) {
                    if (!TextUtils.isEmpty(images.getFilePath())) list.add(images);
                }
            }
        }
        return list;
    }

    public static class Group implements Serializable {
        public String fieldCode;
        public String title;
        public int type;
        public String selectValue;
        public List<String> values = new ArrayList<>();
        public SubGroupRelation relation;
        public List<Group> subGroups = new ArrayList<>();
        public Images image = new Images();
        public List<Images> images = new ArrayList<>();

        void collect(List<Group> list) {
            list.add(this);
            for (Group g : subGroups) g.collect(list);
        }

        /**
         * TextUtils.equals treats two nulls as equal. The callers check for a non-empty
         * selectValue first, so that case never enables a relation.
         */
        boolean relationEnabled() {
            return relation != null && TextUtils.equals(relation.enableWhenFieldValue, selectValue);
        }
    }

    /** The extra input of a radio group, shown while the chosen value equals enableWhenFieldValue. */
    public static class SubGroupRelation implements Serializable {
        public String fieldCode;
        public int inputType;
        public String inputValue;
        public String defaultValue;
        public String enableWhenFieldValue;
    }

    public static class Images implements Serializable {
        public long id;
        public String fieldCode;
        public String filePath;
        /** The placeholder cell that adds an image. */
        public boolean needAdd;
        /** A local file still to upload. */
        public boolean needUpdate;
        /** 1 = uploading, 2 = finished. */
        public int updateStatus;
        public boolean isUpdateSucces;

        public String getFilePath() {
            return filePath;
        }

        public void delete() {
            // With the id and path cleared, both getFieldValue and getImages skip this image;
            // fieldCode is kept.
            id = 0;
            filePath = null;
            needUpdate = false;
        }

        void setPicture(MedicalPicture p) {
            id = p.id;
            // The medium size URL is preferred, then filePath, then the thumbnail URL.
            filePath = !TextUtils.isEmpty(p.mediumSizeImageUrl) ? p.mediumSizeImageUrl
                    : !TextUtils.isEmpty(p.filePath) ? p.filePath : p.thumbnailUrl;
        }

        MedicalPicture toPicture() {
            // Only id and filePath are carried over.
            MedicalPicture p = new MedicalPicture();
            p.id = id;
            p.filePath = filePath;
            return p;
        }
    }
}

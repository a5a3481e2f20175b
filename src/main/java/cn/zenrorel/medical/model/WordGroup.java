/*
 * Serializable data holder for a titled word group divided into titled subgroups of words; fields
 * are public and set directly, and both lists start empty.
 */
package cn.zenrorel.medical.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordGroup implements Serializable {

    public List<SubGroup> subGroups = new ArrayList<>();

    public String title;

    public static class SubGroup implements Serializable {
        public String title;
        public List<Word> words = new ArrayList<>();
    }

    public static class Word implements Serializable {
        public String text;
    }
}

/*
 * Holds template data shared across the module through one instance that getInstance creates on
 * first call. Template models live in a list whose contents are replaced in place. disposeWords
 * turns TemplateWord records into a tree of group, sub-group and word, kept in order in wordGroups
 * and keyed by main type in groupMap. clear empties all three collections together.
 */
package cn.zenrorel.medical.utils;

import cn.zenrorel.medical.model.TemplateModel;
import cn.zenrorel.medical.model.WordGroup;
import cn.zenrorel.service.bean.medical.TemplateWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateCache {

    public List<TemplateModel> templateModels = new ArrayList<>();

    public Map<String, WordGroup> groupMap = new HashMap<>();
    public List<WordGroup> wordGroups = new ArrayList<>();

    static TemplateCache instance;

    public static TemplateCache getInstance(){
        if(instance == null){
            instance = new TemplateCache();
        }
        return instance;
    }

    public TemplateCache() {
    }

    public List<TemplateModel> getTemplateModels() {
        return templateModels;
    }

    /**
     * Copies into the existing list instead of swapping the field, so a list obtained earlier from
     * getTemplateModels shows the new contents; a null argument makes addAll throw.
     */
    public void setTemplateModels(List<TemplateModel> templateModels) {
        this.templateModels.clear();
        this.templateModels.addAll(templateModels);
    }

    /**
     * Appends to whatever is already cached rather than rebuilding, so call clear first for a
     * fresh set. A repeated mainType adds a second group to wordGroups, while groupMap keeps only
     * the later one. Null sub-type or item lists leave that level empty.
     */
    public void disposeWords(List<TemplateWord> words){
        if(words!=null){
            for(TemplateWord w : words){
                WordGroup wordGroup = new WordGroup();

                wordGroups.add(wordGroup);

                groupMap.put(w.mainType, wordGroup);

                wordGroup.title = w.mainType;
                if(w.subTypes!=null){
                    for(TemplateWord.SubType type : w.subTypes){
                        WordGroup.SubGroup subGroup = new WordGroup.SubGroup();
                        wordGroup.subGroups.add(subGroup);
                        subGroup.title = type.subType;
                        if(type.items!=null){
                            for(TemplateWord.Item item : type.items){
                                WordGroup.Word word = new WordGroup.Word();
                                word.text = item.itemContent;
                                subGroup.words.add(word);
                            }
                        }
                    }
                }
            }
        }
    }

    public void clear(){
        templateModels.clear();
        groupMap.clear();
        wordGroups.clear();
    }
}

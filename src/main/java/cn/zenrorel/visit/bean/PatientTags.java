/*
 * Converts between the PatientTags id/name pair and generic Tags in both directions. Neither
 * direction carries a selection flag, so Tags built by listToTags start unselected.
 */
package cn.zenrorel.visit.bean;

import cn.zenrorel.core.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientTags implements  Serializable   {

    public  long  patientTagId ;
    public String patientTagName ;

    public static List<PatientTags> listToPatientTags(List<Tags> tagsList){
        List<PatientTags> patientTags = new ArrayList<>();
        // When ListUtils.isEmpty reports no input, a new empty list is returned rather than null.
        if(ListUtils.isEmpty(tagsList)){
            return patientTags ;
        }
        for(Tags tags : tagsList){
            PatientTags tag = new PatientTags();
            tag.patientTagId = tags.id ;
            tag.patientTagName = tags.name  ;
            patientTags.add(tag) ;
        }
        return patientTags ;
    }

    public static List<Tags> listToTags(List<PatientTags> patientTagsList){
        List<Tags> tagsList = new ArrayList<>();
        if(ListUtils.isEmpty(patientTagsList)){
            return tagsList ;
        }
        // Each entry yields a new Tags copying id and name, in input order.
        for(PatientTags tags : patientTagsList){
            Tags tag = new Tags();
            tag.id = tags.patientTagId ;
            tag.name =  tags.patientTagName ;
            tagsList.add(tag) ;
        }
        return tagsList ;
    }
}

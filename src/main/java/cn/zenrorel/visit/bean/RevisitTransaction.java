/*
 * Serializable transaction entry with id, name and a selected flag, plus converters to and from
 * Tags that keep the flag as Tags.select in both directions.
 */
package cn.zenrorel.visit.bean;

import cn.zenrorel.core.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RevisitTransaction implements  Serializable {

    public  long transactionId ;
    public String transactionName ;
    public boolean  selected ;


    public static List<Tags> listToTags(List<RevisitTransaction>  tran){
        List<Tags> list = new ArrayList<>();
        // An input that ListUtils.isEmpty treats as empty gives a new empty list, not null.
        if(ListUtils.isEmpty(tran)){
            return  list ;
        }
        for(RevisitTransaction revisitTransactions :tran){
            Tags tag = new Tags() ;
            tag.id = revisitTransactions.transactionId ;
            tag.name = revisitTransactions.transactionName ;
            tag.select = revisitTransactions.selected ;
            list.add(tag) ;
        }
        return list ;
    }

    /**
     * Inverse of listToTags: a round trip rebuilds equal id, name and selected values in new
     * objects.
     */
    public static List<RevisitTransaction> listToRevisitTransaction(List<Tags> tagsList){
        List<RevisitTransaction> list = new ArrayList<>();
        if(ListUtils.isEmpty(tagsList)){
            return  list ;
        }
        for(Tags tags : tagsList){
            RevisitTransaction tag = new RevisitTransaction() ;
            tag.transactionId  = tags.id  ;
            tag.transactionName = tags.name  ;
            tag.selected  = tags.select  ;
            list.add(tag) ;
        }
        return list ;
    }

}

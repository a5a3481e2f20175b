/*
 * Serializable full record of one revisit, including patient tags, a private tag string and the
 * linked transactions.
 */
package cn.zenrorel.visit.bean;

import java.io.Serializable;
import java.util.List;

public class RevisitDetail implements Serializable {
    /**
     * Unlike ReVisitItem, the record id and visitorId here are strings.
     */
    public String id;
    public  String patientName ;
    public long  patientId  ;
    public String visitorId ;
    public String visitorName;
    public  String planTime ;
    public String visitTime ;
    public String content ;
    public  String method  ;
    public String type  ;
    public String notes ;
    public List<PatientTags> patientTags ;
    public PatientPrivateTag patientPrivateTag;
    public long recordCreatedUser;
    public String recordCreatedUserName;
    public List<RevisitTransaction> transactions;
    /**
     * transactionNames is carried as text alongside the transactions list.
     */
    public String transactionNames;
    public int state ;
    public  String  stateText ;
    public long officeId;
}

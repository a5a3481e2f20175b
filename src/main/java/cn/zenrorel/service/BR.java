/*
 * Fixed integer ids, one per bindable property or layout variable name, running from 0 to 41 with
 * each value used once; code passes these constants instead of raw numbers when it signals a
 * change or sets a variable.
 */
package cn.zenrorel.service;

/**
 * Ids of the bindable properties and layout variables, as this module's DataBinderMapperImpl
 * numbers them (_all is 0 and means every property).
 */
public class BR {
  /**
   * Id 0 is reserved, so the named properties start at 1.
   */
  public static final int _all = 0;

  /**
   * These numbers must stay in step with the mapper's numbering: changing or reusing one would
   * make a change signal or a variable set land on a different property.
   */
  public static final int reason = 1;

  public static final int notes = 2;

  public static final int educationLevelString = 3;

  public static final int nation = 4;

  public static final int dutyDoctorName = 5;

  public static final int marriageString = 6;

  public static final int patientType = 7;

  public static final int bloodType = 8;

  public static final int chiefComplaint = 9;

  public static final int content = 10;

  public static final int idCardIssuer = 11;

  public static final int doctorName = 12;

  public static final int consultItems = 13;

  public static final int guardianName = 14;

  public static final int developerName = 15;

  public static final int email = 16;

  public static final int birthString = 17;

  public static final int qq = 18;

  public static final int passportNo = 19;

  public static final int method = 20;

  public static final int nickName = 21;

  public static final int identityCard = 22;

  public static final int advisorName = 23;

  public static final int onlineConsultantName = 24;

  public static final int sexString = 25;

  public static final int attendantName = 26;

  public static final int intention = 27;

  public static final int religion = 28;

  public static final int homeArea = 29;

  public static final int homeContent = 30;

  public static final int consultantName = 31;

  public static final int newSourceType = 32;

  public static final int privateId = 33;

  public static final int weixin = 34;

  public static final int nationality = 35;

  public static final int idCardValidToString = 36;

  public static final int name = 37;

  public static final int intentionDesc = 38;

  public static final int firstVisitString = 39;

  public static final int nativePlace = 40;

  /**
   * job holds the highest id, 41.
   */
  public static final int job = 41;
}

/*
 * Plain mutable holder of public fields, with no behavior of its own.
 */
package cn.zenrorel.service.bean;

public class AntiDiseaseGuarantee {

    public boolean enable;

    public String url;

    public boolean core_anti_disease_guarantee_enable;

    public Object h5BridgeParam;

}

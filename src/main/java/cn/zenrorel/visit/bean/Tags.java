/*
 * Shared id, name and select entry that TagsAdapter displays and the converters produce.
 */
package cn.zenrorel.visit.bean;

import java.io.Serializable;

public class Tags implements  Serializable   {

    public  long  id ;
    public String name ;
    public boolean select ;

}

/*
 * Keeps private tags as one comma-separated string and splits it into a new mutable list on
 * request.
 */
package cn.zenrorel.visit.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class PatientPrivateTag implements Serializable {

    public String tagStr ;

    public ArrayList<String> toTagStringList(){

        // Empty or null gives an empty list; "a, b" splits into "a" and " b", with no trimming.
        if(!TextUtils.isEmpty(tagStr)){
            String[] strings =  tagStr.split(",") ;
            return new ArrayList<String>(Arrays.asList(strings)) ;
        }
        return new ArrayList<String>();
    }
}

/*
 * Holds one medical record field: its code and value, plus a single picture and a picture list. It
 * is Serializable, and MedicalPicture is Serializable too.
 */
package cn.zenrorel.service.bean.medical;

import java.io.Serializable;
import java.util.List;

public class MedicalField implements Serializable{
    public int id;
    public int mid;
    public String fieldCode;
    public String fieldValue;
    public MedicalPicture picture;
    public List<MedicalPicture> pictures;
}

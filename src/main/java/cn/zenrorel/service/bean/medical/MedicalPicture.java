/*
 * Holds one stored picture's id, office id, file path and two image URLs of different sizes.
 */
package cn.zenrorel.service.bean.medical;

import java.io.Serializable;

public class MedicalPicture implements Serializable{
    public long id;
    public String officeId;
    public String filePath;
    public String thumbnailUrl;
    public String mediumSizeImageUrl;
}

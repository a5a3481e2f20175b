/*
 * Wraps a picture URL and its full-size URL in a nested serializable data object.
 */
package cn.zenrorel.common.bean;

import java.io.Serializable;

public class PatientHeaderUrlBean extends BaseBean implements Serializable {

    public DataBean data;
    public static class DataBean implements Serializable {
        public String pictureUrl_;
        public String fullSizePictureUrl_;
    }
}

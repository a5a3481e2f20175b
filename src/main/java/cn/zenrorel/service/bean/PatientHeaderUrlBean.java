/*
 * Wraps a DataBean, under the data field, that holds two picture URL strings: a regular one and a
 * full-size one.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;

public class PatientHeaderUrlBean extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {
        public String pictureUrl_;
        public String fullSizePictureUrl_;
    }
}

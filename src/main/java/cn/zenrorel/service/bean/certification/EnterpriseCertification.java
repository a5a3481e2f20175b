/*
 * An organization certification request. Name, address and photos are filled in by the caller,
 * while state and rejectReason are only read.
 */
package cn.zenrorel.service.bean.certification;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构认证；state为none、pending、passed、rejected
 */
public class EnterpriseCertification extends BaseBean {

    private String name;
    private String address;
    /**
     * Starts as an empty list, and getPhotos returns this same list, so photos are added to it in
     * place.
     */
    private List<String> photos = new ArrayList<>();
    private String state;
    private String rejectReason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public String getState() {
        return state;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}

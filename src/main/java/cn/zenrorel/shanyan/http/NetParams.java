/*
 * Provides a lazily created single instance that builds the form-field maps for the two request
 * kinds.
 */
package cn.zenrorel.shanyan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 类介绍: 网络工具类
 */
public class NetParams {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public volatile static NetParams instance;

    public static NetParams getInstance() {
        if (instance == null) {
            synchronized (NetParams.class) {
                if (instance == null) {
                    instance = new NetParams();
                }
            }
        }
        return instance;
    }

    private NetParams() {

    }

    /**
     * Builds the field map for the mobile-number query; each argument goes under its own key.
     */
    public Map<String, String> oneKeyLoginMobile(String appId, String token, String timestamp,String sign) {

        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }

    /**
     * Builds the field map for validating a mobile number, adding the mobile field to the token
     * fields.
     */
    public Map<String, String> mobileValidate(String appId, String token, String mobile,String sign,String timestamp) {

        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        return params;
    }

}

/*
 * Read-only description of a newer app version: version number, name, description and download
 * address. getEspectiveUrl returns that address after it passes through RestClient.
 */
package cn.zenrorel.service.bean.system;

import android.content.Context;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.rest.RestClient;

/**
 * 新版本信息
 */
public class Update extends BaseBean {

    private int version;
    private String versionName;
    private String desc;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }


    /**
     * 下载地址，测试模式下换成测试服务器的地址。
     */
    public String getEspectiveUrl(Context context) {
        // Unlike getUrl, this looks up RestClient from the context on every call and returns the
        // rewritten address.
        return RestClient.getInstance(context).rewriteUrl(url);
    }
}

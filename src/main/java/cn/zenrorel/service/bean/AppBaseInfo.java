package cn.zenrorel.service.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * App 信息 Bean
 */
public class AppBaseInfo implements Serializable {

    /**
     * PDA：最新版本 app 版本号
     */
    @SerializedName("cur_ver")
    public long curVer;

    /**
     * PDA：最新版本 app 版本名称
     */
    @SerializedName("cur_ser")
    public String curSer;
}

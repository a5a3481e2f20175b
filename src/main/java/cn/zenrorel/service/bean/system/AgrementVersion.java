/*
 * Holds the privacy-policy version string as a single public field.
 */
package cn.zenrorel.service.bean.system;

public class AgrementVersion {
    /**
     * 个人信息保护政策
     */
    public String privacyVersion;
}

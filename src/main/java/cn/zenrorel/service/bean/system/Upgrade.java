/*
 * Upgrade notice data: target version, description, force and suggest flags, and a reason.
 */
package cn.zenrorel.service.bean.system;

public class Upgrade {
    public String upgradeVersion;
    public String upgradeDesc;
    public boolean forceUpgrade;
    public boolean suggestUpgrade;
    public String reason;
}

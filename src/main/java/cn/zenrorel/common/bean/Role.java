/*
 * Holds one role's name, id, owning office id and two flags as a serializable bean with paired
 * getters and setters.
 */
package cn.zenrorel.common.bean;

import java.io.Serializable;

public class Role extends BaseBean implements Serializable {
    private String name;
    /**
     * The getters for these flags are isTenantAdministrator and isDefault, while the setters are
     * setIsTenantAdministrator and setIsDefault.
     */
    private boolean isTenantAdministrator;
    private boolean isDefault;

    private long officeId;
    private long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTenantAdministrator() {
        return isTenantAdministrator;
    }

    public void setIsTenantAdministrator(boolean isTenantAdministrator) {
        this.isTenantAdministrator = isTenantAdministrator;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

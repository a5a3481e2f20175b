/*
 * Plain bean for a role: a name, an id, an office id, two flags and a public option field with no
 * accessors.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;

public class Role extends BaseBean implements Serializable {

	private String name;

	private boolean isTenantAdministrator;

	private boolean isDefault;

	private long officeId;

	private long id;

	public Option option;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isTenantAdministrator() {
		return isTenantAdministrator;
	}

	/**
	 * This setter and setIsDefault use an Is prefix, while their getters are isTenantAdministrator
	 * and isDefault.
	 */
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

/*
 * Holds a list of SassUser entries; the setter stores the given list as is, and null is accepted.
 */
package cn.zenrorel.common.bean.staff;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.SassUser;

import java.util.ArrayList;

public class StaffSass extends BaseBean
{
	private ArrayList<SassUser> saas;
	

	public ArrayList<SassUser> getSaas()
	{
		return saas;
	}


	public void setSaas(ArrayList<SassUser> saas)
	{
		this.saas = saas;
	}

}

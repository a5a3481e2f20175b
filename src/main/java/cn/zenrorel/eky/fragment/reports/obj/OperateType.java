package cn.zenrorel.eky.fragment.reports.obj;

import java.io.Serializable;

/**
 * 用来区分预约 客户 财务 业绩
 */

public enum OperateType implements Serializable{
	/**
	 * Enum constants serialize by name, so reordering them keeps stored values readable but
	 * renaming them does not.
	 */
	APPOINTMENT,
	PATIENT,
	FINANCE,
	ACHIEVEMENT
}

/*
 * Holds a list of RevisitTransaction entries under the field items.
 */
package cn.zenrorel.visit.bean;

import java.util.List;

public class ProjectsList {
	public List<RevisitTransaction> items;
}

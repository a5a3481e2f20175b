/*
 * Holds a list of Item entries under the field items.
 */
package cn.zenrorel.visit.bean;

import java.util.List;

public class ProviderList {
	public List<Item> items;
}

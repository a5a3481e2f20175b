/*
 * A Tags with a constructor that sets id, name and selection.
 */
package cn.zenrorel.visit.bean;

public class Item  extends  Tags{
	public Item(){

	}
	public Item(long id ,String name ,boolean isSelect ){
		this.id  = id  ;
		this.name   = name ;
		this.select  = isSelect ;
	}
}

package com.seldatix.ir.core.search.ranker;

/**
 * One ranked document: its id and weight.
 */
public interface IRankElement {

	public int getId();
	public int getWeight();
	public void setId(int id);
	public void setWeight(int weight);

	/**
	 * The element itself, or for a wrapper the element it carries.
	 */
	public IRankElement getElement();
}

/*
 * Computes which element IDs differ between two collection lists, treating each list as a set of
 * IDs.
 */
package com.seldatix.ir.common.setting;

import com.seldatix.ir.common.setting.collectionlist.CollectionListType;
import com.seldatix.ir.common.setting.collectionlist.Element;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CollectionListComparator {
	/**
	 * Puts every newer ID into a set and then removes every older ID, leaving only the IDs found
	 * in newer alone; duplicates collapse. Example: newer a,b and older b,c give a.
	 */
	public static Set getAdded(CollectionListType newer, CollectionListType older) {
		List newerElements = newer.getElement();
		List olderElements = older.getElement();
		
		Set added = new HashSet();
		for (Iterator iterator = newerElements.iterator(); iterator.hasNext();) {
			Element element = (Element) iterator.next();
			added.add(element.getId());
		}
		
		for (Iterator iterator = olderElements.iterator(); iterator.hasNext();) {
			Element element = (Element) iterator.next();
			added.remove(element.getId());
		}
		
		return added;
	}
	
	/**
	 * Mirrors getAdded with the roles swapped, so the set named added holds IDs found only in
	 * older. With the same example it gives c.
	 */
	public static Set getRemoved(CollectionListType newer, CollectionListType older) {
		List newerElements = newer.getElement();
		List olderElements = older.getElement();
		
		Set added = new HashSet();
		for (Iterator iterator = olderElements.iterator(); iterator.hasNext();) {
			Element element = (Element) iterator.next();
			added.add(element.getId());
		}
		
		for (Iterator iterator = newerElements.iterator(); iterator.hasNext();) {
			Element element = (Element) iterator.next();
			added.remove(element.getId());
		}
		
		return added;
	}
}

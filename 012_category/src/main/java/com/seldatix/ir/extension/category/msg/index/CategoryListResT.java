/*
 * Response message that carries category names and their matching PR strings as two parallel
 * arrays. The constructor turns each char array into a StringT and stores the two lists in slots 0
 * and 1. The getters convert those slots back to String arrays.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Message for response of category
 */

public class CategoryListResT extends Message{

	public CategoryListResT() {
		super();
	}

	public CategoryListResT(char[][] categories, char[][] prs) {
		super(2);
		if (categories.length!=prs.length) System.out.println("Not match!");
		StringT[] categoriesT = new StringT[categories.length];
		StringT[] prsT = new StringT[prs.length];
		// Both arrays are filled with the same index, so entry i of the categories pairs with
		// entry i of the PRs.
		for (int i=0;i<categories.length;i++) {
			categoriesT[i] = new StringT(new String(categories[i]));
			prsT[i] = new StringT(new String(prs[i]));
		}
		this.setArray(0, categoriesT);
		this.setArray(1, prsT);
	}
	
	public String getCollectionID() {
		// This response carries no collection ID; slot 0 holds the categories.
		return null;
	}
	
	public String[] getCategories(){
		Transmitable[] categoriesT = this.getArray(0);
		return StringT.convert(categoriesT);
	}
	
	public String[] getPRs(){
		Transmitable[] prsT = this.getArray(1);
		return StringT.convert(prsT);
	}
	
	@Override
	public Transmitable getInstance() {
		return new CategoryListResT();
	}

}

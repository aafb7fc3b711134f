/*
 * Command-line entry point that rebuilds the recommendation table through CreateTable.
 */
package com.seldatix.ir.extension.category.dic.recommend;

public class ExtSchemaExport {
	
	public static void main(String[] args) throws Exception {
		
		new CreateTable();

	}

}

/*
 * The entry point only constructs CreateTable, whose constructor performs the drop and the create.
 */
package com.seldatix.ir.extension.category.dic.stopcategory;

public class ExtSchemaExport {
	public static void main(String[] args) throws Exception {
		new CreateTable();
	}
}

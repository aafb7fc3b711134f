/*
 * Empty entry point; running it does nothing and prints nothing.
 */
package com.seldatix.ir.extension.category.stat;

public class CatStatTest {

	public static void main(String[] args) {
	}
}

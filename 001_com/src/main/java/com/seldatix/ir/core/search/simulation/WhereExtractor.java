/*
 * Package-private holder of an int table and a String table, with no logic.
 */
package com.seldatix.ir.core.search.simulation;

class WhereExtractor {
    int[][] whereIndex;
    String[][] extractorTypes;
}

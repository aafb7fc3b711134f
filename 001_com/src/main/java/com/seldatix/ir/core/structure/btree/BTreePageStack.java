/*
 * Records the page numbers along a B-tree path, with a cursor that push moves to the newest entry
 * and that traceUp and traceDown step toward the root or leaf, returning -1 or null at either end;
 * a neighbor page is kept separately.
 */
package com.seldatix.ir.core.structure.btree;

import java.util.Arrays;

public class BTreePageStack {

    private int[] stack;
    private int neighbor;
    private int stackSize;
    private int stackPosition;
    private final int MAXSTACKSIZE = 32;

    public BTreePageStack() {
        stack = new int[MAXSTACKSIZE];
        Arrays.fill(stack, -1);
        stackSize = 0;
    }

    public void push(int page) {
        // A 33rd push overruns the fixed 32-slot array.
        stack[stackSize++] = page;
        stackPosition = stackSize - 1;
    }

    public int traceUp() {
        // Position 0 has no entry above it.
        if (stackPosition <= 0) {
            return -1;
        }
        stackPosition--;
        return stack[stackPosition];
    }

    public int current() {
        return stack[stackPosition];
    }

    public void setCurrent(int current) {
        stack[stackPosition] = current;
    }

    public Object traceDown() {
        if (stackPosition >= stackSize - 1) {
            return null;
        }
        stackPosition++;
        return stack[stackPosition];
    }

    public void setNeighbor(int neighbor) {
        this.neighbor = neighbor;
    }

    public int getNeighbor() {
        return neighbor;
    }
}

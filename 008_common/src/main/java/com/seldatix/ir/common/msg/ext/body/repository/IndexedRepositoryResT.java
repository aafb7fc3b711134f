/*
 * Response message with an existence flag in slot 0 and field values in slot 1, where each char
 * array is wrapped in a CharArrayT. Both the constructor and getFieldValues copy every inner
 * array, so the caller's buffers never share storage with the message.
 */
package com.seldatix.ir.common.msg.ext.body.repository;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.CharArrayT;

public class IndexedRepositoryResT extends Message {

    public IndexedRepositoryResT() {

    }

    public IndexedRepositoryResT(boolean exist, char[][] fieldValues) {
        super(2);

        CharArrayT[] fieldValuesT = new CharArrayT[fieldValues.length];
        // fieldValues and each of its inner arrays must be non-null; an empty outer array produces
        // an empty slot array.
        for ( int i = 0; i < fieldValues.length; i++ ) {
            char[] newValue = new char[fieldValues[i].length];
            System.arraycopy(fieldValues[i], 0, newValue, 0, fieldValues[i].length);
            fieldValuesT[i] = new CharArrayT(newValue);
        }

        setBoolean(0, exist);
        setArray(1, fieldValuesT);
    }

    public boolean isExist() {
        return getBoolean(0);
    }

    public char[][] getFieldValues() {
        Transmitable[] fieldValuesT = getArray(1);

        char[][] charFieldValues = new char[fieldValuesT.length][];
        for ( int i = 0; i < fieldValuesT.length; i++ ) {
            // Each element is cast to CharArrayT, so slot 1 must hold only the CharArrayT values
            // the constructor writes.
            char[] original = ((CharArrayT) fieldValuesT[i]).value;
            charFieldValues[i] = new char[original.length];
            System.arraycopy(original, 0, charFieldValues[i], 0, original.length);
        }

        return charFieldValues;
    }

    @Override
    public Transmitable getInstance() {
        return new IndexedRepositoryResT();
    }
}

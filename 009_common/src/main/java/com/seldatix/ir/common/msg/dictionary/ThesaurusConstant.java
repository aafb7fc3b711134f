/*
 * Constants for thesaurus dictionaries: single-bit relation flags that can be OR-ed into one byte
 * mask, array indices for the two synonym kinds, dictionary file names and dictionary names, and
 * property keys with default weights and use-anyone switches. The equivalent and quasi synonym
 * kinds each have a plain variant and a SYS variant, and each variant has its own flag, file and
 * name.
 */
package com.seldatix.ir.common.msg.dictionary;

public class ThesaurusConstant {
      
    /**
     * Each flag is a distinct bit, so one mask can hold several relations: EQUIV_SYNONYM |
     * QUASI_SYNONYM is 5. RELATED uses bit 6, value 64, the highest bit that still keeps a byte
     * positive.
     */
    public static final byte NONE = 0;
    public static final byte EQUIV_SYNONYM = 1;
    public static final byte SYS_EQUIV_SYNONYM = 1<<1;
    public static final byte QUASI_SYNONYM = 1<<2;
    public static final byte SYS_QUASI_SYNONYM = 1<<3;
    public static final byte SUPERORDINATE = 1<<4;
    public static final byte HYPONYM = 1<<5;
    public static final byte RELATED = 1<<6;

    /**
     * Indices 0 and 1 address the per-kind slots, and USED_DIC_SIZE of 2 matches these two
     * indices.
     */
    public static final int EQUIV_SYNONYM_IDX = 0;
    public static final int QUASI_SYNONYM_IDX = 1;

    /////////////////////////////////////
    //////// - Dictionary file names
    /////////////////////////////////////
    public static final String EQUIV_SYNONYM_DICTIONARY_FILE = "equivSynonym.dic";
    public static final String SYS_EQUIV_SYNONYM_DICTIONARY_FILE = "equivSynonym.sys.dic";
    public static final String QUASI_SYNONYM_DICTIONARY_FILE = "quasiSynonym.dic";
    public static final String SYS_QUASI_SYNONYM_DICTIONARY_FILE = "quasiSynonym.sys.dic";
    public static final String SUPERORDINATE_DICTIONARY_FILE = "superordinate.dic";
    public static final String HYPONYM_DICTIONARY_FILE = "hyponym.dic";
    public static final String RELATED_DICTIONARY_FILE = "related.dic";

    /////////////////////////////////////
    //////// - Dictionary names
    /////////////////////////////////////
    public static final String EQUIV_SYNONYM_NAME = "EQUIV_SYNONYM";
    public static final String SYS_EQUIV_SYNONYM_NAME = "SYS_EQUIV_SYNONYM";
    public static final String QUASI_SYNONYM_NAME = "QUASI_SYNONYM";
    public static final String SYS_QUASI_SYNONYM_NAME = "SYS_QUASI_SYNONYM";
    public static final String SUPERORDINATE_NAME = "SUPERORDINATE";
    public static final String HYPONYM_NAME = "HYPONYM";
    public static final String RELATED_NAME = "RELATED";
    
    /////////////////////////////////////
    //////// - Constants for SCORE HITS
    /////////////////////////////////////
    public static final String KEY_EQUIV_SYNONYM = "equivSynonymWeight";
    public static final String KEY_QUASI_SYNONYM = "quasiSynonymWeight";
    /**
     * By default a quasi synonym weighs one hundredth of an equivalent synonym.
     */
    public static final double DEFAULT_EQUIV_SYNONYM_WEIGHT = 1.0;
    public static final double DEFAULT_QUASI_SYNONYM_WEIGHT = 0.01;
    
    /////////////////////////////////////
    //////// - Constants for Use Anyone
    /////////////////////////////////////
    public static final String KEY_EQUIV_SYNONYM_USE_ANYONE = "equivUseAnyoneWeight";
    public static final String KEY_QUASI_SYNONYM_USE_ANYONE = "quasiUseAnyoneWeight";
    
    /**
     * Both use-anyone options default to off.
     */
    public static final boolean DEFAULT_EQUIV_SYNONYM_USE_ANYONE = false;
    public static final boolean DEFAULT_QUASI_SYNONYM_USE_ANYONE = false;
    
    public static final int USED_DIC_SIZE = 2;
}

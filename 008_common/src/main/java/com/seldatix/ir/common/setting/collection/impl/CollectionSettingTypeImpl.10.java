package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinSettingType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.common.setting.collection.PipeIndexSettingType;
import com.seldatix.ir.common.setting.collection.UnionSettingType;
import com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import org.xml.sax.SAXException;

// Holds the settings fields and the unmarshaller that routes element text and attributes
// to the matching child setting parsers.
public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Child settings filled by handleText when text starts the matching child parser. Each field
     * holds only the most recently started child.
     */
    protected UnionSettingType _UnionSetting;
    protected KeywordFreqSettingType _KeywordFreqSetting;
    protected PipeIndexSettingType _PipeIndexSetting;
    protected JoinSettingType _JoinSetting;
    /**
     * Class caches for the child implementations, null until first needed: class$4 PipeIndex,
     * class$5 Union, class$14 Candidate, class$21 Join, class$22 KeywordFreq.
     */
    static java.lang.Class class$4;
    static java.lang.Class class$5;
    static java.lang.Class class$14;
    static java.lang.Class class$21;
    static java.lang.Class class$22;

    /**
     * This is an inner class, so it writes child settings straight into the enclosing instance
     * through CollectionSettingTypeImpl.this.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Routes one text event according to the current state. The element's own attributes are
         * read first through the eatText methods. Later states either forward the text for a child
         * element's attribute, start a child setting parser, or return control to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    // Each pass handles one state. "continue" re-enters the switch with the new
                    // state in the same call, and "return" ends this text event. States without a
                    // case fall out of the switch to the break, so this handler does not take the
                    // text. Examples are 2, 42 and the numbers passed to spawnChildFromText (73,
                    // 77, 80, 83, 85).
                    switch (state) {
                        case  0 : {
                            // Attributes are checked in a fixed name order, one state per name,
                            // and each state leads to the next name's check. bTreePageSize is
                            // required: when it is absent the method returns with state still 0,
                            // so the same check runs again on the next text event and nothing
                            // after it is read.
                            int idx0 = context.getAttribute("", "bTreePageSize");
                            if (idx0 >= 0) {
                                String v = context.eatAttribute(idx0);
                                eatText5(v);
                                state = 3;
                                continue;
                            }
                            return ;
                        }
                        case  1 : {
                            // Text arriving in state 1 is taken as the bTreePageSize value itself,
                            // through the same eatText5 used in state 0. Each attribute state and
                            // its text state (3/4, 6/7, 9/10 and so on) must call the same eatText
                            // method, or the two paths would disagree.
                            eatText5(value);
                            state = 2;
                            return ;
                        }
                        case  3 : {
                            // Like bTreePageSize, the baseDirectory, description, id,
                            // largeFileChunksize, server and useDBWatcher checks return without
                            // advancing when the attribute is missing.
                            int idx1 = context.getAttribute("", "baseDirectory");
                            if (idx1 >= 0) {
                                String v = context.eatAttribute(idx1);
                                eatText6(v);
                                state = 6;
                                continue;
                            }
                            return ;
                        }
                        case  4 : {
                            eatText6(value);
                            state = 5;
                            return ;
                        }
                        case  6 : {
                            // deleteCollectionDocument is optional. Both branches go to state 9,
                            // and only the attribute's presence decides whether eatText1 runs.
                            int idx2 = context.getAttribute("", "deleteCollectionDocument");
                            if (idx2 >= 0) {
                                String v = context.eatAttribute(idx2);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        }
                        case  7 : {
                            eatText1(value);
                            state = 8;
                            return ;
                        }
                        case  9 : {
                            int idx3 = context.getAttribute("", "description");
                            if (idx3 >= 0) {
                                String v = context.eatAttribute(idx3);
                                eatText13(v);
                                state = 12;
                                continue;
                            }
                            return ;
                        }
                        case  10 : {
                            eatText13(value);
                            state = 11;
                            return ;
                        }
                        case  12 : {
                            int idx4 = context.getAttribute("", "id");
                            if (idx4 >= 0) {
                                String v = context.eatAttribute(idx4);
                                eatText12(v);
                                state = 15;
                                continue;
                            }
                            return ;
                        }
                        case  13 : {
                            eatText12(value);
                            state = 14;
                            return ;
                        }
                        case  15 : {
                            // indexBulkFactor, join, union, useBackup, useFullGC and
                            // useIndexingUserCnSub are optional in the same way: absence still
                            // advances the state.
                            int idx5 = context.getAttribute("", "indexBulkFactor");
                            if (idx5 >= 0) {
                                String v = context.eatAttribute(idx5);
                                eatText8(v);
                                state = 18;
                                continue;
                            }
                            state = 18;
                            continue;
                        }
                        case  16 : {
                            eatText8(value);
                            state = 17;
                            return ;
                        }
                        case  18 : {
                            int idx6 = context.getAttribute("", "join");
                            if (idx6 >= 0) {
                                String v = context.eatAttribute(idx6);
                                eatText7(v);
                                state = 21;
                                continue;
                            }
                            state = 21;
                            continue;
                        }
                        case  19 : {
                            eatText7(value);
                            state = 20;
                            return ;
                        }
                        case  21 : {
                            int idx7 = context.getAttribute("", "largeFileChunksize");
                            if (idx7 >= 0) {
                                String v = context.eatAttribute(idx7);
                                eatText3(v);
                                state = 24;
                                continue;
                            }
                            return ;
                        }
                        case  22 : {
                            eatText3(value);
                            state = 23;
                            return ;
                        }
                        case  24 : {
                            int idx8 = context.getAttribute("", "server");
                            if (idx8 >= 0) {
                                String v = context.eatAttribute(idx8);
                                eatText14(v);
                                state = 27;
                                continue;
                            }
                            return ;
                        }
                        case  25 : {
                            eatText14(value);
                            state = 26;
                            return ;
                        }
                        case  27 : {
                            int idx9 = context.getAttribute("", "union");
                            if (idx9 >= 0) {
                                String v = context.eatAttribute(idx9);
                                eatText2(v);
                                state = 30;
                                continue;
                            }
                            state = 30;
                            continue;
                        }
                        case  28 : {
                            eatText2(value);
                            state = 29;
                            return ;
                        }
                        case  30 : {
                            int idx10 = context.getAttribute("", "useBackup");
                            if (idx10 >= 0) {
                                String v = context.eatAttribute(idx10);
                                eatText4(v);
                                state = 33;
                                continue;
                            }
                            state = 33;
                            continue;
                        }
                        case  31 : {
                            eatText4(value);
                            state = 32;
                            return ;
                        }
                        case  33 : {
                            int idx11 = context.getAttribute("", "useDBWatcher");
                            if (idx11 >= 0) {
                                String v = context.eatAttribute(idx11);
                                eatText10(v);
                                state = 36;
                                continue;
                            }
                            return ;
                        }
                        case  34 : {
                            eatText10(value);
                            state = 35;
                            return ;
                        }
                        case  36 : {
                            int idx12 = context.getAttribute("", "useFullGC");
                            if (idx12 >= 0) {
                                String v = context.eatAttribute(idx12);
                                eatText11(v);
                                state = 39;
                                continue;
                            }
                            state = 39;
                            continue;
                        }
                        case  37 : {
                            eatText11(value);
                            state = 38;
                            return ;
                        }
                        case  39 : {
                            int idx13 = context.getAttribute("", "useIndexingUserCnSub");
                            if (idx13 >= 0) {
                                String v = context.eatAttribute(idx13);
                                eatText9(v);
                                // After the last attribute the state becomes 42, which has no
                                // case. Text in that state is left unconsumed here.
                                state = 42;
                                continue;
                            }
                            state = 42;
                            continue;
                        }
                        case  40 : {
                            eatText9(value);
                            state = 41;
                            return ;
                        }
                        case  43 : {
                            // From here on, the states handle text at child element positions.
                            // When a listed attribute is present, it is consumed and the text is
                            // re-sent to context.getCurrentHandler(). After consumeAttribute, that
                            // handler need not be this one. With no attribute present, the text is
                            // dropped in this state.
                            int idx14 = context.getAttribute("", "compressType");
                            if (idx14 >= 0) {
                                context.consumeAttribute(idx14);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  45 : {
                            // Pass-through states skip an optional element position. Text arriving
                            // in state 45 walks 48, 49, 52, 53, 56, 59, 60, 63, 64, 67, 70, 71,
                            // 74, 75 and 78. It ends in 81, which hands it back to the parent.
                            state = 48;
                            continue;
                        }
                        case  46 : {
                            int idx15 = context.getAttribute("", "allowNull");
                            if (idx15 >= 0) {
                                context.consumeAttribute(idx15);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  48 : {
                            state = 49;
                            continue;
                        }
                        case  49 : {
                            state = 52;
                            continue;
                        }
                        case  50 : {
                            // Names are tried in this order, and only the first attribute present
                            // is consumed per call. The others stay for later text events.
                            int idx17 = context.getAttribute("", "bigramSynonymExtractor");
                            if (idx17 >= 0) {
                                context.consumeAttribute(idx17);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx17 = context.getAttribute("", "catIndex");
                            if (idx17 >= 0) {
                                context.consumeAttribute(idx17);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx17 = context.getAttribute("", "delim");
                            if (idx17 >= 0) {
                                context.consumeAttribute(idx17);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx17 = context.getAttribute("", "description");
                            if (idx17 >= 0) {
                                context.consumeAttribute(idx17);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  52 : {
                            state = 53;
                            continue;
                        }
                        case  53 : {
                            state = 56;
                            continue;
                        }
                        case  54 : {
                            int idx18 = context.getAttribute("", "description");
                            if (idx18 >= 0) {
                                context.consumeAttribute(idx18);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  56 : {
                            state = 59;
                            continue;
                        }
                        case  57 : {
                            int idx19 = context.getAttribute("", "description");
                            if (idx19 >= 0) {
                                context.consumeAttribute(idx19);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  59 : {
                            state = 60;
                            continue;
                        }
                        case  60 : {
                            state = 63;
                            continue;
                        }
                        case  61 : {
                            int idx20 = context.getAttribute("", "description");
                            if (idx20 >= 0) {
                                context.consumeAttribute(idx20);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  63 : {
                            state = 64;
                            continue;
                        }
                        case  64 : {
                            state = 67;
                            continue;
                        }
                        case  65 : {
                            int idx21 = context.getAttribute("", "mirror-delay");
                            if (idx21 >= 0) {
                                context.consumeAttribute(idx21);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx21 = context.getAttribute("", "replaceMaster");
                            if (idx21 >= 0) {
                                context.consumeAttribute(idx21);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx21 = context.getAttribute("", "useMirror");
                            if (idx21 >= 0) {
                                context.consumeAttribute(idx21);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  67 : {
                            state = 70;
                            continue;
                        }
                        case  68 : {
                            int idx22 = context.getAttribute("", "searchCacheResultSizeLimit");
                            if (idx22 >= 0) {
                                context.consumeAttribute(idx22);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  70 : {
                            state = 71;
                            continue;
                        }
                        case  71 : {
                            state = 74;
                            continue;
                        }
                        case  72 : {
                            int idx23 = context.getAttribute("", "nounseq");
                            if (idx23 >= 0) {
                                context.consumeAttribute(idx23);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx23 = context.getAttribute("", "ukall");
                            if (idx23 >= 0) {
                                context.consumeAttribute(idx23);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // When neither nounseq nor ukall is present, the text starts a
                            // CandidateSettingTypeImpl child. Each such event adds another entry
                            // to the list, so repeated candidate settings accumulate rather than
                            // replace each other.
                            ListImpl coll = CollectionSettingTypeImpl.this._getCandidateSetting();
                            java.lang.Class c = CollectionSettingTypeImpl.class$14;
                            // The Class object is loaded by name once and cached in the static
                            // field. A missing class surfaces as NoClassDefFoundError carrying the
                            // ClassNotFoundException message, so no checked exception leaves this
                            // method.
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$14 = c;
                            }
                            coll.add(((CandidateSettingTypeImpl) spawnChildFromText(c, 73, value)));
                            return ;
                        }
                        case  74 : {
                            state = 75;
                            continue;
                        }
                        case  75 : {
                            state = 78;
                            continue;
                        }
                        case  76 : {
                            { CollectionSettingTypeImpl parent = CollectionSettingTypeImpl.this;
                            java.lang.Class c = CollectionSettingTypeImpl.class$5;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$5 = c;
                            }
                            // This assigns rather than appends, so a second union setting replaces
                            // the first. State 76 starts the child without checking any attribute.
                            parent._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromText(c, 77, value));
                            return ; }
                        }
                        case  78 : {
                            state = 81;
                            continue;
                        }
                        case  79 : {
                            // cpuCount, multiIndex, onlyLanguage and use are checked first, in
                            // that order. Only when none is present does the text start a
                            // PipeIndexSettingTypeImpl child.
                            int idx25 = context.getAttribute("", "cpuCount");
                            if (idx25 >= 0) {
                                context.consumeAttribute(idx25);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx25 = context.getAttribute("", "multiIndex");
                            if (idx25 >= 0) {
                                context.consumeAttribute(idx25);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx25 = context.getAttribute("", "onlyLanguage");
                            if (idx25 >= 0) {
                                context.consumeAttribute(idx25);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx25 = context.getAttribute("", "use");
                            if (idx25 >= 0) {
                                context.consumeAttribute(idx25);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            { CollectionSettingTypeImpl parent = CollectionSettingTypeImpl.this;
                            java.lang.Class c = CollectionSettingTypeImpl.class$4;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$4 = c;
                            }
                            parent._PipeIndexSetting = ((PipeIndexSettingTypeImpl) spawnChildFromText(c, 80, value));
                            return ; }
                        }
                        case  81 : {
                            // This element's content is finished, so the text is returned to the
                            // parent handler for it to route.
                            revertToParentFromText(value);
                            return ;
                        }
                        case  82 : {
                            // indexDepedent and whiteSpace are checked before a
                            // KeywordFreqSettingTypeImpl child is started. The assignment below
                            // keeps only the last keyword-frequency setting.
                            int idx26 = context.getAttribute("", "indexDepedent");
                            if (idx26 >= 0) {
                                context.consumeAttribute(idx26);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx26 = context.getAttribute("", "whiteSpace");
                            if (idx26 >= 0) {
                                context.consumeAttribute(idx26);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            { CollectionSettingTypeImpl parent = CollectionSettingTypeImpl.this;
                            java.lang.Class c = CollectionSettingTypeImpl.class$22;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$22 = c;
                            }
                            parent._KeywordFreqSetting = ((KeywordFreqSettingTypeImpl) spawnChildFromText(c, 83, value));
                            return ; }
                        }
                        case  84 : {
                            { CollectionSettingTypeImpl parent = CollectionSettingTypeImpl.this;
                            // The join setting child is started unconditionally and replaces any
                            // earlier one.
                            java.lang.Class c = CollectionSettingTypeImpl.class$21;
                            if (c == null) {
                                try {
                                    c = java.lang.Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                CollectionSettingTypeImpl.class$21 = c;
                            }
                            parent._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromText(c, 85, value));
                            return ; }
                        }
                        case  86 : {
                            int idx27 = context.getAttribute("", "description");
                            if (idx27 >= 0) {
                                context.consumeAttribute(idx27);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  88 : {
                            int idx28 = context.getAttribute("", "description");
                            if (idx28 >= 0) {
                                context.consumeAttribute(idx28);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  90 : {
                            int idx29 = context.getAttribute("", "categoryField");
                            if (idx29 >= 0) {
                                context.consumeAttribute(idx29);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                        case  92 : {
                            int idx30 = context.getAttribute("", "encoding");
                            if (idx30 >= 0) {
                                context.consumeAttribute(idx30);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        }
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Any RuntimeException from the value conversions or child creation goes, with the
                // text that caused it, to handleUnexpectedTextException instead of escaping this
                // method.
                handleUnexpectedTextException(value, e);
            }
        }

    }


}

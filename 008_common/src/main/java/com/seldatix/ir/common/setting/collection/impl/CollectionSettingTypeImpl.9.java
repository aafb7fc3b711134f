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

public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected UnionSettingType _UnionSetting;
    protected KeywordFreqSettingType _KeywordFreqSetting;
    protected PipeIndexSettingType _PipeIndexSetting;
    protected JoinSettingType _JoinSetting;
    static Class class$4;
    static Class class$5;
    static Class class$14;
    static Class class$21;
    static Class class$22;

    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        // Walks the element states when an attribute ends, handing attribute values
        // to the text-eating helpers or to child unmarshallers.
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Each pass dispatches on the current state. A "continue" re-runs the switch with the
            // new state in the same call. A "break" leaves the switch and hands the event to the
            // base handler, which ends this call.
            while (true)
            {
                // States come in groups of three, N, N+2 and N+3. At N the attribute is looked up
                // and its value consumed, moving to N+3. N+2 is the state reached while inside
                // that attribute, and leaving it moves on to N+3.
                switch (state)
                {
                // bTreePageSize has no fallback. If it is absent, this breaks out to the base
                // handler instead of moving on, so it is treated as required. The same holds for
                // baseDirectory, description, id, largeFileChunksize, server and useDBWatcher.
                case 0:
                    {
                        int idx = context.getAttribute("", "bTreePageSize");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText5(value);
                            state = 3;
                            continue;
                        }
                        break;
                    }
                case 2:
                    // Names are compared by reference, not with equals(). This matches only when
                    // the incoming strings are the same instances as these literals; literals are
                    // interned by the language. Every "inside attribute" state below uses the same
                    // check.
                    if ("bTreePageSize" == ___local && "" == ___uri)
                    {
                        state = 3;
                        // Returns rather than continues: leaving the attribute only advances the
                        // state, and the next event drives further progress.
                        return;
                    }
                    break;

                case 3:
                    {
                        int idx = context.getAttribute("", "baseDirectory");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText6(value);
                            state = 6;
                            continue;
                        }
                        break;
                    }
                case 5:
                    if ("baseDirectory" == ___local && "" == ___uri)
                    {
                        state = 6;
                        return;
                    }
                    break;

                // deleteCollectionDocument is optional. Whether present or not, the state advances
                // to 9 and the loop goes on to the next attribute in the same call.
                // indexBulkFactor, join, union, useBackup, useFullGC and useIndexingUserCnSub
                // follow this pattern.
                case 6:
                    {
                        int idx = context.getAttribute("", "deleteCollectionDocument");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText1(value);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    }
                case 8:
                    if ("deleteCollectionDocument" == ___local && "" == ___uri)
                    {
                        state = 9;
                        return;
                    }
                    break;

                // The attribute order here is fixed by the state numbers, not by the order in the
                // document. A new attribute must be threaded into this chain with fresh state
                // numbers, or later states become unreachable.
                case 9:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText13(value);
                            state = 12;
                            continue;
                        }
                        break;
                    }
                case 11:
                    if ("description" == ___local && "" == ___uri)
                    {
                        state = 12;
                        return;
                    }
                    break;

                case 12:
                    {
                        int idx = context.getAttribute("", "id");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText12(value);
                            state = 15;
                            continue;
                        }
                        break;
                    }
                case 14:
                    if ("id" == ___local && "" == ___uri)
                    {
                        state = 15;
                        return;
                    }
                    break;

                case 15:
                    {
                        int idx = context.getAttribute("", "indexBulkFactor");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText8(value);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    }
                case 17:
                    if ("indexBulkFactor" == ___local && "" == ___uri)
                    {
                        state = 18;
                        return;
                    }
                    break;

                case 18:
                    {
                        int idx = context.getAttribute("", "join");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText7(value);
                            state = 21;
                            continue;
                        }
                        state = 21;
                        continue;
                    }
                case 20:
                    if ("join" == ___local && "" == ___uri)
                    {
                        state = 21;
                        return;
                    }
                    break;

                case 21:
                    {
                        int idx = context.getAttribute("", "largeFileChunksize");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText3(value);
                            state = 24;
                            continue;
                        }
                        break;
                    }
                case 23:
                    if ("largeFileChunksize" == ___local && "" == ___uri)
                    {
                        state = 24;
                        return;
                    }
                    break;

                case 24:
                    {
                        int idx = context.getAttribute("", "server");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText14(value);
                            state = 27;
                            continue;
                        }
                        break;
                    }
                case 26:
                    if ("server" == ___local && "" == ___uri)
                    {
                        state = 27;
                        return;
                    }
                    break;

                case 27:
                    {
                        int idx = context.getAttribute("", "union");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText2(value);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    }
                case 29:
                    if ("union" == ___local && "" == ___uri)
                    {
                        state = 30;
                        return;
                    }
                    break;

                case 30:
                    {
                        int idx = context.getAttribute("", "useBackup");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText4(value);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    }
                case 32:
                    if ("useBackup" == ___local && "" == ___uri)
                    {
                        state = 33;
                        return;
                    }
                    break;

                case 33:
                    {
                        int idx = context.getAttribute("", "useDBWatcher");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText10(value);
                            state = 36;
                            continue;
                        }
                        break;
                    }
                case 35:
                    if ("useDBWatcher" == ___local && "" == ___uri)
                    {
                        state = 36;
                        return;
                    }
                    break;

                case 36:
                    {
                        int idx = context.getAttribute("", "useFullGC");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText11(value);
                            state = 39;
                            continue;
                        }
                        state = 39;
                        continue;
                    }
                case 38:
                    if ("useFullGC" == ___local && "" == ___uri)
                    {
                        state = 39;
                        return;
                    }
                    break;

                case 39:
                    {
                        int idx = context.getAttribute("", "useIndexingUserCnSub");
                        if (idx >= 0)
                        {
                            String value = context.eatAttribute(idx);
                            eatText9(value);
                            state = 42;
                            continue;
                        }
                        // The chain ends at state 42, which has no case of its own. A leave event
                        // arriving there goes to the default branch and on to the base handler.
                        state = 42;
                        continue;
                    }
                case 41:
                    if ("useIndexingUserCnSub" == ___local && "" == ___uri)
                    {
                        state = 42;
                        return;
                    }
                    break;

                // From here on, attributes named in a state are not stored on this object. The
                // attribute is consumed and the same leave event is re-sent to whatever handler is
                // current at that point. The "return" keeps the event from also reaching the base
                // handler.
                case 43:
                    {
                        int idx = context.getAttribute("", "compressType");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                // States such as 45, 48, 49, 52 and 53 only forward to a later state. This lets
                // optional parts be skipped in one call: from 45 the loop walks 48, 49, 52 and so
                // on up to 81 without waiting for further events.
                case 45:
                    state = 48;
                    continue;

                case 46:
                    {
                        int idx = context.getAttribute("", "allowNull");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 48:
                    state = 49;
                    continue;

                case 49:
                    state = 52;
                    continue;

                // Up to four attribute names are tried in turn; the first one present wins. If
                // none is present the state is not advanced and the event falls to the base
                // handler.
                case 50:
                    {
                        int idx = context.getAttribute("", "bigramSynonymExtractor");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "catIndex");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "delim");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 52:
                    state = 53;
                    continue;

                case 53:
                    state = 56;
                    continue;

                case 54:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 56:
                    state = 59;
                    continue;

                case 57:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 59:
                    state = 60;
                    continue;

                case 60:
                    state = 63;
                    continue;

                case 61:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 63:
                    state = 64;
                    continue;

                case 64:
                    state = 67;
                    continue;

                case 65:
                    {
                        int idx = context.getAttribute("", "mirror-delay");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "replaceMaster");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "useMirror");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 67:
                    state = 70;
                    continue;

                case 68:
                    {
                        int idx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 70:
                    state = 71;
                    continue;

                case 71:
                    state = 74;
                    continue;

                case 72:
                    {
                        int idx = context.getAttribute("", "nounseq");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "ukall");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        // Candidate settings are appended to a list instead of replacing a field,
                        // so this child may occur any number of times. Every such occurrence adds
                        // one new element.
                        ListImpl candidates = CollectionSettingTypeImpl.this._getCandidateSetting();
                        // The child class is looked up by name on first use and cached in the
                        // static field, so later occurrences skip Class.forName. A missing class
                        // becomes NoClassDefFoundError, an Error, so it passes through code that
                        // catches only SAXException.
                        Class childClass = CollectionSettingTypeImpl.class$14;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$14 = childClass;
                        }
                        // The child is created from this leave event and 73, the state after 72 in
                        // this numbering, is passed along with it. The event itself is not
                        // processed further here.
                        candidates.add((CandidateSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 73, ___uri, ___local, ___qname));
                        return;
                    }
                case 74:
                    state = 75;
                    continue;

                case 75:
                    state = 78;
                    continue;

                case 76:
                    {
                        // A UnionSetting child replaces any value already held in _UnionSetting.
                        // If this state is reached twice, only the last child is kept. The same
                        // single-value rule applies to _PipeIndexSetting, _KeywordFreqSetting and
                        // _JoinSetting below.
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class childClass = CollectionSettingTypeImpl.class$5;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$5 = childClass;
                        }
                        owner._UnionSetting = (UnionSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 77, ___uri, ___local, ___qname);
                        return;
                    }
                case 78:
                    state = 81;
                    continue;

                case 79:
                    {
                        int idx = context.getAttribute("", "cpuCount");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "multiIndex");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        idx = context.getAttribute("", "onlyLanguage");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        // Only when none of cpuCount, multiIndex, onlyLanguage or use is present
                        // does this state go on to build a PipeIndexSetting child. A present one
                        // is consumed and forwarded instead, and this call ends without creating
                        // the child.
                        idx = context.getAttribute("", "use");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class childClass = CollectionSettingTypeImpl.class$4;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$4 = childClass;
                        }
                        // 80 is passed with the new child; it is the state after 79 in this
                        // numbering.
                        owner._PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 80, ___uri, ___local, ___qname);
                        return;
                    }
                // The end of the forwarding chain. Control goes back to the parent handler for
                // this same leave event, so nothing further in this element is read by this
                // handler.
                case 81:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;

                case 82:
                    {
                        int idx = context.getAttribute("", "indexDepedent");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        // As in state 79, the KeywordFreqSetting child is created only when
                        // neither indexDepedent nor whiteSpace is present.
                        idx = context.getAttribute("", "whiteSpace");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class childClass = CollectionSettingTypeImpl.class$22;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$22 = childClass;
                        }
                        owner._KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 83, ___uri, ___local, ___qname);
                        return;
                    }
                // State 84 has no attribute check. Any leave event arriving here creates a
                // JoinSetting child at once, with 85 passed along.
                case 84:
                    {
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class childClass = CollectionSettingTypeImpl.class$21;
                        if (childClass == null)
                        {
                            try
                            {
                                childClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$21 = childClass;
                        }
                        owner._JoinSetting = (JoinSettingTypeImpl)spawnChildFromLeaveAttribute(childClass, 85, ___uri, ___local, ___qname);
                        return;
                    }
                case 86:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 88:
                    {
                        int idx = context.getAttribute("", "description");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 90:
                    {
                        int idx = context.getAttribute("", "categoryField");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                case 92:
                    {
                        int idx = context.getAttribute("", "encoding");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }
                // Unlisted states, including 42 and the odd ones reached only after a child
                // returns, get no handling of their own here.
                default:
                    break;
                }
                // Reached on every "break": a required attribute is missing, or the event does not
                // fit the current state. The base handler decides what follows.
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

    }

}

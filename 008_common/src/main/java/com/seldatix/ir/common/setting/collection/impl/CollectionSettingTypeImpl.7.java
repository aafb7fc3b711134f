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

/**
 * Holds a collection setting and its nested setting objects. Reading from XML is done by the inner
 * Unmarshaller, which fills these fields and the candidate list as child elements end.
 */
public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    // Fields

    protected UnionSettingType _UnionSetting;
    /**
     * These single-valued child settings are set directly by the Unmarshaller. A later element of
     * the same name replaces the earlier object.
     */
    protected KeywordFreqSettingType _KeywordFreqSetting;
    protected PipeIndexSettingType _PipeIndexSetting;
    protected JoinSettingType _JoinSetting;
    /**
     * Class objects cached after the first lookup by name, so Class.forName runs only while a
     * field is still null.
     */
    static Class class$4;
    static Class class$5;
    static Class class$14;
    static Class class$21;
    static Class class$22;

    /**
     * State machine over one collectionSetting element. Each case that spawns or closes a child
     * names the state that follows. Renumbering a case means updating every state assignment and
     * every number passed to spawnChildFromLeaveElement that refers to it.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        // Handles the end of an element according to the current parser state:
        // reads pending attributes, spawns child handlers or closes child elements.
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // A case that sets a new state and continues re-runs the switch on the same event
            // without returning. A case that breaks leaves the switch and hands the event to the
            // base class handler instead.
            while(true)
            {
                switch(state)
                {
                case 0:
                    {
                        // States 0 through 39 read this element's own attributes in a fixed order,
                        // one per state. Lookups use the empty namespace only, so a namespaced
                        // attribute of the same local name is not found. A negative index means
                        // the attribute is absent.
                        int attIdx = context.getAttribute("", "bTreePageSize");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            // The attribute is removed from the pending set before its value goes
                            // to eatText5, so a later pass cannot read it again.
                            eatText5(v);
                            state = 3;
                            continue;
                        }
                        // When bTreePageSize is absent, no later attribute is read and the event
                        // goes to the base class. This attribute must be present for the rest to
                        // be reached. States 3, 9, 12, 21, 24 and 33 follow the same pattern.
                        break;
                    }

                case 3:
                    {
                        int attIdx = context.getAttribute("", "baseDirectory");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 6;
                            continue;
                        }
                        break;
                    }

                case 6:
                    {
                        int attIdx = context.getAttribute("", "deleteCollectionDocument");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        // deleteCollectionDocument is optional: when it is missing the state still
                        // advances, so reading continues with description. States 15, 18, 27, 30,
                        // 36 and 39 treat their attributes the same way.
                        state = 9;
                        continue;
                    }

                case 9:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText13(v);
                            state = 12;
                            continue;
                        }
                        break;
                    }

                case 12:
                    {
                        int attIdx = context.getAttribute("", "id");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText12(v);
                            state = 15;
                            continue;
                        }
                        break;
                    }

                case 15:
                    {
                        int attIdx = context.getAttribute("", "indexBulkFactor");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    }

                case 18:
                    {
                        int attIdx = context.getAttribute("", "join");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 21;
                            continue;
                        }
                        state = 21;
                        continue;
                    }

                case 21:
                    {
                        int attIdx = context.getAttribute("", "largeFileChunksize");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 24;
                            continue;
                        }
                        break;
                    }

                case 24:
                    {
                        int attIdx = context.getAttribute("", "server");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText14(v);
                            state = 27;
                            continue;
                        }
                        break;
                    }

                case 27:
                    {
                        int attIdx = context.getAttribute("", "union");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    }

                case 30:
                    {
                        int attIdx = context.getAttribute("", "useBackup");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    }

                case 33:
                    {
                        int attIdx = context.getAttribute("", "useDBWatcher");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 36;
                            continue;
                        }
                        break;
                    }

                case 36:
                    {
                        int attIdx = context.getAttribute("", "useFullGC");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 39;
                            continue;
                        }
                        state = 39;
                        continue;
                    }

                case 39:
                    {
                        int attIdx = context.getAttribute("", "useIndexingUserCnSub");
                        if(attIdx >= 0)
                        {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            // After the last attribute the state is 42, which has no case in this
                            // switch. A further leave event in that state reaches the base class
                            // handler.
                            state = 42;
                            continue;
                        }
                        state = 42;
                        continue;
                    }

                // This state sees an attribute that belongs to a child element. The attribute is
                // consumed and the event is forwarded to whichever handler is current, so this
                // handler returns without changing state.
                case 43:
                    {
                        int attIdx = context.getAttribute("", "compressType");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 44:
                    // Names are compared with ==, not equals. This match only holds when the
                    // parser passes the same interned String instances as these literals. An equal
                    // but distinct string will not match, and the event falls through to the base
                    // class handler.
                    if("repositorySetting" == ___local && "" == ___uri)
                    {
                        // Matching end tag of a child: its attributes are popped and the event is
                        // fully handled, so the method returns instead of continuing.
                        context.popAttributes();
                        state = 45;
                        return;
                    }
                    break;

                // Pass-through states such as 45, 48 and 52 chain to the entry point of the next
                // section. They let an absent optional child be skipped within the same event.
                case 45:
                    state = 48;
                    continue;

                case 46:
                    {
                        int attIdx = context.getAttribute("", "allowNull");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 47:
                    if("schemaSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 48;
                        return;
                    }
                    break;

                case 48:
                    state = 49;
                    continue;

                case 49:
                    state = 52;
                    continue;

                case 50:
                    {
                        int attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "catIndex");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "delim");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 51:
                    if("indexSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 52;
                        return;
                    }
                    break;

                case 52:
                    state = 53;
                    continue;

                case 53:
                    state = 56;
                    continue;

                case 54:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 55:
                    if("keywordInfoSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 56;
                        return;
                    }
                    break;

                case 56:
                    state = 59;
                    continue;

                case 57:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 58:
                    if("documentInfoSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 59;
                        return;
                    }
                    break;

                case 59:
                    state = 60;
                    continue;

                case 60:
                    state = 63;
                    continue;

                case 61:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 62:
                    if("sortSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 63;
                        return;
                    }
                    break;

                case 63:
                    state = 64;
                    continue;

                case 64:
                    state = 67;
                    continue;

                case 65:
                    {
                        int attIdx = context.getAttribute("", "mirror-delay");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "replaceMaster");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "useMirror");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 66:
                    if("mirrorSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 67;
                        return;
                    }
                    break;

                case 67:
                    state = 70;
                    continue;

                case 68:
                    {
                        int attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 69:
                    if("cacheSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 70;
                        return;
                    }
                    break;

                case 70:
                    state = 71;
                    continue;

                case 71:
                    state = 74;
                    continue;

                case 72:
                    {
                        int attIdx = context.getAttribute("", "nounseq");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "ukall");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        // candidateSetting may repeat. Each occurrence spawns a new child and
                        // appends it to the list, so the list keeps document order and grows by
                        // one per element.
                        ListImpl l = CollectionSettingTypeImpl.this._getCandidateSetting();
                        Class targetClass = CollectionSettingTypeImpl.class$14;
                        // The class is resolved by name only while the cache field is null, then
                        // stored for later events.
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                // ClassNotFoundException is rethrown as NoClassDefFoundError, an
                                // Error. It is not wrapped in SAXException and passes through
                                // callers that catch only SAXException.
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$14 = targetClass;
                        }
                        // 73 is the case that waits for the candidateSetting end tag, which is
                        // where this handler picks up again.
                        l.add((CandidateSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 73, ___uri, ___local, ___qname));
                        return;
                    }

                case 73:
                    if("candidateSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 74;
                        return;
                    }
                    break;

                case 74:
                    state = 75;
                    continue;

                case 75:
                    state = 78;
                    continue;

                case 76:
                    {
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class targetClass = CollectionSettingTypeImpl.class$5;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$5 = targetClass;
                        }
                        // The child is assigned directly, so a second unionSetting within the same
                        // element replaces the first one.
                        owner._UnionSetting = (UnionSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 77, ___uri, ___local, ___qname);
                        return;
                    }

                case 77:
                    if("unionSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 78;
                        return;
                    }
                    break;

                case 78:
                    state = 81;
                    continue;

                case 79:
                    {
                        int attIdx = context.getAttribute("", "cpuCount");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "multiIndex");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "onlyLanguage");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "use");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        // If none of the listed pipeIndexSetting attributes is found on this
                        // event, a PipeIndexSettingTypeImpl child is spawned and stored. State 80
                        // then waits for its end tag.
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class targetClass = CollectionSettingTypeImpl.class$4;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$4 = targetClass;
                        }
                        owner._PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 80, ___uri, ___local, ___qname);
                        return;
                    }

                case 80:
                    if("pipeIndexSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 81;
                        return;
                    }
                    break;

                case 81:
                    // Final state: control returns to the parent handler, which receives this same
                    // leave event.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;

                case 82:
                    {
                        int attIdx = context.getAttribute("", "indexDepedent");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "whiteSpace");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        // If neither indexDepedent nor whiteSpace is found, a
                        // KeywordFreqSettingTypeImpl child is spawned and stored. State 83 then
                        // waits for its end tag.
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class targetClass = CollectionSettingTypeImpl.class$22;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$22 = targetClass;
                        }
                        owner._KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 83, ___uri, ___local, ___qname);
                        return;
                    }

                case 83:
                    if("keywordFreqSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        // After keywordFreqSetting the state returns to 75, the point before
                        // unionSetting, so unionSetting and pipeIndexSetting can still follow.
                        state = 75;
                        return;
                    }
                    break;

                case 84:
                    {
                        CollectionSettingTypeImpl owner = CollectionSettingTypeImpl.this;
                        Class targetClass = CollectionSettingTypeImpl.class$21;
                        if(targetClass == null)
                        {
                            try
                            {
                                targetClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
                            }
                            catch(ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            CollectionSettingTypeImpl.class$21 = targetClass;
                        }
                        owner._JoinSetting = (JoinSettingTypeImpl)spawnChildFromLeaveElement(targetClass, 85, ___uri, ___local, ___qname);
                        return;
                    }

                case 85:
                    if("joinSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        // joinSetting resumes at 71, the point before candidateSetting, so the
                        // candidate, keywordFreq, union and pipeIndex sections can still follow.
                        state = 71;
                        return;
                    }
                    break;

                case 86:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 87:
                    if("groupSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        // groupSetting resumes at 64, the point before mirrorSetting.
                        state = 64;
                        return;
                    }
                    break;

                case 88:
                    {
                        int attIdx = context.getAttribute("", "description");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 89:
                    if("filterSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        // filterSetting resumes at 60, the point before sortSetting.
                        state = 60;
                        return;
                    }
                    break;

                case 90:
                    {
                        int attIdx = context.getAttribute("", "categoryField");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 91:
                    if("categorySetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        // categorySetting resumes at 53, the point before keywordInfoSetting.
                        state = 53;
                        return;
                    }
                    break;

                case 92:
                    {
                        int attIdx = context.getAttribute("", "encoding");
                        if(attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    }

                case 93:
                    if("schemaMappingSetting" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        // schemaMappingSetting resumes at 49, the point before indexSetting.
                        state = 49;
                        return;
                    }
                    break;

                default:
                    break;
                }
                // Reached only through break: the current state has no rule for this event, so the
                // base class handles it.
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }
    }
}

package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.CacheSettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinSettingType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collection.PipeIndexSettingType;
import com.seldatix.ir.common.setting.collection.RepositorySettingType;
import com.seldatix.ir.common.setting.collection.SchemaMappingSettingType;
import com.seldatix.ir.common.setting.collection.UnionSettingType;
import com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import org.xml.sax.SAXException;

/**
 * Holds the single-valued sub-settings of one collection setting. Its nested Unmarshaller fills
 * these fields from XML as attribute events arrive.
 */
public class CollectionSettingTypeImpl
    implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each of these fields holds one child object. When a second matching child is met, the new
     * one replaces the earlier one rather than adding to it.
     */
    protected RepositorySettingType _RepositorySetting;
    protected CacheSettingType _CacheSetting;
    protected MirrorSettingType _MirrorSetting;
    protected UnionSettingType _UnionSetting;
    protected KeywordFreqSettingType _KeywordFreqSetting;
    protected PipeIndexSettingType _PipeIndexSetting;
    protected SchemaMappingSettingType _SchemaMappingSetting;
    protected JoinSettingType _JoinSetting;

    /**
     * A state machine for this element. The int field state names the current position, and each
     * event moves it or hands the event to a child or parent handler.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Handles the start of one attribute in the current state. Names are compared with ==,
         * which tests references, so a match needs the exact interned String instance. An equal
         * but separately built String never matches and falls through to super.enterAttribute.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
// Inside this loop, continue re-runs the switch with the same attribute in the new state. This
// lets optional parts be skipped without losing the event. break state_table leaves the loop at
// once and ends in super.enterAttribute.
state_table:
            do
            {
                switch(state)
                {
                // All three branches make the same call, so every attribute here, listed or not,
                // appends a new CandidateSettingTypeImpl with 73. The list grows by one per call,
                // in document order.
                case 72:
                    if(___local == "nounseq" && "" == ___uri)
                    {
                        _getCandidateSetting().add((CandidateSettingTypeImpl)spawnChildFromEnterAttribute(CandidateSettingTypeImpl.class, 73, ___uri, ___local, ___qname));
                        return;
                    }
                    if(___local == "ukall" && "" == ___uri)
                    {
                        _getCandidateSetting().add((CandidateSettingTypeImpl)spawnChildFromEnterAttribute(CandidateSettingTypeImpl.class, 73, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        _getCandidateSetting().add((CandidateSettingTypeImpl)spawnChildFromEnterAttribute(CandidateSettingTypeImpl.class, 73, ___uri, ___local, ___qname));
                        return;
                    }

                // States 74, 75, 78 and 81 take no input. Each passes the attribute straight on,
                // so one attribute in state 74 ends up handed back to the parent at 81.
                case 74:
                    state = 75;
                    continue;

                case 75:
                    state = 78;
                    continue;

                // Any attribute in this state starts the union setting. The cast matches the class
                // passed in.
                case 76:
                    _UnionSetting = (UnionSettingTypeImpl)spawnChildFromEnterAttribute(UnionSettingTypeImpl.class, 77, ___uri, ___local, ___qname);
                    return;

                case 78:
                    state = 81;
                    continue;

                case 79:
                    if(___local == "cpuCount" && "" == ___uri)
                    {
                        // Every branch here makes the identical spawn call with 80. Any attribute
                        // at this point, named or not, starts the pipe index setting.
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "multiIndex" && "" == ___uri)
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "onlyLanguage" && "" == ___uri)
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "use" && "" == ___uri)
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        _PipeIndexSetting = (PipeIndexSettingTypeImpl)spawnChildFromEnterAttribute(PipeIndexSettingTypeImpl.class, 80, ___uri, ___local, ___qname);
                        return;
                    }

                // Gives the attribute back to the enclosing handler because this element expects
                // no more attributes here. Nothing after the call runs for this event.
                case 81:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;

                case 82:
                    // As in state 79, the named checks and the else branch all start the keyword
                    // frequency setting with 83.
                    if(___local == "indexDepedent" && "" == ___uri)
                    {
                        _KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromEnterAttribute(KeywordFreqSettingTypeImpl.class, 83, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "whiteSpace" && "" == ___uri)
                    {
                        _KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromEnterAttribute(KeywordFreqSettingTypeImpl.class, 83, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        _KeywordFreqSetting = (KeywordFreqSettingTypeImpl)spawnChildFromEnterAttribute(KeywordFreqSettingTypeImpl.class, 83, ___uri, ___local, ___qname);
                        return;
                    }

                case 84:
                    _JoinSetting = (JoinSettingTypeImpl)spawnChildFromEnterAttribute(JoinSettingTypeImpl.class, 85, ___uri, ___local, ___qname);
                    return;

                // Only a no-namespace "description" starts a group setting here. Any other
                // attribute leaves the loop and is passed to the base class.
                case 86:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getGroupSetting().add((GroupSettingTypeImpl)spawnChildFromEnterAttribute(GroupSettingTypeImpl.class, 87, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 88:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getFilterSetting().add((FilterSettingTypeImpl)spawnChildFromEnterAttribute(FilterSettingTypeImpl.class, 89, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 90:
                    if(___local == "categoryField" && "" == ___uri)
                    {
                        _getCategorySetting().add((CategorySettingTypeImpl)spawnChildFromEnterAttribute(CategorySettingTypeImpl.class, 91, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 92:
                    if(___local == "encoding" && "" == ___uri)
                    {
                        _SchemaMappingSetting = (SchemaMappingSettingTypeImpl)spawnChildFromEnterAttribute(SchemaMappingSettingTypeImpl.class, 93, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        break state_table;
                    }

                // Required attribute. If the name does not match, the event is not retried in a
                // later state and goes to the base class.
                case 0:
                    if(___local == "bTreePageSize" && "" == ___uri)
                    {
                        state = 1;
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 3:
                    if(___local == "baseDirectory" && "" == ___uri)
                    {
                        state = 4;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // Optional attribute. On a match the state moves to 7 and the method returns.
                // Otherwise the same attribute is tried again as "description" in state 9.
                case 6:
                    if(___local == "deleteCollectionDocument" && "" == ___uri)
                    {
                        state = 7;
                        return;
                    }
                    // Skipping here means an element without deleteCollectionDocument still
                    // reaches the required "description" check.
                    state = 9;
                    continue;

                case 9:
                    if(___local == "description" && "" == ___uri)
                    {
                        state = 10;
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 12:
                    if(___local == "id" && "" == ___uri)
                    {
                        state = 13;
                        return;
                    } else
                    {
                        break state_table;
                    }

                // States 15, 18, 27, 30, 36 and 39 follow the same optional pattern: match and
                // stop, or move on and retry. States 21, 24 and 33 are required and end the chain
                // on a mismatch. Reordering these state numbers changes which attributes may be
                // left out.
                case 15:
                    if(___local == "indexBulkFactor" && "" == ___uri)
                    {
                        state = 16;
                        return;
                    }
                    state = 18;
                    continue;

                case 18:
                    if(___local == "join" && "" == ___uri)
                    {
                        state = 19;
                        return;
                    }
                    state = 21;
                    continue;

                case 21:
                    if(___local == "largeFileChunksize" && "" == ___uri)
                    {
                        state = 22;
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 24:
                    if(___local == "server" && "" == ___uri)
                    {
                        state = 25;
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 27:
                    if(___local == "union" && "" == ___uri)
                    {
                        state = 28;
                        return;
                    }
                    state = 30;
                    continue;

                case 30:
                    if(___local == "useBackup" && "" == ___uri)
                    {
                        state = 31;
                        return;
                    }
                    state = 33;
                    continue;

                case 33:
                    if(___local == "useDBWatcher" && "" == ___uri)
                    {
                        state = 34;
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 36:
                    if(___local == "useFullGC" && "" == ___uri)
                    {
                        state = 37;
                        return;
                    }
                    state = 39;
                    continue;

                case 39:
                    if(___local == "useIndexingUserCnSub" && "" == ___uri)
                    {
                        state = 40;
                        return;
                    }
                    // No case handles 42, so an attribute that fails here leaves the switch. It
                    // reaches super.enterAttribute by the plain break below.
                    state = 42;
                    continue;

                // Only "compressType" opens the repository setting here. Any other attribute goes
                // to the base class.
                case 43:
                    if(___local == "compressType" && "" == ___uri)
                    {
                        _RepositorySetting = (RepositorySettingTypeImpl)spawnChildFromEnterAttribute(RepositorySettingTypeImpl.class, 44, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        break state_table;
                    }

                // States 45, 48, 49, 52, 53, 56, 59, 60, 63, 64, 67, 70 and 71 only move on. A
                // single attribute can pass through many of them in one call before a case
                // consumes it.
                case 45:
                    state = 48;
                    continue;

                case 46:
                    if(___local == "allowNull" && "" == ___uri)
                    {
                        _getSchemaSetting().add((SchemaSettingTypeImpl)spawnChildFromEnterAttribute(SchemaSettingTypeImpl.class, 47, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 48:
                    state = 49;
                    continue;

                case 49:
                    state = 52;
                    continue;

                // Each of the four named attributes appends a new index setting with 51. Repeats
                // append again instead of replacing.
                case 50:
                    if(___local == "bigramSynonymExtractor" && "" == ___uri)
                    {
                        _getIndexSetting().add((IndexSettingTypeImpl)spawnChildFromEnterAttribute(IndexSettingTypeImpl.class, 51, ___uri, ___local, ___qname));
                        return;
                    }
                    if(___local == "catIndex" && "" == ___uri)
                    {
                        _getIndexSetting().add((IndexSettingTypeImpl)spawnChildFromEnterAttribute(IndexSettingTypeImpl.class, 51, ___uri, ___local, ___qname));
                        return;
                    }
                    if(___local == "delim" && "" == ___uri)
                    {
                        _getIndexSetting().add((IndexSettingTypeImpl)spawnChildFromEnterAttribute(IndexSettingTypeImpl.class, 51, ___uri, ___local, ___qname));
                        return;
                    }
                    if(___local == "description" && "" == ___uri)
                    {
                        _getIndexSetting().add((IndexSettingTypeImpl)spawnChildFromEnterAttribute(IndexSettingTypeImpl.class, 51, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 52:
                    state = 53;
                    continue;

                case 53:
                    state = 56;
                    continue;

                case 54:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getKeywordInfoSetting().add((KeywordInfoSettingTypeImpl)spawnChildFromEnterAttribute(KeywordInfoSettingTypeImpl.class, 55, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 56:
                    state = 59;
                    continue;

                case 57:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getDocumentInfoSetting().add((DocumentInfoSettingTypeImpl)spawnChildFromEnterAttribute(DocumentInfoSettingTypeImpl.class, 58, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 59:
                    state = 60;
                    continue;

                case 60:
                    state = 63;
                    continue;

                case 61:
                    if(___local == "description" && "" == ___uri)
                    {
                        _getSortSetting().add((SortSettingTypeImpl)spawnChildFromEnterAttribute(SortSettingTypeImpl.class, 62, ___uri, ___local, ___qname));
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 63:
                    state = 64;
                    continue;

                case 64:
                    state = 67;
                    continue;

                // Three names open the mirror setting. The element name "mirror-delay" contains a
                // hyphen, and the == check still works because literals are interned.
                case 65:
                    if(___local == "mirror-delay" && "" == ___uri)
                    {
                        _MirrorSetting = (MirrorSettingTypeImpl)spawnChildFromEnterAttribute(MirrorSettingTypeImpl.class, 66, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "replaceMaster" && "" == ___uri)
                    {
                        _MirrorSetting = (MirrorSettingTypeImpl)spawnChildFromEnterAttribute(MirrorSettingTypeImpl.class, 66, ___uri, ___local, ___qname);
                        return;
                    }
                    if(___local == "useMirror" && "" == ___uri)
                    {
                        _MirrorSetting = (MirrorSettingTypeImpl)spawnChildFromEnterAttribute(MirrorSettingTypeImpl.class, 66, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 67:
                    state = 70;
                    continue;

                case 68:
                    if(___local == "searchCacheResultSizeLimit" && "" == ___uri)
                    {
                        _CacheSetting = (CacheSettingTypeImpl)spawnChildFromEnterAttribute(CacheSettingTypeImpl.class, 69, ___uri, ___local, ___qname);
                        return;
                    } else
                    {
                        break state_table;
                    }

                case 70:
                    state = 71;
                    continue;

                case 71:
                    state = 74;
                    continue;
                }
                // Reached when the state has no case, for example 42, or after a case that neither
                // returns nor continues.
                break;
            } while(true);
            // Every path that does not consume the attribute ends here, whether by break
            // state_table or by an unhandled state. What happens to the attribute from then on is
            // left to the base class.
            super.enterAttribute(___uri, ___local, ___qname);
        }

    }


}

package com.seldatix.ir.common.setting.serverlist.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Receives prefix mappings that the unmarshaller wants to add.
 * 
 */
public interface PrefixCallback
{
    /**
     * Fired whenever the unmarshaller wants to add a new prefix mapping.
     * 
     * @param preferredPrefix
     *          often the implementation specifies preferred prefixes
     *          (when it generated the schema, for example.)
     * @param uri
     *          namespace URI that needs to be bound to some prefix.
     *          If null is given, the implementation doesn't really need
     *          any prefix binding.
     */
    abstract void onPrefixMapping( String preferredPrefix, String uri ) throws SAXException;
}

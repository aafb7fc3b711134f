/*
 * Parses an XML file into a DOM Document using one Xerces DOMParser and one InputSource, both held
 * in static fields and reused by every call. The static block switches off external general and
 * parameter entities once, when the class loads; if the parser rejects a feature, it keeps its
 * defaults. create opens the file, points the shared InputSource at the stream, parses it, closes
 * the stream and then returns the parser's current document.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DocumentFactory {
    static final DOMParser parser = new DOMParser();
    static final InputSource is= new InputSource();

    static {
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // feature not supported by this parser version; parse with its defaults
        }
    }
    
    public static Document create(File settingSchemaFile) throws IRException{
        FileInputStream in = null;
        try {
            in = new FileInputStream(settingSchemaFile);
            is.setByteStream(in);
            parser.parse(is);
        } catch (SAXException e) {
            throw new IRException("A SAXException is occurred.(parsing:"+settingSchemaFile.getAbsolutePath()+")",e);
        } catch (IOException e) {
            throw new IRException("An IOException is occurred.(reading:"+settingSchemaFile.getAbsolutePath()+")",e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do if closing the input fails
                }
            }
        }
        return parser.getDocument();        
    }

    /**
     * Treats the string as a file path, not a URL, by wrapping it in java.io.File.
     */
    public static Document create(String settingSchemaFileUrl) throws IRException{
        return create(new File(settingSchemaFileUrl));
    }

}

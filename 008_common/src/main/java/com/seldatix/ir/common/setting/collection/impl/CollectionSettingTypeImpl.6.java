package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import javax.xml.bind.DatatypeConverter;
import org.xml.sax.SAXException;

/**
 * Holds one collection's settings as read from XML. Each primitive setting pairs with a has_ flag
 * so an absent element can be told apart from an explicit false or 0.
 */
public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * A has_ flag is true only once its value has been parsed successfully. While it is false, the
     * paired field keeps its Java default.
     */
    protected boolean has_UseBackup;
    protected boolean _UseBackup;
    protected boolean has_UseFullGC;
    protected boolean _UseFullGC;
    protected boolean has_UseDBWatcher;
    protected boolean _UseDBWatcher;
    protected String _BTreePageSize;
    protected String _Description;
    protected boolean has_DeleteCollectionDocument;
    protected boolean _DeleteCollectionDocument;
    protected boolean has_Union;
    protected boolean _Union;
    protected String _BaseDirectory;
    protected String _LargeFileChunksize;
    protected boolean has_Join;
    protected boolean _Join;
    protected String _Server;
    protected boolean has_UseIndexingUserCnSub;
    protected boolean _UseIndexingUserCnSub;
    protected boolean has_IndexBulkFactor;
    protected int _IndexBulkFactor;
    protected String _Id;

    /**
     * Each eatTextN stores the text content of one element into its field. Parse failures are
     * passed to handleParseConversionException rather than thrown directly.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {


        private void eatText1(String s)
            throws SAXException
        {
            try
            {
                // Whitespace is collapsed before parsing, so text such as " true " with
                // surrounding blanks or line breaks still parses as a boolean.
                _DeleteCollectionDocument = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                // The flag is set after the parse, so a parse that throws leaves
                // has_DeleteCollectionDocument unchanged. The same order holds in every boolean
                // and int handler.
                has_DeleteCollectionDocument = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }



        private void eatText2(String s)
            throws SAXException
        {
            try
            {
                _Union = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                has_Union = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String s)
                throws SAXException
            {
                try
                {
                    // The chunk size is kept as the raw text, with no whitespace collapse and no
                    // numeric parsing. Any conversion happens wherever the value is later read.
                    _LargeFileChunksize = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        private void eatText4(String s)
            throws SAXException
        {
            try
            {
                _UseBackup = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                has_UseBackup = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String s)
            throws SAXException
        {
            try
            {
                // The page size is stored as a string, unparsed and untrimmed, just like the chunk
                // size.
                _BTreePageSize = s;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }    
        
        private void eatText6(String s)
                throws SAXException
            {
                try
                {
                    _BaseDirectory = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        private void eatText7(String s)
                throws SAXException
            {
                try
                {
                    _Join = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                    has_Join = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
    
        private void eatText8(String s)
                throws SAXException
            {
                try
                {
                    // Non-numeric text, or a value outside the int range such as 2147483648, makes
                    // parseInt throw. In that case has_IndexBulkFactor stays false.
                    _IndexBulkFactor = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(s));
                    has_IndexBulkFactor = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        private void eatText9(String s)
                throws SAXException
            {
                try
                {
                    _UseIndexingUserCnSub = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                    has_UseIndexingUserCnSub = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        private void eatText10(String s)
                throws SAXException
            {
                try
                {
                    _UseDBWatcher = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                    has_UseDBWatcher = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        private void eatText11(String s)
                throws SAXException
            {
                try
                {
                    _UseFullGC = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(s));
                    has_UseFullGC = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
        
        private void eatText12(String s)
                throws SAXException
            {
                try
                {
                    // String settings such as the id keep their surrounding whitespace, unlike the
                    // collapsed boolean and int values.
                    _Id = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        private void eatText13(String s)
                throws SAXException
            {
                try
                {
                    _Description = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        private void eatText14(String s)
                throws SAXException
            {
                try
                {
                    _Server = s;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }
    }

}

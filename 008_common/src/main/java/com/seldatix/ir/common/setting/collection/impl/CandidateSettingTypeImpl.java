/*
 * Binds a candidate-setting XML element to Java objects. It holds an optional indexFieldId child
 * object and two optional boolean attributes, nounseq and ukall, and each attribute has a has_
 * flag that records whether it was set. To write XML, the serializer calls serializeURIs,
 * serializeAttributes and serializeBody, which output the flagged attributes and the child. To
 * read XML, createUnmarshaller returns an inner state machine that fills the same fields from SAX
 * events. Both directions share the has_ flags, so a value set by a setter or read from XML is
 * written back out, while one never set is omitted and reads as false.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.CandidateSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CandidateSettingTypeImpl implements CandidateSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
 /**
  * The child setting; null means there is no indexFieldId element, and serialization then writes
  * nothing for it.
  */
 protected IndexFieldIdType _IndexFieldId;
 /**
  * Becomes true once nounseq is set by the setter or the unmarshaller; it decides whether the
  * attribute is serialized and whether isNounseq returns the stored value or the default.
  */
 protected boolean has_Nounseq;
 protected boolean _Nounseq;
 /**
  * Plays the same role as has_Nounseq, for the ukall attribute.
  */
 protected boolean has_Ukall;
 protected boolean _Ukall;
 /**
  * Assigned once, during class initialization, from the lookup in the static block below.
  */
 public static final Class version;
 /**
  * One grammar shared by every instance, built on the first createRawValidator call and reused
  * after that.
  */
 private static Grammar schemaFragment;
 static Class jaxbVersionClass;
 static Class indexFieldIdImplClass;
 static Class indexFieldIdTypeImplClass;
 static Class candidateSettingTypeClass;

 static {
  // Reuses the cached class if one is present; otherwise the class is loaded by name, and a
  // missing class becomes a NoClassDefFoundError, which makes class initialization fail.
  Class c = CandidateSettingTypeImpl.jaxbVersionClass;
  if (c == null) {
   try {
    c = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
   } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
   }
  CandidateSettingTypeImpl.jaxbVersionClass = c;
  }
  version = c;
 }

 /**
  * Does the same lookup as getPrimaryInterface and shares the candidateSettingTypeClass cache with
  * it.
  */
 private static final Class PRIMARY_INTERFACE_CLASS() {
  Class c = CandidateSettingTypeImpl.candidateSettingTypeClass;
  if (c == null) {
   try {
    c = Class.forName("com.seldatix.ir.common.setting.collection.CandidateSettingType");
   } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
   }
  CandidateSettingTypeImpl.candidateSettingTypeClass = c;
  }
  return c;
 }

 public IndexFieldIdType getIndexFieldId() {
  return _IndexFieldId;
 }

 public void setIndexFieldId(IndexFieldIdType value) {
  _IndexFieldId = value;
 }

 /**
  * With no stored value, the getter returns the default by parsing the text "false" through the
  * installed converter, so an unset attribute reads as false.
  */
 public boolean isNounseq() {
  if (!has_Nounseq) {
   return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
  }
  return _Nounseq;
 }

 /**
  * Also raises has_Nounseq, so a false value set here is still written out as an explicit
  * attribute.
  */
 public void setNounseq(boolean value) {
  _Nounseq = value;
  has_Nounseq = true;
 }

 public boolean isUkall() {
  if (!has_Ukall) {
   return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
  }
  return _Ukall;
 }

 /**
  * Also raises has_Ukall, so any value set here, false included, is serialized.
  */
 public void setUkall(boolean value) {
  _Ukall = value;
  has_Ukall = true;
 }

 public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
  return new Unmarshaller(context);
 }

 /**
  * For an Element child, the child writes its own wrapper, so only its body is requested here. Any
  * other value gets an indexFieldId wrapper built here, with namespace declarations first, then
  * attributes, then body, in the order the serializer calls for.
  */
 public void serializeBody(XMLSerializer context)
  throws SAXException
 {
  if (_IndexFieldId != null) {
   if (_IndexFieldId instanceof Element) {
    context.childAsBody(((JAXBObject)_IndexFieldId), "IndexFieldId");
   } else {
    context.startElement("", "indexFieldId");
    context.childAsURIs(((JAXBObject)_IndexFieldId), "IndexFieldId");
    context.endNamespaceDecls();
    context.childAsAttributes(((JAXBObject)_IndexFieldId), "IndexFieldId");
    context.endAttributes();
    context.childAsBody(((JAXBObject)_IndexFieldId), "IndexFieldId");
    context.endElement();
   }
  }
 }

 /**
  * Only attributes whose has_ flag is set are written, and a print conversion failure is passed to
  * Util rather than thrown. An Element child's attributes are also requested here, because
  * serializeBody asks it only for its body.
  */
 public void serializeAttributes(XMLSerializer context)
  throws SAXException
 {
  if (has_Nounseq) {
   context.startAttribute("", "nounseq");
   try {
    context.text(DatatypeConverter.printBoolean(_Nounseq), "Nounseq");
   } catch (Exception e) {
    Util.handlePrintConversionException(this, e, context);
   }
   context.endAttribute();
  }
  if (has_Ukall) {
   context.startAttribute("", "ukall");
   try {
    context.text(DatatypeConverter.printBoolean(_Ukall), "Ukall");
   } catch (Exception e) {
    Util.handlePrintConversionException(this, e, context);
   }
   context.endAttribute();
  }
  if (_IndexFieldId!= null) {
   if (_IndexFieldId instanceof Element) {
    context.childAsAttributes(((JAXBObject)_IndexFieldId), "IndexFieldId");
   }
  }
 }

 /**
  * Only an Element child adds namespace URIs at this level; a plain child gets its URIs written
  * inside the wrapper that serializeBody opens.
  */
 public void serializeURIs(XMLSerializer context)
  throws SAXException
 {
  if (_IndexFieldId != null) {
   if (_IndexFieldId instanceof Element) {
    context.childAsURIs(((JAXBObject)_IndexFieldId), "IndexFieldId");
   }
  }
 }

 /**
  * Returns the CandidateSettingType interface, loading it by name on the first call and caching it
  * in the static field after that.
  */
 public Class getPrimaryInterface() {
  Class c = CandidateSettingTypeImpl.candidateSettingTypeClass;
  if (c == null) {
   try {
    c = Class.forName("com.seldatix.ir.common.setting.collection.CandidateSettingType");
   } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
   }
  CandidateSettingTypeImpl.candidateSettingTypeClass = c;
  }
  return c;
 }

 /**
  * The grammar is deserialized once per class, and each call wraps that shared grammar in a new
  * REDocumentDeclaration.
  */
 public DocumentDeclaration createRawValidator() {
  if (schemaFragment == null) {
    schemaFragment = SchemaDeserializer.deserialize("");
  }
  return new REDocumentDeclaration(schemaFragment);
 }

 // States 0-5 read the nounseq and ukall attributes, 6-8 the indexFieldId child, 9 hands back to the parent.
 public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

  /**
   * The handler begins in state 0, the int default, and the string given to the superclass is
   * passed through unchanged.
   */
  public Unmarshaller(UnmarshallingContext context) {
   super(context, "----------");
  }

  /**
   * Lets a caller start this handler at a later state instead of state 0.
   */
  protected Unmarshaller(UnmarshallingContext context, int startState) {
   this(context);
   state = startState;
  }

  /**
   * The instance whose fields this handler fills in.
   */
  public Object owner() {
   return CandidateSettingTypeImpl.this;
  }

  /**
   * A case can set a new state and continue the loop, so one event may pass through several states
   * before it is consumed. For example, an element with ukall="true" and no nounseq goes from 0 to
   * 3, eats ukall, moves to 6 and there spawns the child handler for indexFieldId.
   */
  public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
   throws SAXException
  {
   int attIdx;
   while (true) {
    switch (state) {
      case  9 :
       revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
       return ;
      case  0 :
       // The element's attributes are already on the context when it starts, so they are eaten
       // here directly rather than through enterAttribute events.
       attIdx = context.getAttribute("", "nounseq");
       if (attIdx >= 0) {
        final String value = context.eatAttribute(attIdx);
        eatText1(value);
        state = 3;
        continue ;
       }
       state = 3;
       continue ;
      case  6 :
       // A matching element spawns an IndexFieldIdImpl handler that comes back in state 9, and the
       // object it builds becomes the child field.
       if (("indexFieldId" == ___local)&&("" == ___uri)) {
        Class c = CandidateSettingTypeImpl.indexFieldIdImplClass;
        if (c == null) {
         try {
          c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldIdImpl");
         } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
         }
         CandidateSettingTypeImpl.indexFieldIdImplClass = c;
        }
        CandidateSettingTypeImpl.this._IndexFieldId = ((IndexFieldIdImpl) spawnChildFromEnterElement(c, 9, ___uri, ___local, ___qname, __atts));
        return ;
       }
       if (("indexFieldId" == ___local)&&("" == ___uri)) {
        context.pushAttributes(__atts, false);
        state = 7;
        return ;
       }
       // Any other element means there is no indexFieldId child, so the state moves to 9 and the
       // event is handed to the parent.
       state = 9;
       continue ;
      case  3 :
       attIdx = context.getAttribute("", "ukall");
       if (attIdx >= 0) {
        final String value = context.eatAttribute(attIdx);
        eatText2(value);
        state = 6;
        continue ;
       }
       state = 6;
       continue ;
      case  7 :
       // An id attribute is consumed and the event is sent on to the current handler; without one,
       // the event drops to the superclass.
       attIdx = context.getAttribute("", "id");
       if (attIdx >= 0) {
        context.consumeAttribute(attIdx);
        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
        return ;
       }
       break;
     }
     break;
   }
   super.enterElement(___uri, ___local, ___qname, __atts);
  }

  /**
   * Collapses whitespace before parsing, so " true " reads as true. On a parse failure,
   * handleParseConversionException is called and has_Nounseq stays as it was, because the flag is
   * set only after a successful parse.
   */
  private void eatText1(final String value)
   throws SAXException
  {
   try {
    CandidateSettingTypeImpl.this._Nounseq = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
    CandidateSettingTypeImpl.this.has_Nounseq = true;
   } catch (Exception e) {
    handleParseConversionException(e);
   }
  }

  /**
   * Works like eatText1 but fills _Ukall and has_Ukall.
   */
  private void eatText2(final String value)
   throws SAXException
  {
   try {
    CandidateSettingTypeImpl.this._Ukall = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
    CandidateSettingTypeImpl.this.has_Ukall = true;
   } catch (Exception e) {
    handleParseConversionException(e);
   }
  }

  /**
   * Leaving the element in state 6 means no child arrived, so the state moves to 9 and control
   * reverts to the parent. State 8 closes the indexFieldId wrapper.
   */
  public void leaveElement(String ___uri, String ___local, String ___qname)
   throws SAXException
  {
   int attIdx;
   while (true) {
    switch (state) {
      case  9 :
       revertToParentFromLeaveElement(___uri, ___local, ___qname);
       return ;
      case  0 :
       attIdx = context.getAttribute("", "nounseq");
       if (attIdx >= 0) {
        final String value = context.eatAttribute(attIdx);
        eatText1(value);
        state = 3;
        continue ;
       }
       state = 3;
       continue ;
      case  6 :
       state = 9;
       continue ;
      case  3 :
       attIdx = context.getAttribute("", "ukall");
       if (attIdx >= 0) {
        final String value = context.eatAttribute(attIdx);
        eatText2(value);
        state = 6;
        continue ;
       }
       state = 6;
       continue ;
      case  8 :
       if (("indexFieldId" == ___local)&&("" == ___uri)) {
        // Pops the attributes pushed when the wrapper was entered, keeping the context's attribute
        // stack balanced.
        context.popAttributes();
        state = 9;
        return ;
       }
       break;
      case  7 :
       attIdx = context.getAttribute("", "id");
       if (attIdx >= 0) {
        context.consumeAttribute(attIdx);
        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
        return ;
       }
       break;
     }
     break;
   }
   super.leaveElement(___uri, ___local, ___qname);
  }

  /**
   * Attribute events move state 0 to 1 for nounseq and state 3 to 4 for ukall, so the text that
   * follows reaches the right eatText method. Any other attribute skips ahead to the next state.
   */
  public void enterAttribute(String ___uri, String ___local, String ___qname)
   throws SAXException
  {
   while (true) {
    switch (state) {
      case  9 :
       revertToParentFromEnterAttribute(___uri, ___local, ___qname);
       return ;
      case  0 :
       if (("nounseq" == ___local)&&("" == ___uri)) {
        state = 1;
        return ;
       }
       state = 3;
       continue ;
      case  6 :
       state = 9;
       continue ;
      case  3 :
       if (("ukall" == ___local)&&("" == ___uri)) {
        state = 4;
        return ;
       }
       state = 6;
       continue ;
      case  7 :
       // An id attribute inside the wrapper spawns an IndexFieldIdTypeImpl handler that returns in
       // state 8, where the end of the wrapper is awaited.
       if (("id" == ___local)&&("" == ___uri)) {
        Class c = CandidateSettingTypeImpl.indexFieldIdTypeImplClass;
        if (c == null) {
         try {
          c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldIdTypeImpl");
         } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
         }
         CandidateSettingTypeImpl.indexFieldIdTypeImplClass = c;
        }
        CandidateSettingTypeImpl.this._IndexFieldId = ((IndexFieldIdTypeImpl) spawnChildFromEnterAttribute(c, 8, ___uri, ___local, ___qname));
        return ;
       }
       break;
     }
     break;
   }
   super.enterAttribute(___uri, ___local, ___qname);
  }

  /**
   * States 2 and 5 wait for the end of nounseq and ukall and then move to 3 and 6, where the next
   * attribute or the child is expected.
   */
  public void leaveAttribute(String ___uri, String ___local, String ___qname)
   throws SAXException
  {
   int attIdx;
   while (true) {
    switch (state) {
      case  9 :
       revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
       return ;
      case  0 :
       attIdx = context.getAttribute("", "nounseq");
       if (attIdx >= 0) {
        final String value = context.eatAttribute(attIdx);
        eatText1(value);
        state = 3;
        continue ;
       }
       state = 3;
       continue ;
      case  6 :
       state = 9;
       continue ;
      case  3 :
       attIdx = context.getAttribute("", "ukall");
       if (attIdx >= 0) {
        final String value = context.eatAttribute(attIdx);
        eatText2(value);
        state = 6;
        continue ;
       }
       state = 6;
       continue ;
      case  7 :
       attIdx = context.getAttribute("", "id");
       if (attIdx >= 0) {
        context.consumeAttribute(attIdx);
        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
        return ;
       }
       break;
      case  2 :
       if (("nounseq" == ___local)&&("" == ___uri)) {
        state = 3;
        return ;
       }
       break;
      case  5 :
       if (("ukall" == ___local)&&("" == ___uri)) {
        state = 6;
        return ;
       }
       break;
     }
     break;
   }
   super.leaveAttribute(___uri, ___local, ___qname);
  }

  public void handleText(final String value)
   throws SAXException
  {
   // In state 1 or 4 the text is an attribute value: it is parsed, and the state advances to 2 or
   // 5 to wait for the attribute's end. Any RuntimeException is reported through
   // handleUnexpectedTextException together with the text.
   try {
    int attIdx;
    while (true) {
     switch (state) {
       case  9 :
        revertToParentFromText(value);
        return ;
       case  0 :
        attIdx = context.getAttribute("", "nounseq");
        if (attIdx >= 0) {
         final String value1 = context.eatAttribute(attIdx);
         eatText1(value1);
         state = 3;
         continue ;
        }
        state = 3;
        continue ;
       case  1 :
        eatText1(value);
        state = 2;
        return ;
       case  6 :
        state = 9;
        continue ;
       case  3 :
        attIdx = context.getAttribute("", "ukall");
        if (attIdx >= 0) {
         final String value2 = context.eatAttribute(attIdx);
         eatText2(value2);
         state = 6;
         continue ;
        }
        state = 6;
        continue ;
       case  4 :
        eatText2(value);
        state = 5;
        return ;
       case  7 :
        attIdx = context.getAttribute("", "id");
        if (attIdx >= 0) {
         context.consumeAttribute(attIdx);
         context.getCurrentHandler().text(value);
         return ;
        }
        break;
     }
     break;
    }
   } catch (RuntimeException e) {
    handleUnexpectedTextException(value, e);
   }
  }

 }

}

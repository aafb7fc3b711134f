/*
 * Holds one sort setting (a description, an id, four optional yes/no flags and a list of sort
 * fields) and moves it to and from XML. Getters and setters work directly on the protected fields.
 * Each flag has a has_ companion, so a flag that was never set reads as its schema default and is
 * left out when written. An XMLSerializer calls serializeURIs, serializeAttributes and
 * serializeBody to write the object. Reading goes through the inner Unmarshaller, a numbered state
 * machine driven by SAX-style events that fills the outer instance's fields in a fixed order:
 * description, id, the four flags, then the sort field children.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;

import javax.xml.bind.Element;

/**
 * Implements the SortSettingType interface plus the JAXB runtime contracts for marshalling,
 * unmarshalling and validation; getPrimaryInterface reports SortSettingType as the type this
 * object stands for.
 */
public class SortSettingTypeImpl implements SortSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

   /**
    * Stays null until first touched through _getSortField. The three serialize methods read a null
    * list as length 0, so an object that never had sort fields writes no children.
    */
   protected ListImpl _SortField;
   protected java.lang.String _Description;
   /**
    * Each has_ flag records whether its value was set by a setter or read from XML. While it is
    * false, the getter returns the default and serializeAttributes omits that attribute.
    */
   protected boolean has_UseHanjaMap;
   protected boolean _UseHanjaMap;
   protected java.lang.String _Id;
   protected boolean has_UseSpCharMap;
   protected boolean _UseSpCharMap;
   protected boolean has_UseEngMap;
   protected boolean _UseEngMap;
   protected boolean has_UseBoostUp;
   protected boolean _UseBoostUp;
   /**
    * Class constant pointing at JAXBVersion; nothing in this class reads it.
    */
   public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
   /**
    * Static, so every instance shares it: the first createRawValidator call fills it and later
    * calls reuse the same grammar.
    */
   private static com.sun.msv.grammar.Grammar schemaFragment;

   /**
    * Returns the same interface class that getPrimaryInterface returns.
    */
   private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
      return (com.seldatix.ir.common.setting.collection.SortSettingType.class);
   }

   /**
    * Creates the list lazily, once. Every later call returns that same object, so items a caller
    * adds through getSortField stay in this instance and are written by the serialize methods.
    */
   protected ListImpl _getSortField() {
      if (_SortField == null) {
         _SortField = new ListImpl(new ArrayList());
      }
      return _SortField;
   }

   /**
    * Hands out the live list itself rather than a new one, so changes made through it change this
    * object.
    */
   public java.util.List getSortField() {
      return _getSortField();
   }

   public java.lang.String getDescription() {
      return _Description;
   }

   public void setDescription(java.lang.String value) {
      _Description = value;
   }

   /**
    * Example: on a fresh object has_UseHanjaMap is false, so this returns true. After
    * setUseHanjaMap(false) the flag is set and this returns false.
    */
   public boolean isUseHanjaMap() {
      if (!has_UseHanjaMap) {
         // The default literal "true" is passed through installHook before parseBoolean turns it
         // into the boolean returned for an unset flag.
         return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
      } else {
         return _UseHanjaMap;
      }
   }

   /**
    * Marks the flag as set even when the value equals the default, so setUseHanjaMap(true) still
    * makes serializeAttributes write useHanjaMap="true".
    */
   public void setUseHanjaMap(boolean value) {
      _UseHanjaMap = value;
      has_UseHanjaMap = true;
   }

   public java.lang.String getId() {
      return _Id;
   }

   public void setId(java.lang.String value) {
      _Id = value;
   }

   /**
    * Same pattern as isUseHanjaMap, with a default of true when has_UseSpCharMap is false.
    */
   public boolean isUseSpCharMap() {
      if (!has_UseSpCharMap) {
         return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
      } else {
         return _UseSpCharMap;
      }
   }

   public void setUseSpCharMap(boolean value) {
      _UseSpCharMap = value;
      has_UseSpCharMap = true;
   }

   /**
    * Same pattern as isUseHanjaMap, with a default of true when has_UseEngMap is false.
    */
   public boolean isUseEngMap() {
      if (!has_UseEngMap) {
         return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
      } else {
         return _UseEngMap;
      }
   }

   public void setUseEngMap(boolean value) {
      _UseEngMap = value;
      has_UseEngMap = true;
   }

   /**
    * The only flag whose default is false: an unset useBoostUp reads as false, while the other
    * three read as true.
    */
   public boolean isUseBoostUp() {
      if (!has_UseBoostUp) {
         return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
      } else {
         return _UseBoostUp;
      }
   }

   public void setUseBoostUp(boolean value) {
      _UseBoostUp = value;
      has_UseBoostUp = true;
   }

   /**
    * Returns a fresh event handler bound to this instance, so everything it parses lands in this
    * object's fields.
    */
   public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
      return new com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl.Unmarshaller(context);
   }

   /**
    * Writes each sort field item as child content. The loop ends when idx reaches the size taken
    * at entry, and each branch advances idx by exactly one.
    */
   public void serializeBody(XMLSerializer context)
      throws org.xml.sax.SAXException
   {
      int idx = 0;
      int len = ((_SortField == null)?0 :_SortField.size());
      while (idx!= len) {
         // Items that are Element instances write their complete element, tags included, through
         // childAsBody.
         if (_SortField .get(idx)instanceof Element) {
            context.childAsBody(((JAXBObject) _SortField .get(idx ++)), "SortField");
         } else {
            // Any other item gets a sortField wrapper written here. Its namespace declarations,
            // attributes and body are written in that order between startElement and endElement.
            context.startElement("", "sortField");
            // _idx is a scratch copy, so the same item can be fetched for its URIs and attributes
            // while idx moves on only at childAsBody. Example: with two non-Element items, idx
            // goes 0 to 1 and then 1 to 2, and the loop stops.
            int _idx = idx;
            context.childAsURIs(((JAXBObject) _SortField .get(_idx ++)), "SortField");
            context.endNamespaceDecls();
            _idx = idx;
            context.childAsAttributes(((JAXBObject) _SortField .get(_idx ++)), "SortField");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _SortField .get(idx ++)), "SortField");
            context.endElement();
         }
      }
   }

   /**
    * Writes this element's own attributes, then forwards attribute output to Element items in the
    * list.
    */
   public void serializeAttributes(XMLSerializer context)
      throws org.xml.sax.SAXException
   {
      int idx = 0;
      int len = ((_SortField == null)?0 :_SortField.size());
      // description and id have no has_ guard and are written on every call, whatever their
      // current value.
      context.startAttribute("", "description");
      try {
         // A conversion failure is passed to Util.handlePrintConversionException instead of
         // leaving this method, so the attribute is still closed by endAttribute below.
         context.text(_Description, "Description");
      } catch (java.lang.Exception e) {
         Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
      context.startAttribute("", "id");
      try {
         context.text(_Id, "");
      } catch (java.lang.Exception e) {
         Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
      // Each flag is written only when its has_ companion is true. The order is useBoostUp,
      // useEngMap, useHanjaMap, useSpCharMap.
      if (has_UseBoostUp) {
         context.startAttribute("", "useBoostUp");
         try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseBoostUp), "UseBoostUp");
         } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
         }
         context.endAttribute();
      }
      if (has_UseEngMap) {
         context.startAttribute("", "useEngMap");
         try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseEngMap), "UseEngMap");
         } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
         }
         context.endAttribute();
      }
      if (has_UseHanjaMap) {
         context.startAttribute("", "useHanjaMap");
         try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseHanjaMap), "UseHanjaMap");
         } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
         }
         context.endAttribute();
      }
      if (has_UseSpCharMap) {
         context.startAttribute("", "useSpCharMap");
         try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseSpCharMap), "UseSpCharMap");
         } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
         }
         context.endAttribute();
      }
      // Non-Element items are skipped here because serializeBody writes their attributes inside
      // their own sortField wrapper.
      while (idx!= len) {
         if (_SortField .get(idx)instanceof Element) {
            context.childAsAttributes(((JAXBObject) _SortField .get(idx ++)), "SortField");
         } else {
            idx += 1;
         }
      }
   }

   /**
    * Forwards namespace URI output to Element items only. As in serializeAttributes, non-Element
    * items get their URIs inside their wrapper in serializeBody.
    */
   public void serializeURIs(XMLSerializer context)
      throws org.xml.sax.SAXException
   {
      int idx = 0;
      int len = ((_SortField == null)?0 :_SortField.size());
      while (idx!= len) {
         if (_SortField .get(idx)instanceof Element) {
            context.childAsURIs(((JAXBObject) _SortField .get(idx ++)), "SortField");
         } else {
            idx += 1;
         }
      }
   }

   public java.lang.Class getPrimaryInterface() {
      return (com.seldatix.ir.common.setting.collection.SortSettingType.class);
   }

   /**
    * Builds a new validator on every call, but the grammar behind it is deserialized only on the
    * first call and then kept in the static schemaFragment.
    */
   public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
      if (schemaFragment == null) {
         schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
      }
      return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
   }

   /**
    * Event handler whose int state walks a fixed path. State 0 reads description, 3 reads id, 6
    * useBoostUp, 9 useEngMap, 12 useHanjaMap and 15 useSpCharMap. State 18 expects the first
    * sortField child, and 19 expects further sortField children or the end of this object. The
    * remaining numbers are the in-attribute and after-attribute steps for each of those
    * attributes.
    */
   public class Unmarshaller
      extends AbstractUnmarshallingEventHandlerImpl
   {


      /**
       * Passes the context and a fixed state string to the base handler; the machine begins at
       * state 0.
       */
      public Unmarshaller(UnmarshallingContext context) {
         super(context, "----------------------");
      }

      /**
       * Starts the machine at a given state instead of 0, then relies on the other constructor for
       * the rest of the setup.
       */
      protected Unmarshaller(UnmarshallingContext context, int startState) {
         this(context);
         state = startState;
      }

      /**
       * The object being filled is the enclosing SortSettingTypeImpl, not a new one.
       */
      public java.lang.Object owner() {
         return (com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl.this);
      }

      /**
       * A child element starting while attribute states are still pending first drains the
       * attributes from the context by name, in the fixed order. Only once state 18 or 19 is
       * reached is the element itself handled.
       */
      public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
         throws org.xml.sax.SAXException
      {
         // Names are compared with ==, so the local name and URI passed in must be the same String
         // instances as the literals for any branch to match.
         int attIdx;
         while (true) {
            switch (state) {
               // description is required here. If it is missing there is no fallback state, so the
               // break sends the event to super.enterElement.
               case  0 :
                  attIdx = context.getAttribute("", "description");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText5(v);
                     state = 3;
                     continue ;
                  }
                  break;
               // In state 20 the id attribute is consumed, and the event is then handed to
               // whatever handler the context now reports as current.
               case  20 :
                  attIdx = context.getAttribute("", "id");
                  if (attIdx >= 0) {
                     context.consumeAttribute(attIdx);
                     context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                     return ;
                  }
                  break;
               // The four flag states are optional: present or not, the machine moves to the next
               // state and loops again.
               case  9 :
                  attIdx = context.getAttribute("", "useEngMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText1(v);
                     state = 12;
                     continue ;
                  } else {
                     state = 12;
                     continue ;
                  }
               case  3 :
                  // id is required. Without it the break passes the event to the base handler.
                  attIdx = context.getAttribute("", "id");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText4(v);
                     state = 6;
                     continue ;
                  }
                  break;
               case  15 :
                  attIdx = context.getAttribute("", "useSpCharMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText3(v);
                     state = 18;
                     continue ;
                  } else {
                     state = 18;
                     continue ;
                  }
               // A sortField element creates a SortFieldImpl child that takes over the events;
               // once its element ends, control returns here in state 19. The new child is
               // appended to the sort field list straight away.
               case  18 :
                  if (("sortField" == ___local)&&("" == ___uri)) {
                     ListImpl l = _getSortField();
                     java.lang.Object o;
                     o = ((com.seldatix.ir.common.setting.collection.impl.SortFieldImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.SortFieldImpl.class), 19, ___uri, ___local, ___qname, __atts));
                     l.add(o);
                     return ;
                  } else {
                     if (("sortField" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 20;
                        return ;
                     } else {
                        // Any other element means there are no sort fields. Moving to 19 and
                        // looping makes case 19 hand the element back to the parent handler.
                        state = 19;
                        continue ;
                     }
                  }
               case  6 :
                  attIdx = context.getAttribute("", "useBoostUp");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText6(v);
                     state = 9;
                     continue ;
                  } else {
                     state = 9;
                     continue ;
                  }
               case  12 :
                  attIdx = context.getAttribute("", "useHanjaMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText2(v);
                     state = 15;
                     continue ;
                  } else {
                     state = 15;
                     continue ;
                  }
               // In state 19 each further sortField adds one more item. Any other element ends
               // this object and goes back to the parent.
               case  19 :
                  if (("sortField" == ___local)&&("" == ___uri)) {
                     ListImpl l = _getSortField();
                     java.lang.Object o;
                     o = ((com.seldatix.ir.common.setting.collection.impl.SortFieldImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.SortFieldImpl.class), 19, ___uri, ___local, ___qname, __atts));
                     l.add(o);
                     return ;
                  } else {
                     if (("sortField" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 20;
                        return ;
                     }
                  }
                  revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                  return ;
               default:
                  break;
            }
            // Only states that found nothing to match reach this line, which passes the event to
            // the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
            return ;
         }
      }

      /**
       * Collapses whitespace before parsing, so " true " becomes "true" and then true.
       * has_UseEngMap is set only after parseBoolean returns. A failure goes to
       * handleParseConversionException and leaves the field as it was.
       */
      private void eatText1(java.lang.String value)
         throws org.xml.sax.SAXException
      {
         try {
            _UseEngMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_UseEngMap = true;
         } catch (java.lang.Exception e) {
            handleParseConversionException(e);
         }
      }

      /**
       * Same parse-then-mark pattern as eatText1, for useHanjaMap.
       */
      private void eatText2(java.lang.String value)
         throws org.xml.sax.SAXException
      {
         try {
            _UseHanjaMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_UseHanjaMap = true;
         } catch (java.lang.Exception e) {
            handleParseConversionException(e);
         }
      }

      /**
       * Same parse-then-mark pattern as eatText1, for useSpCharMap.
       */
      private void eatText3(java.lang.String value)
         throws org.xml.sax.SAXException
      {
         try {
            _UseSpCharMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_UseSpCharMap = true;
         } catch (java.lang.Exception e) {
            handleParseConversionException(e);
         }
      }

      /**
       * The id is stored exactly as given, with no whitespace collapse and no conversion.
       */
      private void eatText4(java.lang.String value)
         throws org.xml.sax.SAXException
      {
         try {
            _Id = value;
         } catch (java.lang.Exception e) {
            handleParseConversionException(e);
         }
      }

      /**
       * The description is stored verbatim, like the id.
       */
      private void eatText5(java.lang.String value)
         throws org.xml.sax.SAXException
      {
         try {
            _Description = value;
         } catch (java.lang.Exception e) {
            handleParseConversionException(e);
         }
      }

      /**
       * Same parse-then-mark pattern as eatText1, for useBoostUp.
       */
      private void eatText6(java.lang.String value)
         throws org.xml.sax.SAXException
      {
         try {
            _UseBoostUp = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_UseBoostUp = true;
         } catch (java.lang.Exception e) {
            handleParseConversionException(e);
         }
      }

      /**
       * The end of an element can still find attributes pending, so the attribute-draining states
       * repeat here. In states 18 and 19 the end of this object's element hands control back to
       * the parent.
       */
      public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
         throws org.xml.sax.SAXException
      {
         int attIdx;
         while (true) {
            switch (state) {
               // State 21 is the return state of a SortFieldTypeImpl child created in
               // enterAttribute. The end of its sortField pops the attributes pushed earlier and
               // moves back to 19.
               case  21 :
                  if (("sortField" == ___local)&&("" == ___uri)) {
                     context.popAttributes();
                     state = 19;
                     return ;
                  } else {
                     super.leaveElement(___uri, ___local, ___qname);
                     return ;
                  }
               // With no break, state 18 falls into case 19: an element that ends before any
               // sortField child still reverts to the parent.
               case  18 :
                  state = 19;
               case  19 :
                  revertToParentFromLeaveElement(___uri, ___local, ___qname);
                  return ;
               case  9 :
                  attIdx = context.getAttribute("", "useEngMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText1(v);
                     state = 12;
                     continue ;
                  } else {
                     state = 12;
                     continue ;
                  }
               case  3 :
                  attIdx = context.getAttribute("", "id");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText4(v);
                     state = 6;
                     continue ;
                  }
                  break;
               case  15 :
                  attIdx = context.getAttribute("", "useSpCharMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText3(v);
                     state = 18;
                     continue ;
                  } else {
                     state = 18;
                     continue ;
                  }
               // As in enterElement, a pending id in state 20 is consumed and the event goes to
               // the context's current handler.
               case  20 :
                  attIdx = context.getAttribute("", "id");
                  if (attIdx >= 0) {
                     context.consumeAttribute(attIdx);
                     context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                     return ;
                  }
                  break;
               case  6 :
                  attIdx = context.getAttribute("", "useBoostUp");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText6(v);
                     state = 9;
                     continue ;
                  } else {
                     state = 9;
                     continue ;
                  }
               case  12 :
                  attIdx = context.getAttribute("", "useHanjaMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText2(v);
                     state = 15;
                     continue ;
                  } else {
                     state = 15;
                     continue ;
                  }
               // A missing description leaves the machine in state 0, and the break passes the end
               // event to the base handler.
               case  0 :
                  attIdx = context.getAttribute("", "description");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText5(v);
                     state = 3;
                     continue ;
                  }
                  break;
               default:
                  break;
            }
            super.leaveElement(___uri, ___local, ___qname);
            return ;
         }
      }

      /**
       * Handles attributes delivered as separate events. A matching name moves into that
       * attribute's value state (1, 4, 7, 10, 13 or 16) and returns to wait for its text. A
       * non-matching name in an optional state skips ahead and tries again.
       */
      public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
         throws org.xml.sax.SAXException
      {
         while (true) {
            switch (state) {
               // In state 20 an id attribute creates a SortFieldTypeImpl child with return state
               // 21 and adds it to the list. The list can therefore hold both SortFieldImpl and
               // SortFieldTypeImpl items.
               case  20 :
                  if (("id" == ___local)&&("" == ___uri)) {
                     ListImpl l = _getSortField();
                     java.lang.Object o;
                     o = ((com.seldatix.ir.common.setting.collection.impl.SortFieldTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.SortFieldTypeImpl.class), 21, ___uri, ___local, ___qname));
                     l.add(o);
                     return ;
                  }
                  break;
               // description and id have no skip branch, so any other name in states 0 or 3 falls
               // to super.enterAttribute.
               case  0 :
                  if (("description" == ___local)&&("" == ___uri)) {
                     state = 1;
                     return ;
                  }
                  break;
               case  19 :
                  revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                  return ;
               case  9 :
                  if (("useEngMap" == ___local)&&("" == ___uri)) {
                     state = 10;
                     return ;
                  } else {
                     state = 12;
                     continue ;
                  }
               case  6 :
                  if (("useBoostUp" == ___local)&&("" == ___uri)) {
                     state = 7;
                     return ;
                  } else {
                     state = 9;
                     continue ;
                  }
               case  3 :
                  if (("id" == ___local)&&("" == ___uri)) {
                     state = 4;
                     return ;
                  }
                  break;
               case  12 :
                  if (("useHanjaMap" == ___local)&&("" == ___uri)) {
                     state = 13;
                     return ;
                  } else {
                     state = 15;
                     continue ;
                  }
               // An attribute in state 18 belongs to no field here: the state moves to 19 and the
               // event goes back to the parent.
               case  18 :
                  state = 19;
                  revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                  return ;
               case  15 :
                  if (("useSpCharMap" == ___local)&&("" == ___uri)) {
                     state = 16;
                     return ;
                  } else {
                     state = 18;
                     continue ;
                  }
               default:
                  break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
            return ;
         }
      }

      /**
       * Closes an attribute value. States 2, 5, 8, 11, 14 and 17 match the attribute being closed
       * and move on to the next attribute group. The draining states behave as in the other event
       * methods.
       */
      public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
         throws org.xml.sax.SAXException
      {
         int attIdx;
         while (true) {
            switch (state) {
               case  20 :
                  attIdx = context.getAttribute("", "id");
                  if (attIdx >= 0) {
                     context.consumeAttribute(attIdx);
                     context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                     return ;
                  }
                  break;
               // Leaving useEngMap in state 11 leads to 12, where useHanjaMap is checked next.
               case  11 :
                  if (("useEngMap" == ___local)&&("" == ___uri)) {
                     state = 12;
                     return ;
                  }
                  break;
               case  3 :
                  attIdx = context.getAttribute("", "id");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText4(v);
                     state = 6;
                     continue ;
                  }
                  break;
               case  9 :
                  attIdx = context.getAttribute("", "useEngMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText1(v);
                     state = 12;
                     continue ;
                  } else {
                     state = 12;
                     continue ;
                  }
               case  2 :
                  if (("description" == ___local)&&("" == ___uri)) {
                     state = 3;
                     return ;
                  }
                  break;
               case  17 :
                  if (("useSpCharMap" == ___local)&&("" == ___uri)) {
                     state = 18;
                     return ;
                  }
                  break;
               case  12 :
                  attIdx = context.getAttribute("", "useHanjaMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText2(v);
                     state = 15;
                     continue ;
                  } else {
                     state = 15;
                     continue ;
                  }
               case  0 :
                  attIdx = context.getAttribute("", "description");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText5(v);
                     state = 3;
                     continue ;
                  }
                  break;
               case  19 :
                  revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                  return ;
               case  5 :
                  if (("id" == ___local)&&("" == ___uri)) {
                     state = 6;
                     return ;
                  }
                  break;
               // A leaveAttribute in state 18 means no sort field child follows, so the machine
               // moves to 19 and reverts to the parent.
               case  18 :
                  state = 19;
                  revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                  return ;
               case  14 :
                  if (("useHanjaMap" == ___local)&&("" == ___uri)) {
                     state = 15;
                     return ;
                  }
                  break;
               case  6 :
                  attIdx = context.getAttribute("", "useBoostUp");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText6(v);
                     state = 9;
                     continue ;
                  } else {
                     state = 9;
                     continue ;
                  }
               case  8 :
                  if (("useBoostUp" == ___local)&&("" == ___uri)) {
                     state = 9;
                     return ;
                  }
                  break;
               case  15 :
                  attIdx = context.getAttribute("", "useSpCharMap");
                  if (attIdx >= 0) {
                     java.lang.String v = context.eatAttribute(attIdx);
                     eatText3(v);
                     state = 18;
                     continue ;
                  } else {
                     state = 18;
                     continue ;
                  }
               default:
                  break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
            return ;
         }
      }

      /**
       * Text in a value state (1, 4, 7, 10, 13 or 16) is stored by the matching eatText and moves
       * the machine to the closing state. Example for description: enterAttribute takes 0 to 1,
       * handleText("x") stores "x" and goes to 2, and leaveAttribute takes 2 to 3.
       */
      public void handleText(java.lang.String value)
         throws org.xml.sax.SAXException
      {
         try {
            int attIdx;
            while (true) {
               switch (state) {
                  case  16 :
                     eatText3(value);
                     state = 17;
                     return ;
                  case  7 :
                     eatText6(value);
                     state = 8;
                     return ;
                  case  9 :
                     attIdx = context.getAttribute("", "useEngMap");
                     if (attIdx >= 0) {
                        java.lang.String v = context.eatAttribute(attIdx);
                        eatText1(v);
                        state = 12;
                        continue ;
                     } else {
                        state = 12;
                        continue ;
                     }
                  case  13 :
                     eatText2(value);
                     state = 14;
                     return ;
                  // With no id attribute present, text in state 3 is dropped and the state does
                  // not change; state 0 behaves the same way for description.
                  case  3 :
                     attIdx = context.getAttribute("", "id");
                     if (attIdx >= 0) {
                        java.lang.String v = context.eatAttribute(attIdx);
                        eatText4(v);
                        state = 6;
                        continue ;
                     } else {
                        return ;
                     }
                  case  15 :
                     attIdx = context.getAttribute("", "useSpCharMap");
                     if (attIdx >= 0) {
                        java.lang.String v = context.eatAttribute(attIdx);
                        eatText3(v);
                        state = 18;
                        continue ;
                     } else {
                        state = 18;
                        continue ;
                     }
                  case  6 :
                     attIdx = context.getAttribute("", "useBoostUp");
                     if (attIdx >= 0) {
                        java.lang.String v = context.eatAttribute(attIdx);
                        eatText6(v);
                        state = 9;
                        continue ;
                     } else {
                        state = 9;
                        continue ;
                     }
                  // With no break, text in state 18 also reaches case 19 and is handed to the
                  // parent handler.
                  case  18 :
                     state = 19;
                  case  19 :
                     revertToParentFromText(value);
                     return ;
                  case  0 :
                     attIdx = context.getAttribute("", "description");
                     if (attIdx >= 0) {
                        java.lang.String v = context.eatAttribute(attIdx);
                        eatText5(v);
                        state = 3;
                        continue ;
                     } else {
                        return ;
                     }
                  case  10 :
                     eatText1(value);
                     state = 11;
                     return ;
                  // State 20 forwards the text to the current handler after consuming id. Without
                  // id, the text is dropped.
                  case  20 :
                     attIdx = context.getAttribute("", "id");
                     if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().text(value);
                        return ;
                     } else {
                        return ;
                     }
                  case  12 :
                     attIdx = context.getAttribute("", "useHanjaMap");
                     if (attIdx >= 0) {
                        java.lang.String v = context.eatAttribute(attIdx);
                        eatText2(v);
                        state = 15;
                        continue ;
                     } else {
                        state = 15;
                        continue ;
                     }
                  case  4 :
                     eatText4(value);
                     state = 5;
                     return ;
                  case  1 :
                     eatText5(value);
                     state = 2;
                     return ;
                  // Text in any state not listed, such as the closing states, is ignored.
                  default:
                     return ;
               }
            }
         } catch (java.lang.RuntimeException e_1) {
            // A RuntimeException raised while handling text, including one from a child handler
            // reached through the context, is reported through handleUnexpectedTextException
            // rather than thrown to the caller.
            handleUnexpectedTextException(value, e_1);
            return ;
         }
      }

   }

}

/*
 * Binds the basisCollection element, which has an empty namespace, to the data held by
 * BasisCollectionTypeImpl. serializeBody wraps the inherited attributes and content in that
 * element's start and end tags, and the inner Unmarshaller reads the element back. The
 * Unmarshaller is a state machine driven by SAX-style callbacks: state 0 waits for the opening
 * tag, state 1 waits for the id attribute and hands it to a BasisCollectionTypeImpl handler, state
 * 2 waits for the closing tag, and state 3 passes every later event back to the parent handler.
 * createRawValidator supplies a validation grammar that is built once and shared by all instances.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.BasisCollection;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of <code>&lt;xs:element name="basisCollection"&gt;</code> element.
 */
public class BasisCollectionImpl extends BasisCollectionTypeImpl implements BasisCollection, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

  public final static Class version = com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class;

  private final static Class PRIMARY_INTERFACE_CLASS() {
    return com.seldatix.ir.common.setting.collection.BasisCollection.class;
  }

  public String ____jaxb_ri____getNamespaceURI() {
    return "";
  }

  public String ____jaxb_ri____getLocalName() {
    return "basisCollection";
  }

  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
    return new BasisCollectionImpl.Unmarshaller(context);
  }

  /**
   * Writes the whole element in the order the XMLSerializer needs: tag name, inherited namespace
   * declarations, inherited attributes, then inherited body. endNamespaceDecls and endAttributes
   * close each phase before the next one starts.
   */
  public void serializeBody(XMLSerializer context)
      throws SAXException {
    context.startElement("", "basisCollection");
    super.serializeURIs(context);
    context.endNamespaceDecls();
    super.serializeAttributes(context);
    context.endAttributes();
    super.serializeBody(context);
    context.endElement();
  }

  /**
   * Empty, so a caller that serializes attributes before the body gets nothing from this object;
   * this element's own attributes come only from the super calls inside serializeBody.
   */
  public void serializeAttributes(XMLSerializer context)
      throws SAXException {

  }

  public void serializeURIs(XMLSerializer context)
      throws SAXException {
  }

  public Class getPrimaryInterface() {
    return com.seldatix.ir.common.setting.collection.BasisCollection.class;
  }

  /**
   * Builds the grammar on the first call and caches it in the static schemaFragment, so later
   * calls from any instance reuse it. Each call still returns a new REDocumentDeclaration over
   * that shared grammar.
   */
  public DocumentDeclaration createRawValidator() {
    if (schemaFragment == null) {
      schemaFragment = SchemaDeserializer.deserialize("");
    }
    return new REDocumentDeclaration(schemaFragment);
  }
  private static Grammar schemaFragment;

  public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {


    public Unmarshaller(UnmarshallingContext context) {
      super(context, "----");
    }

    /**
     * Starts the machine at the given state instead of 0, so a caller can resume partway through
     * the element.
     */
    protected Unmarshaller(UnmarshallingContext context, int startState) {
      this(context);
      state = startState;
    }

    public Object owner() {
      return BasisCollectionImpl.this;
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException {
      int attIdx;
      receive:
      while (true) {
        switch (state) {
          case 0:
            // Names are compared with ==, so a match needs the context to pass the same String
            // instances, such as interned names. On a match the attributes are pushed so that
            // state 1 can look up id.
            if (("basisCollection" == ___local) && ("" == ___uri)) {
              context.pushAttributes(__atts, false);
              state = 1;
              return;
            } else {
              break receive;
            }
          case 1:
            // Consuming id replays it as attribute events, and this handler's enterAttribute
            // spawns the BasisCollectionTypeImpl unmarshaller. The current event is then resent to
            // whichever handler is now current. Without an id, the event falls through to the base
            // class.
            attIdx = context.getAttribute("", "id");
            if (attIdx >= 0) {
              context.consumeAttribute(attIdx);
              context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
              return;
            } else {
              break receive;
            }
          case 3:
            // After the closing tag every event belongs to the enclosing element, so it goes back
            // to the parent handler.
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
            return;
          default:
            break receive;
        }
      }
      super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException {
      int attIdx;
      receive:
      while (true) {
        switch (state) {
          case 1:
            attIdx = context.getAttribute("", "id");
            if (attIdx >= 0) {
              context.consumeAttribute(attIdx);
              context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
              return;
            } else {
              break receive;
            }
          case 2:
            // Only the matching closing tag ends the element. Popping here balances the push made
            // in state 0 before moving to the final state 3.
            if (("basisCollection" == ___local) && ("" == ___uri)) {
              context.popAttributes();
              state = 3;
              return;
            } else {
              break receive;
            }
          case 3:
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
            return;
          default:
            break receive;
        }
      }
      super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException {
      receive:
      while (true) {
        switch (state) {
          case 1:
            if (("id" == ___local) && ("" == ___uri)) {
              // Hands the id attribute to the type's own Unmarshaller, with 2 as the state this
              // machine takes once that handler finishes.
              spawnHandlerFromEnterAttribute(((BasisCollectionTypeImpl) BasisCollectionImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
              return;
            } else {
              break receive;
            }
          case 3:
            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
            return;
          default:
            break receive;
        }
      }
      super.enterAttribute(___uri, ___local, ___qname);
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException {
      int attIdx;
      receive:
      while (true) {
        switch (state) {
          case 1:
            attIdx = context.getAttribute("", "id");
            if (attIdx >= 0) {
              context.consumeAttribute(attIdx);
              context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
              return;
            } else {
              break receive;
            }
          case 3:
            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
            return;
          default:
            break receive;
        }
      }
      super.leaveAttribute(___uri, ___local, ___qname);
    }

    public void handleText(String value)
        throws SAXException {
      try {
        int attIdx;
        while (true) {
          switch (state) {
            case 1:
              attIdx = context.getAttribute("", "id");
              if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                context.getCurrentHandler().text(value);
                return;
              } else {
                // Unlike the other callbacks, text that arrives with no id in state 1, or in any
                // other unlisted state, is dropped instead of being passed to the base class.
                return;
              }
            case 3:
              revertToParentFromText(value);
              return;
            default:
              return;
          }
        }
      } catch (RuntimeException e) {
        // Runtime exceptions raised while handling text are reported through
        // handleUnexpectedTextException instead of escaping the callback.
        handleUnexpectedTextException(value, e);
      }
    }

  }

}

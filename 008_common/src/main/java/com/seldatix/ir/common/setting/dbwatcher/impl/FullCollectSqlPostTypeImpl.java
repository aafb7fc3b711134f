/*
 * Holds an ordered list of query children for one XML type and converts it between XML and
 * objects. Unmarshalling runs through the inner Unmarshaller, a state machine driven by start,
 * end, attribute and text events. It appends QueryImpl children for "query" elements and
 * QueryTypeImpl children for a "sequence" attribute into one lazily created list. Serialization
 * walks that same list in three passes (namespaces, attributes, body) and writes a "query" wrapper
 * element itself only for entries that are not javax.xml.bind.Element. Class objects for the
 * interface and child types are looked up by name on first use and cached in static fields, as is
 * the validation grammar.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FullCollectSqlPostTypeImpl implements FullCollectSqlPostType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

  /**
   * Holds both unmarshalled children and anything callers add through getQuery; it stays null
   * until first requested, and every serialize method treats null as an empty list.
   */
  protected ListImpl _Query;
  public final static Class version;
  /**
   * Parsed on the first createRawValidator call and shared by all instances from then on.
   */
  private static Grammar schemaFragment;
  static Class jaxbVersionClass;
  /**
   * Cached Class lookups, filled on first use; concurrent first uses may each run Class.forName
   * and store the result.
   */
  static Class queryImplClass;
  static Class queryTypeImplClass;
  static Class primaryInterfaceClass;

  static {
    // Runs at class initialization, so a missing version class makes loading this class fail with
    // NoClassDefFoundError rather than failing on a later call.
    Class theClass = jaxbVersionClass;
    if (theClass == null) {
      try {
        theClass = jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    version = theClass;
  }

  /**
   * Same lazy lookup as getPrimaryInterface and shares its cache field, so whichever runs first
   * fills it for both.
   */
  private final static Class PRIMARY_INTERFACE_CLASS() {
    Class theClass = primaryInterfaceClass;
    if (theClass == null) {
      try {
        theClass = primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return theClass;
  }

  /**
   * Creates the list on first access so callers and the unmarshaller all append to the one
   * instance stored in _Query.
   */
  protected ListImpl _getQuery() {
    if (_Query == null) {
      _Query = new ListImpl(new ArrayList());
    }
    return _Query;
  }

  /**
   * Returns the list held in _Query, so entries added through it are what serializeBody writes.
   */
  public List getQuery() {
    return _getQuery();
  }

  /**
   * Creates a new event handler to unmarshal this object.
   */
  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
    return new FullCollectSqlPostTypeImpl.Unmarshaller(context);
  }

  /**
   * Serializes attributes and child elements (if any)
   */
  public void serializeBody(XMLSerializer context)
    throws SAXException
  {
    int ii;
    int len;
    len = (_Query == null)? 0 :
        (_Query.size());
    ii = 0;
    // Each pass advances ii by exactly one; uriIdx and attrIdx are throwaway copies, so all three
    // child calls in the else branch address the same entry. Example: a list of two non-Element
    // entries yields two sibling query elements.
    while (ii!= len) {
      // Element entries go straight to childAsBody with no wrapper; other entries get a query
      // element opened and closed around them here.
      if (_Query.get(ii) instanceof Element) {
        context.childAsBody(((JAXBObject) _Query.get(ii++)), "Query");
      } else {
        // The wrapper follows the serializer's sequence: open tag, namespace declarations, end of
        // declarations, attributes, end of attributes, body, close tag.
        context.startElement("", "query");
        int uriIdx = ii;
        context.childAsURIs(((JAXBObject) _Query.get(uriIdx++)), "Query");
        context.endNamespaceDecls();
        int attrIdx = ii;
        context.childAsAttributes(((JAXBObject) _Query.get(attrIdx++)), "Query");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Query.get(ii++)), "Query");
        context.endElement();
      }
    }
  }

  /**
   * Serializes attributes in this element and all base classes.
   */
  public void serializeAttributes(XMLSerializer context)
    throws SAXException
  {
    int ii;
    int len;
    len = (_Query == null)? 0 :
        (_Query.size());
    ii = 0;
    // Only Element entries contribute attributes at this level; non-Element entries get theirs
    // inside their own query wrapper in serializeBody, so writing them here would also place them
    // on the enclosing tag.
    while (ii!= len) {
      if (_Query.get(ii) instanceof Element) {
        context.childAsAttributes(((JAXBObject) _Query.get(ii++)), "Query");
      } else {
        ii += 1;
      }
    }
  }

  /**
   * Serializes namespace declarations in this element and all base classes.
   */
  public void serializeURIs(XMLSerializer context)
    throws SAXException
  {
    int ii;
    int len;
    len = (_Query == null)? 0 :
        (_Query.size());
    ii = 0;
    // Mirrors serializeAttributes: non-Element entries declare their namespaces inside their own
    // wrapper, so they are skipped.
    while (ii!= len) {
      if (_Query.get(ii) instanceof Element) {
        context.childAsURIs(((JAXBObject) _Query.get(ii++)), "Query");
      } else {
        ii += 1;
      }
    }
  }

  /**
   * Returns the primary interface that this class implements.
   */
  public Class getPrimaryInterface() {
    Class theClass = primaryInterfaceClass;
    if (theClass == null) {
      try {
        theClass = primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPostType");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return theClass;
  }

  /**
   * Creates the document declaration used to validate this object.
   */
  public DocumentDeclaration createRawValidator() {
    // The grammar is parsed once and kept in a static field, while each call still returns a new
    // declaration wrapping it.
    if (schemaFragment == null) {
      schemaFragment = SchemaDeserializer.deserialize("");
    }
    return new REDocumentDeclaration(schemaFragment);
  }

  /**
   * Event handler that fills the enclosing object. State 0 is the start, 3 is between or after
   * query children, 1 is inside a query element awaiting its sequence attribute, and 2 is after
   * that attribute's child was created.
   */
  public class Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
  {


    public Unmarshaller(UnmarshallingContext context) {
      super(context, "----");
    }

    /**
     * Starts at the given state instead of 0, letting a handler resume partway through the
     * content.
     */
    protected Unmarshaller(UnmarshallingContext context, int startState) {
      this(context);
      state = startState;
    }

    /**
     * The object under construction is the enclosing instance, so spawned children land in its
     * list.
     */
    public Object owner() {
      return FullCollectSqlPostTypeImpl.this;
    }

    /**
     * Handles a start-element event.
     */
    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
      throws SAXException
    {
      int attIdx;
      outer : while (true) {
        switch (state) {
          case  0 :
            // A query element spawns a QueryImpl child that receives this event, and this handler
            // resumes in state 3 once the child finishes.
            if (("query" == ___local)&&("" == ___uri)) {
              ListImpl list0;
              Class theClass;
              list0 = _getQuery();
              theClass = queryImplClass;
              if (theClass == null) {
                try {
                  theClass = queryImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl");
                } catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
              list0 .add(((QueryImpl) spawnChildFromEnterElement(theClass, 3, ___uri, ___local, ___qname, __atts)));
              return ;
            }
            if (("query" == ___local)&&("" == ___uri)) {
              context.pushAttributes(__atts, false);
              state = 1;
              return ;
            }
            // Anything else ends state 0 with no children; the loop re-evaluates the same event in
            // state 3, which returns it to the parent.
            state = 3;
            continue outer;
          case  1 :
            // In state 1 the event is handled only once the pushed sequence attribute is present:
            // it is consumed and the event is replayed to the context's current handler. Otherwise
            // the event falls through to the superclass implementation.
            attIdx = context.getAttribute("", "sequence");
            if (attIdx >= 0) {
              context.consumeAttribute(attIdx);
              context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
              return ;
            }
            break;
          case  3 :
            if (("query" == ___local)&&("" == ___uri)) {
              ListImpl list0;
              Class theClass;
              list0 = _getQuery();
              theClass = queryImplClass;
              if (theClass == null) {
                try {
                  theClass = queryImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl");
                } catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
              list0 .add(((QueryImpl) spawnChildFromEnterElement(theClass, 3, ___uri, ___local, ___qname, __atts)));
              return ;
            }
            if (("query" == ___local)&&("" == ___uri)) {
              context.pushAttributes(__atts, false);
              state = 1;
              return ;
            }
            // Any other element belongs to the parent's content, so control and the event go back
            // to it.
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
            return ;
        }
        break;
      }
      super.enterElement(___uri, ___local, ___qname, __atts);
    }

    /**
     * This handles a leave event.
     */
    public void leaveElement(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      int attIdx;
      outer : while (true) {
        switch (state) {
          case  0 :
            // Leaving in state 0 means the content was empty; switching to state 3 hands the end
            // tag to the parent and leaves the list empty.
            state = 3;
            continue outer;
          case  1 :
            attIdx = context.getAttribute("", "sequence");
            if (attIdx >= 0) {
              context.consumeAttribute(attIdx);
              context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
              return ;
            }
            break;
          case  2 :
            if (("query" == ___local)&&("" == ___uri)) {
              // Closes the query element opened in state 1, popping the attributes pushed there so
              // the context's attribute stack stays balanced.
              context.popAttributes();
              state = 3;
              return ;
            }
            break;
          case  3 :
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
            return ;
        }
        break;
      }
      super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      outer : while (true) {
        switch (state) {
          case  0 :
            state = 3;
            continue outer;
          case  1 :
            // The sequence attribute spawns a QueryTypeImpl child into the same list as the
            // QueryImpl entries and resumes in state 2. This mix is why serializeBody tests each
            // entry for Element.
            if (("sequence" == ___local)&&("" == ___uri)) {
              ListImpl list1;
              Class theClass;
              list1 = _getQuery();
              theClass = queryTypeImplClass;
              if (theClass == null) {
                try {
                  theClass = queryTypeImplClass = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl");
                } catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());
                }
              }
              list1 .add(((QueryTypeImpl) spawnChildFromEnterAttribute(theClass, 2, ___uri, ___local, ___qname)));
              return ;
            }
            break;
          case  3 :
            // An attribute arriving after the children belongs to the parent's element.
            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
            return ;
        }
        break;
      }
      super.enterAttribute(___uri, ___local, ___qname);
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      int attIdx;
      outer : while (true) {
        switch (state) {
          case  0 :
            state = 3;
            continue outer;
          case  1 :
            attIdx = context.getAttribute("", "sequence");
            if (attIdx >= 0) {
              context.consumeAttribute(attIdx);
              context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
              return ;
            }
            break;
          case  3 :
            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
            return ;
        }
        break;
      }
      super.leaveAttribute(___uri, ___local, ___qname);
    }

    public void handleText(String value)
      throws SAXException
    {
      // A RuntimeException raised while handling the text is passed to
      // handleUnexpectedTextException instead of propagating.
      try {
        int attIdx;
        outer : while (true) {
          switch (state) {
            case  0 :
              state = 3;
              continue outer;
            case  1 :
              attIdx = context.getAttribute("", "sequence");
              if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                context.getCurrentHandler().text(value);
              }
              // Returns even when the sequence attribute is absent, so such text in state 1 is
              // dropped without reaching the superclass.
              return ;
            case  3 :
              // Text after the last query belongs to the parent's content.
              revertToParentFromText(value);
              return ;
          }
          break;
        }
      } catch (RuntimeException e) {
        handleUnexpectedTextException(value, e);
      }
    }

  }

}

/*
 * Holds a broker setting, made of one network value and an ordered list of broker entries, and
 * converts it to and from XML through the JAXB runtime. Writing runs as three passes driven by the
 * XMLSerializer: namespace URIs, then attributes, then body. Each pass visits the network value
 * first and then every broker in list order. Reading goes through the inner Unmarshaller, a state
 * machine whose integer state tracks how far the input has got: a network element, then zero or
 * more broker elements, then a handover to the parent handler. Child objects are built by spawning
 * their own handlers with a state to resume in, and the Class objects this needs are looked up by
 * name once and cached in static fields shared by the outer class and the unmarshaller.
 */
package com.seldatix.ir.common.setting.broker.impl;

import com.seldatix.ir.common.setting.broker.BrokerSettingType;
import com.seldatix.ir.common.setting.broker.NetworkType;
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

/**
 * Implements the bound interface plus the runtime contracts for unmarshalling, serialization and
 * validation, so the JAXB runtime can drive the whole life cycle of the object through these
 * methods.
 */
public class BrokerSettingTypeImpl implements BrokerSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The single network child, null until it is set or unmarshalled; serializeBody writes it
     * unconditionally and casts it to JAXBObject.
     */
    protected NetworkType _Network;
    /**
     * Created only on demand by _getBroker; the serialize methods read a null list as zero brokers
     * and do not create it.
     */
    protected ListImpl _Broker;
    /**
     * Assigned once, in the static initializer at the end of the class, to the resolved
     * JAXBVersion class.
     */
    public static final Class version;

    public NetworkType getNetwork()
    {
        return _Network;
    }

    public void setNetwork(NetworkType value)
    {
        _Network = value;
    }

    /**
     * Creates the list on first use, so callers and the unmarshaller always get a non-null list,
     * and every later call returns the same instance.
     */
    protected ListImpl _getBroker()
    {
        if (_Broker == null)
        {
            _Broker = new ListImpl(new ArrayList());
        }
        return _Broker;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing entries through it changes
     * what serialization writes.
     */
    public List getBroker()
    {
        return _getBroker();
    }

    /**
     * Each call returns a new handler bound to this instance, so unmarshalled values land directly
     * in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * A value that is an Element already carries its own tag, so only its body is written. Any
     * other value is wrapped in a network or broker tag in the empty namespace, in the order the
     * serializer requires: start tag, URIs, end of namespace declarations, attributes, end of
     * attributes, body, end tag.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException
    {
        int idx = 0;
        // The length is read once before the loop; for example, with two brokers the loop writes
        // index 0 and index 1 and then stops when idx reaches 2.
        int len = _Broker == null ? 0 : _Broker.size();
        if (_Network instanceof Element)
            context.childAsBody((JAXBObject) _Network, "Network");
        else
        {
            context.startElement("", "network");
            context.childAsURIs((JAXBObject) _Network, "Network");
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject) _Network, "Network");
            context.endAttributes();
            context.childAsBody((JAXBObject) _Network, "Network");
            context.endElement();
        }
        // Each branch advances idx by exactly one, so the loop ends once idx equals len.
        do
        {
            if (idx == len)
                break;
            if (_Broker.get(idx) instanceof Element)
                context.childAsBody((JAXBObject) _Broker.get(idx++), "Broker");
            else
            {
                context.startElement("", "broker");
                // uriIdx and attrIdx are copies that only the URI and attribute calls advance, so
                // all three calls read the element at idx and idx itself moves on once. For
                // example, at idx 0 the URI, attribute and body calls all use element 0, and idx
                // becomes 1.
                int uriIdx = idx;
                context.childAsURIs((JAXBObject) _Broker.get(uriIdx++), "Broker");
                context.endNamespaceDecls();
                int attrIdx = idx;
                context.childAsAttributes((JAXBObject) _Broker.get(attrIdx++), "Broker");
                context.endAttributes();
                context.childAsBody((JAXBObject) _Broker.get(idx++), "Broker");
                context.endElement();
            }
        } while (true);
    }

    /**
     * Only Element-typed children contribute attributes to the enclosing tag in this pass; any
     * other child has its attributes written inside the wrapper tag in serializeBody, so here it
     * is skipped by idx++.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException
    {
        int idx = 0;
        int len = _Broker == null ? 0 : _Broker.size();
        if (_Network instanceof Element)
            context.childAsAttributes((JAXBObject) _Network, "Network");
        do
        {
            if (idx == len)
                break;
            if (_Broker.get(idx) instanceof Element)
                context.childAsAttributes((JAXBObject) _Broker.get(idx++), "Broker");
            else
                idx++;
        } while (true);
    }

    /**
     * Same walk as serializeAttributes, but collects namespace URIs; non-Element children declare
     * theirs inside their own wrapper tag instead.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException
    {
        int idx = 0;
        int len = _Broker == null ? 0 : _Broker.size();
        if (_Network instanceof Element)
            context.childAsURIs((JAXBObject) _Network, "Network");
        do
        {
            if (idx == len)
                break;
            if (_Broker.get(idx) instanceof Element)
                context.childAsURIs((JAXBObject) _Broker.get(idx++), "Broker");
            else
                idx++;
        } while (true);
    }

    /**
     * Loads BrokerSettingType by name on first call and caches it in brokerSettingTypeClass; a
     * failed load is rethrown as NoClassDefFoundError.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        Class cls = brokerSettingTypeClass;
        if (cls == null)
        {
            try
            {
                cls = Class.forName("com.seldatix.ir.common.setting.broker.BrokerSettingType");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            brokerSettingTypeClass = cls;
        }
        return cls;
    }

    /**
     * Reports the interface this class implements, using the same cached lookup as
     * PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface()
    {
        Class cls = brokerSettingTypeClass;
        if (cls == null)
        {
            try
            {
                cls = Class.forName("com.seldatix.ir.common.setting.broker.BrokerSettingType");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            brokerSettingTypeClass = cls;
        }
        return cls;
    }

    /**
     * Grammar shared by all instances; it is built on the first createRawValidator call and reused
     * after that.
     */
    private static Grammar schemaFragment;

    /**
     * Deserializes the grammar only while the cache is empty; every call then wraps the cached
     * grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null)
        {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State meanings, taken from the transitions below: 0 expects the network start tag; 1 is
     * inside a network start tag with a pending maxPoolSize attribute; 2 expects the network end
     * tag; 3 follows the network and expects brokers; 4 is inside a broker start tag with pending
     * attributes; 5 expects the broker end tag; 6 follows a broker and accepts another broker or
     * hands control back to the parent.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-------");
        }

        /**
         * Lets a handler start at a given state instead of the initial one; the field is set after
         * the delegated constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing instance, which is returned to the runtime as
         * the result of this handler.
         */
        public Object owner()
        {
            return BrokerSettingTypeImpl.this;
        }

        /**
         * Dispatches on state. The loop lets a case change state and continue so the same event is
         * handled again, for example a non-broker tag in state 3 moves to state 6 and is then
         * passed to the parent. Cases that break fall through to the superclass handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
        {
            do
            {
                switch (state)
                {
                case 0:
                    // The == comparison tests identity, so it matches only when the context passes
                    // the very String instances of these literals, not merely equal text.
                    if (("network" == ___local) && ("" == ___uri))
                    {
                        // Uses the cached class when present; Class.forName runs only while the
                        // cache is still null.
                        Class cls = networkImplClass;
                        if (cls == null)
                        {
                            try
                            {
                                cls = Class.forName("com.seldatix.ir.common.setting.broker.impl.NetworkImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            networkImplClass = cls;
                        }
                        // Hands this start tag to a new NetworkImpl handler; 3 is the state this
                        // handler resumes in once the child finishes, which makes it ready for
                        // brokers.
                        _Network = (NetworkImpl) spawnChildFromEnterElement(cls, 3, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                    if (("network" == ___local) && ("" == ___uri))
                    {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;

                case 1:
                    // If maxPoolSize is still pending, consumeAttribute feeds it first and the
                    // event is then re-sent to whichever handler is current afterward, so
                    // attributes are always processed before child content.
                    int idx = context.getAttribute("", "maxPoolSize");
                    if (idx >= 0)
                    {
                        context.consumeAttribute(idx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    break;

                case 2:
                    break;

                case 3:
                    // Each broker tag becomes a BrokerImpl appended to the list; resuming in state
                    // 6 allows further brokers to follow.
                    if (("broker" == ___local) && ("" == ___uri))
                    {
                        Class cls = brokerImplClass;
                        if (cls == null)
                        {
                            try
                            {
                                cls = Class.forName("com.seldatix.ir.common.setting.broker.impl.BrokerImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            brokerImplClass = cls;
                        }
                        _getBroker().add((BrokerImpl) spawnChildFromEnterElement(cls, 6, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    if (("broker" == ___local) && ("" == ___uri))
                    {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return;
                    }
                    // Any other event means no broker is present; moving to state 6 and
                    // re-dispatching passes it to the parent, which makes the broker list
                    // optional.
                    state = 6;
                    continue;

                case 4:
                    // Checks the three broker attributes in a fixed order; the first one still
                    // pending is consumed and the event is replayed, so repeated calls drain them
                    // one by one.
                    int idx1 = context.getAttribute("", "brokerQueryModifier");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    idx1 = context.getAttribute("", "brokerResultModifier");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    idx1 = context.getAttribute("", "id");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    break;

                case 5:
                    break;

                case 6:
                    // Same handling as state 3, except that an unmatched tag ends this object
                    // instead of skipping ahead.
                    if (("broker" == ___local) && ("" == ___uri))
                    {
                        Class cls = brokerImplClass;
                        if (cls == null)
                        {
                            try
                            {
                                cls = Class.forName("com.seldatix.ir.common.setting.broker.impl.BrokerImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            brokerImplClass = cls;
                        }
                        _getBroker().add((BrokerImpl) spawnChildFromEnterElement(cls, 6, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    if (("broker" == ___local) && ("" == ___uri))
                    {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return;
                    }
                    // The event belongs to an enclosing element, so it goes to the parent handler
                    // and this handler takes no further part.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            } while (true);
        }

        /**
         * States 1 and 4 flush pending attributes before the end tag is handled; states 2 and 5
         * close the network or broker tag; state 3 moves to 6 and retries; in state 6 the end tag
         * belongs to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            do
            {
                switch (state)
                {
                case 1:
                    int idx = context.getAttribute("", "maxPoolSize");
                    if (idx >= 0)
                    {
                        context.consumeAttribute(idx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    break;

                case 2:
                    if (("network" == ___local) && ("" == ___uri))
                    {
                        // Pops the attributes pushed when the network tag was entered in state 0,
                        // keeping the context's attribute stack balanced; brokers are expected
                        // next.
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;

                case 3:
                    state = 6;
                    continue;

                case 4:
                    int idx1 = context.getAttribute("", "brokerQueryModifier");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    idx1 = context.getAttribute("", "brokerResultModifier");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    idx1 = context.getAttribute("", "id");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    break;

                case 5:
                    if (("broker" == ___local) && ("" == ___uri))
                    {
                        // Balances the push made when the broker tag was entered in state 3 or 6;
                        // state 6 then allows another broker or the parent's end tag.
                        context.popAttributes();
                        state = 6;
                        return;
                    }
                    break;

                case 6:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        /**
         * Attribute events arrive while a start tag's attributes are pushed. In state 1,
         * maxPoolSize produces a NetworkTypeImpl as the network value; in state 4, each of the
         * three broker attributes adds a BrokerTypeImpl to the list.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            do
            {
                switch (state)
                {
                case 1:
                    if (("maxPoolSize" == ___local) && ("" == ___uri))
                    {
                        Class cls = networkTypeImplClass;
                        if (cls == null)
                        {
                            try
                            {
                                cls = Class.forName("com.seldatix.ir.common.setting.broker.impl.NetworkTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            networkTypeImplClass = cls;
                        }
                        // Resuming in state 2 makes the network end tag the next expected event.
                        _Network = (NetworkTypeImpl) spawnChildFromEnterAttribute(cls, 2, ___uri, ___local, ___qname);
                        return;
                    }
                    break;

                case 3:
                    state = 6;
                    continue;

                case 4:
                    if (("brokerQueryModifier" == ___local) && ("" == ___uri))
                    {
                        Class cls = brokerTypeImplClass;
                        if (cls == null)
                        {
                            try
                            {
                                cls = Class.forName("com.seldatix.ir.common.setting.broker.impl.BrokerTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            brokerTypeImplClass = cls;
                        }
                        // Resumes in state 5, so the broker end tag is expected once the child is
                        // done; the branches for brokerResultModifier and id below do the same.
                        _getBroker().add((BrokerTypeImpl) spawnChildFromEnterAttribute(cls, 5, ___uri, ___local, ___qname));
                        return;
                    }
                    if (("brokerResultModifier" == ___local) && ("" == ___uri))
                    {
                        Class cls = brokerTypeImplClass;
                        if (cls == null)
                        {
                            try
                            {
                                cls = Class.forName("com.seldatix.ir.common.setting.broker.impl.BrokerTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            brokerTypeImplClass = cls;
                        }
                        _getBroker().add((BrokerTypeImpl) spawnChildFromEnterAttribute(cls, 5, ___uri, ___local, ___qname));
                        return;
                    }
                    if (("id" == ___local) && ("" == ___uri))
                    {
                        Class cls = brokerTypeImplClass;
                        if (cls == null)
                        {
                            try
                            {
                                cls = Class.forName("com.seldatix.ir.common.setting.broker.impl.BrokerTypeImpl");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            brokerTypeImplClass = cls;
                        }
                        _getBroker().add((BrokerTypeImpl) spawnChildFromEnterAttribute(cls, 5, ___uri, ___local, ___qname));
                        return;
                    }
                    break;

                case 6:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        /**
         * Mirrors enterAttribute: pending attributes are consumed and the event is replayed, state
         * 3 moves to 6, and state 6 hands the event to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
        {
            do
            {
                switch (state)
                {
                case 1:
                    int idx = context.getAttribute("", "maxPoolSize");
                    if (idx >= 0)
                    {
                        context.consumeAttribute(idx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    break;

                case 3:
                    state = 6;
                    continue;

                case 4:
                    int idx1 = context.getAttribute("", "brokerQueryModifier");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    idx1 = context.getAttribute("", "brokerResultModifier");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    idx1 = context.getAttribute("", "id");
                    if (idx1 >= 0)
                    {
                        context.consumeAttribute(idx1);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    break;

                case 6:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        /**
         * Forwards text only after consuming a pending attribute. In state 1, text with no pending
         * maxPoolSize returns without being passed on. A RuntimeException raised along the way is
         * handed to handleUnexpectedTextException together with the text that caused it.
         */
        public void handleText(String value)
                throws SAXException
        {
            do
            {
                try
                {
                    switch (state)
                    {
                    case 1:
                        int idx = context.getAttribute("", "maxPoolSize");
                        if (idx >= 0)
                        {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().text(value);
                        }
                        return;

                    // Text after the network value means the broker list has ended, so the state
                    // moves to 6 and the loop re-dispatches the text.
                    case 3:
                        state = 6;
                        continue;

                    case 4:
                        int idx1 = context.getAttribute("", "brokerQueryModifier");
                        if (idx1 >= 0)
                        {
                            context.consumeAttribute(idx1);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        idx1 = context.getAttribute("", "brokerResultModifier");
                        if (idx1 >= 0)
                        {
                            context.consumeAttribute(idx1);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        idx1 = context.getAttribute("", "id");
                        if (idx1 >= 0)
                        {
                            context.consumeAttribute(idx1);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        break;

                    // Passes the text to the parent; the break then leads to the return below, so
                    // the loop does not run again.
                    case 6:
                        revertToParentFromText(value);
                        break;
                    }
                    return;
                }
                catch (RuntimeException e)
                {
                    handleUnexpectedTextException(value, e);
                }
                return;
            } while (true);
        }

    }


    // lazily resolved class references
    static Class versionClass;
    /**
     * Shared by all instances and unmarshallers; each field starts null, and the first lookup that
     * finds it null fills it so later reads skip Class.forName.
     */
    static Class networkImplClass;
    static Class brokerImplClass;
    static Class brokerTypeImplClass;
    static Class networkTypeImplClass;
    static Class brokerSettingTypeClass;

    /**
     * Resolves JAXBVersion when the class is loaded; if it cannot be found, loading this class
     * fails with NoClassDefFoundError.
     */
    static
    {
        Class cls = versionClass;
        if (cls == null)
        {
            try
            {
                cls = Class.forName("com.seldatix.ir.common.setting.broker.impl.JAXBVersion");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            versionClass = cls;
        }
        version = cls;
    }
}

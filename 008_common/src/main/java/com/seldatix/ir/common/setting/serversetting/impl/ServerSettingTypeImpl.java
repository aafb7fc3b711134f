/*
 * Holds nine optional setting groups for a server, each a nested static class bound to a child
 * element whose data sits entirely in attributes. The outer Unmarshaller accepts the nine child
 * elements in any order and any number of times. For each one it pushes the element's attributes
 * onto the context, spawns the matching nested class's Unmarshaller to read them, and stores the
 * created object in the corresponding field. The serialize methods walk the same nine fields in a
 * fixed order and skip null ones. Inside each nested class, primitive values carry a has_ flag set
 * by the setter or parser, and only flagged values are written back.
 */
package com.seldatix.ir.common.setting.serversetting.impl;

public class ServerSettingTypeImpl
    implements com.seldatix.ir.common.setting.serversetting.ServerSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Each child field stays null until its element is parsed or its setter is called. Every
     * serialize method skips null fields, so an absent element stays absent when written back.
     * This one is filled from basic, tracked by the unmarshaller with states 1 and 2.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType _Basic;
    /**
     * Filled from businessSetting, tracked with states 3 and 4; the object holds seven attribute
     * values.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType _BusinessSetting;
    /**
     * Filled from threadPoolSetting, tracked with states 5 and 6.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType _ThreadPoolSetting;
    /**
     * Filled from multiIndexSetting, tracked with states 7 and 8.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.MultiIndexSettingType _MultiIndexSetting;
    /**
     * Filled from recommendSetting, tracked with states 9 and 10.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.RecommendSettingType _RecommendSetting;
    /**
     * Filled from jobSchedulerSetting, tracked with states 11 and 12. Its class reads no
     * attributes, so the object only records that the element appeared.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType _JobSchedulerSetting;
    /**
     * Filled from threadSetting, tracked with states 13 and 14.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType _ThreadSetting;
    /**
     * Filled from networkSetting, tracked with states 15 and 16; its class carries fifteen
     * attributes.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType _NetworkSetting;
    /**
     * Filled from snapshotSetting, tracked with states 17 and 18.
     */
    protected com.seldatix.ir.common.setting.serversetting.ServerSettingType.SnapshotSettingType _SnapshotSetting;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
    /**
     * Built on the first createRawValidator call and then shared. Being private, it is separate
     * from the same-named fields in the nested classes and in ServerSettingImpl.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.class);
    }

    /**
     * Returns the stored reference, so changes made through it show up in later serialization of
     * this object.
     */
    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType getBasic() {
        return _Basic;
    }

    /**
     * Null removes basic from output. A value that does not also implement JAXBObject would make
     * the casts in serializeBody throw ClassCastException.
     */
    public void setBasic(com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType value) {
        _Basic = value;
    }

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType getBusinessSetting() {
        return _BusinessSetting;
    }

    /**
     * Replaces any object parsed earlier; the old one is no longer referenced by this field.
     */
    public void setBusinessSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType value) {
        _BusinessSetting = value;
    }

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType getThreadPoolSetting() {
        return _ThreadPoolSetting;
    }

    /**
     * The value is written inside a threadPoolSetting wrapper unless it implements
     * javax.xml.bind.Element, in which case it writes its own tag.
     */
    public void setThreadPoolSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType value) {
        _ThreadPoolSetting = value;
    }

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.MultiIndexSettingType getMultiIndexSetting() {
        return _MultiIndexSetting;
    }

    /**
     * Null is accepted and simply omits multiIndexSetting from output.
     */
    public void setMultiIndexSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.MultiIndexSettingType value) {
        _MultiIndexSetting = value;
    }

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.RecommendSettingType getRecommendSetting() {
        return _RecommendSetting;
    }

    public void setRecommendSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.RecommendSettingType value) {
        // Overwrites without merging, so attributes held by a previous RecommendSettingType are
        // not carried over.
        _RecommendSetting = value;
    }

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType getJobSchedulerSetting() {
        return _JobSchedulerSetting;
    }

    /**
     * A JobSchedulerSettingTypeImpl writes no attributes or content, so setting one only makes an
     * empty jobSchedulerSetting element appear in output.
     */
    public void setJobSchedulerSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType value) {
        _JobSchedulerSetting = value;
    }

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType getThreadSetting() {
        return _ThreadSetting;
    }

    /**
     * Stored by reference. The same object may be shared with another ServerSettingTypeImpl, and
     * changes through one then show in both.
     */
    public void setThreadSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType value) {
        _ThreadSetting = value;
    }

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType getNetworkSetting() {
        return _NetworkSetting;
    }

    /**
     * Output places networkSetting after threadSetting and before snapshotSetting, no matter when
     * this setter is called.
     */
    public void setNetworkSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType value) {
        _NetworkSetting = value;
    }

    public com.seldatix.ir.common.setting.serversetting.ServerSettingType.SnapshotSettingType getSnapshotSetting() {
        return _SnapshotSetting;
    }

    /**
     * Last in output order; written after every other non-null child.
     */
    public void setSnapshotSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.SnapshotSettingType value) {
        _SnapshotSetting = value;
    }

    /**
     * Each call returns a new content handler for this instance. ServerSettingImpl creates the
     * same kind of handler through a cast when it reaches its content.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new ServerSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Children are written in the fixed order basic, businessSetting, threadPoolSetting,
     * multiIndexSetting, recommendSetting, jobSchedulerSetting, threadSetting, networkSetting,
     * snapshotSetting. Each non-null child is either an Element that supplies its own tag, or gets
     * a wrapper element named here. Because the unmarshaller accepts any order, a document with
     * snapshotSetting first reads fine but is written back with it last.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Basic!= null) {
            // An Element writes its own tag, so wrapping it again would nest two tags and only its
            // body is requested here. Its namespace declarations and attributes are requested
            // earlier, by this object's serializeURIs and serializeAttributes.
            if (_Basic instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Basic), "Basic");
            } else {
                // The wrapper name must match the basic check in Unmarshaller.enterElement, or the
                // written output could not be read back into _Basic.
                context.startElement("", "basic");
                // Inside the wrapper the child supplies namespace declarations, then attributes,
                // then body, and each phase is closed before the next, as the serializer requires.
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Basic), "Basic");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Basic), "Basic");
                context.endAttributes();
                // BasicTypeImpl's body is empty, so the result is a basic element carrying only
                // attributes.
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Basic), "Basic");
                context.endElement();
            }
        }
        if (_BusinessSetting!= null) {
            // For an Element value the tag name comes from the child itself, so it is not forced
            // to be businessSetting.
            if (_BusinessSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _BusinessSetting), "BusinessSetting");
            } else {
                // This name pairs with state 3 in the unmarshaller and with
                // BusinessSettingTypeImpl, whose serializeAttributes fills the tag.
                context.startElement("", "businessSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _BusinessSetting), "BusinessSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _BusinessSetting), "BusinessSetting");
                context.endAttributes();
                // The body call is still made even though BusinessSettingTypeImpl writes no
                // content, so a value with a non-empty body would also be supported here.
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _BusinessSetting), "BusinessSetting");
                context.endElement();
            }
        }
        if (_ThreadPoolSetting!= null) {
            if (_ThreadPoolSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ThreadPoolSetting), "ThreadPoolSetting");
            } else {
                // threadPoolSetting pairs with state 5; ThreadPoolSettingTypeImpl writes up to
                // three attributes into it.
                context.startElement("", "threadPoolSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ThreadPoolSetting), "ThreadPoolSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ThreadPoolSetting), "ThreadPoolSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ThreadPoolSetting), "ThreadPoolSetting");
                context.endElement();
            }
        }
        if (_MultiIndexSetting!= null) {
            if (_MultiIndexSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _MultiIndexSetting), "MultiIndexSetting");
            } else {
                // multiIndexSetting pairs with state 7; up to two attributes are written into it.
                context.startElement("", "multiIndexSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _MultiIndexSetting), "MultiIndexSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _MultiIndexSetting), "MultiIndexSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _MultiIndexSetting), "MultiIndexSetting");
                context.endElement();
            }
        }
        if (_RecommendSetting!= null) {
            if (_RecommendSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _RecommendSetting), "RecommendSetting");
            } else {
                // recommendSetting pairs with state 9; only maxThread can appear on it.
                context.startElement("", "recommendSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RecommendSetting), "RecommendSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RecommendSetting), "RecommendSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _RecommendSetting), "RecommendSetting");
                context.endElement();
            }
        }
        if (_JobSchedulerSetting!= null) {
            if (_JobSchedulerSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _JobSchedulerSetting), "JobSchedulerSetting");
            } else {
                // jobSchedulerSetting pairs with state 11. Its class emits nothing, so this yields
                // an element with no attributes and no content.
                context.startElement("", "jobSchedulerSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _JobSchedulerSetting), "JobSchedulerSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _JobSchedulerSetting), "JobSchedulerSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _JobSchedulerSetting), "JobSchedulerSetting");
                context.endElement();
            }
        }
        if (_ThreadSetting!= null) {
            if (_ThreadSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ThreadSetting), "ThreadSetting");
            } else {
                // threadSetting pairs with state 13 and carries at most joinWaitTime.
                context.startElement("", "threadSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ThreadSetting), "ThreadSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ThreadSetting), "ThreadSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ThreadSetting), "ThreadSetting");
                context.endElement();
            }
        }
        if (_NetworkSetting!= null) {
            if (_NetworkSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _NetworkSetting), "NetworkSetting");
            } else {
                // networkSetting pairs with state 15; its attributes appear only where their has_
                // flags are set.
                context.startElement("", "networkSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _NetworkSetting), "NetworkSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _NetworkSetting), "NetworkSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _NetworkSetting), "NetworkSetting");
                context.endElement();
            }
        }
        if (_SnapshotSetting!= null) {
            if (_SnapshotSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SnapshotSetting), "SnapshotSetting");
            } else {
                // snapshotSetting pairs with state 17. It carries snapshotDir when that is
                // non-null and maxSize when its flag is set.
                context.startElement("", "snapshotSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SnapshotSetting), "SnapshotSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SnapshotSetting), "SnapshotSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SnapshotSetting), "SnapshotSetting");
                context.endElement();
            }
        }
    }

    /**
     * Only Element children are asked here, during this object's attribute phase. Objects created
     * by the unmarshaller are the nested Impl classes, whose declarations do not list Element, so
     * they take the wrapper path in serializeBody instead. ServerSettingImpl shows such an Element
     * keeping serializeAttributes empty and writing its attributes inside its own tag.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The null test comes first so that a missing child is skipped without a cast.
        if ((_Basic!= null)&&(_Basic instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Basic), "Basic");
        }
        if ((_BusinessSetting!= null)&&(_BusinessSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _BusinessSetting), "BusinessSetting");
        }
        if ((_ThreadPoolSetting!= null)&&(_ThreadPoolSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ThreadPoolSetting), "ThreadPoolSetting");
        }
        if ((_MultiIndexSetting!= null)&&(_MultiIndexSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _MultiIndexSetting), "MultiIndexSetting");
        }
        if ((_RecommendSetting!= null)&&(_RecommendSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RecommendSetting), "RecommendSetting");
        }
        if ((_JobSchedulerSetting!= null)&&(_JobSchedulerSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _JobSchedulerSetting), "JobSchedulerSetting");
        }
        if ((_ThreadSetting!= null)&&(_ThreadSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ThreadSetting), "ThreadSetting");
        }
        if ((_NetworkSetting!= null)&&(_NetworkSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _NetworkSetting), "NetworkSetting");
        }
        if ((_SnapshotSetting!= null)&&(_SnapshotSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SnapshotSetting), "SnapshotSetting");
        }
    }

    /**
     * Mirrors serializeAttributes for the namespace phase: only Element children are asked, in the
     * same field order as serializeBody.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if ((_Basic!= null)&&(_Basic instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Basic), "Basic");
        }
        if ((_BusinessSetting!= null)&&(_BusinessSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _BusinessSetting), "BusinessSetting");
        }
        if ((_ThreadPoolSetting!= null)&&(_ThreadPoolSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ThreadPoolSetting), "ThreadPoolSetting");
        }
        if ((_MultiIndexSetting!= null)&&(_MultiIndexSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _MultiIndexSetting), "MultiIndexSetting");
        }
        if ((_RecommendSetting!= null)&&(_RecommendSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RecommendSetting), "RecommendSetting");
        }
        if ((_JobSchedulerSetting!= null)&&(_JobSchedulerSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _JobSchedulerSetting), "JobSchedulerSetting");
        }
        if ((_ThreadSetting!= null)&&(_ThreadSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ThreadSetting), "ThreadSetting");
        }
        if ((_NetworkSetting!= null)&&(_NetworkSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _NetworkSetting), "NetworkSetting");
        }
        if ((_SnapshotSetting!= null)&&(_SnapshotSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SnapshotSetting), "SnapshotSetting");
        }
    }

    /**
     * Returns the ServerSettingType interface, not this implementation class.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.class);
    }

    /**
     * Deserializes the shared grammar once, on the first call; each call returns a new declaration
     * around it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 sits between children. An odd state 1 to 17 means a child's start tag was seen and
     * its handler is not yet created. The following even state 2 to 18 means that handler has
     * finished and the child's end tag is expected. Pairs in order: basic 1/2, businessSetting
     * 3/4, threadPoolSetting 5/6, multiIndexSetting 7/8, recommendSetting 9/10,
     * jobSchedulerSetting 11/12, threadSetting 13/14, networkSetting 15/16, snapshotSetting 17/18.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Lets a caller resume mid-way; startState overwrites the state the one-argument
         * constructor left.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing ServerSettingTypeImpl, which is the ServerSettingImpl instance
         * itself when this handler was created through that subclass's cast.
         */
        public java.lang.Object owner() {
            return ServerSettingTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // A basic start tag. Its attributes are pushed so that the BasicTypeImpl
                        // handler can eat jianaVersion, description, serverLogDir and
                        // useFullUnknownFlag from the context, and state 1 waits for the next
                        // event to create that handler. Names are compared with ==, so only
                        // identical String instances match.
                        if (("basic" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // businessSetting moves to 3; its seven attributes, such as
                        // searchCacheSize, are read later by BusinessSettingTypeImpl.
                        if (("businessSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 3;
                            return ;
                        }
                        // threadPoolSetting moves to 5; minSize, maxSize and keepAliveTime are
                        // read later from the pushed attributes.
                        if (("threadPoolSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        // multiIndexSetting moves to 7; maxPermit and useAdaptableMaxPermit are
                        // read later.
                        if (("multiIndexSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        // recommendSetting moves to 9; only maxThread is read later.
                        if (("recommendSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 9;
                            return ;
                        }
                        // jobSchedulerSetting moves to 11. Its attributes are pushed even though
                        // its class reads none, and they stay on the context until the pop in
                        // state 12.
                        if (("jobSchedulerSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 11;
                            return ;
                        }
                        // threadSetting moves to 13; joinWaitTime is read later.
                        if (("threadSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        // networkSetting moves to 15; fifteen attributes, from myServerId to
                        // checkAliveTimeout, are read later.
                        if (("networkSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 15;
                            return ;
                        }
                        // snapshotSetting moves to 17; snapshotDir and maxSize are read later.
                        if (("snapshotSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 17;
                            return ;
                        }
                        // Any other start tag, including one of these names in another namespace,
                        // ends this content and goes to the parent. A repeated known name, by
                        // contrast, is accepted again and replaces the earlier object in its
                        // field.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
                        // The first event after the basic start tag triggers creation: a
                        // BasicTypeImpl is built from the class literal, passed this event, and
                        // returned for storage. Nothing in this class assigns state 2, so 2 is
                        // reached only through this argument once the child hands control back.
                        _Basic = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        // Returning here leaves the rest of the event to the child handler;
                        // falling through would also pass it to the base class.
                        return ;
                    case  3 :
                        // A nested start tag inside businessSetting creates
                        // BusinessSettingTypeImpl, resuming in state 4; that handler hands a start
                        // tag straight back from its state 0.
                        _BusinessSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl.class), 4, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  5 :
                        // Same for threadPoolSetting, resuming in 6.
                        _ThreadPoolSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl.class), 6, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  7 :
                        // Same for multiIndexSetting, resuming in 8.
                        _MultiIndexSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  9 :
                        // Same for recommendSetting, resuming in 10.
                        _RecommendSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl.class), 10, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  11 :
                        // Same for jobSchedulerSetting, resuming in 12; this child reads nothing,
                        // so it hands control back at once.
                        _JobSchedulerSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl.class), 12, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  13 :
                        // Same for threadSetting, resuming in 14.
                        _ThreadSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  15 :
                        // Same for networkSetting, resuming in 16.
                        _NetworkSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl.class), 16, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  17 :
                        // Same for snapshotSetting, resuming in 18.
                        _SnapshotSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl.class), 18, ___uri, ___local, ___qname, __atts));
                        return ;
                }
                // Even states expect only an end tag, so a start tag there falls to the base
                // class.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // A leave event with no child open is the end of the enclosing element, so
                        // control returns to the parent; this is also how content with no children
                        // finishes.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        // An empty basic element yields its end tag right after the start tag, so
                        // the child is created from that event. BasicTypeImpl eats the pushed
                        // attributes in its state 0 and then reverts with the end tag, which
                        // reaches the state-2 check below. Example: basic with jianaVersion="x"
                        // ends with _Basic holding "x" and state back at 0.
                        _Basic = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    case  2 :
                        // Pops the attributes pushed at the start tag; without this they would
                        // stay visible to later handlers. A different end tag breaks out to the
                        // base class.
                        if (("basic" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    case  3 :
                        // For an empty businessSetting, as for basic, the end tag creates the
                        // child, which drains its seven attributes before handing back.
                        _BusinessSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl.class), 4, ___uri, ___local, ___qname));
                        return ;
                    case  4 :
                        // Closes businessSetting and balances the push made on its start tag.
                        if (("businessSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    case  5 :
                        // An empty threadPoolSetting is created from its end tag, resuming in 6.
                        _ThreadPoolSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl.class), 6, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        // Closes threadPoolSetting; state 0 then accepts the next child or the
                        // parent's end tag.
                        if (("threadPoolSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    case  7 :
                        // An empty multiIndexSetting is created from its end tag, resuming in 8.
                        _MultiIndexSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  8 :
                        // Closes multiIndexSetting and pops its attributes.
                        if (("multiIndexSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    case  9 :
                        // An empty recommendSetting is created from its end tag, resuming in 10.
                        _RecommendSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl.class), 10, ___uri, ___local, ___qname));
                        return ;
                    case  10 :
                        // Closes recommendSetting and pops its attributes.
                        if (("recommendSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    case  11 :
                        // An empty jobSchedulerSetting is created from its end tag; the child
                        // reverts at once, leaving state 12.
                        _JobSchedulerSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    case  12 :
                        // Closes jobSchedulerSetting; this pop is what removes the attributes its
                        // class did not read.
                        if (("jobSchedulerSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    case  13 :
                        // An empty threadSetting is created from its end tag, resuming in 14.
                        _ThreadSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    case  14 :
                        // Closes threadSetting and pops its attributes.
                        if (("threadSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    case  15 :
                        // An empty networkSetting is created from its end tag, resuming in 16.
                        _NetworkSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                    case  16 :
                        // Closes networkSetting and pops its attributes.
                        if (("networkSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                    case  17 :
                        // An empty snapshotSetting is created from its end tag, resuming in 18.
                        _SnapshotSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl.class), 18, ___uri, ___local, ___qname));
                        return ;
                    case  18 :
                        // Closes snapshotSetting, the last of the nine pairs.
                        if (("snapshotSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 0;
                            return ;
                        }
                        break;
                }
                // Reached by an even state whose end tag does not match its child.
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // This content has no attributes of its own, so attribute events in state
                        // 0 belong to the parent.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        // An attribute event right after basic opens also creates the
                        // BasicTypeImpl, whose state 0 matches the four attribute names.
                        _Basic = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    case  3 :
                        // An attribute event right after businessSetting opens creates
                        // BusinessSettingTypeImpl, resuming in 4.
                        _BusinessSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl.class), 4, ___uri, ___local, ___qname));
                        return ;
                    case  5 :
                        // An attribute event creates ThreadPoolSettingTypeImpl, resuming in 6.
                        _ThreadPoolSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl.class), 6, ___uri, ___local, ___qname));
                        return ;
                    case  7 :
                        // An attribute event creates MultiIndexSettingTypeImpl, resuming in 8.
                        _MultiIndexSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        // An attribute event creates RecommendSettingTypeImpl, resuming in 10.
                        _RecommendSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl.class), 10, ___uri, ___local, ___qname));
                        return ;
                    case  11 :
                        // An attribute event creates JobSchedulerSettingTypeImpl, whose state 0
                        // returns every attribute to its parent.
                        _JobSchedulerSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    case  13 :
                        // An attribute event creates ThreadSettingTypeImpl, resuming in 14.
                        _ThreadSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    case  15 :
                        // An attribute event creates NetworkSettingTypeImpl, resuming in 16.
                        _NetworkSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                    case  17 :
                        // An attribute event creates SnapshotSettingTypeImpl, resuming in 18.
                        _SnapshotSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl.class), 18, ___uri, ___local, ___qname));
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // An attribute end in state 0 is returned to the parent, like the other
                        // attribute events.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        // An attribute end as the first event after the basic start tag still
                        // creates the child, so its pushed attributes are drained.
                        _Basic = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    case  3 :
                        // Same for businessSetting, resuming in 4.
                        _BusinessSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl.class), 4, ___uri, ___local, ___qname));
                        return ;
                    case  5 :
                        // Same for threadPoolSetting, resuming in 6.
                        _ThreadPoolSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl.class), 6, ___uri, ___local, ___qname));
                        return ;
                    case  7 :
                        // Same for multiIndexSetting, resuming in 8.
                        _MultiIndexSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  9 :
                        // Same for recommendSetting, resuming in 10.
                        _RecommendSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl.class), 10, ___uri, ___local, ___qname));
                        return ;
                    case  11 :
                        // Same for jobSchedulerSetting, resuming in 12.
                        _JobSchedulerSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    case  13 :
                        // Same for threadSetting, resuming in 14.
                        _ThreadSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    case  15 :
                        // Same for networkSetting, resuming in 16.
                        _NetworkSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                    case  17 :
                        // Same for snapshotSetting, resuming in 18.
                        _SnapshotSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl.class), 18, ___uri, ___local, ___qname));
                        return ;
                }
                // Even states reach here, since no attribute event is expected while waiting for
                // an end tag.
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  0 :
                            // Text between children is not part of this content, so it is handed
                            // to the parent handler.
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            // Text as the first event inside basic creates the child from that
                            // text. BasicTypeImpl drains its attributes and then reverts the text,
                            // since its state 0 has no place for content.
                            _Basic = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BasicTypeImpl.class), 2, value));
                            return ;
                        case  3 :
                            // Text inside businessSetting creates BusinessSettingTypeImpl,
                            // resuming in 4.
                            _BusinessSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.BusinessSettingTypeImpl.class), 4, value));
                            return ;
                        case  5 :
                            // Text inside threadPoolSetting creates its child, resuming in 6.
                            _ThreadPoolSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadPoolSettingTypeImpl.class), 6, value));
                            return ;
                        case  7 :
                            // Text inside multiIndexSetting creates its child, resuming in 8.
                            _MultiIndexSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.MultiIndexSettingTypeImpl.class), 8, value));
                            return ;
                        case  9 :
                            // Text inside recommendSetting creates its child, resuming in 10.
                            _RecommendSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.RecommendSettingTypeImpl.class), 10, value));
                            return ;
                        case  11 :
                            // Text inside jobSchedulerSetting creates its child, resuming in 12.
                            _JobSchedulerSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.JobSchedulerSettingTypeImpl.class), 12, value));
                            return ;
                        case  13 :
                            // Text inside threadSetting creates its child, resuming in 14.
                            _ThreadSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.ThreadSettingTypeImpl.class), 14, value));
                            return ;
                        case  15 :
                            // Text inside networkSetting creates its child, resuming in 16.
                            _NetworkSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.NetworkSettingTypeImpl.class), 16, value));
                            return ;
                        case  17 :
                            // Text inside snapshotSetting creates its child, resuming in 18.
                            _SnapshotSetting = ((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.serversetting.impl.ServerSettingTypeImpl.SnapshotSettingTypeImpl.class), 18, value));
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    // Runtime failures, including a failed cast of a spawned child, are reported
                    // as unexpected text and end the event.
                    handleUnexpectedTextException(value, e);
                    return ;
                }
                // Even states reach here, because text is not expected while waiting for an end
                // tag.
                super.handleText(value);
                break;
            }
        }

    }


    /**
     * Binds the basic element: three string attributes kept verbatim and one boolean that needs a
     * has_ flag, because a primitive cannot be null.
     */
    public static class BasicTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        /**
         * Null until set or parsed; null omits jianaVersion from output.
         */
        protected java.lang.String _JianaVersion;
        /**
         * Kept exactly as read; surrounding spaces in the attribute survive.
         */
        protected java.lang.String _Description;
        /**
         * Stored as plain text; nothing here checks that it names an existing directory.
         */
        protected java.lang.String _ServerLogDir;
        /**
         * True once useFullUnknownFlag was set or parsed. Nothing here clears it, so after
         * setUseFullUnknownFlag(false) the attribute is still written as false.
         */
        protected boolean has_UseFullUnknownFlag;
        /**
         * Defaults to false, so isUseFullUnknownFlag cannot tell an absent attribute from an
         * explicit false; has_UseFullUnknownFlag makes that distinction.
         */
        protected boolean _UseFullUnknownFlag;
        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Shared grammar for this nested class only, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType.class);
        }

        public java.lang.String getJianaVersion() {
            return _JianaVersion;
        }

        public void setJianaVersion(java.lang.String value) {
            _JianaVersion = value;
        }

        public java.lang.String getDescription() {
            return _Description;
        }

        public void setDescription(java.lang.String value) {
            _Description = value;
        }

        public java.lang.String getServerLogDir() {
            return _ServerLogDir;
        }

        public void setServerLogDir(java.lang.String value) {
            _ServerLogDir = value;
        }

        /**
         * Returns false both when the attribute was absent and when it was false.
         */
        public boolean isUseFullUnknownFlag() {
            return _UseFullUnknownFlag;
        }

        /**
         * Setting the flag here is what makes serializeAttributes emit the value.
         */
        public void setUseFullUnknownFlag(boolean value) {
            _UseFullUnknownFlag = value;
            has_UseFullUnknownFlag = true;
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new BasicTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes nothing, because every value of basic is an attribute.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes up to four attributes in the fixed order jianaVersion, description, serverLogDir,
         * useFullUnknownFlag; strings are skipped when null and the boolean when unflagged.
         */
        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            if (_JianaVersion!= null) {
                context.startAttribute("", "jianaVersion");
                try {
                    context.text(((java.lang.String) _JianaVersion), "JianaVersion");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            // An empty description is still written, since only null is skipped.
            if (_Description!= null) {
                context.startAttribute("", "description");
                try {
                    context.text(((java.lang.String) _Description), "Description");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (_ServerLogDir!= null) {
                context.startAttribute("", "serverLogDir");
                try {
                    context.text(((java.lang.String) _ServerLogDir), "ServerLogDir");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            // The flag, not the value, decides presence: a false that was set still produces the
            // attribute.
            if (has_UseFullUnknownFlag) {
                context.startAttribute("", "useFullUnknownFlag");
                try {
                    // printBoolean turns the value into "true" or "false".
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseFullUnknownFlag)), "UseFullUnknownFlag");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 inside basic. Then 1/2 for jianaVersion, 3/4 for description, 5/6 for
         * serverLogDir and 7/8 for useFullUnknownFlag, where the odd state awaits the attribute
         * text and the even state awaits the attribute end.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "---------");
            }

            /**
             * Resumes at a given state, overwriting what the one-argument constructor set.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the BasicTypeImpl this handler fills.
             */
            public java.lang.Object owner() {
                return BasicTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains the attributes pushed by the outer handler, one per pass.
                            // Example: with jianaVersion="x" and useFullUnknownFlag=" true ", the
                            // first pass stores "x", the second stores true, and the third finds
                            // none and reverts. The loop ends only because getAttribute stops
                            // finding an attribute once it is eaten.
                            attIdx = context.getAttribute("", "jianaVersion");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            // Checked only once jianaVersion is gone, so the check order fixes the
                            // order of stores but not the final values.
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "serverLogDir");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            // The boolean goes through eatText4, which collapses whitespace before
                            // parsing.
                            attIdx = context.getAttribute("", "useFullUnknownFlag");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            // With all known attributes eaten, a start tag does not belong to
                            // basic and goes to the parent. Unknown attributes are not consumed
                            // here.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The usual path for a basic element with no content, because the
                            // outer handler spawns this one from the end-tag event.
                            attIdx = context.getAttribute("", "jianaVersion");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "serverLogDir");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useFullUnknownFlag");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            // The end tag is returned to the outer handler, whose state 2 pops the
                            // attributes.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Attribute-event path: the name selects which odd state waits for its
                            // value text; names match only when they are the literal instances.
                            if (("jianaVersion" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // description waits in state 3.
                            if (("description" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            // serverLogDir waits in state 5.
                            if (("serverLogDir" == ___local)&&("" == ___uri)) {
                                state = 5;
                                return ;
                            }
                            // useFullUnknownFlag waits in state 7.
                            if (("useFullUnknownFlag" == ___local)&&("" == ___uri)) {
                                state = 7;
                                return ;
                            }
                            // An unknown attribute name hands the event to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Pushed attributes are drained here too, since an attribute end can
                            // be the first event this handler receives.
                            attIdx = context.getAttribute("", "jianaVersion");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "serverLogDir");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useFullUnknownFlag");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            // The end of jianaVersion after its value was stored returns to 0.
                            if (("jianaVersion" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  4 :
                            // The end of description returns to 0.
                            if (("description" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  6 :
                            // The end of serverLogDir returns to 0.
                            if (("serverLogDir" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  8 :
                            // The end of useFullUnknownFlag returns to 0.
                            if (("useFullUnknownFlag" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                    }
                    // A mismatched attribute end, or a start state with no match, goes to the base
                    // class.
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text as the first event still drains pushed attributes before
                                // anything else.
                                attIdx = context.getAttribute("", "jianaVersion");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "description");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "serverLogDir");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText3(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "useFullUnknownFlag");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText4(v);
                                    continue outer;
                                }
                                // Text in state 0 is not content of basic and is handed to the
                                // parent.
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                // The text is the jianaVersion value; it is stored and state 2
                                // awaits the attribute end.
                                eatText1(value);
                                state = 2;
                                return ;
                            case  3 :
                                // Stores the description text; state 4 awaits its end.
                                eatText2(value);
                                state = 4;
                                return ;
                            case  5 :
                                // Stores the serverLogDir text; state 6 awaits its end.
                                eatText3(value);
                                state = 6;
                                return ;
                            case  7 :
                                // Parses the boolean text; state 8 awaits its end even if parsing
                                // failed.
                                eatText4(value);
                                state = 8;
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        // A runtime failure while handling text is reported and the event ends.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

            /**
             * Shared by both attribute paths; the value is stored unchanged, without whitespace
             * collapsing.
             */
            private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _JianaVersion = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * description is stored exactly as given, empty strings included.
             */
            private void eatText2(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _Description = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * serverLogDir is stored as text, with no path normalisation.
             */
            private void eatText3(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    _ServerLogDir = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText4(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Whitespace is collapsed first, so " true " becomes "true" and parses to
                    // true. If parseBoolean throws, the assignment and the flag are both skipped,
                    // leaving the earlier state, and the failure goes to
                    // handleParseConversionException.
                    _UseFullUnknownFlag = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_UseFullUnknownFlag = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Binds businessSetting: five string attributes kept verbatim, including the size values, and
     * two int limits that each carry a has_ flag.
     */
    public static class BusinessSettingTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        /**
         * Same attribute name as in basic, but a separate field of this class.
         */
        protected java.lang.String _JianaVersion;
        /**
         * Any text is accepted; no size format is checked when reading or writing.
         */
        protected java.lang.String _SearchCacheSize;
        /**
         * True once searchCacheResultSizeLimit was set or parsed; only then is the attribute
         * written.
         */
        protected boolean has_SearchCacheResultSizeLimit;
        /**
         * Defaults to 0, which getSearchCacheResultSizeLimit also returns when the attribute was
         * absent.
         */
        protected int _SearchCacheResultSizeLimit;
        /**
         * Free-form text like the other size values.
         */
        protected java.lang.String _SimulationCacheSize;
        /**
         * Presence flag for simulationCacheResultSizeLimit; it is never cleared once set.
         */
        protected boolean has_SimulationCacheResultSizeLimit;
        /**
         * Defaults to 0 when absent; check the flag to tell that apart from an explicit 0.
         */
        protected int _SimulationCacheResultSizeLimit;
        /**
         * Stored verbatim, with no numeric parsing.
         */
        protected java.lang.String _BusinessBufferSize;
        /**
         * Stored verbatim; null omits workCacheSize from output.
         */
        protected java.lang.String _WorkCacheSize;
        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Grammar shared by this class only, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType.class);
        }

        public java.lang.String getJianaVersion() {
            return _JianaVersion;
        }

        public void setJianaVersion(java.lang.String value) {
            _JianaVersion = value;
        }

        public java.lang.String getSearchCacheSize() {
            return _SearchCacheSize;
        }

        public void setSearchCacheSize(java.lang.String value) {
            _SearchCacheSize = value;
        }

        /**
         * Returns 0 when nothing was set; the value alone cannot show whether the limit was
         * configured.
         */
        public int getSearchCacheResultSizeLimit() {
            return _SearchCacheResultSizeLimit;
        }

        /**
         * The flag set here makes the limit appear in output even when the value is 0.
         */
        public void setSearchCacheResultSizeLimit(int value) {
            _SearchCacheResultSizeLimit = value;
            has_SearchCacheResultSizeLimit = true;
        }

        public java.lang.String getSimulationCacheSize() {
            return _SimulationCacheSize;
        }

        public void setSimulationCacheSize(java.lang.String value) {
            _SimulationCacheSize = value;
        }

        public int getSimulationCacheResultSizeLimit() {
            return _SimulationCacheResultSizeLimit;
        }

        /**
         * As with the search limit, any int, negative ones included, is stored and flagged.
         */
        public void setSimulationCacheResultSizeLimit(int value) {
            _SimulationCacheResultSizeLimit = value;
            has_SimulationCacheResultSizeLimit = true;
        }

        public java.lang.String getBusinessBufferSize() {
            return _BusinessBufferSize;
        }

        public void setBusinessBufferSize(java.lang.String value) {
            _BusinessBufferSize = value;
        }

        public java.lang.String getWorkCacheSize() {
            return _WorkCacheSize;
        }

        public void setWorkCacheSize(java.lang.String value) {
            _WorkCacheSize = value;
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new BusinessSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * No element content; every value is an attribute.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Emits the seven attributes in declaration order; strings are skipped when null and ints
         * when unflagged.
         */
        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            if (_JianaVersion!= null) {
                context.startAttribute("", "jianaVersion");
                try {
                    context.text(((java.lang.String) _JianaVersion), "JianaVersion");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (_SearchCacheSize!= null) {
                context.startAttribute("", "searchCacheSize");
                try {
                    context.text(((java.lang.String) _SearchCacheSize), "SearchCacheSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            // Flag-controlled, so a limit explicitly set to 0 is written as 0.
            if (has_SearchCacheResultSizeLimit) {
                context.startAttribute("", "searchCacheResultSizeLimit");
                try {
                    // printInt renders the int in decimal, for example 500 as "500".
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _SearchCacheResultSizeLimit)), "SearchCacheResultSizeLimit");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (_SimulationCacheSize!= null) {
                context.startAttribute("", "simulationCacheSize");
                try {
                    context.text(((java.lang.String) _SimulationCacheSize), "SimulationCacheSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            // Same flag rule for the simulation limit.
            if (has_SimulationCacheResultSizeLimit) {
                context.startAttribute("", "simulationCacheResultSizeLimit");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _SimulationCacheResultSizeLimit)), "SimulationCacheResultSizeLimit");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            // Only null suppresses businessBufferSize; an empty string is written.
            if (_BusinessBufferSize!= null) {
                context.startAttribute("", "businessBufferSize");
                try {
                    context.text(((java.lang.String) _BusinessBufferSize), "BusinessBufferSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (_WorkCacheSize!= null) {
                context.startAttribute("", "workCacheSize");
                try {
                    context.text(((java.lang.String) _WorkCacheSize), "WorkCacheSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 inside businessSetting, then odd/even pairs 1/2 jianaVersion, 3/4
         * searchCacheSize, 5/6 searchCacheResultSizeLimit, 7/8 simulationCacheSize, 9/10
         * simulationCacheResultSizeLimit, 11/12 businessBufferSize, 13/14 workCacheSize.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "---------------");
            }

            /**
             * Resumes at startState after the one-argument constructor.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the BusinessSettingTypeImpl this handler fills.
             */
            public java.lang.Object owner() {
                return BusinessSettingTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains pushed attributes one per pass, restarting after each;
                            // control stays here until none of the seven names is left.
                            attIdx = context.getAttribute("", "jianaVersion");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "searchCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            // The first int attribute: eatText3 collapses whitespace and parses,
                            // so " 200 " yields 200 and sets the flag.
                            attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "simulationCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            // The second int attribute goes through eatText5 with the same
                            // parsing.
                            attIdx = context.getAttribute("", "simulationCacheResultSizeLimit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "businessBufferSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "workCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                continue outer;
                            }
                            // With no known attribute left, a start tag belongs to the parent.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The same draining, for a businessSetting with no content whose end
                            // tag comes first.
                            attIdx = context.getAttribute("", "jianaVersion");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "searchCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "simulationCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "simulationCacheResultSizeLimit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "businessBufferSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "workCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                continue outer;
                            }
                            // Control and the end tag return to the outer handler, which pops the
                            // attributes in state 4.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The attribute-event path picks the odd state matching the name; the
                            // value text follows.
                            if (("jianaVersion" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // searchCacheSize waits in state 3.
                            if (("searchCacheSize" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            // searchCacheResultSizeLimit waits in state 5.
                            if (("searchCacheResultSizeLimit" == ___local)&&("" == ___uri)) {
                                state = 5;
                                return ;
                            }
                            // simulationCacheSize waits in state 7.
                            if (("simulationCacheSize" == ___local)&&("" == ___uri)) {
                                state = 7;
                                return ;
                            }
                            // simulationCacheResultSizeLimit waits in state 9.
                            if (("simulationCacheResultSizeLimit" == ___local)&&("" == ___uri)) {
                                state = 9;
                                return ;
                            }
                            // businessBufferSize waits in state 11.
                            if (("businessBufferSize" == ___local)&&("" == ___uri)) {
                                state = 11;
                                return ;
                            }
                            // workCacheSize waits in state 13.
                            if (("workCacheSize" == ___local)&&("" == ___uri)) {
                                state = 13;
                                return ;
                            }
                            // Other attribute names are handed to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // An attribute end can arrive first, so pushed attributes are drained
                            // here as well.
                            attIdx = context.getAttribute("", "jianaVersion");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "searchCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "simulationCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "simulationCacheResultSizeLimit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "businessBufferSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "workCacheSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                continue outer;
                            }
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            // Each even state returns to 0 only on the end of its own attribute; a
                            // different name breaks out to the base class.
                            if (("jianaVersion" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  4 :
                            // searchCacheSize end returns to 0.
                            if (("searchCacheSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  6 :
                            // searchCacheResultSizeLimit end returns to 0.
                            if (("searchCacheResultSizeLimit" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  8 :
                            // simulationCacheSize end returns to 0.
                            if (("simulationCacheSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  10 :
                            // simulationCacheResultSizeLimit end returns to 0.
                            if (("simulationCacheResultSizeLimit" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  12 :
                            // businessBufferSize end returns to 0.
                            if (("businessBufferSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  14 :
                            // workCacheSize end returns to 0.
                            if (("workCacheSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text as the first event drains the pushed attributes before
                                // reverting.
                                attIdx = context.getAttribute("", "jianaVersion");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "searchCacheSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText3(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "simulationCacheSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText4(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "simulationCacheResultSizeLimit");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText5(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "businessBufferSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText6(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "workCacheSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText7(v);
                                    continue outer;
                                }
                                // Text is not content of businessSetting, so the parent receives
                                // it.
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                // Value text for jianaVersion; state 2 then awaits the attribute
                                // end.
                                eatText1(value);
                                state = 2;
                                return ;
                            case  3 :
                                // Value for searchCacheSize, stored as text.
                                eatText2(value);
                                state = 4;
                                return ;
                            case  5 :
                                // Value for the search limit, parsed as int.
                                eatText3(value);
                                state = 6;
                                return ;
                            case  7 :
                                // Value for simulationCacheSize, stored as text.
                                eatText4(value);
                                state = 8;
                                return ;
                            case  9 :
                                // Value for the simulation limit, parsed as int.
                                eatText5(value);
                                state = 10;
                                return ;
                            case  11 :
                                // Value for businessBufferSize, stored as text.
                                eatText6(value);
                                state = 12;
                                return ;
                            case  13 :
                                // Value for workCacheSize, stored as text.
                                eatText7(value);
                                state = 14;
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        // Runtime failures while handling text are reported and end the event.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

            private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Stored unchanged; no whitespace handling for string values.
                    _JianaVersion = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Stored unchanged, so a value like " 64 " keeps its spaces.
                    _SearchCacheSize = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText3(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Collapses whitespace, then parses as int, so "\t100 " gives 100. A
                    // non-numeric value such as "abc" throws, which skips both the assignment and
                    // the flag and reports the failure.
                    _SearchCacheResultSizeLimit = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_SearchCacheResultSizeLimit = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText4(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Stored unchanged.
                    _SimulationCacheSize = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText5(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Same parsing as the search limit; the earlier value and flag survive a
                    // failed parse.
                    _SimulationCacheResultSizeLimit = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_SimulationCacheResultSizeLimit = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText6(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Stored unchanged.
                    _BusinessBufferSize = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText7(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Stored unchanged; the last assignment wins if the attribute is delivered
                    // twice.
                    _WorkCacheSize = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Binds jobSchedulerSetting, which carries no data: nothing is written, and the unmarshaller
     * returns every event to its parent straight away.
     */
    public static class JobSchedulerSettingTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Grammar for this class, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType.class);
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new JobSchedulerSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes nothing, so the outer class emits jobSchedulerSetting as an empty element.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes no attributes; none are defined for this type.
         */
        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Single state 0. Every event is handed back at once, so attributes pushed for this
         * element are left on the context until the outer handler pops them in state 12.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "-");
            }

            /**
             * Resumes at startState; only state 0 is handled, and any other state falls to the
             * base class.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the JobSchedulerSettingTypeImpl being filled, even though nothing is stored
             * in it.
             */
            public java.lang.Object owner() {
                return JobSchedulerSettingTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Start tags inside jobSchedulerSetting go back to the parent, which
                            // expects only the end tag there.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The usual path: the end tag comes first and is returned to the outer
                            // handler's state 12.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Attribute events are not consumed and go to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Attribute ends likewise go to the parent.
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text is handed to the parent; the catch below reports runtime
                                // failures.
                                revertToParentFromText(value);
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

        }

    }

    /**
     * Binds multiIndexSetting: an int maxPermit and a boolean useAdaptableMaxPermit, each with a
     * has_ flag recording presence.
     */
    public static class MultiIndexSettingTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.MultiIndexSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        /**
         * True once maxPermit was set or parsed; it is never cleared.
         */
        protected boolean has_MaxPermit;
        /**
         * Defaults to 0 when absent.
         */
        protected int _MaxPermit;
        /**
         * Presence flag for useAdaptableMaxPermit.
         */
        protected boolean has_UseAdaptableMaxPermit;
        /**
         * Defaults to false; the flag separates absent from an explicit false.
         */
        protected boolean _UseAdaptableMaxPermit;
        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Grammar for this class, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.MultiIndexSettingType.class);
        }

        /**
         * Returns 0 when maxPermit was absent.
         */
        public int getMaxPermit() {
            return _MaxPermit;
        }

        /**
         * Any int is accepted, zero and negatives included, and flagged for output.
         */
        public void setMaxPermit(int value) {
            _MaxPermit = value;
            has_MaxPermit = true;
        }

        public boolean isUseAdaptableMaxPermit() {
            return _UseAdaptableMaxPermit;
        }

        /**
         * Setting false still flags the value, so useAdaptableMaxPermit="false" is written.
         */
        public void setUseAdaptableMaxPermit(boolean value) {
            _UseAdaptableMaxPermit = value;
            has_UseAdaptableMaxPermit = true;
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new MultiIndexSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * No element content.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes maxPermit, then useAdaptableMaxPermit, each only when its flag is set.
         */
        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            if (has_MaxPermit) {
                context.startAttribute("", "maxPermit");
                try {
                    // printInt gives the decimal text, for example 8 as "8".
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MaxPermit)), "MaxPermit");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_UseAdaptableMaxPermit) {
                context.startAttribute("", "useAdaptableMaxPermit");
                try {
                    // printBoolean gives "true" or "false".
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseAdaptableMaxPermit)), "UseAdaptableMaxPermit");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.MultiIndexSettingType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 inside the element, 1/2 for maxPermit and 3/4 for useAdaptableMaxPermit, with
         * odd states awaiting value text and even states awaiting the attribute end.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "-----");
            }

            /**
             * Resumes at startState after the one-argument constructor.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the MultiIndexSettingTypeImpl being filled.
             */
            public java.lang.Object owner() {
                return MultiIndexSettingTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains maxPermit and then useAdaptableMaxPermit from the pushed
                            // attributes, restarting after each, then reverts.
                            attIdx = context.getAttribute("", "maxPermit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useAdaptableMaxPermit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            // Once both are consumed or absent, the start tag is handed to the
                            // parent.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The same draining for an element whose end tag arrives first.
                            attIdx = context.getAttribute("", "maxPermit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useAdaptableMaxPermit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            // The end tag returns to the outer handler's state 8 check.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // maxPermit as an attribute event waits for its text in state 1.
                            if (("maxPermit" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // useAdaptableMaxPermit waits in state 3.
                            if (("useAdaptableMaxPermit" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            // Other attribute names go to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains pushed attributes when an attribute end arrives first.
                            attIdx = context.getAttribute("", "maxPermit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useAdaptableMaxPermit");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            // End of maxPermit returns to 0.
                            if (("maxPermit" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  4 :
                            // End of useAdaptableMaxPermit returns to 0.
                            if (("useAdaptableMaxPermit" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                    }
                    // Mismatched ends fall to the base class.
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text arriving first still drains pushed attributes.
                                attIdx = context.getAttribute("", "maxPermit");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "useAdaptableMaxPermit");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                    continue outer;
                                }
                                // Text is not content here and goes to the parent.
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                // maxPermit text is parsed, and state 2 awaits the attribute end.
                                eatText1(value);
                                state = 2;
                                return ;
                            case  3 :
                                // useAdaptableMaxPermit text is parsed, and state 4 awaits the
                                // end.
                                eatText2(value);
                                state = 4;
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        // Runtime failures while handling text are reported here.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

            private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // " 16 " collapses to "16" and parses to 16 with the flag set; unparsable text
                    // leaves both unchanged and reports the failure.
                    _MaxPermit = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_MaxPermit = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Collapses whitespace before parseBoolean, so " true " gives true; on failure
                    // the flag is not set.
                    _UseAdaptableMaxPermit = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_UseAdaptableMaxPermit = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Binds networkSetting: fifteen attributes, every one a primitive int, long or boolean paired
     * with a has_ flag, so an attribute is written back only if it was set or parsed.
     */
    public static class NetworkSettingTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        /**
         * Flag for myServerId; set by the setter or a successful parse and never cleared.
         */
        protected boolean has_MyServerId;
        /**
         * Defaults to 0, which getMyServerId also returns when absent.
         */
        protected int _MyServerId;
        /**
         * Flag for myServerGroup.
         */
        protected boolean has_MyServerGroup;
        /**
         * Defaults to 0 when absent.
         */
        protected int _MyServerGroup;
        /**
         * Flag for receiverBackLogSize.
         */
        protected boolean has_ReceiverBackLogSize;
        /**
         * int value; 0 when absent.
         */
        protected int _ReceiverBackLogSize;
        /**
         * Flag for receiverHandshakeTimeout.
         */
        protected boolean has_ReceiverHandshakeTimeout;
        /**
         * Unlike the other timeouts here, held as int rather than long.
         */
        protected int _ReceiverHandshakeTimeout;
        /**
         * Flag for receiveSyncTimeout.
         */
        protected boolean has_ReceiveSyncTimeout;
        /**
         * long value, parsed with parseLong.
         */
        protected long _ReceiveSyncTimeout;
        /**
         * Flag for externalReceiverMaxThread.
         */
        protected boolean has_ExternalReceiverMaxThread;
        /**
         * int value; 0 when absent.
         */
        protected int _ExternalReceiverMaxThread;
        /**
         * Flag for externalReceiverBackLogSize.
         */
        protected boolean has_ExternalReceiverBackLogSize;
        /**
         * int value; 0 when absent.
         */
        protected int _ExternalReceiverBackLogSize;
        /**
         * Flag for externalReceiverTimeout.
         */
        protected boolean has_ExternalReceiverTimeout;
        /**
         * long value; 0 when absent.
         */
        protected long _ExternalReceiverTimeout;
        /**
         * Flag for useLdtConnectionPool.
         */
        protected boolean has_UseLdtConnectionPool;
        /**
         * Defaults to false; the flag separates absent from an explicit false.
         */
        protected boolean _UseLdtConnectionPool;
        /**
         * Flag for ldtConnectionPoolSize.
         */
        protected boolean has_LdtConnectionPoolSize;
        /**
         * int value; nothing here relates it to useLdtConnectionPool, so a size can be set with
         * the pool flag false.
         */
        protected int _LdtConnectionPoolSize;
        /**
         * Flag for ldtTimeout.
         */
        protected boolean has_LdtTimeout;
        /**
         * long value; 0 when absent.
         */
        protected long _LdtTimeout;
        /**
         * Flag for ldtRetryRequestCount.
         */
        protected boolean has_LdtRetryRequestCount;
        /**
         * int value; 0 when absent.
         */
        protected int _LdtRetryRequestCount;
        /**
         * Flag for ldtReceiveDataQueueSize.
         */
        protected boolean has_LdtReceiveDataQueueSize;
        /**
         * int value; 0 when absent.
         */
        protected int _LdtReceiveDataQueueSize;
        /**
         * Flag for useConnectionPool.
         */
        protected boolean has_UseConnectionPool;
        /**
         * Defaults to false.
         */
        protected boolean _UseConnectionPool;
        /**
         * Flag for checkAliveTimeout.
         */
        protected boolean has_CheckAliveTimeout;
        /**
         * long value; 0 when absent.
         */
        protected long _CheckAliveTimeout;
        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Grammar for this class, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType.class);
        }

        /**
         * Returns 0 for an absent myServerId, the same as an explicit 0.
         */
        public int getMyServerId() {
            return _MyServerId;
        }

        /**
         * Flags the value, so even 0 is written out.
         */
        public void setMyServerId(int value) {
            _MyServerId = value;
            has_MyServerId = true;
        }

        public int getMyServerGroup() {
            return _MyServerGroup;
        }

        /**
         * Any int, negatives included, is stored and flagged.
         */
        public void setMyServerGroup(int value) {
            _MyServerGroup = value;
            has_MyServerGroup = true;
        }

        public int getReceiverBackLogSize() {
            return _ReceiverBackLogSize;
        }

        /**
         * No range check; the value is written exactly as given.
         */
        public void setReceiverBackLogSize(int value) {
            _ReceiverBackLogSize = value;
            has_ReceiverBackLogSize = true;
        }

        public int getReceiverHandshakeTimeout() {
            return _ReceiverHandshakeTimeout;
        }

        /**
         * Takes an int, matching the field's type.
         */
        public void setReceiverHandshakeTimeout(int value) {
            _ReceiverHandshakeTimeout = value;
            has_ReceiverHandshakeTimeout = true;
        }

        public long getReceiveSyncTimeout() {
            return _ReceiveSyncTimeout;
        }

        /**
         * Takes a long; printLong writes it in decimal.
         */
        public void setReceiveSyncTimeout(long value) {
            _ReceiveSyncTimeout = value;
            has_ReceiveSyncTimeout = true;
        }

        public int getExternalReceiverMaxThread() {
            return _ExternalReceiverMaxThread;
        }

        /**
         * Stored and flagged without bounds checks.
         */
        public void setExternalReceiverMaxThread(int value) {
            _ExternalReceiverMaxThread = value;
            has_ExternalReceiverMaxThread = true;
        }

        public int getExternalReceiverBackLogSize() {
            return _ExternalReceiverBackLogSize;
        }

        /**
         * Stored and flagged without bounds checks.
         */
        public void setExternalReceiverBackLogSize(int value) {
            _ExternalReceiverBackLogSize = value;
            has_ExternalReceiverBackLogSize = true;
        }

        public long getExternalReceiverTimeout() {
            return _ExternalReceiverTimeout;
        }

        /**
         * Takes a long, like the other timeouts except the handshake one.
         */
        public void setExternalReceiverTimeout(long value) {
            _ExternalReceiverTimeout = value;
            has_ExternalReceiverTimeout = true;
        }

        public boolean isUseLdtConnectionPool() {
            return _UseLdtConnectionPool;
        }

        /**
         * Setting false still flags the value, so useLdtConnectionPool="false" is written.
         */
        public void setUseLdtConnectionPool(boolean value) {
            _UseLdtConnectionPool = value;
            has_UseLdtConnectionPool = true;
        }

        public int getLdtConnectionPoolSize() {
            return _LdtConnectionPoolSize;
        }

        /**
         * Stored and flagged regardless of useLdtConnectionPool.
         */
        public void setLdtConnectionPoolSize(int value) {
            _LdtConnectionPoolSize = value;
            has_LdtConnectionPoolSize = true;
        }

        public long getLdtTimeout() {
            return _LdtTimeout;
        }

        /**
         * long value, flagged for output.
         */
        public void setLdtTimeout(long value) {
            _LdtTimeout = value;
            has_LdtTimeout = true;
        }

        public int getLdtRetryRequestCount() {
            return _LdtRetryRequestCount;
        }

        /**
         * Stored and flagged; 0 is a legal value here.
         */
        public void setLdtRetryRequestCount(int value) {
            _LdtRetryRequestCount = value;
            has_LdtRetryRequestCount = true;
        }

        public int getLdtReceiveDataQueueSize() {
            return _LdtReceiveDataQueueSize;
        }

        /**
         * Stored and flagged without checks.
         */
        public void setLdtReceiveDataQueueSize(int value) {
            _LdtReceiveDataQueueSize = value;
            has_LdtReceiveDataQueueSize = true;
        }

        public boolean isUseConnectionPool() {
            return _UseConnectionPool;
        }

        /**
         * Setting false still writes useConnectionPool="false".
         */
        public void setUseConnectionPool(boolean value) {
            _UseConnectionPool = value;
            has_UseConnectionPool = true;
        }

        public long getCheckAliveTimeout() {
            return _CheckAliveTimeout;
        }

        /**
         * long value, flagged for output.
         */
        public void setCheckAliveTimeout(long value) {
            _CheckAliveTimeout = value;
            has_CheckAliveTimeout = true;
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new NetworkSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * No element content.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes the fifteen attributes in declaration order from myServerId to checkAliveTimeout,
         * each only when its has_ flag is set. Ints use printInt, longs printLong and booleans
         * printBoolean, so for example a ldtTimeout of 5000 becomes "5000".
         */
        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            if (has_MyServerId) {
                context.startAttribute("", "myServerId");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MyServerId)), "MyServerId");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            // Each block is independent, so a missing myServerId does not stop myServerGroup from
            // being written.
            if (has_MyServerGroup) {
                context.startAttribute("", "myServerGroup");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MyServerGroup)), "MyServerGroup");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_ReceiverBackLogSize) {
                context.startAttribute("", "receiverBackLogSize");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _ReceiverBackLogSize)), "ReceiverBackLogSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_ReceiverHandshakeTimeout) {
                context.startAttribute("", "receiverHandshakeTimeout");
                try {
                    // The handshake timeout is printed with printInt because its field is an int.
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _ReceiverHandshakeTimeout)), "ReceiverHandshakeTimeout");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_ReceiveSyncTimeout) {
                context.startAttribute("", "receiveSyncTimeout");
                try {
                    // receiveSyncTimeout is printed with printLong.
                    context.text(javax.xml.bind.DatatypeConverter.printLong(((long) _ReceiveSyncTimeout)), "ReceiveSyncTimeout");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_ExternalReceiverMaxThread) {
                context.startAttribute("", "externalReceiverMaxThread");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _ExternalReceiverMaxThread)), "ExternalReceiverMaxThread");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_ExternalReceiverBackLogSize) {
                context.startAttribute("", "externalReceiverBackLogSize");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _ExternalReceiverBackLogSize)), "ExternalReceiverBackLogSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_ExternalReceiverTimeout) {
                context.startAttribute("", "externalReceiverTimeout");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printLong(((long) _ExternalReceiverTimeout)), "ExternalReceiverTimeout");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_UseLdtConnectionPool) {
                context.startAttribute("", "useLdtConnectionPool");
                try {
                    // printBoolean gives "true" or "false".
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseLdtConnectionPool)), "UseLdtConnectionPool");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_LdtConnectionPoolSize) {
                context.startAttribute("", "ldtConnectionPoolSize");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _LdtConnectionPoolSize)), "LdtConnectionPoolSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_LdtTimeout) {
                context.startAttribute("", "ldtTimeout");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printLong(((long) _LdtTimeout)), "LdtTimeout");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_LdtRetryRequestCount) {
                context.startAttribute("", "ldtRetryRequestCount");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _LdtRetryRequestCount)), "LdtRetryRequestCount");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_LdtReceiveDataQueueSize) {
                context.startAttribute("", "ldtReceiveDataQueueSize");
                try {
                    // Printed as int; no limit is applied on output.
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _LdtReceiveDataQueueSize)), "LdtReceiveDataQueueSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_UseConnectionPool) {
                context.startAttribute("", "useConnectionPool");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseConnectionPool)), "UseConnectionPool");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_CheckAliveTimeout) {
                context.startAttribute("", "checkAliveTimeout");
                try {
                    // The last attribute; written only when flagged.
                    context.text(javax.xml.bind.DatatypeConverter.printLong(((long) _CheckAliveTimeout)), "CheckAliveTimeout");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 inside the element. Each attribute k from 1 to 15, in declaration order, uses
         * odd state 2k-1 to await its text and even state 2k to await its end. Example: ldtTimeout
         * is the 11th, so it uses 21 and 22.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "-------------------------------");
            }

            /**
             * Resumes at startState after the one-argument constructor.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the NetworkSettingTypeImpl being filled.
             */
            public java.lang.Object owner() {
                return NetworkSettingTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains up to fifteen pushed attributes, one per pass, restarting the
                            // checks after each; a 15-attribute element takes sixteen passes
                            // before reverting.
                            attIdx = context.getAttribute("", "myServerId");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "myServerGroup");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "receiverBackLogSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "receiverHandshakeTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            // receiveSyncTimeout goes through eatText5, which uses parseLong.
                            attIdx = context.getAttribute("", "receiveSyncTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverMaxThread");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverBackLogSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                continue outer;
                            }
                            // useLdtConnectionPool goes through eatText9, which parses a boolean.
                            attIdx = context.getAttribute("", "useLdtConnectionPool");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtConnectionPoolSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText10(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText11(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtRetryRequestCount");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText12(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtReceiveDataQueueSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText13(v);
                                continue outer;
                            }
                            // useConnectionPool goes through eatText14, which parses a boolean.
                            attIdx = context.getAttribute("", "useConnectionPool");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText14(v);
                                continue outer;
                            }
                            // checkAliveTimeout is the last check; after it, or if it is absent,
                            // the handler reverts.
                            attIdx = context.getAttribute("", "checkAliveTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText15(v);
                                continue outer;
                            }
                            // Unknown attributes are left on the context, and the start tag goes
                            // to the parent.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The same draining for a networkSetting whose end tag comes first,
                            // the case for an element with no content.
                            attIdx = context.getAttribute("", "myServerId");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "myServerGroup");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "receiverBackLogSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "receiverHandshakeTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "receiveSyncTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverMaxThread");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverBackLogSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useLdtConnectionPool");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtConnectionPoolSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText10(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText11(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtRetryRequestCount");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText12(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtReceiveDataQueueSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText13(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useConnectionPool");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText14(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "checkAliveTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText15(v);
                                continue outer;
                            }
                            // The end tag returns to the outer handler's state 16 check.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Attribute-event path: myServerId waits in state 1.
                            if (("myServerId" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // myServerGroup waits in state 3.
                            if (("myServerGroup" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            // receiverBackLogSize waits in state 5.
                            if (("receiverBackLogSize" == ___local)&&("" == ___uri)) {
                                state = 5;
                                return ;
                            }
                            // receiverHandshakeTimeout waits in state 7.
                            if (("receiverHandshakeTimeout" == ___local)&&("" == ___uri)) {
                                state = 7;
                                return ;
                            }
                            // receiveSyncTimeout waits in state 9.
                            if (("receiveSyncTimeout" == ___local)&&("" == ___uri)) {
                                state = 9;
                                return ;
                            }
                            // externalReceiverMaxThread waits in state 11.
                            if (("externalReceiverMaxThread" == ___local)&&("" == ___uri)) {
                                state = 11;
                                return ;
                            }
                            // externalReceiverBackLogSize waits in state 13.
                            if (("externalReceiverBackLogSize" == ___local)&&("" == ___uri)) {
                                state = 13;
                                return ;
                            }
                            // externalReceiverTimeout waits in state 15.
                            if (("externalReceiverTimeout" == ___local)&&("" == ___uri)) {
                                state = 15;
                                return ;
                            }
                            // useLdtConnectionPool waits in state 17.
                            if (("useLdtConnectionPool" == ___local)&&("" == ___uri)) {
                                state = 17;
                                return ;
                            }
                            // ldtConnectionPoolSize waits in state 19.
                            if (("ldtConnectionPoolSize" == ___local)&&("" == ___uri)) {
                                state = 19;
                                return ;
                            }
                            // ldtTimeout waits in state 21.
                            if (("ldtTimeout" == ___local)&&("" == ___uri)) {
                                state = 21;
                                return ;
                            }
                            // ldtRetryRequestCount waits in state 23.
                            if (("ldtRetryRequestCount" == ___local)&&("" == ___uri)) {
                                state = 23;
                                return ;
                            }
                            // ldtReceiveDataQueueSize waits in state 25.
                            if (("ldtReceiveDataQueueSize" == ___local)&&("" == ___uri)) {
                                state = 25;
                                return ;
                            }
                            // useConnectionPool waits in state 27.
                            if (("useConnectionPool" == ___local)&&("" == ___uri)) {
                                state = 27;
                                return ;
                            }
                            // checkAliveTimeout waits in state 29.
                            if (("checkAliveTimeout" == ___local)&&("" == ___uri)) {
                                state = 29;
                                return ;
                            }
                            // An unknown name goes to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains pushed attributes when an attribute end arrives first.
                            attIdx = context.getAttribute("", "myServerId");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "myServerGroup");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "receiverBackLogSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "receiverHandshakeTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "receiveSyncTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverMaxThread");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverBackLogSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "externalReceiverTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useLdtConnectionPool");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtConnectionPoolSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText10(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText11(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtRetryRequestCount");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText12(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "ldtReceiveDataQueueSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText13(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "useConnectionPool");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText14(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "checkAliveTimeout");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText15(v);
                                continue outer;
                            }
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            // Each even state returns to 0 only on its own attribute's end; other
                            // names break out to the base class.
                            if (("myServerId" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  4 :
                            // myServerGroup end, state 4.
                            if (("myServerGroup" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  6 :
                            // receiverBackLogSize end, state 6.
                            if (("receiverBackLogSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  8 :
                            // receiverHandshakeTimeout end, state 8.
                            if (("receiverHandshakeTimeout" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  10 :
                            // receiveSyncTimeout end, state 10.
                            if (("receiveSyncTimeout" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  12 :
                            // externalReceiverMaxThread end, state 12.
                            if (("externalReceiverMaxThread" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  14 :
                            // externalReceiverBackLogSize end, state 14.
                            if (("externalReceiverBackLogSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  16 :
                            // externalReceiverTimeout end, state 16.
                            if (("externalReceiverTimeout" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  18 :
                            // useLdtConnectionPool end, state 18.
                            if (("useLdtConnectionPool" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  20 :
                            // ldtConnectionPoolSize end, state 20.
                            if (("ldtConnectionPoolSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  22 :
                            // ldtTimeout end, state 22.
                            if (("ldtTimeout" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  24 :
                            // ldtRetryRequestCount end, state 24.
                            if (("ldtRetryRequestCount" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  26 :
                            // ldtReceiveDataQueueSize end, state 26.
                            if (("ldtReceiveDataQueueSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  28 :
                            // useConnectionPool end, state 28.
                            if (("useConnectionPool" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  30 :
                            // checkAliveTimeout end, state 30, the highest state.
                            if (("checkAliveTimeout" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text arriving first still drains pushed attributes.
                                attIdx = context.getAttribute("", "myServerId");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "myServerGroup");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "receiverBackLogSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText3(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "receiverHandshakeTimeout");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText4(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "receiveSyncTimeout");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText5(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "externalReceiverMaxThread");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText6(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "externalReceiverBackLogSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText7(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "externalReceiverTimeout");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText8(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "useLdtConnectionPool");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText9(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "ldtConnectionPoolSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText10(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "ldtTimeout");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText11(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "ldtRetryRequestCount");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText12(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "ldtReceiveDataQueueSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText13(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "useConnectionPool");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText14(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "checkAliveTimeout");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText15(v);
                                    continue outer;
                                }
                                // Text is not content of networkSetting and goes to the parent.
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                // Each odd state parses its attribute's text and moves to the next
                                // even state; the move happens even if the parse reported a
                                // failure.
                                eatText1(value);
                                state = 2;
                                return ;
                            case  3 :
                                eatText2(value);
                                state = 4;
                                return ;
                            case  5 :
                                eatText3(value);
                                state = 6;
                                return ;
                            case  7 :
                                eatText4(value);
                                state = 8;
                                return ;
                            case  9 :
                                // receiveSyncTimeout text is parsed as long.
                                eatText5(value);
                                state = 10;
                                return ;
                            case  11 :
                                eatText6(value);
                                state = 12;
                                return ;
                            case  13 :
                                eatText7(value);
                                state = 14;
                                return ;
                            case  15 :
                                eatText8(value);
                                state = 16;
                                return ;
                            case  17 :
                                // useLdtConnectionPool text is parsed as boolean.
                                eatText9(value);
                                state = 18;
                                return ;
                            case  19 :
                                eatText10(value);
                                state = 20;
                                return ;
                            case  21 :
                                eatText11(value);
                                state = 22;
                                return ;
                            case  23 :
                                eatText12(value);
                                state = 24;
                                return ;
                            case  25 :
                                eatText13(value);
                                state = 26;
                                return ;
                            case  27 :
                                // useConnectionPool text is parsed as boolean.
                                eatText14(value);
                                state = 28;
                                return ;
                            case  29 :
                                // checkAliveTimeout text is parsed as long, and state 30 awaits
                                // the end.
                                eatText15(value);
                                state = 30;
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        // Runtime failures while handling text are reported here.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

            private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // " 3 " collapses to "3" and parses to 3 with the flag set. If parsing throws,
                    // neither the field nor the flag changes, and handleParseConversionException
                    // receives the failure.
                    _MyServerId = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_MyServerId = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Same int parsing for myServerGroup.
                    _MyServerGroup = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_MyServerGroup = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText3(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Same int parsing for receiverBackLogSize.
                    _ReceiverBackLogSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_ReceiverBackLogSize = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText4(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Parsed with parseInt even though it is a timeout, matching the int field.
                    _ReceiverHandshakeTimeout = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_ReceiverHandshakeTimeout = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText5(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // parseLong accepts values beyond the int range, such as "5000000000".
                    _ReceiveSyncTimeout = javax.xml.bind.DatatypeConverter.parseLong(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_ReceiveSyncTimeout = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText6(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // int parsing for externalReceiverMaxThread.
                    _ExternalReceiverMaxThread = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_ExternalReceiverMaxThread = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText7(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // int parsing for externalReceiverBackLogSize.
                    _ExternalReceiverBackLogSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_ExternalReceiverBackLogSize = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText8(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // long parsing for externalReceiverTimeout.
                    _ExternalReceiverTimeout = javax.xml.bind.DatatypeConverter.parseLong(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_ExternalReceiverTimeout = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText9(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Collapsed, then parsed as boolean; " true " gives true.
                    _UseLdtConnectionPool = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_UseLdtConnectionPool = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText10(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // int parsing for ldtConnectionPoolSize.
                    _LdtConnectionPoolSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_LdtConnectionPoolSize = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText11(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // long parsing for ldtTimeout.
                    _LdtTimeout = javax.xml.bind.DatatypeConverter.parseLong(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_LdtTimeout = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText12(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // int parsing for ldtRetryRequestCount.
                    _LdtRetryRequestCount = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_LdtRetryRequestCount = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText13(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // int parsing for ldtReceiveDataQueueSize.
                    _LdtReceiveDataQueueSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_LdtReceiveDataQueueSize = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText14(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // boolean parsing for useConnectionPool.
                    _UseConnectionPool = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_UseConnectionPool = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText15(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // long parsing for checkAliveTimeout.
                    _CheckAliveTimeout = javax.xml.bind.DatatypeConverter.parseLong(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_CheckAliveTimeout = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Binds recommendSetting, whose one value is the int maxThread with a has_ flag.
     */
    public static class RecommendSettingTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.RecommendSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        /**
         * True once maxThread was set or parsed; never cleared.
         */
        protected boolean has_MaxThread;
        /**
         * Defaults to 0 when absent.
         */
        protected int _MaxThread;
        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Grammar for this class, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.RecommendSettingType.class);
        }

        public int getMaxThread() {
            return _MaxThread;
        }

        /**
         * Flags the value so even 0 is written.
         */
        public void setMaxThread(int value) {
            _MaxThread = value;
            has_MaxThread = true;
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new RecommendSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * No element content.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            // maxThread is written only when flagged; for example 4 becomes maxThread="4".
            if (has_MaxThread) {
                context.startAttribute("", "maxThread");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MaxThread)), "MaxThread");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.RecommendSettingType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 inside the element, 1 awaiting maxThread text, 2 awaiting its attribute end.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "---");
            }

            /**
             * Resumes at startState after the one-argument constructor.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the RecommendSettingTypeImpl being filled.
             */
            public java.lang.Object owner() {
                return RecommendSettingTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains a pushed maxThread and restarts; with none left, the start
                            // tag goes to the parent.
                            attIdx = context.getAttribute("", "maxThread");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The same draining when the end tag comes first.
                            attIdx = context.getAttribute("", "maxThread");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            // The end tag returns to the outer handler's state 10 check.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // maxThread as an attribute event waits for its text in state 1.
                            if (("maxThread" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // Other names go to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains a pushed maxThread when an attribute end arrives first.
                            attIdx = context.getAttribute("", "maxThread");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            // The end of maxThread returns to 0.
                            if (("maxThread" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text arriving first drains a pushed maxThread before reverting.
                                attIdx = context.getAttribute("", "maxThread");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    continue outer;
                                }
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                // Parses the maxThread text; state 2 awaits the end.
                                eatText1(value);
                                state = 2;
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        // Runtime failures while handling text are reported here.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

            private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // " 8 " collapses to "8", giving 8 with the flag set; unparsable text leaves
                    // both unchanged.
                    _MaxThread = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_MaxThread = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Binds snapshotSetting: the string snapshotDir, absent when null, and the int maxSize with a
     * has_ flag.
     */
    public static class SnapshotSettingTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.SnapshotSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        /**
         * Kept verbatim; null omits snapshotDir from output.
         */
        protected java.lang.String _SnapshotDir;
        /**
         * True once maxSize was set or parsed; this maxSize is separate from
         * ThreadPoolSettingTypeImpl's.
         */
        protected boolean has_MaxSize;
        /**
         * Defaults to 0 when absent.
         */
        protected int _MaxSize;
        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Grammar for this class, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.SnapshotSettingType.class);
        }

        public java.lang.String getSnapshotDir() {
            return _SnapshotDir;
        }

        /**
         * Any string, null included, is stored as given.
         */
        public void setSnapshotDir(java.lang.String value) {
            _SnapshotDir = value;
        }

        public int getMaxSize() {
            return _MaxSize;
        }

        /**
         * Flags the value so that it is written, 0 included.
         */
        public void setMaxSize(int value) {
            _MaxSize = value;
            has_MaxSize = true;
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new SnapshotSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * No element content.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes snapshotDir when non-null, then maxSize when flagged.
         */
        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            if (_SnapshotDir!= null) {
                context.startAttribute("", "snapshotDir");
                try {
                    context.text(((java.lang.String) _SnapshotDir), "SnapshotDir");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_MaxSize) {
                context.startAttribute("", "maxSize");
                try {
                    // printInt gives the decimal text, for example 100 as "100".
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MaxSize)), "MaxSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.SnapshotSettingType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 inside the element, 1/2 for snapshotDir and 3/4 for maxSize.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "-----");
            }

            /**
             * Resumes at startState after the one-argument constructor.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the SnapshotSettingTypeImpl being filled.
             */
            public java.lang.Object owner() {
                return SnapshotSettingTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains snapshotDir and then maxSize from the pushed attributes,
                            // restarting after each.
                            attIdx = context.getAttribute("", "snapshotDir");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "maxSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            // With neither left, the start tag goes to the parent.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The same draining for an element whose end tag comes first.
                            attIdx = context.getAttribute("", "snapshotDir");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "maxSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            // The end tag returns to the outer handler's state 18 check.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // snapshotDir as an attribute event waits in state 1.
                            if (("snapshotDir" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // maxSize waits in state 3.
                            if (("maxSize" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            // Other names go to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains pushed attributes when an attribute end arrives first.
                            attIdx = context.getAttribute("", "snapshotDir");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "maxSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            // End of snapshotDir returns to 0.
                            if (("snapshotDir" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  4 :
                            // End of maxSize returns to 0.
                            if (("maxSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text arriving first drains the pushed attributes.
                                attIdx = context.getAttribute("", "snapshotDir");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "maxSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                    continue outer;
                                }
                                // Text is not content here and goes to the parent.
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                // Stores the snapshotDir text; state 2 awaits the end.
                                eatText1(value);
                                state = 2;
                                return ;
                            case  3 :
                                // Parses the maxSize text; state 4 awaits the end.
                                eatText2(value);
                                state = 4;
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        // Runtime failures while handling text are reported here.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

            private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Stored exactly, with no whitespace collapsing, so a path with trailing
                    // spaces keeps them.
                    _SnapshotDir = value;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Collapsed, then parsed as int; " 10 " gives 10 with the flag set, and
                    // failures leave both unchanged.
                    _MaxSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_MaxSize = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Binds threadPoolSetting: int minSize, int maxSize and long keepAliveTime, each with a has_
     * flag.
     */
    public static class ThreadPoolSettingTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        /**
         * True once minSize was set or parsed.
         */
        protected boolean has_MinSize;
        /**
         * Defaults to 0 when absent. Nothing relates it to maxSize, so minSize 10 and maxSize 5
         * are both kept as given.
         */
        protected int _MinSize;
        /**
         * Presence flag for maxSize.
         */
        protected boolean has_MaxSize;
        /**
         * Defaults to 0 when absent.
         */
        protected int _MaxSize;
        /**
         * Presence flag for keepAliveTime.
         */
        protected boolean has_KeepAliveTime;
        /**
         * long value; 0 when absent.
         */
        protected long _KeepAliveTime;
        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Grammar for this class, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType.class);
        }

        public int getMinSize() {
            return _MinSize;
        }

        /**
         * Flags the value so even 0 is written.
         */
        public void setMinSize(int value) {
            _MinSize = value;
            has_MinSize = true;
        }

        public int getMaxSize() {
            return _MaxSize;
        }

        /**
         * Flags the value without comparing it to minSize.
         */
        public void setMaxSize(int value) {
            _MaxSize = value;
            has_MaxSize = true;
        }

        public long getKeepAliveTime() {
            return _KeepAliveTime;
        }

        /**
         * Takes a long; written with printLong.
         */
        public void setKeepAliveTime(long value) {
            _KeepAliveTime = value;
            has_KeepAliveTime = true;
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new ThreadPoolSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * No element content.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        /**
         * Writes minSize, maxSize and keepAliveTime in that order, each only when flagged.
         */
        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            if (has_MinSize) {
                context.startAttribute("", "minSize");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MinSize)), "MinSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_MaxSize) {
                context.startAttribute("", "maxSize");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MaxSize)), "MaxSize");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_KeepAliveTime) {
                context.startAttribute("", "keepAliveTime");
                try {
                    // printLong renders the long in decimal, for example 60000 as "60000".
                    context.text(javax.xml.bind.DatatypeConverter.printLong(((long) _KeepAliveTime)), "KeepAliveTime");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 inside the element, 1/2 minSize, 3/4 maxSize, 5/6 keepAliveTime.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "-------");
            }

            /**
             * Resumes at startState after the one-argument constructor.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the ThreadPoolSettingTypeImpl being filled.
             */
            public java.lang.Object owner() {
                return ThreadPoolSettingTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains the three attributes one per pass, restarting after each,
                            // then reverts.
                            attIdx = context.getAttribute("", "minSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "maxSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "keepAliveTime");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            // With none left, the start tag goes to the parent.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The same draining for an element whose end tag comes first.
                            attIdx = context.getAttribute("", "minSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "maxSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "keepAliveTime");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            // The end tag returns to the outer handler's state 6 check.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // minSize as an attribute event waits in state 1.
                            if (("minSize" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // maxSize waits in state 3.
                            if (("maxSize" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return ;
                            }
                            // keepAliveTime waits in state 5.
                            if (("keepAliveTime" == ___local)&&("" == ___uri)) {
                                state = 5;
                                return ;
                            }
                            // Other names go to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains pushed attributes when an attribute end arrives first.
                            attIdx = context.getAttribute("", "minSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "maxSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "keepAliveTime");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            // End of minSize returns to 0.
                            if (("minSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  4 :
                            // End of maxSize returns to 0.
                            if (("maxSize" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                        case  6 :
                            // End of keepAliveTime returns to 0.
                            if (("keepAliveTime" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text arriving first drains the pushed attributes.
                                attIdx = context.getAttribute("", "minSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "maxSize");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                    continue outer;
                                }
                                attIdx = context.getAttribute("", "keepAliveTime");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText3(v);
                                    continue outer;
                                }
                                // Text is not content here and goes to the parent.
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                // Parses the minSize text; state 2 awaits the end.
                                eatText1(value);
                                state = 2;
                                return ;
                            case  3 :
                                // Parses the maxSize text; state 4 awaits the end.
                                eatText2(value);
                                state = 4;
                                return ;
                            case  5 :
                                // Parses the keepAliveTime text as long; state 6 awaits the end.
                                eatText3(value);
                                state = 6;
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        // Runtime failures while handling text are reported here.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

            private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // " 2 " gives 2 with the flag set; unparsable text leaves both unchanged and
                    // reports the failure.
                    _MinSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_MinSize = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText2(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // Same int parsing for maxSize.
                    _MaxSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_MaxSize = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

            private void eatText3(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // parseLong accepts values beyond the int range.
                    _KeepAliveTime = javax.xml.bind.DatatypeConverter.parseLong(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_KeepAliveTime = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }

    /**
     * Binds threadSetting, whose one value is the int joinWaitTime with a has_ flag.
     */
    public static class ThreadSettingTypeImpl
        implements com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
    {

        /**
         * True once joinWaitTime was set or parsed; never cleared.
         */
        protected boolean has_JoinWaitTime;
        /**
         * Defaults to 0 when absent.
         */
        protected int _JoinWaitTime;
        public final static java.lang.Class version = (com.seldatix.ir.common.setting.serversetting.impl.JAXBVersion.class);
        /**
         * Grammar for this class, built on first use.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType.class);
        }

        public int getJoinWaitTime() {
            return _JoinWaitTime;
        }

        /**
         * Flags the value so even 0 is written.
         */
        public void setJoinWaitTime(int value) {
            _JoinWaitTime = value;
            has_JoinWaitTime = true;
        }

        public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            return new ThreadSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * No element content.
         */
        public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
            // joinWaitTime is written only when flagged.
            if (has_JoinWaitTime) {
                context.startAttribute("", "joinWaitTime");
                try {
                    context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _JoinWaitTime)), "JoinWaitTime");
                } catch (java.lang.Exception e) {
                    com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
        {
        }

        public java.lang.Class getPrimaryInterface() {
            return (com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType.class);
        }

        public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 inside the element, 1 awaiting joinWaitTime text, 2 awaiting its attribute
         * end.
         */
        public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
                super(context, "---");
            }

            /**
             * Resumes at startState after the one-argument constructor.
             */
            protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            /**
             * Reports the ThreadSettingTypeImpl being filled.
             */
            public java.lang.Object owner() {
                return ThreadSettingTypeImpl.this;
            }

            public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains a pushed joinWaitTime and restarts; with none left, the start
                            // tag goes to the parent.
                            attIdx = context.getAttribute("", "joinWaitTime");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    break;
                }
            }

            public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // The same draining when the end tag comes first.
                            attIdx = context.getAttribute("", "joinWaitTime");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            // The end tag returns to the outer handler's state 14 check.
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    break;
                }
            }

            public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // joinWaitTime as an attribute event waits in state 1.
                            if (("joinWaitTime" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return ;
                            }
                            // Other names go to the parent.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            // Drains a pushed joinWaitTime when an attribute end arrives first.
                            attIdx = context.getAttribute("", "joinWaitTime");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        case  2 :
                            // The end of joinWaitTime returns to 0.
                            if (("joinWaitTime" == ___local)&&("" == ___uri)) {
                                state = 0;
                                return ;
                            }
                            break;
                    }
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                }
            }

            public void handleText(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                int attIdx;
                outer:
                while (true) {
                    try {
                        switch (state) {
                            case  0 :
                                // Text arriving first drains a pushed joinWaitTime before
                                // reverting.
                                attIdx = context.getAttribute("", "joinWaitTime");
                                if (attIdx >= 0) {
                                    final java.lang.String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    continue outer;
                                }
                                revertToParentFromText(value);
                                return ;
                            case  1 :
                                // Parses the joinWaitTime text; state 2 awaits the end.
                                eatText1(value);
                                state = 2;
                                return ;
                        }
                    } catch (java.lang.RuntimeException e) {
                        // Runtime failures while handling text are reported here.
                        handleUnexpectedTextException(value, e);
                        return ;
                    }
                    super.handleText(value);
                    break;
                }
            }

            private void eatText1(final java.lang.String value)
                throws org.xml.sax.SAXException
            {
                try {
                    // " 500 " collapses to "500", giving 500 with the flag set. A parse failure
                    // leaves the field and flag unchanged and goes to
                    // handleParseConversionException.
                    _JoinWaitTime = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                    has_JoinWaitTime = true;
                } catch (java.lang.Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }
}

/*
 * Holds one search profile, an id string plus eight settings objects (ranking model, category
 * ranking, document ranking, thesaurus list, stopword, banned word, recommend, redirect), and
 * converts it to and from XML through the com.sun.tools.xjc runtime. Writing goes through
 * serializeURIs, serializeAttributes and serializeBody. Between them they emit the id as an
 * attribute and the eight settings as child elements in one fixed order. Reading is done by the
 * inner Unmarshaller, a numbered state machine that takes the id first and then expects the child
 * elements in that same order, storing each child object it spawns into the matching field. The
 * getters and setters share those fields with both paths, so a value set before writing is what
 * gets written, and a parsed profile exposes its children through the getters.
 */
package com.seldatix.ir.common.setting.profile.impl;

import com.seldatix.ir.common.setting.profile.BannedWordType;
import com.seldatix.ir.common.setting.profile.CategoryRankingType;
import com.seldatix.ir.common.setting.profile.DocumentRankingType;
import com.seldatix.ir.common.setting.profile.ProfileType;
import com.seldatix.ir.common.setting.profile.RankingModelType;
import com.seldatix.ir.common.setting.profile.RecommendType;
import com.seldatix.ir.common.setting.profile.RedirectType;
import com.seldatix.ir.common.setting.profile.StopwordType;
import com.seldatix.ir.common.setting.profile.ThesaurusListType;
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
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the profile interface together with the runtime's marshalling, unmarshalling and
 * validation contracts. The fields are protected, and no getter or setter checks its argument;
 * each only reads or assigns the reference it is given.
 */
public class ProfileTypeImpl implements ProfileType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each settings field starts as null and stays null until a setter or the Unmarshaller fills
     * it. The serialize methods read these fields directly, not through the getters.
     */
    protected BannedWordType _BannedWord;
    protected RecommendType _Recommend;
    protected RankingModelType _RankingModel;
    protected DocumentRankingType _DocumentRanking;
    protected RedirectType _Redirect;
    protected CategoryRankingType _CategoryRanking;
    protected StopwordType _Stopword;
    protected ThesaurusListType _ThesaurusList;
    /**
     * Profile identifier, written by serializeAttributes and read by the Unmarshaller as the
     * unqualified "id" attribute of the element this object is bound to.
     */
    protected String _Id;
    /**
     * Assigned exactly once, in the static initializer at the end of the class, to the class named
     * JAXBVersion in this package.
     */
    public final static Class version;

    /**
     * Validation grammar shared by every instance; it is built on the first createRawValidator
     * call and then reused.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return ProfileType.class;
    }

    public BannedWordType getBannedWord() {
        return _BannedWord;
    }

    /**
     * The reference is stored as given. serializeBody later casts each settings field to
     * JAXBObject, so a non-null value that is neither a javax.xml.bind.Element nor a JAXBObject
     * fails with ClassCastException at write time, not here.
     */
    public void setBannedWord(BannedWordType value) {
        _BannedWord = value;
    }

    public RecommendType getRecommend() {
        return _Recommend;
    }

    public void setRecommend(RecommendType value) {
        _Recommend = value;
    }

    public RankingModelType getRankingModel() {
        return _RankingModel;
    }

    public void setRankingModel(RankingModelType value) {
        _RankingModel = value;
    }

    public DocumentRankingType getDocumentRanking() {
        return _DocumentRanking;
    }

    public void setDocumentRanking(DocumentRankingType value) {
        _DocumentRanking = value;
    }

    public RedirectType getRedirect() {
        return _Redirect;
    }

    public void setRedirect(RedirectType value) {
        _Redirect = value;
    }

    public CategoryRankingType getCategoryRanking() {
        return _CategoryRanking;
    }

    public void setCategoryRanking(CategoryRankingType value) {
        _CategoryRanking = value;
    }

    public StopwordType getStopword() {
        return _Stopword;
    }

    public void setStopword(StopwordType value) {
        _Stopword = value;
    }

    public ThesaurusListType getThesaurusList() {
        return _ThesaurusList;
    }

    public void setThesaurusList(ThesaurusListType value) {
        _ThesaurusList = value;
    }

    public String getId() {
        return _Id;
    }

    /**
     * The string is stored unchecked; it is turned into attribute text only when
     * serializeAttributes runs, where conversion errors go to Util.handlePrintConversionException.
     */
    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call returns a fresh Unmarshaller bound to this instance, so everything it parses is
     * written straight into this object's fields rather than into a new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ProfileTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the children in the order ranking model, category ranking, document ranking,
     * thesaurus list, stopword, banned word, recommend, redirect. The Unmarshaller accepts the
     * children only in this same order, so changing the order here alone would make written output
     * stop matching what it reads.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {
        // A child that implements Element is handed over whole through childAsBody, with no tag
        // written here. Anything else, including null, which is never an instance of Element,
        // takes the else branch and is wrapped in an element named here.
        if (_RankingModel instanceof Element) {
            context.childAsBody(((JAXBObject) _RankingModel), "RankingModel");
        } else {
            // The steps inside a wrapper run in the order the serializer works in: open the
            // element, declare namespace URIs, end the declarations, write attributes, end the
            // attributes, write content, close. Every later child repeats this sequence with its
            // own element name.
            context.startElement("", "rankingModel");
            context.childAsURIs(((JAXBObject) _RankingModel), "RankingModel");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _RankingModel), "RankingModel");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _RankingModel), "RankingModel");
            context.endElement();
        }
        // Second child, wrapped as categoryRanking unless it is itself an Element.
        if (_CategoryRanking instanceof Element) {
            context.childAsBody(((JAXBObject) _CategoryRanking), "CategoryRanking");
        } else {
            context.startElement("", "categoryRanking");
            context.childAsURIs(((JAXBObject) _CategoryRanking), "CategoryRanking");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _CategoryRanking), "CategoryRanking");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _CategoryRanking), "CategoryRanking");
            context.endElement();
        }
        // Third child, wrapped as documentRanking unless it is itself an Element.
        if (_DocumentRanking instanceof Element) {
            context.childAsBody(((JAXBObject) _DocumentRanking), "DocumentRanking");
        } else {
            context.startElement("", "documentRanking");
            context.childAsURIs(((JAXBObject) _DocumentRanking), "DocumentRanking");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _DocumentRanking), "DocumentRanking");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _DocumentRanking), "DocumentRanking");
            context.endElement();
        }
        // Fourth child, wrapped as thesaurusList unless it is itself an Element.
        if (_ThesaurusList instanceof Element) {
            context.childAsBody(((JAXBObject) _ThesaurusList), "ThesaurusList");
        } else {
            context.startElement("", "thesaurusList");
            context.childAsURIs(((JAXBObject) _ThesaurusList), "ThesaurusList");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ThesaurusList), "ThesaurusList");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ThesaurusList), "ThesaurusList");
            context.endElement();
        }
        // Fifth child, wrapped as stopword unless it is itself an Element.
        if (_Stopword instanceof Element) {
            context.childAsBody(((JAXBObject) _Stopword), "Stopword");
        } else {
            context.startElement("", "stopword");
            context.childAsURIs(((JAXBObject) _Stopword), "Stopword");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Stopword), "Stopword");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Stopword), "Stopword");
            context.endElement();
        }
        // Sixth child, wrapped as bannedWord unless it is itself an Element.
        if (_BannedWord instanceof Element) {
            context.childAsBody(((JAXBObject) _BannedWord), "BannedWord");
        } else {
            context.startElement("", "bannedWord");
            context.childAsURIs(((JAXBObject) _BannedWord), "BannedWord");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _BannedWord), "BannedWord");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _BannedWord), "BannedWord");
            context.endElement();
        }
        // Seventh child, wrapped as recommend unless it is itself an Element.
        if (_Recommend instanceof Element) {
            context.childAsBody(((JAXBObject) _Recommend), "Recommend");
        } else {
            context.startElement("", "recommend");
            context.childAsURIs(((JAXBObject) _Recommend), "Recommend");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Recommend), "Recommend");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Recommend), "Recommend");
            context.endElement();
        }
        // Last child, wrapped as redirect; its end state is the one the Unmarshaller treats as
        // complete.
        if (_Redirect instanceof Element) {
            context.childAsBody(((JAXBObject) _Redirect), "Redirect");
        } else {
            context.startElement("", "redirect");
            context.childAsURIs(((JAXBObject) _Redirect), "Redirect");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Redirect), "Redirect");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _Redirect), "Redirect");
            context.endElement();
        }
    }

    /**
     * Writes the id attribute first, then lets each child that is an Element add attributes at
     * this level. Children that are not Elements already write their attributes inside their own
     * wrapper in serializeBody, so the instanceof tests here are the other half of the tests
     * there.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        context.startAttribute("", "id");
        // A failure while turning the id into text is caught and passed to
        // Util.handlePrintConversionException with this object as the source. If that call
        // returns, endAttribute still runs, so the attribute is closed.
        try {
            context.text(_Id, "Id");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Same child order as serializeBody. Only the Element branch is handled here, because the
        // wrapper branch writes its own attributes.
        if (_RankingModel instanceof Element) {
            context.childAsAttributes(((JAXBObject) _RankingModel), "RankingModel");
        }
        if (_CategoryRanking instanceof Element) {
            context.childAsAttributes(((JAXBObject) _CategoryRanking), "CategoryRanking");
        }
        if (_DocumentRanking instanceof Element) {
            context.childAsAttributes(((JAXBObject) _DocumentRanking), "DocumentRanking");
        }
        if (_ThesaurusList instanceof Element) {
            context.childAsAttributes(((JAXBObject) _ThesaurusList), "ThesaurusList");
        }
        if (_Stopword instanceof Element) {
            context.childAsAttributes(((JAXBObject) _Stopword), "Stopword");
        }
        if (_BannedWord instanceof Element) {
            context.childAsAttributes(((JAXBObject) _BannedWord), "BannedWord");
        }
        if (_Recommend instanceof Element) {
            context.childAsAttributes(((JAXBObject) _Recommend), "Recommend");
        }
        if (_Redirect instanceof Element) {
            context.childAsAttributes(((JAXBObject) _Redirect), "Redirect");
        }
    }

    /**
     * Namespace URIs are gathered like attributes: only children that are Elements are asked here,
     * in the same fixed order, because wrapped children declare their URIs inside serializeBody.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {
        if (_RankingModel instanceof Element) {
            context.childAsURIs(((JAXBObject) _RankingModel), "RankingModel");
        }
        if (_CategoryRanking instanceof Element) {
            context.childAsURIs(((JAXBObject) _CategoryRanking), "CategoryRanking");
        }
        if (_DocumentRanking instanceof Element) {
            context.childAsURIs(((JAXBObject) _DocumentRanking), "DocumentRanking");
        }
        if (_ThesaurusList instanceof Element) {
            context.childAsURIs(((JAXBObject) _ThesaurusList), "ThesaurusList");
        }
        if (_Stopword instanceof Element) {
            context.childAsURIs(((JAXBObject) _Stopword), "Stopword");
        }
        if (_BannedWord instanceof Element) {
            context.childAsURIs(((JAXBObject) _BannedWord), "BannedWord");
        }
        if (_Recommend instanceof Element) {
            context.childAsURIs(((JAXBObject) _Recommend), "Recommend");
        }
        if (_Redirect instanceof Element) {
            context.childAsURIs(((JAXBObject) _Redirect), "Redirect");
        }
    }

    public Class getPrimaryInterface() {
        return ProfileType.class;
    }

    /**
     * The grammar is deserialized only while the static field is still null and is kept
     * afterwards. Every call still returns a new REDocumentDeclaration around it, so each
     * validator is separate while the grammar is shared.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State machine that rebuilds this object from SAX events.
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {


        /**
         * Binds the handler to the context, which supplies the attribute stack, child spawning and
         * the current-handler lookup used throughout. The string argument is passed to the base
         * class unchanged.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------");
        }

        /**
         * Lets a caller start the machine at a chosen state. this(context) runs first, so the base
         * class is fully set up before its state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            super.state = startState;
        }

        /**
         * Returns the enclosing profile, which is the object whose fields every branch below
         * assigns.
         */
        public Object owner() {
            return ProfileTypeImpl.this;
        }

        /**
         * Dispatches an element start tag by state. The main path is 0 (id) → 3 rankingModel → 4
         * categoryRanking → 5 documentRanking → 6 thesaurusList → 9 stopword → 12 bannedWord → 13
         * recommend → 16 redirect → 17 done. At each step a matching start tag spawns the child's
         * own handler, and the number passed to spawnChildFromEnterElement is the state this
         * handler resumes in once that child is finished.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
            int attIdx;
            // The loop exists only for continue outer. After the id is taken in state 0, the same
            // event is dispatched again in state 3. Every other branch leaves with return, or with
            // break to the base handler.
            outer:
            while (true) {
                switch (super.state) {
                    case 3:
                        // Names are compared with ==, so a test matches only when the parser hands
                        // over the very String instances of these literals, as interned strings
                        // are. An equal but distinct string would fall through to the base
                        // handler.
                        if (("rankingModel" == ___local) && ("" == ___uri)) {
                            // The RankingModelImpl handler takes over this start tag and the
                            // events inside it. This handler then continues in state 4, where
                            // categoryRanking is the only start tag it accepts.
                            _RankingModel = ((RankingModelImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.RankingModelImpl.class), 4, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        // This branch keeps the element's attributes on the context stack and
                        // moves to state 26. In state 26 a "use" attribute spawns a
                        // RankingModelTypeImpl, and the matching end tag is handled in
                        // leaveElement state 27.
                        if (("rankingModel" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 26;
                            return;
                        }
                        break;
                    case 0:
                        // In state 0 the id may already sit among the current attributes.
                        // eatAttribute removes it and returns its value, eatText1 stores it, and
                        // the event is retried in state 3. For example, if the profile carried
                        // id="p1" and its first child is rankingModel, _Id becomes "p1" and the
                        // same rankingModel event then spawns its child.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText1($value);
                            super.state = 3;
                            continue outer;
                        }
                        break;
                    case 7:
                        // State 7 is inside a thesaurusList wrapper. A thesaurus start tag spawns
                        // a ThesaurusListTypeImpl into _ThesaurusList and resumes in state 8,
                        // where leaveElement waits for the thesaurusList end tag.
                        if (("thesaurus" == ___local) && ("" == ___uri)) {
                            _ThesaurusList = ((ThesaurusListTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.ThesaurusListTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("thesaurus" == ___local) && ("" == ___uri)) {
                            _ThesaurusList = ((ThesaurusListTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.ThesaurusListTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        break;
                    case 14:
                        // State 14 is inside a recommend wrapper. If the saved attributes still
                        // hold "inherit", it is consumed and the start tag is re-sent to whichever
                        // handler the context now reports as current, instead of being handled
                        // here.
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 22:
                        // Same handling of "inherit" for the documentRanking wrapper (state 22).
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 9:
                        if (("stopword" == ___local) && ("" == ___uri)) {
                            // Once the stopword child finishes, parsing continues in state 12,
                            // where bannedWord must come next.
                            _Stopword = ((StopwordImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.StopwordImpl.class), 12, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("stopword" == ___local) && ("" == ___uri)) {
                            // Wrapper path for stopword: the attributes are saved and state 10
                            // waits for "inherit"; the end tag is matched in leaveElement state
                            // 11.
                            context.pushAttributes(__atts, false);
                            super.state = 10;
                            return;
                        }
                        break;
                    case 20:
                        // Same handling of "inherit" for the bannedWord wrapper (state 20).
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 18:
                        // Same handling of "inherit" for the redirect wrapper (state 18).
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 12:
                        if (("bannedWord" == ___local) && ("" == ___uri)) {
                            // Once the bannedWord child finishes, parsing continues in state 13,
                            // where recommend must come next.
                            _BannedWord = ((BannedWordImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.BannedWordImpl.class), 13, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("bannedWord" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 20;
                            return;
                        }
                        break;
                    case 5:
                        if (("documentRanking" == ___local) && ("" == ___uri)) {
                            // Once the documentRanking child finishes, parsing continues in state
                            // 6, where thesaurusList must come next.
                            _DocumentRanking = ((DocumentRankingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.DocumentRankingImpl.class), 6, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("documentRanking" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 22;
                            return;
                        }
                        break;
                    case 13:
                        if (("recommend" == ___local) && ("" == ___uri)) {
                            // Once the recommend child finishes, parsing continues in state 16,
                            // where redirect, the last child, must come next.
                            _Recommend = ((RecommendImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.RecommendImpl.class), 16, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("recommend" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 14;
                            return;
                        }
                        break;
                    case 26:
                        // The rankingModel wrapper looks for "use" rather than "inherit";
                        // otherwise it forwards the event the same way as the other wrapper
                        // states.
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 10:
                        attIdx = context.getAttribute("", "inherit");
                        // Same handling of "inherit" for the stopword wrapper (state 10).
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 17:
                        // State 17 is reached only after the redirect child has ended. Any further
                        // start tag is handed back to the parent handler, which ends this object's
                        // part of the parse.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case 16:
                        if (("redirect" == ___local) && ("" == ___uri)) {
                            // Spawning redirect with resume state 17 makes its end the point at
                            // which this profile is complete.
                            _Redirect = ((RedirectImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.RedirectImpl.class), 17, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("redirect" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 18;
                            return;
                        }
                        break;
                    case 24:
                        attIdx = context.getAttribute("", "inherit");
                        // Same handling of "inherit" for the categoryRanking wrapper (state 24).
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case 4:
                        if (("categoryRanking" == ___local) && ("" == ___uri)) {
                            // Once the categoryRanking child finishes, parsing continues in state
                            // 5, where documentRanking must come next.
                            _CategoryRanking = ((CategoryRankingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.CategoryRankingImpl.class), 5, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("categoryRanking" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 24;
                            return;
                        }
                        break;
                    case 6:
                        if (("thesaurusList" == ___local) && ("" == ___uri)) {
                            // The main path stores a ThesaurusListImpl and resumes in state 9
                            // (stopword). The wrapper path through state 7 instead stores a
                            // ThesaurusListTypeImpl taken from a nested thesaurus element.
                            _ThesaurusList = ((ThesaurusListImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.ThesaurusListImpl.class), 9, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("thesaurusList" == ___local) && ("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 7;
                            return;
                        }
                        break;
                }
                break;
            }
            // Anything not matched above, such as a child out of order or state 0 without an id,
            // goes to the base handler's default enterElement.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the id string exactly as received, with no trimming or checks. It is the only
         * place that sets _Id during parsing. It is reached from attribute text in state 1 or from
         * an attribute already present in state 0, and any exception goes to
         * handleParseConversionException.
         */
        private void eatText1(final String $value)
                throws SAXException {
            try {
                _Id = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles end tags. States 27, 25, 23, 8, 11, 21, 15 and 19 close the wrapper paths. Each
         * pops the attributes pushed at the matching start tag and moves on: rankingModel → 4,
         * categoryRanking → 5, documentRanking → 6, thesaurusList → 9, stopword → 12, bannedWord →
         * 13, recommend → 16, redirect → 17.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            outer:
            while (true) {
                switch (super.state) {
                    case 27:
                        if (("rankingModel" == ___local) && ("" == ___uri)) {
                            // This pop balances the pushAttributes in enterElement state 3.
                            // Skipping it would leave the attribute stack one frame deeper than it
                            // was before the wrapper started.
                            context.popAttributes();
                            super.state = 4;
                            return;
                        }
                        break;
                    case 0:
                        // Same id pickup as in enterElement, for an end tag met in state 0, for
                        // example a profile element with no children. The end tag is then retried
                        // in state 3.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText1($value);
                            super.state = 3;
                            continue outer;
                        }
                        break;
                    case 26:
                        // In the rankingModel wrapper a leftover "use" attribute is consumed
                        // first, and the end tag is passed to the handler the context now reports
                        // as current.
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 17:
                        // The end tag that arrives after the redirect child, normally the
                        // profile's own, is given back to the parent handler.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case 18:
                        // Leftover "inherit" on the redirect wrapper is consumed before the end
                        // tag is forwarded. The other wrapper states below follow the same
                        // pattern.
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 22:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 21:
                        if (("bannedWord" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            // bannedWord wrapper closed; recommend is next.
                            super.state = 13;
                            return;
                        }
                        break;
                    case 24:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 15:
                        if (("recommend" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            // recommend wrapper closed; redirect is next.
                            super.state = 16;
                            return;
                        }
                        break;
                    case 14:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 8:
                        if (("thesaurusList" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            // thesaurusList wrapper closed; stopword is next.
                            super.state = 9;
                            return;
                        }
                        break;
                    case 20:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 19:
                        if (("redirect" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            // redirect wrapper closed; state 17 hands every later event to the
                            // parent.
                            super.state = 17;
                            return;
                        }
                        break;
                    case 23:
                        if (("documentRanking" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            // documentRanking wrapper closed; thesaurusList is next.
                            super.state = 6;
                            return;
                        }
                        break;
                    case 10:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 11:
                        if (("stopword" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            // stopword wrapper closed; bannedWord is next.
                            super.state = 12;
                            return;
                        }
                        break;
                    case 25:
                        if (("categoryRanking" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            // categoryRanking wrapper closed; documentRanking is next.
                            super.state = 5;
                            return;
                        }
                        break;
                }
                break;
            }
            // Unmatched end tags go to the base handler's default leaveElement.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attribute starts. In state 0 an "id" attribute moves to state 1, where
         * handleText stores its value. In a wrapper state ("use" in 26, "inherit" in the others)
         * the attribute spawns that wrapper's Type implementation as the child, resuming in the
         * state that waits for the wrapper's end tag.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            // No loop is needed here, because no branch re-runs the event in a new state.
            switch (super.state) {
                case 27:
                    break;
                case 3:
                    break;
                case 0:
                    // Entering state 1 means the next text event is taken as the id value.
                    if (("id" == ___local) && ("" == ___uri)) {
                        super.state = 1;
                        return;
                    }
                    break;
                case 7:
                    break;
                case 14:
                    if (("inherit" == ___local) && ("" == ___uri)) {
                        // recommend wrapper: RecommendTypeImpl is stored in _Recommend; its end
                        // resumes in state 15.
                        _Recommend = ((RecommendTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.RecommendTypeImpl.class), 15, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case 22:
                    if (("inherit" == ___local) && ("" == ___uri)) {
                        // documentRanking wrapper: DocumentRankingTypeImpl is stored; its end
                        // resumes in state 23.
                        _DocumentRanking = ((DocumentRankingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.DocumentRankingTypeImpl.class), 23, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case 9:
                    break;
                case 20:
                    if (("inherit" == ___local) && ("" == ___uri)) {
                        // bannedWord wrapper: BannedWordTypeImpl is stored; its end resumes in
                        // state 21.
                        _BannedWord = ((BannedWordTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.BannedWordTypeImpl.class), 21, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case 18:
                    if (("inherit" == ___local) && ("" == ___uri)) {
                        // redirect wrapper: RedirectTypeImpl is stored; its end resumes in state
                        // 19.
                        _Redirect = ((RedirectTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.RedirectTypeImpl.class), 19, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case 12:
                    break;
                case 5:
                    break;
                case 13:
                    break;
                case 26:
                    if (("use" == ___local) && ("" == ___uri)) {
                        // rankingModel wrapper: RankingModelTypeImpl is stored; its end resumes in
                        // state 27.
                        _RankingModel = ((RankingModelTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.RankingModelTypeImpl.class), 27, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case 10:
                    if (("inherit" == ___local) && ("" == ___uri)) {
                        // stopword wrapper: StopwordTypeImpl is stored; its end resumes in state
                        // 11.
                        _Stopword = ((StopwordTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.StopwordTypeImpl.class), 11, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case 17:
                    // After the profile is complete, attribute events belong to the parent again.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case 16:
                    break;
                case 24:
                    if (("inherit" == ___local) && ("" == ___uri)) {
                        // categoryRanking wrapper: CategoryRankingTypeImpl is stored; its end
                        // resumes in state 25.
                        _CategoryRanking = ((CategoryRankingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.CategoryRankingTypeImpl.class), 25, ___uri, ___local, ___qname));
                        return;
                    }
                    break;
                case 4:
                    break;
                case 6:
                    break;
            }
            // Every case that only breaks, and every unmatched name, ends here at the base
            // handler's default enterAttribute.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles attribute ends. The main step is state 2 → 3 when the id attribute closes, after
         * which the next event is judged against the rankingModel step. The other branches repeat
         * the id pickup, the wrapper forwarding and the parent hand-off used by the other events.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            outer:
            while (true) {
                switch (super.state) {
                    case 0:
                        // Id pickup from the saved attributes, as in enterElement; the event is
                        // then retried in state 3.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText1($value);
                            super.state = 3;
                            continue outer;
                        }
                        break;
                    case 7:
                        break;
                    case 14:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 22:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 9:
                        break;
                    case 20:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 2:
                        // State 2 is set by handleText after the id text; closing the id attribute
                        // here leads into the children.
                        if (("id" == ___local) && ("" == ___uri)) {
                            super.state = 3;
                            return;
                        }
                        break;
                    case 18:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 12:
                        break;
                    case 5:
                        break;
                    case 13:
                        break;
                    case 26:
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 10:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 17:
                        // Past the last child, attribute ends go back to the parent.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case 16:
                        break;
                    case 24:
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case 4:
                        break;
                    case 6:
                        break;
                }
                break;
            }
            // Unmatched attribute ends go to the base handler's default leaveAttribute.
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles character data. Text is stored in only one place: in state 1 it is the id value.
         * In any state with no matching branch, such as whitespace between child elements, the
         * text is dropped without error, because no fallback call follows the loop.
         */
        public void handleText(final String value)
                throws SAXException {
            try {
                int attIdx;
                outer:
                while (true) {
                    switch (super.state) {
                        case 27:
                            break;
                        case 3:
                            break;
                        case 0:
                            // Id pickup from the saved attributes, as in the other events, before
                            // retrying in state 3.
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                this.eatText1($value);
                                super.state = 3;
                                continue outer;
                            }
                            break;
                        case 7:
                            break;
                        case 14:
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                // After the wrapper attribute is consumed, the text goes to the
                                // handler the context now reports as current, not to this one.
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case 22:
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case 9:
                            break;
                        case 20:
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case 1:
                            // For id="p1" the text "p1" arrives here, _Id becomes "p1", and the
                            // state moves to 2 so that leaveAttribute can move on to 3.
                            eatText1(value);
                            super.state = 2;
                            return;
                        case 18:
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case 12:
                            break;
                        case 5:
                            break;
                        case 13:
                            break;
                        case 26:
                            // The rankingModel wrapper again checks "use" instead of "inherit".
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case 10:
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case 17:
                            // Once the profile is complete, text is passed back to the parent
                            // handler.
                            revertToParentFromText(value);
                            return;
                        case 16:
                            break;
                        case 24:
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case 4:
                            break;
                        case 6:
                            break;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException from these branches, including from handlers the text was
                // forwarded to, is reported together with the text through
                // handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Holds the JAXBVersion class once it is loaded; it is package-visible and static, so all
     * instances share it.
     */
    static Class jaxbVersionClass;

    static {
        // The lookup runs while this class is being initialized. If JAXBVersion cannot be found,
        // the ClassNotFoundException is rethrown as NoClassDefFoundError with the same message,
        // and ProfileTypeImpl fails to initialize.
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.profile.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The final version field is set here, after the lookup has succeeded.
        version = jaxbVersionClass;
    }

}

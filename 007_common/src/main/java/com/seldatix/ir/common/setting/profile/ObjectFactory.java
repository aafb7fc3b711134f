/*
 * Builds the JAXB context for the profile-setting XML schema, holding two static tables: one maps
 * each of 26 content interfaces to the name of its implementation class, the other maps 13
 * unqualified root element names to their interfaces. Both tables are wrapped in one shared
 * grammarInfo, which every constructed context passes to its superclass. The typed create methods
 * build instances with new and do not consult either table. The newInstance, getProperty and
 * setProperty overrides only delegate to the superclass.
 */
package com.seldatix.ir.common.setting.profile;

/**
 * <p>
 * JAXB RI's ObjectFactory.
 */
public class ObjectFactory extends com.sun.tools.xjc.runtime.DefaultJAXBContextImpl {

	/** Default implementation of interfaces. */
	private static java.util.HashMap defaultImplementations = new java.util.HashMap(36,0.75f);
	
	/** Root element name to Java class mappings. */
	private static java.util.HashMap rootTagMap = new java.util.HashMap();
	
	/** Holds a grammar info that would be ever needed by this context. */
	public final static com.sun.tools.xjc.runtime.GrammarInfo grammarInfo =
		new com.sun.tools.xjc.runtime.GrammarInfoImpl(
			rootTagMap,
			defaultImplementations,
			com.seldatix.ir.common.setting.profile.ObjectFactory.class
	);

	/**
	 * Class literal that names JAXBVersion in the impl package, which ties that class to this
	 * context. Nothing else in this class reads it.
	 */
	public final static java.lang.Class version = (com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class);
	
	static {
		// Each key is an interface class and each value is the fully qualified name of its
		// implementation, as a string rather than a Class. Every interface in the package appears
		// here, the 13 element interfaces as well as the 13 Type interfaces. The requested
		// capacity of 36 is rounded up by HashMap to 64, giving a resize threshold of 48, well
		// above these 26 entries. Renaming or moving an implementation class needs a matching edit
		// to its string here.
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.ProfileSettingType.class, "com.seldatix.ir.common.setting.profile.impl.ProfileSettingTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.Recommend.class, "com.seldatix.ir.common.setting.profile.impl.RecommendImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.ThesaurusList.class, "com.seldatix.ir.common.setting.profile.impl.ThesaurusListImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.RedirectType.class, "com.seldatix.ir.common.setting.profile.impl.RedirectTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.CategoryRanking.class, "com.seldatix.ir.common.setting.profile.impl.CategoryRankingImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.ProfileType.class, "com.seldatix.ir.common.setting.profile.impl.ProfileTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.RankingModel.class, "com.seldatix.ir.common.setting.profile.impl.RankingModelImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.InheritThesaurus.class, "com.seldatix.ir.common.setting.profile.impl.InheritThesaurusImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.ProfileSetting.class, "com.seldatix.ir.common.setting.profile.impl.ProfileSettingImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.DefaultProfileType.class, "com.seldatix.ir.common.setting.profile.impl.DefaultProfileTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.ThesaurusType.class, "com.seldatix.ir.common.setting.profile.impl.ThesaurusTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.Thesaurus.class, "com.seldatix.ir.common.setting.profile.impl.ThesaurusImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.RankingModelType.class, "com.seldatix.ir.common.setting.profile.impl.RankingModelTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.DocumentRanking.class, "com.seldatix.ir.common.setting.profile.impl.DocumentRankingImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.InheritThesaurusType.class, "com.seldatix.ir.common.setting.profile.impl.InheritThesaurusTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.DocumentRankingType.class, "com.seldatix.ir.common.setting.profile.impl.DocumentRankingTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.ThesaurusListType.class, "com.seldatix.ir.common.setting.profile.impl.ThesaurusListTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.BannedWord.class, "com.seldatix.ir.common.setting.profile.impl.BannedWordImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.Stopword.class, "com.seldatix.ir.common.setting.profile.impl.StopwordImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.Redirect.class, "com.seldatix.ir.common.setting.profile.impl.RedirectImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.Profile.class, "com.seldatix.ir.common.setting.profile.impl.ProfileImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.StopwordType.class, "com.seldatix.ir.common.setting.profile.impl.StopwordTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.CategoryRankingType.class, "com.seldatix.ir.common.setting.profile.impl.CategoryRankingTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.BannedWordType.class, "com.seldatix.ir.common.setting.profile.impl.BannedWordTypeImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.DefaultProfile.class, "com.seldatix.ir.common.setting.profile.impl.DefaultProfileImpl");
		defaultImplementations.put(com.seldatix.ir.common.setting.profile.RecommendType.class, "com.seldatix.ir.common.setting.profile.impl.RecommendTypeImpl");
	}
	
	static {
		// Every name here uses the empty namespace URI, so only root elements with no namespace
		// match; a root in any namespace finds no entry. Only the 13 element interfaces get a tag,
		// each being the interface name with a lowercase first letter (for example, profileSetting
		// maps to ProfileSetting). The Type interfaces have no entry, so none of them maps to a
		// root element.
		rootTagMap.put(new javax.xml.namespace.QName("","rankingModel"),com.seldatix.ir.common.setting.profile.RankingModel.class);
		rootTagMap.put(new javax.xml.namespace.QName("","defaultProfile"),com.seldatix.ir.common.setting.profile.DefaultProfile.class);
		rootTagMap.put(new javax.xml.namespace.QName("","documentRanking"),com.seldatix.ir.common.setting.profile.DocumentRanking.class);
		rootTagMap.put(new javax.xml.namespace.QName("","thesaurus"),com.seldatix.ir.common.setting.profile.Thesaurus.class);
		rootTagMap.put(new javax.xml.namespace.QName("","profile"),com.seldatix.ir.common.setting.profile.Profile.class);
		rootTagMap.put(new javax.xml.namespace.QName("","thesaurusList"),com.seldatix.ir.common.setting.profile.ThesaurusList.class);
		rootTagMap.put(new javax.xml.namespace.QName("","categoryRanking"),com.seldatix.ir.common.setting.profile.CategoryRanking.class);
		rootTagMap.put(new javax.xml.namespace.QName("","profileSetting"),com.seldatix.ir.common.setting.profile.ProfileSetting.class);
		rootTagMap.put(new javax.xml.namespace.QName("","stopword"),com.seldatix.ir.common.setting.profile.Stopword.class);
		rootTagMap.put(new javax.xml.namespace.QName("","bannedWord"),com.seldatix.ir.common.setting.profile.BannedWord.class);
		rootTagMap.put(new javax.xml.namespace.QName("","inheritThesaurus"),com.seldatix.ir.common.setting.profile.InheritThesaurus.class);
		rootTagMap.put(new javax.xml.namespace.QName("","redirect"),com.seldatix.ir.common.setting.profile.Redirect.class);
		rootTagMap.put(new javax.xml.namespace.QName("","recommend"),com.seldatix.ir.common.setting.profile.Recommend.class);
	}
		
	/** Constructs the context for this grammar. */
	public ObjectFactory() {
		// By the time any constructor runs, class initialization has finished and both static
		// blocks have filled the maps. Every instance therefore shares the same grammarInfo
		// object.
		super( grammarInfo );
	}

	/**
	 * Delegates unchanged to the superclass. Unlike the create methods below, it takes the
	 * interface as a Class argument, so the type is chosen at runtime.
	 */
	public Object newInstance( java.lang.Class javaContentInterface) throws javax.xml.bind.JAXBException {
		return super.newInstance(javaContentInterface);
	}
	
	/**
	 * Delegates unchanged; this class defines no properties of its own.
	 */
	public Object getProperty(java.lang.String name) throws javax.xml.bind.PropertyException {
		return super.getProperty(name);
	}
	
	/**
	 * Delegates unchanged, so any validation or rejection of the name or value is left to the
	 * superclass.
	 */
	public void setProperty(java.lang.String name, java.lang.Object value) throws javax.xml.bind.PropertyException {
		super.setProperty(name,value);
	}
	
	/**
	 * Like every create method below, it returns a new implementation object from a direct
	 * constructor call and shares nothing with earlier calls. It does not look up
	 * defaultImplementations, so editing that map does not change what these methods return. The
	 * declared JAXBException is never thrown by this body.
	 */
	public com.seldatix.ir.common.setting.profile.ProfileSettingType createProfileSettingType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.ProfileSettingTypeImpl();
	}
	
	/**
	 * Returns the element form of Recommend; createRecommendType near the end of the class returns
	 * the type form, and only this element form has a root tag.
	 */
	public com.seldatix.ir.common.setting.profile.Recommend createRecommend() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.RecommendImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.ThesaurusList createThesaurusList() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.ThesaurusListImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.RedirectType createRedirectType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.RedirectTypeImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.CategoryRanking createCategoryRanking() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.CategoryRankingImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.ProfileType createProfileType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.ProfileTypeImpl();
	}
	
	/**
	 * Element interface mapped to the rankingModel root tag; its type form comes from
	 * createRankingModelType.
	 */
	public com.seldatix.ir.common.setting.profile.RankingModel createRankingModel() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.RankingModelImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.InheritThesaurus createInheritThesaurus() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.InheritThesaurusImpl();
	}
	
	/**
	 * Element interface mapped to the profileSetting root tag, as opposed to the
	 * ProfileSettingType returned by the first create method.
	 */
	public com.seldatix.ir.common.setting.profile.ProfileSetting createProfileSetting() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.ProfileSettingImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.DefaultProfileType createDefaultProfileType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.DefaultProfileTypeImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.ThesaurusType createThesaurusType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.ThesaurusTypeImpl();
	}
	
	/**
	 * Element interface mapped to the thesaurus root tag; the unmapped type form comes from
	 * createThesaurusType just above.
	 */
	public com.seldatix.ir.common.setting.profile.Thesaurus createThesaurus() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.ThesaurusImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.RankingModelType createRankingModelType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.RankingModelTypeImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.DocumentRanking createDocumentRanking() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.DocumentRankingImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.InheritThesaurusType createInheritThesaurusType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.InheritThesaurusTypeImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.DocumentRankingType createDocumentRankingType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.DocumentRankingTypeImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.ThesaurusListType createThesaurusListType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.ThesaurusListTypeImpl();
	}
	
	/**
	 * Element interface mapped to the bannedWord root tag; the type form comes from
	 * createBannedWordType.
	 */
	public com.seldatix.ir.common.setting.profile.BannedWord createBannedWord() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.BannedWordImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.Stopword createStopword() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.StopwordImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.Redirect createRedirect() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.RedirectImpl();
	}
	
	/**
	 * Element interface mapped to the profile root tag; ProfileType, built earlier, has no root
	 * tag of its own.
	 */
	public com.seldatix.ir.common.setting.profile.Profile createProfile() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.ProfileImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.StopwordType createStopwordType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.StopwordTypeImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.CategoryRankingType createCategoryRankingType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.CategoryRankingTypeImpl();
	}
	
	public com.seldatix.ir.common.setting.profile.BannedWordType createBannedWordType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.BannedWordTypeImpl();
	}
	
	/**
	 * Element interface mapped to the defaultProfile root tag; the type form comes from
	 * createDefaultProfileType.
	 */
	public com.seldatix.ir.common.setting.profile.DefaultProfile createDefaultProfile() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.DefaultProfileImpl();
	}
	
	/**
	 * Last of the 26 create methods, one for each entry in defaultImplementations. Adding an
	 * interface to the schema means adding a method here as well as entries in the static tables,
	 * since none of them is derived from the others.
	 */
	public com.seldatix.ir.common.setting.profile.RecommendType createRecommendType() throws javax.xml.bind.JAXBException {
		return new com.seldatix.ir.common.setting.profile.impl.RecommendTypeImpl();
	}
	
}

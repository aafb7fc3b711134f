/*
 * Registers the content types of this package for JAXB and builds objects for them. A static
 * initializer fills two shared maps. One maps each type's Class to the name of its implementation
 * class, and the other maps unqualified root element names to types. It wraps both maps, together
 * with this class, in one GrammarInfoImpl held in grammarInfo, which every instance hands to its
 * DefaultJAXBContextImpl superclass. Types are resolved by name through classForName and cached in
 * static fields, so a type named in both maps is loaded once. The create methods build
 * implementation objects directly with new, while newInstance, getProperty and setProperty only
 * pass their calls through to the superclass.
 */
package com.seldatix.ir.common.setting.collection;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory
    extends com.sun.tools.xjc.runtime.DefaultJAXBContextImpl
{

    /**
     * Maps each content type's Class to the fully qualified name of its implementation class, held
     * as a String, so filling it loads no implementation class. HashMap rounds the requested 132
     * up to a 256-slot table, whose threshold at load factor 0.75 is 192, so the 98 entries put
     * here never cause a rehash.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(132,0.75f);
    /**
     * Maps each root element name, a QName whose namespace URI is empty, to the content type that
     * the element binds to; only the static block below writes to it.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    /**
     * Grammar description built once in the static block from the two maps and this class; the
     * constructor passes this one object to the superclass, so every ObjectFactory instance shares
     * it.
     */
    public  final static com.sun.tools.xjc.runtime.GrammarInfo grammarInfo;
    /**
     * Holds the JAXBVersion class from the impl package, resolved by name in the static block; it
     * is public and final, and no code in this class reads it after assignment.
     */
    public  final static java.lang.Class version;
    /**
     * Cache slot for ObjectFactory's own Class object, filled by the check-null-then-assign
     * pattern when grammarInfo is built.
     */
    static java.lang.Class objectFactoryClass;
    /**
     * Cache slot for the JAXBVersion class; it starts null, so the single check in the static
     * block always loads it.
     */
    static java.lang.Class jaxbVersionClass;
    /**
     * From here to the end of the list, each field is the cache slot for one content type and
     * starts null. The static block loads a type the first time it reads that slot and reuses the
     * stored Class afterwards. The fields are package-visible static fields, so other classes in
     * this package can read or overwrite them.
     */
    static java.lang.Class sortSettingClass;
    static java.lang.Class filterSettingClass;
    static java.lang.Class keywordInfoSettingClass;
    static java.lang.Class groupSettingClass;
    static java.lang.Class userExtractorTypeClass;
    static java.lang.Class groupFieldIdClass;
    static java.lang.Class schemaMappingSettingTypeClass;
    static java.lang.Class pipeIndexSettingTypeClass;
    static java.lang.Class userExtractorClass;
    static java.lang.Class sortFieldIdTypeClass;
    static java.lang.Class mappedFilterClass;
    static java.lang.Class indexSettingTypeClass;
    static java.lang.Class referenceCategoryTypeClass;
    static java.lang.Class cacheSettingTypeClass;
    static java.lang.Class collectionSettingTypeClass;
    static java.lang.Class candidateSettingClass;
    static java.lang.Class supportCollectionClass;
    static java.lang.Class discardCategoryTypeClass;
    static java.lang.Class schemaSettingClass;
    static java.lang.Class sortSettingTypeClass;
    static java.lang.Class mappedGroupTypeClass;
    static java.lang.Class referenceFilterClass;
    static java.lang.Class supportCollectionTypeClass;
    static java.lang.Class schemaFieldIdClass;
    static java.lang.Class groupFieldIdTypeClass;
    static java.lang.Class referenceFilterTypeClass;
    static java.lang.Class mirrorSettingClass;
    static java.lang.Class mappedFilterTypeClass;
    static java.lang.Class indexSettingClass;
    static java.lang.Class indexFieldTypeClass;
    static java.lang.Class referenceTypeClass;
    static java.lang.Class supportMappingClass;
    static java.lang.Class mappedIndexTypeClass;
    static java.lang.Class basisCollectionClass;
    static java.lang.Class joinMappingClass;
    static java.lang.Class schemaFieldIdTypeClass;
    static java.lang.Class keywordFreqSettingTypeClass;
    static java.lang.Class joinSettingClass;
    static java.lang.Class joinSettingTypeClass;
    static java.lang.Class documentInfoSettingTypeClass;
    static java.lang.Class repositorySettingClass;
    static java.lang.Class repositorySettingTypeClass;
    static java.lang.Class keywordInfoSettingTypeClass;
    static java.lang.Class sortFieldTypeClass;
    static java.lang.Class discardCategoryClass;
    static java.lang.Class referenceSchemaTypeClass;
    static java.lang.Class indexTypeInfoClass;
    static java.lang.Class sortFieldClass;
    static java.lang.Class referenceIndexClass;
    static java.lang.Class mappedGroupClass;
    static java.lang.Class mirrorSettingTypeClass;
    static java.lang.Class groupFieldClass;
    static java.lang.Class basisCollectionTypeClass;
    static java.lang.Class categorySettingClass;
    static java.lang.Class referenceSchemaClass;
    static java.lang.Class filterFieldIdClass;
    static java.lang.Class pipeIndexSettingClass;
    static java.lang.Class arithmeticFieldTypeClass;
    static java.lang.Class referenceGroupTypeClass;
    static java.lang.Class unionSettingClass;
    static java.lang.Class referenceSortClass;
    static java.lang.Class arithmeticFieldClass;
    static java.lang.Class mirrorTypeClass;
    static java.lang.Class documentInfoSettingClass;
    static java.lang.Class mirrorClass;
    static java.lang.Class unionSettingTypeClass;
    static java.lang.Class keywordFreqSettingClass;
    static java.lang.Class indexFieldIdTypeClass;
    static java.lang.Class supportMappingTypeClass;
    static java.lang.Class collectionSettingClass;
    static java.lang.Class groupFieldTypeClass;
    static java.lang.Class indexFieldClass;
    static java.lang.Class referenceClass;
    static java.lang.Class filterFieldClass;
    static java.lang.Class basisMappingTypeClass;
    static java.lang.Class categorySettingTypeClass;
    static java.lang.Class indexFieldIdClass;
    static java.lang.Class mappedSortTypeClass;
    static java.lang.Class sortFieldIdClass;
    static java.lang.Class schemaMappingSettingClass;
    static java.lang.Class mappedSchemaClass;
    static java.lang.Class candidateSettingTypeClass;
    static java.lang.Class filterFieldIdTypeClass;
    static java.lang.Class referenceSortTypeClass;
    static java.lang.Class basisMappingClass;
    static java.lang.Class mappedIndexClass;
    static java.lang.Class mappedSchemaTypeClass;
    static java.lang.Class mappedSortClass;
    static java.lang.Class schemaSettingTypeClass;
    static java.lang.Class filterSettingTypeClass;
    static java.lang.Class referenceCategoryClass;
    static java.lang.Class filterFieldTypeClass;
    static java.lang.Class indexTypeInfoTypeClass;
    static java.lang.Class joinMappingTypeClass;
    static java.lang.Class referenceIndexTypeClass;
    static java.lang.Class cacheSettingClass;
    static java.lang.Class groupSettingTypeClass;
    static java.lang.Class referenceGroupClass;

    static {
        // Builds grammarInfo while both maps are still empty; the puts that follow in this same
        // static block fill them. Static initializers run in textual order, so both map fields
        // were assigned before this line and neither reference is null here. Resolving
        // ObjectFactory by name from inside its own initializer returns the class already being
        // initialized on this thread.
        grammarInfo = new com.sun.tools.xjc.runtime.GrammarInfoImpl(rootTagMap, defaultImplementations, (objectFactoryClass == null)?(objectFactoryClass = classForName("com.seldatix.ir.common.setting.collection.ObjectFactory")):objectFactoryClass);
        // Resolves the version class; if it cannot be found, classForName throws
        // NoClassDefFoundError and ObjectFactory fails to initialize.
        version = (jaxbVersionClass == null)?(jaxbVersionClass = classForName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion")):jaxbVersionClass;
        // Each put follows one pattern. For SortSetting, sortSettingClass is null on this first
        // read, so classForName loads SortSetting and stores it in the field, and the map gets
        // SortSetting mapped to the string naming SortSettingImpl. The implementation name is only
        // a string, so a misspelling there surfaces when something later loads it, not while this
        // block runs.
        defaultImplementations.put((sortSettingClass == null)?(sortSettingClass = classForName("com.seldatix.ir.common.setting.collection.SortSetting")):sortSettingClass, "com.seldatix.ir.common.setting.collection.impl.SortSettingImpl");
        defaultImplementations.put((filterSettingClass == null)?(filterSettingClass = classForName("com.seldatix.ir.common.setting.collection.FilterSetting")):filterSettingClass, "com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl");
        defaultImplementations.put((keywordInfoSettingClass == null)?(keywordInfoSettingClass = classForName("com.seldatix.ir.common.setting.collection.KeywordInfoSetting")):keywordInfoSettingClass, "com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl");
        defaultImplementations.put((groupSettingClass == null)?(groupSettingClass = classForName("com.seldatix.ir.common.setting.collection.GroupSetting")):groupSettingClass, "com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl");
        // Type-suffixed content types such as UserExtractorType get an implementation entry here
        // but no root element entry below, so a lookup in rootTagMap never yields them.
        defaultImplementations.put((userExtractorTypeClass == null)?(userExtractorTypeClass = classForName("com.seldatix.ir.common.setting.collection.UserExtractorType")):userExtractorTypeClass, "com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl");
        defaultImplementations.put((groupFieldIdClass == null)?(groupFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.GroupFieldId")):groupFieldIdClass, "com.seldatix.ir.common.setting.collection.impl.GroupFieldIdImpl");
        defaultImplementations.put((schemaMappingSettingTypeClass == null)?(schemaMappingSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.SchemaMappingSettingType")):schemaMappingSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.SchemaMappingSettingTypeImpl");
        defaultImplementations.put((pipeIndexSettingTypeClass == null)?(pipeIndexSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.PipeIndexSettingType")):pipeIndexSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
        // UserExtractor is resolved here, and its cached Class is read again when the
        // userExtractor root element is registered.
        defaultImplementations.put((userExtractorClass == null)?(userExtractorClass = classForName("com.seldatix.ir.common.setting.collection.UserExtractor")):userExtractorClass, "com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl");
        defaultImplementations.put((sortFieldIdTypeClass == null)?(sortFieldIdTypeClass = classForName("com.seldatix.ir.common.setting.collection.SortFieldIdType")):sortFieldIdTypeClass, "com.seldatix.ir.common.setting.collection.impl.SortFieldIdTypeImpl");
        defaultImplementations.put((mappedFilterClass == null)?(mappedFilterClass = classForName("com.seldatix.ir.common.setting.collection.MappedFilter")):mappedFilterClass, "com.seldatix.ir.common.setting.collection.impl.MappedFilterImpl");
        defaultImplementations.put((indexSettingTypeClass == null)?(indexSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.IndexSettingType")):indexSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl");
        defaultImplementations.put((referenceCategoryTypeClass == null)?(referenceCategoryTypeClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceCategoryType")):referenceCategoryTypeClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryTypeImpl");
        defaultImplementations.put((cacheSettingTypeClass == null)?(cacheSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.CacheSettingType")):cacheSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.CacheSettingTypeImpl");
        defaultImplementations.put((collectionSettingTypeClass == null)?(collectionSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.CollectionSettingType")):collectionSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl");
        defaultImplementations.put((candidateSettingClass == null)?(candidateSettingClass = classForName("com.seldatix.ir.common.setting.collection.CandidateSetting")):candidateSettingClass, "com.seldatix.ir.common.setting.collection.impl.CandidateSettingImpl");
        defaultImplementations.put((supportCollectionClass == null)?(supportCollectionClass = classForName("com.seldatix.ir.common.setting.collection.SupportCollection")):supportCollectionClass, "com.seldatix.ir.common.setting.collection.impl.SupportCollectionImpl");
        defaultImplementations.put((discardCategoryTypeClass == null)?(discardCategoryTypeClass = classForName("com.seldatix.ir.common.setting.collection.DiscardCategoryType")):discardCategoryTypeClass, "com.seldatix.ir.common.setting.collection.impl.DiscardCategoryTypeImpl");
        defaultImplementations.put((schemaSettingClass == null)?(schemaSettingClass = classForName("com.seldatix.ir.common.setting.collection.SchemaSetting")):schemaSettingClass, "com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl");
        defaultImplementations.put((sortSettingTypeClass == null)?(sortSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.SortSettingType")):sortSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl");
        defaultImplementations.put((mappedGroupTypeClass == null)?(mappedGroupTypeClass = classForName("com.seldatix.ir.common.setting.collection.MappedGroupType")):mappedGroupTypeClass, "com.seldatix.ir.common.setting.collection.impl.MappedGroupTypeImpl");
        defaultImplementations.put((referenceFilterClass == null)?(referenceFilterClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceFilter")):referenceFilterClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceFilterImpl");
        defaultImplementations.put((supportCollectionTypeClass == null)?(supportCollectionTypeClass = classForName("com.seldatix.ir.common.setting.collection.SupportCollectionType")):supportCollectionTypeClass, "com.seldatix.ir.common.setting.collection.impl.SupportCollectionTypeImpl");
        defaultImplementations.put((schemaFieldIdClass == null)?(schemaFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.SchemaFieldId")):schemaFieldIdClass, "com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl");
        defaultImplementations.put((groupFieldIdTypeClass == null)?(groupFieldIdTypeClass = classForName("com.seldatix.ir.common.setting.collection.GroupFieldIdType")):groupFieldIdTypeClass, "com.seldatix.ir.common.setting.collection.impl.GroupFieldIdTypeImpl");
        defaultImplementations.put((referenceFilterTypeClass == null)?(referenceFilterTypeClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceFilterType")):referenceFilterTypeClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceFilterTypeImpl");
        defaultImplementations.put((mirrorSettingClass == null)?(mirrorSettingClass = classForName("com.seldatix.ir.common.setting.collection.MirrorSetting")):mirrorSettingClass, "com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl");
        defaultImplementations.put((mappedFilterTypeClass == null)?(mappedFilterTypeClass = classForName("com.seldatix.ir.common.setting.collection.MappedFilterType")):mappedFilterTypeClass, "com.seldatix.ir.common.setting.collection.impl.MappedFilterTypeImpl");
        defaultImplementations.put((indexSettingClass == null)?(indexSettingClass = classForName("com.seldatix.ir.common.setting.collection.IndexSetting")):indexSettingClass, "com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl");
        defaultImplementations.put((indexFieldTypeClass == null)?(indexFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.IndexFieldType")):indexFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl");
        defaultImplementations.put((referenceTypeClass == null)?(referenceTypeClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceType")):referenceTypeClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl");
        defaultImplementations.put((supportMappingClass == null)?(supportMappingClass = classForName("com.seldatix.ir.common.setting.collection.SupportMapping")):supportMappingClass, "com.seldatix.ir.common.setting.collection.impl.SupportMappingImpl");
        defaultImplementations.put((mappedIndexTypeClass == null)?(mappedIndexTypeClass = classForName("com.seldatix.ir.common.setting.collection.MappedIndexType")):mappedIndexTypeClass, "com.seldatix.ir.common.setting.collection.impl.MappedIndexTypeImpl");
        defaultImplementations.put((basisCollectionClass == null)?(basisCollectionClass = classForName("com.seldatix.ir.common.setting.collection.BasisCollection")):basisCollectionClass, "com.seldatix.ir.common.setting.collection.impl.BasisCollectionImpl");
        defaultImplementations.put((joinMappingClass == null)?(joinMappingClass = classForName("com.seldatix.ir.common.setting.collection.JoinMapping")):joinMappingClass, "com.seldatix.ir.common.setting.collection.impl.JoinMappingImpl");
        defaultImplementations.put((schemaFieldIdTypeClass == null)?(schemaFieldIdTypeClass = classForName("com.seldatix.ir.common.setting.collection.SchemaFieldIdType")):schemaFieldIdTypeClass, "com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdTypeImpl");
        defaultImplementations.put((keywordFreqSettingTypeClass == null)?(keywordFreqSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.KeywordFreqSettingType")):keywordFreqSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
        defaultImplementations.put((joinSettingClass == null)?(joinSettingClass = classForName("com.seldatix.ir.common.setting.collection.JoinSetting")):joinSettingClass, "com.seldatix.ir.common.setting.collection.impl.JoinSettingImpl");
        defaultImplementations.put((joinSettingTypeClass == null)?(joinSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.JoinSettingType")):joinSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
        defaultImplementations.put((documentInfoSettingTypeClass == null)?(documentInfoSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.DocumentInfoSettingType")):documentInfoSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingTypeImpl");
        defaultImplementations.put((repositorySettingClass == null)?(repositorySettingClass = classForName("com.seldatix.ir.common.setting.collection.RepositorySetting")):repositorySettingClass, "com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl");
        defaultImplementations.put((repositorySettingTypeClass == null)?(repositorySettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.RepositorySettingType")):repositorySettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl");
        defaultImplementations.put((keywordInfoSettingTypeClass == null)?(keywordInfoSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.KeywordInfoSettingType")):keywordInfoSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingTypeImpl");
        defaultImplementations.put((sortFieldTypeClass == null)?(sortFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.SortFieldType")):sortFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.SortFieldTypeImpl");
        defaultImplementations.put((discardCategoryClass == null)?(discardCategoryClass = classForName("com.seldatix.ir.common.setting.collection.DiscardCategory")):discardCategoryClass, "com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl");
        defaultImplementations.put((referenceSchemaTypeClass == null)?(referenceSchemaTypeClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceSchemaType")):referenceSchemaTypeClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaTypeImpl");
        defaultImplementations.put((indexTypeInfoClass == null)?(indexTypeInfoClass = classForName("com.seldatix.ir.common.setting.collection.IndexTypeInfo")):indexTypeInfoClass, "com.seldatix.ir.common.setting.collection.impl.IndexTypeInfoImpl");
        defaultImplementations.put((sortFieldClass == null)?(sortFieldClass = classForName("com.seldatix.ir.common.setting.collection.SortField")):sortFieldClass, "com.seldatix.ir.common.setting.collection.impl.SortFieldImpl");
        defaultImplementations.put((referenceIndexClass == null)?(referenceIndexClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceIndex")):referenceIndexClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceIndexImpl");
        defaultImplementations.put((mappedGroupClass == null)?(mappedGroupClass = classForName("com.seldatix.ir.common.setting.collection.MappedGroup")):mappedGroupClass, "com.seldatix.ir.common.setting.collection.impl.MappedGroupImpl");
        defaultImplementations.put((mirrorSettingTypeClass == null)?(mirrorSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.MirrorSettingType")):mirrorSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.MirrorSettingTypeImpl");
        defaultImplementations.put((groupFieldClass == null)?(groupFieldClass = classForName("com.seldatix.ir.common.setting.collection.GroupField")):groupFieldClass, "com.seldatix.ir.common.setting.collection.impl.GroupFieldImpl");
        defaultImplementations.put((basisCollectionTypeClass == null)?(basisCollectionTypeClass = classForName("com.seldatix.ir.common.setting.collection.BasisCollectionType")):basisCollectionTypeClass, "com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl");
        defaultImplementations.put((categorySettingClass == null)?(categorySettingClass = classForName("com.seldatix.ir.common.setting.collection.CategorySetting")):categorySettingClass, "com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl");
        defaultImplementations.put((referenceSchemaClass == null)?(referenceSchemaClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceSchema")):referenceSchemaClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaImpl");
        defaultImplementations.put((filterFieldIdClass == null)?(filterFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.FilterFieldId")):filterFieldIdClass, "com.seldatix.ir.common.setting.collection.impl.FilterFieldIdImpl");
        defaultImplementations.put((pipeIndexSettingClass == null)?(pipeIndexSettingClass = classForName("com.seldatix.ir.common.setting.collection.PipeIndexSetting")):pipeIndexSettingClass, "com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingImpl");
        defaultImplementations.put((arithmeticFieldTypeClass == null)?(arithmeticFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.ArithmeticFieldType")):arithmeticFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldTypeImpl");
        defaultImplementations.put((referenceGroupTypeClass == null)?(referenceGroupTypeClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceGroupType")):referenceGroupTypeClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceGroupTypeImpl");
        defaultImplementations.put((unionSettingClass == null)?(unionSettingClass = classForName("com.seldatix.ir.common.setting.collection.UnionSetting")):unionSettingClass, "com.seldatix.ir.common.setting.collection.impl.UnionSettingImpl");
        defaultImplementations.put((referenceSortClass == null)?(referenceSortClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceSort")):referenceSortClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceSortImpl");
        defaultImplementations.put((arithmeticFieldClass == null)?(arithmeticFieldClass = classForName("com.seldatix.ir.common.setting.collection.ArithmeticField")):arithmeticFieldClass, "com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl");
        defaultImplementations.put((mirrorTypeClass == null)?(mirrorTypeClass = classForName("com.seldatix.ir.common.setting.collection.MirrorType")):mirrorTypeClass, "com.seldatix.ir.common.setting.collection.impl.MirrorTypeImpl");
        defaultImplementations.put((documentInfoSettingClass == null)?(documentInfoSettingClass = classForName("com.seldatix.ir.common.setting.collection.DocumentInfoSetting")):documentInfoSettingClass, "com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingImpl");
        defaultImplementations.put((mirrorClass == null)?(mirrorClass = classForName("com.seldatix.ir.common.setting.collection.Mirror")):mirrorClass, "com.seldatix.ir.common.setting.collection.impl.MirrorImpl");
        defaultImplementations.put((unionSettingTypeClass == null)?(unionSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.UnionSettingType")):unionSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
        defaultImplementations.put((keywordFreqSettingClass == null)?(keywordFreqSettingClass = classForName("com.seldatix.ir.common.setting.collection.KeywordFreqSetting")):keywordFreqSettingClass, "com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingImpl");
        defaultImplementations.put((indexFieldIdTypeClass == null)?(indexFieldIdTypeClass = classForName("com.seldatix.ir.common.setting.collection.IndexFieldIdType")):indexFieldIdTypeClass, "com.seldatix.ir.common.setting.collection.impl.IndexFieldIdTypeImpl");
        defaultImplementations.put((supportMappingTypeClass == null)?(supportMappingTypeClass = classForName("com.seldatix.ir.common.setting.collection.SupportMappingType")):supportMappingTypeClass, "com.seldatix.ir.common.setting.collection.impl.SupportMappingTypeImpl");
        defaultImplementations.put((collectionSettingClass == null)?(collectionSettingClass = classForName("com.seldatix.ir.common.setting.collection.CollectionSetting")):collectionSettingClass, "com.seldatix.ir.common.setting.collection.impl.CollectionSettingImpl");
        defaultImplementations.put((groupFieldTypeClass == null)?(groupFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.GroupFieldType")):groupFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.GroupFieldTypeImpl");
        defaultImplementations.put((indexFieldClass == null)?(indexFieldClass = classForName("com.seldatix.ir.common.setting.collection.IndexField")):indexFieldClass, "com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl");
        defaultImplementations.put((referenceClass == null)?(referenceClass = classForName("com.seldatix.ir.common.setting.collection.Reference")):referenceClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceImpl");
        defaultImplementations.put((filterFieldClass == null)?(filterFieldClass = classForName("com.seldatix.ir.common.setting.collection.FilterField")):filterFieldClass, "com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl");
        defaultImplementations.put((basisMappingTypeClass == null)?(basisMappingTypeClass = classForName("com.seldatix.ir.common.setting.collection.BasisMappingType")):basisMappingTypeClass, "com.seldatix.ir.common.setting.collection.impl.BasisMappingTypeImpl");
        defaultImplementations.put((categorySettingTypeClass == null)?(categorySettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.CategorySettingType")):categorySettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl");
        defaultImplementations.put((indexFieldIdClass == null)?(indexFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.IndexFieldId")):indexFieldIdClass, "com.seldatix.ir.common.setting.collection.impl.IndexFieldIdImpl");
        defaultImplementations.put((mappedSortTypeClass == null)?(mappedSortTypeClass = classForName("com.seldatix.ir.common.setting.collection.MappedSortType")):mappedSortTypeClass, "com.seldatix.ir.common.setting.collection.impl.MappedSortTypeImpl");
        defaultImplementations.put((sortFieldIdClass == null)?(sortFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.SortFieldId")):sortFieldIdClass, "com.seldatix.ir.common.setting.collection.impl.SortFieldIdImpl");
        defaultImplementations.put((schemaMappingSettingClass == null)?(schemaMappingSettingClass = classForName("com.seldatix.ir.common.setting.collection.SchemaMappingSetting")):schemaMappingSettingClass, "com.seldatix.ir.common.setting.collection.impl.SchemaMappingSettingImpl");
        defaultImplementations.put((mappedSchemaClass == null)?(mappedSchemaClass = classForName("com.seldatix.ir.common.setting.collection.MappedSchema")):mappedSchemaClass, "com.seldatix.ir.common.setting.collection.impl.MappedSchemaImpl");
        defaultImplementations.put((candidateSettingTypeClass == null)?(candidateSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.CandidateSettingType")):candidateSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
        defaultImplementations.put((filterFieldIdTypeClass == null)?(filterFieldIdTypeClass = classForName("com.seldatix.ir.common.setting.collection.FilterFieldIdType")):filterFieldIdTypeClass, "com.seldatix.ir.common.setting.collection.impl.FilterFieldIdTypeImpl");
        defaultImplementations.put((referenceSortTypeClass == null)?(referenceSortTypeClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceSortType")):referenceSortTypeClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceSortTypeImpl");
        defaultImplementations.put((basisMappingClass == null)?(basisMappingClass = classForName("com.seldatix.ir.common.setting.collection.BasisMapping")):basisMappingClass, "com.seldatix.ir.common.setting.collection.impl.BasisMappingImpl");
        defaultImplementations.put((mappedIndexClass == null)?(mappedIndexClass = classForName("com.seldatix.ir.common.setting.collection.MappedIndex")):mappedIndexClass, "com.seldatix.ir.common.setting.collection.impl.MappedIndexImpl");
        defaultImplementations.put((mappedSchemaTypeClass == null)?(mappedSchemaTypeClass = classForName("com.seldatix.ir.common.setting.collection.MappedSchemaType")):mappedSchemaTypeClass, "com.seldatix.ir.common.setting.collection.impl.MappedSchemaTypeImpl");
        defaultImplementations.put((mappedSortClass == null)?(mappedSortClass = classForName("com.seldatix.ir.common.setting.collection.MappedSort")):mappedSortClass, "com.seldatix.ir.common.setting.collection.impl.MappedSortImpl");
        defaultImplementations.put((schemaSettingTypeClass == null)?(schemaSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.SchemaSettingType")):schemaSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.SchemaSettingTypeImpl");
        defaultImplementations.put((filterSettingTypeClass == null)?(filterSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.FilterSettingType")):filterSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl");
        defaultImplementations.put((referenceCategoryClass == null)?(referenceCategoryClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceCategory")):referenceCategoryClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryImpl");
        defaultImplementations.put((filterFieldTypeClass == null)?(filterFieldTypeClass = classForName("com.seldatix.ir.common.setting.collection.FilterFieldType")):filterFieldTypeClass, "com.seldatix.ir.common.setting.collection.impl.FilterFieldTypeImpl");
        defaultImplementations.put((indexTypeInfoTypeClass == null)?(indexTypeInfoTypeClass = classForName("com.seldatix.ir.common.setting.collection.IndexTypeInfoType")):indexTypeInfoTypeClass, "com.seldatix.ir.common.setting.collection.impl.IndexTypeInfoTypeImpl");
        defaultImplementations.put((joinMappingTypeClass == null)?(joinMappingTypeClass = classForName("com.seldatix.ir.common.setting.collection.JoinMappingType")):joinMappingTypeClass, "com.seldatix.ir.common.setting.collection.impl.JoinMappingTypeImpl");
        defaultImplementations.put((referenceIndexTypeClass == null)?(referenceIndexTypeClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceIndexType")):referenceIndexTypeClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceIndexTypeImpl");
        defaultImplementations.put((cacheSettingClass == null)?(cacheSettingClass = classForName("com.seldatix.ir.common.setting.collection.CacheSetting")):cacheSettingClass, "com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl");
        defaultImplementations.put((groupSettingTypeClass == null)?(groupSettingTypeClass = classForName("com.seldatix.ir.common.setting.collection.GroupSettingType")):groupSettingTypeClass, "com.seldatix.ir.common.setting.collection.impl.GroupSettingTypeImpl");
        // Last of the 98 implementation entries: the 98 keys come from 98 distinct cache fields,
        // so no put replaces an earlier one.
        defaultImplementations.put((referenceGroupClass == null)?(referenceGroupClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceGroup")):referenceGroupClass, "com.seldatix.ir.common.setting.collection.impl.ReferenceGroupImpl");
        // Root element entries start here. Each key is a QName with an empty namespace URI and a
        // local name equal to the type's simple name with a lowercase first letter, as in
        // schemaMappingSetting for SchemaMappingSetting. That Class was already stored while the
        // implementation map was being filled, so the ternary returns the cached value without
        // loading it again.
        rootTagMap.put(new QName("", "schemaMappingSetting"), (schemaMappingSettingClass == null)?(schemaMappingSettingClass = classForName("com.seldatix.ir.common.setting.collection.SchemaMappingSetting")):schemaMappingSettingClass);
        // mirrorSetting and the later mirror entry are different local names bound to different
        // types, MirrorSetting and Mirror; QName equality compares the namespace and local part,
        // so both keys coexist.
        rootTagMap.put(new QName("", "mirrorSetting"), (mirrorSettingClass == null)?(mirrorSettingClass = classForName("com.seldatix.ir.common.setting.collection.MirrorSetting")):mirrorSettingClass);
        // Element names are case-sensitive QName parts, so joinMapping matches only that exact
        // spelling.
        rootTagMap.put(new QName("", "joinMapping"), (joinMappingClass == null)?(joinMappingClass = classForName("com.seldatix.ir.common.setting.collection.JoinMapping")):joinMappingClass);
        rootTagMap.put(new QName("", "cacheSetting"), (cacheSettingClass == null)?(cacheSettingClass = classForName("com.seldatix.ir.common.setting.collection.CacheSetting")):cacheSettingClass);
        rootTagMap.put(new QName("", "referenceFilter"), (referenceFilterClass == null)?(referenceFilterClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceFilter")):referenceFilterClass);
        rootTagMap.put(new QName("", "sortField"), (sortFieldClass == null)?(sortFieldClass = classForName("com.seldatix.ir.common.setting.collection.SortField")):sortFieldClass);
        rootTagMap.put(new QName("", "documentInfoSetting"), (documentInfoSettingClass == null)?(documentInfoSettingClass = classForName("com.seldatix.ir.common.setting.collection.DocumentInfoSetting")):documentInfoSettingClass);
        rootTagMap.put(new QName("", "basisMapping"), (basisMappingClass == null)?(basisMappingClass = classForName("com.seldatix.ir.common.setting.collection.BasisMapping")):basisMappingClass);
        rootTagMap.put(new QName("", "filterSetting"), (filterSettingClass == null)?(filterSettingClass = classForName("com.seldatix.ir.common.setting.collection.FilterSetting")):filterSettingClass);
        rootTagMap.put(new QName("", "indexFieldId"), (indexFieldIdClass == null)?(indexFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.IndexFieldId")):indexFieldIdClass);
        rootTagMap.put(new QName("", "mappedGroup"), (mappedGroupClass == null)?(mappedGroupClass = classForName("com.seldatix.ir.common.setting.collection.MappedGroup")):mappedGroupClass);
        rootTagMap.put(new QName("", "keywordFreqSetting"), (keywordFreqSettingClass == null)?(keywordFreqSettingClass = classForName("com.seldatix.ir.common.setting.collection.KeywordFreqSetting")):keywordFreqSettingClass);
        rootTagMap.put(new QName("", "referenceGroup"), (referenceGroupClass == null)?(referenceGroupClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceGroup")):referenceGroupClass);
        rootTagMap.put(new QName("", "pipeIndexSetting"), (pipeIndexSettingClass == null)?(pipeIndexSettingClass = classForName("com.seldatix.ir.common.setting.collection.PipeIndexSetting")):pipeIndexSettingClass);
        rootTagMap.put(new QName("", "referenceSort"), (referenceSortClass == null)?(referenceSortClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceSort")):referenceSortClass);
        rootTagMap.put(new QName("", "filterField"), (filterFieldClass == null)?(filterFieldClass = classForName("com.seldatix.ir.common.setting.collection.FilterField")):filterFieldClass);
        rootTagMap.put(new QName("", "userExtractor"), (userExtractorClass == null)?(userExtractorClass = classForName("com.seldatix.ir.common.setting.collection.UserExtractor")):userExtractorClass);
        rootTagMap.put(new QName("", "arithmeticField"), (arithmeticFieldClass == null)?(arithmeticFieldClass = classForName("com.seldatix.ir.common.setting.collection.ArithmeticField")):arithmeticFieldClass);
        rootTagMap.put(new QName("", "sortSetting"), (sortSettingClass == null)?(sortSettingClass = classForName("com.seldatix.ir.common.setting.collection.SortSetting")):sortSettingClass);
        rootTagMap.put(new QName("", "collectionSetting"), (collectionSettingClass == null)?(collectionSettingClass = classForName("com.seldatix.ir.common.setting.collection.CollectionSetting")):collectionSettingClass);
        rootTagMap.put(new QName("", "indexTypeInfo"), (indexTypeInfoClass == null)?(indexTypeInfoClass = classForName("com.seldatix.ir.common.setting.collection.IndexTypeInfo")):indexTypeInfoClass);
        // Mirror is a distinct type from MirrorSetting and MirrorType, each with its own cache
        // field, so this entry reads mirrorClass and not either of the others.
        rootTagMap.put(new QName("", "mirror"), (mirrorClass == null)?(mirrorClass = classForName("com.seldatix.ir.common.setting.collection.Mirror")):mirrorClass);
        rootTagMap.put(new QName("", "categorySetting"), (categorySettingClass == null)?(categorySettingClass = classForName("com.seldatix.ir.common.setting.collection.CategorySetting")):categorySettingClass);
        rootTagMap.put(new QName("", "groupFieldId"), (groupFieldIdClass == null)?(groupFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.GroupFieldId")):groupFieldIdClass);
        rootTagMap.put(new QName("", "mappedFilter"), (mappedFilterClass == null)?(mappedFilterClass = classForName("com.seldatix.ir.common.setting.collection.MappedFilter")):mappedFilterClass);
        rootTagMap.put(new QName("", "keywordInfoSetting"), (keywordInfoSettingClass == null)?(keywordInfoSettingClass = classForName("com.seldatix.ir.common.setting.collection.KeywordInfoSetting")):keywordInfoSettingClass);
        rootTagMap.put(new QName("", "mappedIndex"), (mappedIndexClass == null)?(mappedIndexClass = classForName("com.seldatix.ir.common.setting.collection.MappedIndex")):mappedIndexClass);
        rootTagMap.put(new QName("", "supportMapping"), (supportMappingClass == null)?(supportMappingClass = classForName("com.seldatix.ir.common.setting.collection.SupportMapping")):supportMappingClass);
        rootTagMap.put(new QName("", "joinSetting"), (joinSettingClass == null)?(joinSettingClass = classForName("com.seldatix.ir.common.setting.collection.JoinSetting")):joinSettingClass);
        rootTagMap.put(new QName("", "indexSetting"), (indexSettingClass == null)?(indexSettingClass = classForName("com.seldatix.ir.common.setting.collection.IndexSetting")):indexSettingClass);
        rootTagMap.put(new QName("", "discardCategory"), (discardCategoryClass == null)?(discardCategoryClass = classForName("com.seldatix.ir.common.setting.collection.DiscardCategory")):discardCategoryClass);
        rootTagMap.put(new QName("", "schemaFieldId"), (schemaFieldIdClass == null)?(schemaFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.SchemaFieldId")):schemaFieldIdClass);
        rootTagMap.put(new QName("", "basisCollection"), (basisCollectionClass == null)?(basisCollectionClass = classForName("com.seldatix.ir.common.setting.collection.BasisCollection")):basisCollectionClass);
        rootTagMap.put(new QName("", "indexField"), (indexFieldClass == null)?(indexFieldClass = classForName("com.seldatix.ir.common.setting.collection.IndexField")):indexFieldClass);
        rootTagMap.put(new QName("", "groupField"), (groupFieldClass == null)?(groupFieldClass = classForName("com.seldatix.ir.common.setting.collection.GroupField")):groupFieldClass);
        rootTagMap.put(new QName("", "groupSetting"), (groupSettingClass == null)?(groupSettingClass = classForName("com.seldatix.ir.common.setting.collection.GroupSetting")):groupSettingClass);
        rootTagMap.put(new QName("", "filterFieldId"), (filterFieldIdClass == null)?(filterFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.FilterFieldId")):filterFieldIdClass);
        rootTagMap.put(new QName("", "sortFieldId"), (sortFieldIdClass == null)?(sortFieldIdClass = classForName("com.seldatix.ir.common.setting.collection.SortFieldId")):sortFieldIdClass);
        rootTagMap.put(new QName("", "referenceIndex"), (referenceIndexClass == null)?(referenceIndexClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceIndex")):referenceIndexClass);
        // The bare element name reference maps to Reference alone; referenceIndex, referenceFilter
        // and the other reference-prefixed names are separate keys, not matched by prefix.
        rootTagMap.put(new QName("", "reference"), (referenceClass == null)?(referenceClass = classForName("com.seldatix.ir.common.setting.collection.Reference")):referenceClass);
        rootTagMap.put(new QName("", "referenceCategory"), (referenceCategoryClass == null)?(referenceCategoryClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceCategory")):referenceCategoryClass);
        rootTagMap.put(new QName("", "referenceSchema"), (referenceSchemaClass == null)?(referenceSchemaClass = classForName("com.seldatix.ir.common.setting.collection.ReferenceSchema")):referenceSchemaClass);
        rootTagMap.put(new QName("", "schemaSetting"), (schemaSettingClass == null)?(schemaSettingClass = classForName("com.seldatix.ir.common.setting.collection.SchemaSetting")):schemaSettingClass);
        rootTagMap.put(new QName("", "mappedSort"), (mappedSortClass == null)?(mappedSortClass = classForName("com.seldatix.ir.common.setting.collection.MappedSort")):mappedSortClass);
        rootTagMap.put(new QName("", "mappedSchema"), (mappedSchemaClass == null)?(mappedSchemaClass = classForName("com.seldatix.ir.common.setting.collection.MappedSchema")):mappedSchemaClass);
        rootTagMap.put(new QName("", "supportCollection"), (supportCollectionClass == null)?(supportCollectionClass = classForName("com.seldatix.ir.common.setting.collection.SupportCollection")):supportCollectionClass);
        rootTagMap.put(new QName("", "unionSetting"), (unionSettingClass == null)?(unionSettingClass = classForName("com.seldatix.ir.common.setting.collection.UnionSetting")):unionSettingClass);
        rootTagMap.put(new QName("", "candidateSetting"), (candidateSettingClass == null)?(candidateSettingClass = classForName("com.seldatix.ir.common.setting.collection.CandidateSetting")):candidateSettingClass);
        // Last of the 49 root entries. No key carries a namespace, so an element with the same
        // local name in a non-empty namespace is not equal to any of these QNames.
        rootTagMap.put(new QName("", "repositorySetting"), (repositorySettingClass == null)?(repositorySettingClass = classForName("com.seldatix.ir.common.setting.collection.RepositorySetting")):repositorySettingClass);
    }

    // Loads a class by name, turning a missing class into a linkage error.
    static java.lang.Class classForName(String name) {
        // Class.forName with one argument uses the class loader that loaded ObjectFactory and
        // initializes the named class, so every type named in the static block must be visible to
        // that loader.
        try {
            return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            // NoClassDefFoundError is an Error, so when thrown from the static block it propagates
            // as is, not wrapped in ExceptionInInitializerError. ObjectFactory is then left
            // unusable, and later uses of it in the same loader fail with NoClassDefFoundError.
            // Only the message text of the original exception is kept; the exception itself is not
            // attached as a cause.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Every construction reuses the static grammarInfo instead of building a new one, so the maps
     * are filled once per loaded ObjectFactory class no matter how many factories exist.
     */
    public ObjectFactory() {
        // The superclass receives the shared grammar built from rootTagMap and
        // defaultImplementations, which are both populated by the time any constructor can run.
        super(grammarInfo);
    }

    /**
     * Adds no logic of its own: the result is whatever the superclass produces for
     * javaContentInterface. The create methods below, by contrast, never go through this path and
     * call new directly.
     */
    public Object newInstance(java.lang.Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Pure pass-through; any PropertyException from the superclass reaches the caller unchanged.
     */
    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Pure pass-through to the superclass, which alone decides which property names and values are
     * accepted.
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Builds SortSettingImpl with new rather than through defaultImplementations or newInstance.
     * Renaming the implementation class therefore breaks compilation here, while the matching
     * string in the map fails only at run time, so the two must be kept in step. Each call yields
     * a separate object, and SortSetting is also bound to the root element sortSetting.
     */
    public SortSetting createSortSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SortSettingImpl();
    }

    /**
     * Returns a fresh FilterSettingImpl per call, the class named for FilterSetting in
     * defaultImplementations; FilterSetting is also bound to root element filterSetting.
     */
    public FilterSetting createFilterSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl();
    }

    /**
     * Returns a fresh KeywordInfoSettingImpl, matching the defaultImplementations entry for
     * KeywordInfoSetting, which is also the type of root element keywordInfoSetting.
     */
    public KeywordInfoSetting createKeywordInfoSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl();
    }

    /**
     * Returns a fresh GroupSettingImpl; GroupSetting is registered both in defaultImplementations
     * and as root element groupSetting.
     */
    public GroupSetting createGroupSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl();
    }

    /**
     * Returns a fresh UserExtractorTypeImpl; UserExtractorType appears only in
     * defaultImplementations and has no root element entry, unlike UserExtractor.
     */
    public UserExtractorType createUserExtractorType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl();
    }

    /**
     * Returns a fresh GroupFieldIdImpl; GroupFieldId is bound to root element groupFieldId as well
     * as listed in defaultImplementations.
     */
    public GroupFieldId createGroupFieldId()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.GroupFieldIdImpl();
    }

    /**
     * Returns a fresh SchemaMappingSettingTypeImpl; this Type-suffixed interface has an
     * implementation entry but no root element, while SchemaMappingSetting has both.
     */
    public SchemaMappingSettingType createSchemaMappingSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SchemaMappingSettingTypeImpl();
    }

    /**
     * Returns a fresh PipeIndexSettingTypeImpl; unlike PipeIndexSetting, PipeIndexSettingType is
     * not reachable through rootTagMap.
     */
    public PipeIndexSettingType createPipeIndexSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl();
    }

    /**
     * Returns a fresh UserExtractorImpl, the class named for UserExtractor in
     * defaultImplementations; UserExtractor is also the type of root element userExtractor.
     */
    public UserExtractor createUserExtractor()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl();
    }

    /**
     * Returns a fresh SortFieldIdTypeImpl; SortFieldIdType has only an implementation entry, with
     * no root element of its own.
     */
    public SortFieldIdType createSortFieldIdType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SortFieldIdTypeImpl();
    }

    /**
     * Returns a fresh MappedFilterImpl, matching its defaultImplementations string; MappedFilter
     * is also the type of root element mappedFilter.
     */
    public MappedFilter createMappedFilter()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedFilterImpl();
    }

    /**
     * Returns a fresh IndexSettingTypeImpl; IndexSettingType is absent from rootTagMap, whereas
     * IndexSetting maps from indexSetting.
     */
    public IndexSettingType createIndexSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl();
    }

    /**
     * Returns a fresh ReferenceCategoryTypeImpl; only ReferenceCategory, not this Type interface,
     * is bound to a root element.
     */
    public ReferenceCategoryType createReferenceCategoryType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryTypeImpl();
    }

    /**
     * Returns a fresh CacheSettingTypeImpl; CacheSettingType has no root element entry, while
     * CacheSetting is bound to cacheSetting.
     */
    public CacheSettingType createCacheSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.CacheSettingTypeImpl();
    }

    /**
     * Returns a fresh CollectionSettingTypeImpl; no root element maps to CollectionSettingType,
     * while collectionSetting maps to CollectionSetting.
     */
    public CollectionSettingType createCollectionSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl();
    }

    /**
     * Returns a fresh CandidateSettingImpl, matching its defaultImplementations string;
     * CandidateSetting is the type of root element candidateSetting.
     */
    public CandidateSetting createCandidateSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.CandidateSettingImpl();
    }

    /**
     * Returns a fresh SupportCollectionImpl; SupportCollection is registered as root element
     * supportCollection and in defaultImplementations.
     */
    public SupportCollection createSupportCollection()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SupportCollectionImpl();
    }

    /**
     * Returns a fresh DiscardCategoryTypeImpl; DiscardCategoryType has an implementation entry
     * only, while DiscardCategory maps from discardCategory.
     */
    public DiscardCategoryType createDiscardCategoryType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.DiscardCategoryTypeImpl();
    }

    /**
     * Returns a fresh SchemaSettingImpl; SchemaSetting is bound to root element schemaSetting, and
     * its implementation name in defaultImplementations is the same class.
     */
    public SchemaSetting createSchemaSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl();
    }

    /**
     * Returns a fresh SortSettingTypeImpl; SortSettingType is kept out of rootTagMap, unlike
     * SortSetting.
     */
    public SortSettingType createSortSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SortSettingTypeImpl();
    }

    /**
     * Returns a fresh MappedGroupTypeImpl; only MappedGroup is reachable from a root element,
     * through mappedGroup.
     */
    public MappedGroupType createMappedGroupType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedGroupTypeImpl();
    }

    /**
     * Returns a fresh ReferenceFilterImpl; ReferenceFilter is the type of root element
     * referenceFilter and has a matching defaultImplementations entry.
     */
    public ReferenceFilter createReferenceFilter()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceFilterImpl();
    }

    /**
     * Returns a fresh SupportCollectionTypeImpl; SupportCollectionType has no root element entry.
     */
    public SupportCollectionType createSupportCollectionType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SupportCollectionTypeImpl();
    }

    /**
     * Returns a fresh SchemaFieldIdImpl; SchemaFieldId is bound to root element schemaFieldId.
     */
    public SchemaFieldId createSchemaFieldId()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl();
    }

    /**
     * Returns a fresh GroupFieldIdTypeImpl; GroupFieldIdType is listed only in
     * defaultImplementations.
     */
    public GroupFieldIdType createGroupFieldIdType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.GroupFieldIdTypeImpl();
    }

    /**
     * Returns a fresh ReferenceFilterTypeImpl; no root element maps to ReferenceFilterType.
     */
    public ReferenceFilterType createReferenceFilterType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceFilterTypeImpl();
    }

    /**
     * Returns a fresh MirrorSettingImpl; MirrorSetting is the type of root element mirrorSetting,
     * separate from the Mirror type built by createMirror.
     */
    public MirrorSetting createMirrorSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl();
    }

    /**
     * Returns a fresh MappedFilterTypeImpl; MappedFilterType has only an implementation entry,
     * with no root element.
     */
    public MappedFilterType createMappedFilterType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedFilterTypeImpl();
    }

    /**
     * Returns a fresh IndexSettingImpl, the class named for IndexSetting in
     * defaultImplementations; IndexSetting is bound to root element indexSetting.
     */
    public IndexSetting createIndexSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl();
    }

    /**
     * Returns a fresh IndexFieldTypeImpl; IndexFieldType is absent from rootTagMap, whereas
     * IndexField maps from indexField.
     */
    public IndexFieldType createIndexFieldType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl();
    }

    /**
     * Returns a fresh ReferenceTypeImpl; ReferenceType has no root element, while Reference maps
     * from the element reference.
     */
    public ReferenceType createReferenceType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceTypeImpl();
    }

    /**
     * Returns a fresh SupportMappingImpl; SupportMapping is bound to root element supportMapping.
     */
    public SupportMapping createSupportMapping()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SupportMappingImpl();
    }

    /**
     * Returns a fresh MappedIndexTypeImpl; MappedIndexType is listed only in
     * defaultImplementations.
     */
    public MappedIndexType createMappedIndexType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedIndexTypeImpl();
    }

    /**
     * Returns a fresh BasisCollectionImpl; BasisCollection is the type of root element
     * basisCollection.
     */
    public BasisCollection createBasisCollection()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.BasisCollectionImpl();
    }

    /**
     * Returns a fresh JoinMappingImpl; JoinMapping is bound to root element joinMapping and has a
     * matching defaultImplementations entry.
     */
    public JoinMapping createJoinMapping()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.JoinMappingImpl();
    }

    /**
     * Returns a fresh SchemaFieldIdTypeImpl; SchemaFieldIdType has no root element entry.
     */
    public SchemaFieldIdType createSchemaFieldIdType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdTypeImpl();
    }

    /**
     * Returns a fresh KeywordFreqSettingTypeImpl; only KeywordFreqSetting, not this Type
     * interface, is reachable from root element keywordFreqSetting.
     */
    public KeywordFreqSettingType createKeywordFreqSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl();
    }

    /**
     * Returns a fresh JoinSettingImpl; JoinSetting is the type of root element joinSetting.
     */
    public JoinSetting createJoinSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.JoinSettingImpl();
    }

    /**
     * Returns a fresh JoinSettingTypeImpl; JoinSettingType is listed only in
     * defaultImplementations.
     */
    public JoinSettingType createJoinSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl();
    }

    /**
     * Returns a fresh DocumentInfoSettingTypeImpl; DocumentInfoSettingType has no root element,
     * unlike DocumentInfoSetting.
     */
    public DocumentInfoSettingType createDocumentInfoSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingTypeImpl();
    }

    /**
     * Returns a fresh RepositorySettingImpl; RepositorySetting is bound to root element
     * repositorySetting.
     */
    public RepositorySetting createRepositorySetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl();
    }

    /**
     * Returns a fresh RepositorySettingTypeImpl; RepositorySettingType has an implementation entry
     * but no root element.
     */
    public RepositorySettingType createRepositorySettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.RepositorySettingTypeImpl();
    }

    /**
     * Returns a fresh KeywordInfoSettingTypeImpl; KeywordInfoSettingType is absent from
     * rootTagMap.
     */
    public KeywordInfoSettingType createKeywordInfoSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingTypeImpl();
    }

    /**
     * Returns a fresh SortFieldTypeImpl; SortFieldType has no root element, while SortField maps
     * from sortField.
     */
    public SortFieldType createSortFieldType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SortFieldTypeImpl();
    }

    /**
     * Returns a fresh DiscardCategoryImpl; DiscardCategory is the type of root element
     * discardCategory.
     */
    public DiscardCategory createDiscardCategory()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl();
    }

    /**
     * Returns a fresh ReferenceSchemaTypeImpl; ReferenceSchemaType is listed only in
     * defaultImplementations.
     */
    public ReferenceSchemaType createReferenceSchemaType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaTypeImpl();
    }

    /**
     * Returns a fresh IndexTypeInfoImpl; IndexTypeInfo is bound to root element indexTypeInfo.
     */
    public IndexTypeInfo createIndexTypeInfo()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.IndexTypeInfoImpl();
    }

    /**
     * Returns a fresh SortFieldImpl; SortField is the type of root element sortField and matches
     * its defaultImplementations string.
     */
    public SortField createSortField()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SortFieldImpl();
    }

    /**
     * Returns a fresh ReferenceIndexImpl; ReferenceIndex is bound to root element referenceIndex.
     */
    public ReferenceIndex createReferenceIndex()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceIndexImpl();
    }

    /**
     * Returns a fresh MappedGroupImpl; MappedGroup is the type of root element mappedGroup.
     */
    public MappedGroup createMappedGroup()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedGroupImpl();
    }

    /**
     * Returns a fresh MirrorSettingTypeImpl; MirrorSettingType has no root element entry.
     */
    public MirrorSettingType createMirrorSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MirrorSettingTypeImpl();
    }

    /**
     * Returns a fresh GroupFieldImpl; GroupField is bound to root element groupField.
     */
    public GroupField createGroupField()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.GroupFieldImpl();
    }

    /**
     * Returns a fresh BasisCollectionTypeImpl; BasisCollectionType is listed only in
     * defaultImplementations.
     */
    public BasisCollectionType createBasisCollectionType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.BasisCollectionTypeImpl();
    }

    /**
     * Returns a fresh CategorySettingImpl; CategorySetting is the type of root element
     * categorySetting.
     */
    public CategorySetting createCategorySetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl();
    }

    /**
     * Returns a fresh ReferenceSchemaImpl; ReferenceSchema is bound to root element
     * referenceSchema.
     */
    public ReferenceSchema createReferenceSchema()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaImpl();
    }

    /**
     * Returns a fresh FilterFieldIdImpl; FilterFieldId is the type of root element filterFieldId.
     */
    public FilterFieldId createFilterFieldId()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.FilterFieldIdImpl();
    }

    /**
     * Returns a fresh PipeIndexSettingImpl; PipeIndexSetting is bound to root element
     * pipeIndexSetting.
     */
    public PipeIndexSetting createPipeIndexSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingImpl();
    }

    /**
     * Returns a fresh ArithmeticFieldTypeImpl; ArithmeticFieldType has no root element, whereas
     * ArithmeticField maps from arithmeticField.
     */
    public ArithmeticFieldType createArithmeticFieldType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldTypeImpl();
    }

    /**
     * Returns a fresh ReferenceGroupTypeImpl; ReferenceGroupType is listed only in
     * defaultImplementations.
     */
    public ReferenceGroupType createReferenceGroupType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceGroupTypeImpl();
    }

    /**
     * Returns a fresh UnionSettingImpl; UnionSetting is the type of root element unionSetting.
     */
    public UnionSetting createUnionSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.UnionSettingImpl();
    }

    /**
     * Returns a fresh ReferenceSortImpl; ReferenceSort is bound to root element referenceSort.
     */
    public ReferenceSort createReferenceSort()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceSortImpl();
    }

    /**
     * Returns a fresh ArithmeticFieldImpl; ArithmeticField is the type of root element
     * arithmeticField.
     */
    public ArithmeticField createArithmeticField()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl();
    }

    /**
     * Returns a fresh MirrorTypeImpl; MirrorType has no root element, while Mirror maps from
     * mirror.
     */
    public MirrorType createMirrorType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MirrorTypeImpl();
    }

    /**
     * Returns a fresh DocumentInfoSettingImpl; DocumentInfoSetting is bound to root element
     * documentInfoSetting.
     */
    public DocumentInfoSetting createDocumentInfoSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingImpl();
    }

    /**
     * Returns a fresh MirrorImpl; Mirror is the type of the root element named just mirror.
     */
    public Mirror createMirror()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MirrorImpl();
    }

    /**
     * Returns a fresh UnionSettingTypeImpl; UnionSettingType is listed only in
     * defaultImplementations.
     */
    public UnionSettingType createUnionSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl();
    }

    /**
     * Returns a fresh KeywordFreqSettingImpl; KeywordFreqSetting is bound to root element
     * keywordFreqSetting.
     */
    public KeywordFreqSetting createKeywordFreqSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingImpl();
    }

    /**
     * Returns a fresh IndexFieldIdTypeImpl; IndexFieldIdType has no root element entry.
     */
    public IndexFieldIdType createIndexFieldIdType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.IndexFieldIdTypeImpl();
    }

    /**
     * Returns a fresh SupportMappingTypeImpl; SupportMappingType is absent from rootTagMap.
     */
    public SupportMappingType createSupportMappingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SupportMappingTypeImpl();
    }

    /**
     * Returns a fresh CollectionSettingImpl; CollectionSetting is the type of root element
     * collectionSetting.
     */
    public CollectionSetting createCollectionSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.CollectionSettingImpl();
    }

    /**
     * Returns a fresh GroupFieldTypeImpl; GroupFieldType is listed only in defaultImplementations.
     */
    public GroupFieldType createGroupFieldType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.GroupFieldTypeImpl();
    }

    /**
     * Returns a fresh IndexFieldImpl; IndexField is bound to root element indexField.
     */
    public IndexField createIndexField()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl();
    }

    /**
     * Returns a fresh ReferenceImpl; Reference is the type of the root element named just
     * reference.
     */
    public Reference createReference()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceImpl();
    }

    /**
     * Returns a fresh FilterFieldImpl; FilterField is bound to root element filterField.
     */
    public FilterField createFilterField()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl();
    }

    /**
     * Returns a fresh BasisMappingTypeImpl; BasisMappingType has no root element entry.
     */
    public BasisMappingType createBasisMappingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.BasisMappingTypeImpl();
    }

    /**
     * Returns a fresh CategorySettingTypeImpl; CategorySettingType is listed only in
     * defaultImplementations.
     */
    public CategorySettingType createCategorySettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl();
    }

    /**
     * Returns a fresh IndexFieldIdImpl; IndexFieldId is the type of root element indexFieldId.
     */
    public IndexFieldId createIndexFieldId()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.IndexFieldIdImpl();
    }

    /**
     * Returns a fresh MappedSortTypeImpl; MappedSortType has no root element, unlike MappedSort.
     */
    public MappedSortType createMappedSortType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedSortTypeImpl();
    }

    /**
     * Returns a fresh SortFieldIdImpl; SortFieldId is bound to root element sortFieldId.
     */
    public SortFieldId createSortFieldId()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SortFieldIdImpl();
    }

    /**
     * Returns a fresh SchemaMappingSettingImpl; SchemaMappingSetting is the type of root element
     * schemaMappingSetting.
     */
    public SchemaMappingSetting createSchemaMappingSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SchemaMappingSettingImpl();
    }

    /**
     * Returns a fresh MappedSchemaImpl; MappedSchema is bound to root element mappedSchema.
     */
    public MappedSchema createMappedSchema()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedSchemaImpl();
    }

    /**
     * Returns a fresh CandidateSettingTypeImpl; CandidateSettingType is listed only in
     * defaultImplementations.
     */
    public CandidateSettingType createCandidateSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl();
    }

    /**
     * Returns a fresh FilterFieldIdTypeImpl; FilterFieldIdType has no root element entry.
     */
    public FilterFieldIdType createFilterFieldIdType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.FilterFieldIdTypeImpl();
    }

    /**
     * Returns a fresh ReferenceSortTypeImpl; ReferenceSortType is absent from rootTagMap.
     */
    public ReferenceSortType createReferenceSortType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceSortTypeImpl();
    }

    /**
     * Returns a fresh BasisMappingImpl; BasisMapping is the type of root element basisMapping.
     */
    public BasisMapping createBasisMapping()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.BasisMappingImpl();
    }

    /**
     * Returns a fresh MappedIndexImpl; MappedIndex is bound to root element mappedIndex.
     */
    public MappedIndex createMappedIndex()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedIndexImpl();
    }

    /**
     * Returns a fresh MappedSchemaTypeImpl; MappedSchemaType is listed only in
     * defaultImplementations.
     */
    public MappedSchemaType createMappedSchemaType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedSchemaTypeImpl();
    }

    /**
     * Returns a fresh MappedSortImpl; MappedSort is the type of root element mappedSort.
     */
    public MappedSort createMappedSort()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.MappedSortImpl();
    }

    /**
     * Returns a fresh SchemaSettingTypeImpl; SchemaSettingType has no root element entry.
     */
    public SchemaSettingType createSchemaSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.SchemaSettingTypeImpl();
    }

    /**
     * Returns a fresh FilterSettingTypeImpl; FilterSettingType is absent from rootTagMap, unlike
     * FilterSetting.
     */
    public FilterSettingType createFilterSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl();
    }

    /**
     * Returns a fresh ReferenceCategoryImpl; ReferenceCategory is bound to root element
     * referenceCategory.
     */
    public ReferenceCategory createReferenceCategory()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceCategoryImpl();
    }

    /**
     * Returns a fresh FilterFieldTypeImpl; FilterFieldType is listed only in
     * defaultImplementations.
     */
    public FilterFieldType createFilterFieldType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.FilterFieldTypeImpl();
    }

    /**
     * Returns a fresh IndexTypeInfoTypeImpl; IndexTypeInfoType has no root element entry.
     */
    public IndexTypeInfoType createIndexTypeInfoType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.IndexTypeInfoTypeImpl();
    }

    /**
     * Returns a fresh JoinMappingTypeImpl; JoinMappingType is absent from rootTagMap.
     */
    public JoinMappingType createJoinMappingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.JoinMappingTypeImpl();
    }

    /**
     * Returns a fresh ReferenceIndexTypeImpl; ReferenceIndexType is listed only in
     * defaultImplementations.
     */
    public ReferenceIndexType createReferenceIndexType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceIndexTypeImpl();
    }

    /**
     * Returns a fresh CacheSettingImpl; CacheSetting is the type of root element cacheSetting.
     */
    public CacheSetting createCacheSetting()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl();
    }

    /**
     * Returns a fresh GroupSettingTypeImpl; GroupSettingType has no root element entry.
     */
    public GroupSettingType createGroupSettingType()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.GroupSettingTypeImpl();
    }

    /**
     * Returns a fresh ReferenceGroupImpl; ReferenceGroup is bound to root element referenceGroup,
     * the last type registered in defaultImplementations.
     */
    public ReferenceGroup createReferenceGroup()
        throws JAXBException
    {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceGroupImpl();
    }

}

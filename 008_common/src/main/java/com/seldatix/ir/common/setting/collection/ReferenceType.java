/*
 * Collects raw reference lists for index, filter, category, group, sort and schema;
 * BasisCollectionType exposes it through getReference.
 */
package com.seldatix.ir.common.setting.collection;

public interface ReferenceType
{

    public java.util.List getReferenceIndex();

    public java.util.List getReferenceFilter();

    public java.util.List getReferenceCategory();

    public java.util.List getReferenceGroup();

    public java.util.List getReferenceSort();

    public java.util.List getReferenceSchema();

}

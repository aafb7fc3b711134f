/*
 * Builds the ordered field list for one collection from its schema settings and answers lookups on
 * it. The constructor turns each SchemaSetting into a typed FieldSetting through createField. It
 * wraps the field in a MultiValueField when a delimiter is given, and it requires unique names and
 * exactly one single-valued ID field. A field's list position is its index for getField, indexOf
 * and getIdIndex; addField appends and updateField replaces in place, so existing indexes stay
 * valid. Name lookups ignore case.
 */
package com.seldatix.ir.core.schema;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.SchemaMappingSettingType;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.schema.field.DateField;
import com.seldatix.ir.core.schema.field.DoubleField;
import com.seldatix.ir.core.schema.field.FloatField;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.core.schema.field.LongField;
import com.seldatix.ir.core.schema.field.VarcharField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DocumentSchema implements Serializable {
	private static final long serialVersionUID = 3435191075400440351L;
	
    /**
     * Order matters: a field's position here is the index callers pass to getField, and idIndex
     * points into it.
     */
    private final List<FieldSetting> fields;
    /**
     * Position of the single ID field in fields; it stays 0 for a schema built with the
     * no-argument constructor.
     */
    private int idIndex;
    private String collectionID;
    /** 'L' when the collection maps log lines to fields by a pattern, else 'D' (DQ_DOC files) */
    private char documentType = 'D';
    /**
     * Transient, so it is null after Java deserialization, while documentType keeps the value
     * derived from it.
     */
    private transient SchemaMappingSettingType schemaMappingSetting;

    public DocumentSchema() {
        fields = new ArrayList<FieldSetting>();
    }

    public DocumentSchema(CollectionSettingType cSetting) throws IRException {
        this();
    
        String collectionID = cSetting.getId();
        this.collectionID = collectionID;
        this.schemaMappingSetting = cSetting.getSchemaMappingSetting();
        // Only a non-empty pattern switches the type to 'L'; a missing setting or an empty pattern
        // keeps 'D'.
        if (schemaMappingSetting != null && schemaMappingSetting.getPattern() != null
                && schemaMappingSetting.getPattern().length() > 0) {
            this.documentType = 'L';
        }
        List<SchemaSetting> sSetting = cSetting.getSchemaSetting();

        // Holds upper-cased IDs, so "Title" and "TITLE" count as duplicates; add returns false on
        // the second one.
        HashSet<String> idMap = new HashSet<String>();
        FieldSetting f;
        int idCount = 0;
        int idIndex = -1;
        try {
            for (int i = 0; i < sSetting.size(); i++) {
                SchemaSetting s = sSetting.get(i);

                if (!idMap.add(s.getId().toUpperCase()))
                    throw new IRException(IRException.ERROR,
                        "Schema already exists : " + s.getId(),
                        ProfileKey.getKey(collectionID));

                f = createField(s.getId(), s.getType(), s.getDefaultValue(), s.getPrecision());
                // setMutable throws when the field is not fixed-size, so a mutable variable-length
                // type fails here and the whole schema is rejected.
                f.setMutable(s.isMutable());
                f.setAllowNull(s.isAllowNull());
                f.setStrictCheck(s.isStrictCheck());

                // Multi-value settings
                f.setMultiple(s.isMultiple());
                f.setID(s.isIdField());
                f.setPrecition(s.getPrecision());
                f.setHidden(s.isHidden());
                // Single-valued by default; only the MultiValueField constructor below sets a
                // larger count.
                f.setNValue(1);
                if (f.isMultiple()) {
                    // A field marked multiple without a delimiter is downgraded to a single value
                    // instead of failing.
                    if (s.getDeliminator() == null || s.getDeliminator().length() == 0) {
                        f.setMultiple(false);
                        f.setNValue(1);
                    } else {
                        if (s.getMultipleValueSize() < 1) throw new IRException(IRException.ERROR, "MultiValueSize cannot be smaller then 1 : " + s.getId()
                            + " " + s.getMultipleValueSize(), ProfileKey.getKey(collectionID));
                        // The wrapper is a new object, so the separator, multiple flag and
                        // precision are set on it again; the flags set above stay on the wrapped
                        // base field. The constructor also refuses a base field that is not
                        // fixed-size or a count above 65535.
                        f = new MultiValueField(f.name, s.getMultipleValueSize(), f);
                        f.setValueSeperator(s.getDeliminator());
                        f.setMultiple(s.isMultiple());
                        f.setPrecition(s.getPrecision());
                    }
                }

                // Checked after wrapping, so only a field that really became multi-valued is
                // refused as ID.
                if (f.isMultiple() && s.isIdField())
                    throw new IRException(IRException.ERROR,
                        "Cannot set ID field with MultipleValue : " + s.getId(),
                        ProfileKey.getKey(collectionID));

                if (s.isIdField()) {
                    idCount++;
                    // Each setting adds exactly one field, so i is also the field's position in
                    // fields.
                    idIndex = i;
                }

                fields.add(f);
            }
        } catch (IRException e) {
            throw new IRException(IRException.ERROR,
                "Cannot create DocumentSchema instance.",
                ProfileKey.getKey(collectionID), e);
        }

        // Exactly one ID field is required: zero, or two or more, fail after all fields are built.
        if (idCount == 0)
            throw new IRException(IRException.ERROR,
                "ID field does not exist.",
                ProfileKey.getKey(collectionID));

        if (idCount > 1)
            throw new IRException(IRException.ERROR,
                "ID field must be unique : " + idCount,
                ProfileKey.getKey(collectionID));

        this.idIndex = idIndex;
    }

    /**
     * Maps a type name, compared without regard to case, to its field class; INT is an alias of
     * INTEGER. For INTEGER, LONG, DOUBLE and FLOAT a null or blank default selects the constructor
     * without a default; otherwise the text is parsed and a NumberFormatException becomes an
     * IRException. CHAR, VARCHAR and DATE receive the default text unparsed. Any failure,
     * including an unknown type, is rewrapped with the name, type, default and precision.
     */
    private FieldSetting createField(String name, String type, String defaultValue, int precision) throws IRException {

        FieldSetting f;
        try {
            if ("CHAR".equalsIgnoreCase(type)) {
                f = new CharField(name, precision, defaultValue);
            }
            else if ("VARCHAR".equalsIgnoreCase(type)) {
                f = new VarcharField(name, defaultValue);
            }
            else if ("INTEGER".equalsIgnoreCase(type) || "INT".equalsIgnoreCase(type)) {

                if(defaultValue != null && !defaultValue.trim().equals("")){
                    try {
                        int intValue = Integer.parseInt(defaultValue);
                        f = new IntegerField(name, precision, intValue);
                    } catch (NumberFormatException e) {
                        throw new IRException(IRException.ERROR, "Cannot convert to Integer : " + defaultValue, e);
                    }
                }else{
                    f = new IntegerField(name, precision);
                }
            }
            else if ("LONG".equalsIgnoreCase(type)) {
                if(defaultValue != null && !defaultValue.trim().equals("")){
                    try {
                        long longValue = Long.parseLong(defaultValue);
                        f = new LongField(name, precision, longValue);
                    } catch (NumberFormatException e) {
                        throw new IRException(IRException.ERROR, "Cannot convert to Long : " + defaultValue, e);
                    }
                }else{
                    f = new LongField(name, precision);
                }
            }
            else if ("DATE".equalsIgnoreCase(type)) {
                f = new DateField(name, precision, defaultValue);
            } else if ("DOUBLE".equalsIgnoreCase(type)) {
                if(defaultValue != null && !defaultValue.trim().equals("")){
                    try {
                        double doubleValue = Double.parseDouble(defaultValue);
                        f = new DoubleField(name, precision, doubleValue);
                    } catch (NumberFormatException e) {
                        throw new IRException(IRException.ERROR, "Cannot convert to Double : " + defaultValue, e);
                    }
                }else{
                    f = new DoubleField(name, precision);
                }
            }else if ("FLOAT".equalsIgnoreCase(type)) {
                if(defaultValue != null && !defaultValue.trim().equals("")){
                    try {
                        float floatValue = Float.parseFloat(defaultValue);
                        f = new FloatField(name, precision, floatValue);
                    } catch (NumberFormatException e) {
                        throw new IRException(IRException.ERROR, "Cannot convert to Float : " + defaultValue, e);
                    }
                }else{
                    f = new FloatField(name, precision);
                }
            }else
                throw new IRException(IRException.ERROR, "Unknown type of field : " + type);
        } catch (IRException e) {
            throw new IRException(IRException.ERROR,"Cannot create field : ID=" + name
                + ", TYPE=" + type
                + ", DEFAULT=" + defaultValue
                + ", PRECISION=" + precision, e); 
        }

        return f;
    }

    public String getCollectionID() {
        return collectionID;
    }

    public char getDocumentType() {
        return documentType;
    }

    public SchemaMappingSettingType getSchemaMappingSetting() {
        return schemaMappingSetting;
    }

    public int getIdIndex() {
        return idIndex;
    }

    public final int nField() {
        return fields.size();
    }

    /**
     * Linear scan comparing names without regard to case; returns the first match or -1, and -1
     * for null.
     */
    public final int indexOf(String fieldName) {
        if (fieldName == null) return -1;
        for (int i = 0; i < fields.size(); i++)
            if (fieldName.equalsIgnoreCase(fields.get(i).getName())) return i;
        return -1;
    }

    public final FieldSetting getField(int index) {
        return fields.get(index);
    }
    
    /**
     * Builds a new array each call, so callers may reorder it without touching the schema, though
     * the FieldSetting objects themselves are shared.
     */
    public final FieldSetting[] getFields() {
    	Object[] obj = fields.toArray();
    	FieldSetting[] fs = new FieldSetting[obj.length];
    	System.arraycopy(obj, 0, fs, 0, obj.length);
    	return fs;
    }

    public final FieldSetting get(String fieldName) {
        int index = indexOf(fieldName);
        if (index == -1) return null;
        return fields.get(index);
    }


    /**
     * Appends at the end, so existing indexes and idIndex are unchanged; a name already present in
     * any letter case is refused.
     */
    public final void addField(FieldSetting fs) throws IRException {
        if (indexOf(fs.getName()) != -1) throw new IRException(IRException.ERROR, "Field already exists : " + fs.getName());
        fields.add(fs);
    }

    /**
     * Replaces the field at its current position, keeping all indexes stable; the match is by
     * name, ignoring case.
     */
    public final void updateField(FieldSetting fs) throws IRException {
        int index = indexOf(fs.getName());
        if (index == -1) throw new IRException(IRException.ERROR, "Field does not exist : " + fs.getName());
        fields.set(index, fs);
    }
}

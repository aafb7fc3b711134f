/*
 * Sets up the shared state for per-document distance computation. A constructor reads the field
 * layout and data file from a FilterInfoService, sizes a reusable read buffer for bulkFactor
 * documents, and parses the query strings into a numeric array of the field's type. Subclasses
 * then read stored values into buffer in chunks and compare them with that array. After
 * construction exactly one of isInt, isLong, isFloat and isDouble is true, and only that type's
 * field and value array are non-null, so subclasses branch on the flags before touching the typed
 * members.
 */
package com.seldatix.ir.core.index.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.DoubleConvertableField;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.FloatConvertableField;
import com.seldatix.ir.core.schema.IntegerConvertableField;
import com.seldatix.ir.core.schema.LongConvertableField;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.OperationVisitor;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public abstract class AbstractDistanceService implements OperationVisitor {

	/**
	 * Maximum number of documents read per bulk call. buffer is sized from it, so callers must
	 * split larger ranges into chunks of at most this many documents.
	 */
	protected final int bulkFactor;
	protected final TotalIntToByteMap dataFile;
	protected final IntegerConvertableField intField;
	protected final LongConvertableField longField;
	protected final FloatConvertableField floatField;
	protected final DoubleConvertableField doubleField;
	
	/**
	 * Per-value field setting: the base field when multi-valued, otherwise the field itself. Its
	 * type selects the numeric path taken in the constructor and in subclasses.
	 */
	protected final FieldSetting fs ;
	/**
	 * Byte width of one stored value, used as the stride when stepping through buffer.
	 */
	protected final int singleValueBytePrecision;
	protected final boolean isInt;
	protected final boolean isLong;
	protected final boolean isFloat;
	protected final boolean isDouble;
	
	/**
	 * Query values parsed once in the constructor. Only the array matching the field type is
	 * allocated; the other three stay null.
	 */
	protected final int[] intValue;
	protected final long[] longValue;
	protected final float[] floatValue;
	protected final double[] doubleValue;
	
	/**
	 * Bytes per document record: the MultiValueField size when multiple, else the data file's
	 * element size.
	 */
	protected final int elemsize;

	/**
	 * Scratch buffer reused by every bulk read. It holds up to bulkFactor records of elemsize
	 * bytes each.
	 */
	protected byte[] buffer;
	protected final boolean multiple;
	/**
	 * Set only by the four-argument constructor; it stays null when the three-argument constructor
	 * is used.
	 */
	protected String ellipsoidValue;

	/**
	 * Builds all state from the filter service, with charValue holding the query values as text,
	 * one per entry. It throws IRException with FATAL when the field, or the base field if
	 * multi-valued, is not int, long, float or double convertible.
	 */
	public AbstractDistanceService(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException 
	{
		this.bulkFactor = bulkFactor;

		multiple = service.isMultiple();
		boolean useSymbolMap = service.useSymbolMap();
		SymbolTable symbolMap = service.getSymbolMap();
		dataFile = service.getDataFile();

		// For multi-valued fields the first field setting must be a MultiValueField, or the cast
		// throws ClassCastException. The per-value width comes from the base field, while the
		// record size comes from the multi-value field.
		if ( multiple ) {
			MultiValueField fieldSetting = (MultiValueField) service.getFieldSetting()[0];
			this.fs = fieldSetting.getBaseField();
			this.singleValueBytePrecision = this.fs.size();
			this.elemsize = fieldSetting.size();
			this.buffer = new byte[this.elemsize * bulkFactor];
		}
		else {
			elemsize = dataFile.elemSize();
			fs = service.getFieldSetting()[0];
			singleValueBytePrecision = fs.size();
			this.buffer = new byte[elemsize * bulkFactor];
		}

		char[][] inputValue;
		// With a symbol map, each query value is replaced by its mapped form before parsing. A new
		// array is built, so charValue itself is left unchanged.
		if ( useSymbolMap ) {
			inputValue = new char[charValue.length][];
			for ( int i = 0; i < charValue.length; ++i ) {
				inputValue[i] = symbolMap.get(charValue[i]);
			}
		}
		else {
			inputValue = charValue;
		}
		
		// The checks run in int, long, float, double order, so a field implementing several of
		// these interfaces takes the first matching branch.
		if ( fs instanceof IntegerConvertableField ) {
			intField = (IntegerConvertableField) fs;
			longField = null;
			floatField = null;
			doubleField = null;
			isInt = true;
			isLong = isFloat = isDouble = false;
			intValue = new int[inputValue.length];
			for ( int i = 0; i < inputValue.length; ++i ) {
				// Each query value round-trips through the field's own text-to-bytes encoding, so
				// the query number is read the same way stored values are decoded.
				byte[] b = intField.toByte(inputValue[i], 0, inputValue[i].length);
				intValue[i] = intField.fromByteToInt(b);
			}
			longValue = null;
			floatValue = null;
			doubleValue = null;
		}
		else if ( fs instanceof LongConvertableField ) {
			longField = (LongConvertableField) fs;
			intField = null;
			floatField = null;
			doubleField = null;
			isLong = true;
			isInt = isFloat = isDouble = false;
			longValue = new long[inputValue.length];
			for ( int i = 0; i < inputValue.length; ++i ) {
				byte[] b = longField.toByte(inputValue[i], 0, inputValue[i].length);
				longValue[i] = longField.fromByteToLong(b);
			}
			intValue = null;
			floatValue = null;
			doubleValue = null;
		}
		else if ( fs instanceof FloatConvertableField ) {
			floatField = (FloatConvertableField) fs;
			intField = null;
			longField = null;
			doubleField = null;
			isFloat = true;
			isInt = isLong = isDouble = false;
			floatValue = new float[inputValue.length];
			for ( int i = 0; i < inputValue.length; ++i ) {
				byte[] b = floatField.toByte(inputValue[i], 0, inputValue[i].length);
				floatValue[i] = floatField.fromByteToFloat(b);
			}
			intValue = null;
			longValue = null;
			doubleValue = null;
		}
		else if ( fs instanceof DoubleConvertableField ) {
			doubleField = (DoubleConvertableField) fs;
			intField = null;
			longField = null;
			floatField = null;
			isDouble = true;
			isInt = isLong = isFloat = false;
			doubleValue = new double[inputValue.length];
			for ( int i = 0; i < inputValue.length; ++i ) {
				byte[] b = doubleField.toByte(inputValue[i], 0, inputValue[i].length);
				doubleValue[i] = doubleField.fromByteToDouble(b);
			}
			intValue = null;
			longValue = null;
			floatValue = null;
		}
		else {
			// Reached for any other field type; the message names the field that was rejected.
			throw new IRException(IRException.FATAL, "Cannot make distance service, field type is not INTEGER/LONG/FLOAT/DOUBLE : " + fs.getName());
		}
	}
	
	
	/**
	 * Same setup as the three-argument constructor, additionally storing ellipsoidValue in both
	 * the multi-valued and the single-valued branch.
	 */
	public AbstractDistanceService(FilterInfoService service, char[][] charValue, int bulkFactor, String ellipsoidValue) throws IRException 
	{
		this.bulkFactor = bulkFactor;

		multiple = service.isMultiple();
		boolean useSymbolMap = service.useSymbolMap();
		SymbolTable symbolMap = service.getSymbolMap();
		dataFile = service.getDataFile();

		if ( multiple ) {
			MultiValueField fieldSetting = (MultiValueField) service.getFieldSetting()[0];
			this.fs = fieldSetting.getBaseField();
			this.singleValueBytePrecision = this.fs.size();
			this.elemsize = fieldSetting.size();
			this.buffer = new byte[this.elemsize * bulkFactor];
			this.ellipsoidValue = ellipsoidValue;
		}
		else {
			elemsize = dataFile.elemSize();
			fs = service.getFieldSetting()[0];
			singleValueBytePrecision = fs.size();
			this.buffer = new byte[elemsize * bulkFactor];
			this.ellipsoidValue = ellipsoidValue;
		}

		char[][] inputValue;
		if ( useSymbolMap ) {
			inputValue = new char[charValue.length][];
			for ( int i = 0; i < charValue.length; ++i ) {
				inputValue[i] = symbolMap.get(charValue[i]);
			}
		}
		else {
			inputValue = charValue;
		}
		
		if ( fs instanceof IntegerConvertableField ) {
			intField = (IntegerConvertableField) fs;
			longField = null;
			floatField = null;
			doubleField = null;
			isInt = true;
			isLong = isFloat = isDouble = false;
			intValue = new int[inputValue.length];
			for ( int i = 0; i < inputValue.length; ++i ) {
				byte[] b = intField.toByte(inputValue[i], 0, inputValue[i].length);
				intValue[i] = intField.fromByteToInt(b);
			}
			longValue = null;
			floatValue = null;
			doubleValue = null;
		}
		else if ( fs instanceof LongConvertableField ) {
			longField = (LongConvertableField) fs;
			intField = null;
			floatField = null;
			doubleField = null;
			isLong = true;
			isInt = isFloat = isDouble = false;
			longValue = new long[inputValue.length];
			for ( int i = 0; i < inputValue.length; ++i ) {
				byte[] b = longField.toByte(inputValue[i], 0, inputValue[i].length);
				longValue[i] = longField.fromByteToLong(b);
			}
			intValue = null;
			floatValue = null;
			doubleValue = null;
		}
		else if ( fs instanceof FloatConvertableField ) {
			floatField = (FloatConvertableField) fs;
			intField = null;
			longField = null;
			doubleField = null;
			isFloat = true;
			isInt = isLong = isDouble = false;
			floatValue = new float[inputValue.length];
			for ( int i = 0; i < inputValue.length; ++i ) {
				byte[] b = floatField.toByte(inputValue[i], 0, inputValue[i].length);
				floatValue[i] = floatField.fromByteToFloat(b);
			}
			intValue = null;
			longValue = null;
			doubleValue = null;
		}
		else if ( fs instanceof DoubleConvertableField ) {
			doubleField = (DoubleConvertableField) fs;
			intField = null;
			longField = null;
			floatField = null;
			isDouble = true;
			isInt = isLong = isFloat = false;
			doubleValue = new double[inputValue.length];
			for ( int i = 0; i < inputValue.length; ++i ) {
				byte[] b = doubleField.toByte(inputValue[i], 0, inputValue[i].length);
				doubleValue[i] = doubleField.fromByteToDouble(b);
			}
			intValue = null;
			longValue = null;
			floatValue = null;
		}
		else {
			throw new IRException(IRException.FATAL, "Cannot make distance service, field type is not INTEGER/LONG/FLOAT/DOUBLE : " + fs.getName());
		}
	}
}

/*
 * Carries a search response: error code, result option, total hit count, group results, a grid of
 * result documents (rows of fields as char arrays), a string key/value map, recommend, redirect
 * and paging text, and a CF recommendation set. Setters fill it on the producing side. serialize
 * writes every part in a fixed order, handing group results to GroupResult and the map and
 * recommendation set to their own serialize. deserialize reads the same order into an instance
 * from getInstance, reusing the map and recommendation set the constructor created. size gives a
 * memory estimate for Measurable.
 */
package com.seldatix.ir.common.msg.protocol.result;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.common.msg.protocol.StringKeyValueSet;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link Result} 정보를 관리한다.
 */
@SuppressWarnings("serial")
public final class Result extends Transmitable implements Cloneable, Measurable {
	
	/**
	 * Looked up once by this class's name in TransmitableKnownFactory when the class loads;
	 * typecode() returns it.
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(Result.class.getName());

	private int errorCode = 0;
	private int resultOption;
	private int totalResultSize = 0;
	/**
	 * Empty arrays by default, so serialize, toString and equals work before any setter is called.
	 */
	private GroupResult[] groupResult = new GroupResult[0];
	private int resultFieldSize;
	private char[][][] resultDocuments = new char[0][][];
	private char[] recommend;
	private char[] redirect;
	private char[] brokerPagingInfo;
	private StringKeyValueSet data;
	private CFRecommendResultSet cfRecommendResultSet;

	@Override
	protected int typecode() {
		return typecode;
	}

	/**
	 * data and cfRecommendResultSet must exist before deserialize, which reads into them instead
	 * of replacing them.
	 */
	public Result() {
		resultFieldSize = 0;
		data = new StringKeyValueSet();
		cfRecommendResultSet = new CFRecommendResultSet(0);
	}

	public int getTotalSize() {
		return totalResultSize;
	}

	/**
	 * Number of rows actually held, as opposed to totalResultSize, which is set separately.
	 */
	public int getRealSize() {
		return resultDocuments.length;
	}

	public int getNumField() {
		return resultFieldSize;
	}

	public char[] getResult(int row, int column) {
		return resultDocuments[row][column];
	}

	public char[][][] getResults() {
		return resultDocuments;
	}

	/**
	 * Returns the error code, the same value as getErrorCode.
	 */
	public int getMessage() {
		return errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getGroupResultSize() {
		return groupResult.length;
	}

	public GroupResult[] getGroupResults() {
		return groupResult;
	}

	public GroupResult getGroupResult(int index) {
		return groupResult[index];
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setResultOption(int totalResultMethod) {
		// Checked only when assertions are enabled; any value other than 81 or 82 is then
		// rejected.
		assert totalResultMethod == 81
				|| totalResultMethod == 82 : totalResultMethod;
		this.resultOption = totalResultMethod;
	}

	public void setTotalResultSize(int totalResultSize) {
		this.totalResultSize = totalResultSize;
	}

	public void setGroupResult(GroupResult[] opResults) {
		this.groupResult = opResults;
	}

	public void setResultFieldSize(int fieldSize) {
		this.resultFieldSize = fieldSize;
	}

	public void setResultDocument(char[][][] resultDocuments) {
		this.resultDocuments = resultDocuments;
	}

	public void setValue(String key, String value) {
		data.put(key, value);
	}

	public String getValue(String key) {
		return data.get(key);
	}

	public void setRecommend(char[] recommend) {
		this.recommend = recommend;
	}

	public char[] getRecommend() {
		return this.recommend;
	}

	public void setRedirect(char[] redirect) {
		this.redirect = redirect;
	}

	public char[] getRedirect() {
		return this.redirect;
	}

	public void setBrokerPagingInfo(char[] pagingInfo) {
		this.brokerPagingInfo = pagingInfo;
	}

	public char[] getBrokerPagingInfo() {
		return this.brokerPagingInfo;
	}
	
	public void setCFRecommendResultSet(CFRecommendResultSet result){
		this.cfRecommendResultSet=result;
	}
	
	public CFRecommendResultSet getCFRecommendResultSet(){
		return cfRecommendResultSet;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, errorCode);
		ByteUtil.writeInt(out, resultOption);
		ByteUtil.writeInt(out, totalResultSize);

		// The count prefix tells deserialize how many GroupResult.deserialize calls to make.
		ByteUtil.writeInt(out, groupResult.length);
		for (int j = 0; j < groupResult.length; j++) {
            groupResult[j].serialize(out);
        }

		// Document count, then field count; every row must have exactly resultFieldSize fields.
		ByteUtil.writeInt(out, resultDocuments.length);
		ByteUtil.writeInt(out, resultFieldSize);
		for (int j = 0; j < resultDocuments.length; j++) {
			char[][] resultFields = resultDocuments[j];
			// For example, resultFieldSize 3 and a row of 2 fields throws, after the earlier rows
			// have already been written to out.
			if (resultFieldSize != resultFields.length) {
				throw new IOException("Cannot match result fields.  expected : " + resultFieldSize
						+ " actual : " + resultFields.length);
			}

			for (int k = 0; k < resultFields.length; k++) {
				ByteUtil.writeChars(out, resultFields[k]);
			}
		}
		// Tail order: map, recommend, redirect, paging info, recommendation set; deserialize
		// mirrors it.
		data.serialize(out);
		ByteUtil.writeChars(out, recommend);
		ByteUtil.writeChars(out, redirect);
		
		ByteUtil.writeChars(out, brokerPagingInfo);
			
		cfRecommendResultSet.serialize(out);
	}

	public void deserialize(InputStream in) throws IOException {
		errorCode = ByteUtil.readInt(in);
		resultOption = ByteUtil.readInt(in);
		totalResultSize = ByteUtil.readInt(in);

		// Group count goes through readLength, so a negative count throws before any group is
		// read.
		int opResultsSize = readLength(in);
		List<GroupResult> groupResultList = new ArrayList<GroupResult>();

		for (int j = 0; j < opResultsSize; j++) {
		    groupResultList.add(GroupResult.deserialize(in));
		}
		groupResult = groupResultList.toArray(new GroupResult[groupResultList.size()]);

		int resultDocumentsSize = readLength(in);
		// The field count does not go through readLength: a negative value is accepted when there
		// are no documents, because the loop then never runs.
		resultFieldSize = ByteUtil.readInt(in);
		if (resultDocumentsSize > 0 && resultFieldSize < 0) {
			throw new IOException("Illegal length : " + resultFieldSize);
		}
		List<char[][]> documentList = new ArrayList<char[][]>();
		for (int j = 0; j < resultDocumentsSize; j++) {
			List<char[]> fieldList = new ArrayList<char[]>();
			for (int k = 0; k < resultFieldSize; k++) {
				fieldList.add(ByteUtil.readChars(in));
			}
			documentList.add(fieldList.toArray(new char[fieldList.size()][]));
		}
		resultDocuments = documentList.toArray(new char[documentList.size()][][]);
		// Reads into the constructor-made map and set, so deserialize expects an instance created
		// by the no-arg constructor.
		data.deserialize(in);
		recommend = ByteUtil.readChars(in);
		redirect = ByteUtil.readChars(in);
		
		
		brokerPagingInfo = ByteUtil.readChars(in);
		
		
		cfRecommendResultSet.deserialize(in);
	}

	public Transmitable getInstance() {
		return new Result();
	}

	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Illegal length : " + length);
		}
		return length;
	}

	public int size() {
		// Base of 26 bytes plus object overhead, then each group's own size plus 2, the document
		// grid, the map, the three strings and the recommendation set.
		int size = SizeUtil.OBJECT_OVERHEAD + 26; 
		if (groupResult != null) {
			for (int i = 0; i < groupResult.length; i++) {
				size += groupResult[i].size() + 2;
			}
		}
		
		if (resultDocuments != null) {
			size += SizeUtil.sizeOf(resultDocuments);
		}
		
		size += data.size();
		size += SizeUtil.sizeOf(redirect);
		size += SizeUtil.sizeOf(recommend);
		size += SizeUtil.sizeOf(brokerPagingInfo);
		if (cfRecommendResultSet != null) {
			size += cfRecommendResultSet.size();
		}
		return size;
	}
	/**
	 * Compares codes, totals, groups through GroupResult.equals, every document field, field count
	 * and the map; recommend, redirect, paging info and the recommendation set are not compared.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null)
			return false;

		if (o.getClass() != this.getClass())
			return false;

		Result castedObj = (Result) o;
		if (this.errorCode != castedObj.errorCode || this.resultOption != castedObj.resultOption
				|| this.totalResultSize != castedObj.totalResultSize
				|| !Arrays.equals(this.groupResult, castedObj.groupResult)) {
			return false;
		} else {
			if (resultDocuments.length != castedObj.resultDocuments.length) {
				return false;
			}
			for (int i = 0; i < resultDocuments.length; i++) {
				if (resultDocuments[i].length != castedObj.resultDocuments[i].length) {
					return false;
				}
				for (int j = 0; j < resultDocuments[i].length; j++) {

					if (!Arrays.equals(this.resultDocuments[i][j], castedObj.resultDocuments[i][j])) {
						return false;
					}
				}
			}
			if (this.resultFieldSize != castedObj.resultFieldSize) {
				return false;
			}
			if (!data.equals(castedObj.data)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("[Result : ");

		strbuf.append("\n[ErrorCode = ");
		strbuf.append(errorCode);

		strbuf.append("\n[TotalResultSize = ");
		strbuf.append(totalResultSize);

		strbuf.append("\n[resultFieldSize = ");
		strbuf.append(resultFieldSize);
		strbuf.append("\n[resultDocumentSize = ");
		strbuf.append(resultDocuments.length);
		strbuf.append("\n[resultDocuments = ");
		for (int i = 0; i < resultDocuments.length; i++) {
			strbuf.append("\n[Document = ");
			strbuf.append(i);
			// Prints resultFieldSize fields per row, the same width serialize requires.
			for (int j = 0; j < resultFieldSize; j++) {
				strbuf.append("\n[Field = ");
				strbuf.append(j);
				strbuf.append(" : ");
				strbuf.append(resultDocuments[i][j]);
			}
		}
		strbuf.append("]\n");
		for (int j = 0; j < groupResult.length; j++) {
			strbuf.append(groupResult[j]);
		}
		strbuf.append(data);
		return strbuf.toString();
	}

	@Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the arrays, map and recommendation set are shared
        // with the original.
        return super.clone();
    }
}

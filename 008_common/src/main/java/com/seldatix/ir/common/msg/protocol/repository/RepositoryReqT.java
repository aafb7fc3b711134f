/*
 * Carries a repository request between processes: the collection ID, highlight tags, total result
 * count and counting method, a DocumentReq, group results, weights, distances, trigger value rows
 * and a start/end range. An object is built either from a Query plus search outcomes, or empty
 * through getInstance and then filled by deserialize. serialize and deserialize must write and
 * read the same fixed field order. The group-result, weight, distance and trigger sections each
 * start with an int count that tells the reader how many entries follow. Null weights, distances
 * or triggers are written as count 0 and come back as empty arrays, not null.
 */
package com.seldatix.ir.common.msg.protocol.repository;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link RepositoryReqT} 요청을 나타낸다.
 */
@SuppressWarnings("serial")
public class RepositoryReqT extends Transmitable {

	private char[] collectionID;
	private char[] startTag;
	private char[] endTag;
	private int totalResultCount;
	/**
	 * Passed through as given; this class gives it no meaning of its own.
	 */
	private byte resultCountMethod;
	private DocumentReq documentReq;
	private GroupResult groupResults[];
	private int weights[];
	private double[] distances;
	private float[][] triggerValues;
	/**
	 * Result range taken from the query in the Query-based constructor and written last on the
	 * wire.
	 */
	private int start, end;

	public RepositoryReqT(Query query, int totalResultCount,
			byte resultCountMethod, DocumentReq documentReq,
			GroupResult[] groupResults, int weights[], double[] distances, float[][] triggerValues) {
		// Takes the collection ID, both highlight tags and the result start and end from the
		// query, so query must not be null; every other argument is passed on unchanged.
		this(query.getFromField(),
		     query.getHighLightStartTag(), query.getHighLightEndTag(),
		     totalResultCount, resultCountMethod, documentReq, groupResults, weights, distances, triggerValues, query.getResultStart(), query.getResultEnd());
	}

	
	/**
	 * 생성자. 
	 * 
	 * @param collectionID
	 *            collection field의 값.
	 * @param startTag
	 *            highlight 문자열의 시작 부분에 부착될 tag
	 * @param endTag
	 *            highlight 문자열의 끝 부분에 부착될 tag
	 * @param totalResultCount
	 *            검색된 전체 건수
	 * @param documentReq
	 *            필드 요청 정보
	 * @param groupResults
	 *            결과를 그루핑한 그룹 결과 배열
	 */
	public RepositoryReqT(char[] collectionID, char[] startTag, char[] endTag,
			int totalResultCount, byte resultCountMethod,
			DocumentReq documentReq, GroupResult[] groupResults, int weights[], double[] distance, float[][] triggerValues, int start, int end) {
		// Keeps the caller's arrays by reference, so later changes to them show up in what
		// serialize writes.
		this.collectionID = collectionID;
		this.startTag = startTag;
		this.endTag = endTag;
		this.totalResultCount = totalResultCount;
		this.resultCountMethod = resultCountMethod;
		this.documentReq = documentReq;
		this.groupResults = groupResults;
		this.weights = weights;
		this.distances = distance;
		this.triggerValues = triggerValues;
		this.start = start;
		this.end = end;
	}
	
	/**
	 * 객체 생성
	 */
	public RepositoryReqT() {
	}

	/**
	 * null 여부 확인
	 */
	public boolean isNull() {
		// Always reports a real value, never a null placeholder.
		return false;
	}

	/**
	 * 정보를 {@link OutputStream}에 serialize한다.
	 */
	public void serialize(OutputStream out) throws IOException {

		// Wire order starts with the three char fields, then the count, then the method byte;
		// deserialize reads them in this exact order.
		ByteUtil.writeChars(out, collectionID);
		ByteUtil.writeChars(out, startTag);
		ByteUtil.writeChars(out, endTag);
		ByteUtil.writeInt(out, totalResultCount);
		ByteUtil.writeByte(out, resultCountMethod);

		// documentReq must be set before serialize; it writes its own bytes inline here, and
		// deserialize reads them back at the same point into a new DocumentReq.
		documentReq.serialize(out);

		// groupResults must be non-null here, unlike weights, distances and triggerValues below,
		// which accept null.
		ByteUtil.writeInt(out, groupResults.length);
		for(int j = 0; j < groupResults.length; j++) {
            // Each group is written as a type byte, an entry count, then id/value pairs, the same
            // layout GroupResult.serialize uses for the two numeric types; only those two types
            // get entries here.
            byte type = groupResults[j].getType();
            // 65: 정수 값, 66: 소수 값
            assert type == 65 ||
			  	   type == 66;
            ByteUtil.writeByte(out, type);
            ByteUtil.writeInt(out, groupResults[j].groupResultSize());
            char[][] ids = groupResults[j].getIds();
            if(type == 65) {
                int[] values = groupResults[j].getIntValues();
                // The loop bound is groupResultSize(), so ids and the value array must hold at
                // least that many entries.
                for(int k = 0; k < groupResults[j].groupResultSize(); k++) {
                    ByteUtil.writeChars(out, ids[k]);
                    ByteUtil.writeInt(out, values[k]);
                }
            } else if(type == 66) {
                float[] values = groupResults[j].getFloatValues();
                for(int k = 0; k < groupResults[j].groupResultSize(); k++) {
                    ByteUtil.writeChars(out, ids[k]);
                    ByteUtil.writeFloat(out, values[k]);
                }
            }
        }
		
		// Null and empty both become count 0; for example, weights {3,5} write 2, 3, 5 as three
		// ints.
		if(weights != null) {
			ByteUtil.writeInt(out, weights.length);
			for(int i = 0; i < weights.length; i++) {
				ByteUtil.writeInt(out, weights[i]);
			}
		} else {
			ByteUtil.writeInt(out, 0);
		}
		
		if (distances != null) {
			ByteUtil.writeInt(out, distances.length);
			for(int i = 0; i < distances.length; i++) {
				ByteUtil.writeDouble(out, distances[i]);
			}
		} else {
			ByteUtil.writeInt(out, 0);
		}
		
		// Rows may differ in length, so each row carries its own count: {{1f},{2f,3f}} writes 2,
		// 1, 1f, 2, 2f, 3f.
		if(triggerValues != null) {
			ByteUtil.writeInt(out, triggerValues.length);
			for(int i = 0; i < triggerValues.length; i++) {
				ByteUtil.writeInt(out, triggerValues[i].length);
				for(int j = 0; j < triggerValues[i].length; j++) {
					ByteUtil.writeFloat(out, triggerValues[i][j]);
				}
			}
		} else {
			ByteUtil.writeInt(out, 0);
		}
		
		ByteUtil.writeInt(out, start);
		ByteUtil.writeInt(out, end);
	}

	/**
	 * 정보를 {@link InputStream}으로 부터 deserialize한다.
	 */
	public void deserialize(InputStream in) throws IOException {
		// Reads fields in exactly the order serialize wrote them; a change in order on one side
		// shifts every later value.
		collectionID = ByteUtil.readChars(in);
		startTag = ByteUtil.readChars(in);
		endTag = ByteUtil.readChars(in);
		totalResultCount = ByteUtil.readInt(in);
		resultCountMethod = ByteUtil.readByte(in);

		documentReq = new DocumentReq();
		documentReq.deserialize(in);

		// readLength turns a negative count into an IOException before anything is allocated.
		int opResultsSize = readLength(in);
		List<GroupResult> groupResultList = new ArrayList<GroupResult>();

		for(int j = 0; j < opResultsSize; j++) {
            byte type = ByteUtil.readByte(in);
            int opResultSize = readLength(in);
            // Only the integer (65) and decimal (66) group types are accepted here; any other type
            // fails the whole read.
            if(type != 65 && type != 66) {
                throw new IOException("Illegal result type : " + type);
            }

            // Entries are buffered first, then copied into a GroupResult sized to opResultSize,
            // whose addResult fills the slots in order.
            List<char[]> ids = new ArrayList<char[]>();
            List<Number> values = new ArrayList<Number>();
            for(int k = 0; k < opResultSize; k++) {
                ids.add(ByteUtil.readChars(in));
                if(type == 65) {
                    values.add(Integer.valueOf(ByteUtil.readInt(in)));
                } else {
                    values.add(Float.valueOf(ByteUtil.readFloat(in)));
                }
            }

            GroupResult groupResult = new GroupResult(type, opResultSize);
            for(int k = 0; k < opResultSize; k++) {
                if(type == 65) {
                    groupResult.addResult(ids.get(k), values.get(k).intValue());
                } else {
                    groupResult.addResult(ids.get(k), values.get(k).floatValue());
                }
            }
            groupResultList.add(groupResult);
        }
		groupResults = groupResultList.toArray(new GroupResult[groupResultList.size()]);
		
		// Always yields an array, so a sender whose weights were null gives a receiver an array of
		// length 0.
		int precisionLength = readLength(in);
		List<Integer> weightList = new ArrayList<Integer>();
		for (int i = 0; i < precisionLength; i++) {
			weightList.add(Integer.valueOf(ByteUtil.readInt(in)));
		}
		weights = new int[precisionLength];
		for (int i = 0; i < precisionLength; i++) {
			weights[i] = weightList.get(i).intValue();
		}
		
		int distanceLength = readLength(in);
		List<Double> distanceList = new ArrayList<Double>();
		for(int i=0; i<distanceLength; i++) {
			distanceList.add(Double.valueOf(ByteUtil.readDouble(in)));
		}
		distances = new double[distanceLength];
		for(int i=0; i<distanceLength; i++) {
			distances[i] = distanceList.get(i).doubleValue();
		}
		
		// Outer count first, then for each row its own length and floats, the reverse of the
		// ragged write in serialize.
		int triggerLength = readLength(in);
		List<float[]> triggerList = new ArrayList<float[]>();
		for(int i = 0; i < triggerLength; i++) {
			int length = readLength(in);
			List<Float> valueList = new ArrayList<Float>();
			for(int j = 0; j < length; j++) {
				valueList.add(Float.valueOf(ByteUtil.readFloat(in)));
			}
			float[] row = new float[length];
			for(int j = 0; j < length; j++) {
				row[j] = valueList.get(j).floatValue();
			}
			triggerList.add(row);
		}
		triggerValues = triggerList.toArray(new float[triggerList.size()][]);
		
		// The range comes last, after all variable-length sections.
		start =  ByteUtil.readInt(in);
		end =  ByteUtil.readInt(in);
	}

	/**
	 * Shared count reader: -1 throws IOException "Illegal length : -1", while 0 yields an empty
	 * section.
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Illegal length : " + length);
		}
		return length;
	}

	/**
	 * 객체의 새로운 인스턴스를 생성한다.
	 */
	public Transmitable getInstance() {
		// Returns a fresh empty instance for deserialize to fill.
		return new RepositoryReqT();
	}

	/**
	 * collection field 값을 반환한다.
	 * 
	 * @return collection field 값
	 */
	public char[] getCollectionID() {
		return collectionID;
	}

	/**
	 * 필드 요청 정보를 반환한다.
	 * 
	 * @return 필드 요청 정보
	 */
	public DocumentReq getDocumentReq() {
		return documentReq;
	}

	/**
	 * Highlight 문자열의 끝 부분에 부착될 tag를 반환한다.
	 * 
	 * @return 끝 하이라이팅 tag
	 */
	public char[] getEndTag() {
		return endTag;
	}

	/**
	 * 결과 건수를 구하기 위한 방법을 반환한다.
	 * 
	 * @return 건수 처리 방법
	 */
	public byte getResultCountMethod() {
		return resultCountMethod;
	}

	/**
	 * Highlight 문자열의 시작 부분에 부착될 tag를 반환한다.
	 * 
	 * @return 시작 하이라이팅 tag
	 */
	public char[] getStartTag() {
		return startTag;
	}

	/**
	 * 전체 결과 건수를 반환한다.
	 * 
	 * @return 전체 결과 건수
	 */
	public int getTotalResultCount() {
		return totalResultCount;
	}

	/**
	 * 결과를 그루핑한 그룹 결과 배열을 반환한다.
	 * 
	 * @return 그룹 결과 배열
	 */
	public GroupResult[] getGroupResults() {
		return groupResults;
	}

	public int[] getWeights() {
		return weights;
	}

	public void setTotalResultCount(int totalResultCount) {
		this.totalResultCount = totalResultCount;
	}

	public void setDocumentReq(DocumentReq documentReq) {
		this.documentReq = documentReq;
	}

	public void setWeights(int[] weights) {
		this.weights = weights;
	}

	public void setDistances(double[] distances) {
		this.distances = distances;
	}

	public double[] getDistances() {
		return distances;
	}

	/**
	 * Fixed values; this request carries no document-id range and no ranks.
	 */
	public int getEndDocId() {
		return -1;
	}
	
	public int getStartDocId() {
		return -1;
	}

	public int[] getRanks() {
		return null;
	}

	public float[][] getTriggerValues() {
		return triggerValues;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}

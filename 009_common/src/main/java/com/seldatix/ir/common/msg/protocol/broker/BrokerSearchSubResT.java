/*
 * Holds one broker's share of a search result: document ids, several arrays of sort data, a
 * document id range, an optional nested Result, ranks, a sort data comparator and a repository
 * request. serialize and deserialize must walk the fields in the same order. deserialize reads
 * each array length from the stream, rejects negatives, and grows its arrays by doubling from 16
 * slots instead of allocating the full length up front. size adds SizeUtil estimates into one
 * memory figure.
 */
package com.seldatix.ir.common.msg.protocol.broker;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.common.msg.protocol.comparator.SortDataComparatorT;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.repository.RepositorySubReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One broker sub-result. Each array is optional and goes on the wire as a presence flag, then a
 * length and its elements, in this order: docIDList, sortInfoWeight, sortInfo, sortInfoDistance,
 * then startDocId, endDocId and the optional Result, then ranks, the sort data comparator and the
 * repository request, each optional behind a presence flag.
 */
public class BrokerSearchSubResT extends Transmitable implements Measurable {

	private int[] docIDList;
	private int[] sortInfoWeight;
	private double[] sortInfoDistance;
	private byte[][] sortInfo;
	/**
	 * Both are -1 in an instance from the no-arg constructor until deserialize overwrites them.
	 */
	private int startDocId;
	private int endDocId;

	private Result result;
	private int[] ranks;
	private SortDataComparatorT sortDataComparator;
	private RepositoryReqT repositoryReqT;

	/**
	 * Takes ranks before sortInfo, unlike the seven-argument constructor it calls, and leaves
	 * repositoryReqT null.
	 */
	public BrokerSearchSubResT(int[] docIDList, int[] sortInfoWeight, int[] ranks, byte[][] sortInfo, double[] sortInfoDistance, SortDataComparatorT sortDataComparator, int startDocId, int endDocId, Result result) {
		this(docIDList, sortInfoWeight, sortInfo, sortInfoDistance, startDocId, endDocId, result);
		this.ranks = ranks;
		this.sortDataComparator = sortDataComparator;
	}

	public BrokerSearchSubResT(int[] docIDList, int[] sortInfoWeight, int[] ranks, byte[][] sortInfo, double[] sortInfoDistance, SortDataComparatorT sortDataComparator, int startDocId, int endDocId, RepositoryReqT repositoryReqT, Result result) {
		this(docIDList, sortInfoWeight, ranks, sortInfo, sortInfoDistance, sortDataComparator, startDocId, endDocId, result);
		this.repositoryReqT = repositoryReqT;
	}

	public BrokerSearchSubResT(int[] docIDList, int[] sortInfoWeight, byte[][] sortInfo, double[] sortInfoDistance, int startDocId, int endDocId, Result result) {
		this.docIDList = docIDList;
		this.sortInfoWeight = sortInfoWeight;
		this.sortInfo = sortInfo;
		this.sortInfoDistance = sortInfoDistance;
		this.startDocId = startDocId;
		this.endDocId = endDocId;		
		this.result = result;
	}

	public BrokerSearchSubResT() {
		this.startDocId = -1;
		this.endDocId = -1;
	}


	public boolean isNull() {
		return false;
	}

	/**
	 * Writes docIDList and sortInfoWeight each as its length and then its elements, so {7, 9}
	 * prints as [docIDList = 2]7, 9. sortInfo shows only its length, and the result is appended
	 * through its own toString, or as null.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[docIDList = ");
		if (docIDList != null) {
			buf.append(new StringBuffer().append(docIDList.length).append("]").toString());
			for (int i = 0; i < docIDList.length; i++) {
				buf.append(docIDList[i]);
				if (i != docIDList.length - 1) {
					buf.append(", ");
				}
			}
		} else {
			buf.append("null]");
		}
		buf.append('\n');
		
		buf.append("[sortInfoWeight = ");
		if (sortInfoWeight != null) {
			buf.append(new StringBuffer().append(sortInfoWeight.length).append("]").toString());
			for (int i = 0; i < sortInfoWeight.length; i++) {
				buf.append(sortInfoWeight[i]);
				if (i != sortInfoWeight.length - 1) {
					buf.append(", ");
				}
			}
		} else {
			buf.append("null]");
		}
		buf.append('\n');
		buf.append("[sortInfo = ");
		if (sortInfo == null) {
			buf.append("null]");
		} else {
			buf.append(new StringBuffer().append(sortInfo.length).append("]").toString());
		}	
		buf.append('\n');
		buf.append(result);
		return buf.toString();
	}

	public void serialize(OutputStream out) throws IOException {
		// Every optional array writes a presence flag before its length, so null and empty stay
		// distinct: null becomes false alone, and an empty array becomes true followed by 0.
		if (docIDList != null) {
			int resultSize = docIDList.length;
			ByteUtil.writeBoolean(out, true);
			ByteUtil.writeInt(out, resultSize);
			for (int i = 0; i < resultSize; i++) {
				ByteUtil.writeInt(out, docIDList[i]);
			}
		} else {
			ByteUtil.writeBoolean(out, false);
		}
		if (sortInfoWeight != null) {
			ByteUtil.writeBoolean(out, true);
			int sortInfoWeightLength = sortInfoWeight.length;
			ByteUtil.writeInt(out, sortInfoWeightLength);
			for (int i = 0; i < sortInfoWeightLength; i++) {
				ByteUtil.writeInt(out, sortInfoWeight[i]);
			}
		} else {
			ByteUtil.writeBoolean(out, false);
		}
		if (sortInfo != null) {
			ByteUtil.writeBoolean(out, true);
			int sortInfoLength = sortInfo.length;
			ByteUtil.writeInt(out, sortInfo.length);
			for (int i = 0; i < sortInfoLength; i++) {
				// Each row is written with writeBytes and read back with readBytes.
				ByteUtil.writeBytes(out, sortInfo[i]);
			}
		} else {
			ByteUtil.writeBoolean(out, false);
		}
		if (sortInfoDistance != null) {
			ByteUtil.writeBoolean(out, true);
			int sortInfoDistanceLength = sortInfoDistance.length;
			ByteUtil.writeInt(out, sortInfoDistanceLength);
			for (int i = 0; i < sortInfoDistanceLength; i++) {
				ByteUtil.writeDouble(out, sortInfoDistance[i]);
			}
		} else {
			ByteUtil.writeBoolean(out, false);
		}
		// The range has no presence flag and is always written, including the -1 defaults.
		ByteUtil.writeInt(out, startDocId);
		ByteUtil.writeInt(out, endDocId);
		if (result == null) {
			ByteUtil.writeBoolean(out, false);
		} else {
			ByteUtil.writeBoolean(out, true);
			result.serialize(out);
		}
		if (ranks != null) {
			ByteUtil.writeBoolean(out, true);
			ByteUtil.writeInt(out, ranks.length);
			for (int i = 0; i < ranks.length; i++) {
				ByteUtil.writeInt(out, ranks[i]);
			}
		} else {
			ByteUtil.writeBoolean(out, false);
		}
		ByteUtil.writeBoolean(out, sortDataComparator != null);
		if (sortDataComparator != null) {
			sortDataComparator.serialize(out);
		}
		ByteUtil.writeBoolean(out, repositoryReqT != null);
		if (repositoryReqT != null) {
			// A second flag tells the reader which of the two request classes follows.
			ByteUtil.writeBoolean(out, repositoryReqT instanceof RepositorySubReqT);
			repositoryReqT.serialize(out);
		}
	}

	/**
	 * Reads in exactly the serialize order. A field whose flag is false keeps its prior value,
	 * which is null on a fresh instance from getInstance.
	 */
	public void deserialize(InputStream in) throws IOException {
		if (ByteUtil.readBoolean(in)) {
			int resultSize = ByteUtil.readInt(in);
			docIDList = readIntArray(in, resultSize);
		}
		if (ByteUtil.readBoolean(in)) {
			int sortInfoWeightLength = ByteUtil.readInt(in);
			sortInfoWeight = readIntArray(in, sortInfoWeightLength);
		}
		if (ByteUtil.readBoolean(in)) {
			int sortInfoLength = ByteUtil.readInt(in);
			checkLength(sortInfoLength);
			// Same growth scheme as readIntArray, applied to the rows of sortInfo.
			byte[][] values = new byte[Math.min(sortInfoLength, 16)][];
			for (int i = 0; i < sortInfoLength; i++) {
				if (i == values.length) {
					byte[][] grown = new byte[nextCapacity(values.length, sortInfoLength)][];
					System.arraycopy(values, 0, grown, 0, i);
					values = grown;
				}
				values[i] = ByteUtil.readBytes(in);
			}
			sortInfo = values;
		}
		if (ByteUtil.readBoolean(in)) {
			int sortInfoDistanceLength = ByteUtil.readInt(in);
			checkLength(sortInfoDistanceLength);
			double[] values = new double[Math.min(sortInfoDistanceLength, 16)];
			for (int i = 0; i < sortInfoDistanceLength; i++) {
				if (i == values.length) {
					double[] grown = new double[nextCapacity(values.length, sortInfoDistanceLength)];
					System.arraycopy(values, 0, grown, 0, i);
					values = grown;
				}
				values[i] = ByteUtil.readDouble(in);
			}
			sortInfoDistance = values;
		}
		startDocId = ByteUtil.readInt(in);
		endDocId = ByteUtil.readInt(in);		
		if (ByteUtil.readBoolean(in)) {
			result = new Result();
			// The nested Result is created empty and then filled from the stream, the same way a
			// receiver fills this object.
			result.deserialize(in);
		}
		if (ByteUtil.readBoolean(in)) {
			int ranksLength = ByteUtil.readInt(in);
			ranks = readIntArray(in, ranksLength);
		}
		if (ByteUtil.readBoolean(in)) {
			sortDataComparator = new SortDataComparatorT();
			sortDataComparator.deserialize(in);
		}
		if (ByteUtil.readBoolean(in)) {
			// The extra flag picks RepositorySubReqT or RepositoryReqT before the body is read,
			// matching the instanceof test in serialize.
			repositoryReqT = ByteUtil.readBoolean(in) ? new RepositorySubReqT() : new RepositoryReqT();
			repositoryReqT.deserialize(in);
		}
	}

	private static void checkLength(int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid array length: " + length);
		}
	}

	/**
	 * Doubles current but never goes past length. The math is done in long so doubling a capacity
	 * above 2^30 cannot wrap to a negative int; with current 1,500,000,000 and length
	 * 2,000,000,000 the result is 2,000,000,000.
	 */
	private static int nextCapacity(int current, int length) {
		return (int) Math.min((long) length, (long) current * 2);
	}

	/**
	 * Returns an array of exactly length elements: it starts with min(length, 16) slots and grows
	 * only when full. For length 40 it holds 16, grows to 32 at index 16, then to min(40, 64) = 40
	 * at index 32. A length of 0 gives an empty array, and a negative one an IOException.
	 */
	private static int[] readIntArray(InputStream in, int length) throws IOException {
		checkLength(length);
		int[] values = new int[Math.min(length, 16)];
		for (int i = 0; i < length; i++) {
			if (i == values.length) {
				int[] grown = new int[nextCapacity(values.length, length)];
				System.arraycopy(values, 0, grown, 0, i);
				values = grown;
			}
			values[i] = ByteUtil.readInt(in);
		}
		return values;
	}

	public Transmitable getInstance() {
		return new BrokerSearchSubResT();
	}

	/**
	 * The getters return the internal arrays themselves, so a caller's changes to them show up in
	 * later serialize and size calls.
	 */
	public int[] getDocIDList() {
		return docIDList;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Replaces the nested result, which serialize, toString and size then use.
	 */
	public void setResults(Result result) {
		this.result = result;
	}

	public void setDocIDList(int[] docIDList) {
		this.docIDList = docIDList;
	}

	public int[] getRanks() {
		return ranks;
	}

	public SortDataComparatorT getSortDataComparator() {
		return sortDataComparator;
	}

	public RepositoryReqT getRepositoryReqT() {
		return repositoryReqT;
	}

	public byte[][] getSortInfo() {
		return sortInfo;
	}
	
	public double[] getSortInfoDistance() {
		return sortInfoDistance;
	}
	
	public int[] getSortInfoWeight() {
		return sortInfoWeight;
	}
	
	public int getEndDocId() {
		return endDocId;
	}

	public int getStartDocId() {
		return startDocId;
	}

	/**
	 * Starts from a fixed 8 plus SizeUtil.OBJECT_OVERHEAD, then adds SizeUtil.sizeOf for each of
	 * the five arrays, and result.size() when a result is present; sortDataComparator and
	 * repositoryReqT add nothing.
	 */
	public int size() {
		int size = 8 + SizeUtil.OBJECT_OVERHEAD;
		size += SizeUtil.sizeOf(docIDList);
		size += SizeUtil.sizeOf(sortInfoWeight);
		size += SizeUtil.sizeOf(sortInfoDistance);
		size += SizeUtil.sizeOf(sortInfo);
		size += SizeUtil.sizeOf(ranks);
		if (result != null) {
			size += result.size();
		}
		return size;
	}

}

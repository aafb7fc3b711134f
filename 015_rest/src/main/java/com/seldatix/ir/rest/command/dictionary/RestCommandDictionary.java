/*
 * Shared base for the dictionary command clients: it holds the target ip, port and user id, and
 * converts between Java arrays and the Transmitable wrapper arrays used in requests and replies.
 * apply is the entry point for applying a dictionary. It replaces null names with EMPTY in place,
 * builds one profile key per collection, and hands all three arrays to the subclass's applyImpl.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashMap;

public abstract class RestCommandDictionary {
	final String EMPTY = "";
	String userid;
	protected final String ip;
	protected final int port;

	/**
	 * @param ip
	 * @param port
	 * @param userid
	 */
	public RestCommandDictionary(String ip, int port, String userid) {
		this.ip = ip;
		this.port = port;
		this.userid = userid;
	}

	/**
	 * Overwrites null entries of the given array and returns that same array, so the caller's
	 * array is changed; a null array itself throws NullPointerException.
	 */
	protected String[] getNull(String[] collections) {
		for (int i = 0; i < collections.length; i++){
			if (collections[i] == null) collections[i] = EMPTY;
		}
		return collections;
	}

	/**
	 * 각 컬렉션과 각 프로파일에 대하여 동시작업 수행 
	 * 
	 * @param collections
	 * @param profiles
	 * @return applyImpl의 결과
	 * @throws IRException
	 */
	public HashMap<String, Object> apply(String[] collections, String[] profiles) throws IRException {
		// 컬렉션 이름 예외 처리
		collections = getNull(collections);

		// 프로파일 id 예외 처리
		profiles = getNull(profiles);

		// profileKey 생성 시작
		String[] profileKeys = getProfileKey(collections, profiles);
		// profileKey 생성 끝

		return applyImpl(collections, profiles, profileKeys);
	}
	
	/**
	 * apply 구현부
	 * @throws IRException 
	 */
	public abstract HashMap<String, Object> applyImpl(String[] collections, String[] profiles, String[] profileKeys)
			throws IRException;

	/**
	 * 프로파일 키 생성
	 * @param collections 컬렉션 명 문자열 배열
	 * @param profiles 프로파일 ID 문자열 배열
	 * @return
	 */
	protected String[] getProfileKey(String[] collections, String[] profiles) {
		// One key per collection, read by index from profiles too, so profiles must be at least as
		// long as collections or an ArrayIndexOutOfBoundsException follows. A collection that is
		// null or whose trimmed value equals EMPTY gives [System]; otherwise such a profile gives
		// the default-profile form. For collections {news, shop} and profiles {p1, null}:
		// [Collection : news] [Profile : p1] and [Collection : shop(default profile)].
		String[] profileKeys = new String[collections.length];
		for (int i = 0; i < profileKeys.length; i++) {
			String collectionID = collections[i];
			String profileID = profiles[i];
			if (collectionID == null || collectionID.trim().equals(EMPTY)) {
				profileKeys[i] = "[System]";
			} else {
				if (profileID == null || profileID.trim().equals(EMPTY)) {

					profileKeys[i] = new StringBuilder("[Collection : ")
							.append(collectionID)
							.append("(default profile)]")
							.toString();
				} else {

					profileKeys[i] = new StringBuilder("[Collection : ")
							.append(collectionID)
							.append("] [Profile : ")
							.append(profileID)
							.append("]")
							.toString();
				}
			}
		}
		return profileKeys;
	}

	/**
	 * Each overload wraps every element in the matching wire type (StringT, ByteT, IntegerT or
	 * LongT) and returns an array of the same length; a null array throws NullPointerException.
	 */
	protected Transmitable[] toTransmitable(String[] strings) {
		StringT[] transmitable = new StringT[strings.length];
		for (int i = 0; i < transmitable.length; i++) {
			transmitable[i] = new StringT(strings[i]);
		}
		return transmitable;
	}

	protected Transmitable[] toTransmitable(byte[] bytes) {
		ByteT[] transmitable = new ByteT[bytes.length];
		for (int i = 0; i < transmitable.length; i++) {
			transmitable[i] = new ByteT(bytes[i]);
		}
		return transmitable;
	}
	
	protected Transmitable[] toTransmitable(int[] ints) {
		IntegerT[] transmitable = new IntegerT[ints.length];
		for (int i = 0; i < transmitable.length; i++) {
			transmitable[i] = new IntegerT(ints[i]);
		}
		return transmitable;
	}
	
	protected Transmitable[] toTransmitable(long[] longs) {
		LongT[] transmitable = new LongT[longs.length];
		for (int i = 0; i < transmitable.length; i++) {
			transmitable[i] = new LongT(longs[i]);
		}
		return transmitable;
	}

	/**
	 * This and the next two methods unwrap each element by casting, keeping the input length; an
	 * element of another wire type raises ClassCastException.
	 */
	protected String[] toStringArray(Transmitable[] t) {
		String[] strings = new String[t.length];
		for (int i = 0; i < t.length; i++) {
			strings[i] = ((StringT)t[i]).value;
		}
		return strings;
	}
	
	protected byte[] toByteArray(Transmitable[] t) {
		byte[] bytes = new byte[t.length];
		for (int i = 0; i < t.length; i++) {
			bytes[i] = ((ByteT)t[i]).value;
		}
		return bytes;
	}
	
	protected int[] toIntArray(Transmitable[] t) {
		int[] ints = new int[t.length];
		for (int i = 0; i < t.length; i++) {
			ints[i] = ((IntegerT)t[i]).value;
		}
		return ints;
	}
}

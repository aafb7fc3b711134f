/*
 * Asks for morphological analysis of a sentence with a given analyzer class and settings. It
 * travels as class name, settings and sentence, in that order.
 */
package com.seldatix.ir.common.msg.morph;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 형태소 분석 요청: 분석기 클래스, 분석기 설정(DataT 의 키/값), 분석할 문장.
 */
public class MorphRequestT extends Transmitable {

	private String clazz;
	private DataT data;
	private String sentence;

	/**
	 * Creates an empty DataT because deserialize reads into the existing data object rather than
	 * replacing it.
	 */
	public MorphRequestT() {
		data = new DataT();
	}

	/**
	 * A null data here makes serialize and deserialize fail with NullPointerException.
	 */
	public MorphRequestT(String clazz, DataT data, String sentence) {
		this.clazz = clazz;
		this.data = data;
		this.sentence = sentence;
	}

	public String getClazz() {
		return clazz;
	}

	public DataT getData() {
		return data;
	}

	public String getSentence() {
		return sentence;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, clazz);
		data.serialize(out);
		ByteUtil.writeString(out, sentence);
	}

	public void deserialize(InputStream in) throws IOException {
		clazz = ByteUtil.readString(in);
		data.deserialize(in);
		sentence = ByteUtil.readString(in);
	}

	public Transmitable getInstance() {
		return new MorphRequestT();
	}
}

/*
 * Holds one group's entries as parallel arrays: ids plus values, which are int for type 65, float
 * for type 66, or char arrays when the type has bit 0x20 set. The constructor allocates arrays for
 * the given size, addResult fills them in order through a shared resultCount cursor, and trimSize
 * can shrink them afterwards. serialize writes the type, the size and the entries. The static
 * deserialize reads them back and rebuilds the object through the constructor and addResult. size
 * estimates memory use for Measurable.
 */
package com.seldatix.ir.common.msg.protocol.result;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 결과값의 그룹 상세 정보와 타입, 값을 나타낸다.
 * 
 */
public class GroupResult implements Measurable {

	private byte type; // 65:정수값, 66:소수값, 0x20 비트:문자형 배열
	private int groupResultSize;
	private char[][] ids;
	private int[] intValues; // 정수 타입의 값을 저장하기 위한 배열
	private float[] floatValues; // 소수 타입의 값을 저장하기 위한 배열
	private char[][] values; // 문자 타입의 값을 저장하기 위한 배열
	
	/**
	 * Next free slot for addResult; it moves up by one for each accepted entry and trimSize leaves
	 * it unchanged.
	 */
	private int resultCount = 0; // 결과 건수 기본값

	/**
	 * Only the value array that matches the type is allocated; for a char type that carries
	 * counts, intValues stays null until setValues(int[]) is called.
	 */
	public GroupResult(byte type, int size) {
		this.type = type;
		this.groupResultSize = size;
		this.resultCount = 0;

		ids = new char[size][];
		if(type == 65) {
            intValues = new int[size];
        } else if(type == 66) {
            floatValues = new float[size];
        } else if((type & 0x20) == 32) {
            values = new char[size][];
        }
	}

	@Override
	public int size() {
		// Base estimate is 15 bytes plus object overhead, then each present array; ids and char
		// values also add 2 per slot on top of each non-null element's own size.
		int size = 15 + SizeUtil.OBJECT_OVERHEAD;
		
		if(type == 65) {
            if(intValues != null)
    			size += SizeUtil.sizeOf(intValues);
        } else if(type == 66) {
            if(floatValues != null)
    			size += SizeUtil.sizeOf(floatValues);
        } else if((type & 0x20) == 32) {
            size += values.length * 2;
            for(int i = 0; i < values.length; i++) {
                if(values[i] != null)
                    size += SizeUtil.sizeOf(values[i]);
            }
        }
		
		if(ids != null) {
            size += ids.length * 2;
            for(int i = 0; i < ids.length; i++) {
                if(ids[i] != null)
                    size += SizeUtil.sizeOf(ids[i]);
            }
        }
		
		return size;
	}
	
	/**
	 * newsize must not exceed the current array lengths, or arraycopy throws; entries past newsize
	 * are dropped, so a group of 5 trimmed to 3 keeps slots 0 to 2.
	 */
	public void trimSize(int newsize) {
	    char[][] newIds = new char[newsize][];
        groupResultSize = newsize;
        System.arraycopy(ids, 0, newIds, 0, newsize);
	    ids = newIds;
	    if(type == 65) {
	        int[] newIntValues = new int[newsize];
	        System.arraycopy(intValues, 0, newIntValues, 0, newsize);
	        intValues = newIntValues;
	    } else if(type == 66) {
            float[] newFloatValues = new float[newsize];
            System.arraycopy(floatValues, 0, newFloatValues, 0, newsize);
            floatValues = newFloatValues;
        } else if((type & 0x20) == 32) {
            char[][] newValues = new char[newsize][];
            for(int i = 0; i < newsize; i++) {
                newValues[i] = values[i];
            }
            values = newValues;
        }
	}
	
	public void setIds(char[][] ids) {
		this.ids = ids;
	}
	
	public void setValues(int[] intValues) {
	    this.intValues = intValues;
	}
	
	public void setValues(float[] floatValues) {
        this.floatValues = floatValues;
    }
	
	public void setValues(char[][] values) {
		this.values = values;
	}

	/**
	 * A call whose value kind doesn't match type is ignored without error; adding more entries
	 * than the constructor size makes the array index throw.
	 */
	public void addResult(char[] id, int value) {
	    if(type != 65) return;
	    
		ids[resultCount] = id;
		intValues[resultCount++] = value;
	}
	
	public void addResult(char[] id, float value) {
        if(type != 66) return;
        
        ids[resultCount] = id;
        floatValues[resultCount++] = value;
    }
	
	public void addResult(char[] id, char[] value) {
	    if((type & 0x20) != 32) return;
		
	    ids[resultCount] = id;
		values[resultCount++] = value;
	}
	
	/**
	 * 그룹 결과 건수를 반환
	 */
	public int groupResultSize() {
		return groupResultSize;
	}

	/**
	 * 필드별 값의 ID들을 반환
	 */
	public char[][] getIds() {
		return ids;
	}
	
	
    public int[] getIntValues() {
		return intValues;
    }
	
    public float[] getFloatValues() {
        return floatValues;
    }
	
	public char[][] getValues() {
		return values;
	}
	
	public char[] getId(int index) {
	    return ids[index];
	}
	
	public int getIntValue(int index) {
	    // A read of the wrong type returns 0, or an empty char array in getValue, instead of
	    // failing.
	    if(type != 65) return 0;
	    
	    return intValues[index];
	}
	
	public float getFloatValues(int index) {
        if(type != 66) return 0;
      
        return floatValues[index];
    }
	
	public char[] getValue(int index) {
	    if((type & 0x20) != 32) return new char[0];
        
	    return values[index];
	}
	
	public byte getType() {
		return type;
	}

	/**
	 * Compares type and size first, then ids element by element, then all three value arrays and
	 * the fill cursor.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null)
			return false;

		if (o.getClass() != this.getClass())
			return false;

		GroupResult castedObj = (GroupResult) o;
		if (this.type != castedObj.type || this.groupResultSize != castedObj.groupResultSize)
			return false;
		else {
			for (int i = 0; i < ids.length; i++) {
				if (!Arrays.equals(this.ids[i], castedObj.ids[i]))
					return false;
			}
			if (   !Arrays.equals(this.intValues, castedObj.intValues)
				|| !Arrays.equals(this.floatValues, castedObj.floatValues)
				|| !Arrays.equals(this.values, castedObj.values)
				|| this.resultCount != castedObj.resultCount)
				return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[GroupResults : " + groupResultSize + "]\n");
		// Stops at the first unfilled id, so a partly filled group prints only the entries already
		// added.
		for (int i = 0; i < groupResultSize && ids[i] != null; i++) {
			buffer.append('[');
			buffer.append(ids[i]);
			buffer.append(" : ");
			if(type == 65)
			    buffer.append(intValues[i]);
			else if(type == 66)
                buffer.append(floatValues[i]);
			else if((type & 0x20) == 32)
			    buffer.append(values[i]);
			buffer.append("]\n");
		}
		return buffer.toString();
	}

	public void serialize(OutputStream out) throws IOException {
	    // Checked only when assertions are enabled; the same three type cases drive the branches
	    // below.
	    assert type == 65 ||
	           type == 66 ||
	           (type & 0x20) == 32;
	    
	    ByteUtil.writeByte(out, type);
		ByteUtil.writeInt(out, groupResultSize);
		
		if(type == 65) {
		    for(int k = 0; k < groupResultSize(); k++) {
                ByteUtil.writeChars(out, ids[k]);
                ByteUtil.writeInt(out, intValues[k]);
            }
		} else if(type == 66) {
            for(int k = 0; k < groupResultSize(); k++) {
                ByteUtil.writeChars(out, ids[k]);
                ByteUtil.writeFloat(out, floatValues[k]);
            }
		} else if((type & 0x20) == 32) {
		    // 건수 정보가 포함된 문자형 타입이면 건수를 먼저 기록한다.
		    if((type & 0x25) == 37) {
		        // Counts are present when bits 0x20, 0x04 and 0x01 are all set; intValues must
		        // then hold groupResultSize counts, which are written before any id/value pair.
		        for(int k = 0; k < groupResultSize(); k++) {
		            ByteUtil.writeInt(out, intValues[k]);
		        }
		    }
		    
		    for(int k = 0; k < groupResultSize(); k++) {
                ByteUtil.writeChars(out, ids[k]);
                ByteUtil.writeChars(out, values[k]);
            }
		}
	}

	/**
	 * Reads what serialize writes; a negative size fails with IOException, as does any type that
	 * is not 65 or 66 and lacks bit 0x20.
	 */
	public static GroupResult deserialize(InputStream in) throws IOException {
	    byte type = ByteUtil.readByte(in);
	    int opResultSize = ByteUtil.readInt(in);
	    if (opResultSize < 0) {
	        throw new IOException("Illegal result size : " + opResultSize);
	    }

		List<char[]> ids = new ArrayList<char[]>();
		List<Object> values = new ArrayList<Object>();
		int count[] = null;
		if (type == 65) {
			for (int i = 0; i < opResultSize; i++) {
				ids.add(ByteUtil.readChars(in));
				values.add(Integer.valueOf(ByteUtil.readInt(in)));
			}
		} else if (type == 66) {
		    for (int i = 0; i < opResultSize; i++) {
                ids.add(ByteUtil.readChars(in));
                values.add(Float.valueOf(ByteUtil.readFloat(in)));
            }
		} else if ((type & 0x20) == 32) {
		    // Count-bearing char types carry all counts ahead of the pairs, matching the order in
		    // serialize.
		    if((type & 0x25) == 37) {
		        List<Integer> countList = new ArrayList<Integer>();
		        for(int i = 0; i < opResultSize; i++) {
		            countList.add(Integer.valueOf(ByteUtil.readInt(in)));
		        }
		        count = new int[opResultSize];
		        for(int i = 0; i < opResultSize; i++) {
		            count[i] = countList.get(i).intValue();
		        }
		    }
		    
			for (int i = 0; i < opResultSize; i++) {
				ids.add(ByteUtil.readChars(in));
				values.add(ByteUtil.readChars(in));
			}
		} else {
			throw new IOException("Unknown result type : " + type);
		}

		// Rebuilds through the constructor so the arrays are sized to opResultSize; counts are
		// attached before addResult fills ids and values.
		GroupResult groupResult = new GroupResult(type, opResultSize);
		if (count != null) {
			groupResult.setValues(count);
		}
		for (int i = 0; i < opResultSize; i++) {
			Object value = values.get(i);
			if (type == 65) {
				groupResult.addResult(ids.get(i), ((Integer) value).intValue());
			} else if (type == 66) {
				groupResult.addResult(ids.get(i), ((Float) value).floatValue());
			} else {
				groupResult.addResult(ids.get(i), (char[]) value);
			}
		}

		return groupResult;
	}
}

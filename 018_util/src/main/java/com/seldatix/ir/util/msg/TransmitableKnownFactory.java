package com.seldatix.ir.util.msg;

import com.seldatix.ir.util.common.IrProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Transmitable의 하위 클래스들을 한 곳에서 관리하기 위해 만들어졌다
 * 
 * 새로 Transmitable을 구현하는 클래스를 만들었다면, 이 곳에서 원격 전송 가능한 클래스로 등록해야 보낼 수 있다.
 */
public class TransmitableKnownFactory {

	/** 등록된 Transmitable 하위 클래스 목록. */
	private static List knownTypes = new ArrayList();

    /**
     * Runs parallel to knownTypes. Slot i holds a prototype of the class named at i, or null if
     * that class could not be loaded.
     */
    private static Transmitable[] knownTypeFactory;

    /*
     * Transmitable을 구현하는 하위 클래스들을 등록한다.
     */
	static {
		String typePrefix = "com.seldatix.ir.util.msg.type.";

		// The list position is the type id, so inserting an entry in the middle shifts the id of
		// every type after it. New types belong at the end.
		knownTypes.add(new StringBuffer(typePrefix).append("ArrayT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("BooleanT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("ByteT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("CharT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("CharArrayT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("DataT").toString());

		knownTypes.add(new StringBuffer(typePrefix).append("IntegerT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("ListT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("LongT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("MapT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("ShortT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("StringT").toString());

		knownTypes.add("com.seldatix.ir.common.msg.protocol.query.QuerySet");
		knownTypes.add("com.seldatix.ir.common.msg.protocol.query.Query");
		
		knownTypes.add("com.seldatix.ir.common.msg.protocol.result.ResultSet");
		knownTypes.add("com.seldatix.ir.common.msg.protocol.result.Result");
		
		knownTypes.add("com.seldatix.ir.framework.msg.GlobalIdentifier");
		knownTypes.add("com.seldatix.ir.framework.msg.JobInfo");
		knownTypes.add("com.seldatix.ir.framework.setting.SettingNotifyList");
		
		knownTypes.add("com.seldatix.ir.util.msg.external.ExtRequest");
		knownTypes.add("com.seldatix.ir.util.msg.external.ExtResponse");
		
		knownTypes.add("com.seldatix.ir.server.msg.ExtMessageSearchRequest");
		knownTypes.add("com.seldatix.ir.server.msg.ExtMessageSearchBroker");

		knownTypes.add(new StringBuffer(typePrefix).append("ByteArrayT").toString());
		knownTypes.add(new StringBuffer(typePrefix).append("DoubleT").toString());
		
        knownTypeFactory = new Transmitable[knownTypes.size()];
        for(int i = 0 ; i < knownTypeFactory.length ; i++) {
            knownTypeFactory[i] = null;
            try {
                // Load failures are ignored and leave the slot null. The name stays in knownTypes,
                // so getType still finds it.
                Class knownClass = Class.forName((String) knownTypes.get(i));
                knownTypeFactory[i] = (Transmitable) knownClass.newInstance();
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {            
            } catch (ClassNotFoundException e) {                
            } catch (NoClassDefFoundError e) {
            }
        }
	}

	/**
	 * 해당 클래스가 원격전송 가능한 클래스인지에 대한 정보를 알려준다
	 * 
	 * @param className 클래스 명
	 * @return 원격전송가능한 경우 IndexOf()가 해당 위치를 알려줌.
	 * 그렇지 않은 경우 -1을 알려줌 
	 */
	public static final int getType(String className) {
		// Only an exact, fully qualified class name matches.
		return knownTypes.indexOf(className);
	}

	/**
	 * 등록된 위치의 클래스로 새 인스턴스를 만든다. 로드되지 않은 클래스면 null을 돌려준다.
	 */
	public static final Transmitable getKnownInstance(int index) {
	    // An index of -1 or past the end throws ArrayIndexOutOfBoundsException, so callers must
	    // check what getType returns.
	    if(knownTypeFactory[index]==null) return null;
	    else return knownTypeFactory[index].getInstance();
	}
}

/*
 * Wraps one broker setting object in a SettingHandler, built either from a given object or from a
 * new empty BrokerSetting.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.common.setting.broker.ObjectFactory;
import com.seldatix.ir.util.msg.Transmitable;

import javax.xml.bind.JAXBException;

public class BrokerSettingManager extends SettingHandler {
    private static ObjectFactory OF = new ObjectFactory(); 
    
    public BrokerSettingManager() { super(); }
    public BrokerSettingManager(String prefix, String fileName) throws IRException { super(prefix, fileName); }
    public BrokerSettingManager(String prefix, String fileName, Object settingObj) throws IRException { super(prefix, fileName, settingObj); }
    
    public static BrokerSettingManager readFromObject(String prefix, String fileName, Object settingObject) throws IRException {
        try { 
            return new BrokerSettingManager(prefix, fileName, settingObject); 
        }
        catch (IRException e) { 
            // Any IRException from wrapping the given object is swallowed: the object is dropped
            // and a new empty BrokerSetting with the same prefix and fileName is returned instead.
            return BrokerSettingManager.create(prefix, fileName); 
        }
    }
    public static BrokerSettingManager readFromObject(Object settingObject) throws IRException { return BrokerSettingManager.readFromObject(null, null, settingObject); }
    
    public static BrokerSettingManager create(String prefix, String fileName) throws IRException {
        try {
            BrokerSetting settingObj = OF.createBrokerSetting();
            return new BrokerSettingManager(prefix, fileName, settingObj);
        } catch (JAXBException e) {
            // The message names the location as prefix/fileName, which reads "null/null." when
            // create() is called without a location.
            throw new IRException(IRException.ERROR, new StringBuffer("JAXBException is occurred during createing setting object : ").append(prefix).append("/").append(fileName).append(".").toString(), e);
        }
    }
    public static BrokerSettingManager create() throws IRException { return BrokerSettingManager.create(null, null); }
    
    public String getPackageName() { return "com.seldatix.ir.common.setting.broker";  }
    public Transmitable getInstance() { return new BrokerSettingManager();  }
}

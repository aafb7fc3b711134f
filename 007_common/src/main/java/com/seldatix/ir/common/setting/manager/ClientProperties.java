/*
 * Holds the admin server and server manager descriptions passed in, after first calling
 * IrProperties.fill with the home path.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.NetworkUtil;

public class ClientProperties {
    Object[] adminserver = null;
    Object[] servermanagers = null;
    
    public ClientProperties ( Object[] adminserver, Object[] servermanagers, String home) {
        IrProperties.fill(home);
        
        this.adminserver = adminserver;
        this.servermanagers = servermanagers;
    }
    
    /**
     * Each entry of servermanagers must be an Object[] with the address String at index 0 and an
     * Integer port at index 1; the port of the first entry that NetworkUtil.isSameAddress matches
     * is returned, or -1 when none does.
     */
    public int getServerManagerPort (String ip) {
        for (int i = 0; i < servermanagers.length; i++) {
            Object[] servermanager = (Object[])servermanagers[i];
            String ipinf = (String)servermanager[0];
            if (NetworkUtil.isSameAddress(ipinf, ip)) {
                return ((Integer)servermanager[1]).intValue();
            }
        }
        return -1;
    }
    
    public Object[] getAdminServer () {
        return adminserver;
    }
    
    public Object[] getServerManagers () {
        return servermanagers;
    }
    
}

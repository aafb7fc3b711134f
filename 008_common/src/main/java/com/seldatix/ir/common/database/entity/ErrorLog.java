/*
 * Records one reported error: the server group, server, name and address that raised it, when it
 * was reported, its level, its message and two stack texts, plus an ID. It extends AbstractLog and
 * is sent as a Transmitable. serialize writes the inherited part first and then its own fields,
 * and deserialize reads them back in that same order, so the two must change together. equals and
 * hashCode use the same ten fields, which keeps the hashes of equal objects equal.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class ErrorLog extends AbstractLog {

    private int errorID;

    private int serverGroup;

    private int serverID;

    private String serverName;

    private String serverIP;

    private Date reportedTime;

    private int level;

    private String errorMessage;

    private String serviceStack;

    private String rawStack;

    public ErrorLog() {
    }

    public ErrorLog(int errorID, int serverGroup, int serverID, String serverName, String serverIP, Date reportedTime, int level, String errorMessage,
            String serviceStack, String rawStack) {
        super();
        this.errorID = errorID;
        this.serverGroup = serverGroup;
        this.serverID = serverID;
        this.serverName = serverName;
        this.serverIP = serverIP;
        this.reportedTime = reportedTime;
        this.level = level;
        this.errorMessage = errorMessage;
        this.serviceStack = serviceStack;
        this.rawStack = rawStack;
    }

    /**
     * Sets only the ID, server name, time and message; the ints stay 0 and the other strings null.
     */
    public ErrorLog(int errorID, String serverName, Date reportedTime, String errorMessage) {
        super();
        this.errorID = errorID;
        this.serverName = serverName;
        this.reportedTime = reportedTime;
        this.errorMessage = errorMessage;
    }


    /**
     * Fills the same fields as the full constructor except level, which stays 0.
     */
    public ErrorLog(int errorID, int serverGroup, int serverID, String serverName, String serverIP, Date reportedTime, char confirmCode,
            String errorMessage, String serviceStack, String rawStack) {
        super();
        this.errorID = errorID;
        this.serverGroup = serverGroup;
        this.serverID = serverID;
        this.serverName = serverName;
        this.serverIP = serverIP;
        this.reportedTime = reportedTime;
        this.errorMessage = errorMessage;
        this.serviceStack = serviceStack;
        this.rawStack = rawStack;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj.getClass() != this.getClass()) {
            return false;
        }

        final ErrorLog castedObj = (ErrorLog) obj;

        if ((this.errorID == castedObj.errorID) && (this.serverGroup == castedObj.serverGroup) && (this.serverID == castedObj.serverID) &&
                (this.serverName == null ? castedObj.serverName == null : this.serverName.equals(castedObj.serverName)) &&
                (this.serverIP == null ? castedObj.serverIP == null : this.serverIP.equals(castedObj.serverIP)) &&
                (this.level == castedObj.level) &&
                (this.reportedTime == null ? castedObj.reportedTime == null : this.reportedTime.equals(castedObj.reportedTime)) &&
                (this.errorMessage == null ? castedObj.errorMessage == null : this.errorMessage.equals(castedObj.errorMessage)) &&
                (this.serviceStack == null ? castedObj.serviceStack == null : this.serviceStack.equals(castedObj.serviceStack)) &&
                (this.rawStack == null ? castedObj.rawStack == null : this.rawStack.equals(castedObj.rawStack))) {
            return true;
        }

        return false;
    }

    public int getErrorID() {
        return errorID;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public Transmitable getInstance() {
        return new ErrorLog();
    }

    public String getRawStack() {
        return rawStack;
    }

    public int getLevel() {
        return level;
    }

    public Date getReportedTime() {
        return reportedTime;
    }

    public int getServerGroup() {
        return serverGroup;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerIP() {
        return serverIP;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServiceStack() {
        return serviceStack;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + errorID;
        result = prime * result + serverGroup;
        result = prime * result + serverID;
        result = prime * result + ((serverName == null) ? 0 : serverName.hashCode());
        result = prime * result + ((serverIP == null) ? 0 : serverIP.hashCode());
        result = prime * result + level;
        result = prime * result + ((reportedTime == null) ? 0 : reportedTime.hashCode());
        result = prime * result + ((errorMessage == null) ? 0 : errorMessage.hashCode());
        result = prime * result + ((serviceStack == null) ? 0 : serviceStack.hashCode());
        result = prime * result + ((rawStack == null) ? 0 : rawStack.hashCode());

        return result;
    }

    /**
     * The setters are final, so subclasses cannot change how the fields are assigned.
     */
    public final void setErrorID(int errorID) {
        this.errorID = errorID;
    }

       public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setRawStack(String rawStack) {
        this.rawStack = rawStack;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setReportedTime(Date reportedTime) {
        this.reportedTime = reportedTime;
    }

    public final void setServerGroup(int serverGroup) {
        this.serverGroup = serverGroup;
    }

    public final void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public final void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public final void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public final void setServiceStack(String serviceStack) {
        this.serviceStack = serviceStack;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and the time prints through Date's own text form.
        StringBuffer b = new StringBuffer();
        b.append("[errorID=");
        b.append(errorID);
        b.append(", serverGroup=");
        b.append(serverGroup);
        b.append(", serverID=");
        b.append(serverID);
        b.append(", serverName=");
        b.append(serverName);
        b.append(", serverIP=");
        b.append(serverIP);
        b.append(", reportedTime=");
        b.append(reportedTime);
        b.append(", level=");
        b.append(level);
        b.append(", errorMessage=");
        b.append(errorMessage);
        b.append(", serviceStack=");
        b.append(serviceStack);
        b.append(", rawStack=");
        b.append(rawStack);
        b.append("]");

        return b.toString();
    }

    @Override
    public void deserialize(InputStream in) throws IOException {
        // The inherited fields are read first, matching the order serialize writes them.
        super.deserialize(in);
        
        errorID = ByteUtil.readInt(in);
        serverGroup = ByteUtil.readInt(in);
        serverID = ByteUtil.readInt(in);
        serverName = ByteUtil.readString(in);
        serverIP = ByteUtil.readString(in);
        // A false flag means no time was written, so none is read and the field is reset to null.
        if (ByteUtil.readBoolean(in)) {
            reportedTime = new Date(ByteUtil.readLong(in));
        }else
            reportedTime = null;
        level = ByteUtil.readInt(in);
        errorMessage = ByteUtil.readString(in);
        serviceStack = ByteUtil.readString(in);
        rawStack = ByteUtil.readString(in);
    }

    @Override
    public void serialize(OutputStream out) throws IOException {
        // The inherited data goes first so that deserialize can read it back before the own
        // fields.
        super.serialize(out);
        
        ByteUtil.writeInt(out, errorID);
        ByteUtil.writeInt(out, serverGroup);
        ByteUtil.writeInt(out, serverID);
        ByteUtil.writeString(out, serverName);
        ByteUtil.writeString(out, serverIP);
        // A presence flag comes before the time because a null Date has no millisecond value. The
        // long follows only when the flag is true, so a null time costs one boolean and nothing
        // else.
        ByteUtil.writeBoolean(out, reportedTime != null);
        if (reportedTime != null) {
            ByteUtil.writeLong(out, reportedTime.getTime());
        }  
        ByteUtil.writeInt(out, level);
        ByteUtil.writeString(out, errorMessage);
        ByteUtil.writeString(out, serviceStack);
        ByteUtil.writeString(out, rawStack);        
    }

}

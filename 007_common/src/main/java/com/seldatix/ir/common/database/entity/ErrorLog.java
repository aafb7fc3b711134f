package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * {@link ErrorLog}는 오류가 발생하였을 때를 나타내는 객체이다.
 *
 */
public class ErrorLog extends AbstractLog {

    /** 오류 식별자. */
    private int errorID;

    /** 장애가 발생한 서버의 서버 그룹 */
    private int serverGroup;

    /** 장애가 발생한 서버의 식별자. {@link #serverGroup} 내에서 */
    private int serverID;

    /** 장애가 발생한 서버의 이름. */
    private String serverName;
    /** 장애가 발생한 서버의 IP 주소 */
    private String serverIP;

    /** 오류 내용이 기록된 일시 */
    private Date reportedTime;

    /** 오류 레벨 */
    private int level;
    /** 오류 메시지 */
    private String errorMessage;
    /** 서비스 스택 */
    private String serviceStack;
    /** 오류의 원본 스택 */
    private String rawStack;

    /**
     * {@link ErrorLog}를 생성한다.
     */
    public ErrorLog() {
        // Fields of AbstractLog are serialized before this class's own fields.
        super();
    }

    /**
     * {@link ErrorLog}를 생성한다.
     *
     * @param errorID               오류 식별자
     * @param serverGroup           장애가 발생한 서버의 서버 그룹
     * @param serverID              장애가 발생한 서버의 식별자
     * @param serverName            장애가 발생한 서버의 이름
     * @param serverIP              장애가 발생한 서버의 IP 주소
     * @param reportedTime          오류 로그가 수집된 시간
     * @param level                 오류 레벨
     * @param errorMessage          오류 메시지
     * @param serviceStack          서비스 스택
     * @param rawStack              오류의 원본 스택
     */
    public ErrorLog(int errorID, int serverGroup, int serverID, String serverName, String serverIP,
            Date reportedTime, int level, String errorMessage,
            String serviceStack, String rawStack) {
        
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
     * {@link ErrorLog}를 생성한다.
     *
     * @param errorID               오류 식별자
     * @param serverName            장애가 발생한 서버 이름
     * @param reportedTime          오류 로그가 수집된 시간
     * @param errorMessage          오류 메시지
     */
    public ErrorLog(int errorID, String serverName, Date reportedTime, String errorMessage) {
        // The fields not passed here keep Java defaults: serverGroup, serverID and level are 0,
        // and serverIP, serviceStack and rawStack are null.
        this.errorID = errorID;
        this.serverName = serverName;
        this.reportedTime = reportedTime;
        this.errorMessage = errorMessage;
    }

    /**
     * {@link ErrorLog}를 생성한다. confirmCode는 사용되지 않으며 오류 레벨은 설정되지 않는다.
     */
    public ErrorLog(int errorID, int serverGroup, int serverID, String serverName, String serverIP,
            Date reportedTime, char confirmCode, String errorMessage,
            String serviceStack, String rawStack) {
        
        // This overload differs from the level-taking one only by char versus int in the seventh
        // parameter. A char argument picks this overload, so the value is dropped and level stays
        // 0.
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

    /**
     * The runtime classes must match exactly, so an instance of a subclass never equals an
     * ErrorLog.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (obj.getClass() != this.getClass())
            return false;

        final ErrorLog castedObj = (ErrorLog) obj;

        // Null-safe comparison of every field; null equals only null.
        if (errorID == castedObj.errorID &&
            serverGroup == castedObj.serverGroup &&
            serverID == castedObj.serverID &&
            (serverName == null ? castedObj.serverName == null : serverName.equals(castedObj.serverName)) &&
            (serverIP == null ? castedObj.serverIP == null : serverIP.equals(castedObj.serverIP)) &&
            level == castedObj.level &&
            (reportedTime == null ? castedObj.reportedTime == null : reportedTime.equals(castedObj.reportedTime)) &&
            (errorMessage == null ? castedObj.errorMessage == null : errorMessage.equals(castedObj.errorMessage)) &&
            (serviceStack == null ? castedObj.serviceStack == null : serviceStack.equals(castedObj.serviceStack)) &&
            (rawStack == null ? castedObj.rawStack == null : rawStack.equals(castedObj.rawStack))) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 오류 식별자를 반환한다.
     */
    public int getErrorID() {
        return errorID;
    }

    /**
     * 오류 메시지를 반환한다.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public Transmitable getInstance() {
        return new ErrorLog();
    }

    /**
     * 오류의 원본 스택을 반환한다.
     */
    public String getRawStack() {
        return rawStack;
    }

    /**
     * 오류 레벨을 반환한다.
     * @return 오류 레벨
     */
    public int getLevel() {
        return level;
    }

    /**
     * 오류 내용이 기록된 시간을 반환한다.
     * @return 오류 내용이 기록된 시간
     */
    public Date getReportedTime() {
        return reportedTime;
    }

    /**
     * 장애가 발생한 서버의 서버 그룹을 반환한다.
     * @return 장애가 발생한 서버의 서버 그룹
     */
    public int getServerGroup() {
        return serverGroup;
    }

    /**
     * 장애가 발생한 서버의 서버 식별자를 반환한다.
     * @return 장애가 발생한 서버의 서버 식별자
     */
    public int getServerID() {
        return serverID;
    }

    /**
     * 장애가 발생한 서버의 IP 주소를 반환한다.
     * @return 장애가 발생한 서버의 IP 주소
     */
    public String getServerIP() {
        return serverIP;
    }

    /**
     * 장애가 발생한 서버의 이름을 반환한다.
     * @return 장애가 발생한 서버의 이름
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 오류 발생 경로를 나타내는 스택을 반환한다.
     */
    public String getServiceStack() {
        return serviceStack;
    }

    /**
     * Uses the same fields as equals, so logs that compare equal produce the same hash. A null
     * field contributes 0.
     */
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
     * 오류 식별자를 설정한다.
     *
     * @param errorID 오류 식별자
     */
    public final void setErrorID(int errorID) {
        this.errorID = errorID;
    }

    /**
     * 오류 메시지를 설정한다.
     *
     * @param errorMessage 오류 메시지
     */
    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * 오류의 원본 스택을 설정한다.
     *
     * @param rawStack 오류 정보의 원본 스택
     */
    public final void setRawStack(String rawStack) {
        this.rawStack = rawStack;
    }

    /**
     * 오류의 레벨을 설정한다.
     *
     * @param level 오류의 레벨
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * 오류 정보가 수집된 시간을 설정한다.
     *
     * @param reportedTime 오류 정보 수집 시간
     */
    public final void setReportedTime(Date reportedTime) {
        this.reportedTime = reportedTime;
    }

    /**
     * 오류가 발생한 서버의 서버 그룹을 설정한다.
     *
     * @param serverGroup 오류가 발생한 서버의 서버 그룹
     */
    public final void setServerGroup(int serverGroup) {
        this.serverGroup = serverGroup;
    }

    /**
     * 오류가 발생한 서버의 식별자를 설정한다.
     *
     * @param serverID 오류가 발생한 서버의 식별자
     */
    public final void setServerID(int serverID) {
        this.serverID = serverID;
    }

    /**
     * 오류가 발생한 서버의 IP 주소를 설정한다.
     *
     * @param serverIP 오류가 발생한 서버의 IP주소
     */
    public final void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    /**
     * 오류가 발생한 서버의 이름을 설정한다.
     *
     * @param serverName 오류가 발생한 서버의 이름
     */
    public final void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 서비스 스택을 설정한다.
     *
     * @param serviceStack 서비스 스택
     */
    public final void setServiceStack(String serviceStack) {
        this.serviceStack = serviceStack;
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("[");
        b.append("errorID=");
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
        // The parent's fields are read first because serialize writes them first.
        super.deserialize(in);
        this.errorID = ByteUtil.readInt(in);
        this.serverGroup = ByteUtil.readInt(in);
        this.serverID = ByteUtil.readInt(in);
        this.serverName = ByteUtil.readString(in);
        this.serverIP = ByteUtil.readString(in);

        // A presence flag precedes the time. If it is true, a long of epoch milliseconds follows;
        // if false, nothing follows and the time is restored as null.
        if (ByteUtil.readBoolean(in) == true) {
            this.reportedTime = new Date(ByteUtil.readLong(in));
        }
        else {
            this.reportedTime = null;
        }

        this.level = ByteUtil.readInt(in);
        this.errorMessage = ByteUtil.readString(in);
        this.serviceStack = ByteUtil.readString(in);
        this.rawStack = ByteUtil.readString(in);
    }

    @Override
    public void serialize(OutputStream out) throws IOException {
        // Parent fields must come first to match the read order in deserialize.
        super.serialize(out);
        ByteUtil.writeInt(out, this.errorID);
        ByteUtil.writeInt(out, this.serverGroup);
        ByteUtil.writeInt(out, this.serverID);
        ByteUtil.writeString(out, this.serverName);
        ByteUtil.writeString(out, this.serverIP);

        // The long is written only when the flag is true. Without this flag, the reader could not
        // tell whether to consume eight more bytes.
        ByteUtil.writeBoolean(out, (this.reportedTime != null));
        if (this.reportedTime != null) {
            ByteUtil.writeLong(out, this.reportedTime.getTime());
        }

        ByteUtil.writeInt(out, this.level);
        ByteUtil.writeString(out, this.errorMessage);
        ByteUtil.writeString(out, this.serviceStack);
        ByteUtil.writeString(out, this.rawStack);
    }
}

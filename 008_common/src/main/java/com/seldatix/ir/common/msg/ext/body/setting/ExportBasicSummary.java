/*
 * Gathers an installation's home path, version, RDBMS connection strings, per-server settings and
 * JDBC definitions into one Transmitable. serialize writes these as strings and int counts to a
 * stream in a fixed order, and deserialize reads them back in that same order. Each nested class
 * serializes its own string fields in declared order. The two arrays are written with a count
 * prefix, and a null array is written as a count of zero.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExportBasicSummary extends Transmitable {

    private String home; // IR 홈 경로
    private String version; // IR 버전
    /**
     * Starts as an empty object because serialize calls rdbmsInfo.serialize without a null check,
     * so setRdbmsInfo must not be given null.
     */
    private ExportRdbmsInfo rdbmsInfo = new ExportRdbmsInfo(); // Rdbms 정보
    /**
     * May be null; serialize writes a zero count for it, and deserialize leaves the field as it
     * was when the count read is zero.
     */
    private ExportServerInfo[] serverInfos; // 서버 정보
    private ExportJdbcInfo[] jdbcInfos; // JDBC 정보

    /**
     * Returns false unconditionally, so this type has no null form.
     */
    public boolean isNull() {
        return false;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ExportRdbmsInfo getRdbmsInfo() {
        return rdbmsInfo;
    }

    public void setRdbmsInfo(ExportRdbmsInfo rdbmsInfo) {
        this.rdbmsInfo = rdbmsInfo;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes made by the caller reach the
     * next serialize.
     */
    public ExportServerInfo[] getServerInfos() {
        return serverInfos;
    }

    public void setServerInfos(ExportServerInfo[] serverInfos) {
        this.serverInfos = serverInfos;
    }

    public ExportJdbcInfo[] getJdbcInfos() {
        return jdbcInfos;
    }

    public void setJdbcInfos(ExportJdbcInfo[] jdbcInfos) {
        this.jdbcInfos = jdbcInfos;
    }

    /**
     * Wire order is home, version, the RDBMS block, the server count and each server, then the
     * JDBC count and each JDBC entry. deserialize reads in exactly this order, so any new field
     * must go in at the same position in both methods.
     */
    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeString(out, home);
        ByteUtil.writeString(out, version);
        rdbmsInfo.serialize(out);
        // A null array and an empty array both write a count of 0, so a reader cannot tell them
        // apart. For example, two servers produce the int 2 followed by two server blocks.
        // Elements must be non-null, since serialize is called on each one.
        if (serverInfos != null) {
            int servInfoSize = serverInfos.length;
            ByteUtil.writeInt(out, servInfoSize);
            for (int i = 0; i < servInfoSize; i++) {
                serverInfos[i].serialize(out);
            }
        } else {
            ByteUtil.writeInt(out, 0);
        }
        if (jdbcInfos != null) {
            int jdbcInfoSize = jdbcInfos.length;
            ByteUtil.writeInt(out, jdbcInfoSize);
            for (int i = 0; i < jdbcInfoSize; i++) {
                jdbcInfos[i].serialize(out);
            }
        } else {
            ByteUtil.writeInt(out, 0);
        }
    }

    public void deserialize(InputStream in) throws IOException {
        home = ByteUtil.readString(in);
        version = ByteUtil.readString(in);
        // A new object replaces whatever was set before, so a reference taken earlier from
        // getRdbmsInfo does not see the deserialized values.
        rdbmsInfo = new ExportRdbmsInfo();
        rdbmsInfo.deserialize(in);

        int servInfoSize = ByteUtil.readInt(in);
        // A count of zero or less leaves serverInfos untouched, so on a fresh instance it stays
        // null.
        if (servInfoSize > 0) {
            serverInfos = new ExportServerInfo[servInfoSize];
            for (int i = 0; i < servInfoSize; i++) {
                serverInfos[i] = new ExportServerInfo();
                serverInfos[i].deserialize(in);
            }
        }
        int jdbcInfoSize = ByteUtil.readInt(in);
        // Same rule as the server count: the array is only allocated when the count is positive.
        if (jdbcInfoSize > 0) {
            jdbcInfos = new ExportJdbcInfo[jdbcInfoSize];
            for (int i = 0; i < jdbcInfoSize; i++) {
                jdbcInfos[i] = new ExportJdbcInfo();
                jdbcInfos[i].deserialize(in);
            }
        }
    }

    /**
     * Returns an instance whose fields stay null until deserialize or the setters fill them,
     * except rdbmsInfo, which starts as an empty object.
     */
    public Transmitable getInstance() {
        return new ExportBasicSummary();
    }

    /**
     * Holds four connection strings, prefix, user ID, password and URL, which are written and read
     * in that order.
     */
    public static class ExportRdbmsInfo extends Transmitable {

        private String prefix;
        private String userId;
        private String password;
        private String url;

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isNull() {
            return false;
        }

        /**
         * Strings carry no field names on the stream, so this order and the order in deserialize
         * must stay identical.
         */
        public void serialize(OutputStream out) throws IOException {
            ByteUtil.writeString(out, prefix);
            ByteUtil.writeString(out, userId);
            ByteUtil.writeString(out, password);
            ByteUtil.writeString(out, url);
        }

        public void deserialize(InputStream in) throws IOException {
            prefix = ByteUtil.readString(in);
            userId = ByteUtil.readString(in);
            password = ByteUtil.readString(in);
            url = ByteUtil.readString(in);
        }

        public Transmitable getInstance() {
            return new ExportRdbmsInfo();
        }
    }

    /**
     * Per-server settings. All of them are kept as strings, including port, thread limits and
     * sizes, so this class does no parsing or range checks.
     */
    public static class ExportServerInfo extends Transmitable {

        private String name;
        private String ip;
        private String port;
        private String threadMin;
        private String threadMax;
        private String businessBufferSize;
        private String workCacheSize;
        private String searchCacheSize;
        private String searchCacheResultSize;
        private String simulationCacheSize;
        private String simulationCacheResultSize;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getThreadMin() {
            return threadMin;
        }

        public void setThreadMin(String threadMin) {
            this.threadMin = threadMin;
        }

        public String getThreadMax() {
            return threadMax;
        }

        public void setThreadMax(String threadMax) {
            this.threadMax = threadMax;
        }

        public String getBusinessBufferSize() {
            return businessBufferSize;
        }

        public void setBusinessBufferSize(String businessBufferSize) {
            this.businessBufferSize = businessBufferSize;
        }

        public String getWorkCacheSize() {
            return workCacheSize;
        }

        public void setWorkCacheSize(String workCacheSize) {
            this.workCacheSize = workCacheSize;
        }

        public String getSearchCacheSize() {
            return searchCacheSize;
        }

        public void setSearchCacheSize(String searchCacheSize) {
            this.searchCacheSize = searchCacheSize;
        }

        public String getSearchCacheResultSize() {
            return searchCacheResultSize;
        }

        public void setSearchCacheResultSize(String searchCacheResultSize) {
            this.searchCacheResultSize = searchCacheResultSize;
        }

        public String getSimulationCacheSize() {
            return simulationCacheSize;
        }

        public void setSimulationCacheSize(String simulationCacheSize) {
            this.simulationCacheSize = simulationCacheSize;
        }

        public String getSimulationCacheResultSize() {
            return simulationCacheResultSize;
        }

        public void setSimulationCacheResultSize(String simulationCacheResultSize) {
            this.simulationCacheResultSize = simulationCacheResultSize;
        }

        public boolean isNull() {
            return false;
        }

        /**
         * Writes eleven strings in declared order, and deserialize mirrors this sequence exactly;
         * adding a field means changing both methods at the same position.
         */
        public void serialize(OutputStream out) throws IOException {
            ByteUtil.writeString(out, name);
            ByteUtil.writeString(out, ip);
            ByteUtil.writeString(out, port);
            ByteUtil.writeString(out, threadMin);
            ByteUtil.writeString(out, threadMax);
            ByteUtil.writeString(out, businessBufferSize);
            ByteUtil.writeString(out, workCacheSize);
            ByteUtil.writeString(out, searchCacheSize);
            ByteUtil.writeString(out, searchCacheResultSize);
            ByteUtil.writeString(out, simulationCacheSize);
            ByteUtil.writeString(out, simulationCacheResultSize);
        }

        public void deserialize(InputStream in) throws IOException {
            name = ByteUtil.readString(in);
            ip = ByteUtil.readString(in);
            port = ByteUtil.readString(in);
            threadMin = ByteUtil.readString(in);
            threadMax = ByteUtil.readString(in);
            businessBufferSize = ByteUtil.readString(in);
            workCacheSize = ByteUtil.readString(in);
            searchCacheSize = ByteUtil.readString(in);
            searchCacheResultSize = ByteUtil.readString(in);
            simulationCacheSize = ByteUtil.readString(in);
            simulationCacheResultSize = ByteUtil.readString(in);
        }

        public Transmitable getInstance() {
            return new ExportServerInfo();
        }
    }

    /**
     * One JDBC connection definition with six string fields, serialized in declared order.
     */
    public static class ExportJdbcInfo extends Transmitable {

        private String id;
        private String desc;
        private String driver;
        private String url;
        private String userId;
        private String password;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDriver() {
            return driver;
        }

        public void setDriver(String driver) {
            this.driver = driver;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isNull() {
            return false;
        }

        /**
         * Stream order is id, desc, driver, url, userId, password, and it must match deserialize.
         */
        public void serialize(OutputStream out) throws IOException {
            ByteUtil.writeString(out, id);
            ByteUtil.writeString(out, desc);
            ByteUtil.writeString(out, driver);
            ByteUtil.writeString(out, url);
            ByteUtil.writeString(out, userId);
            ByteUtil.writeString(out, password);
        }

        public void deserialize(InputStream in) throws IOException {
            id = ByteUtil.readString(in);
            desc = ByteUtil.readString(in);
            driver = ByteUtil.readString(in);
            url = ByteUtil.readString(in);
            userId = ByteUtil.readString(in);
            password = ByteUtil.readString(in);
        }

        /**
         * Returns an empty entry, which deserialize fills from the stream, as done for each
         * element in the outer deserialize.
         */
        public Transmitable getInstance() {
            return new ExportJdbcInfo();
        }
    }
}

/*
 * Holds the installation-wide part of an exported configuration: a home path, a version string,
 * one database connection record, and arrays of server records and JDBC records. It writes this to
 * a byte stream or reads it back. serialize and deserialize must stay in step: both walk home,
 * version, the database record, a server count with that many server records, then a JDBC count
 * with that many JDBC records. Each of the three nested record types writes its string fields in
 * declaration order and reads them back in the same order.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExportBasicSummary extends Transmitable {

	private String home;
	private String version;
	/**
	 * Starts non-null so serialize can write the database record even when no setter was called;
	 * deserialize replaces it with a fresh instance.
	 */
	private ExportRdbmsInfo rdbmsInfo = new ExportRdbmsInfo();
	/**
	 * Null and zero-length arrays are both written as a count of 0, and deserialize leaves the
	 * field untouched on 0, so an empty array does not round-trip: on a fresh instance it comes
	 * back as null.
	 */
	private ExportServerInfo serverInfos[];
	private ExportJdbcInfo jdbcInfos[];

	@Override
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

	@Override
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, home);
		ByteUtil.writeString(out, version);
		rdbmsInfo.serialize(out);
		// A null array still writes a count of 0 so the reader finds an int at this position;
		// leaving it out would shift every field that follows.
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

	@Override
	public void deserialize(InputStream in) throws IOException {
		home = ByteUtil.readString(in);
		version = ByteUtil.readString(in);
		rdbmsInfo = new ExportRdbmsInfo();
		rdbmsInfo.deserialize(in);
		// A count of zero or below skips the loop, so the array keeps its prior value; a count of
		// 2 reads exactly two server records before the JDBC count.
		int servInfoSize = ByteUtil.readInt(in);
		if ( servInfoSize > 0 ) {
			List<ExportServerInfo> servList = new ArrayList<ExportServerInfo>();
			for (int i = 0; i < servInfoSize; i++) {
				ExportServerInfo info = new ExportServerInfo();
				info.deserialize(in);
				servList.add(info);
			}
			// Records are gathered in a list and turned into an array of exactly the count read,
			// so 3 records give an array of length 3.
			serverInfos = servList.toArray(new ExportServerInfo[servList.size()]);
		}
		// The JDBC count is read only after every server record has been consumed, matching the
		// write order.
		int jdbcInfoSize = ByteUtil.readInt(in);
		if ( jdbcInfoSize > 0 ) {
			List<ExportJdbcInfo> jdbcList = new ArrayList<ExportJdbcInfo>();
			for (int i = 0; i < jdbcInfoSize; i++) {
				ExportJdbcInfo info = new ExportJdbcInfo();
				info.deserialize(in);
				jdbcList.add(info);
			}
			jdbcInfos = jdbcList.toArray(new ExportJdbcInfo[jdbcList.size()]);
		}
	}

	/**
	 * Returns a new empty instance of the same type rather than a copy of this one.
	 */
	@Override
	public Transmitable getInstance() {
		return new ExportBasicSummary();
	}

	/**
	 * Database connection record of four strings, written and read as prefix, user ID, password,
	 * URL; reordering either method breaks the stream for the other side.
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

		@Override
		public boolean isNull() {
			return false;
		}

		@Override
		public void serialize(OutputStream out) throws IOException {
			ByteUtil.writeString(out, prefix);
			ByteUtil.writeString(out, userId);
			ByteUtil.writeString(out, password);
			ByteUtil.writeString(out, url);
		}

		@Override
		public void deserialize(InputStream in) throws IOException {
			prefix = ByteUtil.readString(in);
			userId = ByteUtil.readString(in);
			password = ByteUtil.readString(in);
			url = ByteUtil.readString(in);
		}

		@Override
		public Transmitable getInstance() {
			return new ExportRdbmsInfo();
		}
	}

	/**
	 * Server record of nine strings; port, thread limits and buffer and cache sizes are kept as
	 * text, so no numeric check or conversion happens here and any parsing falls to whoever reads
	 * the values.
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

		@Override
		public boolean isNull() {
			return false;
		}

		/**
		 * Order is name, IP, port, thread min, thread max, then the four buffer and cache sizes;
		 * deserialize must read the same sequence.
		 */
		@Override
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
		}

		@Override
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
		}

		@Override
		public Transmitable getInstance() {
			return new ExportServerInfo();
		}
	}

	/**
	 * JDBC connection record of six strings, written and read in the order ID, description,
	 * driver, URL, user ID, password.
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

		@Override
		public boolean isNull() {
			return false;
		}

		@Override
		public void serialize(OutputStream out) throws IOException {
			ByteUtil.writeString(out, id);
			ByteUtil.writeString(out, desc);
			ByteUtil.writeString(out, driver);
			ByteUtil.writeString(out, url);
			ByteUtil.writeString(out, userId);
			ByteUtil.writeString(out, password);
		}

		@Override
		public void deserialize(InputStream in) throws IOException {
			id = ByteUtil.readString(in);
			desc = ByteUtil.readString(in);
			driver = ByteUtil.readString(in);
			url = ByteUtil.readString(in);
			userId = ByteUtil.readString(in);
			password = ByteUtil.readString(in);
		}

		@Override
		public Transmitable getInstance() {
			return new ExportJdbcInfo();
		}
	}
}

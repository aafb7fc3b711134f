/*
 * Sets up a MariaDB source table and the XML settings for a data source, a DB watcher list and a
 * field mapping under a temporary home. It then runs the offline DB watcher in full mode as a
 * separate process and reads back the documents it wrote into data/insert. Each written file is
 * scanned with a regular expression for its ID and TITLE entries. The collected pairs, each tagged
 * with its file name, must match one expected list, so both rows have to land in the same file.
 */
package com.seldatix.ir.server.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.server.servers.irserver.TestHome;

/**
 * A DB watcher of the sample collection over a source table of the home's database, run by
 * the offline tool (full collect), writes the table's rows as documents into data/insert.
 */
public class OfflineDBWatcherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fullCollectWritesTheRowsOfTheSourceTable() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), true)) {
			// The watcher's data source below uses this same URL, so the table created here is the
			// one the full collect reads.
			String url = "jdbc:mariadb://127.0.0.1:3306/" + home.db;
			try (Connection c = DriverManager.getConnection(url, "ir", "ir"); Statement st = c.createStatement()) {
				// Column names equal the schema IDs, because each mapping below uses one name for
				// both schemaID and dbField.
				st.executeUpdate("create table SRC (ID varchar(16) primary key, TITLE varchar(200), BODY text, PUBDATE int)");
				st.executeUpdate("insert into SRC values ('R1', 'first row', 'body one', 20250101), ('R2', 'second row', 'body two', 20250102)");
			}
			File setting = new File(home.dir, "servers/adminServer/setting");
			write(new File(setting, "dataSourceSetting.xml"), "<dataSourceSettingList>\n\t<dataSourceSetting id=\"SRCDB\" desc=\"source\" driver=\"org.mariadb.jdbc.Driver\" url=\""
					+ url + "\" userid=\"ir\" password=\"ir\"/>\n</dataSourceSettingList>\n");
			write(new File(setting, "dbWatcherFilterSetting.xml"), "<dbWatcherFilterSettingList/>\n");
			// The element id SRC must match the id inside SRC.xml and that file's name, written
			// further down.
			write(new File(setting, "SAMPLE/dbwatcher/list.xml"), "<dbWatcherList collectionID=\"SAMPLE\" thread=\"1\">\n\t<element id=\"SRC\"/>\n</dbWatcherList>\n");
			StringBuilder mapping = new StringBuilder();
			for (String f : new String[] { "ID", "TITLE", "BODY", "PUBDATE" })
				mapping.append("\t\t<mapping schemaID=\"" + f + "\" dbField=\"" + f + "\" useExtension=\"false\"/>\n");
			write(new File(setting, "SAMPLE/dbwatcher/SRC.xml"), "<dbWatcherSetting>\n\t<collectionID>SAMPLE</collectionID>\n\t<id>SRC</id>\n"
					+ "\t<description>source table</description>\n\t<dataSourceID>SRCDB</dataSourceID>\n"
					+ "\t<mappingList extensionLabel=\"\" useExtension=\"false\">\n" + mapping + "\t</mappingList>\n"
					+ "\t<fullCollectSqlPre/>\n\t<fullCollectSql>select ID, TITLE, BODY, PUBDATE from SRC order by ID</fullCollectSql>\n\t<fullCollectSqlPost/>\n"
					+ "</dbWatcherSetting>\n");

			// The returned process output serves as the message of each assertion, so a failure
			// shows what the tool printed.
			String out = home.run("dbwatcher.out", OfflineDBWatcher.class.getName(), "servers/adminServer/setting/SAMPLE", "SAMPLE", "full");
			File insert = new File(home.dir, "servers/adminServer/collections/SAMPLE/data/insert");
			List<String> docs = new ArrayList<String>();
			assertTrue(out, insert.isDirectory());
			for (File f : insert.listFiles()) {
				// For a file holding "(ID\n R1\n)ID\n(TITLE\n first row\n", group 1 is R1 and
				// group 2 is "first row", the TITLE value up to the end of its line.
				Matcher m = Pattern.compile("\\(ID\\n\\s*(\\S+)\\n\\)ID\\n\\(TITLE\\n\\s*([^\\n]*)\\n").matcher(read(f));
				while (m.find())
					docs.add(f.getName() + " " + m.group(1) + " " + m.group(2));
			}
			// The rows arrive in ID order because of the order by clause, so R1 comes before R2
			// within the single expected file.
			assertEquals(out, "[SRC_f.0000.UTF-8 R1 first row, SRC_f.0000.UTF-8 R2 second row]", docs.toString());
		}
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File f, String s) throws Exception {
		// Creates missing folders such as SAMPLE/dbwatcher first, since Files.write does not
		// create parent directories.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}
}

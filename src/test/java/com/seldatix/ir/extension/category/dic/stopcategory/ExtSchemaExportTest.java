/*
 * Runs the stop-category and category-recommendation schema tools against a live PostgreSQL
 * database and checks the tables they leave. The test connects first and is skipped if that fails.
 * It clears the matching tables and writes a properties file into a fresh test home that points
 * the tools at the database with table prefix M2. It runs each tool, then inserts a row and runs
 * the stop-category tool again to see that the table is emptied.
 */
package com.seldatix.ir.extension.category.dic.stopcategory;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.server.servers.irserver.TestHome;

/**
 * The two older category schema tools (stop-categories, category recommendation) on a home whose
 * rdbms/mariner2.rdbms.properties names a PostgreSQL database: they drop and create their tables.
 * Skipped when no PostgreSQL answers at 127.0.0.1:5432 with database mariner2, user ir/ir
 * (README says how to start one).
 */
public class ExtSchemaExportTest {

	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/mariner2";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> tables(Connection c) throws SQLException {
		List<String> names = new ArrayList<String>();
		// Ordered by name, so the list's toString can be compared with a fixed string.
		try (ResultSet r = c.createStatement().executeQuery("select table_name from information_schema.tables where table_name like 'm2_%' order by 1")) {
			while (r.next())
				names.add(r.getString(1));
		}
		return names;
	}

	@Test
	public void bothToolsCreateTheirTablesInPostgreSql() throws Exception {
		// Loads the PostgreSQL JDBC driver class before DriverManager is asked for a connection.
		Class.forName("org.postgresql.Driver");
		Connection c = null;
		try {
			c = DriverManager.getConnection(URL, "ir", "ir");
		} catch (SQLException e) {
			// Marks the test as skipped instead of failed when the database cannot be reached.
			Assume.assumeNoException("no PostgreSQL database mariner2 at 127.0.0.1:5432", e);
		}
		// Both the connection and the test home are closed when the block ends.
		try (Connection db = c; TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			// Drops tables left from earlier runs, so only the tools' own tables are listed below.
			for (String t : tables(db))
				db.createStatement().executeUpdate("drop table " + t);
			Files.write(new File(home.dir, "rdbms/mariner2.rdbms.properties").toPath(), ("mariner2.jdbc.driver.class=org.postgresql.Driver\nmariner2.jdbc.url=" + URL
					+ "\nmariner2.jdbc.username=ir\nmariner2.jdbc.password=ir\nmariner2.table.prefix=M2\n").getBytes(StandardCharsets.UTF_8));
			// Each tool writes its own output file; together the two tools must leave exactly the
			// three tables below.
			home.run("stop.out", ExtSchemaExport.class.getName());
			home.run("recommend.out", com.seldatix.ir.extension.category.dic.recommend.ExtSchemaExport.class.getName());
			assertEquals("[m2_category_recommend, m2_collection_stopcategory, m2_integrated_stopcategory]", tables(db).toString());
			// run again: the tables are dropped and made anew
			db.createStatement().executeUpdate("insert into m2_integrated_stopcategory (keyword) values ('x')");
			home.run("stop2.out", ExtSchemaExport.class.getName());
			try (ResultSet r = db.createStatement().executeQuery("select count(*) from m2_integrated_stopcategory")) {
				r.next();
				// A count of zero means the inserted row did not survive the second run.
				assertEquals(0, r.getInt(1));
			}
		}
	}
}

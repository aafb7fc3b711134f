/*
 * Builds a JUnit 3 suite named after this package from four index TestCase classes.
 */
package test_old.com.seldatix.ir.core.index;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for test_old.com.seldatix.ir.core.index");
		suite.addTestSuite(TempIndexManagerTest.class);
		suite.addTestSuite(TempVocabularyTest.class);
		suite.addTestSuite(DiscVocabularyReaderTest.class);
		suite.addTestSuite(IndexingBTreeRepositoryTest.class);
		return suite;
	}

}

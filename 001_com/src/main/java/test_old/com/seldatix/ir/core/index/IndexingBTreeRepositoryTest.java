/*
 * Empty JUnit 3 test case with no test methods.
 */
package test_old.com.seldatix.ir.core.index;

import junit.framework.TestCase;

public class IndexingBTreeRepositoryTest extends TestCase {

}

/*
 * Exposes the inherited runExternalFilter as a public method, so callers in this package can run
 * the filter on a directory and get its return code.
 */
package com.seldatix.ir.core.apps.dbwatcher.filter;

import com.seldatix.ir.dbwatcher.filter.ExternalFileFilter;

import java.io.File;
import java.io.IOException;

class MockExternalFileFilter extends ExternalFileFilter {
	public MockExternalFileFilter () throws IOException { 
	}
	
	public int MockRunExternalFilter(File workingDirectory) throws IOException, InterruptedException{
		return runExternalFilter(workingDirectory);
	}
}

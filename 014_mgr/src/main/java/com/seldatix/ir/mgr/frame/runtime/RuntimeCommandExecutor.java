/*
 * Builds a Java launch command for a main class chosen by a subclass, either as one space-joined
 * string or as an argument array for Runtime.exec. Subclasses supply the class name through
 * forName and the process directory through workingDir, and the classpath is the importer's
 * toString. Both forms add -server unless PropertyUtil reports operating system type 3.
 */
package com.seldatix.ir.mgr.frame.runtime;

import com.seldatix.ir.mgr.frame.LibraryImporter;
import com.seldatix.ir.util.common.PropertyUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class RuntimeCommandExecutor {
	private final LibraryImporter importer;
	
	public RuntimeCommandExecutor(LibraryImporter importer) {
		this.importer = importer;
	}

	public abstract String forName();
	public abstract File workingDir();

	/**
	 * Each argument gets a trailing space, so the result ends in a space. A null vmOptions leaves
	 * extra spaces before -classpath.
	 */
	public String toString(String xms, String xmx, String vmOptions, String[] args) {
		StringBuilder command = new StringBuilder();
		if (3 == PropertyUtil.getOperatingSystemType()) {
			command.append("java ");
		} else {
			command.append("java -server");
		}

		vmOptions = (vmOptions != null) ? vmOptions : "";
		command.append(" -Xms"+xms+" -Xmx"+xmx+" "+vmOptions+" -classpath "+importer.toString()+" " + forName() + " ");
		for (String arg : args) {
			command.append(arg + " ");
		}
		return command.toString();
	}

	public Process run(String xms, String xmx, String vmOptions, String[] args)
			throws IOException {
		Runtime runtime = Runtime.getRuntime();
		// A null environment makes the child inherit this process's environment variables.
		return runtime.exec(toCommandArray(xms, xmx, vmOptions, args), null, workingDir());
	}

	private String[] toCommandArray(String xms, String xmx, String vmOptions, String[] args) {
		List<String> command = new ArrayList<String>();
		String vm = (vmOptions != null) ? vmOptions : "";
		// Only the VM part is split on whitespace, so each VM option becomes its own element and
		// empty options vanish. Classpath and arguments are added whole, so spaces inside them are
		// kept.
		StringTokenizer tokenizer = new StringTokenizer(((3 == PropertyUtil.getOperatingSystemType()) ? "java " : "java -server") + " -Xms"+xms+" -Xmx"+xmx+" "+vm);
		while (tokenizer.hasMoreTokens()) {
			command.add(tokenizer.nextToken());
		}
		command.add("-classpath");
		command.add(importer.toString());
		command.add(forName());
		for (String arg : args) {
			// A null argument becomes the text "null" here.
			command.add(String.valueOf(arg));
		}
		return command.toArray(new String[command.size()]);
	}
}

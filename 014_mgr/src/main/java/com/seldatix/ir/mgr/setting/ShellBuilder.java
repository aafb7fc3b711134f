/*
 * Writes a launcher script into a deploy directory: a .bat file when isWindows is set, a .sh file
 * otherwise. The script first gives each named variable its value. It then runs java from the
 * current java.home with the given options, a classpath of every readable jar in the jar
 * directory, the main class, and each variable referenced as $NAME or %NAME%. A script that
 * already exists under that name is returned unchanged.
 */
package com.seldatix.ir.mgr.setting;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;

public class ShellBuilder {
	/**
	 * make a script file with arguments
	 */
	public static File build(String javaOption, File jarDirectory, String mainClass, String[] arguments, String[] values, boolean isWindows, File deployDir, String shellName) throws IOException{
		// Argument names and values are paired by index, so both arrays must be the same length.
		if(javaOption == null || mainClass == null || mainClass.length() == 0 || arguments.length != values.length){
			throw new IllegalArgumentException();
		}
		final String fileSeparator = System.getProperty("file.separator", "/");
		final String lineSeparator = System.getProperty("line.separator", "\n");
		final String pathSeparator = System.getProperty("path.separator", ";");
		final StringBuilder builder = new StringBuilder();

		String javaPath = "";
		// Without java.home the command is plain java, found through the PATH of whoever runs the
		// script.
		final String javaHome = System.getProperty("java.home", null);
		if(javaHome != null){
			javaPath = javaHome + fileSeparator + "bin" + fileSeparator;
		}
		final String javaCommand = javaPath + "java";

		File[] jars = jarDirectory.listFiles(new FileFilter(){
			public boolean accept(File pathname) {
				if(pathname.isFile() && pathname.canRead() && pathname.getName().endsWith(".jar")){
					return true;
				}
				return false;
			}});
		// listFiles returns null when the path is not a readable directory, and that case is
		// raised as an IOException.
		if(jars == null){
			throw new IOException("Cannot list the jar directory: " + jarDirectory);
		}

		if(isWindows){
			builder.append("@echo off").append(lineSeparator);
		}

		// For arguments {IR_HOME} and values {/opt/ir} on Unix this writes IR_HOME=/opt/ir and the
		// java line ends with $IR_HOME; on Windows it writes set IR_HOME=/opt/ir and passes
		// %IR_HOME%.
		for(int i = 0; i < arguments.length; i ++){
			if(isWindows){
				builder.append("set ");
			}
			builder.append(arguments[i]).append('=').append(values[i]);
			builder.append(lineSeparator);
		}


		// Paths are quoted so that directories containing spaces still parse.
		builder.append('"').append(javaCommand).append('"').append(' ');

		builder.append(javaOption).append(' ');
		builder.append("-classpath ");
		for(File jar : jars){
			String jarPath = jar.getAbsolutePath();
			builder.append('"').append(jarPath).append('"').append(pathSeparator);
		}
		// Each jar appended a separator after itself, so the last one is cut by its length; with
		// no jars nothing was appended and nothing is cut.
		if(jars.length > 0){ // remove the last path separator.
			int pathLength =  builder.length();
			builder.setLength(pathLength - pathSeparator.length());
		}
		builder.append(' ');
		builder.append(mainClass).append(' ');

		// for arguments
		String[] convertedArguments = convertArguments(arguments, isWindows);
		for(String convArg : convertedArguments){
			builder.append(convArg).append(' ');
		}
		builder.append(lineSeparator);


		String contents = builder.toString();

		// make file
		if(isWindows){
			shellName = shellName + ".bat";
		}else{
			shellName = shellName + ".sh";
		}

		File file = new File(deployDir, shellName);
		// The contents built above are discarded here; an existing script is never overwritten.
		if (file.exists()) {
			return file;
		}

		boolean createNewFile = file.createNewFile();
		if (!createNewFile) {
			throw new IOException("Fail to create the file: " + file);
		}

		// FileWriter uses the platform default charset.
		FileWriter fileWriter = new FileWriter(file);
		try {
			fileWriter.append(contents);
		} finally {
			fileWriter.close();
		}

		return file;
	}

	/**
	 * convert arguments. Convert abstract expression to actual arguments
	 * ex) convert JAVA_HOME to $JAVA_HOME, or %JAVA_HOME% on Windows
	 */
	private static String[] convertArguments(String[] arguments, boolean isWindows) {
		String prefix = "";
		String postfix = "";
		if(isWindows){
			prefix = "%";
			postfix = "%";
		}else{
			prefix = "$";
		}

		String[] copy = new String[arguments.length];
		int i = 0;
		for(String arg : arguments){
			copy[i ++] = prefix + arg + postfix;
		}
		return copy;
	}
}

/*
 * Counts documents in an input directory's insert subdirectory by counting lines equal to
 * ")DQ_DOC" in every file except .bak files. If the count is below a minimum, it empties and
 * recreates the insert, update, delete, filter and manual subdirectories and runs an alert script.
 * createFileList gathers the files recursively and countDocuments reads them. main then either
 * prints the count or takes the cleanup-and-report path.
 */
package com.seldatix.ir.core.apps;

import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 색인할 디렉토리하위에 존재하는 문서의 갯수를 파악한다.
 * 이때 디렉토리는 다음 구조를 따른다.<br/>
 * <pre>
 * /determine/input/directory/insert : 색인할 파일들이 존재
 * /determine/input/directory/update
 * /determine/input/directory/delete
 * /determine/input/directory/filter
 * /determine/input/directory/manual 
 * </pre>
 * <br/>
 * 
 *
 */
public class DocumentCounter {
	
	/**
	 * 주어진 경로 하위의 모든 파일(.bak 제외) 목록을 만든다.
	 * @param f
	 * @return
	 */
	private static List<File> createFileList(File f) {
		List<File> fileList = new ArrayList<File>();
		createFileList0(fileList, f);
		return fileList;
	}
	
	/**
	 * Walks the tree depth-first, and the .bak test lowercases the path so ".BAK" files are
	 * skipped too. A path that does not exist is neither a directory nor a file, so it adds
	 * nothing.
	 */
	private static void createFileList0(List<File> fileList, File f) {
		if(f.isDirectory()) {
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				createFileList0(fileList, files[i]);
			}
		} else {
			if (f.isFile()) {
				if (!f.getPath().toLowerCase().endsWith(".bak")) {
					fileList.add(f);
				}
			}
		}
	}
	
	/**
	 * Files are read with the platform default charset, and only whole-line matches count.
	 * Progress is printed every 10000 documents. A missing directory yields 0.
	 */
	public static int countDocuments(String dir) throws IOException {
		List<File> fileListInserted = createFileList(new File(dir));
		System.out.println(new StringBuilder("Check Directory : ").append(dir).toString());
		int count = 0;
		
		for (int i = 0; i < fileListInserted.size(); i++) {
			BufferedReader fr = new BufferedReader(new FileReader(fileListInserted.get(i)));
			
			for (String line = fr.readLine(); line != null; line = fr.readLine()) {
				while (line != null) {
					if (line.equals(")DQ_DOC")) {
						count++;
						if (count % 10000 == 0) {
							System.out.println(count);
						}
					}
					line = fr.readLine();
				}
			}
			fr.close();
		}
		
		return count;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length != 2) {
			System.out.println("usage : DocumentCounter [inputDirectory] [minDocCount]");
			System.exit(1);
		}
		
		String dir = args[0].trim();
		int minDocCount = Integer.parseInt(args[1].trim());
		// Only insert is counted, yet all five subdirectories are cleared when the count falls
		// short. With a minDocCount of 0 the cleanup never runs.
		int docCount = countDocuments(new StringBuilder(dir).append("/insert").toString());
		
		String suffix;
		if (IrProperties.IS_WINDOWS) {
			suffix = "bat";
		} else {
			suffix = "sh";
		}
		
		if (docCount < minDocCount) {
		    File[] dirs = new File[] {
		    		new File(new StringBuilder(dir).append("/insert/").toString()),
		    		new File(new StringBuilder(dir).append("/update/").toString()),
		    		new File(new StringBuilder(dir).append("/delete/").toString()),
		    		new File(new StringBuilder(dir).append("/filter/").toString()),
		    		new File(new StringBuilder(dir).append("/manual/").toString())
		    };

		    boolean success;
		    for (int i=0;i<dirs.length;i++) {
		    	// Each directory's files are deleted before the directory itself, and the printed
		    	// result is the one from deleteDir.
		    	success = FileUtil.deleteFiles(dirs[i]);
		    	success = FileUtil.deleteDir(dirs[i]);
		        System.out.println("["+dirs[i].getAbsolutePath()+"] : "+success);
		    }

		    FileUtil.mkdirs(dirs);

			System.out.println(new StringBuilder("Not enough documents (").append(docCount).append(")").append("Delete directory (").append(dir).append(").").toString());
			
			String reportScript = new StringBuilder(String.valueOf(IrProperties.getHome())).append("/script/alert_report.").append(suffix).toString();
			
			// The collection name is the text between "collections/" and the next "/data", so
			// ".../collections/news/data/input" gives "news". If either marker is missing, the
			// message leaves out the name.
			int s = dir.indexOf("collections/");
			int e = dir.indexOf("/data", s + "collections/".length());
			
			String reportString;
			if (s < 0 || e < 0) {
				reportString = " \"Full collect failed.\"";
			} else {
				String collection = dir.substring(s+"collections/".length(), e);
				reportString = new StringBuilder(" \"Full collect failed. : ").append(collection).append("\"").toString();
			}
			
			// The script path and the quoted message form one command line. It runs through cmd /c
			// on Windows and through sh elsewhere.
			RuntimeExecutor.execute(new StringBuilder(IrProperties.IS_WINDOWS ? "cmd /c " : "sh ").append(reportScript).append(reportString).toString());
			
		} else {
			System.out.println(new StringBuilder("Documents : ").append(docCount).toString());
		}
	}
}

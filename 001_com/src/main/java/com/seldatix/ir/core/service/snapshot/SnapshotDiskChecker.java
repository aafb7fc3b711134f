package com.seldatix.ir.core.service.snapshot;

import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 스냅샷 대상이 되는 설정 파일과 컬렉션 파일(index, repository, 스크립트, 사전)의 목록을 모은다.
 */
public class SnapshotDiskChecker {
		
	/**
	 * The server root is resolved once, when the class is loaded.
	 */
	protected static final String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
	
	/**
	 * Matched as substrings with the platform path separator, so only paths written that way are
	 * counted as incremental.
	 */
	private static final String[] incKeyword = new String[]{ 
			"index" + File.separator + "inc"
			, "index1" + File.separator + "inc"
			, "repository" + File.separator + "inc"
			, "repository1" + File.separator + "inc"
			};
	
	private static SuffixFilter xmlFilter = new SuffixFilter(new String[]{"xml"});
	private static SuffixFilter dicFilter = new SuffixFilter(new String[]{"dic","model"});
	private static SuffixFilter scriptFilter = new SuffixFilter(new String[]{"sh","bat"});
	
	private final File settingDir;
	private final File collectionDir; 
	private final File indexDir; 
	private final File repositoryDir;
	
	private List<String> fullFileList = new ArrayList<String> ();
	private List<String> incFileList = new ArrayList<String> ();
	
	public SnapshotDiskChecker(String collectionID) {
		
		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		int sequence = cs.getSequence(); 
		// Uses the same suffix rule as GeneralRepositoryManager, so the directories copied are the
		// ones currently in use.
		String append = (sequence == 1) ? "1" : ""; 
		
		String baseSettingDir = CollectionFileNames.getSettingBaseDir(serverDirectory, collectionID);
		this.settingDir = new File(baseSettingDir);
		
		String baseCollectionDir = CollectionFileNames.getCollectionBaseDir(serverDirectory, collectionID);
		this.collectionDir = new File(baseCollectionDir);
		
		this.indexDir = new File(CollectionFileNames.getIndexDir(baseCollectionDir, append));
		this.repositoryDir = new File(CollectionFileNames.getRepositoryDir(baseCollectionDir, append));
	}

	/**
	 * 디렉터리별 파일 목록을 모은다.
	 */
	public void ckeck() {
		// Lists are only appended to, so calling this twice duplicates every entry. It must run
		// before the getters are used.
		checkSetting();
		checkCollection();
		if (fullFileList != null) {
			extractIncFileList();
		}
	}

	private void checkSetting() {
		addFiles(settingDir, false, xmlFilter);
		addFiles(new File(this.settingDir, "dbwatcher"), false, xmlFilter);
	}

	private void checkCollection() {
		// collection/${script}.sh, bat
		addFiles(this.collectionDir, false, scriptFilter);
		// collection/index(1)/**
		addFiles(this.indexDir, true, null);
		// collection/repository(1)/**
		addFiles(this.repositoryDir, true, null);
		// collection/profiles/**/*.dic,model
		addFiles(new File(collectionDir, "profiles"), true, dicFilter);
		// collection/dic/*.dic, model
		addFiles(new File(collectionDir, "dic"), false, dicFilter);
	}
	
	/**
	 * dir 에 속한 파일 경로를 전체 파일 목록에 추가한다.
	 * @param dir
	 * @param includeSubDir dir 에 속한 중첩 디렉터리도 포함할지 아닌지
	 * @param filter dir에 속한 파일들 중 어떤 파일을 선택할지
	 */
	private void addFiles(File dir, boolean includeSubDir, FilenameFilter filter) {
		assert dir.exists() : "없으면 안됩니다. 호출하는 부분에서 미리 생성해주세요.";
		// listFiles returns null for a missing directory, so such a directory adds nothing.
		// The filter is applied to the files by addFiles0.
		File[] files = dir.listFiles();
		if (files != null) {
			addFiles0(dir.getAbsolutePath(), files, includeSubDir, filter);
		}
	}

	private void addFiles0(String parent, File[] files, boolean includeSubDir, FilenameFilter filter) {
		for(int i=0; i<files.length; i++) {
			// The filter applies to files at every level. Subdirectories are always entered when
			// includeSubDir is set.
			if (includeSubDir && files[i].isDirectory()) {
				addFiles0(parent + File.separator + files[i].getName(), files[i].listFiles(), includeSubDir, filter);
			}
			if (!files[i].isDirectory() && (filter == null || filter.accept(files[i].getParentFile(), files[i].getName()))) {
				fullFileList.add(files[i].getAbsolutePath());
			}
		}
	}
	
	private void extractIncFileList() {
		Iterator<String> i = fullFileList.iterator();
		while (i.hasNext()) {
			String path = i.next();
			for (String sub : incKeyword) {
				if (path.indexOf(sub) > -1) {
					incFileList.add(path);
					break;
				}
			}
		}
	}
	
	public void printAll() {
		StringBuilder builder = new StringBuilder();
		builder.append("SnapshotDiskChecker [");
		for(int i=0, j=fullFileList.size(); i<j; i++) {
			builder.append(fullFileList.get(i));
			builder.append("\n");
		}
		builder.append("]");
		System.out.println(builder.toString());
	}
	
	public List<String> getTotalFileList() {
		return this.fullFileList;
	}
	
	public List<String> getIncFileList() {
		return this.incFileList;
	}
	
	static class SuffixFilter implements FilenameFilter {

		private String[] suffixies;

		public SuffixFilter(String suffix[]) {
			this.suffixies = suffix;
		}

		/**
		 * Matches any name ending with the text, case-sensitively and without requiring a dot, so
		 * "xdic" passes the "dic" filter.
		 */
		public boolean accept(File dir, String name) {
			for (int i = 0; i < suffixies.length; i++) {
				if (name.endsWith(suffixies[i])) {
					return true;
				}
			}
			return false;
		}

	}
}

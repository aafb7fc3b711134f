package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.server.log.CollectionProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups log files by the collection and profile encoded in their names. Each name is cut at the
 * first occurrence of a marker string, optionally after a known prefix is stripped. The part
 * before the marker is split at its first dot into collection and profile, and files sharing that
 * pair go into one group. Names missing the marker or the dot are skipped, and the order of groups
 * follows the hash map, not the input.
 */
public class FeedbackMsgUtil {

	
	public static CollectionFiles[] makeCollectionFiles(File[] files, String cutOff) {
		Map<CollectionProfile, CollectionFiles> cols = new HashMap<CollectionProfile, CollectionFiles>();
		
		for (File f: files) {
			String filename = f.getName();
			// Example: with cutOff "_", the name "news.web_x.log" gives "news.web", so the
			// collection is "news" and the profile is "web".
			int endPos = filename.indexOf(cutOff);
			if (endPos < 0) continue;
			String cpstr = filename.substring(0, endPos);
			
			int dotPos = cpstr.indexOf(".");
			if (dotPos < 0) continue;

			String collection = cpstr.substring(0, dotPos);
			String profile = cpstr.substring(dotPos+1, cpstr.length());
			appendFiles(collection, profile, cols, f);
		}

		CollectionFiles[] collectionFiles = new CollectionFiles[cols.size()];
		cols.values().toArray(collectionFiles);
		
		return collectionFiles;
	}
	
	
	public static CollectionFiles[] makeCollectionFilesForOneCollection(File[] files, String cutoff, String collection) {
		CollectionFiles[] cps = makeCollectionFiles(files, cutoff);
		List<CollectionFiles> cpList = new ArrayList<CollectionFiles>();
		for (CollectionFiles cp: cps) {
			if (!cp.cp.getCollection().equalsIgnoreCase(collection)) continue;
			cpList.add(cp);
		}
		
		// Returns null, not an empty array, when no group matches; collection names are compared
		// ignoring case.
		if (cpList.size() == 0) return null;
		
		CollectionFiles[] collectionFiles = new CollectionFiles[cpList.size()];
		cpList.toArray(collectionFiles);
		
		return collectionFiles;
	}
	
	
	public static CollectionFiles[] makeCollectionFiles(File[] files, String[] prefix, String cutOff) {
		Map<CollectionProfile, CollectionFiles> cols = new HashMap<CollectionProfile, CollectionFiles>();
		
		for (File f: files) {
			String filename = f.getName();
			boolean find = false;
			int idx = 0;
			// Only the first matching prefix is stripped; if none matches, nothing is stripped.
			for (idx = 0; idx < prefix.length; idx++) {
				if (filename.startsWith(prefix[idx])) {
					find = true;
					break;
				}
			}
			String p = "";
			if (find) {
				p = prefix[idx];
			}
			
			int endPos = filename.indexOf(cutOff);
			// This test also skips a missing marker (index -1) and a marker found inside the
			// prefix.
			if (endPos < p.length()) continue;
			String cpstr = filename.substring(p.length(), endPos);
			
			int dotPos = cpstr.indexOf(".");
			if (dotPos < 0) continue;

			String collection = cpstr.substring(0, dotPos);
			String profile = cpstr.substring(dotPos+1, cpstr.length());
			appendFiles(collection, profile, cols, f);
		}

		CollectionFiles[] collectionFiles = new CollectionFiles[cols.size()];
		cols.values().toArray(collectionFiles);
		
		return collectionFiles;
	}
	
	
	/**
	 * Reuses the group whose CollectionProfile key is equal, or creates an empty one on first
	 * sight.
	 */
	private static CollectionFiles appendFiles(String collection, String profile, Map<CollectionProfile, CollectionFiles> cols, File f) {
		CollectionProfile cp = new CollectionProfile(collection, profile);
		CollectionFiles cf = cols.get(cp);
		if (cf == null) {
			cf = new CollectionFiles();
			cf.cp = cp;
			cf.files = new ArrayList<File>();
			cols.put(cp, cf);
		}
		
		cf.files.add(f);
		return cf;
	}
	
	public static class CollectionFiles {
		CollectionProfile cp;
		List<File> files;
		
		private CollectionFiles() {}
		
		public CollectionProfile getCp() {
			return cp;
		}
		
		public List<File> getFiles() {
			return files;
		}
	}
}

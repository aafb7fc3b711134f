/*
 * Builds the collection's indexes from raw data files in two phases. Each document read goes to
 * one TempIndexMaker per configured index, and all makers are flushed together once their summed
 * size reaches the buffer limit. After the last file, each maker merges its temporaries into a
 * final index and closes. The constructor must run before index(), since it maps schema fields to
 * positions, wipes and recreates the temporary directory, and creates the makers.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.FieldNameTrieIndex;
import com.seldatix.ir.extension.drama.msg.status.IndexingStatus;
import com.seldatix.ir.extension.drama.setting.DramaSettingManager;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.extension.drama.setting.collection.IndexSetting;
import com.seldatix.ir.extension.drama.setting.collection.SchemaSetting;
import com.seldatix.ir.util.common.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TempIndexer
{
	// collection id
	private String collectionID;

	// temp directory
	private String tempDir;
	private String dataDir;

	// data field size
	private int fieldSize;

	// drama document id
	private int docIdentifierIndex;

	// TempIndexes
	private int sq;
	private Sequence sequence;
	private String suffix;
	private TempIndexMaker[] tempIndexes;
	private FieldNameTrieIndex fieldIndex;

	// buffer size
	private int businessBufferSize;


	private int flushCheckCount = 100;
	private int logCount = 100;

	public TempIndexer(DramaCollectionSetting setting, String dramaCollectionID, int businessBuffer) throws IRException
	{
		collectionID = dramaCollectionID;
		
		sequence = new Sequence(setting.getBaseDirectory(), false);
		
		
		flushCheckCount = setting.getFlushCheckCount();
		// Progress is logged ten times less often than the size check: with a check count of 100,
		// size is tested every 100 documents and progress is reported every 1,000.
		logCount = flushCheckCount * 10;
		
		sq = sequence.getStatus();

		// A status of 1 puts temporaries under base/index/, and any other status puts them under
		// base/index1/.
		suffix = (sq == 1) ? "/" : "1/";
		
		tempDir = setting.getBaseDirectory() + "/index" + suffix;
		dataDir = setting.getBaseDirectory() + "/data";
		fieldIndex = new FieldNameTrieIndex();

		List<SchemaSetting> list = setting.getSchemaSetting();

		for (int i=0;i<list.size();i++)
		{
			fieldIndex.put(list.get(i).getId(), i);
		}

		fieldSize = list.size();
		// The document identifier takes the position right after the last schema field, so with 5
		// schema fields DQ_DOC maps to 5 while fieldSize stays 5.
		docIdentifierIndex = fieldSize;
		fieldIndex.put("DQ_DOC", docIdentifierIndex);

		// prepare directory
		FileUtil.deleteDir(new File(tempDir));

		// Because the directory was just deleted, any temporaries left in it from an earlier run
		// are discarded before the makers open their files.
		FileUtil.mkdirs(tempDir);

		// temp index builder
		List<IndexSetting> indexSettings = setting.getIndexSetting();
		tempIndexes = new TempIndexMaker[indexSettings.size()];
		for (int i=0;i<indexSettings.size();i++)
		{
			tempIndexes[i] = new TempIndexMaker(tempDir, setting, indexSettings.get(i), fieldIndex, businessBuffer);
		}
		businessBufferSize = businessBuffer;
	}

	public void index() throws IRException, UnsupportedEncodingException, FileNotFoundException
	{
		List<File> fileList = new ArrayList<File>();

		// Walks dataDir recursively, and sorting by name makes files index in a repeatable order.
		createFileList(fileList, new File(dataDir));
		
		fileList = FileUtil.sortWithName(fileList);

		for (int i=0;i<fileList.size();i++)
		{
			System.out.println("[File : "+fileList.get(i).getAbsolutePath()+"]");
		}

		// Reports a running document count under the same status code, starting from zero here and
		// repeated with the count as indexing proceeds.
		IndexingStatus.getInstance(collectionID, "").set(2, 0, System.currentTimeMillis());
		
		int documentCount = 0;



		for (int i=0;i<fileList.size();i++)
		{
			System.out.println("[Building File : "+fileList.get(i).getAbsolutePath()+"]");

			FileInputStream fis = new FileInputStream(fileList.get(i));
			try
			{
			// If the extension is not a supported charset name, the reader constructor throws
			// UnsupportedEncodingException, which ends the whole run.
			String extension = FileUtil.getUpperExtension(fileList.get(i));

			// the file extension names the character encoding
			Reader r = new InputStreamReader(fis, extension);

			DocumentReader reader = new DocumentReader(fileList.get(i).getAbsolutePath(), fieldSize, fieldIndex, r);
			Document d = reader.readDocument();
			while (d != null)
			{
				indexDocument(d);
				d = reader.readDocument();


				// The count goes up only after a document has been indexed, so it never includes
				// the one just read.
				documentCount++;

				if (documentCount%flushCheckCount == 0)
				{
					// The size check runs only on multiples of flushCheckCount, so the makers can
					// grow past the buffer by up to that many documents before they flush.
					if (businessBufferSize <= approxSize())
					{
						System.out.println("Flush temp Indexes...");
						flush();
					}
					
					if (documentCount%logCount == 0)
					{
						IndexingStatus.getInstance(collectionID, "").set(2, documentCount, System.currentTimeMillis());
						System.out.println(documentCount+" documents are processed.");
					}
				}
			}
			}
			finally
			{
				try
				{
					// Close failures are ignored, so one file's close error does not stop the
					// remaining files from being indexed.
					fis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		
		IndexingStatus.getInstance(collectionID, "").set(2, documentCount, System.currentTimeMillis());
		
		System.out.println("total "+documentCount+" documents are processed.");
		System.out.println("Merge and build indexes...");

		// Merging starts only after every file is read, and each maker builds and then closes
		// before the next one begins.
		for (int i=0;i<tempIndexes.length;i++)
		{
			tempIndexes[i].buildIndex();
			tempIndexes[i].close();
		}

		System.out.println("build indexes finished.");
	}

	private void flush() throws IRException
	{
		// flush temp indexes
		for (int i=0;i<tempIndexes.length;i++)
		{
			tempIndexes[i].flush();
		}
	}

	private int approxSize()
	{
		int approxSize = 0;

		for (int i=0;i<tempIndexes.length;i++)
		{
			approxSize += tempIndexes[i].approxSize();
		}

		return approxSize;
	}

	private void indexDocument(Document d) throws IRException
	{
		// add docs
		for (int i=0;i<tempIndexes.length;i++)
		{
			tempIndexes[i].addDocument(d);
		}
	}

	private void createFileList(List<File> fileList, File f)
	{
		if (f.isDirectory())
		{
			File[] files = f.listFiles();
			for (int i=0;i<files.length;i++)
			{
				createFileList(fileList, files[i]);
			}
		}
		else if (f.isFile())
		{
			// Files ending in .bak, in any letter case, are left out, and entries that are neither
			// files nor directories are ignored.
			if (!f.getPath().toLowerCase().endsWith(".bak"))
			{
				fileList.add(f);
			}
		}
	}
	
	public static void main(String[] args) throws IRException, FileNotFoundException, UnsupportedEncodingException
	{
		String uri = args[0];
		
		DramaCollectionSetting setting = DramaSettingManager.readSettingFromFile(uri);

		// Runs a standalone build from the setting file path in args[0], with a buffer limit of
		// 2^24 compared against the makers' summed approxSize.
		TempIndexer indexer = new TempIndexer(setting, setting.getId(), 16777216);
		indexer.index();
	}
}

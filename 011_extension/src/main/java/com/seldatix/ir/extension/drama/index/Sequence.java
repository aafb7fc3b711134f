/*
 * Persists a 0/1 toggle in a ".sequence" file under the base directory, written as the number on
 * one line and a timestamp on the next. The constructor resets it to 0 when the file is missing or
 * clean is set, and otherwise loads it. change re-reads the file, refuses to continue if it no
 * longer matches the in-memory status, then flips the value on disk and in memory.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Sequence {
    
    private final SimpleDateFormat dateFormat;
    
    private final String lockFileName = ".sequence";
    private final File lockFile;
    private final String baseDirectory;
    
    private int status;
    
    public Sequence(String baseDirectory, boolean clean) throws IRException {
	this.baseDirectory = baseDirectory;
	this.lockFile = new File(baseDirectory, lockFileName);
	this.dateFormat = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]", Locale.KOREA);

	if (! lockFile.exists() || clean) {
	    try {
		write(0);
	    } catch (IOException e) {
		throw new IRException("Cannot create file : " + lockFileName, e);
	    }
	    status = 0;
	}
	else {
	    status = readStatus();
	}
    }
    
    private int readStatus() throws IRException {
	BufferedReader reader = null;
	String line = null;
	int readedStatus = 0;
	try {
	    reader = new BufferedReader(new FileReader(lockFile));
	    line = reader.readLine();
	} 
	catch (IOException e) {
	    throw new IRException("Cannot read file : " + lockFileName, e);
	} 
	finally {
	    try {
		if (reader != null)
		    reader.close();
	    } catch (IOException e) {
	    }
	}
	
	// Only the first line is parsed and the timestamp line is ignored. An empty file is an error,
	// and a non-numeric line raises NumberFormatException from Integer.parseInt.
	if (line == null || line.length() == 0) {
	    throw new IRException("File is empty : [" + lockFile.getAbsolutePath() + "]");
	}
	
	readedStatus = Integer.parseInt(line.trim());
	if (readedStatus != 0 && readedStatus != 1) {
	    throw new IRException("Illegal sequence : [" + readedStatus + "][" + lockFile.getAbsolutePath() + "]");
	}
	
	return readedStatus;
    }
    
    private void write(int i) throws IOException {
	// The directory is created first so that a fresh base directory works. FileWriter replaces the
	// whole file, so each call leaves only the new status and one timestamp line.
	FileUtil.mkdirs(baseDirectory);
	BufferedWriter writer = new BufferedWriter(new FileWriter(lockFile));
	writer.write(i + "\n");
	writer.write(dateFormat.format(new Date()));
	writer.close();
    }
    
    public void change() throws IRException {
	// Comparing with the file detects a change made through another Sequence on the same directory
	// since this one last read or wrote it.
	int currentStatus = readStatus();
	if (status != currentStatus) {
	    throw new IRException("Illegal sequences [readed : " + status + "][actual : " + currentStatus + "]");
	}
	
	try {
	    if (status == 0) {
		write(1);
		status = 1;
	    }
	    else if (status == 1) {
		write(0);
		status = 0;
	    }
	    else {
		throw new IRException("Illegal current sequence [" + status + "]");
	    }
	}
	catch (IOException e) {
	    throw new IRException("Cannot write sequence information [" + lockFile.getAbsolutePath() + "]", e);
	}
    }
    
    public int getStatus() {
	return status;
    }
}

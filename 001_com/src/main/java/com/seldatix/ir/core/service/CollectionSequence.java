/*
 * Persists a two-state flag, 0 or 1, in a .sequence file under a base directory, with the value on
 * the first line and a timestamp on the second. The constructor either loads the stored flag or,
 * when the file is missing or clean is requested, writes 0. change then flips the flag on disk and
 * in memory, and getStatus reports the in-memory value.
 */
package com.seldatix.ir.core.service;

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

public class CollectionSequence {

	private final SimpleDateFormat dateFormat;
	
	private final String sequenceFileName = ".sequence";
	private final File sequenceFile;
	private final String baseDirectory;
	private int status;
	
	public CollectionSequence(String baseDirectory, boolean clean) throws IRException {
		this.baseDirectory = baseDirectory;
		this.sequenceFile = new File(this.baseDirectory, this.sequenceFileName);
		this.dateFormat = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]", Locale.KOREA);
		
		if(sequenceFile.exists() && !clean){
			this.status = readStatus();
		}else{
			try {
				write(0);
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot create file : .sequence", e);
			}
			this.status = 0;
		}
	}
	
	/**
	 * Only the first line is read and the timestamp line is ignored. A non-numeric value makes
	 * Integer.parseInt throw NumberFormatException, while any number other than 0 or 1 raises
	 * IRException.
	 */
	private int readStatus() throws IRException {
		BufferedReader reader = null;
		String line;
		
		try{
			reader = new BufferedReader(new FileReader(sequenceFile));

			line = reader.readLine();
			
		}catch(IOException e){
			throw new IRException(IRException.ERROR, "Cannot read file : .sequence", e);
		}finally{
			try{
				if(reader != null)
					reader.close();
			}catch(IOException e){}
		}
		
		if(line == null || line.length() == 0){
			throw new IRException(IRException.ERROR, "File is empty : [" 
					+ sequenceFile.getAbsolutePath() + "]");
		}
		
		int readedStatus = Integer.parseInt(line.trim());
		
		if(readedStatus != 0 && readedStatus != 1)
			throw new IRException(IRException.ERROR, "Illegal sequence : [" + readedStatus + "]["
					+ this.sequenceFile.getAbsolutePath() + "]");
		
		return readedStatus;
	}
	
	private void write(int i) throws IOException{
		// The base directory is created first so that a fresh collection can be initialised;
		// FileWriter then replaces the whole file.
		FileUtil.mkdirs(this.baseDirectory);

		BufferedWriter writer = new BufferedWriter(new FileWriter(sequenceFile));
		try{
			writer.write(i + "\n");
			writer.write(dateFormat.format(new Date()));
		}finally{
			writer.close();
		}
	}
	
	public void change() throws IRException {
		// The file is compared with the value this instance last wrote, so a change made through
		// another instance or by hand is reported instead of silently flipped. For example, 0 in
		// memory with 1 in the file throws.
		int currentStatus = readStatus();
		if(this.status != currentStatus)
			throw new IRException(IRException.ERROR, "Illegal sequences [readed : " 
					+ this.status + "][actual : " + currentStatus + "]");
		
		try{
			if(this.status == 0 ) {
				write(1);
				// status is updated only after write succeeds, so a failed write leaves the old
				// value in memory.
				this.status = 1;
				
			}else if(this.status == 1){
				write(0);
				this.status = 0;
			}else{
				throw new IRException(IRException.ERROR, "Illegal current sequence [" 
						+ this.status + "]");
			}
			
		}catch(IOException e){
			throw new IRException(IRException.ERROR, "Cannot write sequence information [" 
					+ this.sequenceFile.getAbsolutePath() + "]", e);
		}
		
	}
	
	public int getStatus(){
		return this.status;
	}
}

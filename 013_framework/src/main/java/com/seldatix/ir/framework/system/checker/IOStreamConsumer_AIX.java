/*
 * Same scheme as the generic consumer, but for a different layout. Five lines are skipped, the
 * sixth is the header searched for "fi" and "fo", one line is skipped, and the next line supplies
 * the values. Those values are stored as block in and block out. Scanning of the value line ends
 * as soon as both columns have been read.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

class IOStreamConsumer_AIX implements StreamConsumer {

	IOUsage ioUsage = new IOUsage();
	
	private InputStream stream;
	@SuppressWarnings("unused")
	private String path;
	
	public IOStreamConsumer_AIX(String path) {
		this.path = path;
	}
	
	public final IOUsage getIOUsage() {
		return ioUsage;
	}

	@Override
	public void handleIOException(IOException io) {
		
	}

	@Override
	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public void start() {
		
	}

	@Override
	public void startConsume() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		try {

		String line = null;

        int fiIdx = 0;
        int foIdx = 0;
        int cnt=0;
        // These flags record that each wanted column has been stored, so the loop can end early.
        boolean checkFi = false;
        boolean checkFo = false;
        
        // The header is expected on the sixth line, so the first five are discarded.
        reader.readLine();
        reader.readLine();
        reader.readLine();
        reader.readLine();
        reader.readLine();
        line = reader.readLine();
        	
        if(line!=null){
        	Scanner scanner = new Scanner(line);
        	while(scanner.hasNext()){
        		cnt++;
        		String tok = scanner.next();
        		if(tok.equalsIgnoreCase("fi")) fiIdx = cnt;
        		if(tok.equalsIgnoreCase("fo")) foIdx = cnt;
        	}
        	reader.readLine();
        	line = reader.readLine();
        	cnt=0;
        	if(line!=null){
        		scanner = new Scanner(line);
        		while(scanner.hasNext()){
            		cnt++;
            		// Each token up to the last wanted column must be an integer, or nextLong
            		// throws.
            		long l = scanner.nextLong();
            		if(cnt==fiIdx){
            			ioUsage.setBin(l);
            			checkFi=true;
            		}
            		if(cnt==foIdx){ 
            			ioUsage.setBout(l);
            			checkFo=true;
            		}
            		// Once both values are stored, the rest of the line is not parsed. If either
            		// column is missing from the header, every token is read.
            		if(checkFi&&checkFo) break;
        		}
        	}
        }

        } finally {
        	reader.close();
        }
	}

	@Override
	public void stop() {
		
	}

}

/*
 * Reads text command output from a stream and fills an IOUsage with block in and block out counts.
 * The first line is skipped and the second is a header in which the positions of the "bi" and "bo"
 * columns are found. One more line is skipped, and the numbers at those positions on the following
 * line are stored. The stream must be given through setStream before startConsume runs, and the
 * result is read afterwards through getIOUsage.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

class IOStreamConsumer implements StreamConsumer {

	IOUsage ioUsage = new IOUsage();
	
	private InputStream stream;
	@SuppressWarnings("unused")
	private String path;
	
	public IOStreamConsumer(String path) {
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

        line = reader.readLine();
        
        // Positions are 1-based and 0 means the header lacked the token; since cnt starts at 1, a
        // 0 never matches. For example, the header "r b bi bo" gives biIdx 3 and boIdx 4.
        int biIdx = 0;
        int boIdx = 0;
        int cnt=0;
        
        if(line!=null){
        	line = reader.readLine();
        	
        	Scanner scanner = new Scanner(line);
        	while(scanner.hasNext()){
        		cnt++;
        		String tok = scanner.next();
        		if(tok.equalsIgnoreCase("bi")) biIdx = cnt;
        		if(tok.equalsIgnoreCase("bo")) boIdx = cnt;
        	}
        	// Skips the line between the header and the values.
        	reader.readLine();
        	line = reader.readLine();
        	cnt=0;
        	if(line!=null){
        		scanner = new Scanner(line);
        		while(scanner.hasNext()){
            		// Every token on the value line must parse as a long, or nextLong throws and
            		// the exception leaves startConsume.
            		long l = scanner.nextLong();
            		cnt++;
            		if(cnt==biIdx) ioUsage.setBin(l);
            		if(cnt==boIdx) ioUsage.setBout(l);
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

/*
 * Reads comma-separated output. The first three lines are read, and if the third is not null the
 * fourth becomes the data row. Its fields are counted, the first field is skipped, and the rest
 * are split into two halves. The last field of each half, with quotes removed and divided by 1000,
 * becomes block in or block out. Runtime failures during parsing are swallowed, leaving any value
 * not yet set at 0.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.process.StreamConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

/**
 * Reads block in/out values from comma-separated command output.
 */
class IOUtilStreamConsumer implements StreamConsumer {

	IOUsage ioUsage = new IOUsage();
	long diskFree = -1;
	
	/** InputStream */
	private InputStream stream;
	
	public IOUsage getIOUsage() {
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
			line = reader.readLine();

			// The third line only shows whether output went on past the first two lines.
			line = reader.readLine();

			int biIdx = 0;
			int boIdx = 0;
			int cnt=0;

			if(line!=null){
				line = reader.readLine();

				Scanner scanner = new Scanner(line).useDelimiter(",");
				while(scanner.hasNext()){
					cnt++;
					String tok = scanner.next();
				}
				
				// For the row "t","1000","2500","3000","4999": cnt is 5, biIdx is 2 and boIdx is
				// 4. Fields 3 and 5 are used, giving block in 2 and block out 4.
				biIdx = (cnt-1)/2;
				boIdx = cnt-1;

				scanner = new Scanner(line).useDelimiter(",");
				cnt=0;

				while(scanner.hasNext()) {
					cnt++;
					String tok = scanner.next();
					// The first field is not numeric data, so it is never parsed.
					if (cnt == 1)
						continue;
					
					tok = tok.replaceAll("\"", "");
					
					double d = Double.parseDouble(tok);

					// The cast applies before the division, so the value is truncated to a long
					// and then divided by 1000 as an integer.
					if(cnt==biIdx+1) ioUsage.setBin((long)d/1000);
					if(cnt==boIdx+1) ioUsage.setBout((long)d/1000);
				}
			}
		} catch (RuntimeException e) {
			// malformed output is ignored
		} finally {
			
			reader.close();
		}
	}

	@Override
	public void stop() {
		
	}
}

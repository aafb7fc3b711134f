/*
 * Runs a timed HTTP GET load test: main loads a URL list, starts worker threads, sleeps for the
 * run time, then sums each worker's timings and error counts and prints throughput and response
 * statistics. Workers draw random URLs through the synchronized nextUrl. It counts each URL it
 * hands out in the shared searchCount and returns null once the run time has passed, which ends
 * each worker's loop.
 */
package com.seldatix.ir.rest.script;

import com.seldatix.ir.util.common.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.StringReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HttpStressMaker {
	public static int threadSleep = 0;
	
	public static int userNum;
	public static int connectionNum;
	public static int timeout;
	
	public static int runTime;
	public static List<String> urls;
	
	public static boolean printInfo = false;
	public static boolean printResponse = false;
	
	public static int searchCount = 0;
	public static long startTime = 0;
	
	public static Random rand = new Random();
	
	public static void main(String[] args) throws Exception {
		// Arguments in order are worker count, connection count, read timeout in ms, URL file, run
		// seconds, and sleep ms after finishing. An optional seventh and eighth argument equal to
		// 1 turn on progress and response printing.
		if(args.length < 6)
		{
			System.out.println("Not enough arguments.");
			System.exit(-1);
		}
		
		userNum = Integer.parseInt(args[0].trim());
		connectionNum = Integer.parseInt(args[1].trim());
		timeout = Integer.parseInt(args[2].trim());
		String filename = args[3].trim();
		runTime = Integer.parseInt(args[4].trim());
		threadSleep = Integer.parseInt(args[5].trim());
		
		if(args.length > 6)
		{
			printInfo = Integer.parseInt(args[6].trim()) == 1 ? true : false;
		}
		
		if(args.length > 7)
		{
			printResponse = Integer.parseInt(args[7].trim()) == 1 ? true : false;
		}
		
		urls = new ArrayList<>();
		BufferedReader reader;
		// If the extension from FileUtil names a supported charset, the file is decoded with it;
		// otherwise the platform default charset is used.
		String ext = FileUtil.getUpperExtension(new File(filename));
		if (Charset.isSupported(ext)) {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), ext));
		} else {
			reader = new BufferedReader(new FileReader(filename));
		}
		// The first line is a header and is skipped; each later line, trimmed, becomes one URL,
		// blank lines included.
		String line = reader.readLine(); // field name
		int keywordCount = 0;
		while ((line = reader.readLine()) != null) {
			urls.add(line.trim());
			keywordCount++;
			if(keywordCount % 1000 == 0) System.out.println("keywordCount = " + keywordCount);
		}
		System.out.println("[keyword size = " + urls.size() + "]");
		reader.close();
		
		startTime = System.currentTimeMillis();
		
		SearchThread[] tArray = new SearchThread[userNum];
		for(int i = 0; i < userNum; i++)
		{
			tArray[i] = new SearchThread(i);
			tArray[i].start();
		}
		
		// Statistics are gathered when this sleep ends, from whatever each worker has recorded by
		// then.
		Thread.sleep(1000 * runTime);
		
		long totalElipsedTime = 0;
		long maxElipsedTime = 0;
		int errorCount = 0;
		
		for(int i = 0; i < userNum; i++)
		{
			totalElipsedTime += tArray[i].elipsedTime;

			if(tArray[i].maxElipsedTime > maxElipsedTime)
			{
				maxElipsedTime = tArray[i].maxElipsedTime;
			}
			
			errorCount += tArray[i].errorCount; 
		}
		
		// Takes one off the count per worker, so 5 workers and 1005 handed-out URLs give 1000.
		searchCount -= userNum;
		
		System.out.println(searchCount);
		// For example, 1000 requests over a 10 second run print 100.0 queries per second.
		System.out.println("\n" + "[" + (double)searchCount/(double)runTime + " queries per second]");
		
		if(searchCount != 0)
		{
			// Integer division of the summed worker times by the adjusted count gives whole
			// milliseconds.
			System.out.println("Average Response Time = " + (totalElipsedTime / searchCount ) + " ms");
			System.out.println("Maximum Response Time = " + maxElipsedTime + " ms");
			System.out.println("ERROR(TIMEOUT) = " + errorCount);
		}
		
		// Exiting stops any workers still running.
		System.exit(1);
	}
	
	public static final synchronized String nextUrl()
	{
		
		
		// Once the run time has passed, every call returns null without counting.
		if((System.currentTimeMillis() - startTime) > runTime * 1000)
		{
			System.out.println("time over");
			return null;
		}
		
		if(printInfo)
		{
			searchCount++;
			if(searchCount % 1000 == 0) System.out.println("[search count = " + searchCount + "]" + "[" + ((System.currentTimeMillis() - startTime)/1000) + "s / " + runTime +"s]");
		}
		else
		{
			searchCount++;
		}
		
		
		// Picks uniformly with replacement. An empty list makes nextInt throw, which ends the
		// calling worker through the outer catch in run.
		int pos = rand.nextInt(urls.size());
	 
		String keyword = urls.get(pos);
		
		if(keyword == null)
		{
			System.out.println("keyword is null & pos = " + pos);
		}
		
		return keyword;
	}
	
	static class SearchThread extends Thread {
		private int id;
		/**
		 * Written only by this thread and read by main after the run.
		 */
		public long elipsedTime = 0;
		public long maxElipsedTime = 0;
		public int errorCount = 0;
		
		public SearchThread(int id) {
			this.id = id;
			setName("SearchThread("+id+")");
		}

		public void run() {
			
			try {
				while (true) {
					String url = nextUrl();
					
					// A null URL means the run time is over, so the thread sleeps threadSleep ms
					// and leaves the loop.
					if(url == null)
					{
						System.out.println("Keyword is null, " + this.getName());
						Thread.sleep(threadSleep);
						break;
					}
					
					long start = System.currentTimeMillis();
					
					int responseCode;
					try {
						responseCode = sendGet(url);
					} catch (Exception e) {
						e.printStackTrace();
						responseCode = 0;
					}
					
					long elipsed = System.currentTimeMillis() - start;
					elipsedTime += elipsed;
					
					if(elipsed > maxElipsedTime)
					{
						maxElipsedTime = elipsed;
					}
					
					
					// Any code other than 200 counts, including 0 from failed requests, so
					// errorCount covers more than timeouts.
					if(responseCode != 200)
					{
						errorCount++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(this.getName() + " terminated.");
			}
		}
		
		private int sendGet(String url) throws Exception {
			 
			int responseCode = 0;
			
			try {
				
				URL obj = new URL(url);
				HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		 
				// optional default is GET
				con.setRequestMethod("GET");
				// Limits only reading; connecting keeps the default timeout.
				con.setReadTimeout(timeout);
				con.connect();
				responseCode = con.getResponseCode();
		 
				Charset charset = Charset.forName("UTF-8");
				BufferedReader in;
				// On a non-200 code the body comes from the error stream, or from an empty reader
				// when there is none.
				if(responseCode == 200 ) {
					in = new BufferedReader(new InputStreamReader(con.getInputStream(), charset));
				}
				else {
					InputStream err = con.getErrorStream();
					in = new BufferedReader(err != null ? new InputStreamReader(err, charset) : new StringReader(""));
				}
				String inputLine;
				StringBuffer response = new StringBuffer();
				
				try {
					// Lines are joined without separators.
					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
						
					}
				} finally {
					in.close();
				}
				
				if(printResponse)
				{
					//print result
					System.out.println("response : " + response.toString());
				}
				return responseCode;
		} catch (SocketTimeoutException e) {
				// read timeout
				System.out.println("timeout");
			}
			// Reached only after a read timeout. It returns the code if one was read before the
			// timeout, otherwise 0.
			return responseCode;
		}
	}
}

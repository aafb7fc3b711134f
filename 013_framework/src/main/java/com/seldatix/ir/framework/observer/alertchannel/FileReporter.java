/*
 * Appends formatted alerts to a daily file in the logs folder under the settings' absolute prefix,
 * named alert_ plus year, two-digit month and two-digit day. Only the synchronized report calls
 * nextFile and getCurrentDate, and those two share one Calendar and the open writer, so rollover
 * and writing run one thread at a time. When the day changes, the old writer is closed, and the
 * old file is deleted first if it holds no bytes.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;

public class FileReporter implements AlertReporter {

	private static FileReporter instance;
	/**
	 * The yyyymmdd number of the open file's day; the initial 0 matches no real date, so the first
	 * alert always opens a file.
	 */
	private int fileCreationDate = 0;
	private FileWriter currentFileWriter = null;
	private File currentFile = null;
	/**
	 * Read once when the singleton is built, so a later change to the prefix is not picked up.
	 */
	private String path = SettingManagerClient.getInstance().getAbsolutePrefix();
	/**
	 * Shared by nextFile and getCurrentDate, which both reset it to the current time before
	 * reading fields.
	 */
	private Calendar cal = Calendar.getInstance();

	private FileReporter(){}

	public static synchronized FileReporter getInstance() {
		if(instance == null) instance = new FileReporter();
		return instance;
	}
	
	/**
	 * Thread safe
	 * @param alert
	 * @throws IRException
	 */
	public synchronized void report(AlertChannelT alert) throws IRException {
		// A new file opens on the first alert and whenever the date differs from the one
		// recorded when the current file was opened.
		if(currentFileWriter == null || fileCreationDate != getCurrentDate()){
			try{
				nextFile();				
			}catch(IOException e){
				throw new IRException(IRException.ERROR, "Cannot generate next report file.", e);
			}
		}
		
		try{
			currentFileWriter.write(formatAlert(alert));
			// Flushing after each alert keeps the file current even though the writer stays open
			// between alerts.
			currentFileWriter.flush();
		}catch(IOException e){
			throw new IRException(IRException.ERROR, "Cannot report to file.", e);
		}catch(IRException e){
			// Host lookup failures from formatAlert are rewrapped with the same message as write
			// failures.
			throw new IRException(IRException.ERROR, "Cannot report to file.", e);
		}		
	}
	
	private void nextFile() throws IOException{
		if(currentFileWriter!=null){
			if(currentFile.length() == 0) currentFile.delete();
			currentFileWriter.close();
		}
				
		StringBuffer buf = new StringBuffer();
		cal.setTimeInMillis(System.currentTimeMillis());
		
		buf.append("alert_");
		buf.append(cal.get(Calendar.YEAR));
		// Calendar months start at 0, hence the +1; months and days below 10 get a leading zero,
		// so month 3, day 7 gives 0307.
		buf.append((cal.get(Calendar.MONTH)+1) < 10 ? "0"+(cal.get(Calendar.MONTH)+1) : ""+(cal.get(Calendar.MONTH)+1));
		buf.append((cal.get(Calendar.DATE)) < 10 ? "0"+(cal.get(Calendar.DATE)) : ""+(cal.get(Calendar.DATE)));
		buf.append(".log");		
		
		currentFile = new File(path+"/logs/", buf.toString());
		// The file is opened in append mode, so reopening on the same day keeps that day's
		// earlier alerts.
		currentFileWriter = new FileWriter(currentFile, true);
		fileCreationDate = getCurrentDate();
	}
	
	private int getCurrentDate(){
		// Month 12, day 31 adds 1231 to year*10000, so any change of day, month or year gives a
		// different number.
		cal.setTimeInMillis(System.currentTimeMillis());
		// Year, month and day of month are all compared.
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DATE);
	}
	
	private String formatAlert(AlertChannelT alert) throws IRException{
		String hostAddress = null;
		try{
			hostAddress = Inet4Address.getLocalHost().toString();
		}catch(UnknownHostException e){
			throw new IRException(IRException.ERROR, "Cannot retrieve local network address.", e);
		}
		
		StringBuilder buf = new StringBuilder();
		buf.append("-------------------------------------------------------------------------------\n");
		buf.append("[Reported Address]\n\t").append(hostAddress).append("\n");
		// The server group value is cast to char, so it prints as a character rather than a
		// number.
		buf.append("[Occured ServerGroup]\n\t").append((char)alert.getServerGroup()).append("\n");		
		buf.append("[Occured ServerId]\n\t").append(alert.getServerID()).append("\n");
		buf.append("[Occured ServerName]\n\t").append(alert.getServerName()).append("\n");
		buf.append("[Occured ServerAddress]\n\t").append(alert.getServerIP()).append("\n");
		buf.append("[Reported Time]\n\t").append(new Date(alert.getReportedTime())).append("\n");	
		buf.append("[Root Message]\n\t").append(alert.getRootMessage()).append("\n\n");
		buf.append("[Error Message]\n\t").append(alert.getErrorMessage()).append("\n\n");
		buf.append("[Service Stack]\n\t").append(alert.getServiceStack()).append("\n");
		buf.append("[Raw Stack]\n\t").append(alert.getRawStack()).append("\n");
		buf.append("-------------------------------------------------------------------------------");
		return buf.toString();
	}

	@Override
	public void reportWarning(AlertChannelT alertChannelT) throws IRException,
			InterruptedException {
		// Warnings go to the same file in the same format.
		report(alertChannelT);
	}
}

/*
 * Formats error reports as HTML mail and sends them through the parent's sendMail, using a mail
 * configuration loaded from the setting manager. getManualInstance creates the single instance,
 * and its constructor loads a MailReporterSetting into mailObj. A missing setting leaves mailObj
 * null, which makes both report methods do nothing. setSetting swaps in a configuration built from
 * a given setting. report(ErrorLog[]) merges many logs into one mail, while report(AlertChannelT)
 * builds a mail for one alert with its own subject. All of these instance methods synchronize on
 * the instance, so a configuration swap never overlaps a report.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.database.entity.ErrorLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.mailreporter.MailReporterSetting;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Date;

public class ManualMailReporter extends MailReporter {
	/**
	 * Fixed subject used for every batched error-log mail.
	 */
	final static String subjectStr = "[Mariner 3 Mail Error Report] Error Log Reported ";
	/**
	 * Separator written after the header and after each log entry in a batched mail.
	 */
	final static String msgDelim = "<BR><BR>================================================================================<BR><BR>";
	
	private static ManualMailReporter instance = null;
	
	private ManualMailReporter() throws IRException {
		mailObj = readProps();
	}
	
	/**
	 * Synchronized, so concurrent first calls still create only one instance and read the settings
	 * once.
	 */
	public static synchronized ManualMailReporter getManualInstance() throws IRException {
		if (instance == null) {
			instance = new ManualMailReporter();
		}
		
		return instance;
	} 
	
	/**
	 * 주어진 설정으로 메일 설정을 다시 구성.
	 */
	@Override
	public synchronized void setSetting(MailReporterSetting setting) throws IRException {
		// The new MailObject replaces the old one whole. For example, when auth is off, username
		// and password are left unset instead of keeping the previous values.
		instance.mailObj = readProps(setting);
	}
	
	/**
	 * ErrorLog 테이블의 새로 추가된 에러 로그를 통합해서 메일로 전송. 
	 */
	public synchronized void report(ErrorLog[] errorLogs) throws IRException {
		if (mailObj != null) {
			StringBuilder message = new StringBuilder();
			
			String hostAddress = null;
			
			try {
				hostAddress = Inet4Address.getLocalHost().toString();
			} catch (UnknownHostException e) {
				throw new IRException(IRException.ERROR, "Cannot retrieve local network address.", e);
			}
			message.append(new StringBuilder().append("<H4>Reported Address : ").append(hostAddress).append("</H4>").append("\n").toString());
			message.append("\n").append(msgDelim).append("\n");
			
			// An empty array still sends a mail, holding only the reporting address and one
			// separator. Otherwise, each log adds its header fields, both stacks and a separator.
			for (int i = 0; i < errorLogs.length; i++) {
				message.append(new StringBuilder().append("<H4>Error Log ID : ").append(errorLogs[i].getErrorID()).append("</H4>").append("\n").toString());
				message.append(new StringBuilder().append("<H4>Occurred Address : ").append(errorLogs[i].getServerIP()).append("</H4>").append("\n").toString());
				message.append(new StringBuilder().append("<H4>Server Name : ").append(errorLogs[i].getServerName()).append("</H4>").append("\n").toString());
				message.append(new StringBuilder().append("<H4>Occurred Time : ").append(errorLogs[i].getReportedTime()).append("</H4>").append("\n").toString());
				
				String errorMessage = errorLogs[i].getErrorMessage();
				message.append(new StringBuilder().append("<H4>Error Message : ").append(errorMessage).append("</H4>").append("\n").toString());
				// getLevel must be a valid index into IRException.LEVELS, or the lookup throws.
				message.append(new StringBuilder().append("<H4>Error Level : ").append(IRException.LEVELS[errorLogs[i].getLevel()]).append("</H4>").append("\n").toString());
			
				message.append("<b>[Service Stack]</b>\n");
				message.append(toHtml(errorLogs[i].getServiceStack()));
			
				message.append("<b>[Raw Stack]</b>\n");
				message.append(toHtml(errorLogs[i].getRawStack()));
				message.append("\n").append(msgDelim).append("\n");
			}
			
			String messageString = message.toString();
			// All logs go out in one mail under the fixed subjectStr.
			sendMail(mailObj, subjectStr, messageString);
		}
	}
	
	/**
	 * Alert 메시지를 메일로 전송.
	 */
	@Override
	public synchronized void report(AlertChannelT alert) throws IRException {	
		if (mailObj != null) {
			StringBuilder serviceStack, rawStack;
			String brTag = "<BR>";
			try {
				serviceStack = new StringBuilder();
				// Lines are first joined with <BR> as in the batched path, and the result then
				// goes through toHtml below.
				BufferedReader serviceStackReader = new BufferedReader(new StringReader(alert.getServiceStack()));
				
				String readString;
				while((readString = serviceStackReader.readLine()) != null) {
					serviceStack.append(readString);
					serviceStack.append(brTag);
				}
				
				rawStack = new StringBuilder();
				BufferedReader rawStackReader = new BufferedReader(new StringReader(alert.getRawStack()));
				
				while((readString = rawStackReader.readLine()) != null) {
					rawStack.append(readString);
					rawStack.append(brTag);
				}
				
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot read stack trace from alert request.", e);
			}
			
			byte level = alert.getLevel();
			String levelStr = level == 0 ? "" : 
				new StringBuilder().append("[").append(IRException.LEVELS[level]).append("]").toString(); 
			String errorMessage = alert.getErrorMessage();
			// Unlike the batched mail, the subject carries the alert's own error message.
			String subjectString = new StringBuilder().append("[Mariner ERROR REPORT] ").append(errorMessage).toString(); 
			
			StringBuilder message = new StringBuilder();
			String hostAddress = null;
			
			try {
				hostAddress = Inet4Address.getLocalHost().toString();
			} catch (UnknownHostException e) {
				throw new IRException(IRException.ERROR, "Cannot retrieve local network address.", e);
			}
			
			message.append(new StringBuilder().append("<H3>").append(subjectString).append("</H3>").append("\n").toString());
			message.append(new StringBuilder().append("<H4>Reported Address : ").append(hostAddress).append("</H4>").append("\n").toString());
			message.append(new StringBuilder().append("<H4>Occurred Address : ").append(alert.getServerIP()).append("</H4>").append("\n").toString());
			message.append(new StringBuilder().append("<H4>Server Name : ").append(alert.getServerName()).append("</H4>").append("\n").toString());
			message.append(new StringBuilder().append("<H4>Occurred Time : ").append(new Date(alert.getReportedTime())).append("</H4>").append("\n").toString());
			message.append(new StringBuilder().append("<H4>Root Message : ").append(alert.getRootMessage()).append("</H4>").append("\n").toString());
			// The alert's level must also be a valid index into LEVELS.
			message.append(new StringBuilder().append("<H4>Error Level : ").append(IRException.LEVELS[alert.getLevel()]).append("</H4>").append("\n").toString());
			// Shows the key that ProfileKey builds from the collection and profile IDs.
			message.append(new StringBuilder().append("<H4>Collection/Profile : ").append(ProfileKey.getKey(alert.getCollectionID(), alert.getProfileID())).append("</H4>").append("\n").toString());
			
			message.append("<b>[Service Stack]</b><BR>");
			message.append(toHtml(serviceStack.toString()));
			message.append("<br><b>[Raw Stack]</b><BR>");
			message.append(toHtml(rawStack.toString()));
			
			String messageString = message.toString();
			sendMail(mailObj, subjectString, messageString);
		}
	}
	
	/**
	 * Looks up the mail setting through SettingManagerClient. A null result returns null, which
	 * disables every report. Credentials are copied only when auth is on. The port is parsed only
	 * for STARTTLS, and a non-numeric port throws NumberFormatException out of the constructor.
	 */
	private MailObject readProps() throws IRException { 
		System.out.println("Initialize Manual MailReporter");
		MailObject mailObj = new MailObject();

        MailReporterSetting setting = (MailReporterSetting)SettingManagerClient.getInstance().getSetting(SettingKey.createMailReporterSettingKey());
        if(setting == null){
    		System.out.println("Disable Manual MailReporter");
        	return null;
        }
        
        if(setting.isAuth() == true){
            mailObj.username = setting.getUsername();
            mailObj.password = setting.getPassword();
            mailObj.auth 	= true;
        }
        
        mailObj.mailhost	= setting.getHostname();
        mailObj.to			= setting.getTo();
        mailObj.personal    = setting.getPersonal();
        mailObj.from		= setting.getFrom();
        mailObj.errorLevel  = setting.getErrorLevel();
        mailObj.starttls  	= setting.isStarttls();
        if (mailObj.starttls) mailObj.port = Integer.parseInt(setting.getStarttlsPort());
		System.out.println("Enable Manual MailReporter");
		return mailObj;
	}
	
	/**
	 * Uses the same field mapping as readProps() but skips the setting-manager lookup and the
	 * console messages.
	 */
	private MailObject readProps(MailReporterSetting setting) { 
		MailObject mailObj = new MailObject();
		
		if(setting.isAuth() == true) {
			mailObj.username = setting.getUsername();
			mailObj.password = setting.getPassword();
			mailObj.auth 	= true;
		}
        
        mailObj.mailhost	= setting.getHostname();
        mailObj.to			= setting.getTo();
        mailObj.personal    = setting.getPersonal();
        mailObj.from		= setting.getFrom();
        mailObj.errorLevel  = setting.getErrorLevel();
        mailObj.starttls  	= setting.isStarttls();
        if (mailObj.starttls) mailObj.port = Integer.parseInt(setting.getStarttlsPort());
		
		return mailObj;
	}
	
	/**
	 * Returns the same single instance as getManualInstance.
	 */
	public static ManualMailReporter getInstance() throws IRException {
		return getManualInstance();
	}
}

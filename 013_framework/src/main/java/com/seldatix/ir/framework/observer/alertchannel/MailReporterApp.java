/*
 * Builds an HTML alert mail from an AlertChannelT and sends it over SMTP with JavaMail.
 * getInstance creates one instance on first use, and its constructor fills the static MailObject
 * through readProps. report turns each stack-trace line into HTML and writes the subject and body
 * into that shared MailObject before handing it to sendMail. main must call getInstance before
 * setting the recipient on the shared MailObject, then call report. Any send failure prints
 * diagnostics to the console and is rethrown wrapped in an IRException.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.sun.mail.smtp.SMTPAddressFailedException;
import com.sun.mail.smtp.SMTPAddressSucceededException;
import com.sun.mail.smtp.SMTPSendFailedException;
import com.sun.mail.smtp.SMTPTransport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailReporterApp implements AlertReporter {
	private static MailReporterApp instance = null;
	/**
	 * Shared by every caller: report overwrites its subject and message on each call, and main
	 * overwrites its recipient.
	 */
	private static MailObject mailObj = null;
	
	private MailReporterApp() throws IRException {
		mailObj = readProps();
	}
	
	/**
	 * Only the first call runs the constructor, so readProps runs once. After that, mailObj stays
	 * non-null until something else clears it.
	 */
	public static MailReporterApp getInstance() throws IRException {
		if (instance == null) {
			instance = new MailReporterApp();
		}
		return instance;
	}
	
	/**
	 * 경고에 대한 메시지를 메일로 전송.
	 */
	public void reportWarning(AlertChannelT alert) throws IRException, InterruptedException {
		report(alert);
	}
	
	/**
	 * Alert 메시지를 메일로 전송.
	 */
	public void report(AlertChannelT alert) throws IRException {	
		// A null mailObj means mail is not configured, so the call returns quietly without sending
		// or throwing.
		if (mailObj != null) {
			StringBuilder serviceStack, rawStack;
			String brTag = "<BR>";
			try {
				serviceStack = new StringBuilder();
				// readLine splits on \n, \r or \r\n, and each line is followed by <BR>. For
				// example, "a\nb" becomes "a<BR>b<BR>".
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
				// readLine declares IOException, so that checked exception is wrapped here in the
				// framework's exception type.
				throw new IRException(IRException.ERROR, "Cannot read stack trace from alert request.", e);
			}
			
			String errorMessage = alert.getErrorMessage();
			// The subject is stored on the shared object and is also reused below as the <H3>
			// heading of the body.
			mailObj.subject = new StringBuilder().append("[M2S ERROR REPORT] ").append(errorMessage).toString(); 
			
			StringBuffer message = new StringBuffer();
			String hostAddress = null;
			
			try {
				// InetAddress.toString gives the "hostname/address" form, which is the text shown
				// as the reporting address.
				hostAddress = Inet4Address.getLocalHost().toString();
			} catch (UnknownHostException e) {
				throw new IRException(IRException.ERROR, "Cannot retrieve local network address.", e);
			}
			
			message.append(new StringBuilder().append("<H3>").append(mailObj.subject).append("</H3>").append("\n").toString());
			message.append(new StringBuilder().append("<H4>Reported Address : ").append(hostAddress).append("</H4>").append("\n").toString());
			message.append(new StringBuilder().append("<H4>Occurred Address : ").append(alert.getServerIP()).append("</H4>").append("\n").toString());
			message.append(new StringBuilder().append("<H4>Server Name : ").append(alert.getServerName()).append("</H4>").append("\n").toString());
			// reportedTime is epoch milliseconds. Wrapping it in Date prints it in Date.toString
			// form using the default time zone.
			message.append(new StringBuilder().append("<H4>Occurred Time : ").append(new Date(alert.getReportedTime())).append("</H4>").append("\n").toString());
			
			message.append("<b>[ServiceStack]</b><BR>");
			message.append(serviceStack);
			message.append("<br><b>[RawStack]</b><BR>");
			message.append(rawStack);
			
			// The body must be stored on mailObj before sendMail, which reads only from the object
			// it is given.
			mailObj.message = message.toString();
		
			sendMail(mailObj);
		}
	}
	
	private void sendMail(MailObject mailObj) throws IRException {
		//Set the host smtp address
		try {
			// System.getProperties returns the live JVM-wide table, so these SMTP keys remain set
			// for the whole process after this call.
			Properties props = System.getProperties();
			props.put("mail.smtp.host", mailObj.mailhost);
			// Authentication is always requested, which makes connect below log in with the stored
			// username and password.
			props.put("mail.smtp.auth", "true");
			
			Session session = Session.getInstance(props, null);
			
			if(mailObj.debug) {
				session.setDebug(true);
			} 
			
			// create a message
			Message msg = new MimeMessage(session);
			
			// set the from and to address
			if (mailObj.from != null) {
				msg.setFrom(new InternetAddress(mailObj.from));
			} else {
				// With no explicit sender, setFrom() takes the address from the session
				// properties.
				msg.setFrom();
			}
			
			// Lenient parsing (strict = false) accepts a comma-separated list of addresses.
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailObj.to, false));
			
			if (mailObj.cc != null) {
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(mailObj.cc, false));
			}
			
			if (mailObj.bcc != null) {
				msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(mailObj.bcc, false));
			}
			
			msg.setSubject(mailObj.subject);
			
			MimeBodyPart part = new MimeBodyPart();
			
			// The body is sent as HTML in euc-kr, wrapped as the only part of a multipart message.
			part.setContent(mailObj.message, "text/html; charset=euc-kr");
			
			MimeMultipart mpart = new MimeMultipart();
			mpart.addBodyPart(part);
			msg.setContent(mpart);
			
			msg.setHeader("X-Mailer", mailObj.mailer);
			msg.setSentDate(new Date());
			
			// The cast relies on the "smtp" protocol being served by the com.sun.mail SMTP
			// provider.
			SMTPTransport transport = (SMTPTransport) session.getTransport("smtp");
			
			try {
				// Host and credentials are passed explicitly, and the finally block closes the
				// connection even when sending throws.
				transport.connect(mailObj.mailhost, mailObj.username, mailObj.password);
				// getAllRecipients gathers the TO, CC and BCC lists set above into one delivery.
				transport.sendMessage(msg, msg.getAllRecipients());
			} finally {
				transport.close();
			}
		} catch (Exception e) {
			if (e instanceof SendFailedException) {
				MessagingException sfe = (MessagingException)e;
				if (sfe instanceof SMTPSendFailedException) {
					SMTPSendFailedException ssfe = (SMTPSendFailedException) sfe;
					System.out.println("SMTP SEND FAILED:");
				}
				Exception ne;
				// The loop walks the getNextException chain, in which JavaMail reports results for
				// each address. It stops at the end of the chain or at the first link that is not
				// a MessagingException.
				while ((ne = sfe.getNextException()) != null &&
						ne instanceof MessagingException) {
					sfe = (MessagingException) ne;
					if (sfe instanceof SMTPAddressFailedException) {
						SMTPAddressFailedException ssfae =
							(SMTPAddressFailedException) sfe;
						System.out.println("ADDRESS FAILED:");
					} else if (sfe instanceof SMTPAddressSucceededException) {
						System.out.println("ADDRESS SUCCEEDED:");
						SMTPAddressSucceededException e2 = (SMTPAddressSucceededException) sfe;
					}
				}
			} else {
				System.out.println("Got Exception: " + e);
			}
			throw new IRException(IRException.ERROR, "Cannot send alert mail.", e);
		}
	}
	
	/**
	 * Fills only the connection, sender and recipient fields. Debug, cc, bcc and mailer keep
	 * whatever MailObject gives them.
	 */
	private MailObject readProps() throws IRException { 
		MailObject mailObj = new MailObject();
		
		mailObj.username = "test";		// mail account username
		mailObj.password = "test"; 				// mail account password
		mailObj.mailhost = "mail.company.example";
		mailObj.to = "";
		mailObj.from = "test@company.example";
		
		return mailObj;
	}
	
	/**
	 * Strips leading ' ' characters only; tabs are left as they are. For example, "  ab" gives
	 * "ab", and an all-space string gives "".
	 */
	private String ignoreSpace(String text) {
		int idx;
		for(idx = 0; idx < text.length(); idx++) {
			char ch = text.charAt(idx);
			if(ch != ' ') {
				break;
			}
		}
		
		return text.substring(idx);
	}
	
	public static void main(String[] args) throws IRException {
		// At least one argument is needed; without one, the program prints usage and exits with
		// status 0.
		if (args.length < 1) {
			System.out.println("$usage MailReporterApp [destination e-mail addresses]");
			
			System.exit(0);
		}
		
		for (int i = 0; i < args.length; i++) {
			System.out.println(args[i]);
		}
		
		MailReporterApp reporter = getInstance();
		
		// Set only after getInstance, because mailObj is null until the constructor has run
		// readProps.
		mailObj.to = args[0];
	
		// Sends a sample alert stamped with the current time to the address given as the first
		// argument.
		reporter.report(new AlertChannelT(0, 0, "테스트중입니다.", "테스트중입니다", System.currentTimeMillis(), "테스트", "테스트", "메일 리포팅 테스트중입니다.", "테스트"));
	}
}

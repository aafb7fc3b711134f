/*
 * Sends alerts as HTML e-mail over SMTP with JavaMail. readProps copies settings into a
 * MailObject, taking them from the stored mail reporter setting for the shared instance or from a
 * given setting for a standalone instance. A missing or disabled stored setting leaves mailObj
 * null, which makes report do nothing. report filters by level and builds the subject and body,
 * then sendMail sets system properties, builds a multipart message and sends it, printing any send
 * error instead of throwing it.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.mailreporter.MailReporterSetting;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;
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

/**
 * <pre>
 * 이메일 발송
 * 1. 하나의 쓰레드만을 사용하도록 설계.
 * 2. 읽어들이는 속성은 다음의 것들.
 *  - 발신이메일
 *  - 발신자명
 *  - 호스트명
 *  - 수신이메일
 *  - 접속계정
 *  - 인증기 설정
 *  - 접속계정의 패스워드
 *  - 에러레벨
 *  - TLS 사용 여부
 *
 * </pre>
 */
public class MailReporter implements AlertReporter
{
	/**
	 * Shared instance for getInstance() and setSetting; reporters from
	 * getInstance(MailReporterSetting) are never stored here.
	 */
	private static MailReporter instance;

	/**
	 * 발송 설정을 담고 있는 이메일 객체
	 */
	protected MailObject mailObj = null;

	/**
	 * 생성자
	 *
	 * @throws IRException
	 */

	protected MailReporter() throws IRException
	{
		mailObj = readProps();
	}
	
	private MailReporter(MailReporterSetting setting) throws IRException
	{
		mailObj = readProps(setting);
	}
	

	public synchronized static MailReporter getInstance() throws IRException
	{		
		if (instance == null)
		{
			instance = new MailReporter();
		}
		return instance;
	}
	
	/**
	 * 주어진 설정으로 새 메일 레포터를 생성한다 - 저장된 설정을 읽지 않는다
	 */
	public synchronized static MailReporter getInstance(MailReporterSetting setting) throws IRException
	{		

		// Each call builds a new reporter that is neither shared nor a replacement for the shared
		// instance.
		return new MailReporter(setting);
	}	
	
	public synchronized void setSetting(MailReporterSetting setting) throws IRException
	{
		// Writes to the shared instance whichever object it is called on, so getInstance() must
		// have run first; the setting's use flag is not consulted here.
		instance.mailObj = readProps(setting);
	}	

	/**
	 * 에러 메시지를 바탕으로 발송할 이메일 내용을 생성한다.
	 *
	 * @param alert
	 *            에러메시지 객체
	 * @throw com.seldatix.ir.common.exception.IRException
	 */
	public synchronized void report(AlertChannelT alert) throws IRException
	{
		if (mailObj == null)
		{
			// Mail reporting is off, so the alert is dropped without error.
			return;
		}

		// 에러레벨 조정
		if (alert.getLevel() < mailObj.errorLevel)
		{
			// With errorLevel 2, a level-1 alert sends nothing, while level 2 or higher is mailed.
			return;
		}
		
		String brTag = "<BR>";
		StringBuilder serviceStack;
		StringBuilder rawStack;
		try
		{
			serviceStack = new StringBuilder();
			// readLine drops line terminators and each line is followed by <BR>, so a stack "a\nb"
			// becomes "a<BR>b<BR>".
			BufferedReader serviceStackReader = new BufferedReader(new StringReader(alert.getServiceStack()));
			String readString;
			while ( (readString = serviceStackReader.readLine() ) != null)
			{
				serviceStack.append(readString);
				serviceStack.append(brTag);
			}
			
			rawStack = new StringBuilder();
			BufferedReader rawStackReader = new BufferedReader(new StringReader(alert.getRawStack()));
			while ( (readString = rawStackReader.readLine() ) != null)
			{
				rawStack.append(readString);
				rawStack.append(brTag);
			}
		}
		catch ( IOException e1 )
		{
			throw new IRException(IRException.ERROR, "Cannot read stack trace from alert request.", e1);
		}

		String errorMessage = "";
		byte level = alert.getLevel();
		// Level 0 gets no prefix; other levels get their bracketed LEVELS name before the error
		// text, and the result becomes the subject after a fixed tag.
		String levelStr = (level == 0 ? "" : "[" +IRException.LEVELS[level]+"]");
		errorMessage = levelStr + alert.getErrorMessage();

		String subjectString = "[Mariner ERROR REPORT] "+errorMessage;
		StringBuilder message = new StringBuilder();
		String hostAddress = null;
		try
		{
			// This machine's own address, shown beside the address where the alert occurred.
			hostAddress = Inet4Address.getLocalHost().toString();
		}
		catch ( UnknownHostException e )
		{
			throw new IRException(IRException.ERROR, "Cannot retrieve local network address.", e);
		}
		
		
		message.append("<H3>" + subjectString + "</H3>" + "\n");
		message.append("<H4>Reported Address : " + hostAddress +"</H4>" + "\n");
		message.append("<H4>Occurred Address : " + alert.getServerIP() + "</H4>" + "\n");
		message.append("<H4>Server Name : " + alert.getServerName() + "</H4>" + "\n");
		message.append("<H4>Occurred Time : " + new Date(alert.getReportedTime()) +"</H4>" + "\n");	
		message.append("<H4>Root Message : " + alert.getRootMessage()+"</H4>" + "\n");
		// Unlike the subject, this line looks up LEVELS for level 0 too, so the body always names
		// a level.
		message.append("<H4>Error Level : " + IRException.LEVELS[alert.getLevel()]+"</H4>" + "\n");
		
		message.append("<H4>Collection/Profile : " + ProfileKey.getKey(alert.getCollectionID(), alert.getProfileID())+"</H4>" + "\n");

		
		message.append("<b>[Service Stack]</b>"+ "<BR>");
		message.append(toHtml(serviceStack.toString()));
		
		message.append("<br><b>[Raw Stack]</b>"+ "<BR>");
		message.append(toHtml(rawStack.toString()));		
		
		String messageString = message.toString();	
		
		// sendMail prints send problems and does not throw them, so report returns normally after
		// a failed send.
		sendMail(mailObj, subjectString , messageString);
	}

	/**
	 * New line(\n)을 HTML의 newline(<BR>)으로 변환해주는 메소드
	 */
	protected String toHtml(String input){
		return input.replace("\n", "<BR>");
	}

	/**
	 * Synchronized because it edits JVM-wide system properties and then builds a session from
	 * them.
	 */
	protected synchronized void sendMail(MailObject mailObj, String subjectString, String messageString)
	{
		System.out.println("<Send MailReport start>");
		try
		{
			// These are the live JVM properties, so the edits are seen process-wide; flags are
			// removed when off so that a value left by an earlier configuration does not carry
			// over.
			Properties props = System.getProperties();
			if (mailObj.starttls)
			{
				props.put("mail.smtp.starttls.enable", "true");
			}
			else
			{
				props.remove("mail.smtp.starttls.enable");
			}

			props.put("mail.smtp.host", mailObj.mailhost);

			if (mailObj.auth)
			{
				props.put("mail.smtp.auth", "true");
			}
			else
			{
				props.remove("mail.smtp.auth");
			}

			props.put("mail.debug", mailObj.debug);

			// No Authenticator is given; the credentials go straight to connect below.
			Session session = Session.getInstance(props, null);

			// create a message
			MimeMessage msg = new MimeMessage(session);
			msg.setSubject(subjectString, IrProperties.IANA_ENCODING);
			msg.setSentDate(new Date());

			if (mailObj.from != null)
			{
				msg.setFrom(new InternetAddress(mailObj.from, mailObj.personal, IrProperties.IANA_ENCODING));
			}
			else
			{
				// With no configured sender, JavaMail derives the address from the session
				// properties or the local user and host.
				msg.setFrom();
			}

			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailObj.to, false));

			if (mailObj.cc != null)
			{
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(mailObj.cc, false));
			}

			if (mailObj.bcc != null)
			{
				msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(mailObj.bcc, false));
			}

			msg.setHeader("X-Mailer", mailObj.mailer);

			// Create the Multipart. Add BodyParts to it.
			MimeMultipart mpart = new MimeMultipart();

			MimeBodyPart bpart = new MimeBodyPart();
			bpart.setContent(messageString, "text/html; charset=\"" + IrProperties.IANA_ENCODING + "\"");
			mpart.addBodyPart(bpart);

			// Set Multipart as the message's content
			msg.setContent(mpart);

			SMTPTransport t = (SMTPTransport) session.getTransport("smtp");
			// A port of -1, the value when STARTTLS is off, makes JavaMail use its default SMTP
			// port.
			try
			{
				// connect
				t.connect(mailObj.mailhost, mailObj.port, mailObj.username, mailObj.password);

				// send
				t.sendMessage(msg, msg.getAllRecipients());
			}
			finally
			{
				// Closing in finally releases the connection even when connect or send fails; the
				// exception still reaches the outer catch.
				t.close();
			}
		}
		catch (Exception e)
		{
			// Every exception ends here and is only printed. For a SendFailedException, the
			// chained exceptions are walked so each rejected or accepted recipient address is
			// listed.
			if (e instanceof SendFailedException)
			{
				MessagingException sfe = (MessagingException) e;
				if (sfe instanceof SMTPSendFailedException)
				{
					SMTPSendFailedException ssfe = (SMTPSendFailedException) sfe;
					System.out.println("SMTP SEND FAILED:");
				}
				else
				{
					System.out.println(sfe.toString());
				}
				Exception ne;
				// The walk stops at the first chained exception that is not a MessagingException.
				while ((ne = sfe.getNextException()) != null && ne instanceof MessagingException)
				{
					sfe = (MessagingException) ne;
					if (sfe instanceof SMTPAddressFailedException)
					{
						SMTPAddressFailedException ssfe = (SMTPAddressFailedException) sfe;
						System.out.println("ADDRESS FAILED:" + sfe.toString());
					}
					else if (sfe instanceof SMTPAddressSucceededException)
					{
						SMTPAddressSucceededException ssfe = (SMTPAddressSucceededException) sfe;
						System.out.println("ADDRESS SUCCEEDED:" + ssfe.toString());
					}
				}
			}
			else
			{
				System.out.println("Got Exception: " + e);
			}
		}
		System.out.println("<Send MailReport finished>");
	}

	/**
	 * MailObject 초기화
	 */
	private MailObject readProps() throws IRException
	{
		System.out.println("Initialize MailReporter");
		MailObject mailObj = new MailObject();


		MailReporterSetting setting = (MailReporterSetting) SettingManagerClient.getInstance().getSetting( SettingKey.createMailReporterSettingKey());

		// A null or disabled setting returns null rather than an object, which report treats as
		// mail turned off.
		if (setting == null || !setting.isUseMailReport())
		{
			System.out.println("Disable MailReporter");
			return null;
		}

		// Credentials are copied only when authentication is on; otherwise username and password
		// stay empty strings.
		if (setting.isAuth())
		{
			mailObj.username = setting.getUsername();
			mailObj.password = setting.getPassword();
			mailObj.auth = true;
		}
		mailObj.mailhost = setting.getHostname();
		mailObj.to = setting.getTo();
		mailObj.personal = setting.getPersonal();
		mailObj.from = setting.getFrom();
		mailObj.errorLevel = setting.getErrorLevel();
		mailObj.starttls = setting.isStarttls();
		// The STARTTLS port comes as text; a non-numeric value throws NumberFormatException out of
		// the constructor.
		if (mailObj.starttls) mailObj.port = Integer.parseInt(setting.getStarttlsPort());
		System.out.println("Enable MailReporter");

		return mailObj;
		
	}
	
	private MailObject readProps(MailReporterSetting setting)
	{
		// Same mapping as readProps(), but without the use-flag check, so it always returns an
		// object.
		MailObject mailObj = new MailObject();
		
		if (setting.isAuth())
		{
			mailObj.username = setting.getUsername();
			mailObj.password = setting.getPassword();
			mailObj.auth = true;
		}
		mailObj.mailhost = setting.getHostname();
		mailObj.to = setting.getTo();
		mailObj.personal = setting.getPersonal();
		mailObj.from = setting.getFrom();
		mailObj.errorLevel = setting.getErrorLevel();
		mailObj.starttls = setting.isStarttls();
		if (mailObj.starttls) mailObj.port = Integer.parseInt(setting.getStarttlsPort());

		return mailObj;
	}	

	/**
	 * 문자열 앞쪽의 공백을 제거한다
	 */
	private String ignoreSpace(String str)
	{
		// Removes leading blanks only, not tabs or trailing spaces: "  a b " becomes "a b ", and
		// an all-blank string becomes empty.
		int idx = 0;

		for (; idx < str.length(); idx++)
		{
			if (str.charAt(idx) != ' ')
				break;
		}

		return str.substring(idx);
	}

	@Override
	public void reportWarning(AlertChannelT alertChannelT) throws IRException,
			InterruptedException {
		// Warnings pass the same level threshold and go out in the same error-report format.
		report(alertChannelT);
	}
}

package com.seldatix.ir.framework.observer.alertchannel;

/**
 *
 * 발송시 이메일정보를 담고 있는 객체
 *
 *
 */
class MailObject
{
  String to = null;
  String subject = null;
  String from = null;
  String personal = null;
  String cc = null;
  String bcc = null;
  String mailhost = null;
  /**
   * This value is sent as the X-Mailer header.
   */
  String mailer = "smtpsend";
  String username = "";
  String password = "";
  String message = null;
  int errorLevel = -1;
  boolean debug = false;
  // 인증 모드 설정
  boolean auth = false; // ex) mail.smtp.auth
  boolean starttls = false; // TLS 전송지원
  int port = -1; // SMTP port: starttlsPort when STARTTLS is on, else -1 (JavaMail's default, 25)
}

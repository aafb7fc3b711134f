package com.seldatix.ir.mgr.frame.log;

import com.seldatix.ir.util.common.IrProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 입력 스트림에서 읽은 내용을 LogWriter에 바로 쌓는 역할을 한다.
 *
 */
public abstract class TextVacuum extends Thread {
	BufferedReader reader = null;
	InputStream is = null;
	LogWriter logWriter;
	static char LF = '\n';

	// True 를 세팅하면, 종료한다. 한번 True 는 False 로 바꿀 수 없다.
	private volatile boolean end = false;

	/**
	 *
	 * @param consoleWriter
	 *            읽은 내용을 기록할 LogWriter
	 * @param is
	 *            StandardInput (정상메시지), StandardError(에러메시지)를 가진다.
	 */
	public TextVacuum(LogWriter consoleWriter, InputStream is) {
		assert consoleWriter != null : consoleWriter;

		this.logWriter = consoleWriter;
		this.is = is;

		try {
			this.reader = new BufferedReader((new InputStreamReader(this.is, IrProperties.ENCODING)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			this.reader = new BufferedReader(new InputStreamReader(this.is));
		}
	}

	/**
	 * 무조건 종료한다.
	 *
	 * @throws IOException
	 */
	public final void kill() throws IOException {
		this.end = true;
		interrupt();
	}

	/**
	 * end가 True가 되거나 스트림이 끝날 때까지 계속 읽어들인다.
	 */
	public final void run() {
		try {
			String line = reader.readLine();

			while ((!end) && (line != null)) {
				write(new StringBuilder(line).append(LF).toString());

				line = reader.readLine();
			}
		} catch (IOException e) {
			return;
		} catch (Exception e) {
			return;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}

			reader = null;
		}
	}

	public abstract void write(String text);
}

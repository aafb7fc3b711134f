/*
 * Starts a process, closes its input, and hands its output and error streams each to a
 * StreamConsumer read on its own daemon thread, then waits for the exit code. Every execute
 * overload ends in run, which calls setStream and start on both consumers before their threads
 * begin, joins both threads once the process ends, and only then calls stop.
 */
package com.seldatix.ir.util.common.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Runs a command line, split on white space (so "sh script.sh" runs the script through sh), and
 * waits for it. Both output streams are read while it runs; the exit code is returned.
 */
public class RuntimeExecutor {

	/**
	 * The command's output and error lines are copied to System.out and System.err.
	 */
	public static int execute(String command) throws IOException, InterruptedException {
		return execute(command, new PrintStreamConsumer(System.out), new PrintStreamConsumer(System.err));
	}

	public static int execute(String command, StreamConsumer out, StreamConsumer err) throws IOException, InterruptedException {
		return run(Runtime.getRuntime().exec(command), out, err);
	}

	public static int execute(String[] command, StreamConsumer out, StreamConsumer err) throws IOException, InterruptedException {
		return run(Runtime.getRuntime().exec(command), out, err);
	}

	static int run(Process process, StreamConsumer out, StreamConsumer err) throws IOException, InterruptedException {
		// Closing stdin at once lets a command that reads its input see end of file instead of
		// waiting forever.
		process.getOutputStream().close();
		out.setStream(process.getInputStream());
		err.setStream(process.getErrorStream());
		out.start();
		err.start();
		// Both streams are drained at the same time, because reading one to its end first could
		// leave the process blocked writing into a full pipe of the other.
		Thread outThread = consume(out);
		Thread errThread = consume(err);
		int exitCode;
		try {
			exitCode = process.waitFor();
		} catch (InterruptedException e) {
			// An interrupted wait kills the process and stops both consumers without joining their
			// threads, then passes the interrupt on to the caller.
			process.destroy();
			out.stop();
			err.stop();
			throw e;
		}
		// Joining after waitFor lets the consumers copy output still held in the pipes before stop
		// is called and the code is returned.
		outThread.join();
		errThread.join();
		out.stop();
		err.stop();
		return exitCode;
	}

	private static Thread consume(final StreamConsumer consumer) {
		Thread t = new Thread("RuntimeExecutor-consumer") {
			public void run() {
				try {
					consumer.startConsume();
				} catch (IOException e) {
					consumer.handleIOException(e);
				}
			}
		};
		// Daemon threads do not keep the JVM alive if a consumer is still reading, as after an
		// interrupt.
		t.setDaemon(true);
		t.start();
		return t;
	}

	static class PrintStreamConsumer implements StreamConsumer {

		private final PrintStream target;

		private InputStream stream;

		PrintStreamConsumer(PrintStream target) {
			this.target = target;
		}

		public void setStream(InputStream stream) {
			this.stream = stream;
		}

		public void start() {
		}

		public void startConsume() throws IOException {
			// Decodes with the platform default charset and re-ends each line with target's own
			// line separator.
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String line;
			while ((line = reader.readLine()) != null) {
				target.println(line);
			}
		}

		public void stop() {
		}

		public void handleIOException(IOException io) {
			// The failure is printed and the thread ends; run still joins it as usual.
			io.printStackTrace();
		}
	}
}

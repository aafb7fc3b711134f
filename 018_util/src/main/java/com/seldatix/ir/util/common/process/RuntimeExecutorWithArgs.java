package com.seldatix.ir.util.common.process;

import java.io.IOException;

/**
 * RuntimeExecutor for a command given as separate arguments, so an argument may hold spaces.
 */
public class RuntimeExecutorWithArgs {

	public static int execute(String[] command) throws IOException, InterruptedException {
		return RuntimeExecutor.run(Runtime.getRuntime().exec(command),
				new RuntimeExecutor.PrintStreamConsumer(System.out), new RuntimeExecutor.PrintStreamConsumer(System.err));
	}
}

/*
 * Adds an interactive console to the server manager: once the base start sequence finishes,
 * postStartComponent launches a daemon Shell thread that reads lines from standard input while
 * isRunning holds. The first token of each line is upper-cased and looked up in commandMap, which
 * names a public command method. The shell calls that method by reflection, passing the raw line
 * and its token list. Command methods check their token count and parse arguments, print the
 * matching HelpMessage text on bad input, and then either call the base start, stop or
 * stopComponent, or change a delay in the setting and save it. Errors are printed and logged
 * rather than thrown, so the shell keeps reading after a failed command.
 */
package com.seldatix.ir.mgr.frame;

import com.seldatix.ir.util.common.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsoleServerManager extends AbstractServerManager {

    /**
     * Static help text builders; each ignores its args parameter and returns a fixed block of
     * tab-indented lines.
     */
    static class HelpMessage {

        public static String list(String args) {
            StringBuilder buf = new StringBuilder();
            buf.append("\t- list").append('\n').append("\t> List status of servers. ")
                    .append('\n');
            return buf.toString();
        }

        public static String shutdown(String args) {
            StringBuilder buf = new StringBuilder();

            buf.append("\t- shutdown [force]").append('\n')
                    .append("\tfirst step  : If you try to shutdown the server manager, type 'shutdown'.")
                    .append('\n').append("\tsecond step : If the first step doesn't work, use the 'force' option.")
                    .append('\n').append("\t> Shutdown all servers. ").append('\n');

            return buf.toString();
        }

        public static String start(String args) {
            StringBuilder buf = new StringBuilder();

            buf.append("\t- start [$group id] [$server id]").append('\n').append("\tgroup id : [A, S] ").append('\n')
                    .append("\tA: admin server group ").append('\n').append("\tS: service server group ").append('\n')
                    .append("\t> Start the designated server. ").append('\n');

            return buf.toString();
        }

        /**
         * Unlike start and stop, the two delay texts end without a closing description line.
         */
        public static String startDelay(String args) {
            StringBuilder buf = new StringBuilder();

            buf.append("\t- start_delay [$group id] [$server id] [$millisecond]").append('\n')
                    .append("\tgroup id : [A, S] ").append('\n').append("\tA: admin server group ").append('\n')
                    .append("\tS: service server group ").append('\n');

            return buf.toString();
        }

        public static String stop(String args) {
            StringBuilder buf = new StringBuilder();
            buf.append("\t- stop [$group id] [$server id]").append('\n').append("\tgroup id : [A, S] ").append('\n')
                    .append("\tA: admin server group ").append('\n').append("\tS: service server group ").append('\n')
                    .append("\t> Stop the designated server. ").append('\n');
            return buf.toString();
        }

        public static String stopDelay(String args) {
            StringBuilder buf = new StringBuilder();

            buf.append("\t- stop_delay [$group id] [$server id] [$millisecond]").append('\n')
                    .append("\tgroup id : [A, S] ").append('\n').append("\tA: admin server group ").append('\n')
                    .append("\tS: service server group ").append('\n');
            return buf.toString();
        }
    }

    /**
     * A non-static inner class, so it reads the outer isRunning, processor and logger and invokes
     * commands on the enclosing manager.
     */
    class Shell implements Runnable {

        private static final String ARGUMENT_DELIMITER = " ";

        private void dispatch(String args, List<String> commandlist) throws Exception {
            String command = commandlist.get(0);

            // Only the command word is matched case-insensitively; for example "Start S 1" maps
            // START to "commandStart".
            String methodRef = commandMap.get(command.toUpperCase());

            if (methodRef == null) {
                commandUnknown(args, commandlist);
            }
            else {
                // The name from commandMap must match a public method taking exactly (String,
                // List), otherwise getMethod throws NoSuchMethodException; that exception, and any
                // exception a command throws (which arrives wrapped in InvocationTargetException),
                // is logged by run as a failed dispatch.
                Method method =
                        ConsoleServerManager.class.getMethod(methodRef, new Class[] {String.class, List.class});

                // Dispatch Command
                method.invoke(ConsoleServerManager.this, new Object[] {args, commandlist});
            }
        }

        private void printWelcome() {
            System.out.println("**************************************************");
            System.out.println("   MARINER4 server manager interactive shell  ");
            System.out.println("   port [" + processor.setting.getNetworkPort() + "] opens");
            System.out.println("**************************************************");
            System.out.println("Type 'help' for help with console commands.");
        }

        @Override
        public void run() {
            printWelcome();

            String argument = null;
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

            // Checked before each prompt, so once stopComponent clears the flag the shell exits
            // after the next line is read.
            while (isRunning) {
                System.out.append("-> ");

                try {
                    argument = in.readLine();
                }
                catch (IOException e) {
                    logger.severe("ConsoleServerManager, Cannot read command : " + argument, e);
                    continue;
                }

                // readLine returns null at the end of standard input; the shell then forces a
                // shutdown with the same tokens a "shutdown force" line would give, and leaves the
                // loop.
                if (argument == null) {
                    System.err.println("Shell received SIGTSTP signal ...");
                    commandShutdown(null, Arrays.asList("SHUTDOWN", "FORCE"));
                    break;
                }

                argument = argument.trim();

                // Blank or whitespace-only lines are skipped without logging or dispatch.
                if (argument.length() == 0) {
                    continue;
                }

                logger.info("ConsoleServerManager, Request to ServerManager: " + argument);

                try {
                    // The trimmed line is split on spaces, and the whole line is passed as well so
                    // that commands can echo it in messages.
                    dispatch(argument, StringUtil.split(argument, ARGUMENT_DELIMITER));
                }
                catch (Exception e) {
                    logger.severe("Fail to dispatch user command.", e);
                }
            }
        }
    }

    /**
     * Maps each upper-case command word to the name of the public method that handles it; it is
     * filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> commandMap;

    private static final String LIST = "LIST";

    private static final String START = "START";

    private static final String START_DELAY = "START_DELAY";

    private static final String STOP_DELAY = "STOP_DELAY";

    private static final String STOP = "STOP";

    private static final String HELP = "HELP";

    private static final String SHUTDOWN = "SHUTDOWN";

    static {
        commandMap = new HashMap<String, String>();

        commandMap.put(LIST, "commandList");
        commandMap.put(START, "commandStart");
        commandMap.put(START_DELAY, "commandStartDelay");
        commandMap.put(STOP_DELAY, "commandStopDelay");
        commandMap.put(STOP, "commandStop");
        commandMap.put(HELP, "commandHelp");
        commandMap.put(SHUTDOWN, "commandShutdown");
    }

    /**
     * As a daemon, this thread does not keep the JVM alive once the launcher thread and main have
     * finished.
     */
    private Thread shell;

    public ConsoleServerManager(Processor processor) throws ServerManagerException {
        super(processor);
    }

    public void commandHelp(String args, List<String> commandlist) {
        System.out.println(HelpMessage.list(args));
        System.out.println(HelpMessage.start(args));
        System.out.println(HelpMessage.startDelay(args));
        System.out.println(HelpMessage.stop(args));
        System.out.println(HelpMessage.stopDelay(args));
        System.out.println(HelpMessage.shutdown(args));
    }

    public void commandList(String args, List<String> commandlist) {
        // Prints the operator's toString as the server status listing.
        System.out.println(processor.operator);
    }

    public void commandShutdown(String args, List<String> commandlist) {
        try {
            boolean force = false;

            try {

                // Force is set only by exactly one extra token equal to FORCE in any case; for
                // example "shutdown now" or "shutdown force now" prints the unknown options and
                // continues with a normal shutdown.
                if (commandlist.size() > 1) {

                    if (commandlist.size() == 2 && commandlist.get(1).equalsIgnoreCase("FORCE")) {
                        force = true;
                    }
                    else {
                        System.out.println("Unknown option(s): " + commandlist.subList(1, commandlist.size()));

                        System.out.println("Continue 'shutdown'");
                    }
                }
            }
            catch (RuntimeException e) {
                // Prints the help text but still goes on to stop, since stopComponent comes after
                // this catch.
                System.out.println(HelpMessage.shutdown(args));
            }

            // Once this returns, isRunning is false, which ends both the shell loop and the
            // blocked startComponent.
            stopComponent(force);
        }
        catch (Exception e) {
            System.out.println("Cannot stop ServerManager : [" + e.getMessage() + "]");
            logger.severe("ConsoleServerManager, cannot stop ServerManager : " + args + "[" + e.getMessage() + "]", e);
        }
    }

    public void commandStart(String args, List<String> commandlist) {
        try {

            final char group;
            final int serverId;

            try {

                // Needs exactly the command, group and id tokens; for example "start s 3" gives
                // group 'S' and id 3 and calls start('S', 3), with the char widened to int.
                if (commandlist.size() != 3) {
                    throw new IllegalArgumentException("Illegal number of parameters: " + commandlist);
                }
                group = Character.toUpperCase(commandlist.get(1).charAt(0));
                // A non-numeric id throws NumberFormatException, a subclass of
                // IllegalArgumentException, so it also lands in the help branch below.
                serverId = Integer.parseInt(commandlist.get(2));
            }
            catch (IllegalArgumentException e) {
                System.out.println(HelpMessage.start(args));
                return;
            }

            // The base start takes the per-server lock and registers the server's logger before
            // the processor starts it.
            start(group, serverId);
        }
        catch (Exception e) {
            System.out.println("ConsoleServerManager, Cannot start Server : [" + e.getMessage() + "]");
            logger.severe("ConsoleServerManager, Cannot start Server : " + args + "[" + e.getMessage() + "]", e);
        }
    }

    public void commandStartDelay(String args, List<String> commandlist) {
        try {
            final char group;
            final int serverId;
            final int startDelay;

            try {

                // Needs four tokens; for example "start_delay S 2 500" sets a delay of 500 for
                // server S 2, while zero or a negative value goes to help.
                if (commandlist.size() != 4) {
                    throw new IllegalArgumentException("Illegal number of parameters: " + commandlist);
                }
                group = Character.toUpperCase(commandlist.get(1).charAt(0));
                serverId = Integer.parseInt(commandlist.get(2));
                startDelay = Integer.parseInt(commandlist.get(3));

                if (startDelay <= 0) {
                    throw new IllegalArgumentException("Server start-delay is to small : " + startDelay);
                }
            }
            catch (IllegalArgumentException e) {
                System.out.println(HelpMessage.startDelay(args));
                return;
            }

            // The setting is saved right after the change; if modifyStartDelay throws, save is
            // skipped and the error is reported below.
            processor.setting.modifyStartDelay(group, serverId, startDelay);

            processor.setting.save();
        }
        catch (Exception e) {
            System.out.println("Cannot apply Server start-delay : [" + e.getMessage() + "]");
            logger.severe("ConsoleServerManager, Cannot apply Server start-delay : " + args + "[" + e.getMessage()
                    + "]", e);
        }
    }

    public void commandStop(String args, List<String> commandlist) {
        try {
            final char group;
            final int serverId;

            try {

                if (commandlist.size() != 3) {
                    throw new IllegalArgumentException("Illegal number of parameters: " + commandlist);
                }
                group = Character.toUpperCase(commandlist.get(1).charAt(0));
                serverId = Integer.parseInt(commandlist.get(2));
            }
            catch (IllegalArgumentException e) {
                System.out.println(HelpMessage.stop(args));
                return;
            }

            // The boolean result of stop is not used; only exceptions are reported.
            stop(group, serverId);
        }
        catch (Exception e) {
            System.out.println("Cannot stop Server : [" + e.getMessage() + "]");
            logger.severe("ConsoleServerManager, Cannot stop Server : " + args + "[" + e.getMessage() + "]", e);
        }
    }

    public void commandStopDelay(String args, List<String> commandlist) {
        try {
            final char group;
            final int serverId;
            final int stopDelay;

            try {

                // Same four-token shape as start_delay, for example "stop_delay A 0 1000"; a value
                // of 0 or less is sent to the help branch.
                if (commandlist.size() != 4) {
                    throw new IllegalArgumentException("Illegal number of parameters: " + commandlist);
                }
                group = Character.toUpperCase(commandlist.get(1).charAt(0));
                serverId = Integer.parseInt(commandlist.get(2));
                stopDelay = Integer.parseInt(commandlist.get(3));

                if (stopDelay <= 0) {
                    throw new IllegalArgumentException("Server stop-delay is negative : " + stopDelay);
                }
            }
            catch (IllegalArgumentException e) {
                System.out.println(HelpMessage.stopDelay(args));
                return;
            }

            processor.setting.modifyStopDelay(group, serverId, stopDelay);

            processor.setting.save();
        }
        catch (Exception e) {
            System.out.println("Cannot apply Server stop-delay : [" + e.getMessage() + "]");
            logger.severe("ConsoleServerManager, Cannot apply Server stop-delay : " + args + "[" + e.getMessage() + "]",
                    e);
        }
    }

    /**
     * Handles a command that is not in the command map.
     */
    public void commandUnknown(String args, List<String> commandlist) {
        // Called directly by dispatch rather than through commandMap; it echoes the whole line and
        // logs it at severe level.
        System.out.println("Unknown Command : " + args);
        System.out.println("Type 'help' for the list of commands");
        logger.severe("ConsoleServerManager, Unknown Command : " + args);
    }

    @Override
    protected void postStartComponent() {
        // Runs from startComponent after isRunning is set and the watchdog service is serving, so
        // the shell loop is live at once; startComponent then blocks in waiting() while this
        // thread handles input.
        shell = new Thread(new Shell());
        shell.setDaemon(true);
        shell.start();
    }

    @Override
    protected void postStopComponent() throws ServerManagerException {
        // nothing
    }

    @Override
    protected void preStartComponent() throws ServerManagerException {
        // nothing
    }

    @Override
    protected void preStopComponent() throws ServerManagerException {
        // nothing
    }

}

package com.seldatix.ir.mgr.frame;

import com.seldatix.ir.client.network.ExternalClient;
import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.common.setting.servermanager.RuntimeType;
import com.seldatix.ir.common.setting.servermanager.ServerType;
import com.seldatix.ir.mgr.frame.log.LogWriter;
import com.seldatix.ir.mgr.frame.runtime.ServerRuntimeCommand;
import com.seldatix.ir.mgr.frame.runtime.ServerRuntimeProcess;
import com.seldatix.ir.mgr.setting.SettingContainer;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.log.Logger;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SystemOperator {
    private static final int DEFAULT_START_DELAY_MILLIS = 20000;
    private static final int DEFAULT_STOP_DELAY_MILLIS = 20000;

    /* xms */
    private static final String DEFAULT_XMS = "64m";

    /* xmx */
    private static final String DEFAULT_XMX = "512m";

    /** logger */
    private Logger logger;

    /** runtime processes with child-thread */
    private final Map<ServerKey, ServerRuntimeProcess> runtimeProcesses = new HashMap<ServerKey, ServerRuntimeProcess>();

    /** settings */
    private final SettingContainer setting;

    /** runtime information */
    private final ServerRuntimeCommand runtime;

    /** ip */
    private final String adminIp;

    /** port */
    private final int adminPort;
    
    /**
     * 생성자. 설정에서 admin server 정보를 가져오고 launching 정보를 받는다.
     * 
     * @param setting settings
     * @param runtime runtime information
     */
    public SystemOperator(SettingContainer setting, ServerRuntimeCommand runtime) throws ServerManagerException {
        this.setting = setting;
        this.runtime = runtime;
        // The admin address is read once here; later changes to the settings are not seen by this
        // instance.
        this.adminIp = setting.getAdminServerType().getIp();
        this.adminPort = setting.getAdminServerType().getPort();
        this.logger = Launcher.getLogger();
    }

    /**
     * 서버를 시작할 조건을 점검한다.
     * 
     * @param serverType 서버 설정정보
     */
    private void checkStartCondition(ServerType serverType) throws ServerManagerException {
        int group = serverType.getGroup();
        int id = serverType.getId();
        String ip = serverType.getIp();
        int port = serverType.getPort();

        ServerKey serverKey = ServerKeyFactory.create(group, id);
        ServerRuntimeProcess remain = runtimeProcesses.get(serverKey);
        // 프로세스가 존재하는데 죽어있을 경우 정리
        if (remain != null && !isAlive(ip, port)) {
            logger.warn(new StringBuilder("Server[group:").append(serverType.getGroup()).append(", id:")
                    .append(serverType.getId()).append("] is exist but does not reponse. (kill by force)").toString());
            kill(remain);
            logger.warn(new StringBuilder("Server[group:").append(serverType.getGroup()).append(", id:")
                    .append(serverType.getId()).append("] is stopped.").toString());
        }

        // 이미 실행 중이라면 예외발생 처리
        if (isAlive(ip, port)) throw new ServerManagerException(new StringBuilder("Server (group:").append(group)
                .append(", id:").append(id).append(") already started(is running).").toString());

        // Admin 서버가 아닌 경우에는 Admin 서버를 기다린다
        if (!ServerKeyFactory.isAdminServer(group, id)) waitStartServerCondition(group, id);
    }

    /**
     * 서버가 시작되기 위한 선행조건을 점검한다.
     * 
     * @param group 서버 그룹
     * @param id 서버 id
     */
    private void waitStartServerCondition(int group, int id) throws ServerManagerException {
        // admin server가 동작중인지 점검
        // 서버는 admin server가 구동중일때만 시작할 수 있다.
        boolean isAdminAlive = isAdminAlive();

        long startTime = System.currentTimeMillis();
        try {
            // Polls the admin server every 5000 ms with no upper bound; only an interrupt ends the
            // loop early, and then the check below throws.
            while (!isAdminAlive) {
                logger.info(new StringBuilder("Waiting AdminServer to be alive [")
                        .append(System.currentTimeMillis() - startTime).append("ms]").toString());
                Thread.sleep(5000);
                isAdminAlive = isAdminAlive();
            }
        } catch (InterruptedException e) {
            logger.warn("Checking AdminServer alive Interrupted.");
        }

        // Only true after an interrupt left the loop above while the admin server was still down.
        if (!isAdminAlive) throw new ServerManagerException("AdminServer does not respond.)");
        logger.info("AdminServer is alive.");

        // 관리자 서버가 서버의 시작을 허용하는 지 점검한다.
        boolean isAllowServerStart = isAllowServerStart();
        try {
            // Reuses startTime from the admin wait, so the logged time includes the time already
            // spent waiting for the admin server.
            while (!isAllowServerStart) {
                logger.info(new StringBuilder("Waiting server to be startable [")
                        .append(System.currentTimeMillis() - startTime).append("ms]").toString());
                Thread.sleep(5000);
                isAllowServerStart = isAllowServerStart();
            }
        } catch (InterruptedException e) {
            logger.warn("Checking server startable is interrupted.");
        }
    }

    /**
     * 서버를 중지하기 위한 선행조건을 점검한다.
     * 
     * @param group 서버의 그룹
     * @param id 그룹 내 서버 id
     * @param serverType 서버타입
     * @throws ServerManagerException error occur in server manager
     */
    private void checkStopCondition(int group, int id, ServerType serverType) throws ServerManagerException {
        // Only a missing setting is rejected here; whether the server actually runs is not
        // checked.
        if (serverType == null) throw new ServerManagerException(new StringBuilder(
                "Cannot stop server. Server[group:").append(group).append(",id:").append(id)
                .append("] does not exists.").toString());
    }

    /**
     * admin server를 통해 대상서버에게 중지 메시지를 보낸다.
     * 
     * @param serverType 대상 서버 설정정보
     * @throws ServerManagerException 메시지 전송 실패 또는 admin server가 등록을 거부한 경우
     */
    private void commandStopMessage(ServerType serverType) throws ServerManagerException {
        int group = serverType.getGroup();
        int id = serverType.getId();

        // 대상 서버에게 outofservice 메시지 보내기(admin server가 수신하는 패킷)
        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageStopServer",
                ServerKeyFactory.create(group, id));
        ExtResponse response = null;
        try {
            response = ExternalClient.invoke(adminIp, adminPort, request);
            ResponseFilterWorker.accept(response);
            BooleanT stop = (BooleanT) response.getData();

            // A false value means the admin server received the request but did not register the
            // stop.
            if (!stop.value) throw new ServerManagerException(new StringBuilder("Cannot stop server[group:")
                    .append(group).append(",id:").append(id)
                    .append("]. AdminServer did not register server stop message.").toString());
        } catch (IOException e) {
            // IOException and IRException both get the same message, so the caller cannot tell a
            // network failure from a rejected response.
            throw new ServerManagerException(new StringBuilder("Cannot stop server[group:").append(group)
                    .append(",id:").append(id).append("]. AdminServer does not respond.").toString());
        } catch (IRException e) {
            throw new ServerManagerException(new StringBuilder("Cannot stop server[group:").append(group)
                    .append(",id:").append(id).append("]. AdminServer does not respond.").toString());
        }
    }

    /**
     * admin server가 동작중인지의 여부를 반환한다.
     * 
     * @return admin server 가 동작중이면 true
     */
    private boolean isAdminAlive() {
        return isAlive(adminIp, adminPort);
    }

    /**
     * 대상 서버가 동작중인지의 여부를 반환한다.
     * 
     * @param group 서버의 그룹
     * @param id 서버의 id
     * @return 서버가 동작중이면 true
     */
    public boolean isAlive(int group, int id) throws ServerManagerException {
        ServerType serverType = setting.getServerType(group, id, false);
        if (serverType == null) throw new ServerManagerException(new StringBuilder("Server (group:").append(group)
                .append(",id:").append(id).append(") does not exists.").toString());
        return isAlive(serverType.getIp(), serverType.getPort());
    }

    /**
     * 대상 서버가 동작중인지의 여부를 반환한다.
     * 
     * @param ip ip
     * @param port port
     * @return 서버가 동작중이면 true
     */
    protected boolean isAlive(String ip, int port) {
        // Any exception, including a timeout after 3000 ms, counts as not alive. A negative error
        // code in the response also counts as not alive; zero and above count as alive.
        ExtRequest checkAlive = new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageAlive");
        ExternalClientWorker worker = new ExternalClientWorker(ip, port);
        boolean isAlive = false;
        try {
            ExtResponse response = worker.invoke(checkAlive, 3000);
            if (response.getErrorCode() >= 0) isAlive = true;
        } catch (Exception e) {
            isAlive = false;
        } finally {
            // Closed on every path so a failed probe does not leave the connection open.
            worker.close();
        }
        return isAlive;
    }

    /**
     * admin server의 세팅상태 확인
     * 
     * @return true : 잠김, false:풀림
     * @throws ServerManagerException
     * @throws IRException
     */
    public boolean isLocked() throws ServerManagerException, IRException {
        return isLocked(0);
    }

    /**
     * admin server의 세팅상태 확인
     * 
     * @param timeout 타임아웃 설정
     * @return true : 잠김, false:풀림
     * @throws ServerManagerException
     */
    public boolean isLocked(int timeout) throws ServerManagerException {
        ExternalClientWorker worker = new ExternalClientWorker(adminIp, adminPort);
        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageIsLocked");
        ExtResponse response = null;
        try {
            // A timeout of zero or less sends the request without an explicit timeout; isLocked()
            // relies on this by passing 0.
            if (timeout > 0) response = worker.invoke(request, timeout);
            else response = worker.invoke(request);

            if (response != null && response.getErrorCode() < 0) { throw new ServerManagerException(
                    new StringBuilder("Cannot receive locking status. [errorCode = ").append(response.getErrorCode())
                            .append("]").toString()); }
        } catch (IOException e) {
            throw new ServerManagerException("Cannot receive locking status. An IOException is occurred.", e);
        } finally {
            worker.close();
        }
        // Checked outside the try so a null response is reported as its own error and not confused
        // with an error code.
        if (response == null) { throw new ServerManagerException("Cannot receive locking status. Response is NULL]"); }
        // The response data is cast to BooleanT; true means the admin server's settings are
        // locked.
        BooleanT isSettingState = (BooleanT) response.getData();
        return isSettingState.value;
    }

    /**
     * 관리자 서버가 서버의 start를 허용하는 지를 반환한다.
     * 
     * @return 서버를 시작할 수 있다면 true
     * @throws ServerManagerException
     */
    public boolean isAllowServerStart() throws ServerManagerException {
        // Always returns true, so the startable wait in waitStartServerCondition ends on its first
        // check.
        return true;
    }

    /**
     * 대상 서버가 작업중인지 확인한다.
     * 
     * @param groupId group
     * @param serverId id
     * @param timeout timeout
     * @return 작업중이면 true
     * @throws ServerManagerException
     * @throws IRException
     */
    public boolean isTasking(int groupId, int serverId, int timeout) throws ServerManagerException, IRException {
        ServerType serverType = setting.getServerType(groupId, serverId, false);
        if (serverType == null) throw new ServerManagerException(new StringBuilder("Server (group:").append(groupId)
                .append(",id:").append(serverId).append(") does not exists.").toString());

        ExternalClientWorker worker = new ExternalClientWorker(serverType.getIp(), serverType.getPort());
        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageIsTasking");
        ExtResponse response = null;
        try {
            if (timeout > 0) response = worker.invoke(request, timeout);
            else response = worker.invoke(request);

            // A null or negative-error response is turned into an exception, so the BooleanT cast
            // below only runs on a successful reply.
            if (response == null) { throw new ServerManagerException("Cannot receive task status. Response is NULL]"); }
            if (response != null && response.getErrorCode() < 0) { throw new ServerManagerException(
                    new StringBuilder("Cannot receive task status. [errorCode = ").append(response.getErrorCode())
                            .append("]").toString()); }
        } catch (IOException e) {
            throw new ServerManagerException("Cannot receive task status. An IOException is occurred.", e);
        } finally {
            worker.close();
        }
        BooleanT isTasking = (BooleanT) response.getData();
        return isTasking.value;
    }

    /**
     * 서버를 강제 중지한다.
     * 
     * @param group 그룹 id
     * @param id id
     */
    public void kill(int group, int id) throws ServerManagerException {
        ServerRuntimeProcess process = runtimeProcesses.get(ServerKeyFactory.create(group, id));
        if (process == null) throw new ServerManagerException(new StringBuilder("Server process (group:").append(group)
                .append(",id:").append(id).append(") does not exists.").toString());
        kill(process);
    }

    /**
     * 서버를 강제 중지한다.
     */
    private void kill(ServerRuntimeProcess jobWorker) throws ServerManagerException {
        logger.info(new StringBuilder("Stop process : ").append(jobWorker.getName()).toString());
        try {
            jobWorker.kill();
            // Waits without a time limit for the process thread to finish after the kill.
            jobWorker.join();
            logger.info(new StringBuilder("Process is stopped : ").append(jobWorker.getName()).toString());
        } catch (Exception e) {
            // Any failure while killing or joining is rethrown as a ServerManagerException.
            throw new ServerManagerException("An Exception is occured during killing a server process", e);
        }
    }

    /**
     * The group goes to the child as the single character whose code equals the group number, not
     * as decimal digits; group 65 yields "A", group 1 yields the control character U+0001.
     */
    private ServerRuntimeProcess prepareProcess(int group, int id, LogWriter logWriter, ServerType serverType,
            String xms, String xmx, String vmOption) throws ServerManagerException {
        String servername = serverType.getName(); 
        String[] args = new String[] { String.valueOf(((char) group)), servername, serverType.getPrefix() };

        // server runtime 실행
        Process p;
        try {
            p = runtime.run(xms, xmx, vmOption, args);
        } catch (IOException e) {
            throw new ServerManagerException(new StringBuilder("Cannot start server[group:").append(group)
                    .append(",id:").append(id).append("]. An IOException is occurred.").toString(), e);
        }
        return new ServerRuntimeProcess(p, logWriter);
    }

    /**
     * 서버를 시작한다.
     * 
     * @param group 그룹 id
     * @param id id
     */
    public void start(int group, int id, LogWriter logWriter) throws ServerManagerException {
        logger.info(new StringBuilder("Starting Server[group:").append(group).append(", id:").append(id).append("]")
                .toString());
        // 서버 정보 취득
        ServerType serverType = setting.getServerType(group, id, true);
        if (serverType == null) throw new ServerManagerException(new StringBuilder("Server (group:").append(group)
                .append(", id:").append(id).append(") does not exists.").toString());
        ServerKey serverKey = ServerKeyFactory.create(group, id);

        // 서버를 시작할 사전 조건을 점검한다.
        checkStartCondition(serverType);

        // 런타임 정보(setting)가 없다면 기본값을 사용한다 (xms, xmx, VM option, startDelay)
        RuntimeType runtimeType = serverType.getRuntime();
        String xms = DEFAULT_XMS;
        String xmx = DEFAULT_XMX;
        String vmOption = null;
        // A start delay of 0 in the settings means "not set" and falls back to 20000 ms; likewise
        // null xms, xmx or vmOption keep their defaults.
        long startDelay = DEFAULT_START_DELAY_MILLIS;
        if (runtimeType != null) {
            if (runtimeType.getXms() != null) xms = runtimeType.getXms();
            if (runtimeType.getXmx() != null) xmx = runtimeType.getXmx();
            if (runtimeType.getVmOption() != null) vmOption = runtimeType.getVmOption();
            if (runtimeType.getStartDelay() != 0) startDelay = runtimeType.getStartDelay();
        }

        ServerRuntimeProcess process = prepareProcess(group, id, logWriter, serverType, xms, xmx, vmOption);
        // The process thread is started before the wait so its output is consumed while the server
        // boots.
        process.start();

        // 대상 서버가 시작되기를 기다린다(시작딜레이 만큼 기다린다)
        boolean alive = waitStartServer(group, id, serverType, startDelay);
        if (alive) {
            // Only a server that answered within the start delay is tracked; otherwise the process
            // is killed and never enters the map.
            this.runtimeProcesses.put(serverKey, process);
            logger.info(new StringBuilder("Server[group:").append(group).append(", id:").append(id).append("] is started.").toString());
        } else {
            kill(process);
            throw new ServerManagerException(new StringBuilder("Destroy server[group:").append(group).append(",id:")
                    .append(id).append("] process. Server did not started in start-delay time.").toString());
        }
    }

    /**
     * 서버를 중지한다.
     * 
     * @param group 서버의 그룹
     * @param id 서버의 id
     * @return 서버가 중지되었다면 true, 여전히 동작중이면 false
     */
    public boolean stop(int group, int id) throws ServerManagerException {
        logger.info(new StringBuilder("Stop Server[group:").append(group).append(", id:").append(id).append("]")
                .toString());
        ServerKey serverKey = ServerKeyFactory.create(group, id);
        ServerType serverType = setting.getServerType(group, id, true);

        // Failures here are swallowed on purpose so that a process this manager started is still
        // waited on and killed even when the admin server refused or missed the stop message.
        try {
            // 대상 서버가 활성 상태가 아니라면 중지할 수 없다.
            checkStopCondition(group, id, serverType);

            // 대상 서버에게 outofservice 메시지 보내기(admin server가 수신하는 패킷)
            commandStopMessage(serverType);
        } catch (ServerManagerException e) {
            // ignore.
        }

        // 대상 서버 실행 프로세스 취득
        ServerRuntimeProcess process = runtimeProcesses.get(serverKey);

        // 관리 중인 프로세스가 없다면 중지 메시지만 전송된 상태이다.
        if (process != null) {
            // 프로세스의 종료를 기다린다(종료딜레이 만큼 기다린다)
            waitStopServer(serverType, process);

            // 프로세스 잔존시 kill
            withdrawStopMessage(serverType);
            // Called even if the process already exited within the stop delay. The stop message is
            // withdrawn first, then the process is killed.
            kill(process);

            // 프로세스가 죽었다면 관리 대상에서 제거
            if (isAlive(group, id)) return false;
            else this.runtimeProcesses.remove(serverKey);

            return true;
        } else {
            // Reached when the server was not started by this manager; the stop message may still
            // have reached the admin server, so the server can go down on its own.
            throw new ServerManagerException(
                    "Server process is independent from ServerManager. / Stop message is sent.");
        }
    }

    /**
     * admin server에 중지 요청을 한 서버가 중지 메시지를 취소한다.
     * 
     * @param serverType 대상 서버 설정정보
     */
    private void withdrawStopMessage(ServerType serverType) {
        try {
            int group = serverType.getGroup();
            int id = serverType.getId();

            ExtRequest request = new ExtRequest(
                    "com.seldatix.ir.server.msg.management.system.ExtMessageCancelStopServer",
                    ServerKeyFactory.create(group, id));
            ExternalClient.invoke(adminIp, adminPort, request);
        } catch (IOException e) {
            System.err.println("Fail to cancel stop server message in admin server.");
        }
    }

    /**
     * Active 설정 상태인 모든 서버를 중지한다.
     */
    public void stopActiveServers() throws ServerManagerException {
        logger.info("Stop all active servers except AdminServer.");
        for (ServerType serverType : setting.getServerList(true)) {
            int group = serverType.getGroup();
            int id = serverType.getId();
            if (!ServerKeyFactory.isAdminServer(group, id)) {
                logger.info(new StringBuilder("Check alive Server[group:").append(group).append(", id:").append(id)
                        .append("]").toString());
                if (isAlive(serverType.getIp(), serverType.getPort())) {
                    logger.info(new StringBuilder("Server[group:").append(group).append(", id:").append(id)
                            .append("] is alive.").toString());
                    // The boolean result is ignored. A server that answers but was not started by
                    // this manager makes stop() throw, which ends this loop and skips the
                    // remaining servers.
                    stop(group, id);
                }
            }
        }
        logger.info("All active servers are stopped except AdminServer.");
    }

    /**
     * Component를 중지시킨다.
     * 
     * @param force 강제 종료
     */
    public void stopComponent(boolean force) throws ServerManagerException {
        logger.info(new StringBuilder("Stop process ").append(force ? "by force" : " normally").append(".").toString());

        // 강제 중지
        if (force) {
            // kill(int, int) does not remove entries from runtimeProcesses, so the map is not
            // modified while this iterator walks it.
            Iterator<ServerKey> iter = runtimeProcesses.keySet().iterator();
            while (iter.hasNext()) {
                ServerKey key = iter.next();
                kill(key.getGroup(), key.getId());
            }
        }
        // 정상 종료
        else {
            // 활성화 상태인 서버들을 중지시킨다. (adminServer 제외)
            stopActiveServers();

            // admin 서버를 중지시킨다.
            if (setting.hasAdminServer()) {
                ServerKey adminServerKey = ServerKeyFactory.createAdminServerKey();
                stop(adminServerKey.getGroup(), adminServerKey.getId());
            }
        }

        logger.info(new StringBuilder("Process is stopped ").append(force ? "by force" : " normally").append(".")
                .toString());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            int i = 0;
            // Each entry probes the server over the network, so each server can add up to 3000 ms
            // to this call.
            for (ServerType serverType : setting.getServerList(true)) {
                sb.append(new StringBuilder("[").append(i + 1).append("]\n").toString());
                sb.append(new StringBuilder("\tgroup\t:\t").append(serverType.getGroup()).append("\n").toString());
                sb.append(new StringBuilder("\tid\t:\t").append(serverType.getId()).append("\n").toString());
                sb.append(new StringBuilder("\tIP\t:\t").append(serverType.getIp()).append("\n").toString());
                sb.append(new StringBuilder("\tport\t:\t").append(serverType.getPort()).append("\n").toString());
                sb.append(new StringBuilder("\thome\t:\t").append(serverType.getPrefix()).append("\n").toString());
                sb.append(new StringBuilder("\tname\t:\t").append(serverType.getName()).append("\n").toString());
                sb.append(new StringBuilder("\talive\t:\t").append(isAlive(serverType.getIp(), serverType.getPort()))
                        .append("\n").toString());
                i++;
            }
        } catch (ServerManagerException e) {
            logger.severe("SettingContainer, toString()", e);
        }
        return sb.toString();
    }

    /*
     * ***********************************************************************************
     * Inner Functions.
     * ***********************************************************************************
     */

    /**
     * 대상 서버의 시작을 일정 시간 기다린다.
     * 
     * @param group 서버의 그룹
     * @param id 서버의 id
     * @param serverType 서버 설정정보
     * @param startDelay 시작딜레이 시간
     * @return 대상 서버의 start delay time안에 시작되었다면 true, 아니면 false
     */
    private boolean waitStartServer(int group, int id, ServerType serverType, long startDelay) {
        logger.info(new StringBuilder("Waiting Server[group:").append(group).append(", id:").append(id)
                .append("] to be started, [").append(startDelay).append(" ms]").toString());
        String ip = serverType.getIp();
        int port = serverType.getPort();

        long delaySum = 0;
        long base = 500;
        boolean wait = true;
        boolean alive = false;
        try {
            // Polls every 500 ms until the start delay is used up, so the default 20000 ms allows
            // at most 40 probes. Each probe may itself block up to 3000 ms, so real waiting time
            // can exceed startDelay. An interrupt ends the wait and returns the last probe result.
            while (startDelay > delaySum && wait) {
                Thread.sleep(base);
                delaySum += base;
                alive = isAlive(ip, port);
                if (alive) {
                    wait = false;
                    break;
                }

                logger.info(new StringBuilder("Waiting Server[group:").append(group).append(" ,id:").append(id)
                        .append("] to be started, [").append(delaySum).append("ms]").toString());
            }
        } catch (InterruptedException e) {
        }

        return alive;
    }

    /**
     * 대상 서버의 종료를 시간 기다린다.
     * 
     * @param serverType 서버 설정정보
     * @param process 서버 프로세스
     */
    private void waitStopServer(ServerType serverType, ServerRuntimeProcess process) {
        int group = serverType.getGroup();
        int id = serverType.getId();

        // 종료 딜레이값 취득
        RuntimeType runtimeType = serverType.getRuntime();
        int stopDelay = DEFAULT_STOP_DELAY_MILLIS;
        if (runtimeType != null) {
            // A stop delay of 0 in the settings means "not set" and keeps the 20000 ms default.
            if (runtimeType.getStopDelay() != 0) stopDelay = runtimeType.getStopDelay();
        }
        logger.info(new StringBuilder("Waiting Server[group:").append(group).append(":id").append(id)
                .append("] to be stopped, [").append(stopDelay).append("ms]").toString());

        long start = -1;
        long elapsed = -1;
        try {
            start = System.currentTimeMillis();
            // Waits on the process thread at most stopDelay ms; an interrupt ends the wait early,
            // and the result is then judged by isAlive below.
            process.join(stopDelay);
        } catch (InterruptedException e) {
            // Admin 서버에게 중지 메시지를 보냈기 때문에, 해당 서버가 죽었을 수 도 있음
        }
        elapsed = System.currentTimeMillis() - start;

        logger.info(new StringBuilder("Waiting Server[group:").append(group).append(":id").append(id)
                .append("] to be stopped, [").append(elapsed).append("ms]").toString());

        // 프로세스 종료 여부를 기록한다
        process.interrupt();
        if (process.isAlive()) {
            logger.info(new StringBuilder("Server[group:").append(group).append(",id:").append(id)
                    .append("] did not stopped.").toString());
            logger.warn(new StringBuilder("Server[group:").append(group).append(", id:").append(id)
                    .append("] did not stopped in stop delay time(").append(stopDelay).append("ms, stop by force.")
                    .toString());
        } else {
            logger.info(new StringBuilder("Server[group:").append(group).append(",id:").append(id).append("] stopped.")
                    .toString());
        }
    }

    /**
     * 관리자 서버가 서버의 start를 허용하는 지를 반환한다.
     * 
     * @param timeout timeout
     * @return 서버를 시작할 수 있다면 true
     * @throws ServerManagerException
     */
    public boolean isAllowServerStart(int timeout) throws ServerManagerException {
        return true;
    }

}

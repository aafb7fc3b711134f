/*
 * Entry point that loads settings, starts logging and the Dispatcher, then binds up to three Netty
 * NIO servers (HTTP, HTTPS and a shutdown port), each only when its port is positive. It then sets
 * the search client pool if all pool settings are given and schedules a status check every minute.
 * Any exception during startup is printed, logged and ends the process with exit code 1.
 */
package com.seldatix.ir.rest.server;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.rest.common.exception.RestServerException;
import com.seldatix.ir.rest.common.object.NioStatusCheckTimerTask;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.server.pool.Dispatcher;
import com.seldatix.ir.rest.setting.ServerSetting;
import com.seldatix.ir.rest.util.DateUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

public class RestServer {
	private static ServerBootstrap serverBootstrap;
	private static ServerBootstrap httpsServerBootstrap;
	private static ServerBootstrap shutdownBootstrap;
	private TimerTask statusCheckTask;

	public static final int VERSION = 43;

	public static void main(String[] args) throws Exception {
		new RestServer().start();
	}

	private void start() throws IOException, InterruptedException {
		try {

			// Settings must be loaded here before any value below is read.
			preStart();

			ServerLogManager.getInstance().info("Start REST API Server...");

			ServerSetting setting = ServerSetting.getInstance();

			if (setting.getRestPort() > 0) {
				// Each server gets its own cached boss and worker pools; "child." options apply to
				// accepted connections, the others to the listening socket.
				serverBootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
				serverBootstrap.setOption("child.tcpNoDelay", setting.isTcpNoDelay());
				// -1 means not configured and leaves the system buffer size.
				if (setting.getReceiveBufferSize() != -1) {
					serverBootstrap.setOption("child.receiveBufferSize", setting.getReceiveBufferSize());
				}
				if (setting.getSendBufferSize() != -1) {
					serverBootstrap.setOption("child.sendBufferSize", setting.getSendBufferSize());
				}
				// false keeps the platform default of the listening socket, as the buffer sizes do with -1.
				if (setting.isReuseAddr()) {
					serverBootstrap.setOption("reuseAddress", true);
				}
				serverBootstrap.setOption("child.keepAlive", setting.isKeepAlive());
				serverBootstrap.setOption("child.connectTimeoutMillis", setting.getConnTimeout());

				serverBootstrap.setPipelineFactory(new NettyHttpServerPipelineFactory());
				ServerLogManager.getInstance().info(new StringBuilder().append("Bind HTTP Server on port :").append(setting.getRestPort()).toString());

				// A failed bind, such as a port already in use, throws into the catch below and
				// exits the process.
				serverBootstrap.bind(new InetSocketAddress(setting.getRestPort()));
			}

			if (setting.getHttpsRestPort() > 0) {
				// Same socket options as the HTTP server; only the pipeline differs, adding SSL.
				httpsServerBootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
				httpsServerBootstrap.setOption("child.tcpNoDelay", setting.isTcpNoDelay());
				if (setting.getReceiveBufferSize() != -1) {
					httpsServerBootstrap.setOption("child.receiveBufferSize", setting.getReceiveBufferSize());
				}
				if (setting.getSendBufferSize() != -1) {
					httpsServerBootstrap.setOption("child.sendBufferSize", setting.getSendBufferSize());
				}
				if (setting.isReuseAddr()) {
					httpsServerBootstrap.setOption("reuseAddress", true);
				}
				httpsServerBootstrap.setOption("child.keepAlive", setting.isKeepAlive());
				httpsServerBootstrap.setOption("child.connectTimeoutMillis", setting.getConnTimeout());

				httpsServerBootstrap.setPipelineFactory(new NettyHttpsServerPipelineFactory());
				ServerLogManager.getInstance().info(new StringBuilder().append("Bind HTTPS Server on port :").append(setting.getHttpsRestPort()).toString());

				httpsServerBootstrap.bind(new InetSocketAddress(setting.getHttpsRestPort()));
			}

			if (setting.getShutdownPort() > 0) {
				// One thread each for boss and worker, no child options, and the plain HTTP
				// pipeline, so requests here reach the same handler and Dispatcher as the REST
				// port.
				shutdownBootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
						Executors.newFixedThreadPool(1),
						Executors.newFixedThreadPool(1)));
				shutdownBootstrap.setPipelineFactory(new NettyHttpServerPipelineFactory());
				ServerLogManager.getInstance().info(new StringBuilder().append("Bind Shutdown port :").append(setting.getShutdownPort()).toString());

				shutdownBootstrap.bind(new InetSocketAddress(setting.getShutdownPort()));
			}

			ServerLogManager.getInstance().info("REST API Server start success");

			// setProps is called only when all three pool settings differ from -1.
			if(checkNeedSetprops(setting)) {
				CommandSearchRequest.setProps(setting.getMarinerHost(), setting.getMarinerSearchPort(), setting.getClientPoolWaitTimeout(), setting.getClientMinPoolSize(), setting.getClientMaxPoolSize());
			}

			// The status check starts only after every configured port is bound.
			postStart();

		} catch (Exception e) {
			e.printStackTrace();
			ServerLogManager.getInstance().error("Failed to start REST server", e);
			System.exit(1);
		}
	}

	private void postStart() {
		startTimerTask();
	}

	private void preStart() throws InterruptedException, IOException, RestServerException {
		//Config Loading
		ServerSetting.getInstance().load();
		// Logging starts before the messages collected while loading settings are written out.
		ServerLogManager.getInstance().startComponent();
		loggingSettingLoadLog(ServerSetting.getInstance().getLoadSettingLog());

		// The Dispatcher runs before any port is bound, ready for the first queued job.
		Dispatcher.getInstance().startComponent();
	}

	private void loggingSettingLoadLog(List<String> loadSettingLog) {
		for(String log : loadSettingLog) {
			ServerLogManager.getInstance().info(log); 
		}
	}

	/**
	 * 클라이언트 풀 세팅(대기 시간, 최소/최대 풀 크기)이 모두 지정되었다면 true 아니면 false
	 */
	private boolean checkNeedSetprops(ServerSetting setting) {
		// Example: timeout 3000, min 2, max -1 gives false.
		if(setting.getClientPoolWaitTimeout() != -1 && setting.getClientMinPoolSize() != -1 && setting.getClientMaxPoolSize() != -1 ) {
			return true;
		}
		return false;
	}

	/**
	 * 다음 분부터 1분마다 실행되는 상태 체크 Timer Task 를 시작한다.
	 */
	private void startTimerTask() {
		statusCheckTask = new NioStatusCheckTimerTask();
		// new Timer(name) runs a non-daemon thread, which by itself keeps the JVM alive; the
		// period 1 * 60 * 1000 is 60000 ms.
		Timer checker = new Timer("RestServerChecker");
		checker.scheduleAtFixedRate(statusCheckTask, new Date(DateUtil.getNextMinute()), 1 * 60 * 1000);
	}

	/**
	 * Null until start binds the HTTP server, and stays null when the REST port is not positive.
	 */
	public static ServerBootstrap getServerBootStrap() {
		return serverBootstrap;
	}
}

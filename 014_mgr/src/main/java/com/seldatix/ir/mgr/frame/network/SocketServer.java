package com.seldatix.ir.mgr.frame.network;

import java.net.Socket;

/**
 * <pre>
 * Socket을 통한 연결이 필요한 클라이언트는 서버 프로세스가 가지고 있는 기능 중에 하나 또는 여러개의 기능(서비스)
 * 을 사용할 수 있다. 이때 서버는 소켓을 통한 요청을 받아서 처리해야 하는데 그 구현을 위해 가져야 하는 기본 인터페이스가
 * 필요하기 때문에 정의한다.
 * </pre>
 */
public interface SocketServer {
	boolean requestDisconnect = false;

	public boolean serve(Socket socket);
}

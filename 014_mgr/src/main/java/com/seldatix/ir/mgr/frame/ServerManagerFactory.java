package com.seldatix.ir.mgr.frame;

/**
 * arg에 따라 콘솔형식의 서버매니저 혹은 대몬형식의 서버매니저를 리턴.
 * arg가 둘 이상이고 두번째 값이 console이 아니면 exception발생
 *
 */
public class ServerManagerFactory {
	
	/**
	 * 
	 * @param processor			framework에서 사용될 processor를 받아옴
	 * @param arg				사용되어질 서버매니저를 선택함
	 * @return					ServerManager			
	 * @throws ServerManagerException
	 */
	public static ServerManager getInstance( Processor processor, String[] arg) throws ServerManagerException 
	{		
		ServerManager sm = null;
		
		// Only the second argument is read; null or fewer than two arguments select the background
		// manager.
		if( arg != null && arg.length >= 2) {
			String type = arg[1].trim();
			// Spaces and case are ignored, so " Console " matches; any other value raises an
			// unchecked exception.
			if (type.equalsIgnoreCase("console")) {
				sm = new ConsoleServerManager(processor);
			} else {
				throw new IllegalArgumentException("Unknown parameter: " + arg[1]);
			}
		} else {
			sm = new BackgroundServerManager(processor);
		}
		
		return sm;
	}
}

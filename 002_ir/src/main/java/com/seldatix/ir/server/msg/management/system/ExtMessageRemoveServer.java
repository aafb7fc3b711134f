/*
 * Removes a server identified by group and ID from the stored server list, deletes its XML setting
 * file and drops its setting object, reporting success as a boolean. A group left with no servers
 * is removed as well. The updated list is written back before the file is touched, so a later
 * failure leaves the list change in place while the reply says false. The reply is sent from a
 * finally block and any exception still propagates.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.common.msg.ext.body.setting.ReqRemoveServerT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.ServerListSettingManager;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;
import java.io.IOException;

public class ExtMessageRemoveServer extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageRemoveServer();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				boolean success = false;
				try
				{
					ReqRemoveServerT svrRemoveT = (ReqRemoveServerT) (Object) m_ExtRequest;

					int group = svrRemoveT.getServerGroup();
					int id = svrRemoveT.getServerID();
					
					SettingKey slsk = SettingKey.createServerListKey();
					Object sls = SettingManagerServer.getInstance().getSettingObject(slsk);
					ServerListSettingManager slsm = ServerListSettingManager.readFromObject(sls);

					Server server = slsm.getServer(svrRemoveT.getServerGroup(), svrRemoveT.getServerID());
					if (server == null)
					{
						throw new IRException(IRException.ERROR, "Cannot remove Server : " + "Server[group:" + group + ", id:"
								+ id + "] does not exist.");
					}
					
					// The name must be read before removal, because it locates the setting file
					// and builds the setting key afterwards.
					String servername = server.getName();
					slsm.removeServer(group, id);

					if (slsm.isEmptyGroup(group))
					{
						slsm.removeGroup(group);
					}

					SettingManagerServer.getInstance().modifySetting(slsk, slsm.getSettingObject());

					// The file path is the admin server's prefix plus "/setting", then the server
					// name with ".xml"; prefix "/opt/ir" and name "s1" give
					// "/opt/ir/setting/s1.xml".
					String adminSettingPrefix = slsm.getPrefix(ServerKeyFactory.createAdminServerKey()) + "/setting";

					File settingDir = new File(adminSettingPrefix);
					File file = new File(settingDir, servername + ".xml");
					boolean inside;
					try
					{
						inside = isInsideFolder(settingDir, file);
					}
					catch (IOException e)
					{
						throw new IRException(IRException.ERROR, "Cannot resolve server setting file : " + file.getAbsolutePath(), e);
					}
					// A name with path parts such as ".." could resolve outside the setting
					// directory; such a file is refused, not deleted.
					if (!inside)
					{
						throw new IRException(IRException.ERROR, "Cannot delete server setting file outside setting directory : " + file.getAbsolutePath());
					}
					// A missing file also counts as failure, because delete returns false for it.
					boolean deleted = file.delete();
					if (!deleted)
					{
						throw new IRException(IRException.ERROR, "Cannot delete server directory : " + file.getAbsolutePath());
					}

					SettingManagerServer.getInstance().removeSettingObject(SettingKey.createServerSettingKey(servername));
					
					success = true;
				}
				finally
				{
					send(new ExtResponse(1, new BooleanT(success)));
				}

			}
		};
	}

	/**
	 * Compares canonical paths, which resolve "..", "." and symbolic links. The trailing separator
	 * keeps a sibling from matching: base "/a/setting" becomes "/a/setting/", so
	 * "/a/settings2/x.xml" is rejected. Canonicalising can throw IOException, which the caller
	 * turns into an IRException.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
		{
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

}

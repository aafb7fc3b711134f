/*
 * Task message that also exposes its external database message.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.framework.msg.external.ExtDBMessage;

public interface TaskExtDBMessage extends TaskNxMessage {
    public ExtDBMessage getExtDBMessage();
}

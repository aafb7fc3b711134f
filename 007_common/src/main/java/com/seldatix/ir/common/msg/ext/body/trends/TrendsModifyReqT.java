/*
 * Message subtype that adds no fields, constructors or methods.
 */
package com.seldatix.ir.common.msg.ext.body.trends;

import com.seldatix.ir.util.msg.Message;

public class TrendsModifyReqT extends Message {
}

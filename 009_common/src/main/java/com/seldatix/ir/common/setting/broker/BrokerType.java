/*
 * Declares the broker type's accessors: a collection list getter, an id, and four boolean flags,
 * the id and each flag with a setter.
 */
package com.seldatix.ir.common.setting.broker;

import java.util.List;

public interface BrokerType
{

	List getCollection();

	boolean isBrokerResultModifier();

	void setBrokerResultModifier( boolean v );

	boolean isLoggable();

	void setLoggable( boolean v );

	java.lang.String getId();

	void setId( java.lang.String v );

	boolean isBrokerQueryModifier();

	void setBrokerQueryModifier( boolean v );

	boolean isUseUnion();

	void setUseUnion( boolean v );

}

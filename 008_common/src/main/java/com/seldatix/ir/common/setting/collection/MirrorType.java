/*
 * Describes one mirror: its name, whether it has a repository, and an int order.
 */
package com.seldatix.ir.common.setting.collection;

public interface MirrorType
{

    public String getName();

    public void setName(String value);

    public boolean isHasRepository();

    public void setHasRepository(boolean value);

    public int getOrder();

    public void setOrder(int value);

}

/*
 * Declares how a group operation receives filter information: either one FilterInfoService or an
 * array of them.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;

public interface GroupOperation {
  public void setFilterInfo(FilterInfoService filterInfo);
  public void setFilterInfo(FilterInfoService[] filterInfos) throws IRException;
}

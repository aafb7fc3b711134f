package com.seldatix.ir.core.index.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoManager;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.service.index.data.BulkEntry;

import java.util.HashMap;

public class FilterDataProvider {

	private final FilterInfoManager fInfoManager;
	private final HashMap<String, FilterInfoService> serviceMap = new HashMap<String, FilterInfoService>();
	private final HashMap<String, byte[]> fieldByteMap = new HashMap<String, byte[]>();

	
	public FilterDataProvider(FilterInfoManager fInfoManager) {
		super();
		this.fInfoManager = fInfoManager;
	}

	/**
	 * The buffer is allocated per field, reallocated when a later entry needs more room, then reused. Each
	 * later call overwrites and returns the same array, so a caller must copy the data before the
	 * next call for that field.
	 */
	public byte[] getFilterData(String fieldName, BulkEntry entry) throws IRException {
		int expectSize = getService(fieldName).getDataFile().elemSize() * entry.size();

		if (!fieldByteMap.containsKey(fieldName) || fieldByteMap.get(fieldName).length < expectSize) {
			byte[] bulk = new byte[expectSize];
			fieldByteMap.put(fieldName, bulk);
		}
		byte[] bulk = fieldByteMap.get(fieldName);
		
		getService(fieldName).getDataFile().getBulk(entry.getDocs(), entry.getFrom(), entry.getTo(), bulk);
		return bulk;
	}


	private FilterInfoService getService(String fieldName) throws IRException {
		if (!serviceMap.containsKey(fieldName)) {
			FilterInfoService service = fInfoManager.getService(fieldName.toCharArray());
			// Only single-field filter settings are accepted, and the service is cached per field
			// name after this check.
			if (service.getFieldSetting().length > 1) throw new IRException("during trigger extension, multiple filter field is not apply");
			serviceMap.put(fieldName, service);
		}
		return serviceMap.get(fieldName);
	}

}

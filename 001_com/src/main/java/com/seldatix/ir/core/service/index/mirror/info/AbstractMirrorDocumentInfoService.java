/*
 * Intermediate base for document-info mirror services that only passes constructor arguments to
 * AbstractMirrorInfoService and delegates close to it; the weight service extends it.
 */
package com.seldatix.ir.core.service.index.mirror.info;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;

public abstract class AbstractMirrorDocumentInfoService extends
		AbstractMirrorInfoService {

	public AbstractMirrorDocumentInfoService(CollectionSettingType cs,
			DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, schema, syncFile);
	}
	
	@Override
	public void close() throws IRException {
		super.close();
	}
}

package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;

/**
 *
 * reload 함수를 가진 DictionaryManager의 인터페이스
 *
 */
public interface ReloadableDictionaryManager {
    /**
     * 사전을 다시 로드한다.
     *
     * @throws IRException
     */
    public void reload() throws IRException;
}

package com.seldatix.ir.core.service.join;

import com.seldatix.ir.core.repository.document.JoinDocumentManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Join 서비스 (Join Info manager + join document manager 맵으로 가지고 있음)
 *
 */
public class JoinService {
    /**
     * Eagerly created; one registry holds the managers of every collection.
     */
    private static JoinService instance = new JoinService(); // JoinService 인스턴스 변수
    /**
     * Both maps are keyed by collection name and kept independently; registering one kind of
     * manager never registers the other.
     */
    private ConcurrentMap<String, JoinInfoManager> imap; // Join 정보 관리자 (이름 정보, Relationship Index, Join ID서비스 포함)
    private ConcurrentMap<String, JoinDocumentManager> dmap; // Join 문서 관리자

    private JoinService() {
        imap = new ConcurrentHashMap<String, JoinInfoManager>();
        dmap = new ConcurrentHashMap<String, JoinDocumentManager>();
    }

    public static JoinService getInstance() {
        return instance;
    }

    /**
     * 콜렉션 이름에 해당하는 Join 정보 관리자 반환
     * 
     * @param collection 콜렉션 이름
     * 
     * @return Join 정보 관리자
     */
    public JoinInfoManager getJoinInfoManager(String collection) {
        // Returns null when no manager is registered under this name.
        return imap.get(collection);
    }

    /**
     * 콜렉션 이름에 해당하는 Join 정보 관리자 추가
     * 
     * @param collection 콜렉션 이름
     * \param service Join 정보 관리자
     */
    public void addJoinInfoManager(String collection, JoinInfoManager service) {
        // Replaces any manager already under this name without closing it.
        imap.put(collection, service);
    }

    /**
     * 콜렉션 이름에 해당하는 Join 문서 관리자 반환
     * 
     * @param collection 콜렉션 이름
     * 
     * @return Join 문서 관리자
     */
    public JoinDocumentManager getJoinDocumentManager(String collection) {
        return dmap.get(collection);
    }

    /**
     * 콜렉션 이름에 해당하는 Join 문서 관리자 추가
     * 
     * @param collection 콜렉션 이름
     * \param manager Join 문서 관리자
     */
    public void addJoinDocumentManager(String collection, JoinDocumentManager manager) {
        dmap.put(collection, manager);
    }

    /**
     * 콜렉션 이름에 해당하는 Join 정보 관리자 삭제
     * 
     * @param collection 콜렉션 이름
     */
    public void removeJoinInfoManager(String collection) {
        // Only unregisters; the removed manager is neither flushed nor closed.
        imap.remove(collection);
    }

    /**
     * 콜렉션 이름에 해당하는 Join 문서 관리자 삭제
     * 
     * @param collection 콜렉션 이름
     */
    public void removeJoinDocumentManager(String collection) {
        dmap.remove(collection);
    }

}

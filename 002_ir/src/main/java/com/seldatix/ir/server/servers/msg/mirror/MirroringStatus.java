/*
 * Keeps one process-wide set of (server gid, job) pairs for mirroring receives in progress.
 * setStatus claims a pair and returns false if the pair is already claimed, and removeStatus
 * releases it. Each successful setStatus therefore needs a matching removeStatus, or later
 * requests for that pair keep being refused. All access goes through synchronized methods on the
 * single lazily created instance.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;

import java.util.HashSet;

/**
 * <PRE>
 * 같은 서버, 같은 작업으로부터의 미러링 수신 요청이 동시에 중복 처리되는 것을 방지하기 위함
 * </PRE>
 */
public class MirroringStatus {

    private static MirroringStatus instance;
    private HashSet<LDTReceiveMessageIdentifier> set = new HashSet<LDTReceiveMessageIdentifier>();

    private MirroringStatus(){

    }

    public static synchronized MirroringStatus getInstance(){
        if(instance == null){
            instance = new MirroringStatus();
        }
        return instance;
    }

    /**
     * The check and the add happen under one lock, so two threads racing with the same pair cannot
     * both get true.
     */
    public synchronized boolean setStatus(GlobalIdentifier gid, JobInfo jobInfo) {
        LDTReceiveMessageIdentifier id = LDTReceiveMessageIdentifier.create(gid, jobInfo);
        if(set.contains(id)){
            return false;
        }else{
            set.add(id);
            return true;
        }
    }

    public synchronized void removeStatus(GlobalIdentifier gid, JobInfo jobInfo) {
        LDTReceiveMessageIdentifier id = LDTReceiveMessageIdentifier.create(gid, jobInfo);
        set.remove(id);
    }

    static class LDTReceiveMessageIdentifier{
        private GlobalIdentifier gid;
        private JobInfo jobInfo;

        private LDTReceiveMessageIdentifier(GlobalIdentifier gid, JobInfo jobInfo) {
            this.gid = gid;
            this.jobInfo = jobInfo;
        }

        public static LDTReceiveMessageIdentifier create(GlobalIdentifier gid, JobInfo jobInfo) {
            return new LDTReceiveMessageIdentifier(gid, jobInfo);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Adds 31, the server group, the server ID and the job ID times 13: group 1, server 2
            // and job 5 give 31 + 1 + 2 + 65 = 99.
            return prime * result + this.gid.getServerGroup() +  this.gid.getServerID() + ((int) this.jobInfo.getJobID() *13);
        }

        @Override
        public boolean equals(Object obj) {
            LDTReceiveMessageIdentifier other = (MirroringStatus.LDTReceiveMessageIdentifier) obj;
            // Equality relies on the equals of gid and jobInfo, not on the fields that hashCode
            // mixes.
            if(gid.equals(other.gid) && jobInfo.equals(other.jobInfo)){
                return true;
            }else{
                return false;
            }
        }

    }
}

/*
 * Immutable request for one byte range of a file. Requests are ordered by priority, then sequence,
 * then offset, so any sorted collection or priority queue returns them in that order.
 */
package com.seldatix.ir.core.service.index.pipe;

public class PipeRepositoryReqInfo implements Comparable<PipeRepositoryReqInfo> {
    final int priority, sequence;
    final long offset, length;
    final boolean last, error;

    /**
     * Whatever flag is passed, this builds an error marker with every number set to -1 and last
     * set to false.
     */
    public PipeRepositoryReqInfo(boolean error) {
        this(-1, -1, -1, -1, false, true);
    }

    public PipeRepositoryReqInfo(int priority, int sequence, long offset, long length, boolean last) {
        this(priority, sequence, offset, length, last, false);
    }

    public PipeRepositoryReqInfo(int priority, int sequence, long offset, long length, boolean last, boolean error) {
        this.priority = priority;
        this.sequence = sequence;
        this.offset = offset;
        this.length = length;
        this.last = last;
        this.error = error;
    }

    public int getPriority() {
        return priority;
    }

    public int getSequence() {
        return sequence;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public String toString() {
        return "RepositoryRequestInfo [priority=" + priority + ", sequence=" + sequence + ", offset=" + offset + ", length=" + length + ", last=" + last + "]";
    }

    /**
     * The error flag plays no part in hashing or equality, so an error marker equals any request
     * that has the same numbers.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (last ? 1231 : 1237);
        result = prime * result + (int) (length ^ (length >>> 32));
        result = prime * result + (int) (offset ^ (offset >>> 32));
        result = prime * result + priority;
        result = prime * result + sequence;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        PipeRepositoryReqInfo other = (PipeRepositoryReqInfo) obj;
        if (last != other.last) return false;
        if (length != other.length) return false;
        if (offset != other.offset) return false;
        if (priority != other.priority) return false;
        if (sequence != other.sequence) return false;
        return true;
    }

    @Override
    public int compareTo(PipeRepositoryReqInfo o) {
        // Priority is compared by subtraction; priorities 1 and 3 give -2, so priority 1 comes
        // first. When priority and sequence are both equal, offset decides.
        int ret = this.priority - o.priority;
        if (ret != 0) return ret;

        ret = sequence - o.sequence;
        if (ret != 0) return ret;

        if (offset < o.offset) return -1;
        else if (offset > o.offset) return 1;
        return 0;
    }
}

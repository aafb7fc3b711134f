/*
 * ServerLog holds one sample of server resource readings, stored as doubles, plus a server name,
 * integer day, hour and minute fields and a registered Date, on top of the fields AbstractLog
 * carries. The static max, min and mergeAuto methods fold an array of samples into one new
 * instance. max and min start from a copy of the first sample, while mergeAuto starts from a blank
 * one. serialize and deserialize move every field through ByteUtil in one fixed order after the
 * superclass's own fields, so the two methods must always be changed together. equals compares
 * every field, while hashCode mixes in only server and registered.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Each overridden behaviour (serialize, deserialize, equals, hashCode, toString) calls the
 * AbstractLog version first and then handles the fields declared here, so the superclass's part
 * always comes first in the byte stream and in the text.
 */
public class ServerLog extends AbstractLog {
	private         String server               ;
	/**
	 * Like the other double readings, denial starts at 0.0 on a new instance, and the aggregation
	 * methods may leave it at 0.0 when they are given an empty array.
	 */
	private         double denial               ;
	private         double errors               ;
	private         double spaceUsed            ;
	private         double spaceRemain          ;
	private         double cpuUsage             ;
	private         double memoryUsed           ;
	private         double spaceUsedByIr        ;
	private         double cpuUsageByIr         ;
	private         double memoryMaxByIr        ;
	private         double memoryTotalByIr      ;
	private         double memoryUsedByIr       ;
	private         double connection           ;
	private         double diskRead ;
	private         double diskWrite;
	/**
	 * day, hour and minute are copied, serialized and compared, but max, min and mergeAuto never
	 * combine them.
	 */
	private         int day ;
	private         int hour;
	private         int minute;
	/**
	 * Stays null until a setter or deserialize assigns it, and serialize dereferences it.
	 */
	private         Date registered             ;

	/**
	 * Returns a sample whose readings are each the largest seen across the array, field by field,
	 * so the result can mix values from different inputs. For example, cpuUsage values 20, 55 and
	 * 30 with memoryUsed 900, 400 and 700 yield cpuUsage 55 and memoryUsed 900. An empty array
	 * gives a blank instance with null server and registered.
	 */
	public static ServerLog max(ServerLog[] serverLogs) {
		if(serverLogs.length==0) {
			return new ServerLog();
		}
		// Starting from a copy of the first element seeds every reading and also fixes server,
		// day, hour, minute and registered to that element's values, since the loop below never
		// touches them.
		ServerLog serverLog = new ServerLog(serverLogs[0]);

		// The loop starts at index 1 because index 0 is already in the seed; a one-element array
		// returns a plain copy of it.
		for(int i=1;i<serverLogs.length;i++) {
			serverLog.setDenial     (   Math.max(serverLog.getDenial()     , serverLogs[i].getDenial()     )   );
			serverLog.setErrors     (   Math.max(serverLog.getErrors()     , serverLogs[i].getErrors()     )   );
			serverLog.setSpaceUsed  (   Math.max(serverLog.getSpaceUsed()  , serverLogs[i].getSpaceUsed()  )   );
			serverLog.setSpaceRemain(   Math.max(serverLog.getSpaceRemain(), serverLogs[i].getSpaceRemain())   );
			serverLog.setCpuUsage   (   Math.max(serverLog.getCpuUsage()   , serverLogs[i].getCpuUsage()   )   );
			serverLog.setMemoryUsed (   Math.max(serverLog.getMemoryUsed() , serverLogs[i].getMemoryUsed() )   );

			serverLog.setSpaceUsedByIr(    Math.max(serverLog.getSpaceUsedByIr()    , serverLogs[i].getSpaceUsedByIr()    )    );
			serverLog.setCpuUsageByIr(     Math.max(serverLog.getCpuUsageByIr()     , serverLogs[i].getCpuUsageByIr()     )    );
			serverLog.setMemoryMaxByIr(    Math.max(serverLog.getMemoryMaxByIr()    , serverLogs[i].getMemoryMaxByIr()    )    );
			serverLog.setMemoryTotalByIr(  Math.max(serverLog.getMemoryTotalByIr()  , serverLogs[i].getMemoryTotalByIr()  )    );
			serverLog.setMemoryUsedByIr(   Math.max(serverLog.getMemoryUsedByIr()   , serverLogs[i].getMemoryUsedByIr()   )    );
			serverLog.setConnection(       Math.max(serverLog.getConnection()       , serverLogs[i].getConnection()       )    );
			
			serverLog.setDiskRead  (       Math.max(serverLog.getDiskRead()  , serverLogs[i].getDiskRead() )   );
			serverLog.setDiskWrite (       Math.max(serverLog.getDiskWrite() , serverLogs[i].getDiskWrite())   );
		}

		return serverLog;
	}
	
	/**
	 * Builds a combined sample from a blank instance, so server, registered, day, hour and minute
	 * keep their defaults. memoryMaxByIr becomes the largest value, denial and errors become
	 * totals, and every other reading becomes the arithmetic mean. For example, errors 3 and 5
	 * give 8, while cpuUsage 20 and 40 give 30.
	 */
	public static ServerLog mergeAuto(ServerLog[] serverLogs) {
		ServerLog serverLog = new ServerLog();

		for(int i=0;i<serverLogs.length;i++) {
			// The running maximum starts from the blank instance's 0.0, so if every input is
			// negative the result stays 0.0 rather than the largest input.
			serverLog.setMemoryMaxByIr(Math.max(serverLog.getMemoryMaxByIr(), serverLogs[i].getMemoryMaxByIr()));
		}

		// denial and errors are summed in their own pass and are left out of the division below,
		// so they stay totals rather than averages.
		for(int i=0;i<serverLogs.length;i++) {
			serverLog.setDenial ( serverLog.getDenial () + serverLogs[i].getDenial ()  );
			serverLog.setErrors ( serverLog.getErrors () + serverLogs[i].getErrors ()  );
		}

		// Only sums are built here; the division that turns them into means follows after the
		// loop.
		for(int i=0;i<serverLogs.length;i++) {
			serverLog.setSpaceUsed   (serverLog.getSpaceUsed   () + serverLogs[i].getSpaceUsed   ()     );
			serverLog.setSpaceRemain (serverLog.getSpaceRemain () + serverLogs[i].getSpaceRemain ()     );
			serverLog.setCpuUsage    (serverLog.getCpuUsage    () + serverLogs[i].getCpuUsage    ()     );

			serverLog.setSpaceUsedByIr (serverLog.getSpaceUsedByIr () + serverLogs[i].getSpaceUsedByIr ()     );
			serverLog.setCpuUsageByIr  (serverLog.getCpuUsageByIr  () + serverLogs[i].getCpuUsageByIr  ()     );
			serverLog.setMemoryUsed    (serverLog.getMemoryUsed    () + serverLogs[i].getMemoryUsed    ()     );
			serverLog.setMemoryTotalByIr(serverLog.getMemoryTotalByIr()+ serverLogs[i].getMemoryTotalByIr()     );
			serverLog.setMemoryUsedByIr(serverLog.getMemoryUsedByIr ()+ serverLogs[i].getMemoryUsedByIr ()     );
			serverLog.setDiskRead    (serverLog.getDiskRead    () + serverLogs[i].getDiskRead    ()     );
			serverLog.setDiskWrite   (serverLog.getDiskWrite   () + serverLogs[i].getDiskWrite   ()     );
			serverLog.setConnection  (serverLog.getConnection  () + serverLogs[i].getConnection  ()     );
		}

		// The guard matters for an empty array: the sums are 0.0, and 0.0 divided by zero would
		// give NaN, so skipping the division leaves the readings at 0.0 instead.
		if(serverLogs.length>0) {
			// Dividing by the array length treats each sample with equal weight. With spaceUsed
			// 10, 20 and 60, the sum 90 divided by 3 gives 30.
			serverLog.setSpaceUsed   (serverLog.getSpaceUsed   ()/serverLogs.length     );
			serverLog.setSpaceRemain (serverLog.getSpaceRemain ()/serverLogs.length     );
			serverLog.setCpuUsage    (serverLog.getCpuUsage    ()/serverLogs.length     );
	
			serverLog.setSpaceUsedByIr (serverLog.getSpaceUsedByIr ()/serverLogs.length     );
			serverLog.setCpuUsageByIr  (serverLog.getCpuUsageByIr  ()/serverLogs.length     );
			serverLog.setMemoryUsed    (serverLog.getMemoryUsed    ()/serverLogs.length     );
			serverLog.setMemoryTotalByIr(serverLog.getMemoryTotalByIr()/serverLogs.length);
			serverLog.setMemoryUsedByIr(serverLog.getMemoryUsedByIr ()/serverLogs.length);
			serverLog.setDiskRead    (serverLog.getDiskRead    ()/serverLogs.length     );
			serverLog.setDiskWrite   (serverLog.getDiskWrite   ()/serverLogs.length     );
			serverLog.setConnection  (serverLog.getConnection  ()/serverLogs.length     );
		}

		return serverLog;
	}

	/**
	 * Mirrors max but keeps the smallest value of each reading. For example, diskRead 5, 2 and 9
	 * yields 2. The seed copy again fixes server, day, hour, minute and registered to the first
	 * element's values.
	 */
	public static ServerLog min(ServerLog[] serverLogs) {
		if(serverLogs.length==0) {
			return new ServerLog();
		}
		ServerLog serverLog = new ServerLog(serverLogs[0]);

		for(int i=1;i<serverLogs.length;i++) {
			serverLog.setDenial     (   Math.min(serverLog.getDenial()     , serverLogs[i].getDenial()     )   );
			serverLog.setErrors     (   Math.min(serverLog.getErrors()     , serverLogs[i].getErrors()     )   );
			serverLog.setSpaceUsed  (   Math.min(serverLog.getSpaceUsed()  , serverLogs[i].getSpaceUsed()  )   );
			serverLog.setSpaceRemain(   Math.min(serverLog.getSpaceRemain(), serverLogs[i].getSpaceRemain())   );
			serverLog.setCpuUsage   (   Math.min(serverLog.getCpuUsage()   , serverLogs[i].getCpuUsage()   )   );
			serverLog.setMemoryUsed (   Math.min(serverLog.getMemoryUsed() , serverLogs[i].getMemoryUsed() )   );

			serverLog.setSpaceUsedByIr(    Math.min(serverLog.getSpaceUsedByIr()    , serverLogs[i].getSpaceUsedByIr()    )    );
			serverLog.setCpuUsageByIr(     Math.min(serverLog.getCpuUsageByIr()     , serverLogs[i].getCpuUsageByIr()     )    );
			serverLog.setMemoryMaxByIr(    Math.min(serverLog.getMemoryMaxByIr()    , serverLogs[i].getMemoryMaxByIr()    )    );
			serverLog.setMemoryTotalByIr(  Math.min(serverLog.getMemoryTotalByIr()  , serverLogs[i].getMemoryTotalByIr()  )    );
			serverLog.setMemoryUsedByIr(   Math.min(serverLog.getMemoryUsedByIr()   , serverLogs[i].getMemoryUsedByIr()   )    );
			serverLog.setConnection(       Math.min(serverLog.getConnection()       , serverLogs[i].getConnection()       )    );
			
			serverLog.setDiskRead  (       Math.min(serverLog.getDiskRead()  , serverLogs[i].getDiskRead() )   );
			serverLog.setDiskWrite (       Math.min(serverLog.getDiskWrite() , serverLogs[i].getDiskWrite())   );
		}

		return serverLog;
	}

	/**
	 * Leaves every reading at 0.0, the day, hour and minute fields at 0, and server and registered
	 * at null. Call setRegistered before serialize.
	 */
	public ServerLog() {
		super();
	}
	
	/**
	 * Copies the fields declared in this class one by one. registered is assigned by reference, so
	 * the copy and the source share one Date object, and changing that Date through either one is
	 * visible in both.
	 */
	public ServerLog(ServerLog serverLog) {
		this.server             = serverLog.server                   ;
		this.denial             = serverLog.denial                   ;
		this.errors             = serverLog.errors                   ;
		this.spaceUsed          = serverLog.spaceUsed                ;
		this.spaceRemain        = serverLog.spaceRemain              ;
		this.cpuUsage           = serverLog.cpuUsage                 ;
		this.memoryUsed         = serverLog.memoryUsed               ;
		this.spaceUsedByIr      = serverLog.spaceUsedByIr            ;
		this.cpuUsageByIr       = serverLog.cpuUsageByIr             ;
		this.memoryMaxByIr      = serverLog.memoryMaxByIr            ;
		this.memoryTotalByIr    = serverLog.memoryTotalByIr          ;
		this.memoryUsedByIr     = serverLog.memoryUsedByIr           ;
		this.connection         = serverLog.connection               ;
		this.diskRead           = serverLog.diskRead                 ;
		this.diskWrite          = serverLog.diskWrite                ;
		this.day                = serverLog.day                      ;
		this.hour               = serverLog.hour                     ;
		this.minute             = serverLog.minute                   ;
		this.registered         = serverLog.registered               ;
	}

	/**
	 * Reads the fields back in exactly the order serialize writes them: one string, fourteen
	 * doubles, three ints and a long. Moving or adding a field on only one side would shift every
	 * later value.
	 */
	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		this.server             = ByteUtil.readString(in)            ;
		this.denial             = ByteUtil.readDouble(in)            ;
		this.errors             = ByteUtil.readDouble(in)            ;
		this.spaceUsed          = ByteUtil.readDouble(in)            ;
		this.spaceRemain        = ByteUtil.readDouble(in)            ;
		this.cpuUsage           = ByteUtil.readDouble(in)            ;
		this.memoryUsed         = ByteUtil.readDouble(in)            ;
		this.spaceUsedByIr      = ByteUtil.readDouble(in)            ;
		this.cpuUsageByIr       = ByteUtil.readDouble(in)            ;
		this.memoryMaxByIr      = ByteUtil.readDouble(in)            ;
		this.memoryTotalByIr    = ByteUtil.readDouble(in)            ;
		this.memoryUsedByIr     = ByteUtil.readDouble(in)            ;
		this.connection         = ByteUtil.readDouble(in)            ;
		this.diskRead           = ByteUtil.readDouble(in)            ;
		this.diskWrite          = ByteUtil.readDouble(in)            ;
		this.day                = ByteUtil.readInt(in)               ;
		this.hour               = ByteUtil.readInt(in)               ;
		this.minute             = ByteUtil.readInt(in)               ;
		// The long is treated as milliseconds since the epoch, the same value Date.getTime
		// produces in serialize.
		this.registered         = new Date(ByteUtil.readLong(in))    ;
	}

	/**
	 * Only server and registered are mixed into the superclass hash. Two instances that equals
	 * accepts also agree on those fields, so they always get the same hash code. Instances that
	 * differ only in their readings collide, which is allowed.
	 */
	public int hashCode() {
		final int prime  = 31                                                    ;
		int       result = super.hashCode()                                      ;
			  result = prime * result + ((registered       == null) ? 0 : registered.hashCode())      ;
			  result = prime * result + ((server           == null) ? 0 : server.hashCode())          ;
		return result                                                            ;
	}

	/**
	 * Compares the doubles through doubleToLongBits rather than with ==. As a result, two NaN
	 * readings count as equal, and 0.0 and -0.0 count as different.
	 */
	public boolean equals(Object obj) {
		if (this == obj)                                                         return true     ;
		// The superclass check runs before the class check, so the AbstractLog fields decide
		// first; only then is the cast below made.
		if (!super.equals(obj))                                                  return false    ;
		// Requiring the exact same class, rather than instanceof, keeps equals symmetric if a
		// subclass ever adds fields.
		if (getClass() != obj.getClass())                                        return false    ;
		ServerLog other = (ServerLog) obj                                            ;
		if (Double.doubleToLongBits(connection) != Double.doubleToLongBits(other.connection))          return false ;
		if (Double.doubleToLongBits(cpuUsage) != Double.doubleToLongBits(other.cpuUsage))          return false ;
		if (Double.doubleToLongBits(cpuUsageByIr) != Double.doubleToLongBits(other.cpuUsageByIr))          return false ;
		if (day != other.day)                                                    return false    ;
		if (Double.doubleToLongBits(denial) != Double.doubleToLongBits(other.denial))              return false ;
		if (Double.doubleToLongBits(errors) != Double.doubleToLongBits(other.errors))              return false ;
		if (hour != other.hour)                                                  return false    ;
		if (Double.doubleToLongBits(memoryMaxByIr) != Double.doubleToLongBits(other.memoryMaxByIr))          return false ;
		if (Double.doubleToLongBits(memoryTotalByIr) != Double.doubleToLongBits(other.memoryTotalByIr))          return false ;
		if (Double.doubleToLongBits(memoryUsed) != Double.doubleToLongBits(other.memoryUsed))          return false ;
		if (Double.doubleToLongBits(memoryUsedByIr) != Double.doubleToLongBits(other.memoryUsedByIr))          return false ;
		if (Double.doubleToLongBits(diskRead) != Double.doubleToLongBits(other.diskRead))          return false ;
		if (Double.doubleToLongBits(diskWrite) != Double.doubleToLongBits(other.diskWrite))          return false ;
		if (minute != other.minute)                                              return false    ;
		// server and registered may be null, so each is compared with a null-aware branch rather
		// than by calling equals directly.
		if (registered         == null) {
			if (other.registered != null)                                        return false    ;
		} else if (!registered.equals(other.registered))                         return false    ;
		if (server             == null) {
			if (other.server     != null)                                        return false    ;
		} else if (!server.equals(other.server))                                 return false    ;
		if (Double.doubleToLongBits(spaceRemain) != Double.doubleToLongBits(other.spaceRemain))        return false ;
		if (Double.doubleToLongBits(spaceUsed) != Double.doubleToLongBits(other.spaceUsed))         return false ;
		if (Double.doubleToLongBits(spaceUsedByIr) != Double.doubleToLongBits(other.spaceUsedByIr))      return false ;
		return true                                                              ;
	}

	public final double getConnection(){
		return connection;
	}

	/**
	 * Returns the same field as getConnection.
	 */
	public final double getConnections(){
		return connection;
	}

	public final double getCpuUsage(){
		return cpuUsage;
	}

	public final double getCpuUsageByIr(){
		return cpuUsageByIr;
	}

	public final int getDay(){
		return day;
	}

	public final double getDenial(){
		return denial;
	}

	public final double getErrors(){
		return errors;
	}

	public final int getHour(){
		return hour;
	}

	/**
	 * Returns a new default instance with no values taken from this one.
	 */
	public Transmitable getInstance() {
	    return new ServerLog();
	}

	public final double getMemoryMaxByIr(){
		return memoryMaxByIr;
	}

	public final double getMemoryTotalByIr(){
		return memoryTotalByIr;
	}

	public final double getMemoryUsed(){
		return memoryUsed;
	}
	
	public final double getMemoryUsedByIr(){
		return memoryUsedByIr;
	}

	public final double getDiskRead(){
		return diskRead;
	}

	public final double getDiskWrite(){
		return diskWrite;
	}

	public final int getMinute(){
		return minute;
	}

	public final Date getRegistered(){
		return registered;
	}

	public final String getServer(){
		return server;
	}

	public final double getSpaceRemain(){
		return spaceRemain;
	}

	public final double getSpaceUsed(){
		return spaceUsed;
	}

	public final double getSpaceUsedByIr(){
		return spaceUsedByIr;
	}

	/**
	 * Writes the superclass fields first and then this class's fields in the order deserialize
	 * reads them. Doubles, ints and the long are written through ByteUtil, and the string uses
	 * ByteUtil's own string encoding.
	 */
	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
		ByteUtil.writeString(out, this.server           )    ;
		ByteUtil.writeDouble(out, this.denial           )    ;
		ByteUtil.writeDouble(out, this.errors           )    ;
		ByteUtil.writeDouble(out, this.spaceUsed        )    ;
		ByteUtil.writeDouble(out, this.spaceRemain      )    ;
		ByteUtil.writeDouble(out, this.cpuUsage         )    ;
		ByteUtil.writeDouble(out, this.memoryUsed       )    ;
		ByteUtil.writeDouble(out, this.spaceUsedByIr    )    ;
		ByteUtil.writeDouble(out, this.cpuUsageByIr     )    ;
		ByteUtil.writeDouble(out, this.memoryMaxByIr    )    ;
		ByteUtil.writeDouble(out, this.memoryTotalByIr  )    ;
		ByteUtil.writeDouble(out, this.memoryUsedByIr   )    ;
		ByteUtil.writeDouble(out, this.connection       )    ;
		ByteUtil.writeDouble(out, this.diskRead         )    ;
		ByteUtil.writeDouble(out, this.diskWrite        )    ;
		ByteUtil.writeInt(out, this.day                              )    ;
		ByteUtil.writeInt(out, this.hour                             )    ;
		ByteUtil.writeInt(out, this.minute                           )    ;
		// registered must be non-null here, because getTime is called on it. A fresh instance, or
		// one made by mergeAuto, needs setRegistered first.
		ByteUtil.writeLong(out, this.registered.getTime())    ;
	}
	
	public final void setConnection(double connection){
		this.connection = connection;
	}

	public final void setCpuUsage(double cpuUsage){
		this.cpuUsage = cpuUsage;
	}

	public final void setCpuUsageByIr(double cpuUsageByIr){
		this.cpuUsageByIr = cpuUsageByIr;
	}

	public final void setDay(int day){
		this.day = day;
	}

	public final void setDenial(double denial){
		this.denial = denial;
	}

	public final void setErrors(double errors){
		this.errors = errors;
	}

	public final void setHour(int hour){
		this.hour = hour;
	}

	public final void setMemoryMaxByIr(double memoryMaxByIr){
		this.memoryMaxByIr = memoryMaxByIr;
	}

	public final void setMemoryTotalByIr(double memoryTotalByIr){
		this.memoryTotalByIr = memoryTotalByIr;
	}

	public final void setMemoryUsed(double memoryUsed){
		this.memoryUsed = memoryUsed;
	}
	
	public final void setMemoryUsedByIr(double memoryUsedByIr){
		this.memoryUsedByIr = memoryUsedByIr;
	}

	public final void setMinute(int minute){
		this.minute = minute;
	}

	public final void setRegistered(Date registered){
		this.registered = registered;
	}

	/**
	 * Wraps epoch milliseconds in a new Date, the same conversion deserialize uses, so a value
	 * taken from getRegistered().getTime() round-trips unchanged.
	 */
	public final void setRegistered(long registered){
		setRegistered(new Date(registered));
	}

	public final void setServer(String server){
		this.server = server;
	}

	public final void setSpaceRemain(double spaceRemain){
		this.spaceRemain = spaceRemain;
	}

	public final void setSpaceUsed(double spaceUsed){
		this.spaceUsed = spaceUsed;
	}

	public final void setSpaceUsedByIr(double spaceUsedByIr){
		this.spaceUsedByIr = spaceUsedByIr;
	}

	public final void setDiskRead(double diskRead){
		this.diskRead = diskRead;
	}

	public final void setDiskWrite(double diskWrite){
		this.diskWrite = diskWrite;
	}

	/**
	 * Builds a bracketed list of name=value pairs with the commons StringBuilder, starting with a
	 * capacity of 128 characters.
	 */
	public String toString() {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(128);
		buf.append("[")                                                          ;
		String superString = super.toString()                                    ;
		// The superclass text and its separator are added only when that text is non-empty, so the
		// output never starts with a stray comma after the opening bracket.
		if (superString.length()      > 0) {
			buf.append(superString)                                              ;
			buf.append(", ")                                                     ;
		}
		buf.append("server=")                                                    ;
		buf.append(server)                                                       ;
		buf.append(", ")                                                         ;
		buf.append("denial=")                                                    ;
		buf.append(denial)                                                       ;
		buf.append(", ")                                                         ;
		buf.append("errors=")                                                    ;
		buf.append(errors)                                                       ;
		buf.append(", ")                                                         ;
		buf.append("spaceUsed=")                                                 ;
		buf.append(spaceUsed)                                                    ;
		buf.append(", ")                                                         ;
		buf.append("spaceRemain=")                                               ;
		buf.append(spaceRemain)                                                  ;
		buf.append(", ")                                                         ;
		buf.append("cpuUsage=")                                                  ;
		buf.append(cpuUsage)                                                     ;
		buf.append(", ")                                                         ;
		buf.append("memoryUsed=")                                                ;
		buf.append(memoryUsed)                                                   ;
		buf.append(", ")                                                         ;
		buf.append("spaceUsedByIr=")                                             ;
		buf.append(spaceUsedByIr)                                                ;
		buf.append(", ")                                                         ;
		buf.append("cpuUsageByIr=")                                              ;
		buf.append(cpuUsageByIr)                                                 ;
		buf.append(", ")                                                         ;
		buf.append("memoryMaxByIr=")                                             ;
		buf.append(memoryMaxByIr)                                                ;
		buf.append(", ")                                                         ;
		buf.append("memoryTotalByIr=")                                           ;
		buf.append(memoryTotalByIr)                                              ;
		buf.append(", ")                                                         ;
		buf.append("memoryUsedByIr=")                                            ;
		buf.append(memoryUsedByIr)                                               ;
		buf.append(", ")                                                         ;
		buf.append("connection=")                                                ;
		buf.append(connection)                                                   ;
		buf.append(", ")                                                         ;
		buf.append("registered=")                                                ;
		// Appends the Date object itself, so a null registered is handed to the builder's append
		// as null rather than causing a failure in this method.
		buf.append(registered)                                                   ;
		buf.append(']')                                                          ;
		return buf.toString()                                                    ;
	}

}

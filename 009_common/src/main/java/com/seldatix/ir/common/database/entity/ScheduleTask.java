/*
 * Holds one batch job rule and its latest run record as a value object: the constructor sets all
 * fourteen fields, the getters only read them, and no setter exists. Two kinds of comparison sit
 * side by side. equals and hashCode use every field. The two equalsTask methods look only at the
 * definition fields: name, type, command, start and end dates, and period. A task whose status,
 * parameter, response code or run times changed therefore still counts as the same schedule under
 * equalsTask. toString prints all fields for logging.
 */
package com.seldatix.ir.common.database.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 배치작업 정보에 대한 엔티티
 */
public class ScheduleTask implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4518524942640300625L;
	private String taskName;
	private char taskType;
	private String taskCmd;				// 실행할 명령
	private String taskParam;			// 배치작업에 넘겨야 할 파라미터
	private char taskStatus;			// 작업의 현재 상태
	private Date scheduleStartDate;		// 시작 날짜
	private Date scheduleEndDate;		// 종료 날짜
	private long schedulePeriod;		// 작업주기
	private String responseCode; 		// 얻은 response Code
	private char useYN;					// 사용여부
	private Date runStartTime;			// 배치 작업이 시작한 시간
	private Date runEndTime;			// 배치 작업이 종료한 시간
	private Date created;				// 배치 작업 규칙이 생성 된 시간
	private Date updated;				// 배치작업 규칙이 업데이트 된 시간

	/**
	 * Stores each argument as given, including the Date references, so later changes to a passed
	 * Date object show through the getters; nothing is checked, and any object argument may be
	 * null.
	 */
	public ScheduleTask(
			String taskName,
			char taskType, 
			String taskCmd,
			String taskParam,
			char taskStatus,
			Date scheduleStartDate,
			Date scheduleEndDate,
			long schedulePeriod,
			String responseCode, 
			char useYN,
			Date runStartTime,
			Date runEndTime,
			Date created,
			Date updated) {
		this.taskName = taskName;
		this.taskType = taskType;	
		this.taskCmd = taskCmd;
		this.taskParam = taskParam;
		this.taskStatus = taskStatus;
		this.scheduleStartDate = scheduleStartDate;
		this.scheduleEndDate = scheduleEndDate;
		this.schedulePeriod = schedulePeriod;
		this.responseCode = responseCode;
		this.useYN = useYN;
		this.runStartTime = runStartTime;
		this.runEndTime = runEndTime;
		this.created = created;
		this.updated = updated;
	}

	public String getTaskName() {
		return taskName;
	}
	public char getTaskType() {
		return taskType;
	}
	public String getTaskCmd() {
		return taskCmd;
	}
	public String getTaskParam() {
		return taskParam;
	}
	public char getTaskStatus() {
		return taskStatus;
	}
	public Date getScheduleStartDate() {
		return scheduleStartDate;
	}
	public Date getScheduleEndDate() {
		return scheduleEndDate;
	}
	public long getSchedulePeriod() {
		return schedulePeriod;
	}
	public String getReponseCode() {
		return responseCode;
	}
	public char getUseYN() {
		return useYN;
	}
	public Date getRunStartTime() {
		return runStartTime;
	}
	public Date getRunEndTime() {
		return runEndTime;
	}
	public Date getCreated() {
		return created;
	}
	public Date getUpdated() {
		return updated;
	}

	/**
	 * Requires the exact same runtime class, so an instance of a subclass never equals a
	 * ScheduleTask; object fields match when both are null or equals holds, and char and long
	 * fields match by ==.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}

		if(o == null) {
			return false;
		}

		if(o.getClass() != this.getClass()) {
			return false;
		}
		
		ScheduleTask castedObj = (ScheduleTask)o;
		// All fourteen fields must match, so two tasks that differ only in runEndTime are unequal
		// here but still equal under equalsTask.
		if((  this.taskName			== null ? castedObj.taskName		== null : this.taskName.equals(castedObj.taskName)) 
		&& this.taskType 			== castedObj.taskType
		&& (this.taskCmd 			== null ? castedObj.taskCmd			== null : this.taskCmd.equals(castedObj.taskCmd))
		&& (this.taskParam			== null ? castedObj.taskParam		== null : this.taskParam.equals(castedObj.taskParam))
		&& this.taskStatus			== castedObj.taskStatus
		&& (this.scheduleStartDate 	== null ? castedObj.scheduleStartDate== null : this.scheduleStartDate.equals(castedObj.scheduleStartDate))
		&& (this.scheduleEndDate 	== null ? castedObj.scheduleEndDate	== null : this.scheduleEndDate.equals(castedObj.scheduleEndDate))
		&& this.schedulePeriod		== castedObj.schedulePeriod
		&& (this.responseCode 		== null ? castedObj.responseCode 	== null : this.responseCode.equals(castedObj.responseCode)) 
		&& this.useYN 				== castedObj.useYN
		&& (this.runStartTime		== null ? castedObj.runStartTime	== null : this.runStartTime.equals(castedObj.runStartTime))
		&& (this.runEndTime			== null ? castedObj.runEndTime		== null : this.runEndTime.equals(castedObj.runEndTime))
		&& (this.created			== null ? castedObj.created			== null : this.created.equals(castedObj.created))
		&& (this.updated			== null ? castedObj.updated			== null : this.updated.equals(castedObj.updated))) {
			return true;
		}

		return false;
	}
	
	/**
	 * 각 필드에 해당하는 값이 변경되었는지 비교.
	 * @param task1
	 * @param task2
	 * @return boolean
	 */
	public static boolean equalsTask(ScheduleTask task1, ScheduleTask task2) {
		// Compares only the six definition fields, with dates compared by epoch milliseconds.
		// task1's name and command must be non-null, and so must both tasks' start and end dates,
		// or a NullPointerException is thrown. task2's name and command may be null and then
		// simply fail the match.
		if(task1.getTaskName().equals(task2.getTaskName()) 
				&& task1.getTaskType() == task2.getTaskType() 
				&& task1.getTaskCmd().equals(task2.getTaskCmd())
				&& task1.getScheduleStartDate().getTime() == task2.getScheduleStartDate().getTime() 
				&& task1.getScheduleEndDate().getTime() == task2.getScheduleEndDate().getTime() 
				&& task1.getSchedulePeriod() == task2.getSchedulePeriod()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Instance form of the static check, with this object in the role of task1. It uses the same
	 * six fields and the same non-null requirements: this object's name, command and dates, and
	 * the argument's dates.
	 */
	public boolean equalsTask(ScheduleTask task) {
		if(this.taskName.equals(task.getTaskName()) && this.taskType == task.getTaskType() && this.taskCmd.equals(task.getTaskCmd())
				&& this.scheduleStartDate.getTime() == task.getScheduleStartDate().getTime() && this.scheduleEndDate.getTime() == task.getScheduleEndDate().getTime() && this.schedulePeriod == task.getSchedulePeriod()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Mixes in every field that equals compares, so equal tasks always share a hash; char fields
	 * add their code value, for example a useYN of 'Y' adds 89 at its step.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int hashCode = 1;
		hashCode = prime * hashCode + (taskName == null ? 0 : taskName.hashCode());
		hashCode = prime * hashCode + taskType;
		hashCode = prime * hashCode + (taskCmd == null ? 0 : taskCmd.hashCode());
		hashCode = prime * hashCode + (taskParam == null ? 0 : taskParam.hashCode());
		hashCode = prime * hashCode + taskStatus;
		hashCode = prime * hashCode + (scheduleStartDate == null ? 0 : scheduleStartDate.hashCode()); 
		hashCode = prime * hashCode + (scheduleEndDate == null ? 0 : scheduleEndDate.hashCode()); 
		// Folds the long into an int by XORing its high and low halves; a period of 60000 has zero
		// high bits, so it contributes 60000 unchanged.
		hashCode = prime * hashCode + (int)(schedulePeriod ^ (schedulePeriod >>> 32));
		hashCode = prime * hashCode + (responseCode == null ? 0 : responseCode.hashCode());
		hashCode = prime * hashCode + useYN;
		hashCode = prime * hashCode + (runStartTime == null ? 0 : runStartTime.hashCode());
		hashCode = prime * hashCode + (runEndTime == null ? 0 : runEndTime.hashCode());
		hashCode = prime * hashCode + (created == null ? 0 : created.hashCode());
		hashCode = prime * hashCode + (updated == null ? 0 : updated.hashCode());
		return hashCode;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[ScheduleTask:");
		buffer.append(" taskName: ");
		buffer.append(this.taskName);
		buffer.append(" taskType: ");
		buffer.append(this.taskType);
		buffer.append(" taskCmd: ");
		buffer.append(this.taskCmd);
		buffer.append(" taskParam: ");
		buffer.append(this.taskParam);
		buffer.append(" taskStatus: ");
		buffer.append(this.taskStatus);
		buffer.append(" scheduleStartDate: ");
		// Dates print through Date.toString in the default time zone, and a null field prints as
		// null.
		buffer.append(this.scheduleStartDate);
		// The end date appears under the label scheduleDate, so anyone reading these log lines
		// should look for that label rather than scheduleEndDate.
		buffer.append(" scheduleDate: ");
		buffer.append(this.scheduleEndDate);
		buffer.append(" schedulePeriod: ");
		buffer.append(this.schedulePeriod);
		buffer.append(" responseCode: ");
		buffer.append(this.responseCode);
		buffer.append(" useYN: ");
		buffer.append(this.useYN);
		buffer.append(" runStartTime: ");
		buffer.append(this.runStartTime);
		buffer.append(" runEndTime: ");
		buffer.append(this.runEndTime);
		buffer.append(" created: ");
		buffer.append(this.created);
		buffer.append(" updated: ");
		buffer.append(this.updated);
		buffer.append("]");

		return buffer.toString();
	}

}

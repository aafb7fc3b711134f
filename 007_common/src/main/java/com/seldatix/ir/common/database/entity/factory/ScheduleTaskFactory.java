/*
 * Converts fetched rows into ScheduleTask entities, singly or for a whole list. The list form
 * calls the single-row form for each element in order.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.ScheduleTask;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleTaskFactory {

    /**
     * Reads fourteen columns in fixed order. The array itself must be non-null, and a null first
     * column returns null.
     */
    public static ScheduleTask create(RdbmsColumnValue[] value) {

        if (value[0] == null) return null;

        int idx = 0;
        String taskName = value[idx++].toString();
        char taskType = value[idx++].getChar();
        String taskCmd = value[idx++].toString();
        String taskParam = value[idx++].toString();
        char taskStatus = value[idx++].getChar();
        Date scheduleStartDate = value[idx++].getDate();
        Date scheduleEndDate = value[idx++].getDate();
        // The period is read as a long, while the schedule, run and audit times come back as Date
        // values.
        long schedulePeriod = value[idx++].getLong();
        String responseCode = value[idx++].toString();
        char useYN = value[idx++].getChar();
        Date runStartTime = value[idx++].getDate();
        Date runEndTime = value[idx++].getDate();
        Date created = value[idx++].getDate();
        Date updated = value[idx++].getDate();

        return new ScheduleTask(taskName, taskType, taskCmd, taskParam, taskStatus, scheduleStartDate, scheduleEndDate, schedulePeriod, responseCode, useYN,
                runStartTime, runEndTime, created, updated);

    }

    public static List create(List list) {
        // Entries for absent rows stay null, so positions match the input list.
        List rows = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);
            rows.add(ScheduleTaskFactory.create(rdbms_column_value));
        }
        return rows;
    }


}

/*
 * Read-only holder of a school year's name and its start and end time strings; nothing here sets
 * or parses them.
 */
package com.brasavia.homework.stuhomeworklist.model;

/**
 * 学年：名称和起止时间，用于历史作业筛选。
 */
public class SchoolYearModel {
    private String schoolYear;
    private String startTime;
    private String endTime;

    public String getSchoolYear() {
        return schoolYear;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

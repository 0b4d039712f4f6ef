/*
 * Holds one school-year label as a string, readable only through its getter.
 */
package com.brasavia.lib_wrongbook.list.bean;

/**
 * 学年
 */
public class SchoolYearBean {
    private String schoolYear;

    public String getSchoolYear() {
        return schoolYear;
    }
}

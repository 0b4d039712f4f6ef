/*
 * Strips one school-stage prefix from a subject name. Null becomes empty, and a name without a
 * prefix, or consisting only of one, comes back as is.
 */
package com.brasavia.homework.stuhomeworklist.utils;

/**
 * 学科名显示。
 */
public class SubjectNameUtils {

    /**
     * 去掉学段前缀，例如“初中数学”显示为“数学”
     */
    public static String formatSubjectName(String name) {
        if (name == null) {
            return "";
        }
        for (String phase : new String[]{"小学", "初中", "高中"}) {
            if (name.startsWith(phase) && name.length() > phase.length()) {
                return name.substring(phase.length());
            }
        }
        return name;
    }
}

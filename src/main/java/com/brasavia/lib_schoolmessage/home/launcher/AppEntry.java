/*
 * Value object for one launchable app: package, activity class name, numeric id used by
 * AppLauncher.findEntryById, and a label shown if launching fails.
 */
package com.brasavia.lib_schoolmessage.home.launcher;

public class AppEntry {
    private String packageName;
    private String activityName;
    private int id;
    private String label;
    public AppEntry(String packageName, String activityName, int id, String label) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.id = id;
        this.label = label;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }
}

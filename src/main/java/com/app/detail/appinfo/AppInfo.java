/*
 * Holds one installed app's icon, display label, version name, package name and user-app flag as
 * plain mutable fields. AppInfoLoader builds each instance with the no-argument constructor and
 * fills it through the setters.
 */
package com.app.detail.appinfo;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private Drawable icon;
    private String name;
    private String version;
    private String packageName;
    /**
     * AppInfoLoader sets this from shouldIncludeApp, so it is true for updated system apps and for
     * non-system apps. It defaults to false.
     */
    private boolean userApp;

    public AppInfo() {
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isUserApp() {
        return userApp;
    }

    @Override
    public String toString() {
        // Debug text only. Its labels (app_icon, packagename and so on) differ from the field
        // names, and the icon is printed through the Drawable's own toString.
        return "AppInfo [app_icon=" + icon + ", app_name=" + name + ", app_version="
                + version + ", packagename=" + packageName + ", isUserApp=" + userApp
                + "]";
    }

    /**
     * Leaves userApp at its default false; use the five-argument constructor to set it.
     */
    public AppInfo(Drawable icon, String name, String version, String packageName) {
        this.icon = icon;
        this.name = name;
        this.version = version;
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public AppInfo(Drawable icon, String name, String version, String packageName,
                   boolean userApp) {
        super();
        this.icon = icon;
        this.name = name;
        this.version = version;
        this.packageName = packageName;
        this.userApp = userApp;
    }
}

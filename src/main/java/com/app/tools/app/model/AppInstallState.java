/*
 * Plain enum of five states with no data or methods; code compares the values directly.
 */
package com.app.tools.app.model;

/**
 * Where a partner app stands: not installed, installed but older, installed and current, or its
 * apk being downloaded / downloaded.
 */
public enum AppInstallState {
    NOT_INSTALLED,
    TO_UPDATE,
    LATEST,
    DOWNLOADING,
    DOWNLOADED
}

/*
 * Contract between ModuleManager and each routing module: the manager drives the life-cycle
 * callbacks and sets or reads the identity, state and enabled flag.
 */
package com.lib.core.module;

/**
 * A routing module's life cycle and the settings ModuleManager gives each module it builds from
 * the configuration (layer = module id, tag = module name, enabled).
 */
public interface ModuleContract {

    void onCreate();

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();

    String getPluginName();

    void setLayer(int layer);

    void setTag(String tag);

    int getState();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}

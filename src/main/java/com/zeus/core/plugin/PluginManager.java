package com.zeus.core.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the plugins registered by type; getPlugin gives null for a type that has none.
 */
public class PluginManager {
    private static final PluginManager instance = new PluginManager();

    private final Map<Integer, Object> plugins = new HashMap<>();

    public static PluginManager getInstance() {
        return instance;
    }

    public synchronized void registerPlugin(int type, Object plugin) {
        plugins.put(type, plugin);
    }

    public synchronized Object getPlugin(int type) {
        return plugins.get(type);
    }
}

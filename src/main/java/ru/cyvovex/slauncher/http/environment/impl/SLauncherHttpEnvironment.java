package ru.cyvovex.slauncher.http.environment.impl;

import java.util.Arrays;

import ru.cyvovex.slauncher.http.environment.HttpEnvironment;

public class SLauncherHttpEnvironment extends HttpEnvironment {
    /**
     * Arguments follow the field order: zones, userAgent, hostname, hostnameKey. With zone index
     * 0, the hostname becomes "backend.net.example".
     */
    public SLauncherHttpEnvironment(String version, String systemName) {
        super(
                Arrays.asList("net", "ru"),
                "S-LAUNCHER@"+version+" ("+systemName+")",
                "backend.%zone%.example",
                "%slauncher-backend%"
        );
    }
}

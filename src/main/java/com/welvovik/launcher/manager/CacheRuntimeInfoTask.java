/*
 * Writes one line to the runtime properties file that PathManager resolves: the base path wrapped
 * as an https URL with a trailing slash, then a tab, then the environment. Any failure is logged
 * and reported through the shared LaunchManager error dialog. call returns null either way, so
 * callers learn of a failure only through that manager.
 */
package com.welvovik.launcher.manager;

import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class CacheRuntimeInfoTask extends AbstractTask<Void> {
    private String basePath;
    private String environment;

    public CacheRuntimeInfoTask(String basePath, String environment) {
        this.basePath = basePath;
        this.environment = environment;
    }

    @Override
    public Void call() {
        try {
            Path path = PathManager.getRuntimeProperties();

            Files.writeString(path, "https://" + getBasePath() + "/\t" + getEnvironment(),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (Exception e) {
            Logger.log(e);
            failedInstall(e);
        }

        return null;
    }

    private void failedInstall(Exception e) {
        getManager().exception(e, "Failed to Install", "Unable to cache base path and environment for the Acme Workspace application.");
    }

    private String getBasePath() {
        return basePath;
    }

    private String getEnvironment() {
        return environment;
    }

    private LaunchManager getManager() {
        return LaunchManager.get();
    }
}

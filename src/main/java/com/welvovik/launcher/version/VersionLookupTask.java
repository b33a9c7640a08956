/*
 * Decides whether an environment's installed version matches the one published in the repository.
 * call fetches the repository version text over HTTP, reads the local version property file and
 * compares the two. The fetched repository version stays available afterwards through
 * getRepositoryVersion for the caller's download. A failure in either load is logged and reported
 * to the LaunchManager, but call still returns a result.
 */
package com.welvovik.launcher.version;

import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.HttpManager;
import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class VersionLookupTask extends AbstractTask<Boolean> {

    private String repositoryVersion;
    private String installedVersion;

    private String environment;

    public VersionLookupTask(String environment) {
        this.environment = environment;
        // Both versions start empty, so a failed load leaves an empty string and isUpToDate
        // returns false.
        this.repositoryVersion = new String();
        this.installedVersion = new String();
    }

    @Override
    public Boolean call() {
        loadRepositoryVersion();
        loadInstalledVersion();
        return isUpToDate();
    }

    private void loadRepositoryVersion() {
        try {
            URL url = PathManager.getRepositoryVersionInfo(getEnvironment());
            InputStream stream = HttpManager.stream(url);
            // The whole response body is taken as the version and stored without trimming, so
            // surrounding whitespace takes part in the comparison.
            String content = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            setRepositoryVersion(content);
        }
        catch (Exception e) {
            Logger.log(e);
            failedLookup(e);
        }
    }

    private void loadInstalledVersion() {
        try {
            Path path = PathManager.getApplicationVersionProperty(getEnvironment());
            // An absent file is not a failure: the installed version stays empty, isUpToDate
            // returns false and the caller reinstalls.
            if(path.toFile().exists()) {
                String content = Files.readString(path);
                setInstalledVersion(content);
            }
        }
        catch (Exception e) {
            Logger.log(e);
            failedLookup(e);
        }
    }

    private void failedLookup(Exception e) {
        getManager().exception(e, "Failed to Verify Files",
            "Unable to verify that the Welvovik Suite application files are up to date." +
                "\nEnsure that you are connected to the internet and try again. If the issue persists," +
                " see logs for more information.");
    }

    /**
     * Case is ignored ("V1.2" matches "v1.2"), and an empty or blank installed version never
     * counts as up to date, even when the repository version is empty too.
     */
    public boolean isUpToDate() { return getInstalledVersion().equalsIgnoreCase(getRepositoryVersion()) && !getInstalledVersion().isBlank(); }

    private LaunchManager getManager() { return LaunchManager.get(); }

    private String getEnvironment() { return this.environment; }

    public String getInstalledVersion() { return this.installedVersion; }

    private void setInstalledVersion(String installedVersion) { this.installedVersion = installedVersion; }

    public String getRepositoryVersion() { return this.repositoryVersion; }

    private void setRepositoryVersion(String repositoryVersion) { this.repositoryVersion = repositoryVersion; }

}

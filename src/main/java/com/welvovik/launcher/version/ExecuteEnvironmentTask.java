/*
 * Drives start-up for one environment: compare installed and repository versions, reinstall when
 * they differ, then launch. Each phase posts a status line to the LaunchManager and runs its task
 * synchronously through call(), so an exception from any step propagates out of this task. An
 * install clears the environment directory, obtains the zip, verifies its signature and extracts
 * it; a launch prunes old files and runs CacheRuntimeInfoTask before LaunchTask.
 */
package com.welvovik.launcher.version;

import com.welvovik.launcher.manager.CacheRuntimeInfoTask;
import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.PathManager;

import java.nio.file.Path;

public class ExecuteEnvironmentTask extends AbstractTask<Void> {

    private String basePath;
    private String environment;

    public ExecuteEnvironmentTask(String basePath, String environment) {
        this.basePath = basePath;
        this.environment = environment;
    }

    @Override
    public Void call() throws Exception{
        getManager().updateStatus("Verifying...");
        VersionLookupTask versionLookup = new VersionLookupTask(getEnvironment());
        boolean isUpToDate = versionLookup.call();
        // Read after call() so it holds the fetched repository version, which names the cached zip
        // DownloadTask looks for.
        String versionID = versionLookup.getRepositoryVersion();

        if(isUpToDate)
            launch();
        else if(install(versionID))
            launch();
        return null;
    }

    private boolean install(String versionID) throws Exception {
        getManager().updateStatus("Clean-up...");
        // Old files go before the download, so a failed install leaves no version.properties and
        // the next lookup treats the environment as not installed.
        new DeleteEnvironmentsTask(getEnvironment()).call();

        getManager().updateStatus("Downloading...");
        DownloadTask download = new DownloadTask(getEnvironment(), versionID);
        Path zip = download.call();

        if(zip instanceof Path && zip.toFile().exists()) {
            // A package whose signature does not verify fails here and is never installed
            new VerifyImageSignatureTask(zip, getEnvironment()).call();
            getManager().updateStatus("Installing...");
            return new UnzipTask(zip, getEnvironment()).call();
        }
        else
            return false;
    }

    private void launch() throws Exception {
        getManager().updateStatus("Clean-up..."); // Temp files are kept for 30 days; the files directory is cleared
        new DeleteFilesTask(PathManager.getTempDirectory(), 30).call();
        // Zero retention puts the cutoff at the current time, so the files directory is emptied
        // regardless of file age.
        new DeleteFilesTask(PathManager.getFilesDirectory(), 0).call();

        getManager().updateStatus("Launching...");
        new CacheRuntimeInfoTask(getBasePath(), getEnvironment()).call();
        new LaunchTask(getEnvironment()).call();
    }

    private String getBasePath() { return this.basePath; }

    public String getEnvironment() { return this.environment; }

    private LaunchManager getManager() { return LaunchManager.get(); }
}

/*
 * Produces the local path of an environment's package zip. It first registers download error
 * messages with the shared LaunchManager, then reuses a zip already in the temp directory if it
 * looks complete, and otherwise downloads the environment package from the repository.
 * ExecuteEnvironmentTask passes the returned path on to signature verification and unzipping.
 */
package com.welvovik.launcher.version;

import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.HttpManager;
import com.welvovik.launcher.util.PathManager;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DownloadTask extends AbstractTask<Path> {

    private String environment;
    private String versionID;

    public DownloadTask(String environment, String versionID) {
        this.environment = environment;
        this.versionID = versionID;
    }

    @Override
    public Path call() throws IOException, InterruptedException, URISyntaxException {
        // Runs first so the error title and text are already in place if the download below
        // throws.
        updateManager();
        Path path = alreadyDownloadedZip();
        // instanceof is false for null, so a missing or too small cached zip falls through to a
        // fresh download.
        return (path instanceof Path) ? path : download();
    }

    private void updateManager() {
        getManager().setDownloadedUpdates(true);
        getManager().setOnErrorTitle("Failed to Download");
        getManager().setOnErrorText("Unable to download the application from the Welvovik Suite repository. " +
                "Ensure that you are connected to the internet and try again. If the issue persists, " +
                "see logs for more information.");
    }

    private Path alreadyDownloadedZip() {
        // For example, environment "Beta" with version 3.0 looks for beta-3.0.zip in the temp
        // directory.
        String filename = getEnvironment().toLowerCase() + "-" + getVersionID() + ".zip";
        Path path = Paths.get(PathManager.getTempDirectory().toString(), filename);
        // A file of 1,000,000 bytes or less counts as incomplete, and an I/O error while sizing it
        // also returns null, which forces a download.
        try { return (Files.exists(path) && Files.size(path) > 1000000L) ? path : null; }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Path download() throws IOException, InterruptedException, URISyntaxException {
        URL downloadURL = PathManager.getRepositoryEnvironmentPackage(getEnvironment());
        // versionID plays no part here; the package URL depends on the environment alone.
        return HttpManager.download(downloadURL, ".zip");
    }

    private String getEnvironment() { return this.environment; }

    private String getVersionID() { return this.versionID; }

    private LaunchManager getManager() { return LaunchManager.get(); }

}

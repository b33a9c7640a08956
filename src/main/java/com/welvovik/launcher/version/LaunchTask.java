/*
 * Starts an installed environment's executable and records that it is running. Error messages are
 * registered with the LaunchManager before anything can fail, then the process is started, a
 * running indicator file is written, and the manager is told the launch has completed.
 */
package com.welvovik.launcher.version;

import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class LaunchTask extends AbstractTask<Void> {

    private String environment;

    public LaunchTask(String environment) {
        this.environment = environment;
    }

    @Override
    public Void call() throws Exception{
        getManager().setOnErrorTitle("Failed to Launch");
        getManager().setOnErrorText("Unable to launch the application. " +
                "Please refer to the log files for more technical details.");

        launch();
        runningIndicator();
        getManager().completed();
        return null;
    }

    private void launch() throws Exception {
        Path path = PathManager.getExecutable(getEnvironment());
        // In test mode no process is started; the executable path is only resolved and probed.
        if(LaunchManager.get().isTestFlag())
            path.toFile().exists();
        else {
            ProcessBuilder processBuilder = new ProcessBuilder(path.toAbsolutePath().toString());
            // Standard error is merged into standard output and both go to the console log file;
            // the process is started without waiting for it to finish.
            processBuilder.redirectErrorStream(true);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.to(PathManager.getConsoleLogFile().toFile()));
            processBuilder.start();
        }
    }

    private void runningIndicator() {
        try {
            Path path = PathManager.getApplicationRunningIndicatorProperty(getEnvironment());
            // These options create the file if it is missing and truncate earlier content, so it
            // ends up holding exactly true.
            Files.writeString(
                path,
                "true",
                StandardOpenOption.CREATE,
                StandardOpenOption.WRITE,
                StandardOpenOption.TRUNCATE_EXISTING
            );
        }
        catch (Exception e) {
            // A failed indicator write is logged but does not stop completed() from being called.
            Logger.log(e);
            System.out.println("Failed to Update Running Indicator");
        }
    }

    private String getEnvironment() { return this.environment; }

    private LaunchManager getManager() { return LaunchManager.get(); }

}

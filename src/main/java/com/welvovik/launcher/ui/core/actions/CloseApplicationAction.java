/*
 * Shuts the application down in steps: it arms a delayed forced exit, hides the root of every
 * window and iconifies those showing, then deletes the temp directory's files. Once that task
 * succeeds it deletes the files directory's files, and only after that second success does it log,
 * exit the JavaFX platform and call System.exit.
 */
package com.welvovik.launcher.ui.core.actions;

import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;
import com.welvovik.launcher.version.DeleteFilesTask;

import java.time.LocalDateTime;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;

public class CloseApplicationAction implements Action {

    @Override
    public void execute() {
        // Armed first so the JVM still terminates after the pause if a deletion never reports
        // success and exit() is never reached.
        new ForcedExitAction().execute();
        minimizeStages();
        removeTempFiles();
    }

    private void minimizeStages() {
        Window.getWindows().forEach(window -> {
            if (window.getScene() instanceof Scene && window.getScene().getRoot() instanceof Parent) {
                window.getScene().getRoot().setVisible(false);
            }
            if (window.isShowing() && window instanceof Stage) {
                ((Stage) window).setIconified(true);
            }
        });
    }

    private void removeTempFiles() {
        DeleteFilesTask task = new DeleteFilesTask(PathManager.getTempDirectory(), 30L);
        task.setOnSucceeded(event -> removeUserFiles());
        task.start();
    }

    private void removeUserFiles() {
        DeleteFilesTask task = new DeleteFilesTask(PathManager.getFilesDirectory(), 0L);
        task.setOnSucceeded(event -> exit());
        task.start();
    }

    private void exit() {
        Logger.log("Stop Logging... " + LocalDateTime.now().toString());
        Platform.exit();
        System.exit(0);
    }

    public void releaseReferences() { }

}

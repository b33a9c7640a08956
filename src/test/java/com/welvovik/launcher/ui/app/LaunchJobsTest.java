/*
 * Covers launching from the main window: automatic launch, a refused key, the already-running
 * prompt, refreshing installed environments, and a locked table. After each launch path the
 * launching flag must be off, the lock cleared and the table once more the only child of its
 * StackPane.
 */
package com.welvovik.launcher.ui.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovik.launcher.LauncherTestBase;
import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.ui.app.actions.LockTableAction;
import com.welvovik.launcher.util.PathManager;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

public class LaunchJobsTest extends LauncherTestBase {

    @Test
    public void autoLaunchStartsTheLaunchWithoutAClick() throws Exception {
        // Sets auto to Yes on the first line only, by matching the No that directly precedes the
        // staging line.
        start(TWO_CONFIGS.replace("\tNo\nstaging", "\tYes\nstaging"));
        // No button is clicked; the refused key's dialog appears on its own, titled as set in the
        // base class.
        answer("Unable to Launch", "Ok");

        assertLaunchEnded();
    }

    @Test
    public void aRefusedKeyEndsTheLaunchWithTheErrorDialog() throws Exception {
        start(TWO_CONFIGS);
        clickOn("#LaunchControlsPane_launchButton");
        answer("Unable to Launch", "Ok");

        assertLaunchEnded();
    }

    @Test
    public void aRunningIndicatorAsksFirstAndNoLaunchesNothing() throws Exception {
        start(TWO_CONFIGS);
        // A true running indicator for production, the row selected at start, makes the launcher
        // ask before launching.
        Files.writeString(PathManager.getApplicationRunningIndicatorProperty("production"), "true");
        clickOn("#LaunchControlsPane_launchButton");
        // Answering No must leave everything idle, without even the error dialog.
        answer("Already Running", "No");

        WaitForAsyncUtils.waitForFxEvents();
        assertFalse(LaunchManager.get().getLaunchingProperty().get());
        assertEquals("", table().getUserData());
        assertNull(window("Unable to Launch"));
    }

    @Test
    public void refreshRemovesEveryInstalledEnvironment() throws Exception {
        start(TWO_CONFIGS);
        for (String environment : new String[] { "production", "staging" }) {
            Path directory = PathManager.getApplicationEnvironmentDirectory(environment);
            // Each environment gets an install: a bin folder, a release file and a version file.
            Files.createDirectories(directory.resolve("bin"));
            Files.writeString(directory.resolve("release"), "r");
            Files.writeString(PathManager.getApplicationVersionProperty(environment), "1.0");
        }
        clickOn("#LaunchControlsPane_resyncButton");
        answer("Refresh Installed Applications", "Yes");
        answer("Refresh Completed", "Ok");

        for (String environment : new String[] { "production", "staging" }) {
            // Everything inside must be gone, while the folder itself must still exist, since list
            // gives null for a missing folder.
            assertEquals(0, PathManager.getApplicationEnvironmentDirectory(environment).toFile().list().length);
        }
        assertEquals("", table().getUserData());
    }

    @Test
    public void aLockedTableKeepsItsSelectedRow() throws Exception {
        start(TWO_CONFIGS);
        // Locks the table directly on the FX thread, without any job.
        interact(() -> new LockTableAction(table()).execute());
        clickOn("Beta Inc");
        WaitForAsyncUtils.waitForFxEvents();

        // The click on the second row is ignored: selection stays at index 0 and edit stays
        // disabled.
        assertEquals(0, table().getSelectionModel().getSelectedIndex());
        assertTrue(button("LaunchControlsPane_editButton").isDisabled());
    }

    private void assertLaunchEnded() {
        assertFalse(LaunchManager.get().getLaunchingProperty().get());
        assertEquals("", table().getUserData());
        assertTrue(table().isVisible());
        // Nothing added on top of the table during the launch may remain in its StackPane.
        assertEquals(1, ((StackPane) table().getParent()).getChildren().size());
    }
}

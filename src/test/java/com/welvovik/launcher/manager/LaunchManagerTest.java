/*
 * Checks LaunchManager.exception while the table is locked: the first exception shows one dialog,
 * and answering it clears the table's user data. A second exception, raised once the table is
 * unlocked, shows no dialog and is only stored in exceptionProperty.
 */
package com.welvovik.launcher.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvovik.launcher.LauncherTestBase;

import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

public class LaunchManagerTest extends LauncherTestBase {

    @Test
    public void anExceptionWhileLockedShowsOneDialogAndUnlocks() throws Exception {
        start(TWO_CONFIGS);
        // The dialog holds the manager's lock while it is shown, so the table is read before.
        TableView<LaunchConfig> table = table();
        // Marks the table as locked by setting its user data to "lock" on the FX thread.
        interact(() -> table.setUserData("lock"));

        Exception first = new Exception("lookup failed");
        LaunchManager.get().exception(first, "Failed to Verify Files", "Unable to verify.");
        answer("Failed to Verify Files", "Ok");
        assertEquals("", table.getUserData());

        Exception second = new Exception("install failed");
        LaunchManager.get().exception(second, "Failed to Install", "Unable to install.");
        WaitForAsyncUtils.waitForFxEvents();
        assertNull(window("Failed to Install"));
        assertEquals(second, LaunchManager.get().exceptionProperty().get());
    }
}

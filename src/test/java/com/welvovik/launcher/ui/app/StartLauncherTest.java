/*
 * Checks the launcher right after start, once with two saved configurations and once with an empty
 * configuration file.
 */
package com.welvovik.launcher.ui.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovik.launcher.LauncherTestBase;
import com.welvovik.launcher.util.PathManager;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class StartLauncherTest extends LauncherTestBase {

    @Test
    public void savedConfigurationsLoadWithTheFirstSelected() throws Exception {
        start(TWO_CONFIGS);
        // The launch button can still be disabled when the table first shows, so the test waits
        // for it before checking the rest.
        waitUntil(() -> !button("LaunchControlsPane_launchButton").isDisabled());

        assertEquals(2, table().getItems().size());
        assertEquals("Beta Inc", table().getItems().get(1).getName());
        assertEquals(0, table().getSelectionModel().getSelectedIndex());
        for (String id : new String[] { "launchButton", "editButton", "resyncButton", "deleteButton", "addButton" }) {
            assertFalse(button("LaunchControlsPane_" + id).isDisabled(), id);
        }
        assertTrue(lookup("LAUNCH CONFIGURATIONS").tryQuery().isPresent());
        // The log file that PathManager gives for the launcher- prefix must begin with the start
        // message.
        assertTrue(Files.readString(PathManager.getLogFile("launcher-")).startsWith("Start Logging..."));
    }

    @Test
    public void withoutConfigurationsThePlaceholderShows() throws Exception {
        // An empty file gives no rows, so the placeholder text shows and launch is disabled.
        start("");

        assertTrue(table().getItems().isEmpty());
        assertTrue(lookup("No launch configurations found.\n\nPlease click the Add (+) button below "
                + "and enter a product key to get started!").tryQuery().isPresent());
        assertTrue(button("LaunchControlsPane_launchButton").isDisabled());
    }
}

/*
 * Drives the add, edit and delete buttons of the main window over the two saved configurations,
 * then checks both the table and the configuration file. In each refusal case the file must still
 * hold exactly TWO_CONFIGS, so nothing that was refused is written.
 */
package com.welvovik.launcher.ui.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovik.launcher.LauncherTestBase;
import com.welvovik.launcher.util.PathManager;

import java.nio.file.Files;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

public class ConfigurationJobsTest extends LauncherTestBase {

    /**
     * Differs from KEY_A and KEY_B, so it passes the duplicate check and reaches validation.
     */
    private static final String NEW_KEY = "cccccccc-cccc-cccc-cccc-cccccccccccc";

    @Test
    public void addChecksTheKeyAsTypedAndAddsNothingWhenRefused() throws Exception {
        start(TWO_CONFIGS);
        clickOn("#LaunchControlsPane_addButton");
        waitUntil(() -> window("Add Product Key") != null);
        Node dialog = window("Add Product Key").getScene().getRoot();
        TextField key = from(dialog).lookup("#EditConfigPane_productKey").query();
        Button save = from(dialog).lookup("#EditConfigPane_saveButton").queryButton();

        // With the key field still empty the key has 0 of 36 characters, so the length message
        // shows and Save is disabled.
        waitUntil(() -> save.isDisabled() && from(dialog).lookup("\u26D4 Product key must be 36 characters long.").tryQuery().isPresent());
        clickOn(key).write(KEY_A);
        // KEY_A is already in the table, so the duplicate message replaces the length one.
        waitUntil(() -> from(dialog).lookup("\u26D4 Product key is already configured.").tryQuery().isPresent());
        assertTrue(save.isDisabled());
        // The field is cleared on the FX thread; write then types into it because it still has
        // focus.
        interact(() -> key.clear());
        write(NEW_KEY);
        waitUntil(() -> from(dialog).lookup("\u2795 New product key is ready for validation.").tryQuery().isPresent());
        assertFalse(save.isDisabled());

        clickOn(save);
        // The new key is refused, and after the dialog is answered no row is added and the table's
        // lock is released.
        answer("Invalid Configuration", "Ok");
        assertEquals(2, table().getItems().size());
        assertEquals("", table().getUserData());
        assertEquals(TWO_CONFIGS, Files.readString(PathManager.getLauncherConfigProperties()));
    }

    @Test
    public void editShowsTheKeyReadOnlyAndKeepsTheRowWhenRefused() throws Exception {
        start(TWO_CONFIGS);
        interact(() -> table().getSelectionModel().select(1));
        clickOn("#LaunchControlsPane_editButton");
        waitUntil(() -> window("Edit Configuration") != null);
        Node dialog = window("Edit Configuration").getScene().getRoot();
        TextField key = from(dialog).lookup("#EditConfigPane_productKey").query();
        assertEquals(KEY_B, key.getText());
        // An existing row's key is shown but cannot be changed.
        assertFalse(key.isEditable());

        // Toggles auto in the dialog; after the refusal the row must still read No.
        clickOn(from(dialog).lookup("#EditConfigPane_auto").queryAs(Node.class));
        clickOn(from(dialog).lookup("Update").queryButton());
        answer("Invalid Configuration", "Ok");
        assertEquals("No", table().getItems().get(1).getAuto());
        assertEquals(TWO_CONFIGS, Files.readString(PathManager.getLauncherConfigProperties()));
    }

    @Test
    public void deleteRemovesTheSelectedRowOnlyWhenConfirmed() throws Exception {
        start(TWO_CONFIGS);
        // The test selects no row, so delete acts on the row selected at start, index 0,
        // production.
        clickOn("#LaunchControlsPane_deleteButton");
        answer("Delete Configuration", "No");
        assertEquals(2, table().getItems().size());

        clickOn("#LaunchControlsPane_deleteButton");
        answer("Delete Configuration", "Yes");
        assertEquals(1, table().getItems().size());
        assertEquals("staging", table().getItems().get(0).getEnvironment());
        // Polls until the file holds only the second line of TWO_CONFIGS, the staging one.
        waitUntil(() -> TWO_CONFIGS.substring(TWO_CONFIGS.indexOf('\n') + 1).equals(readConfigs()));
    }

    private String readConfigs() {
        try {
            return Files.readString(PathManager.getLauncherConfigProperties());
        } catch (Exception e) {
            // A failed read gives null, which never equals the expected text, so waitUntil keeps
            // polling instead of failing at once.
            return null;
        }
    }
}

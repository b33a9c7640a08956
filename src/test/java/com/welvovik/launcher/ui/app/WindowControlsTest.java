/*
 * Checks the launcher's own window controls: maximize and restore, how the layout drops parts as
 * the window shrinks, a dialog's close button, and moving the window by dragging its banner.
 */
package com.welvovik.launcher.ui.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovik.launcher.LauncherTestBase;

import javafx.geometry.Rectangle2D;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

public class WindowControlsTest extends LauncherTestBase {

    @Test
    public void maximizeThenRestoreGivesBackTheFirstBounds() throws Exception {
        start(TWO_CONFIGS);
        Stage stage = window("Welvovik Suite");
        Rectangle2D first = bounds(stage);

        clickOn("#Window_maximizeButton");
        assertTrue(stage.isMaximized());
        clickOn("#Window_maximizeButton");
        assertFalse(stage.isMaximized());
        // Restoring must give back the exact bounds from before maximizing, compared after
        // rounding x and y.
        assertEquals(first, bounds(stage));
    }

    @Test
    public void aSmallWindowHidesTheTableThenTheFooter() throws Exception {
        start(TWO_CONFIGS);
        Stage stage = window("Welvovik Suite");
        BorderPane root = (BorderPane) stage.getScene().getRoot();

        // At 390 by 300 the table, the root's center, is removed while the footer stays; at 260 by
        // 200 the footer goes too; 800 by 700 brings both back.
        resize(stage, 390, 300);
        waitUntil(() -> root.getCenter() == null);
        assertNotNull(root.getBottom());
        resize(stage, 260, 200);
        waitUntil(() -> root.getBottom() == null);
        resize(stage, 800, 700);
        waitUntil(() -> root.getCenter() != null && root.getBottom() != null);
    }

    @Test
    public void aDialogsCloseButtonClosesOnlyTheDialog() throws Exception {
        start(TWO_CONFIGS);
        clickOn("#LaunchControlsPane_addButton");
        waitUntil(() -> window("Add Product Key") != null);
        // Only the dialog's own #Window_closeButton is searched, and the main window must stay
        // open.
        clickOn(from(window("Add Product Key").getScene().getRoot()).lookup("#Window_closeButton").queryButton());

        waitUntil(() -> window("Add Product Key") == null);
        assertNotNull(window("Welvovik Suite"));
    }

    @Test
    public void draggingTheBannerMovesTheWindow() throws Exception {
        start(TWO_CONFIGS);
        Stage stage = window("Welvovik Suite");
        double x = stage.getX();
        double y = stage.getY();

        // Presses 200 right of and 80 below the window's top-left corner and moves 40 by 30; the
        // window must follow within one pixel.
        drag(stage.getX() + 200, stage.getY() + 80).moveBy(40, 30).drop();
        assertEquals(x + 40, stage.getX(), 1);
        assertEquals(y + 30, stage.getY(), 1);
        // Pressing there must not have opened the add dialog.
        assertNull(window("Add Product Key"));
    }

    private void resize(Stage stage, double width, double height) {
        interact(() -> {
            // The minimum size is cleared first, otherwise the stage would not shrink below it and
            // the small sizes could not be reached.
            stage.setMinWidth(0);
            stage.setMinHeight(0);
            stage.setWidth(width);
            stage.setHeight(height);
        });
    }

    private Rectangle2D bounds(Stage stage) {
        // x and y are rounded so that a fractional position after restoring still compares equal.
        return new Rectangle2D(Math.round(stage.getX()), Math.round(stage.getY()), stage.getWidth(), stage.getHeight());
    }
}

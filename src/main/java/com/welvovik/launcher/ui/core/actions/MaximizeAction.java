/*
 * Toggles a stage between maximized and its earlier bounds, updating the icon and tooltip on a
 * button. When maximizing, it saves the stage's size and position in its fields, sets maximized,
 * then sizes the stage to the visual bounds of the first screen overlapping it. When restoring, it
 * clears maximized and writes the saved bounds back.
 */
package com.welvovik.launcher.ui.core.actions;

import com.welvovik.launcher.ui.core.util.ColorUtil;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.kordamp.ikonli.Ikon;
import org.kordamp.ikonli.javafx.FontIcon;
import org.kordamp.ikonli.material.Material;

public class MaximizeAction implements Action {

    private Stage stage;
    /**
     * Button whose graphic and tooltip are replaced on each toggle; the constructor installs a
     * fresh one, and setButton can swap in another.
     */
    private Button button;
    /**
     * Stage position and size captured just before maximizing, read back when restoring.
     */
    private double x;
    private double y;
    private double width;
    private double height;

    public MaximizeAction(Stage stage) {
        setStage(stage);
        setButton(new Button());
    }

    @Override
    public void execute() {
        if (getStage().isMaximized()) {
            setIcon(Material.CROP_SQUARE, "Maximize");
            getStage().setMaximized(false);
            getStage().setWidth(getWidth());
            getStage().setHeight(getHeight());
            getStage().setX(getX());
            getStage().setY(getY());
        } else {
            setIcon(Material.FILTER_NONE, "Restore");
            // Captured before setMaximized(true) so the values kept for restoring are the
            // unmaximized bounds.
            setWidth(getStage().getWidth());
            setHeight(getStage().getHeight());
            setX(getStage().getX());
            setY(getStage().getY());
            getStage().setMaximized(true);
            // Visual bounds leave out screen areas reserved by the desktop; the first screen
            // meeting the stage's current rectangle is used, and the stage is sized to it
            // explicitly.
            Rectangle2D bounds = Screen.getScreensForRectangle(
                    getStage().getX(),
                    getStage().getY(),
                    getStage().getWidth(),
                    getStage().getHeight()
            ).get(0).getVisualBounds();
            getStage().setWidth(bounds.getWidth());
            getStage().setHeight(bounds.getHeight());
            getStage().setX(bounds.getMinX());
            getStage().setY(bounds.getMinY());
        }
    }

    /**
     * Builds a gray font icon of size 18 and installs it with a new tooltip; CROP_SQUARE with
     * Maximize shows while restored, FILTER_NONE with Restore while maximized.
     */
    private void setIcon(Ikon icon, String tooltip) {
        FontIcon fontIcon = new FontIcon(icon);
        fontIcon.setIconColor(ColorUtil.GRAY);
        fontIcon.setIconSize(18);
        getButton().setGraphic(fontIcon);
        getButton().setTooltip(new Tooltip(tooltip));
    }

    private Stage getStage() {
        return stage;
    }

    private void setStage(Stage stage) {
        this.stage = stage;
    }

    private Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    private double getX() {
        return x;
    }

    private void setX(double x) {
        this.x = x;
    }

    private double getY() {
        return y;
    }

    private void setY(double y) {
        this.y = y;
    }

    private double getWidth() {
        return width;
    }

    private void setWidth(double width) {
        this.width = width;
    }

    private double getHeight() {
        return height;
    }

    private void setHeight(double height) {
        this.height = height;
    }

}

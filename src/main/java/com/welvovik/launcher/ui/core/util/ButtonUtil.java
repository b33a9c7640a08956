/*
 * Builds and styles buttons: plain text buttons, icon-only buttons that run an Action when fired,
 * and icon buttons with a transparent background and hand cursor. It also applies a bordered style
 * whose background and text colours swap while hovered or focused. Icon size is 24 when not given.
 */
package com.welvovik.launcher.ui.core.util;

import com.welvovik.launcher.ui.core.actions.Action;

import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

import org.kordamp.ikonli.Ikon;

public class ButtonUtil {

    public static Button create(String title, boolean enabled) {
        Button button = new Button(title);
        button.setDisable(!enabled);
        return button;
    }

    public static Button create(Action action, Ikon icon, Color color, String tooltip, boolean enabled) {
        return create(action, icon, color, 24, tooltip, enabled);
    }

    public static Button create(Action action, Ikon icon, Color color, int size, String tooltip, boolean enabled) {
        // Empty text with the icon as graphic, so the button shows only the icon and the tooltip
        // carries its label.
        Button button = new Button(new String(), IconUtil.create(icon, color, size));
        button.setDisable(!enabled);
        button.setTooltip(new Tooltip(tooltip));
        // Firing the button, by mouse or keyboard, calls the action; a disabled button does not
        // fire.
        button.setOnAction(event -> action.execute());
        return button;
    }

    public static Button createUnstyled(Action action, Ikon icon, Color color, int size, String tooltip, boolean enabled) {
        Button button = create(action, icon, color, size, tooltip, enabled);
        button.setStyle("-fx-background-color: transparent;");
        button.setOnMouseEntered(event -> button.setCursor(Cursor.HAND));
        button.setOnMouseExited(event -> button.setCursor(Cursor.DEFAULT));
        return button;
    }

    /**
     * Adds handlers alongside any existing ones. On hover while enabled, or on focus, getStyle
     * receives background and text in swapped order; e.g. green, whitesmoke, green becomes a green
     * fill with whitesmoke text.
     */
    public static void style(Button button,
                             String border,
                             String background,
                             String textfill) {
        button.setStyle(getStyle(border, background, textfill));
        button.addEventHandler(MouseEvent.MOUSE_ENTERED, event -> {
            if (!button.isDisabled()) {
                button.setCursor(Cursor.HAND);
                button.setStyle(getStyle(border, textfill, background));
            }
        });
        button.addEventHandler(MouseEvent.MOUSE_EXITED, event -> {
            button.setCursor(Cursor.DEFAULT);
            button.setStyle(getStyle(border, background, textfill));
        });
        button.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                button.setStyle(getStyle(border, textfill, background));
            } else {
                button.setStyle(getStyle(border, background, textfill));
            }
        });
    }

    /**
     * Colour strings are joined into CSS unchecked, so they must be valid JavaFX CSS colour values
     * such as names or hex.
     */
    private static String getStyle(String border, String background, String textfill) {
        return "-fx-border-style: solid;" +
               "-fx-border-width: 2;" +
               "-fx-border-radius: 5;" +
               "-fx-border-color: " + border + ";" +
               "-fx-background-color: " + background + ";" +
               "-fx-text-fill: " + textfill + ";";
    }

}

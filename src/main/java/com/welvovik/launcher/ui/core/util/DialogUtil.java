/*
 * Shows message and yes/no dialogs built from a small nested Dialog class. The public helpers fill
 * in a title, a coloured icon of size 24, a message, an owner node and a list of button types,
 * then call show(). show() gets a stage from StageUtil.createDialogStage, puts the message area in
 * the centre of its BorderPane root and a button bar at the bottom, and blocks in showAndWait
 * until the stage closes. Each button records its type before closing the stage, so show() returns
 * the pressed type, or CANCEL when the window is closed another way.
 */
package com.welvovik.launcher.ui.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.kordamp.ikonli.Ikon;
import org.kordamp.ikonli.javafx.FontIcon;
import org.kordamp.ikonli.material.Material;

public class DialogUtil {

    public static boolean confirmWarning(String title, String message, Node initOwner) {
        return confirm(title, message, Material.WARNING, ColorUtil.ORANGE, initOwner);
    }

    public static boolean confirmDeletion(String title, String message, Node initOwner) {
        return confirm(title, message, Material.DELETE, ColorUtil.DARKRED, initOwner);
    }

    /**
     * Returns true only when Yes was pressed; No, or closing the window without a button (which
     * leaves CANCEL), gives false.
     */
    public static boolean confirm(String title, String message, Ikon icon, Color color, Node initOwner) {
        Dialog dialog = new Dialog();
        dialog.setTitle(title);
        dialog.setIcon(IconUtil.create(icon, color, 24));
        dialog.setMessage(message);
        dialog.setInitOwner(initOwner);
        dialog.getButtonTypes().add(ButtonType.YES);
        dialog.getButtonTypes().add(ButtonType.NO);
        ButtonType selected = dialog.show();
        return selected.equals(ButtonType.YES);
    }

    public static void error(String title, String message, Node initOwner) {
        message(title, message, Material.ERROR, ColorUtil.RED, initOwner);
    }

    public static void information(String title, String message, Node initOwner) {
        message(title, message, Material.INFO, ColorUtil.BLACK, initOwner);
    }

    /**
     * The result is ignored because the only button is OK; the call still blocks until the dialog
     * closes.
     */
    public static void message(String title, String message, Ikon icon, Color color, Node initOwner) {
        Dialog dialog = new Dialog();
        dialog.setTitle(title);
        dialog.setIcon(IconUtil.create(icon, color, 24));
        dialog.setMessage(message);
        dialog.setInitOwner(initOwner);
        dialog.getButtonTypes().add(ButtonType.OK);
        dialog.show();
    }

    static class Dialog {

        private String title;
        private String message;
        private FontIcon icon;
        private Node content;
        private Node initOwner;
        /**
         * Starts as CANCEL and is overwritten by whichever button is pressed, so CANCEL means no
         * button was used.
         */
        private ButtonType selectedType;
        /**
         * The order of this list is the left-to-right order of the buttons in the bar.
         */
        private List<ButtonType> buttonTypes;

        public Dialog() {
            setTitle(new String());
            setMessage(new String());
            setIcon(null);
            setContent(null);
            setInitOwner(null);
            setSelectedType(ButtonType.CANCEL);
            setButtonTypes(new ArrayList<>());
        }

        public ButtonType show() {
            Stage stage = StageUtil.createDialogStage(getTitle(), getInitOwner());
            // The cast needs createDialogStage to build its scene on a BorderPane root; any other
            // root type throws ClassCastException here.
            BorderPane pane = (BorderPane) stage.getScene().getRoot();
            pane.setCenter(createDisplay());
            pane.setBottom(createButtonBar(stage));
            // Blocks until the stage closes, either from a dialog button or from the window's own
            // close.
            stage.showAndWait();
            return getSelectedType();
        }

        private Node createDisplay() {
            Label label = createLabel(getMessage(), false);
            // The message wraps between 300 and 500 wide and is capped at 300 high.
            label.setMaxWidth(500);
            label.setMaxHeight(300);
            label.setMinWidth(300);
            VBox box = new VBox();
            box.setPadding(new Insets(20, 20, 20, 20));
            box.setSpacing(10);
            box.getChildren().addAll(createTitle(), label);
            // Extra content is appended below the message only when set; the helpers here never
            // set it, so for them it stays null.
            if (getContent() instanceof Node) {
                box.getChildren().add(getContent());
            }
            return box;
        }

        private Node createTitle() {
            // The title is upper-cased, bold and kept on one line, with the icon as its graphic 10
            // pixels from the text; a null icon shows no graphic.
            Label label = createLabel(getTitle().toUpperCase(), true);
            label.setWrapText(false);
            label.setGraphic(getIcon());
            label.setGraphicTextGap(10);
            return label;
        }

        private Label createLabel(String text, boolean bold) {
            Label label = new Label(text);
            label.setMaxWidth(500);
            label.setWrapText(true);
            if (bold) {
                label.setStyle("-fx-font-weight: bold");
            }
            return label;
        }

        private Node createButtonBar(Stage stage) {
            HBox box = new HBox();
            box.setPadding(new Insets(20, 20, 20, 20));
            box.setSpacing(10);
            box.getChildren().add(SpacerUtil.createH());
            getButtonTypes().forEach(type -> box.getChildren().add(createButton(type, stage)));
            return box;
        }

        private Button createButton(ButtonType type, Stage stage) {
            Button button = ButtonUtil.create(getButtonText(type), true);
            // Yes and Apply get green border and text; all other types use #36454F for border and
            // text.
            if (isActionTrueStyle(type)) {
                ButtonUtil.style(button, "green", "whitesmoke", "green");
            } else {
                ButtonUtil.style(button, "#36454F", "whitesmoke", "#36454F");
            }
            // Stores the pressed type for show() to return, then closes the stage, which ends its
            // showAndWait.
            button.setOnAction(event -> {
                setSelectedType(type);
                stage.close();
            });
            return button;
        }

        /**
         * Maps each standard type to its label; a type not in the map, such as a custom
         * ButtonType, falls back to Close.
         */
        private String getButtonText(ButtonType type) {
            Map<ButtonType, String> map = new HashMap<>();
            map.put(ButtonType.APPLY, "Apply");
            map.put(ButtonType.CANCEL, "Cancel");
            map.put(ButtonType.CLOSE, "Close");
            map.put(ButtonType.FINISH, "Finish");
            map.put(ButtonType.NEXT, "Next");
            map.put(ButtonType.NO, "No");
            map.put(ButtonType.OK, "Ok");
            map.put(ButtonType.PREVIOUS, "Previous");
            map.put(ButtonType.YES, "Yes");
            return map.containsKey(type) ? map.get(type) : "Close";
        }

        /**
         * Only APPLY and YES count as affirmative; e.g. OK or NO get the neutral style.
         */
        private boolean isActionTrueStyle(ButtonType type) {
            List<ButtonType> list = new ArrayList<>();
            list.add(ButtonType.APPLY);
            list.add(ButtonType.YES);
            return list.contains(type);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public FontIcon getIcon() {
            return icon;
        }

        public void setIcon(FontIcon icon) {
            this.icon = icon;
        }

        public Node getContent() {
            return content;
        }

        public void setContent(Node content) {
            this.content = content;
        }

        public Node getInitOwner() {
            return initOwner;
        }

        public void setInitOwner(Node initOwner) {
            this.initOwner = initOwner;
        }

        public ButtonType getSelectedType() {
            return selectedType;
        }

        public void setSelectedType(ButtonType selectedType) {
            this.selectedType = selectedType;
        }

        public List<ButtonType> getButtonTypes() {
            return buttonTypes;
        }

        public void setButtonTypes(List<ButtonType> buttonTypes) {
            this.buttonTypes = buttonTypes;
        }

    }

}

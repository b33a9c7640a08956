/*
 * Assembles the launcher's borderless windows. Each builder creates a BorderPane with a
 * focus-colored border, puts a custom title bar with minimize, maximize and close buttons on top,
 * and passes it to configure(), which builds the transparent scene, applies styling and icon, and
 * queues the drag and resize handler. show() then displays a stage and trims it to the primary
 * screen. Stage style, modality and owner can only be set before a stage is first shown, so the
 * configuring methods need a fresh stage.
 */
package com.welvovik.launcher.ui.core.util;

import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.ui.core.actions.CloseApplicationAction;
import com.welvovik.launcher.ui.core.actions.CloseStageAction;
import com.welvovik.launcher.ui.core.actions.MaximizeAction;
import com.welvovik.launcher.ui.core.actions.MinimizeAction;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.kordamp.ikonli.Ikon;
import org.kordamp.ikonli.javafx.FontIcon;
import org.kordamp.ikonli.material.Material;

public class StageUtil {

    /**
     * Runnables passed to runLater run in submission order, so the stage is shown, raised and then
     * trimmed; the trim sees the size the stage has after showing.
     */
    public static void show(Stage stage) {
        stage.centerOnScreen();
        Platform.runLater(() -> stage.show());
        Platform.runLater(() -> stage.toFront());
        Platform.runLater(() -> onLoadResize(stage));
    }

    public static Stage createBasicStage(String title, Node node) {
        Stage stage = new Stage();
        // Inserted at index 0, ahead of the bar's growing spacer, so the title sits at the left
        // and the buttons at the right.
        Label label = new Label("  " + title);
        label.setPrefHeight(30);
        label.setAlignment(Pos.CENTER);
        label.setStyle("-fx-font-weight: bold");
        var toolbar = createWindowControlBar(stage, false, false);
        toolbar.getChildren().add(0, label);
        BorderPane pane = createPane(stage);
        pane.setTop(toolbar);
        pane.setCenter(node);
        configure(stage, title, pane, null);
        show(stage);
        return stage;
    }

    public static void configureLoginStage(Stage stage, Node banner, Node control, Node footer) {
        var top = new BorderPane();
        // exitFlag true makes the close button end the application and turn red on hover, and
        // gives the bar a white background.
        top.setTop(createWindowControlBar(stage, true, false));
        top.setCenter(banner);
        BorderPane pane = createPane(stage);
        pane.setTop(top);
        pane.setCenter(control);
        pane.setBottom(footer);
        configure(stage, "Welvovik Suite", pane, null);
    }

    /**
     * The dialog is returned unshown; its owner window comes from initOwner's scene.
     */
    public static Stage createDialogStage(String title, Node initOwner) {
        Stage stage = new Stage();
        BorderPane pane = createPane(stage);
        pane.setTop(createWindowControlBar(stage, false, true));
        configure(stage, title, pane, initOwner);
        stage.initModality(Modality.WINDOW_MODAL);
        // Set after configure() so these lower minimums replace the 500 by 350 it applies.
        stage.setMinWidth(375);
        stage.setMinHeight(250);
        return stage;
    }

    private static BorderPane createPane(Stage stage) {
        BorderPane pane = new BorderPane();
        pane.setBackground(new Background(new BackgroundFill(ColorUtil.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
        pane.setBorder(createBorder(true));
        // Rebuilds the border whenever focus changes: dark when focused, light otherwise.
        stage.focusedProperty().addListener(e -> pane.setBorder(createBorder(stage.isFocused())));
        return pane;
    }

    private static Border createBorder(boolean focused) {
        var color = focused ? ColorUtil.WELVOVIK_DARK : ColorUtil.WELVOVIK_LIGHT;
        return new Border(new BorderStroke(color, BorderStrokeStyle.SOLID, CornerRadii.EMPTY, new BorderWidths(3, 3, 3, 3)));
    }

    private static HBox createWindowControlBar(Stage stage, boolean exitFlag, boolean dialogFlag) {
        var minimizeAction = new MinimizeAction(stage);
        var maximizeAction = new MaximizeAction(stage);
        Action closeAction = exitFlag ? new CloseApplicationAction() : new CloseStageAction(stage);
        // Routes a platform close request to the same action as the close button.
        stage.setOnCloseRequest(e -> closeAction.execute());
        var minimizeButton = createButton(minimizeAction, Material.REMOVE, ColorUtil.DARKGRAY, "Minimize");
        var maximizeButton = createButton(maximizeAction, Material.CROP_SQUARE, ColorUtil.DARKGRAY, "Maximize");
        var closeButton = createButton(closeAction, Material.CLOSE, exitFlag ? ColorUtil.RED : ColorUtil.DARKGRAY, "Close");
        maximizeAction.setButton(maximizeButton);
        minimizeButton.setId("Window_minimizeAction");
        maximizeButton.setId("Window_maximizeButton");
        closeButton.setId(exitFlag ? "Window_exitAppButton" : "Window_closeButton");
        var toolbar = new HBox();
        // Dialogs get only the close button; the 5-pixel spacer keeps it off the right border.
        if (dialogFlag) {
            toolbar.getChildren().addAll(SpacerUtil.createH(), closeButton, SpacerUtil.createH(5));
        } else {
            toolbar.getChildren().addAll(SpacerUtil.createH(), minimizeButton, maximizeButton, closeButton,
                    SpacerUtil.createH(5));
        }
        toolbar.setMinHeight(30);
        toolbar.setAlignment(Pos.TOP_LEFT);
        toolbar.setBackground(new Background(
                new BackgroundFill(exitFlag ? ColorUtil.WHITE : ColorUtil.WHITESMOKE, CornerRadii.EMPTY, Insets.EMPTY)));
        return toolbar;
    }

    private static void configure(Stage stage, String title, Pane pane, Node initOwner) {
        Scene scene = new Scene(pane);
        scene.setFill(ColorUtil.TRANSPARENT);
        scene.getStylesheets().add(StageUtil.class.getResource("default.css").toExternalForm());
        stage.setScene(scene);
        stage.getIcons().add(ImageUtil.getAppIcon());
        // A transparent style plus transparent fill removes the platform decorations, which is why
        // the title bar and DragResizeUtil supply closing, moving and resizing.
        stage.initStyle(StageStyle.TRANSPARENT);
        stage.setTitle(title);
        stage.setMinHeight(350);
        stage.setMinWidth(500);
        stage.centerOnScreen();
        stage.setAlwaysOnTop(false);
        // A null owner leaves the stage without one; a given node must already be in a scene that
        // has a window.
        if (initOwner instanceof Node) {
            stage.initOwner(initOwner.getScene().getWindow());
        }
        // Deferred to the FX queue; addHandler reads stage.getScene(), which is already set above.
        Platform.runLater(() -> DragResizeUtil.addHandler(stage));
    }

    private static Button createButton(Action action, Ikon icon, Color selectedColor, String tooltip) {
        Color defaultColor = ColorUtil.GRAY;
        var button = ButtonUtil.create(action, icon, defaultColor, 20, tooltip, true);
        // The casts below require the button's graphic to be a FontIcon; hover or focus switches
        // it to selectedColor, and leaving or losing focus restores gray.
        button.setStyle("-fx-background-color: transparent;");
        //@formatter:off
        button.setOnMouseEntered(e -> ((FontIcon) button.getGraphic()).setIconColor(selectedColor));
        button.setOnMouseExited(e -> ((FontIcon) button.getGraphic()).setIconColor(defaultColor));
        button.focusedProperty().addListener((obs, o, n) -> {
            if (n) {
                ((FontIcon) button.getGraphic()).setIconColor(selectedColor);
            } else {
                ((FontIcon) button.getGraphic()).setIconColor(defaultColor);
            }
        });
        //@formatter:on
        return button;
    }

    private static void onLoadResize(Stage stage) {
        var bounds = Screen.getPrimary().getBounds();

        // Only dimensions larger than the primary screen are cut, to 100 pixels less than it: a
        // 1200-high stage on a 1080-high screen becomes 980.
        if (stage.getHeight() > bounds.getHeight()) {
            stage.setHeight(bounds.getHeight() - 100.0);
        }

        if (stage.getWidth() > bounds.getWidth()) {
            stage.setWidth(bounds.getWidth() - 100.0);
        }

        stage.centerOnScreen();
    }
}

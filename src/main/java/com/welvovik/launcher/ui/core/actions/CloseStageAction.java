/*
 * Closes one stage, first emptying its root's children when the root is a Pane.
 */
package com.welvovik.launcher.ui.core.actions;

import javafx.scene.Parent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class CloseStageAction implements Action {

    private Stage stage;

    public CloseStageAction(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void execute() {
        // Any failure while clearing, such as a stage without a scene, is swallowed so close()
        // below still runs.
        try {
            clearChildren();
        } catch (Exception exception) {
            // continue closing stage
        }
        getStage().close();
    }

    private void clearChildren() {
        Parent root = getStage().getScene().getRoot();
        if (root instanceof Pane) {
            ((Pane) root).getChildren().clear();
        }
    }

    private Stage getStage() {
        return stage;
    }

}

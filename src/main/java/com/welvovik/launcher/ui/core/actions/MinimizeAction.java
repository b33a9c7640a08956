/*
 * Iconifies the stage given at construction, leaving it open and restorable.
 */
package com.welvovik.launcher.ui.core.actions;

import javafx.stage.Stage;

public class MinimizeAction implements Action {

    private Stage stage;

    public MinimizeAction(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void execute() {
        getStage().setIconified(true);
    }

    private Stage getStage() {
        return stage;
    }

}

/*
 * Opens an editor window for a new launch configuration and, when Save is pressed, checks its
 * product key with ValidateProductKeyTask before the configuration is added. While the check runs,
 * the table is locked and the progress label shows "Verifying...". Both outcomes unlock the table
 * through StopTableLockAction. A valid key inserts the configuration and writes the whole item
 * list to file; an invalid key shows an error dialog and adds nothing.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.manager.SaveConfigsToFileTask;
import com.welvovik.launcher.manager.ValidateProductKeyTask;
import com.welvovik.launcher.ui.app.EditConfigPane;
import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.ui.core.util.DialogUtil;
import com.welvovik.launcher.ui.core.util.StageUtil;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

public class AddConfigAction implements Action
{
    private TableView<LaunchConfig> table;
    private Label                   progressLabel;
    /**
     * Holds the configuration last read from the editor. It is replaced on each save, so the
     * success callback inserts the values entered in that dialog.
     */
    private LaunchConfig            config;

    public AddConfigAction(TableView<LaunchConfig> table, Label progressLabel)
    {
        this.table = table;
        this.progressLabel = progressLabel;
        setConfig(new LaunchConfig());
    }

    @Override
    public void execute()
    {
        EditConfigPane editor = new EditConfigPane(true);
        Stage stage = StageUtil.createBasicStage("Add Product Key", editor);
        // The stage is closed right after executeInsert returns, so validation has already started
        // by the time the window goes away.
        editor.getSaveButton().setOnAction(e -> {
            executeInsert(editor);
            close(stage);
        });
        editor.getCancelButton().setOnAction(e -> close(stage));
        // Any change to the editor's parent node also closes the stage. close() checks isShowing,
        // so a repeated call after Save or Cancel does nothing.
        editor.parentProperty().addListener(e -> close(stage));
    }

    private void close(Stage stage)
    {
        // Deferred with runLater so the close happens after the current event handler has
        // finished.
        Platform.runLater(() -> {
            if (stage instanceof Stage && stage.isShowing())
            {
                stage.close();
            }
        });
    }

    private void executeInsert(EditConfigPane editor)
    {
        // The pane's control values are copied into its config first, so the getConfig call below
        // returns the edited values.
        editor.updateConfig();
        setConfig(editor.getConfig());
        new LockTableAction(getTable()).execute();
        getProgressLabel().setText("Verifying...");
        getProgressLabel().setVisible(true);
        ValidateProductKeyTask validator = new ValidateProductKeyTask(getConfig());
        validator.setOnSucceeded(e -> {
            // getValue is the boolean result of the key check; true leads to insertion, false to
            // the error dialog.
            if (validator.getValue())
            {
                notifySuccess();
            }
            else
            {
                notifyFailure();
            }
        });
        validator.start();
    }

    private void notifySuccess()
    {
        new StopTableLockAction(getTable(), getProgressLabel()).execute();
        // The position is decided by the environment value, not the display name.
        int index = insertAtIndex(getConfig().getEnvironment());
        getTable().getItems().add(index, getConfig());
        new SaveConfigsToFileTask(getTable().getItems()).start();
    }

    private void notifyFailure()
    {
        new StopTableLockAction(getTable(), getProgressLabel()).execute();
        DialogUtil.error("Invalid Configuration",
                ValidateProductKeyTask.FAILURE_MESSAGE,
                getTable());
    }

    // "Production" configurations go to the top of the table, others are appended.
    private int insertAtIndex(String name)
    {
        // The match ignores case. With three rows, an environment of "production" gives index 0
        // and "Test" gives index 3.
        if (name.equalsIgnoreCase("Production"))
        {
            return 0;
        }
        return getTable().getItems().size();
    }

    private TableView<LaunchConfig> getTable()
    {
        return table;
    }

    private Label getProgressLabel()
    {
        return progressLabel;
    }

    private LaunchConfig getConfig()
    {
        return config;
    }

    private void setConfig(LaunchConfig config)
    {
        this.config = config;
    }

}

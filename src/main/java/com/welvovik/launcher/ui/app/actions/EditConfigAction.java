/*
 * Edits the selected configuration through one editor pane, created in the constructor and reused
 * by every execute call. execute copies the selected row's five fields into the editor's own
 * config, so typing changes only that copy. Update checks the product key with the table locked;
 * only a valid key copies the fields back into the row object, refreshes the table and saves the
 * list. An invalid key unlocks the table and shows an error, leaving the row as it was.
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
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

public class EditConfigAction implements Action
{
    private TableView<LaunchConfig> table;
    private Label                   progressLabel;
    /**
     * The row object being edited, taken from the selection in execute. A new LaunchConfig is used
     * when nothing is selected, and that object is not in the table.
     */
    private LaunchConfig            config;
    /**
     * Shared across calls, so each execute replaces the button handlers set by the previous one.
     */
    private EditConfigPane          editor;

    public static final String       INFO = "Edit a server configuration for your institution's Welvovik Suite instance.";

    public EditConfigAction(TableView<LaunchConfig> table, Label progressLabel)
    {
        this.table = table;
        this.progressLabel = progressLabel;
        setConfig(new LaunchConfig());
        setEditor(new EditConfigPane(false));
    }

    @Override
    public void execute()
    {
        lookupConfig();
        // Field values are copied rather than the object reference, so cancelling leaves the row
        // unchanged.
        getEditor().getConfig().setEnvironment(getConfig().getEnvironment());
        getEditor().getConfig().setName(getConfig().getName());
        getEditor().getConfig().setPath(getConfig().getPath());
        getEditor().getConfig().setProductKey(getConfig().getProductKey());
        getEditor().getConfig().setAuto(getConfig().getAuto());
        // Pushes the copied values into the pane's controls so the dialog opens filled in.
        getEditor().updateView();
        Stage stage = StageUtil.createBasicStage("Edit Configuration", getEditor());
        getEditor().getSaveButton().setText("Update");
        getEditor().getSaveButton().setOnAction(e -> {
            executeUpdate();
            close(stage);
        });
        getEditor().getCancelButton().setOnAction(e -> close(stage));
        // An anonymous class is used instead of a lambda because the listener must refer to itself
        // to unregister.
        getEditor().parentProperty().addListener(new InvalidationListener()
        {
            @Override
            public void invalidated(Observable observable)
            {
                // Removing the listener first means it closes the stage at most once per execute
                // call.
                observable.removeListener(this);
                close(stage);
            }
        });
    }

    private void close(Stage stage)
    {
        Platform.runLater(() -> {
            if (stage instanceof Stage && stage.isShowing())
            {
                stage.close();
            }
        });
    }

    private void executeUpdate()
    {
        getEditor().updateConfig();
        new LockTableAction(getTable()).execute();
        getProgressLabel().setText("Validating product key...");
        getProgressLabel().setVisible(true);
        // The editor's copy is validated, not the row, so the row keeps its old values until the
        // key passes.
        ValidateProductKeyTask validator = new ValidateProductKeyTask(getEditor().getConfig());
        validator.setOnSucceeded(e -> {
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
        // Copies the checked values into the same row object the table holds, so its position in
        // the list is kept.
        getConfig().setEnvironment(getEditor().getConfig().getEnvironment());
        getConfig().setName(getEditor().getConfig().getName());
        getConfig().setPath(getEditor().getConfig().getPath());
        getConfig().setProductKey(getEditor().getConfig().getProductKey());
        getConfig().setAuto(getEditor().getConfig().getAuto());
        // The list itself is unchanged, so refresh is what redraws the cells from the updated
        // object.
        getTable().refresh();
        new SaveConfigsToFileTask(getTable().getItems()).start();
    }

    private void notifyFailure()
    {
        new StopTableLockAction(getTable(), getProgressLabel()).execute();
        DialogUtil.error("Invalid Configuration",
                ValidateProductKeyTask.FAILURE_MESSAGE,
                getTable());
    }

    private void lookupConfig()
    {
        LaunchConfig config = getTable().getSelectionModel().getSelectedItem();
        // instanceof is also false for null, so this branch covers an empty selection.
        if (config instanceof LaunchConfig)
        {
            setConfig(config);
        }
        else
        {
            setConfig(new LaunchConfig());
        }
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

    private EditConfigPane getEditor()
    {
        return editor;
    }

    private void setEditor(EditConfigPane editor)
    {
        this.editor = editor;
    }

}

/*
 * Undoes LockTableAction. It empties and hides the progress label and replaces the table's "lock"
 * user data with an empty string, so StartLaunchAction's lock check passes again. The add and edit
 * actions call it on both outcomes; StartLaunchAction calls it only on failure.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.ui.core.actions.Action;

import javafx.scene.control.Label;
import javafx.scene.control.TableView;

public class StopTableLockAction implements Action
{
    private TableView<LaunchConfig> table;
    private Label                   progressLabel;

    public StopTableLockAction(TableView<LaunchConfig> table, Label progressLabel)
    {
        this.table = table;
        this.progressLabel = progressLabel;
    }

    @Override
    public void execute()
    {
        getProgressLabel().setText(new String());
        getProgressLabel().setVisible(false);
        getTable().setUserData(new String());
        // Reselect the current row so selection listeners see the unlocked state.
        int selected = getTable().getSelectionModel().getSelectedIndex();
        getTable().getSelectionModel().clearSelection();
        getTable().getSelectionModel().select(selected);
    }

    private TableView<LaunchConfig> getTable()
    {
        return table;
    }

    private Label getProgressLabel()
    {
        return progressLabel;
    }

}

/*
 * Marks the table as busy by storing the string "lock" as its user data; StartLaunchAction refuses
 * to launch while it is set, and StopTableLockAction clears it.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.ui.core.actions.Action;

import javafx.scene.control.TableView;

public class LockTableAction implements Action
{
    private TableView<LaunchConfig> table;

    public LockTableAction(TableView<LaunchConfig> table)
    {
        this.table = table;
    }

    @Override
    public void execute()
    {
        getTable().setUserData("lock");
        // Reselect the current row so selection listeners see the locked state.
        LaunchConfig config = getTable().getSelectionModel().getSelectedItem();
        getTable().getSelectionModel().clearSelection();
        // Selecting the same item again fires selection change events even though the chosen row
        // does not change.
        getTable().getSelectionModel().select(config);
    }

    private TableView<LaunchConfig> getTable()
    {
        return table;
    }

}

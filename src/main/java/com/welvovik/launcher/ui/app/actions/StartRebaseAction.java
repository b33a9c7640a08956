/*
 * After a confirmation dialog, runs RebaseFilesTask with the table locked and a progress message
 * shown. On success it unlocks the table, hides the message and tells the user the refresh
 * finished. Declining the dialog does nothing.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.ui.core.util.ColorUtil;
import com.welvovik.launcher.ui.core.util.DialogUtil;
import com.welvovik.launcher.version.RebaseFilesTask;

import javafx.scene.control.Label;
import javafx.scene.control.TableView;

import org.kordamp.ikonli.material.Material;

public class StartRebaseAction implements Action
{
    private TableView<LaunchConfig> table;
    private Label                   progressLabel;

    public StartRebaseAction(TableView<LaunchConfig> table, Label progressLabel)
    {
        this.table = table;
        this.progressLabel = progressLabel;
    }

    @Override
    public void execute()
    {
        boolean status = DialogUtil.confirm("Refresh Installed Applications",
                "Do you want to completely refresh all installed Welvovik Suite applications? This may help if you are having difficulties launching any of the listed Welvovik Suite applications. Make sure all Welvovik Suite windows (excluding this screen) are closed before continuing."
                , Material.SYNC, ColorUtil.GREEN, getTable());
        if (status)
        {
            rebase();
        }
    }

    private void rebase()
    {
        // The lock is set before the task starts, so StartLaunchAction's lock check blocks
        // launches while files are being rebased.
        startingRebase();
        RebaseFilesTask task = new RebaseFilesTask();
        // Only success is wired to a handler here.
        task.setOnSucceeded(e -> completedRebase());
        task.start();
    }

    private void startingRebase()
    {
        new LockTableAction(getTable()).execute();
        getProgressLabel().setText("Rebase Installed Files...");
        getProgressLabel().setVisible(true);
    }

    private void completedRebase()
    {
        // Does inline what StopTableLockAction does: it clears the "lock" marker and empties and
        // hides the label.
        getTable().setUserData(new String());
        getProgressLabel().setText(new String());
        getProgressLabel().setVisible(false);
        DialogUtil.information("Refresh Completed", "Please now select a Welvovik Suite application to launch.",
                getTable());
        // The index is read before clearSelection, which resets it. Reselecting the same row then
        // fires selection events for the unlocked state.
        int selectedRow = getTable().getSelectionModel().getSelectedIndex();
        getTable().getSelectionModel().clearSelection();
        getTable().getSelectionModel().select(selectedRow);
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

/*
 * Removes the selected configuration after the user confirms in a dialog, then saves the remaining
 * list to file. Declining leaves both the table and the file untouched.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.manager.SaveConfigsToFileTask;
import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.ui.core.util.DialogUtil;

import javafx.scene.control.TableView;

public class DeleteConfigAction implements Action
{
    private TableView<LaunchConfig> table;

    public DeleteConfigAction(TableView<LaunchConfig> table)
    {
        this.table = table;
    }

    @Override
    public void execute()
    {
        boolean delete = DialogUtil.confirmDeletion("Delete Configuration",
                "Do you want to remove the selected Welvovik Suite launch configuration?", getTable());

        if (delete)
        {
            // Removal is by the selection's index; later rows shift up and are written out in
            // their new order.
            int index = getTable().getSelectionModel().getSelectedIndex();
            getTable().getItems().remove(index);
            new SaveConfigsToFileTask(getTable().getItems()).start();
        }
    }

    private TableView<LaunchConfig> getTable()
    {
        return table;
    }

}

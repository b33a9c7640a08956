package com.welvovik.launcher.ui.app;

import com.welvovik.launcher.manager.LaunchConfig;

import javafx.application.Platform;
import javafx.scene.control.TableView;

/**
 * 
 * Simple implementation that disables table selection/interaction when an action has been taken by the user.
 *
 */
public class TableLockManager
{
    private TableView<LaunchConfig> table;
    private LaunchConfig selected;
    
    /**
     * The constructor.
     * 
     * @param table The table used to monitor the current lock state of.
     */
    public TableLockManager(TableView<LaunchConfig> table)
    {
        this.table = table;
        // Starts unlocked and clears any lock flag left on the shared table.
        getTable().setUserData(new String());
        
        // Deferred so that re-selecting a row happens after the current selection change has
        // finished, not inside it.
        getTable().getSelectionModel().selectedIndexProperty().addListener(e -> Platform.runLater(() -> executeLockManagement()));
    }
    
    /**
     * Executes logic to disable/enable table selections based on the table's data.
     */
    private void executeLockManagement()
    {
        // Only an actual change to a different non-null row is undone while locked. Clearing the
        // selection is not undone, because instanceof is false for null.
        if (getTable().getUserData().toString().equalsIgnoreCase("lock") && getTable().getSelectionModel().
        getSelectedItem() instanceof LaunchConfig && getSelected() instanceof LaunchConfig && !getTable().getSelectionModel().
        getSelectedItem().equals(getSelected()))
        {
            getTable().getSelectionModel().clearSelection();
            // select(item) picks the first row whose item equals the remembered config.
            getTable().getSelectionModel().select(getSelected());
        }
        else if (getTable().getUserData().toString().isEmpty())
        {
            // While unlocked, every selection is remembered, so a later lock pins the row chosen
            // last.
            setSelected(getTable().getSelectionModel().getSelectedItem());
        }
    }
    
    /**
     * Getter for retrieving the table.
     * 
     * @return The table used to monitor the current lock state of.
     */
    private TableView<LaunchConfig> getTable()
    {
        return table;
    }
    
    /**
     * Retrieves the current config selected by the user.
     * 
     * @return The config selected.
     */
    private LaunchConfig getSelected()
    {
        return selected;
    }
    
    /**
     * Setter for adding the current selected table config.
     * 
     * @param selected The currently selected table config.
     */
    private void setSelected(LaunchConfig selected)
    {
        this.selected = selected;
    }
}

/*
 * Runs after configurations load. It selects each configuration whose auto value is "Yes" and
 * fires the launch button if any matched; otherwise it makes the table visible. In
 * single-selection mode, each match replaces the previous selection, so with several marked rows
 * the last one in table order is the one launched.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.ui.core.actions.Action;

import javafx.scene.control.Button;
import javafx.scene.control.TableView;

public class AutoLaunchAction implements Action
{
    private TableView<LaunchConfig> table;
    private Button                  launchButton;

    public AutoLaunchAction(TableView<LaunchConfig> table, Button launchButton)
    {
        this.table = table;
        this.launchButton = launchButton;
    }

    @Override
    public void execute()
    {
        boolean launchable = false;
        for (LaunchConfig config : getTable().getItems())
        {
            // The comparison ignores case, so "yes" and "YES" also count.
            if (config.getAuto().equalsIgnoreCase("Yes"))
            {
                launchable = true;
                getTable().getSelectionModel().select(config);
            }
        }
        if (launchable)
        {
            getLaunchButton().fire();
        }
        else
        {
            // The table is made visible only on this path; when a launch fires, its visibility is
            // left as it was.
            getTable().setVisible(true);
        }
    }

    private TableView<LaunchConfig> getTable()
    {
        return table;
    }

    private Button getLaunchButton()
    {
        return launchButton;
    }

}

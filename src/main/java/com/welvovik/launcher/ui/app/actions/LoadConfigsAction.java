/*
 * Reads saved configurations from file on a background task and appends them to the table. When
 * any rows exist, it selects the first one and focuses the launch button. It then always hands
 * over to AutoLaunchAction, which, when no row is marked for auto launch, makes the table visible,
 * including when nothing loaded.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.manager.LoadConfigsFromFileTask;
import com.welvovik.launcher.ui.core.actions.Action;

import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.TableView;

public class LoadConfigsAction implements Action
{
    private TableView<LaunchConfig> table;
    private Button                  launchButton;

    public LoadConfigsAction(TableView<LaunchConfig> table, Button launchButton)
    {
        this.table = table;
        this.launchButton = launchButton;
    }

    @Override
    public void execute()
    {
        LoadConfigsFromFileTask loader = new LoadConfigsFromFileTask();
        loader.setOnSucceeded(e -> load(loader.getValue()));
        loader.start();
    }

    private void load(List<LaunchConfig> configs)
    {
        // Appends rather than replaces, so rows already present stay ahead of the loaded ones.
        getTable().getItems().addAll(configs);
        if (getTable().getItems().size() > 0)
        {
            // Row 0 stays selected unless AutoLaunchAction selects a row marked for auto launch.
            getTable().getSelectionModel().clearAndSelect(0);
            getLaunchButton().requestFocus();
        }
        new AutoLaunchAction(getTable(), getLaunchButton()).execute();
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

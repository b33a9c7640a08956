/*
 * Launches the selected configuration. It first checks that the table is not locked and the path
 * is not empty; if a running-indicator file exists for the environment, the user must also
 * confirm. It then sets the manager's launching flag, locks the table and validates the product
 * key. A valid key starts ExecuteEnvironmentTask with the config's path and environment. Table,
 * label and error texts come from the LaunchManager singleton. A failed validation or a failed
 * environment task clears the flag, unlocks the table and shows an error.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.manager.ValidateProductKeyTask;
import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.ui.core.util.DialogUtil;
import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;
import com.welvovik.launcher.util.PauseTask;
import com.welvovik.launcher.version.ExecuteEnvironmentTask;

import java.nio.file.Path;

import javafx.scene.control.Label;
import javafx.scene.control.TableView;

public class StartLaunchAction implements Action
{
    /**
     * Refreshed from the table selection on each execute; it is a new LaunchConfig when nothing is
     * selected.
     */
    private LaunchConfig config;

    public StartLaunchAction()
    {
        setConfig(new LaunchConfig());
    }

    @Override
    public void execute()
    {
        lookupConfig();
        if (isLaunchable())
        {
            launch();
        }
    }

    private void launch()
    {
        // Set before validation starts; within this class it is cleared only in notifyFailure.
        LaunchManager.get().getLaunchingProperty().set(true);
        new LockTableAction(getTable()).execute();
        getProgressLabel().setText("Verifying...");
        getProgressLabel().setVisible(true);
        ValidateProductKeyTask validator = new ValidateProductKeyTask(getConfig());
        validator.setOnSucceeded(e -> {
            if (validator.getValue())
            {
                executeEnvironmentTask();
            }
            else
            {
                notifyFailure();
            }
        });
        validator.start();
    }

    private boolean isLaunchable()
    {
        // "lock" is the marker written by LockTableAction. Both this case and an empty path stop
        // the launch without any dialog.
        if (getTable().getUserData().equals("lock") || getConfig().getPath().length() == 0)
        {
            return false;
        }
        Path path = PathManager.getApplicationRunningIndicatorProperty(getConfig().getEnvironment());
        // The indicator file only suggests a launch may be running, so the user decides; declining
        // cancels the launch.
        if (path.toFile().exists())
        {
            return DialogUtil.confirmWarning("Already Running",
                    "WARNING: " + getConfig().getName() + " might already be launched. Continue anyway?", getTable());
        }
        return true;
    }

    private void executeEnvironmentTask()
    {
        ExecuteEnvironmentTask task = new ExecuteEnvironmentTask(getConfig().getPath(), getConfig().getEnvironment());
        task.setOnFailed(e -> {
            Logger.log(task.getException());
            notifyFailure();
        });
        // The percentage updates are scheduled right after the start call, without waiting for the
        // task.
        task.start();
        updateDownloading();
    }

    // Schedules timed percentage updates shown while the status reads "Downloading".
    private void updateDownloading()
    {
        // "1%" is posted at 750 ms, then i% at i × 1750 ms for i from 1 to 99. So 1% is posted
        // twice (at 750 and 1750 ms), and 99% arrives at 173250 ms.
        updateDownloading(750, "1%");
        for (int i = 1; i < 100; i++)
        {
            int delay = i * 1750;
            String pct = i + "%";
            updateDownloading(delay, pct);
        }
    }

    private void updateDownloading(int delay, String pct)
    {
        PauseTask task = new PauseTask(delay);
        task.setOnSucceeded(e -> {
            Label label = LaunchManager.get().getProgressLabel();
            // Each update checks the label when it fires, and is skipped while the status shows
            // anything not starting with "Downloading".
            if (label.getText().startsWith("Downloading"))
            {
                LaunchManager.get().updateStatus("Downloading Updates... " + pct);
            }
        });
        task.start();
    }

    private void notifyFailure()
    {
        LaunchManager.get().getLaunchingProperty().set(false);
        new StopTableLockAction(getTable(), getProgressLabel()).execute();
        // The title and text are read from the manager at the moment of failure.
        DialogUtil.error(getManager().getOnErrorTitle(), getManager().getOnErrorText(), getTable());
    }

    private void lookupConfig()
    {
        LaunchConfig config = getTable().getSelectionModel().getSelectedItem();
        if (config instanceof LaunchConfig)
        {
            setConfig(config);
        }
        else
        {
            setConfig(new LaunchConfig());
        }
    }

    private LaunchManager getManager()
    {
        return LaunchManager.get();
    }

    private TableView<LaunchConfig> getTable()
    {
        return getManager().getTable();
    }

    private Label getProgressLabel()
    {
        return getManager().getProgressLabel();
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

package com.welvovik.launcher.ui.app;

import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.util.Logger;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * 
 * JavaFX LauncherApplication extension used for launching the instance of the Welvovik Launcher.
 *
 */
public class LauncherApplication extends Application
{
    /**
     * Start method used to configure the JavaFX Application instance.
     * 
     * @param stage The JavaFX Stage instance.
     */
    @Override
    public void start(Stage stage)
    {
        // The logger and LaunchManager are installed before the view is built, because
        // LaunchControlsPane reads the manager's table and label when it is constructed.
        Logger.get().install(Logger.LAUNCHER);
        
        LaunchManager.get().install(getHostServices());
        
        new LauncherViewBuilder(stage).show();
    }
}

package com.welvovik.launcher.ui.app;

import javafx.application.Application;

/**
 * Entry point that starts the <code>LauncherApplication</code>.
 */
public class LoaderApplication {

    /**
     * Execute the application.
     *
     * @param args the application args
     */
    public static void main(String[] args) {
        // Blocks until the JavaFX application exits. Calling it a second time in the same JVM
        // throws.
        Application.launch(LauncherApplication.class, args);
    }

}

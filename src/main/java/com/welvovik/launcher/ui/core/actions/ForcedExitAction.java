/*
 * Starts a PauseTask with 60000 and ends the JVM with status 0 once that task succeeds, waiting on
 * nothing else.
 */
package com.welvovik.launcher.ui.core.actions;

import com.welvovik.launcher.util.PauseTask;

public class ForcedExitAction implements Action {

    @Override
    public void execute() {
        PauseTask task = new PauseTask(60000L);
        task.setOnSucceeded(event -> System.exit(0));
        task.start();
    }

}

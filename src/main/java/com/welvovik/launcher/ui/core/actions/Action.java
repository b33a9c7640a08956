/*
 * Defines the single no-argument, no-result operation that every UI action class implements.
 */
package com.welvovik.launcher.ui.core.actions;

public interface Action {

    public void execute();

}

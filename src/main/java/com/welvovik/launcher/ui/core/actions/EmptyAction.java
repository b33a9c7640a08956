/*
 * Does nothing when executed, for places that need an Action but no behaviour.
 */
package com.welvovik.launcher.ui.core.actions;

public class EmptyAction implements Action {

    @Override
    public void execute() { }

}

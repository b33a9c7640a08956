/*
 * Sizes a pane to fill its BorderPane parent minus fixed amounts. The resize is scheduled five
 * times, at 0, 250, 500, 750 and 1000 ms, and each run reads the parent's size at that moment.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.util.PauseTask;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class ResizeControlPaneAction implements Action
{
    private Pane pane;

    public ResizeControlPaneAction(Pane pane)
    {
        this.pane = pane;
    }

    @Override
    public void execute()
    {
        // Resize five times, 250 ms apart.
        for (int i = 0; i < 5; i++)
        {
            execute(250*i);
        }
    }

    private void execute(long delay)
    {
        PauseTask task = new PauseTask(delay);
        task.setOnSucceeded(e -> resize());
        task.start();
    }

    public void resize()
    {
        // When the pane is not inside a BorderPane, resize leaves it alone.
        if (getPane().getParent() instanceof BorderPane)
        {
            BorderPane parent = (BorderPane) getPane().getParent();
            // For a parent of 800 by 600, this gives a width of 794 and a height of 600 − 30 − 128
            // − 40 − 6 = 396.
            double width = parent.getWidth() - (3d * 2d);
            double height = parent.getHeight() - 30d - 128d - 40d - (3d * 2d);
            // Setting min and max to the same values fixes the pane at exactly that size.
            getPane().setMinSize(width, height);
            getPane().setMaxSize(width, height);
        }

    }

    private Pane getPane()
    {
        return pane;
    }

    public void releaseReferences()
    {
        this.pane = null;
    }

}

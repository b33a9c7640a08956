/*
 * Hides the center and bottom regions of a BorderPane when it is too small and puts them back when
 * it grows, rechecking at 0, 250, 500, 750 and 1000 ms after execute. The regions are captured in
 * the constructor so they can be restored after their slot has been set to null. The constructor
 * must run while both slots hold Region nodes or null, since any other node type fails the cast.
 */
package com.welvovik.launcher.ui.app.actions;

import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.util.PauseTask;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;

public class ResizeHidePanesAction implements Action
{
    private BorderPane pane;
    /**
     * Kept here because the BorderPane itself holds no reference to a region while it is hidden.
     */
    private Region     center;
    private Region     bottom;

    public ResizeHidePanesAction(BorderPane pane)
    {
        this.pane = pane;
        this.center = (Region) getPane().getCenter();
        this.bottom = (Region) getPane().getBottom();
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
        resizeCenter();
        resizeBottom();
    }

    // Hides the center region when the pane is too small and restores it otherwise.
    private void resizeCenter()
    {
        // The center needs height above 350 and width above 400, while the bottom has lower limits
        // (225 by 275). A pane of 300 by 500 therefore keeps its bottom but hides its center.
        boolean display = getPane().getHeight() > 350d && getPane().getWidth() > 400d;
        // Each branch acts only on a state change, so repeated calls leave a region that is
        // already shown or hidden alone.
        if (getPane().getCenter() == null && display)
        {
            getPane().setCenter(getCenter());
        }
        else if (getPane().getCenter() != null && !display)
        {
            getPane().setCenter(null);
        }
    }

    // Hides the bottom region when the pane is too small and restores it otherwise.
    private void resizeBottom()
    {
        boolean display = getPane().getHeight() > 225d && getPane().getWidth() > 275d;
        if (getPane().getBottom() == null && display)
        {
            getPane().setBottom(getBottom());
        }
        else if (getPane().getBottom() != null && !display)
        {
            getPane().setBottom(null);
        }
    }

    /**
     * resize must not run after this, since every field it reads is now null.
     */
    public void releaseReferences()
    {
        this.pane = null;
        this.center = null;
        this.bottom = null;
    }

    private BorderPane getPane()
    {
        return pane;
    }

    private Region getCenter()
    {
        return center;
    }

    private Region getBottom()
    {
        return bottom;
    }

}

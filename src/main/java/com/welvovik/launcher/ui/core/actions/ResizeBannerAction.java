/*
 * Caps a banner image's fit width to its scene, running the same calculation five times through
 * pause tasks given 0, 250, 500, 750 and 1000.
 */
package com.welvovik.launcher.ui.core.actions;

import com.welvovik.launcher.util.PauseTask;

import javafx.scene.image.ImageView;

public class ResizeBannerAction implements Action {

    private ImageView banner;

    public ResizeBannerAction(ImageView banner) {
        this.banner = banner;
    }

    @Override
    public void execute() {
        for (int i = 0; i < 5; i++) {
            execute(250 * i);
        }
    }

    private void execute(long delay) {
        PauseTask task = new PauseTask(delay);
        task.setOnSucceeded(event -> resize());
        task.start();
    }

    private void resize() {
        // Subtracts 100 and 7 from the scene width and caps the result at 286; e.g. a 350-wide
        // scene gives 243, an 800-wide scene gives 286.
        double sceneWidth = getBanner().getScene().getWidth() - 100 - 7;
        if (sceneWidth < 286) {
            getBanner().setFitWidth(sceneWidth);
        } else {
            getBanner().setFitWidth(286);
        }
    }

    private ImageView getBanner() {
        return banner;
    }

    public void releaseReferences() {
        banner = null;
    }

}

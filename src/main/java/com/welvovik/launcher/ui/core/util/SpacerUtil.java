/*
 * Creates empty Region nodes that pad layouts: the no-argument forms grow to absorb free space in
 * a VBox or HBox, while the sized forms hold a fixed height or width.
 */
package com.welvovik.launcher.ui.core.util;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class SpacerUtil {

    public static Node createV() {
        Region spacer = new Region();
        VBox.setVgrow(spacer, Priority.ALWAYS);
        spacer.setMinWidth(Region.USE_PREF_SIZE);
        return spacer;
    }

    /**
     * Equal min and max pin the height, but the region gets no grow priority.
     */
    public static Node createV(int height) {
        Region spacer = new Region();
        spacer.setMaxHeight(height);
        spacer.setMinHeight(height);
        return spacer;
    }

    public static Node createH() {
        Region spacer = new Region();
        HBox.setHgrow(spacer, Priority.ALWAYS);
        // The minimum width equals the preferred width.
        spacer.setMinWidth(Region.USE_PREF_SIZE);
        return spacer;
    }

    public static Node createH(int width) {
        Region spacer = new Region();
        spacer.setMaxWidth(width);
        spacer.setMinWidth(width);
        return spacer;
    }
}

/*
 * Loads bundled PNG images found beside this class's package on the classpath, returning a raw
 * Image for the window icon or wrapping it in ImageView nodes for branding. Each call reads the
 * resource again; nothing is cached.
 */
package com.welvovik.launcher.ui.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageUtil {

    public static Image getAppIcon() {
        return getIcon("app_icon.png");
    }

    public static ImageView getAppBrand() {
        return getImageView("app_brand.png");
    }

    public static ImageView getAppBarHat() {
        return getImageView("app_bar_hat.png");
    }

    public static ImageView getAppTitle() {
        return getImageView("app_title.png");
    }

    private static URL getURL(String imageName) {
        try {
            return ImageUtil.class.getResource(imageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the resource is missing or reading fails; try-with-resources closes the
     * stream once the Image constructor has read it.
     */
    private static Image getIcon(String imageName) {
        URL imagePath = getURL(imageName);
        if (imagePath instanceof URL) {
            try (InputStream stream = imagePath.openStream()) {
                return new Image(stream);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    private static ImageView getImageView(String imageName) {
        Image image = getIcon(imageName);
        if (image instanceof Image) {
            return new ImageView(image);
        }
        // An empty view spares callers a null check when the image cannot be loaded.
        return new ImageView();
    }
}

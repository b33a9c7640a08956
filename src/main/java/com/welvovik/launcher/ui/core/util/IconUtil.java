/*
 * Builds a FontIcon glyph from an Ikonli icon with the given color and size in one call.
 */
package com.welvovik.launcher.ui.core.util;

import javafx.scene.paint.Color;

import org.kordamp.ikonli.Ikon;
import org.kordamp.ikonli.javafx.FontIcon;

public class IconUtil {

    public static FontIcon create(Ikon icon, Color color, int size) {
        FontIcon fontIcon = new FontIcon(icon);
        fontIcon.setIconColor(color);
        fontIcon.setIconSize(size);
        return fontIcon;
    }

}

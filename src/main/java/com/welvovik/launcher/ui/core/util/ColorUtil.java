/*
 * Central palette of named JavaFX colours; most alias built-in Color constants, while DARKGRAY,
 * ORANGE, BLACK and the two WELVOVIK entries are parsed from hex strings with Color.web.
 */
package com.welvovik.launcher.ui.core.util;

import javafx.scene.paint.Color;

public class ColorUtil {

    public static final Color WHITE = Color.WHITE;
    public static final Color GRAY = Color.GRAY;
    public static final Color SILVER = Color.SILVER;
    public static final Color GREEN = Color.GREEN;
    public static final Color DARKRED = Color.DARKRED;
    public static final Color RED = Color.RED;
    public static final Color DARKGRAY = Color.web("#242124");
    public static final Color LIGHTGRAY = Color.LIGHTGRAY;
    public static final Color WHITESMOKE = Color.WHITESMOKE;
    public static final Color ORANGE = Color.web("#FF7900");
    /**
     * BLACK and DARKGRAY are hex-defined here, so they differ from JavaFX's own Color.BLACK and
     * Color.DARKGRAY.
     */
    public static final Color BLACK = Color.web("#354047");
    public static final Color WELVOVIK_DARK = Color.web("#456A7D");
    public static final Color WELVOVIK_LIGHT = Color.web("#BFD2D9");
    public static final Color TRANSPARENT = Color.TRANSPARENT;

}

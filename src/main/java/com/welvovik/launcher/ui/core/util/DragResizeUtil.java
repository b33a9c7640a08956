/*
 * Gives an undecorated Stage mouse-driven moving and edge resizing through one listener registered
 * on its scene. MOUSE_MOVED picks a resize cursor from where the pointer sits inside a 10-pixel
 * band at the scene edges, and MOUSE_PRESSED records anchor values. MOUSE_DRAGGED then either
 * resizes along the edges the stored cursor names or, with the default cursor, moves the stage.
 * Order matters: a drag uses the cursor chosen by the last move and the anchors from the last
 * press. A static list of mouse events lets a drag step be skipped once when its scene position
 * matches a stored event.
 */
package com.welvovik.launcher.ui.core.util;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class DragResizeUtil {

    /**
     * Shared by every listener; consume() removes matches and updateConsumeDragEvent() empties it
     * once it passes 100 entries.
     */
    private static List<MouseEvent> consumeDragEvent = new ArrayList<>();

    public static List<MouseEvent> getConsumeDragEvent() {
        return consumeDragEvent;
    }

    /**
     * Scans the whole list and keeps the last event whose scene X and Y both equal the given
     * event's. If one is found it is removed and true is returned, so each stored event suppresses
     * at most one drag step. An empty list returns false.
     */
    public static boolean consume(MouseEvent mouseEvent) {
        MouseEvent found = null;
        for (MouseEvent event : getConsumeDragEvent()) {
            if (event.getSceneX() == mouseEvent.getSceneX() && event.getSceneY() == mouseEvent.getSceneY()) {
                found = event;
            }
        }
        if (found instanceof MouseEvent) {
            getConsumeDragEvent().remove(found);
            return true;
        }
        return false;
    }

    /**
     * Drops every stored event at once rather than the oldest ones, and only when the count
     * exceeds 100.
     */
    public static void updateConsumeDragEvent() {
        if (getConsumeDragEvent().size() > 100) {
            getConsumeDragEvent().clear();
        }
    }

    /**
     * One listener instance handles all five event types, so its cursor and anchor fields are
     * shared between move, press and drag. The stage must already have a scene.
     */
    public static void addHandler(Stage stage) {
        DragResizeListener resizeListener = new DragResizeListener(stage);
        Scene scene = stage.getScene();
        scene.addEventHandler(MouseEvent.MOUSE_MOVED, resizeListener);
        scene.addEventHandler(MouseEvent.MOUSE_PRESSED, resizeListener);
        scene.addEventHandler(MouseEvent.MOUSE_DRAGGED, resizeListener);
        scene.addEventHandler(MouseEvent.MOUSE_EXITED, resizeListener);
        scene.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, resizeListener);
    }

    static class DragResizeListener implements EventHandler<MouseEvent> {
        private Stage stage;
        private Cursor cursor;
        /**
         * Width in pixels of the edge band that counts as a resize zone; twice this value is also
         * the smallest size a drag may shrink to.
         */
        private double border;
        /**
         * Set on press to the stage width minus the press's scene X, so a right-edge drag to scene
         * X gives width X + startX and the pointer keeps its distance to the edge.
         */
        private double startX;
        private double startY;
        /**
         * Scene position of the press; while moving, the stage origin is placed this far from the
         * pointer in screen coordinates.
         */
        private double xOffset;
        private double yOffset;

        public DragResizeListener(Stage stage) {
            setStage(stage);
            setCursor(Cursor.DEFAULT);

            setBorder(10);

            setStartX(0);
            setStartY(0);
            setXOffset(0);
            setYOffset(0);
        }

        @Override
        public void handle(MouseEvent mouseEvent) {
            // Queued rather than run inline, so the list trim happens after this event has been
            // handled.
            Platform.runLater(() -> updateConsumeDragEvent());
            EventType<? extends MouseEvent> mouseEventType = mouseEvent.getEventType();
            Scene scene = getStage().getScene();

            double mouseEventX = mouseEvent.getSceneX();
            double mouseEventY = mouseEvent.getSceneY();
            double sceneWidth = scene.getWidth();
            double sceneHeight = scene.getHeight();

            if (MouseEvent.MOUSE_MOVED.equals(mouseEventType)) {
                // Corners are tested before single edges so a point inside both bands gets a
                // diagonal cursor; with border 10 and an 800-wide scene, x 795 and y 5 gives
                // NE_RESIZE.
                if (mouseEventX < getBorder() && mouseEventY < getBorder()) {
                    setCursor(Cursor.NW_RESIZE);
                } else if (mouseEventX < getBorder() && mouseEventY > sceneHeight - getBorder()) {
                    setCursor(Cursor.SW_RESIZE);
                } else if (mouseEventX > sceneWidth - getBorder() && mouseEventY < getBorder()) {
                    setCursor(Cursor.NE_RESIZE);
                } else if (mouseEventX > sceneWidth - getBorder() && mouseEventY > sceneHeight - getBorder()) {
                    setCursor(Cursor.SE_RESIZE);
                } else if (mouseEventX < getBorder()) {
                    setCursor(Cursor.W_RESIZE);
                } else if (mouseEventX > sceneWidth - getBorder()) {
                    setCursor(Cursor.E_RESIZE);
                } else if (mouseEventY < getBorder()) {
                    setCursor(Cursor.N_RESIZE);
                } else if (mouseEventY > sceneHeight - getBorder()) {
                    setCursor(Cursor.S_RESIZE);
                } else {
                    setCursor(Cursor.DEFAULT);
                }
                // Setting the cursor on the scene makes it visible; the stored copy is what the
                // drag branch reads.
                scene.setCursor(getCursor());
            } else if (MouseEvent.MOUSE_EXITED.equals(mouseEventType) || MouseEvent.MOUSE_EXITED_TARGET.equals(mouseEventType)) {
                scene.setCursor(Cursor.DEFAULT);
            } else if (MouseEvent.MOUSE_PRESSED.equals(mouseEventType)) {
                // Example: a stage 800 wide pressed at scene X 795 gives startX 5; dragging to
                // scene X 850 then sets width 855.
                setStartX(getStage().getWidth() - mouseEventX);
                setStartY(getStage().getHeight() - mouseEventY);
                setXOffset(mouseEvent.getSceneX());
                setYOffset(mouseEvent.getSceneY());
            } else if (MouseEvent.MOUSE_DRAGGED.equals(mouseEventType)) {
                // A non-default cursor means the pointer was last in an edge band, so the drag
                // resizes; otherwise it moves the stage.
                if (!Cursor.DEFAULT.equals(getCursor())) {

                    // Pure west or east cursors change only width, so the height block is skipped
                    // for them.
                    if (!Cursor.W_RESIZE.equals(getCursor()) && !Cursor.E_RESIZE.equals(getCursor())) {
                        // The floor is the stage's own minimum height or twice the border,
                        // whichever is larger.
                        double minHeight = getStage().getMinHeight() > (getBorder() * 2) ? getStage().getMinHeight()
                                : (getBorder() * 2);
                        if (Cursor.NW_RESIZE.equals(getCursor()) || Cursor.N_RESIZE.equals(getCursor())
                                || Cursor.NE_RESIZE.equals(getCursor())) {
                            // The top edge follows the pointer: height grows by how far the
                            // pointer's screen Y is above the stage top, then the top moves there.
                            // Example: Y 100, height 400, pointer at screen Y 90 gives height 410
                            // and Y 90. At or below the floor, only a pointer above the scene
                            // (scene Y below zero) may still change it.
                            if (getStage().getHeight() > minHeight || mouseEventY < 0) {
                                getStage().setHeight(getStage().getY() - mouseEvent.getScreenY() + getStage().getHeight());
                                getStage().setY(mouseEvent.getScreenY());
                            }
                        } else {
                            // At or below the floor, the bottom edge may change only if the new
                            // height mouseEventY + startY exceeds the current height, so it can
                            // grow but not shrink further.
                            if (getStage().getHeight() > minHeight || mouseEventY + getStartY() - getStage().getHeight() > 0) {
                                getStage().setHeight(mouseEventY + getStartY());
                            }
                        }
                    }

                    // Pure north or south cursors change only height.
                    if (!Cursor.N_RESIZE.equals(getCursor()) && !Cursor.S_RESIZE.equals(getCursor())) {
                        double minWidth = getStage().getMinWidth() > (getBorder() * 2) ? getStage().getMinWidth() : (getBorder() * 2);
                        if (Cursor.NW_RESIZE.equals(getCursor()) || Cursor.W_RESIZE.equals(getCursor())
                                || Cursor.SW_RESIZE.equals(getCursor())) {
                            // Mirror of the top-edge case on the X axis: width grows by the
                            // distance the pointer is left of the stage's left edge, then the left
                            // edge moves to the pointer.
                            if (getStage().getWidth() > minWidth || mouseEventX < 0) {
                                getStage().setWidth(getStage().getX() - mouseEvent.getScreenX() + getStage().getWidth());
                                getStage().setX(mouseEvent.getScreenX());
                            }
                        } else {
                            // Same rule as the bottom edge: at or below the floor, width may only
                            // grow.
                            if (getStage().getWidth() > minWidth || mouseEventX + getStartX() - getStage().getWidth() > 0) {
                                getStage().setWidth(mouseEventX + getStartX());
                            }
                        }
                    }
                } else {
                    // Subtracting the press offsets keeps the grab point under the pointer:
                    // pressed at scene X 50, a pointer at screen X 350 puts the stage at X 300.
                    if (!consume(mouseEvent)) {
                        getStage().setX(mouseEvent.getScreenX() - getXOffset());
                        getStage().setY(mouseEvent.getScreenY() - getYOffset());
                    }
                }
            }
        }

        public Stage getStage() {
            return stage;
        }

        public void setStage(Stage stage) {
            this.stage = stage;
        }

        public Cursor getCursor() {
            return cursor;
        }

        public void setCursor(Cursor cursor) {
            this.cursor = cursor;
        }

        public double getBorder() {
            return border;
        }

        public void setBorder(double border) {
            this.border = border;
        }

        public double getStartX() {
            return startX;
        }

        public void setStartX(double startX) {
            this.startX = startX;
        }

        public double getStartY() {
            return startY;
        }

        public void setStartY(double startY) {
            this.startY = startY;
        }

        public double getXOffset() {
            return xOffset;
        }

        public void setXOffset(double xOffset) {
            this.xOffset = xOffset;
        }

        public double getYOffset() {
            return yOffset;
        }

        public void setYOffset(double yOffset) {
            this.yOffset = yOffset;
        }
    }
}

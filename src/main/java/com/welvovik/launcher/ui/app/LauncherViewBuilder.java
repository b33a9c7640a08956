package com.welvovik.launcher.ui.app;

import com.welvovik.launcher.ui.app.actions.ResizeControlPaneAction;
import com.welvovik.launcher.ui.app.actions.ResizeHidePanesAction;
import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.ui.core.actions.ResizeBannerAction;
import com.welvovik.launcher.ui.core.util.ColorUtil;
import com.welvovik.launcher.ui.core.util.DragResizeUtil;
import com.welvovik.launcher.ui.core.util.ImageUtil;
import com.welvovik.launcher.ui.core.util.SpacerUtil;
import com.welvovik.launcher.ui.core.util.StageUtil;

import java.time.LocalDate;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;

/**
 * 
 * Primary class for managing the bootstrap pane's view and stage.
 *
 */
public class LauncherViewBuilder
{
    private Stage stage;
    
    /**
     * The constructor.
     * 
     * @param stage The JavaFX Stage.
     */
    public LauncherViewBuilder(Stage stage)
    {
        setStage(stage);
    }
    
    /**
     * Defines the required view customizations then displays the stage.
     */
    public void show()
    {
        StageUtil.configureLoginStage(getStage(), createTopBanner(), createLaunchControls(), createBottomBar());
        // This assumes configureLoginStage set a BorderPane as the scene root. Any other root type
        // throws ClassCastException.
        BorderPane pane = (BorderPane) getStage().getScene().getRoot();
        addResizeAction(new ResizeHidePanesAction(pane));
        
        StageUtil.show(getStage());
    }
    
    /**
     * Creates the center portion of the Welvovik Launcher, which contains all main controls (table, header, toolbar, etc.).
     * 
     * @return The JavaFX Pane containing LaunchControlsPane with min and max size settings added.
     */
    private Pane createLaunchControls()
    {
        LaunchControlsPane control = new LaunchControlsPane();
        
        BorderPane pane = new BorderPane();
        // Drag events inside the controls are passed to DragResizeUtil's consume list.
        pane.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> DragResizeUtil.getConsumeDragEvent().add(e));
        pane.setBackground(new Background(new BackgroundFill(ColorUtil.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
        // Minimum and maximum are equal, so layout never resizes this pane. Only
        // ResizeControlPaneAction changes its placement on stage resize.
        pane.setMinSize(710, 530);
        pane.setMaxSize(710, 530);
        
        pane.setCenter(control);
        addResizeAction(new ResizeControlPaneAction(pane));
        
        return pane;
    }
    
    /**
     * Creates the top banner portion of the Welvovik Launcher, which contains the company logo.
     * 
     * @return The JavaFX Pane containing the formatted company logo image.
     */
    private Pane createTopBanner()
    {
        ImageView banner = ImageUtil.getAppBrand();
        
        // The banner sits between a 50-pixel spacer and a growing spacer on each side.
        HBox box = new HBox(SpacerUtil.createH(50), SpacerUtil.createH(), banner, SpacerUtil.createH(50), SpacerUtil.createH());
        box.setMinHeight(128);
        box.setMaxHeight(128);
        box.setAlignment(Pos.CENTER_LEFT);
        box.setBackground(new Background(new BackgroundFill(ColorUtil.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
        addResizeAction(new ResizeBannerAction(banner));
        
        return box;
    }
    
    /**
     * Adds listeners to the stage's width, height and maximized properties that execute the resize action.
     * 
     * @param resizeAction The Action instance used for resizing.
     */
    private void addResizeAction(Action resizeAction)
    {
        // The single-argument lambdas are InvalidationListeners. Resizing both width and height
        // runs the action twice, and toggling maximized runs it again.
        getStage().widthProperty().addListener(e -> resizeAction.execute());
        getStage().heightProperty().addListener(e -> resizeAction.execute());
        getStage().maximizedProperty().addListener(e -> resizeAction.execute());
    }
    
    /**
     * Creates the bottom bar portion of the Welvovik Launcher, which contains the copyright and associated date
     * information.
     * 
     * @return The JavaFX Pane containing the formatted copyright text.
     */
    private Pane createBottomBar()
    {
        // The year is read once when the bar is built and is not updated while the launcher stays
        // open.
        LocalDate currentDate = LocalDate.now();
        int currentYear = currentDate.getYear();
        Label label = new Label();
        label.setText("© " + currentYear + " SAMPLE COMPANY INC");
        label.setBackground(Background.EMPTY);
        
        Font font = label.getFont();
        label.setFont(Font.font(font.getFamily(), FontWeight.BOLD, font.getSize() + 1));
        
        HBox box = new HBox(SpacerUtil.createH(), label, SpacerUtil.createH(50));
        // Fixed at 40 pixels so the footer never grows with the stage.
        box.setMinHeight(40);
        box.setMaxHeight(40);
        box.setAlignment(Pos.CENTER_LEFT);
        box.setBackground(new Background(new BackgroundFill(ColorUtil.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
        box.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> DragResizeUtil.getConsumeDragEvent().add(e));
        
        return box;
    }
    
    /**
     * @return The JavaFX Stage instance.
     */
    private Stage getStage()
    {
        return stage;
    }
    
    /**
     * Updates the JavaFX Stage instance.
     * 
     * @param stage The JavaFX Stage instance to be added.
     */
    private void setStage(Stage stage)
    {
        this.stage = stage;
    }
}

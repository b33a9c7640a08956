package com.welvovik.launcher.ui.app;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.ui.app.actions.AddConfigAction;
import com.welvovik.launcher.ui.app.actions.DeleteConfigAction;
import com.welvovik.launcher.ui.app.actions.EditConfigAction;
import com.welvovik.launcher.ui.app.actions.LoadConfigsAction;
import com.welvovik.launcher.ui.app.actions.StartLaunchAction;
import com.welvovik.launcher.ui.app.actions.StartRebaseAction;
import com.welvovik.launcher.ui.core.actions.Action;
import com.welvovik.launcher.ui.core.util.ButtonUtil;
import com.welvovik.launcher.ui.core.util.ColorUtil;
import com.welvovik.launcher.ui.core.util.SpacerUtil;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;

import org.kordamp.ikonli.material.Material;

/**
 * 
 * Primary table control for managing launch parameters.
 *
 */
public class LaunchControlsPane extends BorderPane
{
    /**
     * The constructor.
     */
    public LaunchControlsPane()
    {
        configure();
    }
    
    /**
     * Configures all JavaFX elements that are managed by LaunchControlsPane.
     */
    private void configure()
    {
        setId("LaunchControlsPane");
        // The 50-pixel side padding leaves 610 pixels of the fixed 710-pixel control pane for the
        // table.
        setPadding(new Insets(10, 50, 0, 50));
        setBackground(new Background(new BackgroundFill(ColorUtil.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
        
        // The header and toolbar are built before configureTable() hides the table, but both bind
        // their visibility to it, so they are hidden along with it.
        setTop(createHeader());
        setCenter(createCenter());
        setBottom(createToolbar());
        
        configureTable();
        // This runs last so the loading view can replace the table that is already in the center
        // StackPane.
        configureCenterViewManagement();
    }
    
    /**
     * Creates the control used for the "center" in the BorderPane, which holds the table and, during a launch, the
     * loading view.
     * 
     * @return The JavaFX StackPane containing the table.
     */
    private StackPane createCenter()
    {
        StackPane pane = new StackPane();
        pane.getChildren().add(getTable());
        
        return pane;
    }
    
    /**
     * Configures the table used for displaying a list of LaunchConfig instances.
     */
    private void configureTable()
    {
        // The header and toolbar bind to this visibility. Until something sets the table visible,
        // neither is shown.
        getTable().setVisible(false);
        getTable().setId("LaunchControlsPane_table");
        // The table's user data is a shared lock flag. The value "lock" freezes selection and the
        // buttons, and an empty string means unlocked. It must stay non-null because readers call
        // toString() on it.
        getTable().setUserData(new String());
        
        Label noLaunchConfigsMessage = new Label("No launch configurations found.\n\nPlease click the Add (+) button below " +
        "and enter a product key to get started!");
        noLaunchConfigsMessage.setWrapText(true);
        getTable().setPlaceholder(noLaunchConfigsMessage);
        
        // This column has no cell value factory. Its cells draw a launch button from the row's
        // state and never use the item value.
        TableColumn<LaunchConfig, String> column0 = new TableColumn<>();
        configureImageCellFactory(column0);
        column0.setMinWidth(50);
        
        TableColumn<LaunchConfig, String> column1 = new TableColumn<>("Environment");
        column1.setCellValueFactory(new PropertyValueFactory<LaunchConfig, String>("environment"));
        configureDefaultCellFactory(column1, Pos.CENTER);
        column1.setMinWidth(125);
        
        TableColumn<LaunchConfig, String> column2 = new TableColumn<>("Organization");
        column2.setCellValueFactory(new PropertyValueFactory<LaunchConfig, String>("name"));
        configureDefaultCellFactory(column2, Pos.CENTER);
        // The minimum widths add up to 50 + 125 + 277.5 + 125 = 577.5 pixels.
        column2.setMinWidth(277.5);
        
        TableColumn<LaunchConfig, String> column3 = new TableColumn<>("Auto Launch");
        column3.setCellValueFactory(new PropertyValueFactory<LaunchConfig, String>("auto"));
        configureDefaultCellFactory(column3, Pos.CENTER);
        column3.setMinWidth(125);
        
        getTable().getColumns().add(column0);
        getTable().getColumns().add(column1);
        getTable().getColumns().add(column2);
        getTable().getColumns().add(column3);
    }
    
    /**
     * Creates the header portion of LaunchControlsPane, which includes a left-aligned title.
     * 
     * @return A JavaFX node containing the configured title label.
     */
    private Node createHeader()
    {
        Label label = new Label("LAUNCH CONFIGURATIONS");
        label.setPadding(new Insets(5, 5, 5, 0));
        
        Font font = label.getFont();
        label.setFont(Font.font(font.getFamily(), FontWeight.BOLD, font.getSize() + 5));
        // Hides the title whenever the table is hidden, for example during a launch.
        label.visibleProperty().bind(getTable().visibleProperty());
        
        return label;
    }
    
    /**
     * Creates the LaunchControlsPane's toolbar node, which can also be considered as a footer.
     * 
     * @return The JavaFX HBox containing the relevant toolbar section, which covers both the busy indicator and set of buttons.
     */
    private Node createToolbar()
    {
        ProgressBar progressBar = new ProgressBar();
        // The bar follows the label's visibility, so showing or hiding the shared progress label
        // also shows or hides the bar.
        progressBar.visibleProperty().bind(getProgressLabel().visibleProperty());
        getProgressLabel().setVisible(false);
        
        // <APPLICATION ACTIONS>
        Action launchAction = new StartLaunchAction();
        // These actions receive the same table and progress label that LaunchManager hands out
        // everywhere else.
        Action addAction = new AddConfigAction(getTable(), getProgressLabel());
        Action editAction = new EditConfigAction(getTable(), getProgressLabel());
        Action resyncAction = new StartRebaseAction(getTable(), getProgressLabel());
        Action deleteAction = new DeleteConfigAction(getTable());
        // </APPLICATION ACTIONS>
        
        // <COMPONENT CREATION>
        Button launchButton = ButtonUtil.create(launchAction, Material.EXIT_TO_APP, ColorUtil.ORANGE, "Launch", false);
        Button addButton = ButtonUtil.create(addAction, Material.ADD_CIRCLE_OUTLINE, ColorUtil.WELVOVIK_DARK, "Add", true);
        Button editButton = ButtonUtil.create(editAction, Material.EDIT, ColorUtil.WELVOVIK_DARK, "Edit", false);
        Button resyncButton = ButtonUtil.create(resyncAction, Material.SYNC, ColorUtil.WELVOVIK_DARK, "Refresh Applications", false);
        Button deleteButton = ButtonUtil.create(deleteAction, Material.DELETE, ColorUtil.WELVOVIK_DARK, "Delete", false);
        // </COMPONENT CREATION>
        
        // <TESTWARE>
        launchButton.setId("LaunchControlsPane_launchButton");
        addButton.setId("LaunchControlsPane_addButton");
        editButton.setId("LaunchControlsPane_editButton");
        resyncButton.setId("LaunchControlsPane_resyncButton");
        deleteButton.setId("LaunchControlsPane_deleteButton");
        // </TESTWARE>
        
        Platform.runLater(() ->
        {
            addButton.requestFocus();
        });
        
        // This runs before the listeners below are attached, so any selection change it makes
        // synchronously does not pass through them.
        new LoadConfigsAction(getTable(), launchButton).execute();
        
        // <SELECTION EVENT HANDLING>
        getTable().getSelectionModel().selectedIndexProperty().addListener(e ->
        {
            int index = getTable().getSelectionModel().getSelectedIndex();
            String lockStatus = getTable().getUserData().toString();
            
            launchButton.setDisable(index < 0 || lockStatus.equals("lock"));
            editButton.setDisable(index < 0 || lockStatus.equals("lock"));
            resyncButton.setDisable(index < 0 || lockStatus.equals("lock"));
            deleteButton.setDisable(index < 0 || lockStatus.equals("lock"));
            addButton.setDisable(lockStatus.equals("lock"));
            // Redraws the rows so the launch icon in the first column turns orange on the newly
            // selected row and gray on the others.
            getTable().refresh();
        });
        
        getTable().setOnKeyPressed(e ->
        {
            int index = getTable().getSelectionModel().getSelectedIndex();
            KeyCode code = e.getCode();
            
            // Enter launches only when a row is selected.
            if (code.equals(KeyCode.ENTER) && index >= 0)
            {
                launchAction.execute();
            }
        });
        
        getTable().setOnMouseClicked(e ->
        {
            int index = getTable().getSelectionModel().getSelectedIndex();
            boolean executable = e.getClickCount() == 2 && index >= 0;
            
            // A double click only launches when it hits a cell's text or a non-empty cell.
            if (!executable || !(e.getTarget() instanceof Text))
            {
                if (executable && e.getTarget() instanceof TableCell)
                {
                    executable = !((TableCell) e.getTarget()).isEmpty();
                }
                else
                {
                    executable = false;
                }
            }
            
            if (executable)
            {
                launchAction.execute();
            }
        });
        
        // This listener is registered after the button listener and defers its own work with
        // runLater, so the buttons react to the raw selection first. It also resets the lock flag
        // to an empty string. The instance stays reachable through the listener it adds to the
        // table.
        new TableLockManager(getTable());
        // </SELECTION EVENT HANDLING>
        
        // <COMPONENT ADDITION>
        HBox toolbar = new HBox();
        toolbar.setPadding(new Insets(5, 0, 5, 0));
        toolbar.setSpacing(5);
        toolbar.getChildren().addAll(progressBar, getProgressLabel(), SpacerUtil.createH(), launchButton, addButton,
        editButton, resyncButton, deleteButton);
        toolbar.visibleProperty().bind(getTable().visibleProperty());
        // </COMPONENT ADDITION>
        
        return toolbar;
    }
    
    /**
     * Creates the CellFactory for the table's leftmost column, which is solely a launch button.
     * 
     * @param column The column used for CellFactory configuration.
     */
    private void configureImageCellFactory(TableColumn<LaunchConfig, String> column)
    {
        column.setCellFactory(tableColumn ->
        {
            return new TableCell<LaunchConfig, String>()
            {
                @Override
                protected void updateItem(String item, boolean empty)
                {
                    super.updateItem(item, empty);
                    
                    // A cell can be updated before it is attached to a row, so getTableRow() may
                    // be null here.
                    if (!empty && getTableRow() != null)
                    {
                        setAlignment(Pos.CENTER);
                        Color color = getTableRow().isSelected() ? ColorUtil.ORANGE : ColorUtil.GRAY;
                        // A new button is built on every update. Its color and last argument
                        // depend on the row's current selection, so the refresh() in the selection
                        // listener is what updates them.
                        Button button = ButtonUtil.createUnstyled(new StartLaunchAction(), Material.EXIT_TO_APP, color,
                        19, "click to launch", getTableRow().isSelected());
                        button.setId("LaunchControlsPane_table_launchButton");
                        setGraphic(button);
                    }
                    else
                    {
                        // Cells are reused across rows, so an empty cell must drop the text and
                        // graphic it showed before.
                        setText(null);
                        setGraphic(null);
                    }
                }
            };
        });
    }
    
    /**
     * Creates the CellFactory for default table columns, which is used to format the text, alignment, and other
     * various properties.
     * 
     * @param column The column used for CellFactory configuration.
     * @param alignment The JavaFX Pos to be applied.
     */
    private void configureDefaultCellFactory(TableColumn<LaunchConfig, String> column, Pos alignment)
    {
        column.setCellFactory(tableColumn ->
        {
            return new TableCell<LaunchConfig, String>()
            {
                @Override
                protected void updateItem(String item, boolean empty)
                {
                    super.updateItem(item, empty);
                    
                    if (!empty && getTableRow() != null)
                    {
                        // Blank values stay empty. Anything else is shown with its first character
                        // upper-cased, for example "production" becomes "Production".
                        String text = new String();
                        
                        if (!item.isBlank())
                        {
                            text = item.substring(0, 1).toUpperCase() + item.substring(1); // Capitalizes the first character.
                        }
                        
                        setAlignment(alignment);
                        setText(text);
                    }
                    else
                    {
                        setText(null);
                        setGraphic(null);
                    }
                    
                    // Applied to empty cells as well, so unused rows keep the same height.
                    setMinHeight(30.0);
                }
            };
        });
    }
    
    /**
     * Creates a label mirroring the launch progress text and switches the center pane into a loading view whenever the
     * launching state changes.
     */
    private void configureCenterViewManagement()
    {
        // A separate label mirrors the progress text, because the manager's progress label already
        // sits in the toolbar and a node can only have one parent.
        Label label = new Label();
        label.setStyle("-fx-font-size: 1.25em;");
        label.textProperty().bind(LaunchManager.get().getProgressLabel().textProperty());
        
        ChangeListener<Boolean> listener = (observable, oldValue, newValue) ->
        {
            updateCenterView(newValue, label);
        };
        
        // This fires only when the launching state changes, not for its current value.
        LaunchManager.get().getLaunchingProperty().addListener(listener);
    }
    
    /**
     * Updates the center view of the pane to define whether the table is visible or empty depending on whether the remote
     * application is currently loading.
     * 
     * @param launching A boolean indicating whether the remote application is currently being launched.
     * @param progressLabel A label containing the current progress to be displayed below the loading animation.
     */
    private void updateCenterView(boolean launching, Label progressLabel)
    {
        // The center is the StackPane from createCenter(). Any other center is left untouched.
        if (getCenter() instanceof StackPane)
        {
            StackPane stack = (StackPane) getCenter();
            // Rebuilding from an empty stack keeps the table as the bottom layer and prevents
            // loading panes from piling up over repeated calls.
            stack.getChildren().clear(); // Removes all children (table and loading pane).
            stack.getChildren().add(getTable());
            
            getTable().setVisible(!launching);
            
            if (launching)
            {
                // A new WebView is created for each launch and is dropped on the next clear.
                WebView web = new WebView();
                web.getEngine().loadContent(getLoadingHTML());
                
                // The arguments are center, top, right, bottom and left, so the progress text sits
                // below the spinner.
                BorderPane pane = new BorderPane(web, null, null, progressLabel, null);
                BorderPane.setAlignment(progressLabel, Pos.CENTER);
                
                stack.getChildren().add(pane);
            }
        }
    }
    
    /**
     * Builds the HTML required for the loading rotator that is displayed during the application launch.
     * 
     * @return The literal HTML as a String object.
     */
    private String getLoadingHTML()
    {
        String html = new String();
        html = html + "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>\n";
        // A 200-pixel ring with a 22-pixel border whose colored top edge turns once every 2
        // seconds. Fixed position with auto margins centers it.
        html = html + ".loader { border: 22px solid #F3F3F3; border-top: 22px solid #456A7D; border-radius: 50%; width: " +
        "200px;\n";
        html = html + "height: 200px; animation: spin 2s linear infinite; margin:auto; left:0; right:0; top:0; bottom:0; " +
        "position:fixed; }\n";
        html = html + "@keyframes spin { 0% { transform: rotate(0deg); } 100% { transform: rotate(360deg); } }\n";
        html = html + "</style></head><body><div class=\"loader\"></div></body></html>";
        
        return html;
    }
    
    /**
     * Retrieves the table containing all application launch configurations.
     * 
     * @return The table of launch configurations.
     */
    private TableView<LaunchConfig> getTable()
    {
        // The table and progress label belong to the LaunchManager singleton, so every action and
        // listener here works on the same instances.
        return LaunchManager.get().getTable();
    }
    
    /**
     * Retrieves the label containing "progress" information displayed next to the progress bar indicator.
     * 
     * @return The current progress label.
     */
    private Label getProgressLabel()
    {
        return LaunchManager.get().getProgressLabel();
    }
}

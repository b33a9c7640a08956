/*
 * Form pane for adding or editing one launch config, with a product key field, an auto-launch
 * switch, and Save and Cancel buttons whose actions are attached through the public getters. Every
 * text change reruns review, which enables Save only for a trimmed key of 36 characters. In add
 * mode, review also requires that no row of the shared LaunchManager table already uses the key.
 * In edit mode the key field is read-only. updateView copies the held config into the controls,
 * and updateConfig copies the controls back into it.
 */
package com.welvovik.launcher.ui.app;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.ui.core.util.ButtonUtil;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.controlsfx.control.ToggleSwitch;

public class EditConfigPane extends GridPane {

    /**
     * Starts as a new empty config until setConfig replaces it. updateConfig writes into whichever
     * config is held at that time.
     */
    private LaunchConfig config;
    private TextField productKey;
    private SimpleStringProperty inputValidationMessage;
    /**
     * configurePane and configureProductKey read this once, during construction. Changing it later
     * does not relabel or unlock the field, but review reads it on every run.
     */
    private boolean addMode;
    private ToggleSwitch auto;
    private Button saveButton;
    private Button cancelButton;

    public EditConfigPane(boolean addMode) {
        setAddMode(addMode);
        setConfig(new LaunchConfig());
        setProductKey(new TextField());
        inputValidationMessage = new SimpleStringProperty();
        setAuto(new ToggleSwitch("Auto Launch"));
        setSaveButton(new Button("Save"));
        setCancelButton(new Button("Cancel"));
        // configure runs last because each of its steps reaches the controls through getters, and
        // those must already be set.
        configure();
    }

    private void configure() {
        configureProductKey();
        configureAuto();
        configureButtons();
        configurePane();
    }

    private void configurePane() {
        setId("EditConfigPane");
        setAlignment(Pos.CENTER);
        setHgap(20);
        setVgap(20);
        setPadding(new Insets(40, 40, 40, 40));

        HBox buttonBox = new HBox(getSaveButton(), getCancelButton());
        buttonBox.setSpacing(10);

        // The prefix appears only in edit mode, where the field is not editable.
        String productKeyText = (isAddMode() ? "" : "\uD83D\uDD12 ") + "Product Key: ";

        Label productKeyLabel = new Label(productKeyText);
        productKeyLabel.setLabelFor(getProductKey());

        Label inputValidationMessageLabel = new Label();
        inputValidationMessageLabel.textProperty().bind(getInputValidationMessage());

        // Column 0 holds the key label and empty spacer labels. The message, switch and buttons in
        // rows 1 to 3 therefore line up under the field in column 1.
        add(productKeyLabel, 0, 0);
        add(getProductKey(), 1, 0);
        add(new Label(), 0, 1);
        add(inputValidationMessageLabel, 1, 1);
        add(new Label(), 0, 2);
        add(getAuto(), 1, 2);
        add(new Label(), 0, 3);
        add(buttonBox, 1, 3);

        // Deferred to a later turn of the JavaFX thread, so focus is requested after construction
        // finishes. deselect clears any selection that focusing puts on the text, and review sets
        // the first message.
        Platform.runLater(() -> {
            getProductKey().requestFocus();
            getProductKey().deselect();
            review();
        });
    }

    private void configureButtons() {
        getSaveButton().setId("EditConfigPane_saveButton");
        getCancelButton().setId("EditConfigPane_cancelButton");

        ButtonUtil.style(getSaveButton(), "green", "whitesmoke", "green");
        ButtonUtil.style(getCancelButton(), "#36454F", "whitesmoke", "#36454F");
    }

    private void configureProductKey() {
        getProductKey().setId("EditConfigPane_productKey");
        getProductKey().setPrefWidth(300);
        // Runs for every text change, including setText from updateView.
        getProductKey().textProperty().addListener(e -> {
            review();
        });

        if (!isAddMode()) {
            getProductKey().setEditable(false);
            getProductKey().setTooltip(new Tooltip("A validated product key is not editable."));
        }
    }

    private void configureAuto() {
        // User data mirrors the switch as "Yes" or "No". It starts at "No" to match the unselected
        // state, and updateConfig stores that string.
        getAuto().setUserData("No");
        getAuto().setId("EditConfigPane_auto");
        getAuto().selectedProperty().addListener((obs, oldValue, newValue) -> {
            getAuto().setUserData(newValue ? "Yes" : "No");
        });
    }

    private void review() {
        // Queued with runLater, so the button and message change after the current event. Each
        // queued check reads the text as it is when the check runs.
        Platform.runLater(() -> {
            String key = getProductKey().getText().trim();

            // The length is checked after trimming, so a 36-character key with surrounding spaces
            // passes and a 35-character key fails. The duplicate check applies only in add mode,
            // since an edited key is already in the table.
            if (key.length() != 36) {
                getSaveButton().setDisable(true);
                setInputValidationMessage("\u26D4 Product key must be 36 characters long.");
            } else if (isProductKeyAlreadyUsed(key) && isAddMode()) {
                getSaveButton().setDisable(true);
                setInputValidationMessage("\u26D4 Product key is already configured.");
            } else if (isAddMode()) {
                getSaveButton().setDisable(false);
                setInputValidationMessage("\u2795 New product key is ready for validation.");
            } else {
                getSaveButton().setDisable(false);
                setInputValidationMessage("\u2705 Product key has been validated for use.");
            }
        });
    }

    /**
     * Matching uses equals, so it is exact and case-sensitive. It reads the table that
     * LaunchManager.install creates, so install must have run first.
     */
    public boolean isProductKeyAlreadyUsed(String productKey) {
        TableView<LaunchConfig> launchConfigs = LaunchManager.get().getTable();

        for (LaunchConfig config : launchConfigs.getItems()) {
            if (config.getProductKey().equals(productKey)) {
                return true;
            }
        }

        return false;
    }

    public void updateConfig() {
        getConfig().setProductKey(getProductKey().getText().trim());
        // Stores "Yes" or "No", taken from the switch's user data.
        getConfig().setAuto(getAuto().getUserData().toString());
    }

    public void updateView() {
        getProductKey().setText(getConfig().getProductKey());
        Platform.runLater(() -> {
            getProductKey().requestFocus();
        });
        
        // "Yes" in any letter case selects the switch. The listener rewrites the user data only
        // when the selected state actually changes.
        getAuto().setSelected(getConfig().getAuto().equalsIgnoreCase("Yes"));
    }

    public LaunchConfig getConfig() {
        return config;
    }

    public void setConfig(LaunchConfig config) {
        this.config = config;
    }

    public boolean isAddMode() {
        return addMode;
    }

    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    private TextField getProductKey() {
        return productKey;
    }

    private void setProductKey(TextField productKey) {
        this.productKey = productKey;
    }

    private ToggleSwitch getAuto() {
        return auto;
    }

    private void setAuto(ToggleSwitch auto) {
        this.auto = auto;
    }

    public Button getSaveButton() {
        return saveButton;
    }

    private void setSaveButton(Button saveButton) {
        this.saveButton = saveButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    private void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }

    private SimpleStringProperty getInputValidationMessage() {
        return inputValidationMessage;
    }

    private void setInputValidationMessage(String inputValidationMessage) {
        this.inputValidationMessage.set(inputValidationMessage);
    }
}

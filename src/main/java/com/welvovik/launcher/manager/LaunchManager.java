/*
 * Holds launcher-wide state in one eagerly created instance: the config table, the progress label,
 * host services, the last reported exception and a launching flag. install creates the table and
 * label, so it must run before updateStatus or exception dialogs are used. While the test flag is
 * set, neither is created and all JavaFX work is skipped. Exceptions are recorded in an observable
 * property and shown on the JavaFX thread, gated by the table's user data. completed closes the
 * application after a pause.
 */
package com.welvovik.launcher.manager;

import com.welvovik.launcher.ui.core.actions.CloseApplicationAction;
import com.welvovik.launcher.ui.core.util.DialogUtil;
import com.welvovik.launcher.util.PauseTask;

import javafx.application.HostServices;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;

public class LaunchManager {

    /**
     * Created when the class loads, so get never returns null.
     */
    private static final LaunchManager instance = new LaunchManager();
    private TableView<LaunchConfig> table;
    private Label progressLabel;
    private HostServices hostServices;
    private ObjectProperty<Exception> exceptionProperty;
    private BooleanProperty launchingProperty;
    /**
     * When true, install leaves the table and label null, and updateStatus and exception skip all
     * JavaFX calls, so this must be set before install.
     */
    private boolean testFlag;
    /**
     * Selects the pause length in completed.
     */
    private boolean downloadedUpdates;
    private String onErrorTitle;
    private String onErrorText;

    public synchronized static LaunchManager get() {
        return instance;
    }

    private LaunchManager() {
        setExceptionProperty(new SimpleObjectProperty<>());
        setTestFlag(false);
        setDownloadedUpdates(false);
        setOnErrorTitle("Unable to Launch");
        setOnErrorText(ValidateProductKeyTask.FAILURE_MESSAGE);
        setLaunchingProperty(new SimpleBooleanProperty(false));
    }

    /**
     * The test flag is read only here. Changing it afterwards neither creates nor removes the
     * table and label.
     */
    public synchronized void install(HostServices hostServices) {
        setHostServices(hostServices);
        if (!isTestFlag()) {
            setTable(new TableView<>());
            setProgressLabel(new Label());
        }
    }

    public synchronized void updateStatus(String status) {
        if (!isTestFlag()) {
            // The text is set through runLater because JavaFX controls must change on the
            // application thread. The label may therefore update after this method has returned.
            Platform.runLater(() -> getProgressLabel().setText(status));
        }
    }

    public synchronized void completed() {
        // With downloaded updates the pause is 30000, otherwise 7500, in PauseTask's units. When
        // the pause succeeds, the close action ends the application.
        int duration = isDownloadedUpdates() ? 30000 : 7500;
        PauseTask task = new PauseTask(duration);
        task.setOnSucceeded(event -> {
            new CloseApplicationAction().execute();
        });
        task.start();
    }

    public synchronized void exception(Exception e) {
        exception(e, "Untitled Exception", "Execption encountered: " + e.getLocalizedMessage());
    }

    /**
     * The property is set on the calling thread before any dialog is queued. Listeners of
     * exceptionProperty therefore see the exception even in test mode, where no dialog is shown.
     */
    public synchronized void exception(Exception e, String title, String message) {
        getExceptionProperty().setValue(e);
        if (!isTestFlag()) {
            Platform.runLater(() -> {
                show(e, title, message);
            });
        }
    }

    /**
     * A dialog appears only while the table's user data is "lock". It is then reset to an empty
     * string, so one lock yields at most one dialog and later exceptions are only recorded.
     */
    private synchronized void show(Exception e, String title, String message) {
        if (getTable().getUserData().equals("lock")) {
            DialogUtil.error(title, message, getProgressLabel());
            getTable().setUserData(new String());
        }
    }

    public synchronized TableView<LaunchConfig> getTable() {
        return table;
    }

    private synchronized void setTable(TableView<LaunchConfig> table) {
        this.table = table;
    }

    public synchronized Label getProgressLabel() {
        return progressLabel;
    }

    private synchronized void setProgressLabel(Label progressLabel) {
        this.progressLabel = progressLabel;
    }

    public synchronized HostServices getHostServices() {
        return hostServices;
    }

    private synchronized void setHostServices(HostServices hostServices) {
        this.hostServices = hostServices;
    }

    /**
     * Callers get a read-only view, so only the exception methods can change the recorded value.
     */
    public synchronized ReadOnlyObjectProperty<Exception> exceptionProperty() {
        return getExceptionProperty();
    }

    private synchronized ObjectProperty<Exception> getExceptionProperty() {
        return exceptionProperty;
    }

    private synchronized void setExceptionProperty(ObjectProperty<Exception> exception) {
        this.exceptionProperty = exception;
    }

    public synchronized boolean isTestFlag() {
        return testFlag;
    }

    public synchronized void setTestFlag(boolean testFlag) {
        this.testFlag = testFlag;
    }

    public synchronized String getOnErrorTitle() {
        return onErrorTitle;
    }

    public synchronized void setOnErrorTitle(String onErrorTitle) {
        this.onErrorTitle = onErrorTitle;
    }

    public synchronized String getOnErrorText() {
        return onErrorText;
    }

    public synchronized void setOnErrorText(String onErrorText) {
        this.onErrorText = onErrorText;
    }

    public synchronized BooleanProperty getLaunchingProperty() {
        return launchingProperty;
    }

    private synchronized void setLaunchingProperty(BooleanProperty launchingProperty) {
        this.launchingProperty = launchingProperty;
    }

    public synchronized boolean isDownloadedUpdates() {
        return downloadedUpdates;
    }

    public synchronized void setDownloadedUpdates(boolean downloadedUpdates) {
        this.downloadedUpdates = downloadedUpdates;
    }
}

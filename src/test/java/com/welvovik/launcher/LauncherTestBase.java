/*
 * Base class for the launcher's UI tests. Before each test it registers fresh stages, deletes the
 * launcher folder under user.home and resets the shared LaunchManager's error texts and launching
 * flag, so no state carries over from an earlier test. A test calls start with the configuration
 * file's contents and then drives the UI through table, button, window and answer. cleanupStages
 * closes the stages afterwards.
 */
package com.welvovik.launcher;

import com.welvovik.launcher.manager.LaunchConfig;
import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.manager.ValidateProductKeyTask;
import com.welvovik.launcher.ui.app.LauncherApplication;
import com.welvovik.launcher.util.PathManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Starts the launcher as LoaderApplication does, in an empty launcher folder under user.home.
 */
public abstract class LauncherTestBase extends FxRobot {

    public static final String KEY_A = "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa";
    public static final String KEY_B = "bbbbbbbb-bbbb-bbbb-bbbb-bbbbbbbbbbbb";
    /**
     * Fields follow the file's tab-separated order: environment, name, path, product key, auto.
     * Both lines have auto set to No, so starting with them launches nothing on its own.
     */
    public static final String TWO_CONFIGS = "production\tAcme Org\tacme.example.com\t" + KEY_A + "\tNo\n"
            + "staging\tBeta Inc\tbeta.example.com\t" + KEY_B + "\tNo\n";

    @BeforeEach
    public void cleanHome() throws Exception {
        FxToolkit.registerPrimaryStage();
        // A stage takes its style once, so every start gets a new one.
        FxToolkit.registerStage(Stage::new);
        Path home = Path.of(System.getProperty("user.home"), PathManager.getAppDataPath());
        if (Files.exists(home)) {
            // Reverse order puts children before their parents, because a folder can only be
            // deleted once it is empty; a failed delete only makes File.delete return false.
            Files.walk(home).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // LaunchManager is one shared instance, so the dialog texts and the launching flag that
        // another test may have changed are restored here.
        LaunchManager.get().setOnErrorTitle("Unable to Launch");
        LaunchManager.get().setOnErrorText(ValidateProductKeyTask.FAILURE_MESSAGE);
        LaunchManager.get().getLaunchingProperty().set(false);
    }

    @AfterEach
    public void stop() throws Exception {
        FxToolkit.cleanupStages();
    }

    /**
     * Saves the configuration file, starts the launcher and waits until its table is shown.
     */
    public void start(String configs) throws Exception {
        // The file is written before the application starts, so the launcher finds these lines
        // when it first loads.
        Files.writeString(PathManager.getLauncherConfigProperties(), configs);
        FxToolkit.setupApplication(LauncherApplication.class);
        waitUntil(() -> table().isVisible());
    }

    public TableView<LaunchConfig> table() {
        return LaunchManager.get().getTable();
    }

    public Button button(String id) {
        return lookup("#" + id).queryButton();
    }

    public Stage window(String title) {
        for (Window window : listWindows()) {
            // Only a showing Stage with exactly this title counts, so a closed dialog gives null.
            if (window instanceof Stage && title.equals(((Stage) window).getTitle()) && window.isShowing()) {
                return (Stage) window;
            }
        }
        return null;
    }

    /**
     * Waits for the dialog, then clicks one of its buttons.
     */
    public void answer(String title, String buttonText) throws Exception {
        waitUntil(() -> window(title) != null);
        // The lookup is limited to the dialog's own scene, so a button with the same text in
        // another window is not the one clicked.
        clickOn(from(window(title).getScene().getRoot()).lookup(buttonText).queryButton());
        waitUntil(() -> window(title) == null);
    }

    public void waitUntil(BooleanSupplier condition) throws Exception {
        // Throws a TimeoutException if the condition is still false after 20 seconds;
        // waitForFxEvents then lets queued FX work finish before the test asserts.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> condition.getAsBoolean());
        WaitForAsyncUtils.waitForFxEvents();
    }
}

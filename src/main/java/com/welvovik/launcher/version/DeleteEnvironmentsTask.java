/*
 * Clears an installed environment before a reinstall: lists the environment's application
 * directory and removes every subdirectory plus the release and version.properties files, leaving
 * other top-level files where they are.
 */
package com.welvovik.launcher.version;

import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

public class DeleteEnvironmentsTask extends AbstractTask<Void> {

    private String environment;

    public DeleteEnvironmentsTask(String environment) {
        this.environment = environment;
    }

    @Override
    public Void call() {
        for(File path : PathManager.getApplicationEnvironmentDirectory(getEnvironment()).toFile().listFiles()) {
            if(path.isDirectory() || path.getName().equals("release") || path.getName().equals("version.properties"))
                delete(path);
        }
        return null;
    }

    private void delete(File directory) {
        try {
            // Reverse path order puts children before their parents (a/b/c before a/b before a),
            // so each directory is already empty when File.delete reaches it; the boolean each
            // delete returns is not checked.
            Files.walk(directory.toPath()).
                sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                        .forEach(File::delete);
        } catch (IOException e) { Logger.log(e); }
    }

    public String getEnvironment() { return this.environment; }
}

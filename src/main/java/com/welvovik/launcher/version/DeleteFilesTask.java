/*
 * Prunes the top level of one directory, removing entries last modified before a cutoff of
 * daysToRetain days ago or larger than a size limit; it does not recurse into subdirectories.
 */
package com.welvovik.launcher.version;

import com.welvovik.launcher.util.AbstractTask;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

public class DeleteFilesTask extends AbstractTask<Void> {

    private Path path;
    private long daysToRetain;

    public DeleteFilesTask(Path path, long daysToRetain) {
        this.path = path;
        this.daysToRetain = daysToRetain;
    }

    @Override
    public Void call() {
        try {
            deleteFiles(getPath().toFile());
        }
        catch (Exception e) { /* Cannot delete so do not inform user and continue */}
        return null;
    }

    private void deleteFiles(File directory) {

        // Cutoff in epoch millis: with 30 days it is now minus 2,592,000,000 ms; with 0 days it is
        // the current time, so nearly every file counts as expired.
        long duration = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(getDaysToRetain());

        File[] files = directory.listFiles();
        for(File file : files) {
            // Delete files older than the retention period or larger than 25 MB
            if(file.lastModified() < duration || file.length() > 26214400)
                file.delete();
        }

    }

    private Path getPath() { return this.path; }

    private long getDaysToRetain() { return this.daysToRetain; }

}

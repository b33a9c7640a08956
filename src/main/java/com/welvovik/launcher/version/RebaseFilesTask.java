package com.welvovik.launcher.version;

import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.PathManager;

import java.io.File;

/**
 * Removes what is installed in every environment folder, so the next launch of each installs
 * afresh.
 */
public class RebaseFilesTask extends AbstractTask<Void> {

    @Override
    public Void call() {
        for(File directory : PathManager.getApplicationAllDirectory().toFile().listFiles()) {
            if(directory.isDirectory())
                new DeleteEnvironmentsTask(directory.getName()).call();
        }
        return null;
    }

}

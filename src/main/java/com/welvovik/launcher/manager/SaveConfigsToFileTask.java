/*
 * Writes the given configs to the launcher config file, replacing any earlier content. Each config
 * becomes one line of five tab-separated fields, in the order LoadConfigsFromFileTask reads back.
 * Returns true on success, or false after logging an IOException.
 */
package com.welvovik.launcher.manager;

import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

public class SaveConfigsToFileTask extends AbstractTask<Boolean> {

    private List<LaunchConfig> configs;

    public SaveConfigsToFileTask(List<LaunchConfig> configs) {
        this.configs = configs;
    }

    @Override
    public Boolean call() {
        try {
            Path path = PathManager.getLauncherConfigProperties();

            Files.writeString(
                    path, 
                    getContent(), 
                    StandardOpenOption.CREATE, 
                    StandardOpenOption.WRITE, 
                    StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            Logger.log(e);
            return false;
        }
        return true;
    }

    private String getContent() {
        // An empty list gives empty content, so saving no configs truncates the file to zero
        // bytes. A null field is written as the text "null" by string concatenation.
        String content = new String();
        for (LaunchConfig config : getConfigs()) {
            content += 
                    config.getEnvironment() + "\t" +
                    config.getName() + "\t" + 
                    config.getPath() + "\t" + 
                    config.getProductKey() + "\t" + 
                    config.getAuto() + "\n";
        }
        return content;
    }

    private List<LaunchConfig> getConfigs() {
        return configs;
    }
}

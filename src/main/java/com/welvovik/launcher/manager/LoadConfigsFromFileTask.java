/*
 * Reads the launcher config file, when it exists, into a list of LaunchConfig objects, one per
 * valid line, after a short initial pause. Each line must hold exactly five tab-separated fields,
 * and other lines are skipped silently. A missing file or a read error yields an empty list
 * instead of a failure.
 */
package com.welvovik.launcher.manager;

import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class LoadConfigsFromFileTask extends AbstractTask<List<LaunchConfig>> {
    @Override
    public List<LaunchConfig> call() {
        ArrayList<LaunchConfig> list = new ArrayList<>();
        pause(250);

        try {
            Path path = PathManager.getLauncherConfigProperties();

            if (path.toFile().exists()) {
                load(list, Files.readString(path));
            }

        } catch (IOException e) {
            Logger.log(e);
        }

        return list;
    }

    private void load(List<LaunchConfig> list, String content) {
        // String.split drops trailing empty strings, so a final newline adds no line. A carriage
        // return left by CRLF endings ends up in the last field, where trim removes it.
        String[] lines = content.split("\n");
        for (int i = 0; i < lines.length; i++) {
            loadLine(list, lines[i]);
        }
    }

    private void loadLine(List<LaunchConfig> list, String line) {
        // Tab-separated: environment, name, path, product key, auto
        String[] set = line.split("\t");
        // "dev", tab, "N", tab, "p", tab, "k", tab, "Yes" gives five fields and is kept. A blank
        // line gives one field and an extra tab gives six, and both are dropped. Empty inner
        // fields still count.
        if (set.length == 5) {
            LaunchConfig config = new LaunchConfig();
            config.setEnvironment(set[0].trim());
            config.setName(set[1].trim());
            config.setPath(set[2].trim());
            config.setProductKey(set[3].trim());
            config.setAuto(set[4].trim());
            list.add(config);
        }
    }
}

/*
 * Round-trips configurations through SaveConfigsToFileTask and LoadConfigsFromFileTask at the real
 * launcher-config file path, and checks how loading treats malformed lines.
 */
package com.welvovik.launcher.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvovik.launcher.util.PathManager;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ConfigFileTest {

    @Test
    public void whatIsSavedLoadsBack() throws Exception {
        LaunchConfig config = new LaunchConfig();
        config.setEnvironment("staging");
        config.setName("Beta Inc");
        config.setPath("beta.example.com");
        config.setProductKey("bbbbbbbb-bbbb-bbbb-bbbb-bbbbbbbbbbbb");
        config.setAuto("Yes");
        // The same object twice gives two identical lines, and loading must keep both rather than
        // merge them.
        new SaveConfigsToFileTask(List.of(config, config)).call();

        List<LaunchConfig> loaded = new LoadConfigsFromFileTask().call();
        assertEquals(2, loaded.size());
        LaunchConfig first = loaded.get(0);
        assertEquals(List.of("staging", "Beta Inc", "beta.example.com", "bbbbbbbb-bbbb-bbbb-bbbb-bbbbbbbbbbbb", "Yes"),
                List.of(first.getEnvironment(), first.getName(), first.getPath(), first.getProductKey(), first.getAuto()));
    }

    @Test
    public void aLineWithoutFiveFieldsIsSkipped() throws Exception {
        Files.writeString(PathManager.getLauncherConfigProperties(),
                "production\tAcme\tacme.example.com\tkey\r\n\nstaging\tBeta\tbeta.example.com\tkey\tNo\r\n");

        List<LaunchConfig> loaded = new LoadConfigsFromFileTask().call();
        assertEquals(1, loaded.size());
        assertEquals("No", loaded.get(0).getAuto());
    }
}

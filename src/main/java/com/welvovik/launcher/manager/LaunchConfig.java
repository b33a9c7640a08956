/*
 * Carries one launch configuration as five independent string properties reached through plain
 * getters and setters. Nothing here checks, trims or converts a value, so whatever a setter
 * receives, null included, is stored and returned unchanged.
 */
package com.welvovik.launcher.manager;

/**
 * One launch configuration: a row of the table and a line of launcher-config.properties. Every
 * field starts as an empty string.
 */
public class LaunchConfig {

    private String environment;
    private String name;
    private String path;
    private String productKey;
    /**
     * Kept as text, not a boolean; the tests store "Yes" or "No" here and compare the string
     * itself.
     */
    private String auto;

    public LaunchConfig() {
        setEnvironment(new String());
        setName(new String());
        setPath(new String());
        setProductKey(new String());
        setAuto(new String());
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }
}

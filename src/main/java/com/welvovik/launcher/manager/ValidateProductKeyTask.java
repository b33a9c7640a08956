/*
 * Checks a config's product key by posting it as a form field to the endpoint PathManager builds,
 * then parsing the JSON reply with Jackson. Non-blank client_name, environment and tenant_url
 * values are copied into the config's name, environment and path. This copying happens before the
 * reply is judged. The result is true only for a reply other than "{}" whose root has children,
 * and any exception, including network or parse failures, is logged and gives false.
 */
package com.welvovik.launcher.manager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.HttpManager;
import com.welvovik.launcher.util.Logger;
import com.welvovik.launcher.util.PathManager;

public class ValidateProductKeyTask extends AbstractTask<Boolean> {

    private LaunchConfig config;
    /**
     * LaunchManager also uses this as its default error text.
     */
    public static final String FAILURE_MESSAGE = "Product key validation failed.\n\nPlease double-check the key you entered, ensure that you are connected to the internet, and try again.\n\nIf the issue persists, see logs for more information.";

    public ValidateProductKeyTask(LaunchConfig config) {
        this.config = config;
    }

    @Override
    public Boolean call() {

        try {
            String productKey = getConfig().getProductKey();
            
            String response = HttpManager.post(PathManager.validateProductKey("https://admin.launcher.example/"), "productKey=" + productKey);

            ObjectMapper mapper = new ObjectMapper();
            JsonNode root = mapper.readTree(response);

            // JsonNode.at returns a missing node for an absent key, and asText on it gives an
            // empty string. An absent key therefore counts as blank and leaves the config field
            // unchanged.
            String tenantURL = root.at("/tenant_url").asText();
            String environment = root.at("/environment").asText();
            String clientName = root.at("/client_name").asText();

            if (clientName instanceof String && !clientName.isBlank()) {
                getConfig().setName(clientName);
            }
            if (environment instanceof String && !environment.isBlank()) {
                getConfig().setEnvironment(environment);
            }
            if (tenantURL instanceof String && !tenantURL.isBlank()) {
                getConfig().setPath(tenantURL);
            }

            // A reply of exactly "{}" is logged as a rejected key. Any other reply whose root has
            // at least one child counts as valid. An empty or scalar root has size 0 and is logged
            // as malformed.
            if (response.equals("{}")) {
                Logger.log("Invalid product key entered or there was an error querying the catalog database.");
                return false;
            } else if (root.size() > 0) {
                Logger.log("Valid product key entered.");
                return true;
            } else {
                Logger.log("Malformed response from validation service: " + response);
                return false;
            }

        } catch (Exception e) {
            Logger.log("Something went wrong when trying to validate the product key. An exception was encountered:");
            Logger.log(e);
            return false;
        }
    }

    private LaunchConfig getConfig() {
        return config;
    }
}

/*
 * Holds the SDK setup values a game passes in: identifiers, a log switch, server URLs and a
 * free-form map of extra third-party settings. Setters return this so calls can be chained.
 * copyFrom moves one instance's values into another, which is how SDKManager keeps a single shared
 * instance filled from whatever Config the caller built.
 */
package com.misaza.global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Config {

    private String gameId;

    private String productCode;
    private String productKey;
    private String projectId;

    /**
     * Final so the map object never changes; copyFrom and putThirdExtra change its contents
     * instead, and getThirdConfig hands out this same live map.
     */
    private final Map<String, Object> thirdConfig = new HashMap<>();
    /** 是否输出LOG */
    private boolean log = false;
    private String[] urlServer;

    protected void copyFrom(Config other) {
        // Returning early for null or self matters: copying from itself would clear thirdConfig
        // and then copy back from the now-empty map.
        if (other == null || this == other) {
            return;
        }
        this.gameId = other.gameId;
        this.productCode = other.productCode;
        this.productKey = other.productKey;
        this.projectId = other.projectId;
        this.log = other.log;

        // Only the array reference is assigned, so this and other share one array and an edit to
        // either one's elements shows in both.
        this.urlServer = other.urlServer;

        // Clearing before putAll makes the map equal to other's, dropping keys that only this
        // instance had.
        this.thirdConfig.clear();
        this.thirdConfig.putAll(other.thirdConfig);

    }

    public String getGameId() {
        return gameId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProjectId() {
        return projectId;
    }

    public Map<String, Object> getThirdConfig() {
        return thirdConfig;
    }

    public String[] getUrlServer() {
        return urlServer;
    }

    public boolean isLog() {
        return log;
    }


    /**
     * Returns the whole map rather than this Config, so it cannot continue a setter chain.
     */
    public Map<String, Object> putThirdExtra(String key, Object value) {
        thirdConfig.put(key, value);
        return thirdConfig;
    }

    public Config setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }


    public Config setLog(boolean log) {
        this.log = log;
        return this;
    }

    public Config setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public Config setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public Config setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public Config setUrlServer(String[] urlServer) {
        this.urlServer = urlServer;
        return this;
    }


    /**
     * urlServer goes through Arrays.toString so the URLs themselves are printed; projectId is left
     * out of the text.
     */
    @Override
    public String toString() {
        return "Config{" +
                "gameId='" + gameId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productKey='" + productKey + '\'' +
                ", log=" + log +
                ", urlServer=" + Arrays.toString(urlServer) +
                ", thirdConfig=" + thirdConfig +
                '}';
    }
}

/*
 * Row data whose setters return this, so a row is built in one chain, e.g. new
 * DTOEnvItem().setEnvName(n).setEnv(e).setViewType(0).
 */
package com.galdetix.env.repository.model;

/**
 * One row of the env choice dialog; viewType 0 is a fixed env, 1 the custom row.
 */
public class DTOEnvItem extends DTOBaseModel {

    public String envName;
    public String env;
    public boolean selected;
    public int viewType;

    public DTOEnvItem setEnvName(String envName) {
        this.envName = envName;
        return this;
    }

    public DTOEnvItem setEnv(String env) {
        this.env = env;
        return this;
    }

    public DTOEnvItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public DTOEnvItem setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}

/*
 * Plain public fields with no checks; Serializable through DTOBaseModel, so it fits in a Bundle.
 */
package com.galdetix.env.repository.model;

/**
 * One registered project: its display name, project name and chosen env (stored as JSON).
 */
public class DTOEnv extends DTOBaseModel {

    public String name;
    public String projectName;
    public String env;
}

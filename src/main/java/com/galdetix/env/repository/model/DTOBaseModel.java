/*
 * Serializable base class; isValidate checks only for null, never field values.
 */
package com.galdetix.env.repository.model;

import java.io.Serializable;

/**
 * Base of the env switcher's data objects.
 */
public class DTOBaseModel implements Serializable {

    public static boolean isValidate(Object model) {
        return model != null;
    }
}

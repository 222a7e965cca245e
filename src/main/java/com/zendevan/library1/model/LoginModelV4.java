/*
 * Serializable so the whole answer can travel in an Intent extra.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

/** Answer of a login: processData names a login step still left to do, null when none is. */
public class LoginModelV4 implements Serializable {
    public String processData;
}

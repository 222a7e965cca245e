package com.calsario.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class whose names must survive shrinking (it is read by reflection, e.g. by Gson).
 */
@Retention(RetentionPolicy.CLASS)
public @interface NotProguard {
}

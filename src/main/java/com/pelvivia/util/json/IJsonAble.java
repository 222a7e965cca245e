package com.pelvivia.util.json;

/**
 * Marks a bean that is stored as JSON (see IPrefAccessor.putJsonAbleObject).
 */
public interface IJsonAble {
}

/*
 * LoginPresenterImpl passes ordinals as ints, so reordering changes those numbers.
 */
package com.zendevan.library1.model;

public enum UcLoginType {
    EMAIL, PHONE, QQ, WX, PASSWORD
}

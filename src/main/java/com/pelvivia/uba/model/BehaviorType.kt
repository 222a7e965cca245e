/*
 * Kinds of user behavior an event records, including unknown.
 */
package com.pelvivia.uba.model

enum class BehaviorType {
    expose,
    click,
    slide,
    trigger,
    unknown;
}

/*
 * Pairs an EventInfo with a Boolean flag named immediate.
 */
package com.pelvivia.uba.model

data class EventInfoWrapper(val eventInfo: EventInfo, val immediate: Boolean)

/*
 * Declares EventUploadEntity as a class with no properties or methods.
 */
package com.pelvivia.uba.model

class EventUploadEntity

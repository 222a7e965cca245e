/*
 * Error categories: database, crash, host, and other.
 */
package com.pelvivia.uba.model

enum class ErrorType {
    error_db,
    error_crash,
    error_host,
    error_other
}

/*
 * Two-value status, success or failure, for callers that need a plain outcome.
 */
package com.dorvovan.oaf.api.common;

public enum StatusEntity {
    OK, FAIL
}

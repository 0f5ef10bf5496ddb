/*
 * Tells a key or AID load to clear all entries or to add one.
 */
package com.dorvovan.oaf.api.emv;

public enum OperateCodeEnum {
    CLEAR_ALL, ADD_ONE
}

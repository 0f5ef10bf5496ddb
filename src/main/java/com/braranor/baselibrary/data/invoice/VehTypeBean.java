/*
 * Pairs a vehicle type code with its display name.
 */
package com.braranor.baselibrary.data.invoice;

public class VehTypeBean {
    /**
     * 车种类代码
     */
    public String vehCode;
    /**
     * 车种名称
     */
    public String vehName;
}

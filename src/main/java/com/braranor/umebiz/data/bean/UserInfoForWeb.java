/*
 * Mutable holder of public string fields with no behaviour; each field stays null until a caller
 * assigns it.
 */
package com.braranor.umebiz.data.bean;

public class UserInfoForWeb {

    public String merId;
    public String merName;
    public String braId;
    public String braName;
    public String packageName;
    public String appVer;
    public String token;
    public String os;
    public String terNo;
}

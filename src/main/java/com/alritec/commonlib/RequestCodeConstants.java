/*
 * Holds INSTALL_CODE, a non-final static request code initially 101.
 */
package com.alritec.commonlib;

public class RequestCodeConstants {
    public static int INSTALL_CODE = 101;
}

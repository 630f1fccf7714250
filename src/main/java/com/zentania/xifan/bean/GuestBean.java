/*
 * The fields are static, so name, money and remarks each hold one value shared across the whole
 * process.
 */
package com.zentania.xifan.bean;

public class GuestBean {
    public static String name;
    public static String money;
    public static String remarks;
}

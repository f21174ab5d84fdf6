/*
 * Init options from the host; it carries only the int field oritentation.
 */
package com.duowan.supersdk.entity;

public class SdkInitInfo {
    public int oritentation;
}

/*
 * Reports an exception kind and message only as a warning under the ExceptionReport log tag.
 */
package com.duowan.supersdk.excpreport;

import android.util.Log;

public class ExceptionReport {
    public enum ExceptionType {
        Excep_UserOpration
    }

    public static void normalExpReport(ExceptionType type, String msg) {
        Log.w("ExceptionReport", type + ": " + msg);
    }
}

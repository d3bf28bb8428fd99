/*
 * Reports whether this app's own package info can be fetched with signatures. It returns false
 * only when the package manager cannot find the app.
 */
package com.teldaria.saverdoctor.process;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignatureChecker {
    public static boolean hasSignatures(Context context){
        boolean result=true;
        PackageManager packageManager=context.getPackageManager();
        try {
            PackageInfo packageInfo=packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The certificate bytes are read and then dropped; only whether the lookup succeeded
            // decides the result.
            byte[]cert=packageInfo.signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            result=false;
        }
        return result;
    }
}

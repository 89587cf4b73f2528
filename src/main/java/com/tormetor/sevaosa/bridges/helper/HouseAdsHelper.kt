/*
 * Asks the package manager whether a package is installed, counting a null name and a missing
 * package as not installed; getPackageInfo throws NameNotFoundException for the latter.
 */
package com.tormetor.sevaosa.bridges.helper

import android.content.Context
import android.content.pm.PackageManager

object HouseAdsHelper {

    /**
     * An ad's app_uri is a package name or a web address; only an installed package counts.
     */
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        if (packageName == null) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

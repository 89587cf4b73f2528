/*
 * Prefix tests telling "http" strings from "@drawable/" ones.
 */
package com.tormetor.sevaosa.bridges

val String.hasHttpSign: Boolean
    get() = startsWith("http")


val String.hasDrawableSign: Boolean
    get() = startsWith("@drawable/")

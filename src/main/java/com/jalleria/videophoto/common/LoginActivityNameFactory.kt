/*
 * Always returns the simple class name that MyApplication compares against the last stopped
 * activity.
 */
package com.jalleria.videophoto.common

internal object LoginActivityNameFactory : () -> String {
    override fun invoke(): String = "LoginActivity"
}

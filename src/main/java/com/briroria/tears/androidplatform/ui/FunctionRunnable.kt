/*
 * Adapts a no-argument Kotlin lambda to Runnable by calling it in run.
 */
package com.briroria.tears.androidplatform.ui

internal class FunctionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}

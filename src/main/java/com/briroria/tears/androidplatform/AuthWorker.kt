/*
 * Runs the sign-in flow from the UI side through the single AuthClient it owns. initialize loads
 * the trig tables and makes sure credentials exist. fetchAuth and explore hand a work lambda and a
 * completion lambda to ClosableViews.processWithProgress, passing results between them through a
 * captured local. Credentials and the token live in SlotLayout fields (titleText as email,
 * subtitleText as password, hintText as nickname, fontName as token), and
 * AppEnvironment.saveSettings persists them after each change. The web views load portal pages,
 * and the join view replaces the generated account with the one the user signs up with.
 */
package com.briroria.tears.androidplatform

import android.app.AlertDialog
import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lantafen.android.util.Logger
import com.lantafen.geometry.GeoMath
import com.lantafen.tool.Closeables
import com.lantafen.tool.RandomUtils
import com.briroria.tears.androidplatform.ui.ClosableViews
import com.briroria.tears.core.SlotLayout
import org.apache.commons.lang3.StringUtils
import java.io.ObjectInputStream

class AuthWorker private constructor() {
    /**
     * The client gets this worker so that authenticate can call setupConfig.
     */
    private val client = AuthClient(this)

    // Loads the precomputed cosine and sine tables from the assets if they are not set yet
    private fun loadData(context: Context) {
        if (!GeoMath.hasCosTable()) {
            var stream: ObjectInputStream? = null
            try {
                stream = ObjectInputStream(context.assets.open("cos.out"))
                GeoMath.setCosTable(stream.readObject() as DoubleArray)
            } catch (e: Throwable) {
                Logger.log(e)
            } finally {
                Closeables.closeQuietly(stream)
            }
        }
        if (!GeoMath.hasSinTable()) {
            var stream: ObjectInputStream? = null
            try {
                stream = ObjectInputStream(context.assets.open("sin.out"))
                GeoMath.setSinTable(stream.readObject() as DoubleArray)
            } catch (e: Throwable) {
                Logger.log(e)
            } finally {
                Closeables.closeQuietly(stream)
            }
        }
    }

    /**
     * An error from loading or setup is kept in error and shown in a dialog whose only button
     * exits the process; onInit runs only when both steps finished without throwing.
     */
    fun initialize(context: Context, onInit: () -> Unit) {
        var error: Throwable? = null
        ClosableViews.processWithProgress(context, {
            try {
                loadData(context)
                setupConfig(context, false)
            } catch (e: Throwable) {
                error = e
            }
        }, {
            if (error != null) {
                Logger.log(error!!)
                AlertDialog.Builder(context)
                    .setMessage(error!!.message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        System.exit(0)
                    }
                    .show()
            } else {
                onInit()
            }
        })
    }

    fun fetchAuth(context: Context, callback: (String?) -> Unit) {
        var auth: String? = null
        ClosableViews.processWithProgress(context, {
            // The token from authenticate, or null, is passed to callback once the work lambda
            // ends.
            auth = client.authenticate(context)
        }, {
            callback(auth)
        })
    }

    /**
     * Without force, existing credentials are kept; with force they are replaced. Each id is "DA-"
     * plus three numbers from randomRange(0, 999), each padded to three digits, so 7, 42 and 815
     * give DA-007-042-815. The nickname reuses the email.
     */
    fun setupConfig(context: Context, force: Boolean) {
        if (SlotLayout.titleText == null || force) {
            val makeIdPart = { StringUtils.leftPad(RandomUtils.randomRange(0, 999).toString(), 3, '0') }
            val makeId = { "DA-" + makeIdPart() + "-" + makeIdPart() + "-" + makeIdPart() }
            SlotLayout.titleText = makeId()
            SlotLayout.subtitleText = makeId()
            SlotLayout.hintText = SlotLayout.titleText
            AppEnvironment.saveSettings(context)
        }
    }

    fun explore(auth: String, context: Context, explore: Int, after: Runnable?) {
        // The result of registerExplore is dropped, and after runs whether it succeeded or not.
        ClosableViews.processWithProgress(context, {
            client.registerExplore(auth, context, explore)
        }, {
            if (after != null) {
                after.run()
            }
        })
    }

    fun createLeaderboardView(auth: String?, context: Context): WebView {
        val view = WebView(context)
        val settings = view.settings
        settings.javaScriptEnabled = true
        // The token goes out as the X-Auth-Token header of the page load, and JavaScript is
        // enabled for the page.
        view.loadUrl(AuthClient.baseUrl + "dungeon/a/leader-board", mapOf("X-Auth-Token" to auth))
        return view
    }

    fun createJoinView(context: Context, onSuccess: (String?) -> Unit): WebView {
        val view = WebView(context)
        val settings = view.settings
        settings.javaScriptEnabled = true
        view.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // The join page redirects to this path with the new token in its query.
                if (request?.url?.path == "/success-callback") {
                    val token = request!!.url.getQueryParameter("token")
                    // fetchDetail blocks on the network, so it runs on a new thread; onSuccess is
                    // therefore called on that thread, with the nickname or null.
                    Thread {
                        val json = token?.let { client.fetchDetail(it) }
                        val email = json?.getString("email")
                        val nickname = json?.getString("nickname")
                        // The stored account is replaced only when both fields are present. The
                        // password is cleared, so if the token is later rejected, authenticate
                        // generates a fresh account instead of logging in.
                        if (email != null && nickname != null) {
                            SlotLayout.titleText = email
                            SlotLayout.subtitleText = null
                            SlotLayout.hintText = nickname
                            SlotLayout.fontName = token
                            AppEnvironment.saveSettings(context)
                        }
                        onSuccess(nickname)
                    }.start()
                    // Returning true stops the web view from loading the callback URL.
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        view.loadUrl(AuthClient.baseUrl + "member/rest-client/join?redirect=/success-callback")
        return view
    }

    companion object {
        /**
         * Created on first use by getInstance, which checks instance again inside a lock on the
         * class.
         */
        private var instance: AuthWorker? = null

        @JvmStatic
        fun getInstance(): AuthWorker {
            if (instance == null) {
                synchronized(AuthWorker::class.java) {
                    if (instance == null) instance = AuthWorker()
                }
            }
            return instance!!
        }
    }
}

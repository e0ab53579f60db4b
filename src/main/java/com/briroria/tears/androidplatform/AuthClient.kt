/*
 * Talks to the portal's member and dungeon HTTP endpoints for the sign-in flow. Every request goes
 * through post, which has openConnection build a POST with a JSON body and an optional
 * X-Auth-Token header, then parses a 200 response as JSON and turns any other status or exception
 * into null. authenticate drives the rest. It reuses the token kept in SlotLayout.fontName while
 * the server still accepts it, and otherwise logs in with the stored credentials, registering them
 * first when needed. Each call blocks on network I/O.
 */
package com.briroria.tears.androidplatform

import android.content.Context
import com.lantafen.android.util.Logger
import com.lantafen.android.util.ThreadUtils
import com.lantafen.query.UrlParams
import com.lantafen.tool.Closeables
import com.lantafen.tool.IoUtils
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.JsonValue
import com.briroria.tears.core.SlotLayout
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

class AuthClient(private val worker: AuthWorker) {

    /**
     * Returns the parsed body only for status 200; a non-200 status, a network failure or a parse
     * error all give null, so callers cannot tell them apart. A null token sends no header and a
     * null body sends no request body; the connection is disconnected in finally in every case.
     */
    private fun post(path: String, authToken: String?, body: Any?): JsonValue? {
        val params = if (authToken == null) null else UrlParams().put("X-Auth-Token", authToken)
        val con = openConnection(baseUrl + path, body, params)
        con.connect()
        return try {
            if (con.responseCode != 200) {
                // The body of a rejected response is read and dropped before returning null.
                IoUtils.readString(con.inputStream, AppEnvironment.charsetName)
                return null
            }

            val s = IoUtils.readString(con.inputStream, AppEnvironment.charsetName)
            val reader = JsonReader()
            reader.parse(s)
        } catch (e: Throwable) {
            Logger.log(e)
            null
        } finally {
            con.disconnect()
        }
    }

    /**
     * The login endpoint answers with a JSON string holding the token; any other JSON type, or no
     * response, gives null.
     */
    private fun login(email: String, password: String): String? {
        val map = HashMap<String, String>()
        map["email"] = email
        map["password"] = password
        val value = post("member/api/login", null, map)
        return if (value != null && value.isString) value.asString() else null
    }

    /**
     * Opening the output stream to write the body already starts the request, so the headers from
     * params must be set before that; that is why the header loop comes before the body is
     * written.
     */
    private fun openConnection(url: String, obj: Any?, params: UrlParams?): HttpURLConnection {
        val con = URL(url).openConnection() as HttpURLConnection
        con.doInput = true
        if (obj != null) {
            con.doOutput = true
        }
        // Connect times out after 30 seconds and reads after 180 seconds.
        con.connectTimeout = (30 * 1000)
        con.readTimeout = (180 * 1000)
        con.defaultUseCaches = false
        con.useCaches = false

        con.requestMethod = "POST"
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8")

        if (params != null && !params.isEmpty) {
            for (key in params.keys()) {
                con.setRequestProperty(key, params.get(key))
            }
        }
        if (obj != null) {
            val json = Gson().toJson(obj)
            val out = con.outputStream
            try {
                IoUtils.writeTextTo(json, AppEnvironment.charsetName, out)
            } finally {
                Closeables.closeQuietly(out)
            }
        }
        return con
    }

    /**
     * Registers an account; the result is true only when the server answers with the JSON boolean
     * true.
     */
    private fun join(email: String, password: String, nickname: String): Boolean {
        val map = HashMap<String, String>()
        map["email"] = email
        map["password"] = password
        map["nickname"] = nickname
        val value = post("member/api/join", null, map)
        return value != null && value.isBoolean && value.asBoolean()
    }

    /**
     * Sends the token with no body and asks whether the server still accepts it.
     */
    private fun isLoggedIn(authToken: String): Boolean {
        val value = post("member/api/logined", authToken, null)
        return value != null && value.isBoolean && value.asBoolean()
    }

    fun fetchDetail(authToken: String): JsonValue? {
        return post("member/api/logined-detail", authToken, null)
    }

    /**
     * Calling this on the main thread throws, and the catch then clears the stored token and
     * returns null.
     */
    fun authenticate(context: Context): String? {
        try {
            if (ThreadUtils.isOnMainThread()) {
                throw Exception("UI쓰레드에서 호출 금지")
            }
            if (SlotLayout.fontName != null && isLoggedIn(SlotLayout.fontName)) {
                return SlotLayout.fontName
            }
            // With no stored password, setupConfig with force set makes a fresh random email and
            // password and skips login, so the code below registers those values.
            val auth = if (SlotLayout.subtitleText == null) {
                worker.setupConfig(context, true)
                null
            } else {
                login(SlotLayout.titleText, SlotLayout.subtitleText)
            }
            // If login gave no token, the stored credentials are registered with hintText as
            // nickname and, on success, logged in again; if either step fails, fontName is left
            // null. For example, on a first run login fails, join returns true and the second
            // login returns the token.
            SlotLayout.fontName = auth ?: if (join(SlotLayout.titleText, SlotLayout.subtitleText, SlotLayout.hintText))
                login(SlotLayout.titleText, SlotLayout.subtitleText)
            else
                null
            AppEnvironment.saveSettings(context)
        } catch (e: Throwable) {
            // Any failure drops the stored token, so the next call starts again from login.
            SlotLayout.fontName = null
            AppEnvironment.saveSettings(context)
        }
        return SlotLayout.fontName
    }

    fun registerExplore(auth: String, context: Context, explore: Int): Boolean {
        // Sends the explore count with the token; true only for the JSON boolean true.
        val value = post("dungeon/a/member-access/register-history", auth, mapOf("explore" to explore))
        return value != null && value.isBoolean && value.asBoolean()
    }

    companion object {
        /** The portal's base URL: the system property tears.portal.url, read at each call, points it at another server. */
        val baseUrl: String get() = System.getProperty("tears.portal.url", "https://game-portal.example/")
    }
}

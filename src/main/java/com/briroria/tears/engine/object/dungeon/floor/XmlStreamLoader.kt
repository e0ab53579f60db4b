/*
 * Turns a key into an input stream by asking the GameController singleton's engine to open it.
 */
package com.briroria.tears.engine.`object`.dungeon.floor

import com.briroria.tears.core.GameController
import java.io.InputStream

private object XmlStreamLoader : Function1<String, InputStream> {
    override fun invoke(key: String): InputStream {
        val controller: GameController = GameController.getInstance()
        return controller.engine.openStream(key)
    }
}

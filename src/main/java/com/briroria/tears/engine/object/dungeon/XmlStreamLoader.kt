package com.briroria.tears.engine.`object`.dungeon.floor

import com.briroria.tears.core.CurrentState
import java.io.InputStream

/**
 * Resolves the resource service on every call, so the current state's service is used.
 */
private object XmlStreamLoader : Function1<String, InputStream> {
    override fun invoke(key: String): InputStream {
        val controller: CurrentState = CurrentState.getInstance()
        return controller.resourceService.getXML(key)
    }
}

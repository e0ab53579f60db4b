/*
 * Hands out queued speeches in insertion order, one per nextSpeech call, then null.
 */
package com.lantafen.dungeon.b

class DialogueQueue {

    class Speech(
            val speaker: String,
            private val portrait: String?,
            val content: String)

    private val speeches = ArrayList<Speech>()
    /**
     * Starts at -1 so the first nextSpeech returns index 0.
     */
    private var cursor = -1

    fun nextSpeech(): Speech? {
        cursor++
        return if (cursor >= speeches.size) null else speeches[cursor]
    }

    fun addSpeech(speaking: Speech) {
        speeches.add(speaking)
    }
}

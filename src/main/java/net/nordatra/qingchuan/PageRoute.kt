/*
 * Holds a private lookup map with one entry, login mapped to itself.
 */
package net.nordatra.qingchuan

object PageRoute {
    private val pageName = object : HashMap<String, String>() {
        init {
            put("login","login")
        }
    }
}

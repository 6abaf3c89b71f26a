/*
 * Plain JUnit checks, with no Android runtime, of the app's date rules and of how RestClient.local
 * sends requests to the address in "app.server".
 */
package com.android.hfxswipetrade

import com.android.hfxswipetrade.api.RestClient
import com.android.hfxswipetrade.utils.CommonUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class RulesTest {
    @Test
    fun theVersionHoldsUntilItsDayHasPassed() {
        // Today is formatted in the same yyyy-MM-dd pattern as the other inputs. A past day gives
        // "y" and today gives "n"; text that is not a date, and null, also give "y".
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        assertEquals(listOf("y", "n", "y", "y"), listOf("2021-06-30", today, "soon", null).map { CommonUtils.get_date(it) })
    }

    @Test
    fun serverTimesShowAsDayMonthYear() {
        val zone = TimeZone.getDefault()
        // A zone at UTC+9 turns 09:30 UTC into 18:30. The default zone is global to the JVM, so
        // finally restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            assertEquals("16-12-2026 18:30", CommonUtils.parseDateToddMMyyyy("2026-12-16T09:30:00.000Z"))
            assertEquals("", CommonUtils.parseDateToddMMyyyy("yesterday"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun theServerSettingSendsEveryHostToThisMachine() {
        val server = System.getProperty("app.server")
        try {
            System.clearProperty("app.server")
            // With the property cleared, the URL comes back unchanged. Once the property is set,
            // the scheme and host are swapped for it, while a path and query such as
            // /previousmessages/2?x=1 are kept, for https too.
            assertEquals("http://ip-api.com/json", RestClient.local("http://ip-api.com/json"))
            System.setProperty("app.server", "http://127.0.0.1:8099")
            assertEquals("http://127.0.0.1:8099/json", RestClient.local("http://ip-api.com/json"))
            assertEquals("http://127.0.0.1:8099/previousmessages/2?x=1", RestClient.local("https://chat-host.example/previousmessages/2?x=1"))
        } finally {
            // setProperty rejects a null value, so an absent property is restored by clearing it.
            if (server == null) System.clearProperty("app.server") else System.setProperty("app.server", server)
        }
    }
}

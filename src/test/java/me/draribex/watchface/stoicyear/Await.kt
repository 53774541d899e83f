package me.draribex.watchface.stoicyear

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [done] holds, for work that ends on another thread. */
fun awaitTrue(done: () -> Boolean) {
    // Gives up after five seconds; the final assert then fails.
    val end = System.currentTimeMillis() + 5_000
    while (!done() && System.currentTimeMillis() < end) {
        // Runs posted main-thread work so callbacks queued from another thread can finish.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue(done())
}

/*
 * Builds a padding Rect from the display's current rotation, placing a pixel offset on one edge,
 * with the offset read from a resource dimension found by name. The base notch check returns
 * false, and subclasses may override it and the status bar inset.
 */
package app.device.probe

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.text.decode.StringDecoder
import app.text.decode.StringDecryptor
import java.lang.reflect.InvocationTargetException

open class DisplayInsets {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasNotch(context: Context): Boolean = false

    fun getRotationInset(context: Context, offset: Int): Rect {
        val systemService = context.getSystemService(StringDecryptor.decrypt(byteArrayOf(), 134))
            ?: throw NullPointerException(StringDecryptor.decrypt(byteArrayOf(), 93))
        // Rotation picks the edge. With offset 24, ROTATION_90 gives left 24, ROTATION_270 gives
        // right 24 and ROTATION_0 gives top 24. ROTATION_180 and unknown values give an empty
        // Rect.
        return when ((systemService as WindowManager).defaultDisplay.rotation) {
            Surface.ROTATION_90 ->
                Rect(offset, 0, 0, 0)
            Surface.ROTATION_180 -> Rect()
            Surface.ROTATION_270 ->
                Rect(0, 0, offset, 0)
            Surface.ROTATION_0 -> Rect(0, offset, 0, 0)
            else -> Rect()
        }
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarInset(context: Context): Rect {
        val resources = context.resources
        val barId = resources.getIdentifier(StringDecryptor.decrypt(byteArrayOf(), 80), StringDecryptor.decrypt(byteArrayOf(), 181), StringDecoder.decode(byteArrayOf(), 104))
        // A failed lookup returns 0, so the offset becomes 0 and no edge is inset.
        return getRotationInset(context, if (barId > 0) resources.getDimensionPixelOffset(barId) else 0)
    }
}

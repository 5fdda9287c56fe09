/*
 * Answers DisplayInsets' display questions using two sources: a string value fetched through a
 * reflectively loaded class's two-string getter, and a dimension resource looked up by name.
 * hasNotch compares the fetched value with an expected string. getStatusBarInset uses the resource
 * height, or falls back to the parent's inset when the height is zero.
 */
package app.device.probe

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.text.decode.StringDecoder
import app.text.decode.StringDecryptor

class DeviceEnvironmentReader: DisplayInsets() {

    @JvmField
    val className = StringDecryptor.decrypt(byteArrayOf(), 227)

    @SuppressLint("PrivateApi")
    fun invokeReflective(cid: String, def: String): String {
        try {
            val spClz = Class.forName(className)
            val getMethod = spClz.getMethod(
                StringDecryptor.decrypt(byteArrayOf(), 249), String::class.java, String::class.java
            )
            // The Class object is passed as the receiver, which reflection ignores only for static
            // methods. A null result is thrown, so every failure, including a failed cast, ends by
            // returning def.
            val result = getMethod.invoke(spClz, cid, def) ?: throw NullPointerException(
                StringDecoder.decrypt(byteArrayOf(), 235)
            )
            return result as String
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable){
            return def
        }
        return def
    }

    override fun hasNotch(context: Context): Boolean {
        return invokeReflective(
            StringDecryptor.decrypt(byteArrayOf(), 240),
            StringDecryptor.decrypt(byteArrayOf(), 174)
        ) == StringDecryptor.decrypt(byteArrayOf(), 208)
    }

    override fun getStatusBarInset(context: Context): Rect {
        val resources = context.resources
        val resourceId = resources.getIdentifier(
            StringDecryptor.decrypt(byteArrayOf(), 190),
            StringDecoder.decrypt(byteArrayOf(), 62),
            StringDecryptor.decrypt(byteArrayOf(), 252)
        )
        // getIdentifier yields 0 when no resource matches, so the height stays 0 in that case.
        val height = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            // Resource not found
            0
        }
        return if (height == 0) super.getStatusBarInset(context) else getRotationInset(context,height)
    }
}

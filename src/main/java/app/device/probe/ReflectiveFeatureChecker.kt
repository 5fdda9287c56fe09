/*
 * Tells whether the display has a notch by asking a class found by reflection for a static boolean
 * flag twice, with 32 and with 8, and answering true if either is true.
 */
package app.device.probe

import android.annotation.SuppressLint
import android.content.Context
import app.text.decode.StringDecoder
import app.text.decode.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectiveFeatureChecker : DisplayInsets() {

    // Calls a static boolean method (int argument) of a class that is looked up by reflection.
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun queryFlag(flags: Int): Boolean = try {
        val klass = Class.forName(StringDecryptor.decrypt(byteArrayOf(), 176))
        val method = klass.getMethod(StringDecoder.decode(byteArrayOf(), 34), Int::class.javaPrimitiveType)
        // A missing class or method yields false, but a null result, IllegalAccessException or
        // InvocationTargetException reaches the caller.
        val result = method.invoke(klass, flags) ?: throw NullPointerException(StringDecryptor.decrypt(byteArrayOf(), 75))
        result as Boolean
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        false
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        false
    }

    /**
     * Both queries always run, since Kotlin's or does not short-circuit.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean = queryFlag(32) or queryFlag(8)
}

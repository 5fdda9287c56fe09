/*
 * Checks for a display notch and reports its status-bar inset by loading a class by name at run
 * time and calling its no-argument methods through reflection, then hands the height on to the
 * inherited getRotationInset. hasNotch delegates to queryHasNotch, and getStatusBarInset repeats
 * the notch check before reading the size array.
 */
package app.device.probe

import android.content.Context
import android.graphics.Rect
import app.text.decode.StringDecoder
import app.text.decode.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectiveCutoutProvider : DisplayInsets() {
        // Reads the notch flag through reflection
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun queryHasNotch(c: Context): Boolean {
            // Stays false when the class or method is missing, since those exceptions are only
            // logged; a null result throws an uncaught NullPointerException, and access or
            // invocation failures propagate to the caller.
            var ret = false
            try {
                val name = StringDecryptor.decrypt(byteArrayOf(), 194)
                val cls = c.classLoader.loadClass(name)
                val invoke = cls.getMethod(StringDecryptor.decrypt(byteArrayOf(), 101)).invoke(cls)
                if (invoke != null) {
                    ret = invoke as Boolean
                }else{throw NullPointerException(StringDecoder.decrypt(byteArrayOf(), 169))}
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }

            return ret
        }

        override fun getStatusBarInset(c: Context): Rect {
            var out = 0
            try {
                val classLoader = c.classLoader
                val name = StringDecoder.decrypt(byteArrayOf(), 19)
                val clazz = classLoader.loadClass(name)

                // Every failure in this block, null results included, ends in the catch clauses
                // and leaves out at 0.
                val invoke = clazz.getMethod(StringDecryptor.decrypt(byteArrayOf(), 214)).invoke(clazz)
                val hasNotch: Boolean
                hasNotch = if (invoke != null) {
                    invoke as Boolean
                }else{throw NullPointerException(StringDecryptor.decrypt(byteArrayOf(), 106))}

                val invoke2 = clazz.getMethod(StringDecryptor.decrypt(byteArrayOf(), 197)).invoke(clazz)
                val cutout: IntArray?
                cutout = if (invoke2 != null) {
                    invoke2 as IntArray?
                }else{throw NullPointerException(StringDecryptor.decrypt(byteArrayOf(), 244))}
                if (hasNotch) {
                    // Uses the second element of the returned array; a null array turns into the
                    // string "null", whose parse fails and is caught, so out stays 0.
                    val i = cutout?.get(1).toString()
                    out = Integer.parseInt(i)
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The value goes to getRotationInset even when it is 0, that is when no notch is
            // reported or a lookup failed.
            return getRotationInset(c, out)
        }

        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun hasNotch(c: Context): Boolean {
            return queryHasNotch(c)
        }
    }

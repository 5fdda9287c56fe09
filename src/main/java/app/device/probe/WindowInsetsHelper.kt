/*
 * Works out the part of an activity's visible window frame that a display cutout does not cover.
 * On API 28 and above it reads the cutout from the decor view's root window insets. On API 26 and
 * 27 it picks a brand-specific DisplayInsets provider and asks it for a notch and a status-bar
 * inset, and below that no inset applies. getSafeInsets and hasCutout are the entry points, and
 * each chooses one of these paths by SDK level.
 */
package app.device.probe

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.text.decode.StringDecoder
import app.text.decode.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object WindowInsetsHelper {
        fun getVisibleFrame(activity: Activity): Rect {
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            return rect
        }

        @RequiresApi(Build.VERSION_CODES.P)
        fun getDisplayCutout(activity: Activity): DisplayCutout? {
            // Throws when the decor view has no root window insets, as before it is attached, so
            // this must run after the view is laid out.
            val rootWindowInsets = activity.window.decorView.rootWindowInsets
                ?: throw NullPointerException(StringDecryptor.decrypt(byteArrayOf(), 134))
            return rootWindowInsets.displayCutout
        }

        @RequiresApi(Build.VERSION_CODES.P)
        fun getCutoutInsets(activity: Activity): Rect {
            // A device without a cutout yields an all-zero Rect, so callers can apply it
            // unconditionally.
            return getDisplayCutout(activity)?.let {
                Rect(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
            } ?: Rect()
        }

        fun getBrand(): String = Build.BRAND

        // Picks the vendor-specific provider for the device brand
        @RequiresApi(Build.VERSION_CODES.O)
        fun getCutoutProvider(): DisplayInsets {
            // Upper-casing with Locale.ROOT keeps the match independent of the device language;
            // the first matching branch wins and unknown brands get the base provider.
            return when (getBrand().uppercase(Locale.ROOT)) {
                StringDecryptor.decrypt(byteArrayOf(), 1) -> ReflectiveFeatureChecker()
                StringDecoder.decrypt(byteArrayOf(), 33) -> DeviceEnvironmentReader()
                StringDecoder.decrypt(byteArrayOf(), 65) -> SystemFeatureChecker()
                StringDecoder.decrypt(byteArrayOf(), 182) -> ReflectiveCutoutProvider()
                else -> DisplayInsets()
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun getLegacyCutoutInsets(activity: Activity): Rect {
            val cutoutProvider = getCutoutProvider()
            // Returns an empty Rect without asking for the status-bar inset when the provider
            // reports no notch.
            if (!cutoutProvider.hasNotch(activity)) return Rect()
            return cutoutProvider.getStatusBarInset(activity)
        }

        // Shrinks the visible frame by the cutout insets
        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun getSafeInsets(activity: Activity): Rect {
            val safeInsets = getVisibleFrame(activity)
            val cutoutInsets = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> getCutoutInsets(activity)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getLegacyCutoutInsets(activity)
                else -> Rect(0, 0, 0, 0)
            }
            // Left and top move inward by adding and right and bottom by subtracting, so a
            // 0,0,1080,2340 frame with an 80 px top cutout becomes 0,80,1080,2340. The frame Rect
            // is new on each call, so changing it here alters no window state.
            return safeInsets.apply {
                left += cutoutInsets.left
                top += cutoutInsets.top
                right -= cutoutInsets.right
                bottom -= cutoutInsets.bottom
            }
        }

        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun hasCutout(activity: Activity): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getDisplayCutout(activity) != null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getCutoutProvider().hasNotch(activity)
            } else false
        }
    }

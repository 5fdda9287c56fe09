/*
 * Reports a notch only when the package manager declares the system feature named by the decrypted
 * string.
 */
package app.device.probe

import android.content.Context
import app.text.decode.StringDecryptor

class SystemFeatureChecker : DisplayInsets() {

    override fun hasNotch(context: Context): Boolean {
        val pm = context.packageManager
        return pm.hasSystemFeature(StringDecryptor.decrypt(byteArrayOf(), 144))
    }
}

package app.text.decode

import app.text.decode.codec.StringCodec

object StringDecryptor {

    fun decrypt(data: ByteArray, seed: Int): String {
        val encrypted = StringCodec.decodeBase64(data, 0)
        return StringDecoder.decrypt(encrypted, seed)
    }
}

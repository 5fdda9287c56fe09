/*
 * Wraps StringDecoder. decrypt first Base64-decodes the bytes through StringCodec with flag 0,
 * then decrypts them with the seed. decode, get and timer all pass straight through to
 * StringDecoder.decode.
 */
package app.text.decode

import app.text.decode.codec.StringCodec

object StringDecryptor {

    @JvmStatic
    fun decrypt(data: ByteArray, seed: Int): String {
        val encrypted = StringCodec.decodeBase64(data, 0)
        return StringDecoder.decrypt(encrypted, seed)
    }

    @JvmStatic
    fun decode(data: ByteArray, seed: Int): String = StringDecoder.decode(data, seed)

    @JvmStatic
    fun get(data: ByteArray, seed: Int): String = decode(data, seed)

    @JvmStatic
    fun timer(data: ByteArray, seed: Int): String = decode(data, seed)
}

package com.example.duia_customerService.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object EncodeUtil {
    /** The CRM gateway's public key (X.509, Base64); the local server holds its private half. */
    private const val PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJu5h5nYOiI5YPMrQZRLgUE7gNsk8N1lC0qE3VrIXxZG8Xidl4ddXaHQwmUksUM7+BZ/pefuUOuiiajXVJ8DHY9SoAqyqfHD3CBzECP1cUdwDZo3Rm48rqFVkBaC2SEe3uJDDScRgvw9iarBGrYpG1tmX8a9Pkt3Jb44jp3gwrCQIDAQAB"

    /** The text encrypted with RSA/PKCS#1 under the gateway's key, as Base64. */
    @JvmStatic
    fun RSAEncrypt(text: String): String {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}

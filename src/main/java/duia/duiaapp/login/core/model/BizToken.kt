/*
 * Holds a single mutable token string as a data class value.
 */
package duia.duiaapp.login.core.model

data class BizToken(
    var token: String
)

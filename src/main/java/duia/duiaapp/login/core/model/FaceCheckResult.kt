/*
 * Carries a face check outcome: an attempt count, a pass flag and a code.
 */
package duia.duiaapp.login.core.model

data class FaceCheckResult(
    var checkNum: Int,
    var checkStatus: Boolean,
    var code: String
)

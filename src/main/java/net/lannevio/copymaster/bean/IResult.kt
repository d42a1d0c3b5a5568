/*
 * Response wrapper where isSuccessful is true when code parses to 0, and a non-numeric code
 * throws.
 */
package net.lannevio.copymaster.bean

data class IResult<T>(val code: String, val data: T, val message: String) {

    val isSuccessful: Boolean get() = code.toInt() == 0
}

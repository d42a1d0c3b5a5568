/*
 * Declares a type-use marker annotation kept in compiled binaries but hidden from runtime
 * reflection.
 */
package app.meta

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class BinaryTypeMarker

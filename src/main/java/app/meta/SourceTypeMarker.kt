/*
 * Declares a type-use marker annotation that exists only in source and is dropped on compilation.
 */
package app.meta

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class SourceTypeMarker

/*
 * Declares a repeatable marker for classes and properties that exists only in source.
 */
package app.meta

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class SourceClassMarker

/*
 * Declares a property marker annotation that exists only in source and is dropped on compilation.
 */
package app.meta

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class PropertyMarker

/*
 * Builds a text dump of an object by reflection, listing each field declared on its own class with
 * its current value, in a multi-line or one-line layout.
 */
package net.lannevio.copymaster.util2

import java.lang.reflect.Field

object ObjectDumper {

    @JvmStatic
    fun dumpFields(o: Any): String {
        val objReflexClass = o.javaClass
        val buffer = StringBuffer(objReflexClass.simpleName)
        try {
            buffer.append(" [\n")
            for (field: Field in objReflexClass.declaredFields) {
                // Opening access lets private fields be read; any exception here, or from get,
                // ends the loop and returns the text built so far.
                field.isAccessible = true
                buffer.append("\t\t" + field.name).append(" : ").append(field.get(o)).append(",\n")
            }
            // Removes the comma after the last field and keeps its newline.
            buffer.deleteCharAt(buffer.lastIndexOf(","))
            buffer.append("]")
        } catch (e: Exception) {
        }

        return buffer.toString()
    }

    @JvmStatic
    fun dumpFieldsCompact(o: Any): String {
        val objReflexClass = o.javaClass
        val buffer = StringBuffer(objReflexClass.simpleName)
        try {
            buffer.append(" [ ")
            for (field: Field in objReflexClass.declaredFields) {
                field.isAccessible = true
                buffer.append(field.name).append(" : ").append(field.get(o)).append(",")
            }
            buffer.deleteCharAt(buffer.lastIndexOf(","))
            buffer.append("]")
        } catch (e: Exception) {
        }
        return buffer.toString()
    }
}

/*
 * View contract that is told both the previous and the new color value.
 */
package net.lannevio.copymaster.basic

import f.a.t0

interface ColorView {
    fun onColorChanged(@t0 oldColor: Int, @t0 newColor: Int)
}

// Stand-in: androidx FragmentTransaction's members under the obfuscated names the follow screens
// call (a = add, b = replace, c = hide, f = show, e and f() = commit), handing on to the served ones.
package androidx.fragment.app

fun FragmentTransaction.a(containerViewId: Int, fragment: Fragment): FragmentTransaction = add(containerViewId, fragment)
fun FragmentTransaction.b(containerViewId: Int, fragment: Fragment): FragmentTransaction = replace(containerViewId, fragment)
fun FragmentTransaction.c(fragment: Fragment): FragmentTransaction = hide(fragment)
fun FragmentTransaction.f(fragment: Fragment): FragmentTransaction = show(fragment)
fun FragmentTransaction.e(): Int = commit()
fun FragmentTransaction.f(): Int = commit()

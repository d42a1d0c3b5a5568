// Stand-in for OkGo's StringCallback (served by no registry) under the obfuscated name the app's
// code uses: b(response) hears the body of a successful request, as text, on the main thread.
package i.l.a.f;

import i.l.a.m.f_2;

public interface e_2 {
    void b(f_2<String> response);
}

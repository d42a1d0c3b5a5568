/* Obfuscated name of AndPermission's Action (com.yanzhenjie.permission:x, served), as app.permission calls it. */
package com.yanzhenjie.permission;

public interface a<T> {
    void a(T data);
}

/*
 * Obfuscated names of AndPermission (com.yanzhenjie.permission:x, served), as app.permission calls them, handing on
 * to it: b(context, permissions) = hasPermissions; b(context).b().a(permissions).a(granted).b(denied).start() =
 * with(context).runtime().permission(permissions).onGranted(granted).onDenied(denied).start().
 */
package com.yanzhenjie.permission;

import android.content.Context;

import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

import java.util.List;

public final class b {

    public static boolean b(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static With b(Context context) {
        return new With(AndPermission.with(context));
    }

    public static final class With {
        private final Option option;
        With(Option option) { this.option = option; }
        public Runtime b() { return new Runtime(option.runtime()); }
    }

    public static final class Runtime {
        private final RuntimeOption option;
        Runtime(RuntimeOption option) { this.option = option; }
        public Request a(String... permissions) { return new Request(option.permission(permissions)); }
    }

    public static final class Request {
        private final PermissionRequest request;
        Request(PermissionRequest request) { this.request = request; }
        public Request a(final com.yanzhenjie.permission.a<List<String>> granted) { request.onGranted(granted::a); return this; }
        public Request b(final com.yanzhenjie.permission.a<List<String>> denied) { request.onDenied(denied::a); return this; }
        public void start() { request.start(); }
    }
}

/*
 * Callback that PermissionRequest runs once every requested permission is held.
 */
package app.permission;

public interface PermissionCallback {
	void onGranted();
}

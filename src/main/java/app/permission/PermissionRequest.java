/*
 * Checks runtime permissions through AndPermission and either runs the callback or, on denial,
 * shows a tip toast and opens this app's system settings page. Callers must set the context first,
 * because setTipResId and setPermissions both read it. After that come the permissions, which pick
 * the tip text, then the callback, and finally request(). The preset arrays double as lookup keys
 * for the tip text, compared by reference.
 */
package app.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import chat.R;
import net.lannevio.copymaster.basic.ToastUtils;

import java.util.List;

public class PermissionRequest {

	/**
	 * These arrays are matched by identity in setPermissions, so pass the constants themselves; a
	 * copy with the same entries gets no preset tip.
	 */
	public static final String[] STORAGE_PERMISSIONS = {
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	public static final String[] CAMERA_STORAGE_PERMISSIONS = {
		Manifest.permission.CAMERA,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	public static final String[] AUDIO_STORAGE_PERMISSIONS = {
		Manifest.permission.RECORD_AUDIO,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	public static final String[] ALL_PERMISSIONS = {
		Manifest.permission.RECORD_AUDIO,
		Manifest.permission.CAMERA,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	private Context context;
	private PermissionCallback callback;

	private String tipText;
	private String[] permissions;

	public PermissionRequest(){

	}

	public PermissionRequest(Context context){
		this.context = context;
	}

	public PermissionRequest setCallback(PermissionCallback callback) {
		this.callback = callback;
		return this;
	}

	public PermissionRequest setContext(Context context){
		this.context = context;
		return this;
	}

	/**
	 * Overridden by setPermissions when a preset array is set afterwards, so call this after
	 * setPermissions to keep a custom tip.
	 */
	public PermissionRequest setTipResId(int resId){
		this.tipText = context.getString(resId);
		return this;
	}

	public PermissionRequest setPermissions(String[] permissions){
		this.permissions = permissions;

		// 设置提示文本
		if (permissions == ALL_PERMISSIONS){
			tipText = context.getString(R.string.permission_record_camera);
		}else if (permissions == AUDIO_STORAGE_PERMISSIONS){
			tipText = context.getString(R.string.permission_record_audio);
		}else if (permissions == CAMERA_STORAGE_PERMISSIONS){
			tipText = context.getString(R.string.permission_camera);
		}else if (permissions == STORAGE_PERMISSIONS){
			tipText = context.getString(R.string.permission_storage);
		}
		return this;
	}

	@SuppressLint("WrongConstant")
	public void request(){

		// Only missing permissions are rejected here; a null callback or context fails later with
		// a NullPointerException.
		if (permissions == null){
			throw new RuntimeException("请设置对应的提示语");
		}

		// When everything is already held, no system dialog appears and the callback runs
		// synchronously inside request().
		if (com.yanzhenjie.permission.AndPermission.hasPermissions(context, permissions)){
			callback.onGranted();
		}else {
			com.yanzhenjie.permission.AndPermission.with(context).runtime().permission(permissions).onGranted(
				new com.yanzhenjie.permission.Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						callback.onGranted();
					}
				}
			).onDenied(
				new com.yanzhenjie.permission.Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						// The NEW_TASK flag lets startActivity work even when the context is not
						// an Activity; the settings page is addressed by this app's package name.
						ToastUtils.show(context, tipText);

						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", context.getPackageName(), null));
						context.startActivity(intent);
					}
				}
			).start();
		}
	}
}

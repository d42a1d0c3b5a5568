/*
 * Wraps each media action in a PermissionRequest so the h_2 builder chain runs only from its
 * onGranted callback. Storage presets guard picking and camera-plus-storage presets guard
 * capturing. Each chain ends with one of the request codes, and getPathFromResult reads the first
 * item of the list h_2.a returns for an Intent. All methods are static and keep no state beyond
 * the shared cache path.
 */
package app.picture;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.h_2;
import com.luck.picture.lib.tools.PictureFileUtils;

import app.permission.PermissionCallback;
import app.permission.PermissionRequest;
import chat.storage.MasterCopyStorage;

import java.util.List;

public class PictureHelper {

	/**
	 * Prefixes the storage directory name with a slash, so a name "chat" gives "/chat".
	 */
	private static String getCachePath(){
		return "/" + MasterCopyStorage.getDirName();
	}

	/**
	 * pickImage and takePicture share REQUEST_PICTURE, so a result handler cannot tell them apart
	 * by code alone.
	 */
	public static final int REQUEST_PICTURE = 300;
	public static final int REQUEST_VIDEO = 301;
	public static final int REQUEST_TAKE_VIDEO = 302;

	public static void pickImage(final Activity activity) {
		PermissionRequest request = new PermissionRequest();
		// setContext must come before setPermissions, which reads the context to load the tip
		// text.
		request.setContext(activity);
		request.setPermissions(PermissionRequest.STORAGE_PERMISSIONS);
		request.setCallback(new PermissionCallback() {
			@Override
			public void onGranted() {
				// 获得权限后打开选择器
				h_2
					.a(activity)
					.b(PictureMimeType.ofImage())
					.d(1)
					.e(1)
					.c(3)
					.h(1)
					.m(true)
					.g(false)
					.b(".png")
					.a(0.5f)
					.b(true)
					.c(getCachePath())
					.c(false)
					.b(true)
					.c(1, 1)
					.b(REQUEST_PICTURE);
			}
		});
		// If permission is already held, the builder chain runs before this call returns;
		// otherwise it runs after the user grants.
		request.request();
	}

	/**
	 * Same chain as pickImage except that g receives true instead of false, and it asks for camera
	 * permission too.
	 */
	public static void takePicture(final Activity activity){
		PermissionRequest request = new PermissionRequest();
		request.setContext(activity);
		request.setPermissions(PermissionRequest.CAMERA_STORAGE_PERMISSIONS);
		request.setCallback(new PermissionCallback() {
			@Override
			public void onGranted() {
				// 获得权限后打开选择器
				h_2
					.a(activity)
					.b(PictureMimeType.ofImage())
					.d(1)
					.e(1)
					.c(3)
					.h(1)
					.m(true)
					.g(true)
					.b(".png")
					.a(0.5f)
					.b(true)
					.c(getCachePath())
					.c(false)
					.b(true)
					.c(1, 1)
					.b(REQUEST_PICTURE);
			}
		});
		request.request();
	}

	public static void pickVideo(final Activity activity){
		PermissionRequest request = new PermissionRequest();
		request.setContext(activity);
		request.setPermissions(PermissionRequest.STORAGE_PERMISSIONS);
		request.setCallback(new PermissionCallback() {
			@Override
			public void onGranted() {
				// 获得权限后打开选择器
				h_2
					.a(activity)
					.b(PictureMimeType.ofVideo())
					.d(1)
					.e(1)
					.c(3)
					.b(true)
					.c(getCachePath())
					.h(1)
					.j(300)
					.k(1)
					.b(REQUEST_VIDEO);
			}
		});
		request.request();
	}

	public static String getPathFromResult(Intent data){
		List<LocalMedia> list = h_2.a(data);
		// An empty result yields an empty string rather than null, so callers must check for that.
		if (list.size() == 0){
			Log.e("chat", "无法获取文件路径");
			return "";
		}

		// 只取第一个结果
		LocalMedia localMedia = list.get(0);

		String path;
		// The compressed file is preferred whenever the item reports compression; otherwise the
		// original path is returned.
		if (localMedia.isCompressed()){
			path = localMedia.getCompressPath();
		}else {
			path = localMedia.getPath();
		}

		Log.e("chat", "获取文件路径 path = " + path);
		return path;
	}

	/**
	 * Starts the builder with a(...) instead of b(...) for the MIME type and ends with
	 * REQUEST_TAKE_VIDEO.
	 */
	public static void takeVideo(final Activity activity){
		PermissionRequest request = new PermissionRequest();
		request.setContext(activity);
		request.setPermissions(PermissionRequest.CAMERA_STORAGE_PERMISSIONS);
		request.setCallback(new PermissionCallback() {
			@Override
			public void onGranted() {
				// 获得权限后打开相机
				h_2
					.a(activity)
					.a(PictureMimeType.ofVideo())
					.b(true)
					.c(getCachePath())
					.b(REQUEST_TAKE_VIDEO);
			}
		});
		request.request();
	}

	public static void clearCache(final Activity activity){
		PictureFileUtils.deleteAllCacheDirFile(activity);
	}
}

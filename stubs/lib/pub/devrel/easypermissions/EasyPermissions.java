/*
 * Stand-in for EasyPermissions over the support library's permission API: checks and asks for
 * runtime permissions from an Activity or a support Fragment, sorts the answer into the
 * PermissionCallbacks, runs the @AfterPermissionGranted method once all are granted, and offers the
 * app's settings page when a permission was denied for good.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	private EasyPermissions() {
	}

	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks the system for the permissions. When the system says an explanation is due (the user
	 * refused before), the rationale is shown first; cancelling it counts as a denial.
	 */
	public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... perms) {
		boolean showRationale = false;
		for (String perm : perms) {
			showRationale = showRationale || shouldShowRationale(host, perm);
		}
		if (!showRationale) {
			executeRequest(host, requestCode, perms);
			return;
		}
		new AlertDialog.Builder(getActivity(host))
				.setMessage(rationale)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						executeRequest(host, requestCode, perms);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (host instanceof PermissionCallbacks) {
							((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
						}
					}
				})
				.show();
	}

	/**
	 * Sorts the system's answer: onPermissionsGranted with the granted ones, onPermissionsDenied
	 * with the denied ones, and, when none was denied, the receivers' @AfterPermissionGranted
	 * method for this request code.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
			if (!granted.isEmpty() && denied.isEmpty()) {
				runAnnotatedMethods(receiver, requestCode);
			}
		}
	}

	public static boolean checkDeniedPermissionsNeverAskAgain(Object host, String rationale, int positiveButton,
			int negativeButton, List<String> deniedPerms) {
		return checkDeniedPermissionsNeverAskAgain(host, rationale, positiveButton, negativeButton, null, deniedPerms);
	}

	/**
	 * If one of the denied permissions may no longer be asked for ("never ask again"), shows the
	 * rationale with a button to the app's settings page and returns true; otherwise returns false.
	 */
	public static boolean checkDeniedPermissionsNeverAskAgain(Object host, String rationale, int positiveButton,
			int negativeButton, DialogInterface.OnClickListener negativeButtonOnClickListener, List<String> deniedPerms) {
		for (String perm : deniedPerms) {
			if (!shouldShowRationale(host, perm)) {
				final Activity activity = getActivity(host);
				new AlertDialog.Builder(activity)
						.setMessage(rationale)
						.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										Uri.fromParts("package", activity.getPackageName(), null));
								activity.startActivity(intent);
							}
						})
						.setNegativeButton(negativeButton, negativeButtonOnClickListener)
						.show();
				return true;
			}
		}
		return false;
	}

	private static void executeRequest(Object host, int requestCode, String[] perms) {
		if (host instanceof Fragment) {
			((Fragment) host).requestPermissions(perms, requestCode);
		} else {
			ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
		}
	}

	private static boolean shouldShowRationale(Object host, String perm) {
		if (host instanceof Fragment) {
			return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
		}
		return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
	}

	private static Activity getActivity(Object host) {
		if (host instanceof Fragment) {
			return ((Fragment) host).getActivity();
		}
		return (Activity) host;
	}

	private static void runAnnotatedMethods(Object receiver, int requestCode) {
		for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
				if (annotation != null && annotation.value() == requestCode) {
					try {
						method.setAccessible(true);
						method.invoke(receiver);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
	}
}

// Small replacement of the unavailable open-source library PermissionGen (kr.co.namee.permissiongen),
// written from the app's calls: asks Android for runtime permissions and, when the result is
// forwarded and every permission was granted, calls the @PermissionSuccess(requestCode) method.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Object object;
    private String[] permissions = new String[0];
    private int requestCode;

    private PermissionGen(Object object) {
        this.object = object;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Asks for the permissions not yet granted; when all are already granted (or the platform
     * grants at install time) the success method is called at once.
     */
    public void request() {
        Context context = object instanceof Fragment ? ((Fragment) object).getActivity() : (Activity) object;
        if (context == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                        && !denied.contains(permission)) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            executeSuccess(object, requestCode);
            return;
        }
        String[] asked = denied.toArray(new String[0]);
        if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(asked, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) object, asked, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        requestResult(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        requestResult(fragment, requestCode, grantResults);
    }

    private static void requestResult(Object object, int requestCode, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // A refused permission ends here with nothing invoked. The PermissionGen library
                // instead calls the method marked @PermissionFail for this request code, and this
                // stub has no such annotation or callback.
                return;
            }
        }
        executeSuccess(object, requestCode);
    }

    private static void executeSuccess(Object object, int requestCode) {
        for (Class<?> c = object.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                PermissionSuccess annotation = method.getAnnotation(PermissionSuccess.class);
                if (annotation != null && annotation.requestCode() == requestCode
                        && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(object);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new RuntimeException(cause);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}

/*
 * Measures the screen notch height on devices that expose it through vendor-specific APIs, reached
 * by reflection, system features or framework resources. getNotchHeight tries each check in a
 * fixed order and uses the first that matches. Each check catches its own lookup failures and
 * reports no notch, so on devices without these APIs the result is 0. All lookups go through the
 * application context.
 */
package app.notch;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchHelper {

    //获取刘海高度（如果有）
    public static int getNotchHeight( Context context ) {
        int result = 0;

        // Checked first; when it matches, the height is index 1 of the reflected size array and
        // the later checks are skipped.
        if ( hasHuaweiNotch( context ) ) {
            return getHuaweiNotchSize( context )[1];//hasNotchAtHuawei
        }

        // These two checks give no notch size of their own, so the status bar height is returned
        // instead.
        if ( hasOppoNotch( context ) || hasFtNotch( context ) ) {
            return getStatusBarHeight( context );//hasNotchAtOppo hasNotchAtFt
        }

        if ( hasMiuiNotch( context ) ) {
            return getNotchHeightResource( context );//hasNotchAtXiaoMi
        }

        // No check matched, so 0 means no notch.
        return result;
    }

    //判断是否小米品牌
    public static boolean isXiaomi() {
        // Exact, case-sensitive match on Build.MANUFACTURER.
        return "Xiaomi".equals( Build.MANUFACTURER );
    }

    /**
     * 获取华为刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     */
    public static int[] getHuaweiNotchSize( Context context ) {
        // Returned unchanged when the class or method is missing or the call fails.
        int[] ret = new int[] { 0, 0 };
        try {
            ClassLoader cl = context.getApplicationContext().getClassLoader();
            Class notchSize_Class = cl.loadClass( "com.huawei.android.util.HwNotchSizeUtil" );
            Method get = notchSize_Class.getMethod( "getNotchSize" );
            ret = ( int[] ) get.invoke( notchSize_Class );
        } catch ( ClassNotFoundException e ) {
            Log.e( "Notch", "getNotchSizeAtHuawei ClassNotFoundException" );
        } catch ( NoSuchMethodException e ) {
            Log.e( "Notch", "getNotchSizeAtHuawei NoSuchMethodException" );
        } catch ( Exception e ) {
            Log.e( "Notch", "getNotchSizeAtHuawei Exception" );
        } finally {
            // Returning from finally means the method always returns ret and no exception escapes
            // it.
            return ret;
        }
    }

    /**
     * 获取小米刘海屏高度
     */
    public static int getNotchHeightResource( Context context ) {
        // Looks up the framework dimen notch_height; getIdentifier gives 0 when it is absent, and
        // then the method returns 0.
        int resId = context.getApplicationContext().getResources().getIdentifier("notch_height", "dimen", "android");
        if (resId > 0 ) {
            return context.getApplicationContext().getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight( Context context ) {
        // Same lookup as getNotchHeightResource, for the framework status_bar_height dimen.
        int resId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if ( resId > 0 ) {
            return context.getApplicationContext().getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    //判断oppo是否有刘海屏
    public static boolean hasOppoNotch( Context context ) {
        // True only when the package manager reports this named system feature.
        return context.getApplicationContext().getPackageManager().hasSystemFeature( "com.oppo.feature.screen.heteromorphism" );
    }

    //判断华为是否有刘海屏
    public static boolean hasHuaweiNotch( Context context ) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getApplicationContext().getClassLoader();
            Class notchSize_Class = cl.loadClass( "com.huawei.android.util.HwNotchSizeUtil" );
            Method get = notchSize_Class.getMethod( "hasNotchInScreen" );
            ret = ( Boolean ) get.invoke( notchSize_Class );
        } catch ( ClassNotFoundException e ) {
            Log.e( "Notch", "hasNotchAtHuawei ClassNotFoundException" );
        } catch ( NoSuchMethodException e ) {
            Log.e( "Notch", "hasNotchAtHuawei NoSuchMethodException" );
        } catch ( Exception e ) {
            Log.e( "Notch", "hasNotchAtHuawei Exception" );
        } finally {
            // As in getHuaweiNotchSize, the finally return yields false on any failure.
            return ret;
        }
    }

    //判断多特劲刘海屏
    public static boolean hasFtNotch( Context context ) {
        boolean ret = false;

        try {
            Class notchSize_Class = context.getApplicationContext().getClassLoader().loadClass( "android.util.FtFeature" );
            int FEATURE_TYPE_NOTCH = 0x00000020;

            // Scans the declared methods and calls the first whose name matches isFeatureSupport
            // ignoring case, passing the feature constant; with no match ret stays false.
            Method[] methods = notchSize_Class.getDeclaredMethods();

            int i;
            Method method;
            if ( methods != null ) {
                for ( i = 0; i < methods.length; ++i ) {
                    method = methods[i];

                    if ( method != null ) {
                        String methodName = method.getName();

                        if ( methodName.equalsIgnoreCase( "isFeatureSupport" ) ) {
                            ret = ( Boolean ) method.invoke( notchSize_Class, FEATURE_TYPE_NOTCH );
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            // Any failure here, including a missing class, gives false.
            return ret;
        }
        return ret;
    }

    //判断小米是否有刘海屏
    public static boolean hasMiuiNotch( Context context ) {
        int result = 0;
        // Other manufacturers skip the lookup and get false.
        if ( isXiaomi() ) {
            try {
                ClassLoader classLoader = context.getApplicationContext().getClassLoader();
                Class spClass = classLoader.loadClass( "android.os.SystemProperties" );
                Method getMethod = spClass.getMethod( "getInt", new Class[] { String.class, int.class } );
                // Reads the integer system property with default 0; only a value of exactly 1
                // counts as a notch, so 0, 2 or an unset property give false.
                result = ( Integer )getMethod.invoke( spClass, "ro.miui.notch", 0 );
            } catch ( ClassNotFoundException e ) {
                e.printStackTrace();
            } catch ( NoSuchMethodException e ) {
                e.printStackTrace();
            } catch ( IllegalAccessException e ) {
                e.printStackTrace();
            } catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            } catch ( InvocationTargetException e ) {
                e.printStackTrace();
            }
        }
        return ( result == 1 );
    }
}

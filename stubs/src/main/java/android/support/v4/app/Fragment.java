// Stands in for the old support-library Fragment (com.android.support, not served): AndPermission 2.0.0-rc4 names it in overloads, so javac needs the type.
package android.support.v4.app;

/**
 * Compile-time type only; the program uses framework and androidx fragments.
 */
public class Fragment {
}

// Stand-in for androidx.annotation's NonNull: a marker only.
package androidx.annotation;

public @interface NonNull {
}

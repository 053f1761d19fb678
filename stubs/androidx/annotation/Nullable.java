// Stand-in for androidx.annotation's Nullable: a marker only.
package androidx.annotation;

public @interface Nullable {
}

// Stand-in for androidx.work's internal database; compile-only (nothing runs CancelWorkByTagRunnable).
package androidx.work.impl;

import java.util.ArrayList;

public abstract class WorkDatabase {
    public abstract void beginTransaction();

    public abstract void setTransactionSuccessful();

    public abstract void endTransaction();

    public abstract Specs t();

    public interface Specs {
        ArrayList h(String tag);
    }
}

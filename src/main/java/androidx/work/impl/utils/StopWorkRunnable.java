package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.WorkInfo.State;

import androidx.work.impl.model.WorkSpecDao;

/**
 * Moves a RUNNING spec back to ENQUEUED and leaves every other state unchanged.
 */
public class StopWorkRunnable implements Runnable {
    private static final String e = androidx.work.Logger.tagWithPrefix("StopWorkRunnable");
    private androidx.work.impl.WorkManagerImpl c;
    private String d;

    public StopWorkRunnable(androidx.work.impl.WorkManagerImpl workManagerImpl, String workSpecId) {
        this.c = workManagerImpl;
        this.d = workSpecId;
    }

    /** The constructor that the served work-runtime calls when it stops work. */
    public StopWorkRunnable(androidx.work.impl.WorkManagerImpl workManagerImpl, String workSpecId, boolean stopInForeground) {
        this(workManagerImpl, workSpecId);
    }

    @Override
    public void run() {
        WorkDatabase database = this.c.getWorkDatabase();
        WorkSpecDao workSpecDao = database.workSpecDao();
        database.beginTransaction();
        try {
            if (workSpecDao.getState(this.d) == State.RUNNING) {
                workSpecDao.setState(State.ENQUEUED, this.d);
            }
            String tag = e;
            // l().i(d) is evaluated as a format argument, so it runs on every call. Moving or
            // dropping this log line drops that call too.
            androidx.work.Logger.get().debug(tag, String.format("StopWorkRunnable for %s; Processor.stopWork = %s", this.d, Boolean.valueOf(this.c.getProcessor().stopWork(this.d))));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

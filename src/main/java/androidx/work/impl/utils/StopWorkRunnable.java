package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.WorkInfo.State;

import androidx.work.impl.model.WorkSpecDao;

/**
 * Moves a RUNNING spec back to ENQUEUED and leaves every other state unchanged.
 */
public class StopWorkRunnable implements Runnable {
    private static final String TAG = androidx.work.Logger.tagWithPrefix("StopWorkRunnable");
    private androidx.work.impl.WorkManagerImpl workManagerImpl;
    private String workSpecId;

    public StopWorkRunnable(androidx.work.impl.WorkManagerImpl workManagerImpl, String workSpecId) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
    }

    /** The constructor that the served work-runtime calls when it stops work. */
    public StopWorkRunnable(androidx.work.impl.WorkManagerImpl workManagerImpl, String workSpecId, boolean stopInForeground) {
        this(workManagerImpl, workSpecId);
    }

    @Override
    public void run() {
        WorkDatabase database = this.workManagerImpl.getWorkDatabase();
        WorkSpecDao workSpecDao = database.workSpecDao();
        database.beginTransaction();
        try {
            if (workSpecDao.getState(this.workSpecId) == State.RUNNING) {
                workSpecDao.setState(State.ENQUEUED, this.workSpecId);
            }
            // getProcessor().stopWork(workSpecId) is evaluated as a format argument, so it runs on
            // every call. Moving or dropping this log line drops that call too.
            androidx.work.Logger.get().debug(TAG, String.format("StopWorkRunnable for %s; Processor.stopWork = %s", this.workSpecId, this.workManagerImpl.getProcessor().stopWork(this.workSpecId)));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

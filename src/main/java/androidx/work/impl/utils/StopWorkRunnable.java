package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.n;

import com.norsavo.shayari.all_in_one_shayari.WorkSpecDao;

/**
 * Moves a RUNNING spec back to ENQUEUED and leaves every other state unchanged.
 */
public class StopWorkRunnable implements Runnable {
    private static final String e = androidx.work.h.f("StopWorkRunnable");
    private androidx.work.impl.h c;
    private String d;

    public StopWorkRunnable(androidx.work.impl.h workManagerImpl, String workSpecId) {
        this.c = workManagerImpl;
        this.d = workSpecId;
    }

    @Override
    public void run() {
        WorkDatabase database = this.c.n();
        WorkSpecDao workSpecDao = database.y();
        database.c();
        try {
            if (workSpecDao.g(this.d) == n.RUNNING) {
                workSpecDao.a(n.ENQUEUED, this.d);
            }
            String tag = e;
            // l().i(d) is evaluated as a format argument, so it runs on every call. Moving or
            // dropping this log line drops that call too.
            androidx.work.h.c().a(tag, String.format("StopWorkRunnable for %s; Processor.stopWork = %s", this.d, Boolean.valueOf(this.c.l().i(this.d))));
            database.q();
        } finally {
            database.g();
        }
    }
}

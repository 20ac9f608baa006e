package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.Operation;
import androidx.work.WorkInfo.State;

import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;

/**
 * Base for cancellation tasks: subclasses put the work in g(), and run() reports the outcome
 * through c, which d() exposes.
 */
public abstract class a implements Runnable {
    private final androidx.work.impl.OperationImpl c = new androidx.work.impl.OperationImpl();

    public Operation d() {
        return this.c;
    }

    abstract void g();

    @Override
    public void run() {
        // Any Throwable is caught, so a failing g() never escapes run(); it is reported through c
        // as k.b.a instead of k.a.
        try {
            g();
            this.c.setState(Operation.SUCCESS);
        } catch (Throwable throwable) {
            this.c.setState(new Operation.State.FAILURE(throwable));
        }
    }

    /**
     * The database rows are updated first, then the same id goes to l().h and to every entry of
     * m() in list order.
     */
    void a(final androidx.work.impl.WorkManagerImpl workManagerImpl, final String id) {
        e(workManagerImpl.getWorkDatabase(), id);
        workManagerImpl.getProcessor().stopAndCancelWork(id);
        for (androidx.work.impl.Scheduler scheduler : workManagerImpl.getSchedulers()) {
            scheduler.cancel(id);
        }
    }

    // Marks the work and all of its dependents as cancelled unless they already finished.
    private void e(WorkDatabase workDatabase, String id) {
        String startId = id;
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        LinkedList linkedList = new LinkedList();
        linkedList.add(startId);
        // Breadth-first walk from the start id over d() results. Ids reachable along two paths are
        // visited twice, which only rewrites CANCELLED again.
        while (true) {
            String current = (String) linkedList.remove();
            State state = workSpecDao.getState(current);
            State succeeded = State.SUCCEEDED;
            // Any other state, including null for an unknown id or an already CANCELLED row, is
            // overwritten with CANCELLED.
            if (!(state == succeeded || state == State.FAILED)) {
                workSpecDao.setState(State.CANCELLED, current);
            }
            // Dependents are queued even when the current item had finished, so they are still
            // cancelled.
            linkedList.addAll(dependencyDao.getDependentWorkIds(current));
            if (linkedList.isEmpty()) {
                return;
            }
        }
    }

    /**
     * Handles every id returned by e(name). With no ids nothing is changed, but f still runs when
     * reschedule is true.
     */
    public static a b(final String name, final androidx.work.impl.WorkManagerImpl workManagerImpl, final boolean reschedule) {
        return new a() {
            @Override
            void g() {
                WorkDatabase database = workManagerImpl.getWorkDatabase();
                // q() is reached only if every id was handled without throwing; g() runs in
                // finally either way.
                database.beginTransaction();
                try {
                    for (String id : database.workSpecDao().getUnfinishedWorkWithName(name)) {
                        a(workManagerImpl, id);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // This runs after g(), outside the try, so it sees the finished updates.
                if (reschedule) {
                    f(workManagerImpl);
                }
            }
        };
    }

    /**
     * Same as b() for ids matched by m(tag), except that f always runs.
     */
    public static a c(final String tag, final androidx.work.impl.WorkManagerImpl workManagerImpl) {
        return new a() {
            @Override
            void g() {
                WorkDatabase database = workManagerImpl.getWorkDatabase();
                database.beginTransaction();
                try {
                    for (String id : database.workSpecDao().getUnfinishedWorkWithTag(tag)) {
                        a(workManagerImpl, id);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                f(workManagerImpl);
            }
        };
    }

    void f(androidx.work.impl.WorkManagerImpl workManagerImpl) {
        androidx.work.impl.Schedulers.schedule(workManagerImpl.getConfiguration(), workManagerImpl.getWorkDatabase(), workManagerImpl.getSchedulers());
    }
}

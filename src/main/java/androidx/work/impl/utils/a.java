package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.Operation;
import androidx.work.WorkInfo.State;

import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;

/**
 * Base for cancellation tasks: subclasses put the work in runInternal(), and run() reports the
 * outcome through operation, which d() exposes.
 */
public abstract class a implements Runnable {
    private final androidx.work.impl.OperationImpl operation = new androidx.work.impl.OperationImpl();

    public Operation d() {
        return this.operation;
    }

    abstract void runInternal();

    @Override
    public void run() {
        // Any Throwable is caught, so a failing runInternal() never escapes run(); it is reported
        // through operation as State.FAILURE instead of SUCCESS.
        try {
            runInternal();
            this.operation.setState(Operation.SUCCESS);
        } catch (Throwable throwable) {
            this.operation.setState(new Operation.State.FAILURE(throwable));
        }
    }

    /**
     * The database rows are updated first, then the same id goes to the processor's
     * stopAndCancelWork and to every scheduler in list order.
     */
    void cancel(final androidx.work.impl.WorkManagerImpl workManagerImpl, final String id) {
        iterativelyCancelWorkAndDependents(workManagerImpl.getWorkDatabase(), id);
        workManagerImpl.getProcessor().stopAndCancelWork(id);
        for (androidx.work.impl.Scheduler scheduler : workManagerImpl.getSchedulers()) {
            scheduler.cancel(id);
        }
    }

    // Marks the work and all of its dependents as cancelled unless they already finished.
    private void iterativelyCancelWorkAndDependents(WorkDatabase workDatabase, String id) {
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        LinkedList<String> linkedList = new LinkedList<>();
        linkedList.add(id);
        // Breadth-first walk from the start id over getDependentWorkIds results. Ids reachable along two paths are
        // visited twice, which only rewrites CANCELLED again.
        while (true) {
            String current = linkedList.remove();
            State state = workSpecDao.getState(current);
            // Any other state, including null for an unknown id or an already CANCELLED row, is
            // overwritten with CANCELLED.
            if (!(state == State.SUCCEEDED || state == State.FAILED)) {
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
     * Handles every id returned by getUnfinishedWorkWithName(name). With no ids nothing is changed,
     * but reschedulePendingWorkers still runs when reschedule is true.
     */
    public static a b(final String name, final androidx.work.impl.WorkManagerImpl workManagerImpl, final boolean reschedule) {
        return new a() {
            @Override
            void runInternal() {
                WorkDatabase database = workManagerImpl.getWorkDatabase();
                // setTransactionSuccessful() is reached only if every id was handled without
                // throwing; endTransaction() runs in finally either way.
                database.beginTransaction();
                try {
                    for (String id : database.workSpecDao().getUnfinishedWorkWithName(name)) {
                        cancel(workManagerImpl, id);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // This runs after endTransaction(), outside the try, so it sees the finished updates.
                if (reschedule) {
                    reschedulePendingWorkers(workManagerImpl);
                }
            }
        };
    }

    /**
     * Same as b() for ids matched by getUnfinishedWorkWithTag(tag), except that
     * reschedulePendingWorkers always runs.
     */
    public static a c(final String tag, final androidx.work.impl.WorkManagerImpl workManagerImpl) {
        return new a() {
            @Override
            void runInternal() {
                WorkDatabase database = workManagerImpl.getWorkDatabase();
                database.beginTransaction();
                try {
                    for (String id : database.workSpecDao().getUnfinishedWorkWithTag(tag)) {
                        cancel(workManagerImpl, id);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                reschedulePendingWorkers(workManagerImpl);
            }
        };
    }

    void reschedulePendingWorkers(androidx.work.impl.WorkManagerImpl workManagerImpl) {
        androidx.work.impl.Schedulers.schedule(workManagerImpl.getConfiguration(), workManagerImpl.getWorkDatabase(), workManagerImpl.getSchedulers());
    }
}

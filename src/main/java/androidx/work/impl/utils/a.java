package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.k;
import androidx.work.n;

import com.norsavo.shayari.all_in_one_shayari.WorkDependencyDao;
import com.norsavo.shayari.all_in_one_shayari.WorkSpecDao;

import java.util.LinkedList;

/**
 * Base for cancellation tasks: subclasses put the work in g(), and run() reports the outcome
 * through c, which d() exposes.
 */
public abstract class a implements Runnable {
    private final androidx.work.impl.b c = new androidx.work.impl.b();

    public k d() {
        return this.c;
    }

    abstract void g();

    @Override
    public void run() {
        // Any Throwable is caught, so a failing g() never escapes run(); it is reported through c
        // as k.b.a instead of k.a.
        try {
            g();
            this.c.a(k.a);
        } catch (Throwable throwable) {
            this.c.a(new k.b.a(throwable));
        }
    }

    /**
     * The database rows are updated first, then the same id goes to l().h and to every entry of
     * m() in list order.
     */
    void a(final androidx.work.impl.h workManagerImpl, final String id) {
        e(workManagerImpl.n(), id);
        workManagerImpl.l().h(id);
        for (androidx.work.impl.d scheduler : workManagerImpl.m()) {
            scheduler.b(id);
        }
    }

    // Marks the work and all of its dependents as cancelled unless they already finished.
    private void e(WorkDatabase workDatabase, String id) {
        String startId = id;
        WorkSpecDao workSpecDao = workDatabase.y();
        WorkDependencyDao dependencyDao = workDatabase.s();
        LinkedList linkedList = new LinkedList();
        linkedList.add(startId);
        // Breadth-first walk from the start id over d() results. Ids reachable along two paths are
        // visited twice, which only rewrites CANCELLED again.
        while (true) {
            String current = (String) linkedList.remove();
            n state = workSpecDao.g(current);
            n succeeded = n.SUCCEEDED;
            // Any other state, including null for an unknown id or an already CANCELLED row, is
            // overwritten with CANCELLED.
            if (!(state == succeeded || state == n.FAILED)) {
                workSpecDao.a(n.CANCELLED, current);
            }
            // Dependents are queued even when the current item had finished, so they are still
            // cancelled.
            linkedList.addAll(dependencyDao.d(current));
            if (linkedList.isEmpty()) {
                return;
            }
        }
    }

    /**
     * Handles every id returned by e(name). With no ids nothing is changed, but f still runs when
     * reschedule is true.
     */
    public static a b(final String name, final androidx.work.impl.h workManagerImpl, final boolean reschedule) {
        return new a() {
            @Override
            void g() {
                WorkDatabase database = workManagerImpl.n();
                // q() is reached only if every id was handled without throwing; g() runs in
                // finally either way.
                database.c();
                try {
                    for (String id : database.y().e(name)) {
                        a(workManagerImpl, id);
                    }
                    database.q();
                } finally {
                    database.g();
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
    public static a c(final String tag, final androidx.work.impl.h workManagerImpl) {
        return new a() {
            @Override
            void g() {
                WorkDatabase database = workManagerImpl.n();
                database.c();
                try {
                    for (String id : database.y().m(tag)) {
                        a(workManagerImpl, id);
                    }
                    database.q();
                } finally {
                    database.g();
                }
                f(workManagerImpl);
            }
        };
    }

    void f(androidx.work.impl.h workManagerImpl) {
        androidx.work.impl.e.b(workManagerImpl.h(), workManagerImpl.n(), workManagerImpl.m());
    }
}

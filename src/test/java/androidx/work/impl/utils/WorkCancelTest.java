/*
 * Exercises WorkManager internals against a fresh WorkDatabase, with every executor running tasks
 * inline on the calling thread, so each runnable has finished when run() returns. A recording
 * Scheduler stores the ids passed to schedule and cancel in two lists that the assertions compare.
 * insert writes specs, names and tags through the DAOs rather than through enqueue, so each test
 * sets exact starting states. The last test instead uses the library's own singleton with a single
 * background thread.
 */
package androidx.work.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkInfo.State;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkTag;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class WorkCancelTest {
    /**
     * JUnit builds a new instance for each test, so both lists start empty every time.
     */
    private final List<String> cancelled = new ArrayList<>();
    private final List<String> scheduled = new ArrayList<>();
    private WorkDatabase db;
    private WorkManagerImpl workManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Runs each task on the caller's thread, which makes all database and scheduling work
        // synchronous inside run().
        Executor direct = Runnable::run;
        Configuration configuration = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerTaskExecutor taskExecutor = new WorkManagerTaskExecutor(direct);
        db = WorkDatabase.create(context, direct, true);
        Scheduler scheduler = new Scheduler() {
            @Override
            public void schedule(WorkSpec... workSpecs) {
                for (WorkSpec spec : workSpecs) {
                    scheduled.add(spec.id);
                }
            }

            @Override
            public void cancel(String id) {
                cancelled.add(id);
            }
        };
        // The single recording scheduler is given to both Processor and WorkManagerImpl, so any
        // schedule or cancel call made through either one lands in the lists.
        List<Scheduler> schedulers = Collections.singletonList(scheduler);
        Processor processor = new Processor(context, configuration, taskExecutor, db, schedulers);
        workManager = new WorkManagerImpl(context, configuration, taskExecutor, db, schedulers, processor);
    }

    private void insert(String id, State state, String name, String tag) {
        WorkSpec spec = new WorkSpec(id, "W");
        spec.state = state;
        db.workSpecDao().insertWorkSpec(spec);
        // Name and tag are optional: null skips the extra row, so a spec can carry neither, one,
        // or both.
        if (name != null) {
            db.workNameDao().insert(new WorkName(name, id));
        }
        if (tag != null) {
            db.workTagDao().insert(new WorkTag(tag, id));
        }
    }

    private State state(String id) {
        return db.workSpecDao().getState(id);
    }

    @Test
    public void cancelByNameCancelsUnfinishedWorkAndItsDependents() throws Exception {
        // The starting set is "first", enqueued under the name "upload", and "after", blocked
        // behind "first" by the dependency row. There is also "done", already finished under the
        // same name, and "other", enqueued under a different name.
        insert("first", State.ENQUEUED, "upload", null);
        insert("after", State.BLOCKED, null, null);
        db.dependencyDao().insertDependency(new Dependency("after", "first"));
        insert("done", State.SUCCEEDED, "upload", null);
        insert("other", State.ENQUEUED, "other", null);

        a runnable = a.b("upload", workManager, true);
        runnable.run();

        // Both the unfinished named spec and its blocked dependent must end CANCELLED. The
        // finished spec with the same name and the spec under another name must keep their states.
        assertEquals(State.CANCELLED, state("first"));
        assertEquals(State.CANCELLED, state("after"));
        assertEquals(State.SUCCEEDED, state("done"));
        assertEquals(State.ENQUEUED, state("other"));
        // the schedulers hear of the named work; its dependents are cancelled in the database
        assertEquals(List.of("first"), cancelled);
        // reschedule: what is still enqueued goes to the schedulers again
        assertEquals(List.of("other"), scheduled);
        assertTrue(runnable.d().getResult().get() instanceof Operation.State.SUCCESS);
    }

    @Test
    public void cancelByTagCancelsOnlyThatTag() throws Exception {
        // The tagged spec is RUNNING, so it checks that running work ends CANCELLED as well. The
        // second spec carries a different tag and must stay ENQUEUED.
        insert("tagged", State.RUNNING, null, "sync");
        insert("untagged", State.ENQUEUED, null, "other");

        a runnable = a.c("sync", workManager);
        runnable.run();

        assertEquals(State.CANCELLED, state("tagged"));
        assertEquals(State.ENQUEUED, state("untagged"));
        assertEquals(List.of("tagged"), cancelled);
        assertTrue(runnable.d().getResult().get() instanceof Operation.State.SUCCESS);
    }

    @Test
    public void failingWorkReportsFailure() throws Exception {
        // The anonymous subclass only overrides runInternal to throw.
        a runnable = new a() {
            @Override
            void runInternal() {
                throw new IllegalStateException("broken");
            }
        };
        // run() is called outside the try, so an exception escaping run() would fail the test. The
        // failure must instead surface from the result future as an ExecutionException whose cause
        // is the thrown exception.
        runnable.run();
        try {
            runnable.d().getResult().get();
            // Reached only when get() returns normally, which this test counts as wrong.
            throw new AssertionError("expected a failure");
        } catch (java.util.concurrent.ExecutionException e) {
            assertEquals("broken", e.getCause().getMessage());
        }
    }

    @Test
    public void stopMovesOnlyRunningBackToEnqueued() {
        insert("running", State.RUNNING, null, null);
        insert("finished", State.SUCCEEDED, null, null);

        // Each call names a single spec. Only the RUNNING spec is expected to go back to ENQUEUED,
        // while the SUCCEEDED one stays as it was.
        new StopWorkRunnable(workManager, "running").run();
        new StopWorkRunnable(workManager, "finished").run();

        assertEquals(State.ENQUEUED, state("running"));
        assertEquals(State.SUCCEEDED, state("finished"));
    }

    @Test
    public void libraryStopsUnmetWorkThroughStopWorkRunnable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As an app does: the database is used off the main thread only.
        Executor background = Executors.newSingleThreadExecutor();
        // Sets the process-wide WorkManager instance that getInstance returns on the next line,
        // with the database used only from the background thread.
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build());
        WorkManagerImpl library = WorkManagerImpl.getInstance(context);
        // Not charging: the library's scheduler stops the work with new StopWorkRunnable(impl, id, false).
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(Charge.class)
                .setConstraints(new Constraints.Builder().setRequiresCharging(true).build()).build();
        // get() waits until the unique work named "charge" has been enqueued with the KEEP policy.
        library.enqueueUniqueWork("charge", ExistingWorkPolicy.KEEP, request).getResult().get();
        // Runs whatever the library posted to the main thread before the state is read.
        ShadowLooper.idleMainLooper();
        // The work is still ENQUEUED because the charging constraint is not met.
        assertEquals(State.ENQUEUED, library.getWorkInfoById(request.getId()).get().getState());

        a cancel = a.b("charge", library, true);
        // The runnable runs on the same single background thread as the library, and the next line
        // blocks on its result future before the state is read.
        background.execute(cancel);
        cancel.d().getResult().get();
        assertEquals(State.CANCELLED, library.getWorkInfoById(request.getId()).get().getState());
    }

    /**
     * A concrete Worker class is needed to build the request; it returns success at once.
     */
    public static class Charge extends Worker {
        public Charge(Context context, WorkerParameters parameters) {
            super(context, parameters);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }
}

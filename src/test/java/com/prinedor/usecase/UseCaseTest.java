/*
 * Checks UseCase's threading and disposal with a use case whose work blocks on a latch, so the
 * test decides when it emits. ThreadName opens built once its callable runs, then waits on the go
 * latch and emits the worker thread's name; Recorder logs each event and the thread it arrived on.
 * The tests run the main looper by hand, idling it in a loop until delivery happens or five
 * seconds pass.
 */
package com.prinedor.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

@RunWith(RobolectricTestRunner.class)
public class UseCaseTest {

    /** Emits the name of the thread it runs on, once the latch opens. */
    static class ThreadName extends UseCase<String, CountDownLatch> {
        /**
         * built tells the test the callable has started, so dispose is called while the work is
         * really running.
         */
        final CountDownLatch built = new CountDownLatch(1);

        @Override
        Observable<String> buildObservable(final CountDownLatch go) {
            return Observable.fromCallable(() -> {
                built.countDown();
                // After an interrupt the loop waits again, so the callable returns only once go
                // opens.
                while (true) {
                    try {
                        go.await();
                        return Thread.currentThread().getName();
                    } catch (InterruptedException disposed) {
                        // dispose interrupts the worker; keep waiting so the test decides when it ends
                    }
                }
            });
        }
    }

    static class Recorder extends DisposableObserver<String> {
        final List<String> items = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        @Override public void onNext(String s) { items.add(s); threads.add(Thread.currentThread()); }
        /**
         * Errors are logged as items, so an unexpected failure shows up in the item count and
         * contents.
         */
        @Override public void onError(Throwable e) { items.add("error " + e); }
        @Override public void onComplete() { items.add("complete"); }
    }

    @Test
    public void worksOffTheMainThreadAndDeliversOnIt() throws Exception {
        ThreadName useCase = new ThreadName();
        Recorder recorder = new Recorder();
        CountDownLatch go = new CountDownLatch(1);
        useCase.execute(recorder, go);
        // go can open before the worker starts; await then returns at once.
        go.countDown();
        assertTrue(useCase.built.await(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5000;
        // onNext and onComplete are posted to the main looper, and idle runs them; the loop ends
        // at two items or after five seconds.
        while (recorder.items.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, recorder.items.size());
        // The emitted name differs from the test thread's name, so the work ran elsewhere, while
        // delivery happened on the main looper's thread.
        assertNotEquals(Thread.currentThread().getName(), recorder.items.get(0));
        assertEquals(Looper.getMainLooper().getThread(), recorder.threads.get(0));
        assertEquals("complete", recorder.items.get(1));
    }

    @Test
    public void disposeStopsDelivery() throws Exception {
        ThreadName useCase = new ThreadName();
        Recorder recorder = new Recorder();
        CountDownLatch go = new CountDownLatch(1);
        useCase.execute(recorder, go);
        assertTrue(useCase.built.await(5, TimeUnit.SECONDS));
        useCase.dispose();
        // Opening go after dispose lets the callable return a value that must not reach the
        // recorder.
        go.countDown();
        // The sleep gives the worker time to finish and post anything before the looper is idled.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.items.isEmpty());
        // UseCase.dispose disposed the very observer passed to execute.
        assertTrue(recorder.isDisposed());
    }

    @Test
    public void buildUseCaseObservableServesExecute() throws Exception {
        // Only buildUseCaseObservable is overridden, which shows that execute builds its stream
        // through it.
        UseCase<String, String> useCase = new UseCase<String, String>() {
            @Override
            Observable<String> buildUseCaseObservable(String s) {
                return Observable.just(s + "!");
            }
        };
        Recorder recorder = new Recorder();
        useCase.execute(recorder, "ok");
        long end = System.currentTimeMillis() + 5000;
        while (recorder.items.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The value is the parameter with "!" appended: "ok" becomes "ok!".
        assertEquals("ok!", recorder.items.get(0));
    }
}

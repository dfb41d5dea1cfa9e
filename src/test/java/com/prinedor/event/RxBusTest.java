/*
 * Checks that RxBus hands an event only to observables of that exact class, and that a disposed
 * subscription receives nothing more.
 */
package com.prinedor.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class RxBusTest {

    @Test
    public void handsAnEventToSubscribersOfItsTypeOnly() {
        List<String> rings = new ArrayList<>();
        List<Integer> goods = new ArrayList<>();
        Disposable a = RxBus.getInstance().toObservable(RingEvent.class).subscribe(e -> rings.add(e.getName()));
        Disposable b = RxBus.getInstance().toObservable(GoodsEvent.class).subscribe(e -> goods.add(1));
        RxBus.getInstance().send(new RingEvent("晨光"));
        RxBus.getInstance().send(new SubjectEvent());
        a.dispose();
        // Sent after `a` is disposed, so `rings` must still hold only the first name.
        RxBus.getInstance().send(new RingEvent("after"));
        b.dispose();
        assertEquals(1, rings.size());
        assertEquals("晨光", rings.get(0));
        assertEquals(0, goods.size());
    }
}

/*
 * Holds a play operation that takes one ring entity.
 */
package com.prinedor.manager;

import com.prinedor.data.entity.RingEntity;

public class PlayManager {
    public void play(RingEntity ring) {
    }
}

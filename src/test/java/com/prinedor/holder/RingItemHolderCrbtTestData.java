package com.prinedor.holder;

import com.google.gson.Gson;
import com.prinedor.data.entity.RingEntity;

/** Test support: a catalogue ring of the server stand-in, as its ring lists send it. */
public final class RingItemHolderCrbtTestData {
    private RingItemHolderCrbtTestData() {
    }

    public static RingEntity ring() {
        return new Gson().fromJson("{ringid:'100001',springid:'600000100001',name:'晨风练习曲',songer:'虚拟歌手甲',"
                + "coprinfo:{zordertype:'000',bjshow:'1',type:'1'}}", RingEntity.class);
    }
}

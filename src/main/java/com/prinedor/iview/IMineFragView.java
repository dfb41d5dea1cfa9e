package com.prinedor.iview;

import com.prinedor.data.entity.RingEntity;

/**
 * Adds a RingEntity display callback and an empty-state callback to the login-and-open contract.
 */
public interface IMineFragView extends ILoginAndOpenView {
    public void showCallRingView(RingEntity entity);
    public void showEnptyView();
}

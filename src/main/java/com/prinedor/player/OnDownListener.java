/*
 * One callback that receives a float progress, a long total and an int position.
 */
package com.prinedor.player;

public interface OnDownListener {
    void inProgress(float progress,long total,int postion);
}

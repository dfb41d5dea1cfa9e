/*
 * Keeps a process-wide list of live BaseActivity instances in a lazily created singleton, newest
 * first. Activities are added at the head and removed by identity, and the current activity is
 * whatever sits at the head.
 */
package com.prinedor.util;

import com.prinedor.ui.activity.BaseActivity;

import java.util.LinkedList;

public class ActivityCollection {
	private	LinkedList<BaseActivity> activities = new LinkedList<>();
	private static ActivityCollection instance;

	private ActivityCollection(){}

	public static ActivityCollection getInstance() {
		if(instance == null) {
			synchronized (ActivityCollection.class) {           
				if(instance == null) {               
					instance = new ActivityCollection();           
				}       
			}   
		}   
		return instance;
	}
	
	public void addActivity(BaseActivity activity) {
		LogUtil.e("addActivity="+activity);
		activities.addFirst(activity);
		// This call only logs the new head; its return value is dropped.
		getCurrentActivity();
	}

	public void removeActivity(BaseActivity activity){
		LogUtil.e("removeActivity="+activity);
		activities.remove(activity);
		getCurrentActivity();
	}

	public LinkedList<BaseActivity> getActivities() {
		// The stored list itself is returned, so changes made by callers alter the shared order.
		return activities;
	}

	public BaseActivity getCurrentActivity() {
		if(activities != null && activities.size()>0){
			if(activities.getFirst() != null){
				LogUtil.e("currentActivity="+activities.getFirst());
				return activities.getFirst();
			}
		}
		return null;
	}
}

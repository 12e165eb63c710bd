package com.brisatro.jbt.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Process-wide stack of open activities, filled by BaseActivity.onCreate.
 */
public class ActivityStack {

  private Stack<Activity> activityStack;
  private static ActivityStack instance = new ActivityStack();	//单例模式

  private ActivityStack() {
    activityStack = new Stack<Activity>();
  }

  /**
   * 单一实例
   */
  public static ActivityStack getInstance() {
    return instance;
  }

  /**
   * push一个activity到堆栈中
   */
  public void push(Activity activity) {
    if(activity != null){
      activityStack.add(activity);
    }
  }

  /**
   * pop一个activity出堆栈
   */
  public void popActivity() {
    // Does nothing when the stack is empty, as it is while only the splash screen is open.
    if (activityStack.isEmpty()) {
      return;
    }
    Activity activity = activityStack.lastElement();
    activity.finish();
    activityStack.remove(activity);
  }
  
  
  /**
   * 移除一个已销毁的activity
   */
  public void remove(Activity activity) {
    activityStack.remove(activity);
  }

  /**
   * 结束所有的activity
   */
  public void finishAll() {
    // Walks from the top down, so removing an entry never shifts the indices still to visit.
    for (int i = activityStack.size()-1; i >= 0; i--) {
      Activity activity = activityStack.get(i);
        activity.finish();
        activityStack.remove(activity);
    }
  }
}

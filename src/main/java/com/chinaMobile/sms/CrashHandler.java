/*
 * Installs a process-wide handler for uncaught exceptions. After init, any uncaught throwable is
 * turned into text: its toString, then one stack frame per line (causes are not included). That
 * text is logged, reported through MobileAgent with the stored application context, and then
 * passed to whichever default handler was set before init.
 */
package com.chinaMobile.sms;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static Context appContext;
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance(){
    	return instance;
    }

    /**
     * 设置 App启动入口Context
     * @param context
     */
    public void init(Context context){
    	// A repeated init returns here, so defaultHandler never captures this handler itself,
    	// which would make uncaughtException call itself without end.
    	if (Thread.getDefaultUncaughtExceptionHandler() == this){
			return ;
		}
    	
    	appContext = context.getApplicationContext();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StackTraceElement[] trace = throwable.getStackTrace();
		StringBuilder builder = new StringBuilder();
		builder.append(throwable.toString()).append("\n");
		for (StackTraceElement traceElement : trace) {
			builder.append(traceElement.toString()).append("\n");
		}
		Logger.log("CrashHandler", builder.toString());
		MobileAgent.reportCrash(appContext, builder.toString());
		if (defaultHandler != null) {  
            defaultHandler.uncaughtException(thread, throwable);          
        }  
		
	}

}

package com.raldelio.gmmvegasconventio.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * Singleton that runs one operation dispatcher thread and three image downloader threads. Work is
 * handed to them through two queues, each guarded by its own monitor.
 */
public class AsyncController {

    /**
     * Number of {@link ImageDownloader} workers
     */
    private static final int totalDownloaders = 3;
    
    /**
     * Synchronization mutex
     */
    private static Object lock = new Object();
    
    /**
     * Singleton instance
     */
    private static AsyncController instance = null;
    
    /**
     * Queue of operations to be dispatched
     */
    private LinkedList<Operation> operations;
    
    /**
     * Queue of download operations
     */
    private LinkedList<DownloadOperation> downloadOperations;
    
    /**
     * Operation dispatchers
     */
    private Thread dispatcher;
        
    /**
     * Image downloaders.
     */
    private ImageDownloader[] downloaders;
    
    /**
     * Allocates the {@link AsyncController} instance. A certain number of <code>ImageDownloader</code>
     * objects are created to process download requests inside <code>downloadOperations</code>. 
     */
    private AsyncController() {
        
        operations = new LinkedList<Operation>();
        downloadOperations = new LinkedList<AsyncController.DownloadOperation>();
        
        dispatcher = new OperationDispatcher();
        // The threads start in the constructor, so the first getInstance call starts all four.
        dispatcher.start();
        
        downloaders = new ImageDownloader[totalDownloaders];
        for(int i = 0; i < totalDownloaders; i++) {
            downloaders[i] = new ImageDownloader(i);
            downloaders[i].start();
        }
        
    }
    
    /**
     * Retrieves the {@link AsyncController} singleton instance and all its resources,
     * creating them whether they are not allocated.
     * 
     * @return the {@link AsyncController} singleton instance.
     */
    public static AsyncController getInstance() {
        // Creation happens under lock, so concurrent first callers share one instance and only one
        // set of threads.
        synchronized (lock) {
            if(instance == null) 
                instance = new AsyncController();
        }
        return instance;
    }
    
    /**
     * Enqueues a general purpose operation in order to be dispatched.
     * 
     * @param op the {@link Operation} object.
     */
    public void enqueueOperation(Operation op) {
        synchronized (operations) {
            operations.offer(op);    
            operations.notify();
        }
    }
    
    /**
     * Enqueues a download operation in order to be dispatched.
     * 
     * @param op the operation.
     */
    public void enqueueDownloadOperation(DownloadOperation op) {
        synchronized (downloadOperations) {
            downloadOperations.offer(op);    
            // Each offered operation wakes a single waiting downloader.
            downloadOperations.notify();
        }
    }
    
    /**
     * Dispatches a general purpose {@link Operation} object.
     * 
     * @param op the {@link Operation} object.
     * @throws Exception if there was an error in the process.
     */
    public void dispatchOperation(Operation op) throws Exception {
        if(op == null)
            throw new IllegalArgumentException("Illegal Operation!");
        
        Object target = op.getTarget();
        Class[] cparams = op.getcParameters();
        Object[] params = op.getParameters();
        Message msg = op.getHandler().obtainMessage();
        
        try {
            // getMethod finds only public methods, inherited ones included. The parameter classes
            // must match the declared types exactly.
            Method m = target.getClass().getMethod(op.getMethodName(), cparams);
            Object res = m.invoke(target, params);
            // The return value goes to the handler as msg.obj, and it is null for void methods. On
            // failure the exception itself is sent, so handlers must check the type of msg.obj.
            msg.obj = res;
            msg.sendToTarget();
        }
        catch(Exception e) {
            msg.obj = e;
            msg.sendToTarget();
            
            Log.e("back", "Exception while invoking operation: " + op, e.getCause());
            
            // The exception is rethrown after the handler has been notified. The run loop catches
            // it and keeps dispatching.
            throw e;
        }
    }
    
    /**
     * Image download request: source URL, target size, Android context and the
     * {@link Handler} notified with the result.
     */
    public static class DownloadOperation {
        
        private Handler handler;
        private String url;
        private int targetWidth;
        private int targetHeight;
        private Context context;
        
        public DownloadOperation(String url, int targetWidth, int targetHeight, Context context, Handler handler) {
            
            this.url = url;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.context = context;
            this.handler = handler;
        }
        
        public String getUrl() {
            return url;
        }
        
        public int getTargetHeight() {
            return targetHeight;
        }
        
        public int getTargetWidth() {
            return targetWidth;
        }
        
        public Context getContext() {
            return context;
        }
        
        public Handler getHandler() {
            return handler;
        }
        
    }
  
    /**
     * Helper class to dispatch general purpose operations.
     * 
     */
    private class OperationDispatcher extends Thread {
        
        private boolean running;
        
        public OperationDispatcher() {
            super("OperationDispatcher");
            
            running = true;
            setPriority(MAX_PRIORITY);
        }
        
        @Override
        public void run() {
            
            while(running) {
                try {
                    
                    Operation op = null;
                    
                    synchronized (operations) {
                        // There is a single wait rather than a loop. If the thread wakes with the
                        // queue still empty, op stays null, dispatchOperation throws
                        // IllegalArgumentException, and the loop catches it and continues.
                        if(operations.isEmpty()) operations.wait();
                        if(operations.size() > 0) op = operations.poll();
                    }
                    
                    dispatchOperation(op);

                }
                catch(Exception e) {
                    Log.e("back", "Exception while dispatching operation");
                }
            }
            
        }
        
        public void safeStop() {
            running = false;
        }
    }
    
    /**
     * Helper class to asynchronously get images from the cache or the web.
     * 
     */
    private class ImageDownloader extends Thread {
        
        private boolean running;
        
        public ImageDownloader(int index) {
            super("ImageDownloader-" + index);
            
            running = true;
            setPriority(MAX_PRIORITY);
        }
        
        @Override
        public void run() {
            
            while(running) {
                try {
                	
                	DownloadOperation op = null;
                	
                	synchronized (downloadOperations) {
                		
                		while(downloadOperations.isEmpty()) downloadOperations.wait();
                		// The while-wait above runs inside the same lock, so the queue is never
                		// empty here and op is never null.
                		if(downloadOperations.size() > 0) op = downloadOperations.poll();
                	}
                	
                	Message msg = op.getHandler().obtainMessage();
                	
                	try {
                		
                		// For example, "h/a.png" at 100x80 becomes "h/a.pngx100x80". The same URL
                		// requested at another size is cached separately.
                		String key = op.getUrl() + 'x'+ op.getTargetWidth() + 'x'+ op.getTargetHeight();
                		// The disk cache is checked first. A disk hit is also copied into the
                		// memory cache.
                		Bitmap res = CacheManager.getInstance(op.getContext()).getBitmapFromDiskCache(key);
                		
                		if(res == null) {
                			res = WebComms.downloadBitmap(op.getUrl(), op.getTargetWidth(), op.getTargetHeight(), op.getContext());
                			CacheManager.getInstance(op.getContext()).addBitmapToCache(key, res);
                		}
                		
                        msg.obj = res;
                        msg.sendToTarget();
                	}
                	catch(Exception e) {
                        msg.obj = e;
                        msg.sendToTarget();
                        
                        Log.e("back", "Exception while invoking operation: " + op, e);
                        
                        // The handler has already received the exception. The outer catch logs it
                        // and the thread keeps taking downloads.
                        throw new IllegalArgumentException("Illegal Operation!");
                	}


                }
                catch(Exception e) {
                    Log.e("back", "Exception while dispatching operation");
                }
            }
            
        }     
        public void safeStop() {
            running = false;
        }
    }
}

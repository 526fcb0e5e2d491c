/*
 * Creates and caches one instance per model type and runs models on four background handler
 * threads. The constructor starts thread 0. On that thread it then starts threads 1 to 3 and the
 * shared connection proxy, moving state from 1 to 2 and telling listeners on the main thread.
 * getModel builds a model by reflection on first request, injects its worker, the main handler and
 * the connection, and calls onCreate. Later calls return the cached instance.
 */
package com.caldalor.sales.model.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.caldalor.sales.net.ConnProxy;
import com.caldalor.sales.net.ConnProxyImpl;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class ModelManager {

    public interface ModelListener {
        void onModelInitStart();

        void onModelInitDone();
    }

    /**
     * Four threads and their handlers, one per index used in ModelApi.MODEL_WORKER_INDEX. Only
     * slot 0 is filled until initWorkers runs.
     */
    private HandlerThread[] threads;
    private Handler[] workers;
    private Handler mainHandler;

    private ModelApi[] models;

    private ArrayList<ModelListener> listeners;
    /**
     * modelLock guards the model cache and the creation of connProxy; listenerLock guards the
     * listener list and changes of state.
     */
    private Object modelLock = new Object();
    private Object listenerLock = new Object();
    // 1: worker threads being started, 2: all workers ready
    private int state = 0;
    private Context context;
    private ConnProxy connProxy;

    /**
     * Must run on a thread with a Looper, because init creates the main handler with the
     * no-argument Handler constructor.
     */
    public ModelManager(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        mainHandler = new Handler();
        listeners = new ArrayList<>();

        synchronized (listenerLock) {
            // The listener list was just created, so this dispatch reaches nobody. Listeners added
            // later get the current state from addListener.
            state = 1;
            dispatchState();
        }

        threads = new HandlerThread[4];
        workers = new Handler[4];

        threads[0] = new HandlerThread("app-model-0", Process.THREAD_PRIORITY_BACKGROUND);
        threads[0].start();
        workers[0] = new Handler(threads[0].getLooper());

        models = new ModelApi[ModelApi.ModelType.MODEL_MAX.ordinal()];

        // The remaining threads are started on worker 0 rather than on the constructing thread.
        // State 2 is published only after those threads and the connection proxy exist.
        workers[0].post(new Runnable() {
            @Override
            public void run() {
                initWorkers();
                synchronized (listenerLock) {
                    state = 2;
                    dispatchState();
                }
            }
        });

    }

    private void initWorkers() {
        for (int i = 1; i < 4; i++) {
            threads[i] = new HandlerThread("app-model-" + i, Process.THREAD_PRIORITY_BACKGROUND);
            threads[i].start();
            workers[i] = new Handler(threads[i].getLooper());
        }
        synchronized (modelLock) {
            if (connProxy == null) connProxy = new ConnProxyImpl(context);
        }
    }

    /**
     * Each callback is posted to the main handler, so listeners are called on the main thread
     * after the lock is released. State 0 posts nothing.
     */
    private void dispatchState() {

        if (state == 1) {
            for (final ModelListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onModelInitStart();
                    }
                });
            }
        } else if (state == 2) {
            for (final ModelListener listener : listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onModelInitDone();
                    }
                });
            }
        }
    }

    private void dispatchStateTo(final ModelListener listener) {
        if (state == 1) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onModelInitStart();
                }
            });
        } else if (state == 2) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onModelInitDone();
                }
            });
        }
    }


    /**
     * Runs under modelLock, so two callers asking for the same type get one instance. If loading
     * or construction fails, the error is logged, nothing is cached and null is returned; the next
     * call tries again.
     */
    public ModelApi getModel(ModelApi.ModelType type) {
        synchronized (modelLock) {
            int which = type.ordinal();
            if (models[which] == null) {
                String modelClass = ModelApi.MODEL_CLASS_NAMES[which];
                ModelApi model = null;
                try {
                    Class<?> clazz = Class.forName(modelClass);
                    Constructor<?> c = clazz.getDeclaredConstructor(new Class[]{Context.class});
                    c.setAccessible(true);
                    model = (ModelApi) c.newInstance(new Object[]{context});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model != null) {
                    // The modulo keeps the index within 0-3. Models requested before workers 1-3
                    // exist (state 2) run on worker 0.
                    int index = ModelApi.MODEL_WORKER_INDEX[which] % workers.length;
                    model.setWorker(workers[index] != null ? workers[index] : workers[0]);
                    model.setHandler(mainHandler);
                    // The proxy is also created here in case this runs before initWorkers, so
                    // every model shares one proxy.
                    if (this.connProxy == null) connProxy = new ConnProxyImpl(context);
                    model.setConn(this.connProxy);
                    model.onCreate();
                    models[which] = model;
                }
            }
            return models[which];
        }
    }

    /**
     * A new listener is told the current state right away, so one added after initialization still
     * gets onModelInitDone.
     */
    public void addListener(ModelListener listener) {
        synchronized (listenerLock) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
                dispatchStateTo(listener);
            }
        }
    }

    public void removeListener(ModelListener listener) {
        synchronized (listenerLock) {
            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

}

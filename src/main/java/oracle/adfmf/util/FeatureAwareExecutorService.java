package oracle.adfmf.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class simply wraps another {@link java.util.concurrent.ExecutorService} instance, and delegates
 * all method calls to that instance, but with extra features:
 * 
 * <ul>
 *   <li>The {@link java.util.concurrent.Callable} type instances passed to the {@link java.util.concurrent.ExecutorService} methods are wrapped in the {@link FeatureCallable} type, and so the <i>current</i> <i>attached</i> {@link oracle.adfmf.framework.FeatureContext} is passed to all threads created by or given to this class.</li>
 *   <li>The {@link Runnable} type instances passed to the {@link java.util.concurrent.ExecutorService} methods are wrapped in the {@link FeatureRunnable} type, and so the <i>current</i> <i>attached</i> {@link oracle.adfmf.framework.FeatureContext} is passed to all threads created by or given to this class.</li>
 * </ul>
 */
class FeatureAwareExecutorService implements ExecutorService {
    
    /**
     * Every call is delegated here; only the tasks are wrapped, so the lifecycle methods behave
     * exactly as the wrapped service does.
     */
    private final ExecutorService _service;
    
    /**
     * Simple constructor that accepts an {@link ExecutorService} which will 
     * service the entire interface methods provided by this class.
     * 
     * @param executorService the executor service to delegate to
     */
    protected FeatureAwareExecutorService(ExecutorService executorService) {
        
        // keep this executor service - we just set things up to work with them in the feature "paradigm"
        _service = executorService;
    }

    /**
     * @see java.util.concurrent.Executor#execute(java.lang.Runnable)
     */
    public void execute(Runnable command) {
        // Wrapping captures the feature context of the calling thread now, not when the task runs.
        _service.execute(wrap(command));
    }

    /**
     * @see java.util.concurrent.ExecutorService#awaitTermination(long, java.util.concurrent.TimeUnit)
     */
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return _service.awaitTermination(timeout, unit);
    }

    /**
     * @see java.util.concurrent.ExecutorService#invokeAll(java.util.Collection)
     */
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // Futures come from the wrapped service and carry the same results the original tasks
        // produce.
        return _service.invokeAll(wrap(tasks));
    }

    /**
     * @see java.util.concurrent.ExecutorService#invokeAll(java.util.Collection, long, java.util.concurrent.TimeUnit)
     */
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, 
                                         long timeout, 
                                         TimeUnit unit) throws InterruptedException {
        return _service.invokeAll(wrap(tasks), timeout, unit);
    }

    /**
     * @see java.util.concurrent.ExecutorService#invokeAny(java.util.Collection)
     */
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, 
                                                                           ExecutionException {
        return _service.invokeAny(wrap(tasks));
    }

    /**
     * @see java.util.concurrent.ExecutorService#invokeAny(java.util.Collection, long, java.util.concurrent.TimeUnit)
     */
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, 
                           long timeout, 
                           TimeUnit unit) throws InterruptedException, 
                                                 ExecutionException, 
                                                 TimeoutException {
        return _service.invokeAny(wrap(tasks), timeout, unit);
    }

    /**
     * @see java.util.concurrent.ExecutorService#isShutdown()
     */
    public boolean isShutdown() {
        return _service.isShutdown();
    }

    /**
     * @see java.util.concurrent.ExecutorService#isTerminated()
     */
    public boolean isTerminated() {
        return _service.isTerminated();
    }

    /**
     * @see java.util.concurrent.ExecutorService#shutdown()
     */
    public void shutdown() {
        _service.shutdown();
    }

    /**
     * @see java.util.concurrent.ExecutorService#shutdownNow()
     */
    public List<Runnable> shutdownNow() {
        // The returned runnables are the wrapped FeatureRunnable objects, not the ones the caller
        // submitted.
        return _service.shutdownNow();
    }

    /**
     * @see java.util.concurrent.ExecutorService#submit(java.util.concurrent.Callable)
     */
    public <T> Future<T> submit(Callable<T> task) {
        return _service.submit(wrap(task));
    }

    /**
     * @see java.util.concurrent.ExecutorService#submit(java.lang.Runnable)
     */
    public Future<?> submit(Runnable task) {
        return _service.submit(wrap(task));
    }

    /**
     * @see java.util.concurrent.ExecutorService#submit(java.lang.Runnable, java.lang.Object)
     */
    public <T> Future<T> submit(Runnable task, T result) {
        // The given result is passed through unchanged; only the runnable is wrapped.
        return _service.submit(wrap(task), result);
    }

    /**
     * Wraps each of the input objects with the {@link FeatureCallable} type.
     * 
     * @param <T> the result type of the tasks
     * @param tasks the tasks to wrap, or null
     * @return the wrapped tasks, or null if tasks is null
     */
    private static <T> Collection<? extends Callable<T>> wrap(Collection<? extends Callable<T>> tasks) {
        // A null collection stays null, so the wrapped service reacts to null input as it would
        // without wrapping.
        Collection<Callable<T>> wrappedTasks = null;
        if (tasks != null) {
            // The copy keeps the original iteration order, so invokeAll futures line up with the
            // caller's tasks.
            wrappedTasks = new ArrayList<Callable<T>>(tasks.size());
            
            for (Callable<T> task : tasks) {
                wrappedTasks.add(wrap(task));
            }
        }
        
        return wrappedTasks;
    }
    
    /**
     * Wraps the input object with the {@link FeatureCallable} type.
     * 
     * This method does not wrap the {@link Callable} if the object parameter is already a {@link FeatureCallable}
     * type object.
     * 
     * @param <T> the result type of the task
     * @param task the task to wrap
     * @return the wrapped task
     */
    private static <T> Callable<T> wrap(Callable<T> task) {
        FeatureCallable<T> featureCallable;
        
        // ensure that the FeatureCallable isn't double-wrapped
        if (task instanceof FeatureCallable) {
            // An existing FeatureCallable keeps the context it captured earlier instead of taking
            // the current one.
            featureCallable = (FeatureCallable<T>)task;
        }
        else {
            featureCallable = new FeatureCallable<T>(task);
        }
        
        return featureCallable;
    }
    
    /**
     * Wraps the input object with the {@link FeatureRunnable} type.
     * 
     * This method does not wrap the {@link Runnable} if the object parameter is already a {@link FeatureRunnable}
     * type object.
     * 
     * @param task the task to wrap
     * @return the wrapped task
     */
    private static Runnable wrap(Runnable task) {
        FeatureRunnable featureRunnable;
        
        // ensure that the FeatureRunnable isn't double-wrapped
        if (task instanceof FeatureRunnable) {
            // An existing FeatureRunnable keeps its earlier captured context.
            featureRunnable = (FeatureRunnable)task;
        }
        else {
            featureRunnable = new FeatureRunnable(task);
        }
        
        return featureRunnable;
    }
}
